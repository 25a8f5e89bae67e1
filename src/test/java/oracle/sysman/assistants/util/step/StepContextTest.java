/*
 * Tests StepContext settings that come from files under the home. setUp writes a listener.ora with
 * two listeners before each context is built, and other tests add ldap.ora, directory.ldif or a
 * bin/rawutl script. The tests check how the chosen listeners drive the LOCAL_LISTENER init
 * parameter, how directory binds and registration depend on a configured directory, and what
 * reinitialize resets. They also cover raw-device size checks feeding setMaxSize and where the
 * temp tablespace comes from.
 */
package oracle.sysman.assistants.util.step;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.sysman.assistants.util.attributes.InitParamAttributes;

class StepContextTest
{
	@TempDir
	File home;
	TestContext ctx;

	@BeforeEach
	void setUp() throws Exception
	{
		File admin = new File(home, "network/admin");
		admin.mkdirs();
		Files.writeString(new File(admin, "listener.ora").toPath(),
				"LISTENER = (ADDRESS = (PROTOCOL = TCP)(HOST = dbhost)(PORT = 1521))\n"
						+ "L2 = (ADDRESS = (PROTOCOL = TCP)(HOST = dbhost)(PORT = 1522))\n");
		ctx = new TestContext(home);
	}

	boolean localListener()
	{
		return ctx.getInitParamAttributes().getDBParameter(InitParamAttributes.LOCAL_LISTENER).isInclude();
	}

	@Test
	void listenersToUpdateSetTheLocalListenerFlag()
	{
		// The default list is every listener in listener.ora, in file order.
		assertEquals(List.of("LISTENER", "L2"), List.of(ctx.getListenersToUpdate()));
		assertTrue(localListener());
		ctx.setListenersToUpdate(new String[] { "LISTENER" });
		// With only LISTENER the parameter is left out; with both it is in, and with none it is
		// out again.
		assertFalse(localListener());
		ctx.setListenersToUpdate(new String[] { "L2" });
		// The no-argument call brings the flag back on after a list holding L2 alone.
		ctx.setListenersToUpdate();
		assertTrue(localListener());
		ctx.setListenersToUpdate(null);
		assertEquals(0, ctx.getListenersToUpdate().length);
		assertFalse(localListener());
	}

	@Test
	void withoutADirectoryNoBindIsNeeded()
	{
		assertFalse(ctx.isDirServiceInstalled());
		assertFalse(ctx.areCredentialsReqd());
		assertTrue(ctx.doDirServiceBind());
		ctx.setDSRegistration(true);
		// Without a directory, the registration choice is not kept.
		assertFalse(ctx.isDSRegistrationSelected());
		assertTrue(ctx.messages.isEmpty());
	}

	@Test
	void directoryBindTakesTheUsersCredentials() throws Exception
	{
		File admin = new File(home, "network/admin");
		Files.writeString(new File(admin, "ldap.ora").toPath(), "DIRECTORY_SERVERS = (ldaphost:389)\n");
		Files.writeString(new File(admin, "directory.ldif").toPath(), "dn: cn=admin\nuserPassword: secret\n\n");
		// Rebuilt so the new files are read; the context from setUp was made before they existed.
		ctx = new TestContext(home);
		assertTrue(ctx.isDirServiceInstalled() && ctx.areCredentialsReqd());
		ctx.setDSRegistration(true);
		assertTrue(ctx.isDSRegistrationSelected());
		assertFalse(ctx.doDirServiceBind());
		ctx.setDirServiceUserName("cn=admin");
		ctx.setDirServicePassword("wrong");
		assertFalse(ctx.doDirServiceBind());
		ctx.setDirServicePassword("secret");
		assertTrue(ctx.doDirServiceBind());
		// Three bind attempts leave exactly these two messages, and the last bind still returns
		// true.
		assertEquals(List.of("The directory service rejected the user name or password.",
				"The directory user has not enough access rights."), ctx.messages);
	}

	@Test
	void reinitializeResetsTheOperationListenersAndDirectoryFlags()
	{
		ctx.setContextOperation(StepContext.MODIFY);
		ctx.setListenersToUpdate(new String[] { "L2" });
		ctx.setDSRegistered(true);
		ctx.setRegenerateSecretPassword(true);
		ctx.reinitialize();
		assertEquals(StepContext.ADD, ctx.getContextOperation());
		assertEquals(List.of("LISTENER", "L2"), List.of(ctx.getListenersToUpdate()));
		assertFalse(ctx.isDSRegistered() || ctx.isRegenerateSecretPassword());
	}

	@Test
	void rawDeviceSizeIsCheckedAndSavedForSetMaxSize() throws Exception
	{
		File rawutl = new File(home, "bin/rawutl");
		rawutl.getParentFile().mkdirs();
		// The script answers with the byte count of its second argument.
		Files.writeString(rawutl.toPath(), "#!/bin/sh\nwc -c < \"$2\"\n");
		rawutl.setExecutable(true);
		File dev = new File(home, "raw1");
		Files.write(dev.toPath(), new byte[3 * 1024 + 100]);
		// 3*1024+100 = 3172 bytes are reported as 3K with the remainder dropped, so a need of 4K
		// fails.
		assertFalse(ctx.validateRawDeviceSize(dev.getPath(), 4, (short) 2));
		assertEquals(List.of("The raw device " + dev + " holds 3K, but 4K is required."), ctx.messages);
		// A missing device also fails and adds a second message.
		assertFalse(ctx.validateRawDeviceSize(home + "/none", 1, (short) 2));
		assertEquals(2, ctx.messages.size());
		assertTrue(ctx.validateRawDeviceSize(dev.getPath(), 3, (short) 2));

		ctx.sql = RunModeTest.scriptWriter(ctx);
		// The first array holds datafiles and the second tempfiles. The raw device gets a MAXSIZE
		// of the 3K measured above, and the plain files get AUTOEXTEND OFF.
		ctx.setMaxSize(new String[] { dev.getPath(), "/u/d.dbf" }, new String[] { "/u/t.dbf" });
		assertEquals("ALTER DATABASE DATAFILE '" + dev + "' AUTOEXTEND ON MAXSIZE 3K;\n"
				+ "ALTER DATABASE DATAFILE '/u/d.dbf' AUTOEXTEND OFF;\n"
				+ "ALTER DATABASE TEMPFILE '/u/t.dbf' AUTOEXTEND OFF;\n", RunModeTest.read(new File(home, "s.sql")));
	}

	@Test
	void tempTablespaceComesFromStorageOutsideModify()
	{
		ctx.getStorageAtributes().setATempTablespace("TEMP");
		assertEquals("TEMP", ctx.getATempTablespace());
		ctx.setContextOperation(StepContext.MODIFY);
		// In MODIFY the storage value is not used.
		assertNull(ctx.getATempTablespace());
	}
}
