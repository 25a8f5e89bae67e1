package oracle.sysman.assistants.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Helpers shared by the tests.
 */
public class TestSupport
{
	/** Copies the stand-in home (stubs/home) without its databases (dbs) to the folder to; returns to. */
	public static Path copyHome(Path to) throws IOException
	{
		Path from = Paths.get("stubs/home");
		try (Stream<Path> files = Files.walk(from))
		{
			for (Path p : (Iterable<Path>) files::iterator)
			{
				if (!from.relativize(p).startsWith("dbs"))
					Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING,
						StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
		return to;
	}

	/** Runs r and returns what it printed to System.out. */
	public static String out(Runnable r)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try
		{
			r.run();
		}
		finally
		{
			System.setOut(old);
		}
		return b.toString();
	}
}
