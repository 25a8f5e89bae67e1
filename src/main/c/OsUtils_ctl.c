/*
 * Native part of oracle.sysman.assistants.util.OsUtilsUnix for Linux (library libOsUtils_ctl):
 * control file attributes of this host.
 */
#include <jni.h>
#include <sys/statvfs.h>

/* Attribute 0: the block size of the file system that holds "/", which control files are written in. */
#define CTL_ATR_BLOCK_SIZE 0

/* The value of a control file attribute; -1 for an unknown attribute. */
JNIEXPORT jint JNICALL
Java_oracle_sysman_assistants_util_OsUtilsUnix_getControlfileAtrValue(JNIEnv *env, jobject self, jint attrId)
{
	struct statvfs fs;
	if (attrId == CTL_ATR_BLOCK_SIZE && statvfs("/", &fs) == 0)
		return (jint) fs.f_bsize;
	return -1;
}
