/*
 * Tests NetworkUtilsOPS on a two-node cluster whose properties file path is set in
 * ClusterConfig.CONFIG_PROPERTY. put writes each node's listener.ora, tnsnames.ora, sqlnet.ora or
 * ldap.ora, and most tests then compare whitespace-free file text from flat. The object is built
 * in non-shared mode, where each node has its own files, or in shared mode, where node1's file
 * serves all nodes. It is built with or without ClusterDatabaseUtils, which supplies instance and
 * VIP data. After each operation, leftovers() must be empty and getFilename(3) must point back at
 * the local listener.ora, showing that remote work restores the local state.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.ops.mgmt.cluster.ClusterConfig;
import oracle.sysman.assistants.util.ha.HAService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * NetworkUtilsOPS on a two-node test cluster: node1 is this host (the home's own network/admin
 * folder), node2 is reached through the folder d/node2.
 */
class NetworkUtilsOPSTest
{
	/**
	 * node1's listener has a DESCRIPTION_LIST with a TCP address on node1-vip:1521 and an IPC
	 * address.
	 */
	static final String L1 = "LISTENER_NODE1 = (DESCRIPTION_LIST = (DESCRIPTION =\n"
		+ "  (ADDRESS = (PROTOCOL = TCP)(HOST = node1-vip)(PORT = 1521))\n  (ADDRESS = (PROTOCOL = IPC)(KEY = EXTPROC))))\n";
	/**
	 * node2's listener has a single TCP address on port 1522, so copied entries show which node
	 * they came from.
	 */
	static final String L2 = "LISTENER_NODE2 = (ADDRESS = (PROTOCOL = TCP)(HOST = node2-vip)(PORT = 1522))\n";

	@TempDir
	Path d;

	Path home;

	@BeforeEach
	void setUp() throws Exception
	{
		home = d.resolve("home");
		// The cluster settings are written before any file, so every test starts from the same two
		// nodes and the orcl.example instances.
		cluster();
		for (int n = 1; n <= 2; n++)
			put(n, "sqlnet.ora", "NAMES.DEFAULT_DOMAIN = example\n");
		put(1, "listener.ora", L1);
		put(2, "listener.ora", L2);
	}

	@AfterEach
	void clear()
	{
		System.clearProperty(ClusterConfig.CONFIG_PROPERTY);
	}

	/** Writes the cluster settings; extra lines override earlier keys. */
	void cluster(String... extra) throws Exception
	{
		Files.createDirectories(d.resolve("crs"));
		List<String> lines = new ArrayList<>(List.of("cluster.nodes=node1, node2", "cluster.home=" + d.resolve("crs"),
			"cluster.databases=orcl.example", "node.node1.host=node1", "node.node1.vip=node1-vip",
			"node.node2.host=node2", "node.node2.vip=node2-vip", "node.node2.folder=" + d.resolve("node2"),
			"db.orcl.example.instance.node1=orcl1", "db.orcl.example.instance.node2=orcl2"));
		lines.addAll(List.of(extra));
		// Files.write returns the path it wrote, and that path becomes the system property that
		// clear() removes.
		System.setProperty(ClusterConfig.CONFIG_PROPERTY, Files.write(d.resolve("cluster.properties"), lines).toString());
	}

	/** A file of the home's network/admin folder on node n. */
	Path adm(int n, String file)
	{
		Path p = home.resolve("network/admin/" + file);
		// node2's copy sits under d/node2 followed by the full absolute path. String joining is
		// used because resolving an absolute path would just return that path. Example:
		// /t/home/network/admin/x becomes /t/node2/t/home/network/admin/x.
		return n == 1 ? p : Path.of(d.resolve("node2") + p.toString());
	}

	void put(int n, String file, String text) throws Exception
	{
		Files.createDirectories(adm(n, file).getParent());
		Files.writeString(adm(n, file), text);
	}

	/** The file's text without white space, or null when it is missing. */
	String flat(int n, String file) throws Exception
	{
		Path p = adm(n, file);
		// Removing all whitespace lets comparisons ignore how the library lays out parameter
		// files.
		return Files.exists(p) ? Files.readString(p).replaceAll("\\s", "") : null;
	}

	NetworkUtilsOPS ops(boolean shared, boolean clustered) throws Exception
	{
		// The third argument selects shared mode.
		NetworkUtilsOPS nu = new NetworkUtilsOPS(new String[] {"node1", "node2"}, home.toString(), shared);
		if (clustered)
			nu.setClustDbUtils(new ClusterDatabaseUtils("orcl.example"));
		return nu;
	}

	/** Working copies left in the local admin folder. */
	List<String> leftovers() throws Exception
	{
		try (Stream<Path> s = Files.list(adm(1, "x").getParent()))
		{
			// The tests' own files have no "node" in their names, so any match is a working copy
			// left behind.
			return s.map(p -> p.getFileName().toString()).filter(f -> f.contains("node")).collect(Collectors.toList());
		}
	}

	/** The addresses of a listener in node n's file. */
	String addrs(int n, String lsnr) throws Exception
	{
		NetworkUtils nu = new NetworkUtils(home.toString());
		// Slot 3 is the listener file, so pointing it at node n's file makes the enumeration read
		// that node.
		nu.setFilename(3, adm(n, "listener.ora").toString());
		Vector<?> v = nu.enumerateListenerAddresses(lsnr);
		return v.stream().map(Object::toString).collect(Collectors.joining());
	}

	@Test
	void findsEachNodesListenersInBothModes() throws Exception
	{
		NetworkUtilsOPS nu = ops(false, true);
		// In non-shared mode each node's own listener.ora is read, so each node reports only its
		// own listener.
		assertArrayEquals(new String[] {"LISTENER_NODE2"}, nu.getListeners("node2"));
		assertArrayEquals(new String[] {"LISTENER_NODE1"}, nu.getListeners("node1"));
		assertEquals("(ADDRESS=(PROTOCOL=TCP)(HOST=node2-vip)(PORT=1522))", nu.getLocalListenerAddress("LISTENER_NODE2", "node2"));
		assertEquals("node2-vip", nu.getLocalListenerHost("LISTENER_NODE2", "node2"));
		// node1's file has no LISTENER_NODE2, so no host is found there.
		assertNull(nu.getLocalListenerHost("LISTENER_NODE2", "node1"));
		assertTrue(nu.needLocalListener(new String[] {"LISTENER_NODE2"}, "node2", false));
		assertFalse(nu.needLocalListener(new String[] {"LISTENER_NODE1"}, "node1", false));
		put(2, "listener.ora", L2 + "SID_LIST_LISTENER_NODE2 = (SID_LIST = (SID_DESC = (ORACLE_HOME = /oh)(SID_NAME = orcl2)))\n");
		// Listing by home finds only the listener whose SID_LIST has ORACLE_HOME=/oh.
		assertArrayEquals(new String[] {"LISTENER_NODE2"}, nu.getListeners("/oh", "node2"));
		assertEquals(0, nu.getListeners("/oh", "node1").length);
		assertEquals(List.of(), leftovers());
		assertEquals(adm(1, "listener.ora").toString(), nu.getFilename(3));
		Files.delete(adm(2, "listener.ora"));
		// A missing remote file yields an empty list and a null address instead of an exception.
		assertEquals(0, nu.getListeners("node2").length);
		assertNull(nu.getLocalListenerAddress("LISTENER_NODE2", "node2"));
		// shared mode reads the one file; a listener is on the node by its VIP, its host's VIP or
		// the node name, and only by a TCP address
		put(1, "listener.ora", L1 + L2 + "LSNR_B = (ADDRESS = (PROTOCOL = TCP)(HOST = node2)(PORT = 1523))\n"
			+ "IPCL = (ADDRESS = (PROTOCOL = IPC)(KEY = K))\n");
		// LISTENER_NODE2 matches node2 by its VIP and LSNR_B by the node name; IPCL, having no TCP
		// address, is left out.
		assertArrayEquals(new String[] {"LISTENER_NODE2", "LSNR_B"}, ops(true, true).getListeners("node2"));
		// Without cluster data no VIP is known, so only LSNR_B, which names node2 directly,
		// matches.
		assertArrayEquals(new String[] {"LSNR_B"}, ops(true, false).getListeners("node2"));
		assertEquals("node2-vip", ops(true, true).getLocalListenerHost("LISTENER_NODE2", "node2"));
	}

	@Test
	void validateListenersCoversVipAliasAndNodeOnEveryNode() throws Exception
	{
		// Adds the database alias rac-alias, which every listener should then cover.
		cluster("db.orcl.example.vip=rac-alias");
		put(1, "listener.ora", L1 + "L2ND = (ADDRESS = (PROTOCOL = TCP)(HOST = node1-vip)(PORT = 1526))\n");
		// node2 starts with only an IPC listener, so no TCP listener exists there.
		put(2, "listener.ora", "IPCL = (ADDRESS = (PROTOCOL = IPC)(KEY = K))\n");
		NetworkUtilsOPS nu = ops(false, true);
		assertTrue(nu.validateListeners());
		// The template lists the alias, node and VIP addresses with xx standing for the port.
		// Example: replacing xx with 21 gives the three addresses on port 1521.
		String a = "(ADDRESS=(PROTOCOL=TCP)(HOST=rac-alias)(PORT=15xx))(ADDRESS=(PROTOCOL=TCP)(HOST=node1)(PORT=15xx))(ADDRESS=(PROTOCOL=TCP)(HOST=node1-vip)(PORT=15xx))";
		// The existing listener keeps its VIP and IPC addresses and gains the alias and node
		// addresses in front.
		assertEquals(a.replace("xx", "21") + "(ADDRESS=(PROTOCOL=IPC)(KEY=EXTPROC))", addrs(1, "LISTENER_NODE1"));
		// each listener gets addresses on its own port
		assertEquals(a.replace("xx", "26"), addrs(1, "L2ND"));
		// node2 had no TCP listener: LISTENER_NODE2 is created and registered
		assertEquals("(ADDRESS=(PROTOCOL=TCP)(HOST=node2-vip)(PORT=1521))(ADDRESS=(PROTOCOL=TCP)(HOST=rac-alias)(PORT=1521))"
			+ "(ADDRESS=(PROTOCOL=TCP)(HOST=node2)(PORT=1521))(ADDRESS=(PROTOCOL=IPC)(KEY=EXTPROC))", addrs(2, "LISTENER_NODE2"));
		// The new listener is appended after the entry already in node2's file, which is kept.
		assertTrue(flat(2, "listener.ora").startsWith("IPCL=(ADDRESS=(PROTOCOL=IPC)(KEY=K))LISTENER_NODE2=(DESCRIPTION_LIST="));
		// The new listener is registered in the cluster properties under node2, with the home as
		// its value.
		assertTrue(Files.readString(d.resolve("cluster.properties")).contains("node.node2.listener.LISTENER_NODE2=" + home + "\n"));
		assertEquals(List.of(), leftovers());
	}

	@Test
	void listenerErrorsKeepTheFilesAndAMissingVipIsNotCarriedOver() throws Exception
	{
		// node3 is no cluster node, so registering its new listener fails
		assertThrows(NetAPIException.class, () -> ops(true, true).validateListeners(null, new String[] {"node3"}));
		// A failed registration in shared mode still leaves the listener file in place.
		assertTrue(Files.exists(adm(1, "listener.ora")));
		NetworkUtilsOPS nu = ops(false, true);
		assertThrows(NetAPIException.class, () -> nu.validateListeners(null, new String[] {"node3"}));
		assertEquals(List.of(), leftovers());
		// After the failure, slot 3 points back at the local listener file.
		assertEquals(adm(1, "listener.ora").toString(), nu.getFilename(3));
		// node2 has neither a VIP nor a listener file
		cluster("node.node2.vip=");
		Files.delete(adm(2, "listener.ora"));
		assertTrue(nu.validateListeners());
		// The created listener gets only the node name and IPC, with no VIP address.
		assertEquals("(ADDRESS=(PROTOCOL=TCP)(HOST=node2)(PORT=1521))(ADDRESS=(PROTOCOL=IPC)(KEY=EXTPROC))", addrs(2, "LISTENER_NODE2"));
	}

	@Test
	void addsAndRemovesSidDescsOnANode() throws Exception
	{
		NetworkUtilsOPS nu = ops(false, true);
		// Only node2's file gets the SID_LIST entry; node1's file stays as it was.
		assertTrue(nu.addSidToListener("LISTENER_NODE2", "orcl.example", "/oh", "orcl2", "node2"));
		assertEquals(L2.replaceAll("\\s", "") + "SID_LIST_LISTENER_NODE2=(SID_LIST=(SID_DESC=(ORACLE_HOME=/oh)(SID_NAME=orcl2)))", flat(2, "listener.ora"));
		assertEquals(L1.replaceAll("\\s", ""), flat(1, "listener.ora"));
		assertTrue(nu.deleteSidFromListener("LISTENER_NODE2", "orcl2", "node2"));
		assertEquals(L2.replaceAll("\\s", ""), flat(2, "listener.ora"));
		assertEquals(List.of(), leftovers());
		Files.delete(adm(2, "listener.ora"));
		// Without node2's listener file, both calls return false and no file is created.
		assertFalse(nu.addSidToListener("LISTENER_NODE2", "orcl.example", "/oh", "orcl2", "node2"));
		assertFalse(nu.deleteSidFromListener("LISTENER_NODE2", "orcl2", "node2"));
		assertFalse(Files.exists(adm(2, "listener.ora")));
		// shared mode: only the listeners on the node get the SID
		put(1, "listener.ora", L1 + L2);
		assertTrue(ops(true, true).addSidToListener(new String[] {"LISTENER_NODE1", "LISTENER_NODE2"}, "orcl.example", "/oh", "orcl2", "node2"));
		assertTrue(flat(1, "listener.ora").endsWith("SID_LIST_LISTENER_NODE2=(SID_LIST=(SID_DESC=(ORACLE_HOME=/oh)(SID_NAME=orcl2)))"));
		assertFalse(flat(1, "listener.ora").contains("SID_LIST_LISTENER_NODE1"));
	}

	static final String A1 = "(ADDRESS=(PROTOCOL=TCP)(HOST=node1-vip)(PORT=1521))";
	static final String A2 = "(ADDRESS=(PROTOCOL=TCP)(HOST=node2-vip)(PORT=1522))";
	/**
	 * The listener alias LISTENERS_ORCL holds node1's address in an ADDRESS_LIST.
	 */
	static final String LSNRS = "LISTENERS_ORCL.example = (ADDRESS_LIST = (ADDRESS = (PROTOCOL = TCP)(HOST = node1-vip)(PORT = 1521)))\n";
	/**
	 * An unrelated entry that must survive every edit of node2's file.
	 */
	static final String OTHER = "OTHER = (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = h)(PORT = 1521))(CONNECT_DATA = (SERVICE_NAME = o)))\n";

	/** Descriptor of an instance alias. */
	static String inst(String addr, String sid)
	{
		return "(DESCRIPTION=" + addr + "(CONNECT_DATA=(SERVER=DEDICATED)(SERVICE_NAME=orcl.example)(INSTANCE_NAME=" + sid + ")))";
	}

	@Test
	void createsAndDeletesTheDatabaseEntriesOnAllNodes() throws Exception
	{
		put(1, "tnsnames.ora", LSNRS);
		put(2, "tnsnames.ora", OTHER);
		NetworkUtilsOPS nu = ops(false, true);
		// Each node gets a load-balanced database alias over both listeners' addresses and one
		// alias per instance.
		assertTrue(nu.createNetServiceEntries("orcl.example", new String[] {"orcl1", "orcl2"},
			new String[] {"LISTENER_NODE1", "LISTENER_NODE2"}, new String[] {"LISTENERS_ORCL"}));
		for (String n : new String[] {"node1", "node2"})
		{
			assertEquals("(DESCRIPTION=(LOAD_BALANCE=yes)" + A1 + A2 + "(CONNECT_DATA=(SERVER=DEDICATED)(SERVICE_NAME=orcl.example)))",
				nu.getNetServiceNameValue(n, "orcl.example"));
			assertEquals(inst(A1, "orcl1"), nu.getNetServiceNameValue(n, "orcl1"));
			assertEquals(inst(A2, "orcl2"), nu.getNetServiceNameValue(n, "orcl2"));
		}
		// the listener alias is copied as its addresses
		assertEquals(A1, nu.getNetServiceNameValue("node2", "LISTENERS_ORCL"));
		// Entries already in node2's file stay ahead of the added ones.
		assertTrue(flat(2, "tnsnames.ora").startsWith("OTHER="));
		assertEquals(List.of(), leftovers());
		// Deleting also drops the listener alias, emptying node1's file and returning node2's to
		// just OTHER.
		assertTrue(nu.deleteNetServiceEntries("orcl.example", new String[] {"orcl1", "orcl2"}, new String[] {"LISTENERS_ORCL"}));
		assertEquals("", flat(1, "tnsnames.ora"));
		assertEquals(OTHER.replaceAll("\\s", ""), flat(2, "tnsnames.ora"));
		assertEquals(List.of(), leftovers());
	}

	@Test
	void copiesAndAddsEntriesForANode() throws Exception
	{
		put(1, "tnsnames.ora", LSNRS);
		put(2, "tnsnames.ora", OTHER);
		NetworkUtilsOPS nu = ops(false, true);
		// The instance and database aliases are first added locally on node1, then copied to
		// node2.
		assertTrue(nu.addSIDEntry(new String[] {"LISTENER_NODE1"}, "orcl.example", "orcl1", "node1-vip", true));
		assertTrue(nu.addDBNetServiceEntry("orcl.example", new String[] {"LISTENER_NODE1"}, "node1-vip", true));
		assertTrue(nu.copyNetServiceEntries(new String[] {"orcl.example"}, new String[0], "node2", false));
		assertTrue(nu.copyListenerEntries(new String[] {"LISTENERS_ORCL"}, "node2", false));
		assertEquals(inst(A1, "orcl1"), nu.getNetServiceNameValue("node2", "orcl1"));
		assertEquals("(DESCRIPTION=" + A1 + "(CONNECT_DATA=(SERVER=DEDICATED)(SERVICE_NAME=orcl.example)))", nu.getNetServiceNameValue("node2", "orcl.example"));
		assertEquals(A1, nu.getNetServiceNameValue("node2", "LISTENERS_ORCL"));
		// the address comes from node2's listener; the entry goes to every node
		assertTrue(nu.addTNSEntry("LISTENER_NODE2", "+ASM", "node2"));
		for (int n = 1; n <= 2; n++)
			assertTrue(flat(n, "tnsnames.ora").endsWith("+ASM.example=(DESCRIPTION=" + A2 + "(CONNECT_DATA=(SERVER=DEDICATED)(SERVICE_NAME=+ASM)))"));
		assertTrue(nu.deleteTNSEntry("+ASM", "node2"));
		for (int n = 1; n <= 2; n++)
			assertFalse(flat(n, "tnsnames.ora").contains("+ASM"));
		Files.delete(adm(2, "listener.ora"));
		// Without node2's listener file the entry cannot be built, so the call returns false.
		assertFalse(nu.addTNSEntry("LISTENER_NODE2", "+ASM2", "node2"));
		assertEquals(List.of(), leftovers());
		// a broken local file copies nothing
		put(1, "tnsnames.ora", "BROKEN = (DESCRIPTION = \n");
		String before = flat(2, "tnsnames.ora");
		// The call still returns true, even though node2's file is left unchanged.
		assertTrue(nu.copyNetServiceEntries(new String[] {"orcl.example"}, new String[] {"orcl1"}, "node2", false));
		assertEquals(before, flat(2, "tnsnames.ora"));
		assertEquals(List.of(), leftovers());
	}

	static final String DB1 = "orcl.example = (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = node1-vip)(PORT = 1521))"
		+ "(CONNECT_DATA = (SERVER = DEDICATED)(SERVICE_NAME = orcl.example)))\n";

	@Test
	void updateAddsAndRemovesAnInstanceWithoutClusterData() throws Exception
	{
		// node2's listener uses the host name node2 on port 1522, which lets its address be told
		// apart in the result.
		put(2, "listener.ora", "LISTENER_NODE2 = (ADDRESS = (PROTOCOL = TCP)(HOST = node2)(PORT = 1522))\n");
		for (int n = 1; n <= 2; n++)
			put(n, "tnsnames.ora", DB1);
		// Runs without cluster data, so the instance layout comes only from the files.
		NetworkUtilsOPS nu = ops(false, false);
		assertTrue(nu.updateNetServiceEntries("orcl.example", "orcl2", "orcl.example", new String[] {"LISTENER_NODE2"},
			new String[0], "node2", true, true));
		// node2 has one instance now, so the database alias gets its address on both nodes
		String a2 = "(ADDRESS=(PROTOCOL=TCP)(HOST=node2)(PORT=1522))";
		for (int n = 1; n <= 2; n++)
			assertEquals("orcl.example=(DESCRIPTION=(LOAD_BALANCE=yes)" + A1 + a2 + "(CONNECT_DATA=(SERVER=DEDICATED)(SERVICE_NAME=orcl.example)))"
				+ "orcl2.example=" + inst(a2, "orcl2"), flat(n, "tnsnames.ora"));
		assertEquals(List.of(), leftovers());
		// Removing the instance restores node1's original alias and leaves node2's file empty.
		assertTrue(nu.updateNetServiceEntries("orcl.example", "orcl2", "orcl.example", new String[] {"LISTENER_NODE2"},
			new String[0], "node2", false, true));
		assertEquals(DB1.replaceAll("\\s", ""), flat(1, "tnsnames.ora"));
		assertEquals("", flat(2, "tnsnames.ora"));
		assertEquals(List.of(), leftovers());
	}

	@Test
	void updateCopiesListenerAliasesKeepsOtherNodesAliasesAndSkipsUnfetchedFiles() throws Exception
	{
		String db2 = "orcl.example = (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = node2-vip)(PORT = 1522))"
			+ "(CONNECT_DATA = (SERVER = DEDICATED)(SERVICE_NAME = orcl.example)))\n";
		put(1, "tnsnames.ora", db2 + LSNRS);
		put(2, "tnsnames.ora", db2);
		NetworkUtilsOPS nu = ops(false, true);
		assertTrue(nu.updateNetServiceEntries("orcl.example", "orcl1", "orcl.example", new String[] {"LISTENER_NODE1"},
			new String[] {"LISTENERS_ORCL"}, "node1", true, true));
		// node2's database alias keeps its own address and appends A1. The instance alias and the
		// LISTENERS_ORCL alias are added after it.
		assertEquals("orcl.example=(DESCRIPTION=(LOAD_BALANCE=yes)" + A2 + A1 + "(CONNECT_DATA=(SERVER=DEDICATED)(SERVICE_NAME=orcl.example)))"
			+ "orcl1.example=" + inst(A1, "orcl1") + "LISTENERS_ORCL.example=" + A1, flat(2, "tnsnames.ora"));
		assertEquals(List.of(), leftovers());
		// a second instance stays on node2, so its listener alias stays
		cluster("db.orcl.example.instance.node2=orcl2, orcl3");
		String l2 = "LISTENER_ORCL2.example = (ADDRESS = (PROTOCOL = TCP)(HOST = node2)(PORT = 1522))\n";
		put(2, "tnsnames.ora", l2 + "orcl3.example = " + inst(A2, "orcl3") + "\n");
		assertTrue(nu.updateNetServiceEntries("orcl.example", "orcl3", "orcl.example", new String[] {"LISTENER_NODE2"},
			new String[0], "node2", false, true));
		assertEquals(l2.replaceAll("\\s", ""), flat(2, "tnsnames.ora"));
		// node2's file cannot be read: it is neither overwritten nor deleted
		Files.delete(adm(2, "tnsnames.ora"));
		// A dangling symlink exists as a path but cannot be read.
		Files.createSymbolicLink(adm(2, "tnsnames.ora"), d.resolve("gone"));
		for (boolean add : new boolean[] {true, false})
		{
			// The return value is not checked; only the link's survival matters here.
			nu.updateNetServiceEntries("orcl.example", "orcl3", "orcl.example", new String[] {"LISTENER_NODE2"},
				new String[0], "node2", add, true);
			assertTrue(Files.isSymbolicLink(adm(2, "tnsnames.ora")));
		}
		assertEquals(List.of(), leftovers());
	}

	static HAService[] services()
	{
		// hr runs on two instances with PRECONNECT, while crm runs on one with BASIC.
		HAService[] s = {new HAService("hr", "orcl.example", new String[] {"orcl1", "orcl2"}),
			new HAService("crm", "orcl.example", new String[] {"orcl1"})};
		s[0].setTAF(HAService.TAF_PRECONNECT);
		s[1].setTAF(HAService.TAF_BASIC);
		return s;
	}

	/** Checks the TAF aliases of services() on a node. */
	static void assertHAServices(NetworkUtilsOPS nu, String node) throws Exception
	{
		// The template takes the alias's service name, a BACKUP clause or nothing, and a METHOD.
		// Example: hr gets BACKUP=hr_PRECONNECT.example with PRECONNECT, and its backup alias
		// points back at hr.example with BASIC.
		String desc = "(DESCRIPTION=(LOAD_BALANCE=yes)" + A1 + A2 + "(CONNECT_DATA=(SERVICE_NAME=%s.example)(FAILOVER_MODE=%s"
			+ "(TYPE=SELECT)(METHOD=%s)(RETRIES=180)(DELAY=5))(SERVER=DEDICATED)))";
		assertEquals(String.format(desc, "hr", "(BACKUP=hr_PRECONNECT.example)", "PRECONNECT"), nu.getNetServiceNameValue(node, "hr"));
		assertEquals(String.format(desc, "hr_PRECONNECT", "(BACKUP=hr.example)", "BASIC"), nu.getNetServiceNameValue(node, "hr_PRECONNECT"));
		assertEquals(String.format(desc, "crm", "", "BASIC"), nu.getNetServiceNameValue(node, "crm"));
	}

	@Test
	void createsAndDeletesHAServices() throws Exception
	{
		put(2, "tnsnames.ora", OTHER);
		NetworkUtilsOPS nu = ops(false, true);
		// The services are written to every node, even though crm runs only on orcl1.
		assertTrue(nu.createHAServices(services(), "example", true));
		for (String n : new String[] {"node1", "node2"})
			assertHAServices(nu, n);
		assertTrue(flat(2, "tnsnames.ora").startsWith("OTHER="));
		assertEquals(List.of(), leftovers());
		// Removing the member services on node2 leaves node1's aliases intact.
		assertTrue(nu.deleteHAMemberServices(services(), "example", "node2"));
		assertEquals(OTHER.replaceAll("\\s", ""), flat(2, "tnsnames.ora"));
		assertHAServices(nu, "node1");
		// deleteHAServices removes the aliases from node1's file, leaving it empty.
		assertTrue(nu.deleteHAServices(services(), "example"));
		assertEquals("", flat(1, "tnsnames.ora"));
		// shared mode: one file, with each node's listener address
		put(1, "listener.ora", L1 + L2);
		NetworkUtilsOPS shared = ops(true, true);
		assertTrue(shared.createHAServices(services(), "example", true));
		// Shared mode still takes each node's address from that node's listener in the one shared
		// file.
		assertHAServices(shared, "node2");
		// a node whose listeners cannot be read is skipped
		put(2, "listener.ora", "BAD = (ADDRESS = \n");
		// The call succeeds even though node2's listener file is broken.
		assertTrue(nu.createHAServices(services(), "example", true));
		assertEquals(List.of(), leftovers());
		// After the failed read, slot 3 points back at the local listener file.
		assertEquals(adm(1, "listener.ora").toString(), nu.getFilename(3));
	}

	@Test
	void haServicesWithoutADefaultDomainOrWithTheirOwn() throws Exception
	{
		for (int n = 1; n <= 2; n++)
			put(n, "sqlnet.ora", "");
		put(2, "tnsnames.ora", OTHER);
		HAService[] s = {new HAService("hr", "orcl.example", new String[] {"orcl1", "orcl2"}),
			new HAService("crm.example.com", "orcl.example", new String[] {"orcl1"})};
		s[0].setTAF(HAService.TAF_PRECONNECT);
		NetworkUtilsOPS nu = ops(false, true);
		assertTrue(nu.createHAServices(s, "example.com", true));
		// the backup alias is copied by its service name
		assertTrue(flat(2, "tnsnames.ora").contains("hr_PRECONNECT=(DESCRIPTION="), flat(2, "tnsnames.ora"));
		// a service's own domain gets no second one
		assertTrue(nu.deleteHAMemberServices(s, "example.com", "node2"));
		// Member deletion on node2 finds the aliases again, restoring node2's file to OTHER alone.
		assertEquals(OTHER.replaceAll("\\s", ""), flat(2, "tnsnames.ora"));
		assertTrue(nu.deleteHAServices(s, "example.com"));
		assertEquals("", flat(1, "tnsnames.ora"));
	}

	@Test
	void addsLocalListenerAndDispatcherEntriesOnANode() throws Exception
	{
		NetworkUtilsOPS nu = ops(false, true);
		String[] l = {"LISTENER_NODE2"};
		// node2 has no tnsnames.ora yet: the listener slot is put back
		assertFalse(nu.deleteLocalListenerEntry(l, "orcl.example", "node2"));
		assertEquals(adm(1, "listener.ora").toString(), nu.getFilename(3));
		put(2, "tnsnames.ora", OTHER);
		// Both the local-listener alias and the dispatcher alias take node2's listener address,
		// A2.
		assertTrue(nu.addLocalListenerEntry(l, "LISTENER_ORCL2", "node2"));
		assertTrue(nu.addMtsDispatcherEntry(l, "orcl.example", "node2", false));
		String other = OTHER.replaceAll("\\s", "");
		assertEquals(other + "LISTENER_ORCL2.example=" + A2 + "orcl.example=" + A2, flat(2, "tnsnames.ora"));
		// This overload takes one listener name and removes only the LISTENER_ORCL2 alias.
		assertTrue(nu.deleteLocalListenerEntry("LISTENER_NODE2", "LISTENER_ORCL2", "node2"));
		assertEquals(other + "orcl.example=" + A2, flat(2, "tnsnames.ora"));
		// skipTnsNames writes into the local file
		assertTrue(nu.addLocalListenerEntry(l, "LISTENER_ORCL2", "node2", true));
		// The local file was empty before, so it now holds just this alias.
		assertEquals("LISTENER_ORCL2.example=" + A2, flat(1, "tnsnames.ora"));
		assertEquals(List.of(), leftovers());
		Files.delete(adm(2, "listener.ora"));
		// Without node2's listener file, all three calls return false and node2's tnsnames.ora is
		// not touched.
		assertFalse(nu.addLocalListenerEntry(l, "LISTENER_X", "node2"));
		assertFalse(nu.addMtsDispatcherEntry(l, "x", "node2", false));
		assertFalse(nu.deleteLocalListenerEntry(l, "orcl.example", "node2"));
		assertEquals(other + "orcl.example=" + A2, flat(2, "tnsnames.ora"));
	}

	@Test
	void directoryServiceOfEachNode() throws Exception
	{
		for (int n = 1; n <= 2; n++)
			put(n, "ldap.ora", "DIRECTORY_SERVERS = (ldaphost:389:636)\nDEFAULT_ADMIN_CONTEXT = \"dc=dom\"\n");
		// Only node1 holds the entries that binding and deletion read.
		put(1, "directory.ldif", "dn: cn=orcladmin\nuserPassword: welcome1\n\ndn: cn=orcl,cn=OracleContext,dc=dom\nsid: orcl\n");
		NetworkUtilsOPS nu = ops(false, true);
		assertEquals(0, nu.bindToDirSrvc("cn=orcladmin", "welcome1"));
		Files.delete(adm(1, "ldap.ora"));
		// Each node's ldap.ora is checked on its own: node1's file is gone, node2's remains.
		assertFalse(nu.isDirSrvcConfigured("node1"));
		assertTrue(nu.isDirSrvcConfigured("node2"));
		// Deleting for node1 alone fails once node1 has no ldap.ora.
		assertFalse(nu.deleteDBFromDirSrvc("orcl", "node1"));
		// This overload without a node name still removes the entry from node1's directory.ldif.
		assertTrue(nu.deleteDBFromDirSrvc("orcl"));
		assertFalse(Files.readString(adm(1, "directory.ldif")).contains("cn=orcl,"));
		assertEquals(List.of(), leftovers());
		// Slot 4 is the ldap.ora file, and it points back at the local copy afterwards.
		assertEquals(adm(1, "ldap.ora").toString(), nu.getFilename(4));
	}

	@Test
	void createsHAListeners() throws Exception
	{
		// node2's host is set to localhost, matching the listener address below.
		cluster("node.node2.host=localhost");
		put(2, "listener.ora", "LSNR = (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = localhost)(PORT = 1530))(ADDRESS = (PROTOCOL = IPC)(KEY = K)))\n");
		NetworkUtilsOPS nu = ops(false, true);
		assertTrue(nu.createHAListeners(new String[] {"LSNR"}, "node2", new String[] {"ha1", "ha2"}));
		String lsnr = "LSNR=(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=localhost)(PORT=1530))(ADDRESS=(PROTOCOL=IPC)(KEY=K)))";
		// the last HA address takes the place of the node's own host
		String ha = lsnr + "LSNR_HA=(DESCRIPTION_LIST=(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=ha1)(PORT=1521)))"
			+ "(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=ha2)(PORT=1530)))))";
		// The HA listener is named LSNR_HA. ha1 gets the default port 1521, ha2 takes port 1530
		// from LSNR's localhost address, and the IPC address is not carried over.
		assertEquals(ha, flat(2, "listener.ora"));
		// without listeners, LISTENER is made from the HA addresses; without cluster data it keeps its name
		NetworkUtilsOPS plain = ops(false, false);
		assertTrue(plain.createHAListeners(null, "node2", new String[] {"ha3"}));
		// Here the IPC address is the EXTPROC one rather than LSNR's key.
		assertEquals(ha + "LISTENER=(DESCRIPTION_LIST=(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=ha3)(PORT=1521)))"
			+ "(ADDRESS_LIST=(ADDRESS=(PROTOCOL=IPC)(KEY=EXTPROC)))))", flat(2, "listener.ora"));
		// without cluster data the node name itself is resolved
		assertTrue(assertThrows(NetAPIException.class, () -> plain.createHAListeners(new String[] {"LSNR"}, "node2", new String[] {"ha1"}))
			.getMessage().contains("node2"));
		// An empty HA list makes the call return false.
		assertFalse(nu.createHAListeners(null, "node2", new String[0]));
		assertEquals(List.of(), leftovers());
	}

	@Test
	void mainCreatesSampleServicesOnTheListedNodes() throws Exception
	{
		put(2, "tnsnames.ora", OTHER);
		// main reads the home, database name and node list from these properties. They are cleared
		// in finally so other tests do not see them.
		System.setProperty("ORACLE_HOME", home.toString());
		System.setProperty("GDBNAME", "orcl.example");
		System.setProperty("NODE_LIST", "node1, node2");
		try
		{
			NetworkUtilsOPS.main(new String[0]);
		}
		finally
		{
			System.clearProperty("ORACLE_HOME");
			System.clearProperty("GDBNAME");
			System.clearProperty("NODE_LIST");
		}
		// the tokens of NODE_LIST are trimmed, so node2 gets the services too
		String f = flat(2, "tnsnames.ora");
		// main's services appear after the existing entry in node2's file, using both nodes'
		// addresses.
		assertTrue(f.startsWith(OTHER.replaceAll("\\s", "") + "HR.JP.EXAMPLE=(DESCRIPTION=(LOAD_BALANCE=yes)" + A1 + A2), f);
		assertTrue(f.contains("KP.example=(DESCRIPTION=(LOAD_BALANCE=yes)" + A1 + A2 + "(CONNECT_DATA=(SERVICE_NAME=KP.US.EXAMPLE)(SERVER=SHARED)))"), f);
		assertTrue(f.contains("CRM_PRECONNECT.example=(DESCRIPTION="), f);
		assertEquals(List.of(), leftovers());
	}
}
