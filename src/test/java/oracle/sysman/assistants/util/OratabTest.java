/*
 * Tests Oratab, which keeps sid:home:flag lines in the file named by Oratab.ORATAB_FILE, together
 * with the oratab readers of OsUtilsUnix. Most tests point ORATAB_FILE at a temp file through
 * OsUtilsTest.oratab. restoreOratab puts back the value OsUtilsTest captured, because the static
 * field is shared by every test. loadedOratabFile instead loads a separate copy of the class to
 * see how ORATAB_FILE is first set.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OratabTest
{
	static OsUtilsUnix os = OsUtilsTest.os;

	@TempDir
	Path d;

	@AfterEach
	void restoreOratab()
	{
		Oratab.ORATAB_FILE = OsUtilsTest.ORATAB;
	}

	/** ORATAB_FILE as a freshly loaded Oratab sets it, with the property set to value (or unset). */
	static String loadedOratabFile(String value) throws Exception
	{
		// The old property value is kept so the finally block can restore it, or clear it if it
		// was unset.
		String old = System.getProperty(Oratab.ORA_TAB_FILE_PROPERTY);
		URL classes = Oratab.class.getProtectionDomain().getCodeSource().getLocation();
		// A loader with no parent loads Oratab afresh, so its static initializer runs again under
		// the chosen property without touching the copy other tests use.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null))
		{
			if (value == null)
				System.clearProperty(Oratab.ORA_TAB_FILE_PROPERTY);
			else
				System.setProperty(Oratab.ORA_TAB_FILE_PROPERTY, value);
			return (String) Class.forName(Oratab.class.getName(), true, loader).getField("ORATAB_FILE").get(null);
		}
		finally
		{
			if (old == null)
				System.clearProperty(Oratab.ORA_TAB_FILE_PROPERTY);
			else
				System.setProperty(Oratab.ORA_TAB_FILE_PROPERTY, old);
		}
	}

	@Test
	void oratabFileIsThePropertyElseEtcOratab() throws Exception
	{
		assertEquals("/x/oratab", loadedOratabFile("/x/oratab"));
		assertEquals("/etc/oratab", loadedOratabFile(null));
	}

	@Test
	void addRenameAndRemoveEntries() throws Exception
	{
		Path tab = OsUtilsTest.oratab(d, "# orcl:/u01/db:Y", "zee:/u01/db:Y", "orcl:/other:N");
		Oratab o = (Oratab) InstanceEntryManager.getInstanceEntryManipulator("/u01/db");
		// Neither the commented line nor orcl under /other counts for this home.
		assertFalse(o.isSIDPresent("orcl"));
		assertTrue(o.addEntry("orcl", true));
		// Adding an orcl already present still returns true but writes one line only, with flag N.
		assertTrue(o.addEntry("orcl", true));
		assertEquals(List.of("# orcl:/u01/db:Y", "zee:/u01/db:Y", "orcl:/other:N", "orcl:/u01/db:N"), Files.readAllLines(tab));
		assertTrue(o.isSIDPresent("orcl"));

		assertTrue(o.renameEntry("zee", "new"));
		assertFalse(o.isSIDPresent("zee"));
		// The renamed line is expected last in the file (index 3), keeping its home and flag Y,
		// rather than where zee stood.
		assertEquals("new:/u01/db:Y", Files.readAllLines(tab).get(3));

		assertTrue(o.removeEntry("orcl"));
		assertTrue(o.removeEntry("new"));
		assertEquals(List.of("# orcl:/u01/db:Y", "orcl:/other:N"), Files.readAllLines(tab));
		// The four-argument check matches home /other/ to the /other entry despite the trailing
		// slash.
		assertTrue(o.isSIDPresent("orcl", "/other/", tab.toFile()));
	}

	@Test
	void oratabErrorsAreInstanceAccessExceptions() throws Exception
	{
		// A line without colon fields makes reads and removals throw InstanceAccessException. Once
		// the file is deleted, adding reports that it doesn't exist.
		Path tab = OsUtilsTest.oratab(d, "orcl");
		Oratab o = new Oratab("/u01/db");
		assertThrows(InstanceAccessException.class, () -> o.isSIDPresent("orcl"));
		assertThrows(InstanceAccessException.class, () -> o.removeEntry("orcl"));
		Files.delete(tab);
		assertTrue(assertThrows(InstanceAccessException.class, () -> o.addEntry("orcl", false)).getMessage().contains("doesn't exist"));
	}

	@Test
	void scriptLinesAndInstanceFiles() throws Exception
	{
		String home = d.toString();
		Oratab o = new Oratab(home);
		// Script lines echo an instruction rather than edit the file, and each uses flag Y.
		assertEquals("echo Add this entry to the oratab: orcl:" + home + ":Y", o.getEntryToScript("orcl", false));
		assertEquals("echo Remove this entry from the oratab: orcl:" + home + ":Y", o.getEntryToScript("orcl", true, false));
		assertEquals("Remove this entry from the oratab: orcl:" + home + ":Y", o.getAddEntryCommand("orcl", false));
		assertEquals("echo Remove this entry from the oratab: orcl:" + home + ":Y", o.getRemoveEntryToScript("orcl"));
		// Password and init file names are built under home/dbs from the SID.
		assertEquals(home + "/dbs/orapworcl", InstanceEntryManager.getInstanceEntryManipulator(home).getPasswordFile("orcl"));
		assertEquals(home + "/dbs/initorcl.ora", o.getIFileName("orcl"));

		Files.createDirectories(d.resolve("dbs"));
		Path src = Files.writeString(d.resolve("init.ora"), "db_name=orcl");
		o.createIFile(src.toString(), "orcl");
		Path link = d.resolve("dbs/initorcl.ora");
		assertEquals(src, Files.readSymbolicLink(link));
		// Passing the link itself as the source keeps its current target. A new source then
		// replaces it.
		o.createIFile(link.toString(), "orcl");
		assertEquals(src, Files.readSymbolicLink(link));
		Path src2 = Files.writeString(d.resolve("init2.ora"), "processes=300");
		o.createIFile(src2.toString(), "orcl");
		assertEquals(src2, Files.readSymbolicLink(link));
		assertTrue(o.deleteIFile("orcl"));
		assertFalse(Files.exists(link, java.nio.file.LinkOption.NOFOLLOW_LINKS));
		assertFalse(o.deleteIFile("orcl"));
	}

	@Test
	void sidsAndHomesFromTheOratab() throws Exception
	{
		// Expected results skip the comment, the *, short and empty-SID lines, and keep +ASM apart
		// from other SIDs. Home comparison ignores a trailing slash, and getOracleHome returns the
		// home as written, matching the SID exactly.
		OsUtilsTest.oratab(d, "# c:/h1:N", "orcl:/h1:Y", "+ASM:/h1:N", "*:/h1:N", "other:/h2/:N", "one:", ":/h1:N");
		assertArrayEquals(new String[] {"orcl", "other"}, os.enumerateSIDs());
		assertArrayEquals(new String[] {"other"}, os.enumerateSIDs("/h2"));
		assertArrayEquals(new String[] {"orcl"}, os.enumerateSIDs("/h1/", false));
		assertArrayEquals(new String[] {"+ASM"}, os.enumerateASMSIDs());
		assertArrayEquals(new String[0], os.enumerateASMSIDs("/h2"));
		assertEquals("/h2/", os.getOracleHome("other"));
		assertNull(os.getOracleHome("orc"));

		Files.createDirectories(d.resolve("install"));
		// The server check reads install/unix.rgs under the home for an rdbms line with the
		// version. Another version, or a home that is missing, gives false.
		Files.writeString(d.resolve("install/unix.rgs"), "rdbms 10.1.0.2\n");
		assertTrue(os.isOracleServerInstalled(d.toString(), "10.1.0.2"));
		assertFalse(os.isOracleServerInstalled(d.toString(), "9.2"));
		assertFalse(os.isOracleServerInstalled(d + "/none", "10.1.0.2"));
	}

	@Test
	void mainAddsRenamesAndRemoves() throws Exception
	{
		Path tab = OsUtilsTest.oratab(d, "# c");
		// main adds orcl, renames to zee and back, checks and removes, so the oratab ends as it
		// began.
		String out = TestSupport.out(() -> Oratab.main(new String[] {"/u01/db", "orcl", "zee"}));
		assertTrue(out.contains("sid exists\nRenaming zee\nsid doesn't exist\nRenaming back\nzee exists\n"), out);
		assertTrue(out.endsWith("Checking zee\nzee doesn't exist\n") && !out.contains("Error"), out);
		assertEquals(List.of("# c"), Files.readAllLines(tab));
	}
}
