/*
 * Checks how OsUtilsVMS turns Unix-style paths into VMS file specifications and back, and how it
 * rewrites specs inside command lines, datafile clauses and generated script headers. Before any
 * test runs, onOpenVMS makes the library choose the VMS implementation, and every later test
 * relies on that choice. Some conversions are plain string work, while
 * conversionsThroughTheNatives expects the answers to come from the chosen implementation. The
 * main test swaps System.err for a buffer, so it must restore the old stream even when main
 * throws.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OsUtilsVMSTest
{
	/**
	 * On OpenVMS the library picks OsUtilsVMS, whose conversions reach the natives. The JDK reads
	 * os.name again when it first starts a process, so the real name is put back.
	 */
	@BeforeAll
	static void onOpenVMS()
	{
		String os = System.getProperty("os.name");
		System.setProperty("os.name", "OpenVMS");
		// The result is discarded; the call is made only so the choice happens while os.name reads
		// OpenVMS.
		OsUtilsBase.getOsUtils();
		System.setProperty("os.name", os);
	}

	@Test
	void unixSpecsBecomeVMSSpecs()
	{
		// The first segment becomes the device, followed by a colon, and the middle segments are
		// joined with dots inside brackets.
		assertEquals("dev:[dir.sub]f.dat", OsUtilsVMS.convertUnixFileSyntaxToVMS("/dev/dir/sub/f.dat", false));
		// With the directory flag set, the last segment is a directory, and a dot in a directory
		// name becomes an underscore ("b.c" gives "b_c").
		assertEquals("dka0:[a.b_c]", OsUtilsVMS.convertUnixFileSyntaxToVMS("/dka0/a/b.c/", true));
		// A relative path gets the "[." prefix and no device.
		assertEquals("[.a.b]f.dat", OsUtilsVMS.convertUnixFileSyntaxToVMS("a/b/f.dat", false));
		// A ".." segment becomes "-" inside the brackets.
		assertEquals("[-.x]", OsUtilsVMS.convertUnixFileSyntaxToVMS("../x", true));
		// Empty segments are dropped, which leaves only the device and no bracket part.
		assertEquals("a:", OsUtilsVMS.convertUnixFileSyntaxToVMS("/a//", true));
		// Input that is already a VMS spec comes back unchanged, and so does a bare file name in
		// the next check.
		assertEquals("dev:[a]f", OsUtilsVMS.convertUnixFileSyntaxToVMS("dev:[a]f", false));
		assertEquals("f.dat", OsUtilsVMS.convertUnixFileSyntaxToVMS("f.dat", false));
		// A colon inside a directory segment is expected to give text that contains ERROR, not an
		// exception.
		assertTrue(OsUtilsVMS.convertUnixFileSyntaxToVMS("/d/a:b/f", false).contains("ERROR"));
		// Matches are replaced left to right without overlap: "....." holds two ".." matches and
		// one dot is left over, which gives "a--.b".
		assertEquals("a--.b", OsUtilsVMSImpl.replaceSubstring("a.....b", "..", "-"));
	}

	@Test
	void conversionsThroughTheNatives()
	{
		// This holds only if the implementation picked under the faked os.name is kept after the
		// real name is put back.
		assertTrue(OsUtilsBase.getOsUtils() instanceof OsUtilsVMS);
		assertEquals("/dev/dir/sub/name.ext", OsUtilsVMS.convertVMSFileSyntaxToUnix("dev:[dir.sub]name.ext"));
		// Going back to Unix form, "-" turns into "..".
		assertEquals("/d/../x", OsUtilsVMS.convertVMSFileSyntaxToUnix("d:[-.x]"));
		// The root directory "[000000]" drops out of the Unix path.
		assertEquals("/d/f", OsUtilsVMS.convertVMSFileSyntaxToUnix("d:[000000]f"));
		// A bracket part with an empty directory name is expected to come back unchanged.
		assertEquals("d:[a..b]f", OsUtilsVMS.convertVMSFileSyntaxToUnix("d:[a..b]f"));
		// A device that is not a known logical name gets the root directory "[000000]" added, both
		// for a file here and for a directory on the next line.
		assertEquals("NO_SUCH_LOGICAL:[000000]f.dat", OsUtilsVMS.convertUnixFileSyntaxToVMS("/NO_SUCH_LOGICAL/f.dat", false));
		assertEquals("NO_SUCH_LOGICAL:[000000]", OsUtilsVMS.convertUnixFileSyntaxToVMS("/NO_SUCH_LOGICAL", true));
		// Unlike NO_SUCH_LOGICAL, the device PATH is expected to produce an error report.
		assertTrue(OsUtilsVMS.convertUnixFileSyntaxToVMS("/PATH/f.dat", false).contains("ERROR"));
	}

	@Test
	void specsInTextAndCommandLines()
	{
		// Only the quoted spec is converted. The unmatched quote before y is left as it is.
		assertEquals("cp \"d:[a]f.dat\" x \"y", OsUtilsVMS.replaceUnixFileSyntaxWithVMS("cp \"/d/a/f.dat\" x \"y", false, '"'));
		// Runs of spaces, including the leading ones, collapse to single spaces. "/no/such/file"
		// and the bare "pom.xml" are expected to stay unchanged.
		assertEquals("u01:[app]run.sh [.src.main] /no/such/file pom.xml",
			OsUtilsVMS.convertScriptCmdLineToVMSSyntax("  /u01/app/run.sh src/main   /no/such/file pom.xml"));
		// The first quoted spec gives the directory in VMS form. The file name and the clauses
		// that follow are dropped.
		assertEquals("u01:[oradata.orcl]",
			OsUtilsVMS.extractDatafilePath("'/u01/oradata/orcl/system01.dbf' SIZE 250M REUSE"));
		assertEquals("u02:[data]", OsUtilsVMS.extractDatafilePath("DATAFILE '/u02/data/users01.dbf' SIZE 5M"));
		// Text with no quotes comes back as it was.
		assertEquals("no quotes", OsUtilsVMS.extractDatafilePath("no quotes"));
	}

	@Test
	void scriptHeaderAndCommonAttributes()
	{
		String header = OsUtilsVMS.getGeneratedScriptHeader("/u01/app/x.com", "Creates it", "$!");
		// The file spec in the header is converted to VMS form.
		assertTrue(header.contains("$!  FILE\t   : u01:[app]x.com\n"));
		assertTrue(header.contains("$!  DESCRIPTION  : Creates it\n"));
		assertTrue(header.contains("$!  User\t\t: " + System.getProperty("user.name") + "\n"));
		// Each header line has to start with the given comment prefix.
		for (String line : header.split("\n"))
			assertTrue(line.startsWith("$!"), line);
		OsUtilsVMS.setCommonAttribute(OsUtilsVMS.DATAFILES_PATH, "/u01/oradata/orcl/");
		OsUtilsVMS.setCommonAttribute(OsUtilsVMS.DB_NAME, "a/b");
		// DATAFILES_PATH is converted to VMS form, but DB_NAME keeps its slash, so only some
		// attributes are converted.
		assertEquals("u01:[oradata.orcl]", OsUtilsVMS.getDatafilesPath());
		assertEquals("a/b", OsUtilsVMS.getDBName());
	}

	@Test
	void mainSetsUpTheSidOfItsArguments()
	{
		// The commands from main are captured on System.err, and the finally block puts the old
		// stream back.
		PrintStream old = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err, true));
		try
		{
			// The arguments are the home, the SID, the database name and the datafiles path.
			OsUtilsVMS.main(new String[] {"/u01/app/oh", "orcl1", "orcl", "/u01/oradata/orcl/"});
		}
		finally
		{
			System.setErr(old);
		}
		assertTrue(err.toString().contains("execute_DCL.com define/job/nolog ORACLE_SID orcl1\""), err.toString());
		// The setup script is run from the home's bin directory, with the home in VMS form, the
		// SID and the database name.
		assertTrue(err.toString().contains("execute_DCL.com @u01:[app.oh.bin]setup_new_db.com u01:[app.oh] orcl1 orcl"));
	}
}
