/*
 * Native part of oracle.sysman.assistants.util.OsUtilsUnix for Linux (library libOsUtils),
 * with the two OsUtilsVMSImpl natives that the library's own code calls.
 *
 * verifyRawDevice answers in the format NativeResult(String) parses:
 * "TRUE" when the path is a raw (character or block) device, else "FALSE:<reason>".
 */
#include <jni.h>
#include <errno.h>
#include <mntent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/statvfs.h>

/* Available physical memory in KB (MemAvailable of /proc/meminfo). */
JNIEXPORT jlong JNICALL
Java_oracle_sysman_assistants_util_OsUtilsUnix_getAvailablePhysicalMemory(JNIEnv *env, jobject self)
{
	char line[256];
	long long kb = -1;
	FILE *fp = fopen("/proc/meminfo", "r");
	if (fp == NULL)
		return -1;
	while (fgets(line, sizeof(line), fp) != NULL)
	{
		if (sscanf(line, "MemAvailable: %lld kB", &kb) == 1)
			break;
	}
	fclose(fp);
	return (jlong) kb;
}

/* Free space, in KB, of the file system that holds the path; -1 when it cannot be read. */
JNIEXPORT jlong JNICALL
Java_oracle_sysman_assistants_util_OsUtilsUnix_getFreeDiskSpace(JNIEnv *env, jobject self, jstring path)
{
	struct statvfs fs;
	const char *cpath;
	int rc;
	if (path == NULL)
		return -1;
	cpath = (*env)->GetStringUTFChars(env, path, NULL);
	rc = statvfs(cpath, &fs);
	(*env)->ReleaseStringUTFChars(env, path, cpath);
	if (rc != 0)
		return -1;
	return (jlong) ((unsigned long long) fs.f_bavail * fs.f_frsize / 1024);
}

/* The mount points of /proc/mounts; never empty ("/" at least). */
JNIEXPORT jobjectArray JNICALL
Java_oracle_sysman_assistants_util_OsUtilsUnix_getVolumeList(JNIEnv *env, jobject self)
{
	jclass strClass = (*env)->FindClass(env, "java/lang/String");
	char **dirs = NULL;
	int count = 0;
	int i;
	jobjectArray result;
	struct mntent *ent;
	FILE *fp = setmntent("/proc/mounts", "r");
	if (fp != NULL)
	{
		while ((ent = getmntent(fp)) != NULL)
		{
			char **grown = realloc(dirs, (count + 1) * sizeof(char *));
			if (grown == NULL)
				break;
			dirs = grown;
			dirs[count++] = strdup(ent->mnt_dir);
		}
		endmntent(fp);
	}
	result = (*env)->NewObjectArray(env, count > 0 ? count : 1, strClass, NULL);
	if (count == 0)
		(*env)->SetObjectArrayElement(env, result, 0, (*env)->NewStringUTF(env, "/"));
	for (i = 0; i < count; i++)
	{
		(*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, dirs[i]));
		free(dirs[i]);
	}
	free(dirs);
	return result;
}

/* The value of an environment variable; "" when it is not set. */
JNIEXPORT jstring JNICALL
Java_oracle_sysman_assistants_util_OsUtilsUnix_getEnvironmentValue(JNIEnv *env, jobject self, jstring name)
{
	const char *cname;
	const char *value;
	jstring result;
	if (name == NULL)
		return (*env)->NewStringUTF(env, "");
	cname = (*env)->GetStringUTFChars(env, name, NULL);
	value = getenv(cname);
	result = (*env)->NewStringUTF(env, value != NULL ? value : "");
	(*env)->ReleaseStringUTFChars(env, name, cname);
	return result;
}

/* "TRUE" for a character or block device, else "FALSE:<reason>". */
JNIEXPORT jstring JNICALL
Java_oracle_sysman_assistants_util_OsUtilsUnix_verifyRawDevice(JNIEnv *env, jobject self, jstring path)
{
	struct stat st;
	char answer[512];
	const char *cpath;
	int rc;
	if (path == NULL)
		return (*env)->NewStringUTF(env, "FALSE:no path");
	cpath = (*env)->GetStringUTFChars(env, path, NULL);
	rc = stat(cpath, &st);
	(*env)->ReleaseStringUTFChars(env, path, cpath);
	if (rc != 0)
		snprintf(answer, sizeof(answer), "FALSE:%s", strerror(errno));
	else if (S_ISCHR(st.st_mode) || S_ISBLK(st.st_mode))
		snprintf(answer, sizeof(answer), "TRUE");
	else
		snprintf(answer, sizeof(answer), "FALSE:not a character or block device");
	return (*env)->NewStringUTF(env, answer);
}

/* OsUtilsVMSImpl.getEnvironmentValue: the value of a name, "" when it is not defined. */
JNIEXPORT jstring JNICALL
Java_oracle_sysman_assistants_util_OsUtilsVMSImpl_getEnvironmentValue(JNIEnv *env, jclass cls, jstring name)
{
	return Java_oracle_sysman_assistants_util_OsUtilsUnix_getEnvironmentValue(env, NULL, name);
}

/*
 * OsUtilsVMSImpl.vms_to_unix_syntax_only: "dev:[dir.sub]name.ext" becomes "/dev/dir/sub/name.ext"
 * ("-" is the parent directory, "[000000]" the root). Text of another shape gives "".
 */
JNIEXPORT jstring JNICALL
Java_oracle_sysman_assistants_util_OsUtilsVMSImpl_vms_1to_1unix_1syntax_1only(JNIEnv *env, jclass cls, jstring spec)
{
	const char *in;
	const char *colon;
	const char *open;
	const char *close;
	const char *p;
	char *out;
	size_t n = 0;
	int ok;
	jstring result;
	if (spec == NULL)
		return (*env)->NewStringUTF(env, "");
	in = (*env)->GetStringUTFChars(env, spec, NULL);
	out = malloc(2 * strlen(in) + 3);
	colon = strchr(in, ':');
	open = strchr(in, '[');
	close = strchr(in, ']');
	ok = out != NULL && colon != NULL && colon > in && open == colon + 1 && close != NULL
		&& strchr(in, '/') == NULL && strpbrk(close + 1, ":[]") == NULL
		&& strcspn(open + 1, "[:") >= (size_t)(close - open - 1);
	if (ok)
	{
		out[n++] = '/';
		memcpy(out + n, in, colon - in);
		n += colon - in;
		if (close - open - 1 != 6 || strncmp(open + 1, "000000", 6) != 0)
		{
			for (p = open + 1; ok && p <= close; p++)
			{
				if (*p == '.' || p == close)
				{
					ok = p[-1] != '[' && p[-1] != '.';
					continue;
				}
				if (p[-1] == '[' || p[-1] == '.')
					out[n++] = '/';
				if (*p == '-' && (p[1] == '.' || p[1] == ']'))
				{
					out[n++] = '.';
					out[n++] = '.';
				}
				else
					out[n++] = *p;
			}
		}
		if (close[1] != '\0')
		{
			out[n++] = '/';
			strcpy(out + n, close + 1);
			n += strlen(close + 1);
		}
		out[n] = '\0';
	}
	result = (*env)->NewStringUTF(env, ok ? out : "");
	free(out);
	(*env)->ReleaseStringUTFChars(env, spec, in);
	return result;
}
