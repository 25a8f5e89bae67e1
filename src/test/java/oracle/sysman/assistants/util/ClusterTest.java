/*
 * Tests the cluster helpers against a properties file that the system property
 * ClusterConfig.CONFIG_PROPERTY names. cluster() writes a two-node cluster's settings under the
 * test's temporary directory and points the property at them. Each test then drives the helpers
 * and reads the file back through settings() to see what they wrote. Files on node2 live under
 * dir/node2, and onNode2 maps a path there. clear() drops the property after each test, so no test
 * reads another test's file.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.ops.mgmt.cluster.ClusterConfig;
import oracle.ops.mgmt.cluster.ClusterInfoException;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ListenerException;
import oracle.ops.mgmt.database.ServiceException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.sysman.assistants.util.ha.HAService;
import oracle.sysman.assistants.util.step.TestContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClusterTest
{
	@TempDir
	Path d;

	/**
	 * Writes the settings of a two-node cluster under dir and names them by the property: node1 is
	 * this host, node2 is reached through dir/node2. Extra lines override earlier keys.
	 */
	static Path cluster(Path dir, String... extra) throws IOException
	{
		// Both directories must exist because node.node2.folder and cluster.home point at them.
		Files.createDirectories(dir.resolve("node2"));
		Files.createDirectories(dir.resolve("crs"));
		// The baseline has database orcl.example with orcl1 on node1 and orcl2 on node2, and
		// services hr.example and crm; node2 has no vip line.
		List<String> lines = new ArrayList<>(List.of("cluster.nodes=node1, node2",
			"cluster.home=" + dir.resolve("crs"), "cluster.alias=rac-alias", "cluster.user=oracle",
			"cluster.privilegedUser=root", "cluster.databases=orcl.example",
			"node.node1.number=0", "node.node1.host=localhost", "node.node1.vip=node1-vip",
			"node.node2.number=1", "node.node2.host=node2.example", "node.node2.folder=" + dir.resolve("node2"),
			"db.orcl.example.instance.node1=orcl1", "db.orcl.example.instance.node2=orcl2",
			"db.orcl.example.services=hr.example, crm",
			"db.orcl.example.service.hr.example.preferred=orcl1",
			"db.orcl.example.service.hr.example.available=orcl2",
			"db.orcl.example.service.hr.example.taf=preconnect",
			"db.orcl.example.service.crm.preferred=orcl1, orcl2"));
		// The extra lines come after the baseline, and Properties.load keeps the last value for a
		// key, so cluster(d, "cluster.user=root") replaces "oracle".
		lines.addAll(List.of(extra));
		Path file = Files.write(dir.resolve("cluster.properties"), lines);
		// The property is set for the whole JVM; clear() removes it after each test.
		System.setProperty(ClusterConfig.CONFIG_PROPERTY, file.toString());
		return file;
	}

	/** The path standing for path p on node2. */
	static Path onNode2(Path dir, Path p)
	{
		// This joins strings rather than calling resolve, because resolving an absolute path
		// returns that path unchanged: for dir /t and p /t/b.txt the result is /t/node2/t/b.txt.
		return Path.of(dir.resolve("node2") + p.toString());
	}

	static Properties settings(Path file) throws IOException
	{
		Properties p = new Properties();
		// The try block closes the reader even if load fails.
		try (Reader r = Files.newBufferedReader(file))
		{
			p.load(r);
		}
		return p;
	}

	@AfterEach
	void clear()
	{
		System.clearProperty(ClusterConfig.CONFIG_PROPERTY);
	}

	@Test
	void clusterJobsThroughTheStepContext() throws Exception
	{
		Path file = cluster(d);
		TestContext c = new TestContext(d.toFile());
		c.getCommonAttributes().setOPS(true);
		c.getCommonAttributes().setGDBName("orcl.example");
		// VIP input is expected only for node2, because node1 already has node.node1.vip.
		assertTrue(c.isIPsReqdFromUser());
		assertArrayEquals(new String[] {"node2"}, c.getCommonAttributes().getOPSAttributes().getNodesForVipInput());
		c.getHAVirtualIP().setIPAddress("node2", "node2-vip", "255.255.255.0");
		c.setVirtualIPs();
		assertFalse(c.isIPsReqdFromUser());
		Properties p = settings(file);
		assertEquals("node2-vip", p.getProperty("node.node2.vip"));
		assertEquals("rac-alias", p.getProperty("db.orcl.example.vip"));
		// The test expects instance numbers 1 and 2 for node1 and node2.
		assertArrayEquals(new String[] {"1", "2"}, c.getInstanceNumbers(new String[] {"node1", "node2"}));
		c.loadServices();
		assertArrayEquals(new String[] {"hr.example", "crm"}, c.getServiceNames("orcl.example"));
		assertFalse(c.isPrivilegedUser());
		// cluster.user is oracle, not the privileged user root, so the check fails and the first
		// message is expected to name root.
		assertTrue(c.messages.get(0).contains("root"));
	}

	@Test
	void nodeMapUsersAndPrivilege() throws Exception
	{
		cluster(d);
		ClusterUtils cu = new ClusterDatabaseUtils("orcl.example").getClusterUtils();
		assertEquals(Map.of("node1", "0", "node2", "1"), cu.getClusterNodeMap());
		assertEquals(d.resolve("crs").toString(), cu.getCRSHome());
		assertEquals("oracle", cu.getCurrentUser());
		assertEquals("root", OsUtilsBaseOPS.getPrivilegedUserName());
		assertFalse(cu.isPrivilegedUser());
		// The file is rewritten while the same ClusterUtils object is in use, so the test expects
		// the settings to be read again on each call.
		cluster(d, "cluster.user=root");
		assertTrue(cu.isPrivilegedUser());
	}

	@Test
	void missingOrBadSettingsAreReported() throws Exception
	{
		// With no property set, each getter is expected to fail with its own exception type, while
		// getPrivilegedUserName returns null.
		System.clearProperty(ClusterConfig.CONFIG_PROPERTY);
		ClusterUtils cu = ClusterUtils.getInstance();
		assertThrows(UtilException.class, cu::getCurrentUser);
		assertThrows(ClusterInfoException.class, cu::getClusterNodeMap);
		assertNull(OsUtilsBaseOPS.getPrivilegedUserName());
		// The path names a file that does not exist, and the alias error is expected to mention
		// that name.
		System.setProperty(ClusterConfig.CONFIG_PROPERTY, d.resolve("none").toString());
		assertThrows(UtilException.class, cu::getCRSHome);
		assertTrue(assertThrows(VirtualIPException.class, () -> cu.getDBClusterAlias("orcl.example"))
			.getMessage().contains("none"));
		// The empty privileged user, the non-numeric node number and the empty alias each override
		// a valid baseline key.
		cluster(d, "cluster.privilegedUser=", "node.node2.number=two", "cluster.alias=");
		assertThrows(UtilException.class, cu::isPrivilegedUser);
		assertThrows(ClusterInfoException.class, cu::getClusterNodeMap);
		assertFalse(cu.isClusterAliasSupported());
		assertThrows(VirtualIPException.class, () -> cu.getDBClusterAlias("orcl.example"));
	}

	@Test
	void virtualIPsAreReadAndRegistered() throws Exception
	{
		Path file = cluster(d);
		ClusterDatabaseUtils db = new ClusterDatabaseUtils("orcl.example");
		assertEquals("node1-vip", db.getVipName("node1"));
		// LOCALHOST is expected to match node1 through node.node1.host=localhost, ignoring case.
		assertEquals("node1-vip", db.getVipName("LOCALHOST"));
		assertThrows(VirtualIPException.class, () -> db.getVipName("node2"));
		assertThrows(VirtualIPException.class, () -> db.getVipName("orcl.example"));
		assertNull(db.getDBCluAlias());
		db.setVipName("orcl.example", "rac-alias");
		db.setVipName("node2.example", "node2-vip", "255.255.0.0");
		// Null name and netmask are expected to leave node1's existing vip in the file.
		db.setVipName("node1", null, null);
		assertEquals("rac-alias", db.getDBCluAlias());
		assertEquals("node2-vip", db.getVipName("node2"));
		Properties p = settings(file);
		assertEquals("255.255.0.0", p.getProperty("node.node2.vip.netmask"));
		assertEquals("node1-vip", p.getProperty("node.node1.vip"));
	}

	@Test
	void servicesOfTheDatabase() throws Exception
	{
		cluster(d);
		HAService[] s = new ClusterDatabaseUtils("orcl.example").getHAServices();
		assertEquals(2, s.length);
		assertEquals("hr.example", s[0].getName());
		// The domain is the text after the first dot, so crm, which has no dot, has a null domain.
		assertEquals("example", s[0].getDomain());
		assertArrayEquals(new String[] {"orcl1"}, s[0].getInstances(HAService.PREFERRED));
		assertArrayEquals(new String[] {"orcl2"}, s[0].getInstances(HAService.AVAILABLE));
		assertEquals(HAService.TAF_PRECONNECT, s[0].getTAF());
		// The backup name puts _PRECONNECT between the service name and its domain.
		assertEquals("hr_PRECONNECT.example", HAService.getBackupServiceName(s[0].getName()));
		assertNull(s[1].getDomain());
		assertArrayEquals(new String[] {"orcl1", "orcl2"}, s[1].getInstances(HAService.PREFERRED));
		assertEquals(0, s[1].getInstances(HAService.AVAILABLE).length);
		assertEquals("NONE", s[1].getTAFString());
		assertEquals("crm_PRECONNECT", HAService.getBackupServiceName("crm"));
		assertThrows(ServiceException.class, () -> new ClusterDatabaseUtils("other").getHAServices());
		// An unknown TAF value is expected to make the whole service list fail.
		cluster(d, "db.orcl.example.service.crm.taf=sometimes");
		assertThrows(ServiceException.class, () -> new ClusterDatabaseUtils("orcl.example").getHAServices());
	}

	@Test
	void instancesPerNode() throws Exception
	{
		cluster(d);
		ClusterDatabaseUtils db = new ClusterDatabaseUtils("orcl.example");
		assertArrayEquals(new String[] {"orcl1", "orcl2"}, db.getInstances());
		// Node names are expected to match regardless of case.
		assertArrayEquals(new String[] {"orcl2"}, db.getInstances("NODE2"));
		assertEquals("node1", db.getLocalNodeName());
		assertThrows(ConfigurationException.class, () -> db.getInstances("node3"));
		assertThrows(ConfigurationException.class, () -> new ClusterDatabaseUtils("other").getInstances());
	}

	@Test
	void listenersAreRegistered() throws Exception
	{
		Path file = cluster(d);
		ClusterDatabaseUtils db = new ClusterDatabaseUtils("orcl.example");
		db.configureListener(new String[] {"LISTENER_NODE2"}, "node2", "/u01/db");
		assertEquals("/u01/db", settings(file).getProperty("node.node2.listener.LISTENER_NODE2"));
		assertThrows(ListenerException.class, () -> db.configureListener(new String[] {"L"}, "node3", "/u01/db"));
	}

	@Test
	void filesAreCopiedToAndFromNodes() throws Exception
	{
		cluster(d);
		OsUtilsOPS ops = OsUtilsBaseOPS.getOsUtilsOPS();
		String local = Files.writeString(d.resolve("a.txt"), "x").toString();
		Path remote = d.resolve("b.txt");
		// node2's mirror of d must exist before a file is copied into it.
		Files.createDirectories(onNode2(d, d));
		assertTrue(ops.copyFileToNode("node2", local, remote.toString()));
		assertEquals("x", Files.readString(onNode2(d, remote)));
		// A copy to node2 is expected to land only under dir/node2, not at the real path.
		assertFalse(Files.exists(remote));
		assertTrue(ops.copyFileFromNode("node2", remote.toString(), d.resolve("c.txt").toString()));
		assertEquals("x", Files.readString(d.resolve("c.txt")));
		// node1 is the local host, so the copy is expected to write the real path.
		assertTrue(ops.copyFileToNode("node1", local, remote.toString()));
		assertTrue(Files.exists(remote));
		assertTrue(ops.deleteFile("node2", remote.toString()));
		assertFalse(Files.exists(onNode2(d, remote)));
		// A second delete, a copy of the deleted file and an unknown node3 are each expected to
		// return false.
		assertFalse(ops.deleteFile("node2", remote.toString()));
		assertFalse(ops.copyFileFromNode("node2", remote.toString(), d.resolve("c.txt").toString()));
		assertFalse(ops.copyFileToNode("node3", local, remote.toString()));
	}
}
