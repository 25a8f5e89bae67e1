/*
 * Checks that CommonAttributes derives database names, folders, variables and passwords from a
 * global name and a home under a temporary directory. setUp builds a CommonAttributes around a
 * fresh InitParamAttributes, reads the base before any name is set, then sets the global name and
 * SID that most assertions use. The global name "warehouse01.sales.example" gives an
 * eight-character database name "warehous", while the unique name and the folders keep
 * "warehouse01". Some tests change shared state, such as the static SYSDBA_USER_NAME, and depend
 * on initPasswords putting it back.
 */
package oracle.sysman.assistants.util.attributes;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonAttributesTest
{
	static final String S = CommonAttributes.FILE_SEPARATOR;

	@TempDir
	Path d;

	InitParamAttributes ipa;
	CommonAttributes ca;
	String home, base;

	@BeforeEach
	void setUp()
	{
		home = d.resolve("home").toString();
		ipa = new InitParamAttributes();
		ca = new CommonAttributes(home, ipa);
		base = ca.getOracleBase();
		ca.setGDBName("warehouse01.sales.example");
		ca.setSID("wh1");
	}

	@Test
	void stateIdentityAndInitialize() throws Exception
	{
		assertEquals("wh1", ca.getSID());
		// The first label is cut to eight characters for the database name, but the unique name
		// keeps all of "warehouse01".
		assertEquals("warehous", ca.getDBName());
		assertEquals("warehouse01", ca.getDBUniqueName());
		assertEquals("sales.example", ca.getDBDomain());
		assertEquals("warehous.sales.example", ca.getGDBName());
		assertEquals("warehouse01.sales.example", ca.getGlobalDBUniqueName());
		assertEquals("warehous.sales.example", ca.getDBServiceName());
		assertEquals(home, ca.getOracleHome());
		assertEquals(home, ca.getOracleHomeObject().getHome());
		ca.addVariable("EXTRA", "x");
		ca.setPassword("SCOTT", "tiger");
		ca.setEMCompletionMessage("done");
		ca.setEMAgentHome("/agent");
		// initialize drops added variables, passwords and the EM completion message. The EM agent
		// home and the name-derived variables survive it.
		ca.initialize();
		assertEquals("warehous/warehouse01/wh1", ca.replaceVariables("{DB_NAME}/{DB_UNIQUE_NAME}/{SID}"));
		assertNull(ca.getVariable("EXTRA"));
		assertNull(ca.getPassword("SCOTT"));
		assertNull(ca.getEMCompletionMessage());
		assertEquals("/agent", ca.getEMAgentHome());
		String home2 = d.resolve("home2").toString();
		ca.setOracleHome(home2);
		assertEquals(home2, ca.replaceVariables("{ORACLE_HOME}"));
		assertEquals(home2 + S + "dbs" + S, ca.getDbsFolder());
		// The expected base depends on the environment: ORACLE_BASE when it is set and not empty,
		// otherwise the new home.
		String envBase = System.getenv("ORACLE_BASE");
		String base2 = envBase == null || envBase.isEmpty() ? home2 : envBase;
		assertEquals(base2, ca.getOracleBase());
		assertEquals(base2, ca.replaceVariables("{ORACLE_BASE}"));
	}

	@Test
	void variablesAreReplacedAndTheBuiltInOnesProtected() throws Exception
	{
		ca.addVariable("MY", "one");
		// A second add under the same name replaces the value, so MY still counts once toward the
		// expected six.
		ca.addVariable("MY", "two");
		// Adds under built-in names are expected to be ignored, so "evil" never shows up in the
		// replacement at 223.
		for (String name : new String[] { "ORACLE_BASE", "ORACLE_HOME", "DB_NAME", "DB_UNIQUE_NAME", "SID" })
			ca.addVariable(name, "evil");
		// setVariable on a name that is not known is expected to add nothing.
		ca.setVariable("UNKNOWN", "x");
		assertEquals(6, ca.getVariables().size());
		assertEquals(base + "/two/warehous/wh1", ca.replaceVariables("{ORACLE_BASE}/{MY}/{DB_NAME}/{SID}"));
		assertEquals("plain", ca.replaceVariables("plain"));
		assertNull(ca.replaceVariables(null));
		assertEquals("{SID}", CommonAttributes.getVariableWithMarkers("SID"));
		assertTrue(ca.isValidVariableFormat("{a}{b}"));
		// Braces must pair up without nesting. A nested pair, a close with no open, and an open
		// with no close all fail the check and make replaceVariables throw.
		for (String bad : new String[] { "{a{b}}", "a}", "{a" })
		{
			assertFalse(ca.isValidVariableFormat(bad));
			assertThrows(VariableFormatException.class, () -> ca.replaceVariables(bad));
		}
		// An unknown name throws, and the message carries the missing name.
		Exception e = assertThrows(VariableNotFoundException.class, () -> ca.replaceVariables("x{NOPE}"));
		assertTrue(e.getMessage().contains("NOPE"));
		// Lookup is case-sensitive, so lowercase "sid" is unknown.
		assertThrows(VariableNotFoundException.class, () -> ca.replaceVariables("{sid}"));
	}

	@Test
	void folderNamesAndTheirVariableForms() throws Exception
	{
		// The folders are built from the unique name "warehouse01", not from the truncated
		// database name.
		String admin = base + S + "admin" + S + "warehouse01" + S;
		String oradata = base + S + "oradata" + S + "warehouse01" + S;
		assertEquals(admin + "create", ca.getLoggingFolder());
		assertEquals(admin + "hdump", ca.getHADumpFolder());
		assertEquals(admin.substring(0, admin.length() - 1), ca.getAdminFolder());
		String[][] pairs = {
			{ ca.getBDumpFolder(), ca.getBDumpFolderInVars(), admin + "bdump" },
			{ ca.getUDumpFolder(), ca.getUDumpFolderInVars(), admin + "udump" },
			{ ca.getCDumpFolder(), ca.getCDumpFolderInVars(), admin + "cdump" },
			{ ca.getWalletFolder(), ca.getWalletFolderInVars(), admin + "wallet" },
			{ ca.getOFAPFileLocation(), ca.getOFAPFileLocationInVars(), admin + "pfile" },
			{ ca.getArchiveFolder(), CommonAttributes.getArchiveFolderInVars(), oradata + "archive" },
			{ ca.getDatafileFolder(), ca.getDatafileFolderInVars(), oradata },
			{ oradata, CommonAttributes.getRedoLogFolderInVars(), oradata },
			{ base + S + "oradata" + S, ca.getOradataFolderInVars(), base + S + "oradata" + S },
			{ base + S + "oradata", ca.getDatabaseAreaInVars(), base + S + "oradata" },
			{ base + S + "flash_recovery_area", ca.getRecoveryAreaInVars(), base + S + "flash_recovery_area" } };
		// Each row holds the real path, its variable form and the expected path. The variable form
		// must start with {ORACLE_BASE} and expand back to the same path.
		for (String[] p : pairs)
		{
			assertEquals(p[2], p[0]);
			assertTrue(p[1].startsWith("{ORACLE_BASE}"), p[1]);
			assertEquals(p[2], ca.replaceVariables(p[1]));
		}
	}

	@Test
	void passwordsAndThePasswordFile()
	{
		assertEquals("change_on_install", ca.getPassword("SYS"));
		assertEquals("manager", ca.getPassword("SYSTEM"));
		ca.setPassword("SCOTT", "tiger");
		ca.clearPassword("SYSTEM");
		assertNull(ca.getPassword("SYSTEM"));
		assertEquals("tiger", ca.getPassword("SCOTT"));
		ca.setOsServiceUserName("svc");
		// clearAllPasswords also clears the OS service user name.
		ca.clearAllPasswords();
		assertNull(ca.getPassword("SYS"));
		assertNull(ca.getOsServiceUserName());
		// SYSDBA_USER_NAME is static and shared, and initPasswords is expected to reset it to
		// "SYS" and restore only the default passwords.
		CommonAttributes.SYSDBA_USER_NAME = "OTHER";
		ca.initPasswords();
		assertEquals("SYS", CommonAttributes.SYSDBA_USER_NAME);
		assertEquals("manager", ca.getPassword("SYSTEM"));
		assertNull(ca.getPassword("SCOTT"));

		// The password file is "orapw" plus the SID in the home's dbs folder. In cluster mode,
		// checked next, it uses the database name instead.
		assertEquals(home + S + "dbs" + S + "orapwwh1", ca.getPasswordFile());
		ca.setOPS(true);
		assertTrue(ca.isOPS());
		assertEquals(home + S + "dbs" + S + "orapwwarehous", ca.getPasswordFile());
		// A path set explicitly replaces the derived one.
		ca.setPasswordFile("/x/orapw");
		assertEquals("/x/orapw", ca.getPasswordFile());
	}

	@Test
	void xdbDispatcherInTemplateForm()
	{
		// "orcl" differs from the current SID wh1, so the service part is expected to become
		// {SID}XDB whatever the SID is. A dispatcher with no service stays as it is.
		assertEquals("(PROTOCOL=TCP) (SERVICE={SID}XDB)", ca.getXDBDispatcherInVars("(PROTOCOL=TCP) (SERVICE=orclXDB)"));
		assertEquals("(PROTOCOL=TCP)", ca.getXDBDispatcherInVars("(PROTOCOL=TCP)"));
	}
}
