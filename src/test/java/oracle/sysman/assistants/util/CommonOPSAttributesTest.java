/*
 * Checks that CommonOPSAttributes fills and clears its cluster data, using cluster settings that
 * ClusterTest prepares under the temp folder d. setConfiguredAttributes(dbName) fills the node
 * names, instance names, SID prefix, local node and instance, and a ClusterDatabaseUtils.
 * initialize() on the owning CommonAttributes empties them again. The isShared* checks compare a
 * local folder with the same path seen through node2's folder.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import oracle.ops.mgmt.cluster.ClusterConfig;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonOPSAttributesTest
{
	@TempDir
	Path d;

	@AfterEach
	void clear()
	{
		// The cluster config is a JVM-wide system property, so clearing it keeps one test's
		// cluster from leaking into the next.
		System.clearProperty(ClusterConfig.CONFIG_PROPERTY);
	}

	@Test
	void filledForAClusterDatabase() throws Exception
	{
		ClusterTest.cluster(d, "db.orcl.example.instance.node2=orcl3, orcl2");
		CommonAttributes ca = new CommonAttributes(d.toString(), new InitParamAttributes());
		CommonOPSAttributes ops = ca.getOPSAttributes();
		ops.setConfiguredAttributes("orcl.example");
		// node2 appears twice because it carries two instances, listed in the order "orcl3, orcl2"
		// of its setting.
		assertArrayEquals(new String[] {"node1", "node2", "node2"}, ops.getNodeNames());
		assertArrayEquals(new String[] {"orcl1", "orcl3", "orcl2"}, ops.getInstanceNames());
		assertEquals(3, ops.getClustdbUtils().getInstances().length);
		assertEquals("node1", ops.getLocalNodeName());
		assertEquals("orcl1", ops.getLocalInstanceName());
		ca.setOPS(true);
		// With OPS on, {sid} becomes the common prefix "orcl" of orcl1, orcl3 and orcl2, not any
		// one instance's name.
		assertEquals("orcl/x", ca.replaceVariables("{sid}/x"));
		// Resets the same ops object that was fetched earlier, as the three null checks below
		// show.
		ca.initialize();
		assertNull(ops.getNodeNames());
		assertNull(ops.getSidPrefix());
		assertNull(ops.getClustdbUtils());
	}

	@Test
	void sidPrefixOnlyWhenTheInstancesShareIt() throws Exception
	{
		ClusterTest.cluster(d, "db.orcl.example.instance.node2=hr2");
		CommonOPSAttributes ops = new CommonOPSAttributes(d.toString());
		ops.setConfiguredAttributes("orcl.example");
		// orcl1 and hr2 have no common prefix, so no SID prefix is set.
		assertNull(ops.getSidPrefix());
		// After configuring the unknown name "other", the names and utilities are still readable.
		ops.setConfiguredAttributes("other");
		assertArrayEquals(new String[] {"orcl1", "hr2"}, ops.getInstanceNames());
		assertNotNull(ops.getClustdbUtils());
		// With the settings rewritten to only a node1 folder, the local node and instance come
		// back null.
		ClusterTest.cluster(d, "node.node1.folder=" + d);
		assertNull(ops.getLocalNodeName());
		assertNull(ops.getLocalInstanceName());
	}

	@Test
	void sharedFoldersAreSeenByEveryNode() throws Exception
	{
		ClusterTest.cluster(d);
		Path home = Files.createDirectories(d.resolve("home"));
		Path data = Files.createDirectories(d.resolve("data"));
		// node2 gets its own empty data folder, so data is not shared, while home is linked back
		// to the same folder and so counts as shared.
		Files.createDirectories(ClusterTest.onNode2(d, data));
		Files.createSymbolicLink(ClusterTest.onNode2(d, home), home);
		CommonOPSAttributes ops = new CommonOPSAttributes(home.toString());
		ops.setNodeNames(new String[] {"node1", "node2"});
		ops.setOradataDest(data.toString());
		assertTrue(ops.isSharedOracleHome());
		assertFalse(ops.isSharedOradataDest());
		assertFalse(ops.isSharedRADest());
		ops.setRADest(d.resolve("none").toString());
		assertFalse(ops.isSharedRADest());
		// node3 has no folder, so home is no longer seen by every node.
		ops.setNodeNames(new String[] {"node1", "node2", "node3"});
		assertFalse(ops.isSharedOracleHome());
		// The sharing checks leave no files behind in home.
		assertEquals(0, home.toFile().list().length);
	}
}
