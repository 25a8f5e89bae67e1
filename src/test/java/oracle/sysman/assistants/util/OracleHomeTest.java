/*
 * Checks OracleHome against homes built in a temporary folder: tool paths under bin, and cluster
 * facts read from an inventory.xml. The inventory is found through an oraInst.loc pointer named by
 * the oracle.installer.invPtrLoc system property. The home and inventory helpers build that XML,
 * and forgetInventory clears the property after each test so no inventory leaks into the next one.
 * It also covers OsUtilsBase.enumerateAgents over agent homes, and what OracleHome.main prints.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OracleHomeTest
{
	@TempDir
	Path d;

	@AfterEach
	void forgetInventory()
	{
		System.clearProperty("oracle.installer.invPtrLoc");
	}

	/** The inventory entry of a home d/name, created as a folder. */
	String home(String name, int index, String body) throws IOException
	{
		Path h = Files.createDirectories(d.resolve(name));
		return "<home location=\"" + h + "\" index=\"" + index + "\" type=\"O\">" + body + "</home>";
	}

	/** Writes an inventory of the given homes and its pointer file, and points the session at it. */
	void inventory(String... homes) throws IOException
	{
		Files.writeString(d.resolve("inventory.xml"), "<inventory>" + String.join("", homes) + "</inventory>");
		Path pointer = Files.writeString(d.resolve("oraInst.loc"), "inventory_loc=" + d + "\n");
		System.setProperty("oracle.installer.invPtrLoc", pointer.toString());
	}

	/**
	 * Component element that marks an inventory home as holding an agent of the given version.
	 */
	static String agent(String version)
	{
		return "<component name=\"oracle.sysman.top.agent\" version=\"" + version + "\"/>";
	}

	/**
	 * Writes a file under the temp folder, creating parent folders as needed.
	 */
	void touch(String file, String text) throws IOException
	{
		Path p = d.resolve(file);
		Files.createDirectories(p.getParent());
		Files.writeString(p, text);
	}

	@Test
	void toolPathsOfAHome() throws IOException
	{
		// Before any file exists, the optional tools are null and no agent is found. getOracle,
		// getSqlplus and the rest are expected to give paths even though those files are absent.
		String h = d + "/db";
		OracleHome oh = new OracleHome(h);
		assertNull(oh.getOrapwd());
		assertNull(oh.getListenerControl());
		assertNull(oh.getSvrMgr());
		assertFalse(oh.isEMAgentInstalled());
		for (String tool : new String[] {"orapwd", "lsnrctl", "svrmgrl", "oradim", "ocopy"})
			touch("db/bin/" + tool, "");
		touch("db/sysman/emd/targets.xml", "");
		assertEquals(h + "/bin/orapwd", oh.getOrapwd());
		assertEquals(h + "/bin/lsnrctl", oh.getListenerControl());
		assertEquals(h + "/bin/svrmgrl", oh.getSvrMgr());
		// oradim and ocopy are still expected to be null even with their files present.
		assertNull(oh.getOradim());
		assertNull(oh.getOCopyCmd());
		// Only bin tools and sysman/emd/targets.xml were added, and this flips the agent check to
		// true.
		assertTrue(oh.isEMAgentInstalled());
		assertFalse(oh.isRacEnabled());
		assertEquals(h + "/bin/oracle " + h + "/bin/sqlplus " + h + "/bin/vipca " + h + "/bin/srvctl " + h + "/bin/rawutl",
			String.join(" ", oh.getOracle(), oh.getSqlplus(), oh.getVipcaCmd(), oh.getSRVCTLCmd(), oh.getRawUtlCmd()));
	}

	@Test
	void nodesAndGsdCommandFromTheInventory() throws IOException
	{
		// Node elements make the rac home a cluster home. A home without nodes is not one, and a
		// home missing from the inventory gives an empty node array, not null.
		inventory(home("rac", 1, "<node name=\"n1\"/><node name=\"n2\"/><component name=\"oracle.server\" version=\"9.2.0.1\"/>"),
			home("single", 2, ""));
		OracleHome rac = new OracleHome(d + "/rac");
		assertArrayEquals(new String[] {"n1", "n2"}, rac.getNodeNames());
		assertTrue(rac.isClusterInstalled());
		assertFalse(new OracleHome(d + "/single").isClusterInstalled());
		assertEquals(0, new OracleHome(d + "/unknown").getNodeNames().length);
		assertEquals(d + "/rac/bin/gsdctl start", rac.getGsdCmd());

		inventory(home("rac", 1, "<component name=\"oracle.server\" version=\"10.1.0.2\"/>"));
		assertEquals("$ORA_CRS_HOME/bin/crs_start <gsd_resource_name>", rac.getGsdCmd());
		System.setProperty("oracle.installer.invPtrLoc", d + "/none");
		// A pointer to a missing file makes the cluster check false instead of throwing.
		assertFalse(rac.isClusterInstalled());
	}

	@Test
	void enumerateAgentsFindsAgentsFromVersion4101Outside() throws IOException
	{
		// Only a and b are expected. old is below 4.1.0.1.0, db holds bin/oracle, and gone has no
		// folder. Each key is the REPOSITORY_URL without its trailing /upload, mapped to the home
		// path.
		String[] homes = {home("a", 1, agent("10.1.0.2")), home("b", 2, agent("4.1.0.1.0")), home("old", 3, agent("4.1.0.0.9")),
			home("db", 4, agent("10.1.0.2")), home("gone", 5, agent("10.1.0.2"))};
		for (String h : new String[] {"a", "b", "old", "db"})
			touch(h + "/sysman/config/emd.properties", "REPOSITORY_URL=http://" + h + ":1/em/upload\n");
		touch("db/bin/oracle", "");
		Files.delete(d.resolve("gone"));
		inventory(homes);
		Properties expected = new Properties();
		expected.setProperty("http://a:1/em", d + "/a");
		expected.setProperty("http://b:1/em", d + "/b");
		assertEquals(expected, OsUtilsBase.enumerateAgents());
	}

	@Test
	void mainPrintsToolsAndNodes() throws IOException
	{
		inventory(home("rac", 1, "<node name=\"n1\"/>"));
		touch("rac/bin/orapwd", "");
		// TestSupport.out captures what main prints for the home.
		String out = TestSupport.out(() -> OracleHome.main(new String[] {d + "/rac"}));
		assertTrue(out.startsWith("home =" + d + "/rac\nhome.getOrapwd()=" + d + "/rac/bin/orapwd\nhome.getOradim()=null\n"), out);
		assertTrue(out.contains("isClusterInstalled=true\nnodes[0] = n1\n"), out);
	}
}
