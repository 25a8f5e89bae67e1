/*
 * Tests OratabOPS, the cluster form of oratab and instance-file handling, on a two-node cluster
 * prepared by ClusterTest.cluster. Node-local paths come from ClusterTest.onNode2, so files
 * written for node2 can be compared with the home's own dbs folder. clear removes the cluster
 * config property and restores Oratab.ORATAB_FILE, which tests repoint.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.List;

import oracle.ops.mgmt.cluster.ClusterConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OratabOPSTest
{
	@TempDir
	Path d;

	Path home;
	Path node2Dbs;
	/**
	 * Taken when the test instance is created, so clear can put back the static oratab path a test
	 * replaces.
	 */
	String oldTab = Oratab.ORATAB_FILE;

	@BeforeEach
	void setUp() throws Exception
	{
		ClusterTest.cluster(d);
		home = d.resolve("home");
		Files.createDirectories(home.resolve("dbs"));
		// The node2 copy of home/dbs is where per-node files are expected to land.
		node2Dbs = Files.createDirectories(ClusterTest.onNode2(d, home.resolve("dbs")));
	}

	@AfterEach
	void clear()
	{
		System.clearProperty(ClusterConfig.CONFIG_PROPERTY);
		Oratab.ORATAB_FILE = oldTab;
	}

	@Test
	void spFileForASharedHomeAndForANode() throws Exception
	{
		// With a shared home (true), the SPFILE pointer file goes to the home's own dbs folder.
		InstanceEntryManipulatorOPS shared = new OratabOPS(home.toString(), true);
		shared.createSPFile("/u01/spfileorcl.ora", "orcl1", "node2");
		assertEquals(List.of("SPFILE='/u01/spfileorcl.ora'"), Files.readAllLines(home.resolve("dbs/initorcl1.ora")));
		InstanceEntryManipulatorOPS perNode = new OratabOPS(home.toString(), false);
		// With false the file goes to node2's dbs copy, and the home's dbs still holds only the
		// first file.
		perNode.createSPFile("/u01/spfileorcl.ora", "orcl2", "node2");
		assertEquals(List.of("SPFILE='/u01/spfileorcl.ora'"), Files.readAllLines(node2Dbs.resolve("initorcl2.ora")));
		assertArrayEquals(new String[] {"initorcl1.ora"}, home.resolve("dbs").toFile().list());
	}

	@Test
	void initFileLinkOnANode() throws Exception
	{
		InstanceEntryManipulatorOPS o = new OratabOPS(home.toString(), false);
		Path link = node2Dbs.resolve("initorcl2.ora");
		o.createIFile("/u01/old/init.ora", "orcl2", "node2");
		// Creating the link again with a new target replaces the old link.
		o.createIFile("/u01/pfile/init.ora", "orcl2", "node2");
		assertEquals(Path.of("/u01/pfile/init.ora"), Files.readSymbolicLink(link));
		// Deleting twice gives true and then false once the link is gone.
		assertTrue(o.deleteIFile("orcl2", "node2"));
		assertFalse(Files.exists(link, LinkOption.NOFOLLOW_LINKS));
		assertFalse(o.deleteIFile("orcl2", "node2"));
	}

	@Test
	void oratabEntriesOnANode() throws Exception
	{
		Path local = Files.write(d.resolve("oratab"), List.of("orcl:/x:N"));
		Oratab.ORATAB_FILE = local.toString();
		Path node2Tab = Files.write(ClusterTest.onNode2(d, local), List.of("# header"));
		InstanceEntryManipulatorOPS o = new OratabOPS(home.toString(), false);
		// Entries for node2 go only to node2's oratab copy, each appended after the header as SID,
		// home and N. The local file stays unchanged.
		assertTrue(o.addEntry("orcl2", "node2", "node2"));
		assertTrue(o.addOSMEntry("node2", "+ASM2", false, null, null));
		assertEquals(List.of("# header", "orcl2:" + home + ":N", "+ASM2:" + home + ":N"), Files.readAllLines(node2Tab));
		assertEquals(List.of("orcl:/x:N"), Files.readAllLines(local));
		assertTrue(o.removeEntry("orcl2", "node2", "node2"));
		assertTrue(o.removeOSMEntry("node2", "+ASM2"));
		assertEquals(List.of("# header"), Files.readAllLines(node2Tab));
		// node1 is served by the local oratab, so its entry is appended there.
		assertTrue(o.addEntry("orcl1", "node1", "node1"));
		assertEquals(List.of("orcl:/x:N", "orcl1:" + home + ":N"), Files.readAllLines(local));
	}

	@Test
	void oratabOfAnUnreachableNodeFails() throws Exception
	{
		Oratab.ORATAB_FILE = Files.write(d.resolve("oratab"), List.of("orcl:/x:N")).toString();
		OratabOPS o = new OratabOPS(home.toString(), false);
		// No oratab copy exists for node2 or node3 in this setup, so both calls throw. The
		// two-argument addEntry still writes the local file.
		assertThrows(InstanceAccessException.class, () -> o.addEntry("orcl2", "node2", "node2"));
		assertThrows(InstanceAccessException.class, () -> o.removeEntry("orcl3", "node3", "node3"));
		o.addEntry("orcl1", true);
		assertTrue(o.isSIDPresent("orcl1"));
	}
}
