package oracle.sysman.assistants.util;

import java.io.File;

/**
 * Reads and edits the instance entries of an installation home (the oratab on Unix).
 */
public interface InstanceEntryManipulator
{
	/** File separator of this platform. */
	String FILE_SEPARATOR = File.separator;

	/** Path of the password file of the given sid. */
	String getPasswordFile(String sid);
}
