/*
 * Exercises the directory and wallet calls of NetworkUtils on one home. setUp writes a
 * listener.ora. directory() adds an ldap.ora and a directory.ldif with an admin entry, a schema
 * version and a default-context version; the tests then bind, register, look up and delete a
 * database entry and read the ldif back to check the result. Registration only works after a
 * successful bindToDirSrvc on the same object. The wallet tests write ewallet.p12 and cwallet.sso
 * under admin/orcl/wallet and read them back through secret(). main is run in a child JVM against
 * the same home.
 */
package oracle.sysman.assistants.util;

import static oracle.sysman.assistants.util.NetworkUtilsTest.admin;
import static oracle.sysman.assistants.util.NetworkUtilsTest.read;
import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Directory-service and wallet jobs of NetworkUtils, with the directory stand-in configured by the tests. */
class NetworkDirectoryTest
{
	/**
	 * This is the DN expected for a database named orcl.dom: cn takes the first label and the
	 * default admin context dc=dom follows.
	 */
	static final String DN = "cn=orcl,cn=OracleContext,dc=dom";

	@TempDir
	Path home;

	NetworkUtils nu;
	String wallet;

	@BeforeEach
	void setUp() throws Exception
	{
		// Its TCP address is what registration copies into the entry's netDescriptor.
		admin(home, "listener.ora", "LISTENER = (ADDRESS = (PROTOCOL = TCP)(HOST = dbhost)(PORT = 1521))\n");
		nu = new NetworkUtils(home.toString());
		wallet = home.resolve("admin/orcl/wallet").toString();
	}

	void directory(String schema, String context) throws Exception
	{
		// DIRECTORY_SERVER_TYPE = OID is what turns on the version checks; a file without it skips
		// them.
		admin(home, "ldap.ora", "DIRECTORY_SERVERS = (ldaphost:389:636)\nDEFAULT_ADMIN_CONTEXT = \"dc=dom\"\nDIRECTORY_SERVER_TYPE = OID\n");
		// A null schema or context leaves out that whole entry, so the missing-version errors can
		// be provoked.
		admin(home, "directory.ldif", "dn: cn=orcladmin\nuserPassword: welcome1\n\n"
			+ (schema == null ? "" : "dn: cn=schema\nBASE: " + schema + "\n\n")
			+ (context == null ? "" : "dn: cn=OracleContext, dc=dom\nversion: " + context + "\n"));
	}

	/** The secret of a wallet, read straight from its PKCS#12 file. */
	static String secret(String loc, String file, String pw, String name) throws Exception
	{
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(loc + "/" + file))
		{
			// Loads the store with the wallet password; a wrong password makes this call fail.
			ks.load(in, pw.toCharArray());
		}
		// A missing alias yields null, which is how the tests see that an entry was removed.
		if (!ks.containsAlias(name))
			return null;
		byte[] b = ks.getKey(name, pw.toCharArray()).getEncoded();
		// Drops the first byte of the encoded key and decodes the rest as UTF-8.
		return new String(b, 1, b.length - 1, StandardCharsets.UTF_8);
	}

	@Test
	void withoutDirectoryFileNothingIsConfigured() throws Exception
	{
		// Without ldap.ora, bind answers 1, lookups answer false or "", and register and the
		// version check throw.
		assertFalse(nu.isDirSrvcConfigured());
		assertFalse(nu.isAutoAuthPossible());
		assertEquals(1, nu.bindToDirSrvc("cn=orcladmin", "welcome1"));
		assertFalse(nu.isDBRegistered("orcl"));
		assertEquals("", nu.getDBDistinguishedName("orcl"));
		assertEquals("PASSWORD", nu.getDefaultDirectoryAuthentication());
		NetAPIException e = assertThrows(NetAPIException.class, () -> nu.checkCompatibleOIDVersion(null, null, null));
		assertTrue(e.getMessage().contains("no schema"), e.getMessage());
		assertThrows(NetAPIException.class, () -> nu.registerDBWithDirSrvc("LISTENER", "orcl", "orcl", "orcl", "pw", false, true));
	}

	@Test
	void bindChecksTheCredentials() throws Exception
	{
		directory("101020", "90400");
		assertTrue(nu.isDirSrvcConfigured());
		// The DN matches regardless of case ("CN=" against the stored "cn=").
		assertEquals(0, nu.bindToDirSrvc("CN=orcladmin", "welcome1"));
		// A wrong password gives 7, while an unknown or empty DN gives 6.
		assertEquals(7, nu.bindToDirSrvc("cn=orcladmin", "wrong"));
		assertEquals(6, nu.bindToDirSrvc("cn=nobody", "welcome1"));
		assertEquals(6, nu.bindToDirSrvc("", "welcome1"));
		// Binding does not switch the net config over to LDAP naming.
		assertFalse(nu.getNetConfig().netConfigUsesLDAP());
		// native authentication maps the operating-system user to an entry's uid
		assertFalse(nu.isAutoAuthPossible());
		// The uid now equals the running user, so native authentication becomes possible.
		admin(home, "directory.ldif", "dn: cn=orcladmin\nuid: " + System.getProperty("user.name") + "\n");
		assertTrue(nu.isAutoAuthPossible());
	}

	@Test
	void registersFindsAndDeletesTheDatabase() throws Exception
	{
		directory("101020", "90400");
		NetAPIException e = assertThrows(NetAPIException.class,
			() -> nu.registerDBWithDirSrvc("LISTENER", "orcl.dom", "orcl.dom", "orcl", "dbpw", false, true));
		assertTrue(e.getMessage().contains("Not bound"), e.getMessage());
		assertEquals(0, nu.bindToDirSrvc("cn=orcladmin", "welcome1"));
		// The entry gets the SID, version and password, plus a descriptor built from LISTENER's
		// address and the service name, and it is added as a member of OracleDefaultDomain.
		assertTrue(nu.registerDBWithDirSrvc("LISTENER", "orcl.dom", "orcl.dom", "orcl", "dbpw", false, true));
		String ldif = read(home, "directory.ldif");
		assertTrue(ldif.contains("dn: " + DN + "\nserviceType: DB\nglobalDBName: orcl.dom\noracleHome: " + home + "\nsid: orcl\nversion: 101020\n"
			+ "userPassword: dbpw\nnetDescriptor: (DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=dbhost)(PORT=1521))"
			+ "(CONNECT_DATA=(SERVICE_NAME=orcl.dom)))\n"), ldif);
		assertTrue(ldif.contains("dn: cn=OracleDefaultDomain,cn=OracleContext,dc=dom\nmember: " + DN + "\n"), ldif);
		assertTrue(nu.isDBRegistered("orcl.dom"));
		assertFalse(nu.isDBRegistered("orcl.other"));
		assertEquals(DN, nu.getDBDistinguishedName("orcl.dom"));
		// The DN is built even for an unregistered name: x.a.b gives cn=x plus dc=a,dc=b.
		assertEquals("cn=x,cn=OracleContext,dc=a,dc=b", nu.getDBDistinguishedName("x.a.b"));
		assertTrue(nu.deleteDBFromDirSrvc("orcl"));
		assertFalse(nu.isDBRegistered("orcl"));
		// Deleting an entry that is already gone throws rather than returning false.
		assertThrows(NetAPIException.class, () -> nu.deleteDBFromDirSrvc("orcl"));
		assertFalse(nu.getNetConfig().netConfigUsesLDAP());
	}

	@Test
	void checksSchemaAndContextVersionsAsNumbers() throws Exception
	{
		directory("101020", "90400");
		// A schema of 101020 with a context of 90400 passes.
		assertTrue(nu.checkCompatibleOIDVersion(null, null, null));
		directory("90000", "90400");
		NetAPIException e = assertThrows(NetAPIException.class, () -> nu.checkCompatibleOIDVersion(null, null, null));
		assertTrue(e.getMessage().contains("not compatible") && e.getMessage().contains("the directory has version 90000"), e.getMessage());
		// 92010 is rejected even though it sorts after 101020 as text.
		directory("92010", "90400");
		assertThrows(NetAPIException.class, () -> nu.checkCompatibleOIDVersion(null, null, null));
		// A context of 9040 fails where 90400 passes.
		directory("101020", "9040");
		assertThrows(NetAPIException.class, () -> nu.checkCompatibleOIDVersion(null, null, null));
		directory("101020", null);
		e = assertThrows(NetAPIException.class, () -> nu.checkCompatibleOIDVersion(null, null, null));
		assertTrue(e.getMessage().contains("no default context"), e.getMessage());
		// another directory type skips the version checks
		admin(home, "ldap.ora", "DIRECTORY_SERVERS = (h:389)\n");
		// Without a server type, even versions of 1 pass.
		admin(home, "directory.ldif", "dn: cn=schema\nBASE: 1\n\ndn: cn=OracleContext\nversion: 1\n");
		assertTrue(nu.checkCompatibleOIDVersion(null, null, null));
	}

	@Test
	void writesValidatesAndClearsWalletSecrets() throws Exception
	{
		// A wallet that does not exist yet reads as a wrong password rather than an error.
		assertFalse(nu.validateWalletPassword(wallet, "wpw1"));
		// With an empty DN, cwallet.sso is still written, holding an empty DN under an empty
		// password.
		nu.createWalletEntry(wallet, "wpw1", "secret", "");
		assertEquals("secret", secret(wallet, "ewallet.p12", "wpw1", "oracle.security.password"));
		assertEquals("", secret(wallet, "cwallet.sso", "", "oracle.security.dn"));
		assertTrue(nu.validateWalletPassword(wallet, "wpw1"));
		assertFalse(nu.validateWalletPassword(wallet, "bad"));
		// a wrong password leaves the existing wallet as it was
		assertThrows(NetAPIException.class, () -> nu.createWalletEntry(wallet, "bad", "other", "cn=x"));
		assertEquals("secret", secret(wallet, "ewallet.p12", "wpw1", "oracle.security.password"));
		nu.createWalletEntry(wallet, "wpw1", "s2", DN);
		assertEquals(DN, secret(wallet, "cwallet.sso", "", "oracle.security.dn"));
		// Removal clears both files' entries; a second removal, or one with a wrong password,
		// throws.
		nu.removeWalletEntry(wallet, "wpw1");
		assertNull(secret(wallet, "ewallet.p12", "wpw1", "oracle.security.password"));
		assertNull(secret(wallet, "cwallet.sso", "", "oracle.security.dn"));
		assertThrows(NetAPIException.class, () -> nu.removeWalletEntry(wallet, "wpw1"));
		assertThrows(NetAPIException.class, () -> nu.removeWalletEntry(wallet, "bad"));
		String pw = nu.getRandomPassword();
		// The password has eight characters: seven from letters, digits, + and /, then a digit.
		assertTrue(pw.matches("[A-Za-z0-9+/]{7}[0-9]"), pw);
		assertNotEquals(pw, nu.getRandomPassword());
	}

	@Test
	void regeneratesThePasswordOnlyWithTheRightWalletPassword() throws Exception
	{
		directory("101020", "90400");
		nu.bindToDirSrvc("cn=orcladmin", "welcome1");
		nu.registerDBWithDirSrvc("LISTENER", "orcl", "orcl", "orcl", "dbpw", false, true);
		nu.createWalletEntry(wallet, "wpw1", "dbpw", DN);
		// A wrong wallet password throws before the directory password is changed.
		assertThrows(NetAPIException.class, () -> nu.regeneratePassword("orcl", wallet, "bad"));
		assertTrue(read(home, "directory.ldif").contains("userPassword: dbpw\n"));
		// The new eight-character password lands in both wallet files and in the directory entry.
		nu.regeneratePassword("orcl", wallet, "wpw1");
		String pw = secret(wallet, "ewallet.p12", "wpw1", "oracle.security.password");
		assertEquals(8, pw.length());
		assertTrue(read(home, "directory.ldif").contains("userPassword: " + pw + "\n"));
		assertEquals(pw, secret(wallet, "cwallet.sso", "", "oracle.security.password"));
	}

	/** Runs NetworkUtils.main in its own JVM, as the README says, since it turns tracing on for good. */
	String runMain(String... args) throws Exception
	{
		// Uses this JVM's java executable, with the class path root that NetworkUtils was loaded
		// from.
		List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
			Path.of(NetworkUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString(),
			NetworkUtils.class.getName()));
		cmd.addAll(List.of(args));
		// Stdout and stderr go to one file inside home, so they are removed with the temp folder.
		Path out = Files.createTempFile(home, "main", ".out");
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out.toFile()).start();
		// After a timeout the process is killed, and the exit-code check below then fails the
		// test.
		if (!p.waitFor(60, TimeUnit.SECONDS))
			p.destroyForcibly();
		assertEquals(0, p.waitFor());
		return Files.readString(out);
	}

	@Test
	void mainWritesTheWalletThenUnregisters() throws Exception
	{
		directory("101020", "90400");
		// main works on a database named regtest, with its wallet under admin/regtest.
		String loc = home + "/admin/regtest/wallet";
		String out = runMain(home.toString(), "cn=orcladmin", "welcome1");
		// On the first run regtest is not registered, so main writes its wallet with DN and
		// password.
		assertTrue(out.contains("Bind return code: 0\nIsDBRegistered: false\n"), out);
		assertEquals("cn=regtest,cn=OracleContext,dc=dom", secret(loc, "ewallet.p12", "wpassword", "oracle.security.dn"));
		assertEquals("spassword", secret(loc, "ewallet.p12", "wpassword", "oracle.security.password"));
		// Appending a regtest entry makes the second run see it as registered and unregister it,
		// which also clears the wallet's DN.
		Files.writeString(home.resolve("network/admin/directory.ldif"), "\ndn: cn=regtest,cn=OracleContext,dc=dom\nsid: regtest\n",
			StandardOpenOption.APPEND);
		out = runMain(home.toString(), "cn=orcladmin", "welcome1");
		assertTrue(out.contains("IsDBRegistered: true\nUnRegistering with LDAP\n"), out);
		assertFalse(read(home, "directory.ldif").contains("regtest"));
		assertNull(secret(loc, "ewallet.p12", "wpassword", "oracle.security.dn"));
	}
}
