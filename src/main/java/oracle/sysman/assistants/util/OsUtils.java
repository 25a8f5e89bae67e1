package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;

/**
 * Operating system services used through the platform instance of OsUtilsBase.getOsUtils().
 */
public interface OsUtils
{
	/** File separator of this platform. */
	String FILE_SEPARATOR = File.separator;

	/** Tells whether two paths name the same file. */
	boolean isSamePath(String file1, String file2);

	/** Free space of the file system holding the path, in KB on Unix. */
	long getFreeDiskSpace(String driverName);

	/** Mount points or volumes of this host. */
	String[] getVolumeList();

	/** Value of a control file attribute. */
	int getControlfileAtrValue(int attrId);

	/** Value of an environment variable. */
	String getEnvironmentValue(String envName);

	/** Writes a command into a file. */
	void writeCommandIntoFile(String fileName, String cmd) throws IOException;

	/** Copies a file. */
	boolean copyFile(String source, String dest);

	/** Deletes a file. */
	boolean deleteFile(String filename);

	/** A file name not yet in use, built from the given path. */
	String getUniqueFileName(String filePath);

	/** The base directory (ORACLE_BASE), or the default value. */
	String getOracleBase(String defaultValue);

	/** Name of the default init file directory. */
	String getDefaultInitDirName();

	/** Runs a program with the given environment. */
	void execProg(String[] cmds, String[] envp) throws IOException;

	/** Size of a raw device, as reported by the given program. */
	long getRawDeviceSize(String program, String device) throws RawDeviceException;
}
