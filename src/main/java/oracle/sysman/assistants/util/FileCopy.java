package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;

/**
 * Copies files.
 */
public class FileCopy
{
	/** Overwrites dest with the content of src. */
	public static void copy(File src, File dest) throws IOException
	{
		throw new UnsupportedOperationException();
	}
}
