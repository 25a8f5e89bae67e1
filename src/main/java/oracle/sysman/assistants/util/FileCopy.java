package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files.
 */
public class FileCopy
{
	/** Overwrites dest with the content of src; dest keeps its owner and mode, and a link is written through. */
	public static void copy(File src, File dest) throws IOException
	{
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest))
		{
			in.transferTo(out);
		}
	}
}
