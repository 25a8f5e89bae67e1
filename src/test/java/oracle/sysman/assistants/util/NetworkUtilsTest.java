/*
 * Exercises NetworkUtils against listener.ora, sqlnet.ora and tnsnames.ora files written under a
 * temporary home's network/admin folder. It checks both the values its queries return and the text
 * it writes back. setUp rewrites all three files before each test, so every test starts from
 * LISTENER_ORA, a sqlnet.ora with NTS authentication and default domain dom, and a single
 * ORCL.WORLD alias, with a fresh NetworkUtils over that home. Tests change files through
 * NetworkUtils and read them back as plain text, to check that comments, layout and untouched
 * entries survive the rewrite.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import oracle.net.config.DescriptionConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Listener, tnsnames and sqlnet jobs of NetworkUtils on a test home's network/admin files. */
class NetworkUtilsTest
{
	/**
	 * Compact ADDRESS forms of the two dbhost TCP endpoints in LISTENER_ORA. The expected values
	 * show that NetworkUtils returns addresses with all spaces removed, while written files use
	 * the spaced form built from these with replace.
	 */
	static final String A1521 = "(ADDRESS=(PROTOCOL=TCP)(HOST=dbhost)(PORT=1521))";
	static final String A1522 = "(ADDRESS=(PROTOCOL=TCP)(HOST=dbhost)(PORT=1522))";
	/**
	 * Separator that NetworkUtils puts between reload commands, read from the class so the
	 * expected text follows it.
	 */
	static final String NL = NetworkUtils.NEW_LINE;

	/**
	 * JUnit supplies a new empty directory for each test, used as the Oracle home whose
	 * network/admin files are written.
	 */
	@TempDir
	Path home;

	/**
	 * Rebuilt in setUp for each test, so settings such as setRemoteListener or setFilename never
	 * carry over between tests.
	 */
	NetworkUtils nu;

	/**
	 * Covers the parsing cases the tests rely on: a DESCRIPTION_LIST listener, and an ADDRESS_LIST
	 * listener with a loopback address, an inline comment and an IP = FIRST item. It also has a
	 * single IPC address, plus SID_LIST_ and PASSWORDS_ parameters that must not be reported as
	 * listeners. The first and last comment lines let tests check that rewrites keep them.
	 */
	static final String LISTENER_ORA = String.join("\n",
		"# listeners of the test home",
		"LISTENER =",
		"  (DESCRIPTION_LIST =",
		"    (DESCRIPTION =",
		"      (ADDRESS = (PROTOCOL = TCP)(HOST = dbhost)(PORT = 1521))",
		"      (ADDRESS = (PROTOCOL = IPC)(KEY = EXTPROC))",
		"    )",
		"  )",
		"",
		"LSNR2 = (ADDRESS_LIST =",
		"    (ADDRESS = (PROTOCOL = TCP)(HOST = localhost)(PORT = 1521))  # loopback",
		"    (ADDRESS = (PROTOCOL = TCP)(HOST = dbhost)(PORT = 1522)(IP = FIRST)))",
		"IPCL = (ADDRESS = (PROTOCOL = IPC)(KEY = K))",
		"SID_LIST_LISTENER =",
		"  (SID_LIST =",
		"    (SID_DESC = (GLOBAL_DBNAME = other.dom)(ORACLE_HOME = /oh))",
		"  )",
		"PASSWORDS_LSNR2 = (secret)",
		"# end");

	/**
	 * Creates the folders first so the file can be written into a fresh temp home, and returns the
	 * absolute path so a test can hand it to setFilename.
	 */
	static String admin(Path home, String file, String text) throws Exception
	{
		Path p = home.resolve("network/admin/" + file);
		Files.createDirectories(p.getParent());
		Files.writeString(p, text);
		return p.toString();
	}

	static String read(Path home, String file) throws Exception
	{
		return Files.readString(home.resolve("network/admin/" + file));
	}

	@BeforeEach
	void setUp() throws Exception
	{
		admin(home, "listener.ora", LISTENER_ORA);
		admin(home, "sqlnet.ora", "# profile\nSQLNET.AUTHENTICATION_SERVICES = (NTS)\nnames.default_domain = dom\n");
		admin(home, "tnsnames.ora", "# aliases\nORCL.WORLD = (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = old)(PORT = 1521))"
			+ "(CONNECT_DATA = (SERVICE_NAME = orcl.dom)))\n");
		nu = new NetworkUtils(home.toString());
	}

	@Test
	void listsListenersNotTheirParameters() throws Exception
	{
		// SID_LIST_LISTENER and PASSWORDS_LSNR2 are expected to be skipped, with names in file
		// order. The one-argument form keeps only listeners that have a SID_DESC carrying the
		// given value, here ORACLE_HOME /oh.
		assertArrayEquals(new String[] {"LISTENER", "LSNR2", "IPCL"}, nu.getListeners());
		assertArrayEquals(new String[] {"LISTENER"}, nu.getListeners("/oh"));
		String other = admin(home, "other.ora", "L9 = (ADDRESS = (PROTOCOL = IPC)(KEY = X))\n");
		// Index 3 selects the file that getListeners reads, so after this call the listener names
		// come from other.ora alone.
		nu.setFilename(3, other);
		assertEquals(other, nu.getFilename(3));
		assertArrayEquals(new String[] {"L9"}, nu.getListeners());
		// Cutting other.ora short leaves an unclosed parenthesis. Reading it is expected to throw
		// NetAPIException, while addSidToListener reports the same failure as false.
		admin(home, "other.ora", "L9 = (ADDRESS = \n");
		assertThrows(NetAPIException.class, () -> nu.getListeners());
		assertFalse(nu.addSidToListener("L9", "g", "/oh", "s"));
	}

	@Test
	void addsFindsAndRemovesSidDescs() throws Exception
	{
		String orcl = "(SID_DESC=(GLOBAL_DBNAME=orcl.dom)(ORACLE_HOME=/oh)(SID_NAME=orcl))";
		// LISTENER already has a SID_LIST, which gets a second SID_DESC. LSNR2 has none, so a new
		// SID_LIST_LSNR2 parameter is written for it.
		assertTrue(nu.addSidToListener("LISTENER", "orcl.dom", "/oh", "orcl"));
		assertTrue(nu.addSidToListener("LSNR2", "x.dom", "/oh", "x"));
		// the first SID_DESC has no SID_NAME; the search goes on past it
		assertEquals(orcl, nu.getSID_DESC("LISTENER", "orcl"));
		assertNull(nu.getSID_DESC("LISTENER", "nope"));
		// Two entries: the original other.dom SID_DESC and the new orcl one.
		assertEquals(2, nu.getSID_DESCs("LISTENER").length);
		assertArrayEquals(new String[] {"LISTENER"}, nu.getListeners("orcl.dom"));
		// The rewrite must keep the header comment, the original layout of LISTENER, the inline #
		// loopback comment and the final # end line.
		String file = read(home, "listener.ora");
		assertTrue(file.startsWith("# listeners of the test home\nLISTENER =\n  (DESCRIPTION_LIST =\n"), file);
		assertTrue(file.contains("# loopback") && file.contains("\n# end\n"), file);
		assertTrue(file.contains("SID_LIST_LSNR2 =\n  (SID_LIST =\n    (SID_DESC = (GLOBAL_DBNAME = x.dom)(ORACLE_HOME = /oh)(SID_NAME = x))\n  )"), file);
		// a new listener name gets a SID_LIST only
		assertTrue(nu.addSidToListener("NEWL", "n", "/oh", "n"));
		// NEWL does not show up because only a SID_LIST_NEWL parameter exists for it, and
		// SID_LIST_ parameters are not listeners.
		assertArrayEquals(new String[] {"LISTENER", "LSNR2", "IPCL"}, nu.getListeners());
		// Deleting by the full compact SID_DESC text leaves only the other.dom entry.
		assertTrue(nu.deleteSidFromListener("LISTENER", orcl));
		assertArrayEquals(new String[] {"(SID_DESC=(GLOBAL_DBNAME=other.dom)(ORACLE_HOME=/oh))"}, nu.getSID_DESCs("LISTENER"));
		// Deleting by global name alone also works. Removing the last SID_DESC of LSNR2 drops the
		// whole SID_LIST_LSNR2 parameter.
		assertTrue(nu.deleteSidFromListener("LSNR2", "x.dom"));
		assertFalse(read(home, "listener.ora").contains("SID_LIST_LSNR2"));
	}

	@Test
	void readsItemsOfSidDescText()
	{
		// Item names match without regard to case, and values are trimmed. Unclosed text, an
		// element that is not a SID_DESC, and empty text all give null.
		assertEquals("orcl", NetworkUtils.getValueFromSID_DESC("(SID_DESC=(GLOBAL_DBNAME=g)(SID_NAME= orcl ))", "sid_name"));
		assertNull(NetworkUtils.getValueFromSID_DESC("(SID_DESC=(SID_NAME=orcl", "SID_NAME"));
		assertNull(NetworkUtils.getValueFromSID_DESC("(ADDRESS=(SID_NAME=orcl))", "SID_NAME"));
		assertNull(NetworkUtils.getValueFromSID_DESC("", "SID_NAME"));
	}

	@Test
	void picksLocalListenerAddresses() throws Exception
	{
		// TCP on 1521 needs no LOCAL_LISTENER unless the listener is remote
		assertNull(nu.getLocalListenerAddress("LISTENER"));
		// The result is null when no listener in the array needs a LOCAL_LISTENER address, and the
		// unknown name adds nothing.
		assertNull(nu.getLocalListenerAddresses(new String[] {"LISTENER", "NOSUCH"}));
		assertFalse(nu.needLocalListener(new String[] {"LISTENER"}));
		// the loopback address is skipped and IP=FIRST dropped
		assertEquals(A1522, nu.getLocalListenerAddress("LSNR2"));
		// Addresses are gathered in array order: LISTENER contributes none, LSNR2 its 1522
		// address, and IPCL its IPC address in compact form.
		assertArrayEquals(new String[] {A1522, "(ADDRESS=(PROTOCOL=IPC)(KEY=K))"},
			nu.getLocalListenerAddresses(new String[] {"LISTENER", "LSNR2", "IPCL"}));
		// One listener with a non-default address is enough to need LOCAL_LISTENER.
		assertTrue(nu.needLocalListener(new String[] {"LISTENER", "LSNR2"}));
		// Once the listener is marked remote, even the default 1521 TCP address of LISTENER is
		// returned.
		nu.setRemoteListener(true);
		assertEquals(A1521, nu.getLocalListenerAddress("LISTENER"));
		// IPCL has no TCP port, so the answer comes from LSNR2 (1522) rather than the later
		// LISTENER (1521). With IPCL alone there is no port.
		assertEquals("1522", nu.getPortNum(new String[] {"IPCL", "LSNR2", "LISTENER"}));
		assertEquals("dbhost", nu.getHostName(new String[] {"LISTENER"}));
		assertNull(nu.getPortNum(new String[] {"IPCL"}));
	}

	@Test
	void addsAndDeletesAliases() throws Exception
	{
		// The alias is written as orcl.dom, yet the plain name orcl finds it. Names are therefore
		// expected to get the sqlnet default domain dom before lookup.
		assertTrue(nu.addTNSEntry(new String[] {"LISTENER", "LSNR2"}, null, "orcl", "orcl.dom", null, true));
		String desc = "(DESCRIPTION=" + A1521 + A1522 + "(CONNECT_DATA=(SERVER=DEDICATED)(SERVICE_NAME=orcl.dom)))";
		assertEquals(desc, nu.getNetServiceNameValue("orcl"));
		// orcl.x resolves to the same entry because an existing domain part is replaced by dom.
		// Its single DESCRIPTION holds both listener addresses.
		Vector eps = nu.getNetServiceEndPoints("orcl.x");
		assertEquals(2, ((DescriptionConfig) eps.elementAt(0)).children.size());
		// The short form with false writes a SHARED server entry with service name sales.
		assertTrue(nu.addTNSEntry("IPCL", "sales", false));
		// With a SID and no service name, CONNECT_DATA carries SID=s2 ahead of SERVER=DEDICATED.
		assertTrue(nu.addTNSEntry(new String[] {"LSNR2"}, null, "s2", null, "s2", true));
		assertEquals("(DESCRIPTION=" + A1522 + "(CONNECT_DATA=(SID=s2)(SERVER=DEDICATED)))", nu.getNetServiceNameValue("s2"));
		// An unknown listener makes the call return false, and the file check below shows no entry
		// was written.
		assertFalse(nu.addTNSEntry("NOSUCH", "none"));
		String file = read(home, "tnsnames.ora");
		assertTrue(file.startsWith("# aliases\nORCL.WORLD = "), file);
		// New entries use the spaced, indented layout, with the alias on its own line after the
		// existing ORCL.WORLD entry.
		assertTrue(file.contains("\norcl.dom =\n  (DESCRIPTION =\n    " + A1521.replace("=", " = ")), file);
		assertTrue(file.contains("(CONNECT_DATA = (SERVER = SHARED)(SERVICE_NAME = sales))"), file);
		assertFalse(file.contains("none"), file);
		// LOCAL_LISTENER alias: every listener contributes, in one ADDRESS_LIST
		assertTrue(nu.addLocalListenerEntry(new String[] {"LISTENER", "LSNR2"}, "LISTENER_ORCL"));
		assertEquals("(ADDRESS_LIST=" + A1521 + A1522 + ")", nu.getNetServiceNameValue("LISTENER_ORCL"));
		assertFalse(nu.addLocalListenerEntry(new String[] {"LISTENER"}, "LISTENER_X"));
		// Both the foreign-domain and the bare form of the name are expected to return true, and
		// afterwards no sales entry remains.
		assertTrue(nu.deleteTNSEntry("sales.other"));
		assertTrue(nu.deleteTNSEntry("sales"));
		assertFalse(read(home, "tnsnames.ora").contains("sales"));
		// the aliases found for the service go under their own names; missing names are no error
		assertTrue(nu.deleteNetServiceEntries("orcl.dom", new String[0], new String[] {"gone"}));
		file = read(home, "tnsnames.ora");
		// ORCL.WORLD and orcl.dom both served orcl.dom and are gone. s2.dom and LISTENER_ORCL.dom
		// remain, showing that written aliases carry the default domain.
		assertFalse(file.contains("ORCL.WORLD") || file.contains("orcl.dom ="), file);
		assertTrue(file.contains("s2.dom =") && file.contains("LISTENER_ORCL.dom ="), file);
		// Listing s2 in the first array removes its alias even though no entry serves the service
		// name none.
		assertTrue(nu.deleteNetServiceEntries("none", new String[] {"s2"}, new String[0]));
		assertFalse(read(home, "tnsnames.ora").contains("s2"));
		// Looking up a removed alias throws NetAPIException instead of returning null.
		assertThrows(NetAPIException.class, () -> nu.getNetServiceEndPoints("gone"));
	}

	@Test
	void namesAndConnectStrings() throws Exception
	{
		// sales.old becomes sales.dom: the old domain part is swapped for sqlnet's dom, and null
		// passes through unchanged.
		assertEquals("sales.dom", nu.appendDefaultDomain("sales.old"));
		assertNull(nu.appendDefaultDomain(null));
		assertTrue(nu.getDefaultConnectString("svc").endsWith("(PORT=1521))(CONNECT_DATA=(SERVER=DEDICATED)(SERVICE_NAME=svc)))"));
		// Entry names are upper-cased and prefixed. The HA name trims its argument, keeps its
		// case, and falls back to LISTENER_HA when the argument is empty.
		assertEquals("LISTENER_L1", NetworkUtils.getLocalListenerEntryName("l1"));
		assertEquals("LISTENERS_L1", NetworkUtils.getListenerEntryName("l1"));
		assertEquals("n1_HA", NetworkUtils.getHAListenerEntryName("n1 "));
		assertEquals("LISTENER_HA", NetworkUtils.getHAListenerEntryName(""));
		// Without sqlnet.ora there is no default domain, so the old domain is stripped and nothing
		// is added.
		Files.delete(home.resolve("network/admin/sqlnet.ora"));
		assertEquals("sales", nu.appendDefaultDomain("sales.old"));
	}

	@Test
	void readsSqlnetParameters() throws Exception
	{
		assertEquals("(NTS)", nu.getSQLNetAuthenticationServices());
		// A file holding only a comment gives null. An unbalanced file makes both sqlnet readers
		// throw NetAPIException.
		admin(home, "sqlnet.ora", "# none\n");
		assertNull(nu.getSQLNetAuthenticationServices());
		admin(home, "sqlnet.ora", "SQLNET.X = (A = \n");
		assertThrows(NetAPIException.class, () -> nu.getSQLNetAuthenticationServices());
		assertThrows(NetAPIException.class, () -> nu.appendDefaultDomain("a"));
	}

	@Test
	void readsProtocolsInTheirOrder() throws Exception
	{
		// The result is null until network/tools/NetProperties exists.
		assertNull(nu.getProtocols());
		Path p = home.resolve("network/tools/NetProperties");
		Files.createDirectories(p.getParent());
		// Expected result: IPC and NMP first, in the order named by the p1 and P2 keys, then TCP.
		// TCPS=no is left out, and so is SPX from p3, which has no yes entry.
		Files.writeString(p, "TCP=yes\nIPC=YES\nTCPS=no\nNMP=yes\np1=IPC\nP2=NMP\np3=SPX\n");
		assertEquals(java.util.List.of("IPC", "NMP", "TCP"), nu.getProtocols());
	}

	@Test
	void buildsReloadCommandsWithPasswords() throws Exception
	{
		// The password from PASSWORDS_LSNR2 is set once, ahead of that listener's reload. The null
		// element is skipped, array order is kept, and LISTENER, which has no password, gets only
		// its reload.
		assertEquals("set password secret" + NL + "reload LSNR2" + NL + "reload LISTENER" + NL,
			nu.getListenerReloadCommand(new String[] {"LSNR2", null, "LISTENER"}));
		assertEquals("secret", nu.getPassword("LSNR2"));
		assertNull(nu.getPassword("LISTENER"));
	}
}
