/*
 * Runs NetworkUpdateStep against a temp home holding a listener.ora, a sqlnet.ora that gives the
 * default domain world, and a sysman/config folder. The tests check the tnsnames.ora alias and the
 * credentials properties the step adds and removes. The ORACLE_HOME system property points at that
 * home for each test and is cleared afterwards. The failure and main tests check the manual-update
 * messages, the latter by answering main's modal dialogs from the event thread.
 */
package oracle.sysman.assistants.util.step.network;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.TestContext;

class NetworkUpdateStepTest
{
	@TempDir
	File home;
	TestContext ctx;
	File tns;
	File creds;

	@BeforeEach
	void setUp() throws Exception
	{
		File admin = new File(home, "network/admin");
		admin.mkdirs();
		new File(home, "sysman/config").mkdirs();
		Files.writeString(new File(admin, "listener.ora").toPath(),
				"LISTENER =\n  (DESCRIPTION =\n    (ADDRESS = (PROTOCOL = TCP)(HOST = dbhost)(PORT = 1521))\n  )\n");
		Files.writeString(new File(admin, "sqlnet.ora").toPath(), "NAMES.DEFAULT_DOMAIN = world\n");
		tns = new File(admin, "tnsnames.ora");
		creds = new File(home, "sysman/config/dbCredentials.properties");
		// Set before the context is built; tearDown clears it.
		System.setProperty("ORACLE_HOME", home.getPath());
		ctx = new TestContext(home);
		// With the domain world from sqlnet.ora, this name gives the alias orcl.world checked
		// below.
		ctx.getCommonAttributes().setGDBName("orcl.example.com");
	}

	@AfterEach
	void tearDown()
	{
		System.clearProperty("ORACLE_HOME");
	}

	@Test
	void addsAndDeletesTheAliasAndItsCredentials() throws Exception
	{
		NetworkUpdateStep step = new NetworkUpdateStep();
		step.execute(ctx);
		assertTrue(step.done());
		String entry = ctx.getNetworkUtil().getNetServiceNameValue("orcl.world");
		// The alias points at the listener host and asks for a dedicated server.
		assertTrue(entry.contains("dbhost") && entry.toUpperCase().contains("DEDICATED"), entry);
		// The credentials file gets a role entry keyed by the alias.
		assertEquals("Normal", credentials().getProperty("orcl.world.role"));

		// The same step object in DELETE removes both the alias and its credential.
		ctx.setContextOperation(StepContext.DELETE);
		step.execute(ctx);
		assertFalse(Files.readString(tns.toPath()).toLowerCase().contains("orcl.world"));
		assertNull(credentials().getProperty("orcl.world.role"));
		assertTrue(ctx.messages.isEmpty());
	}

	@Test
	void cancelDeletesTheAliasOnlyWhenListenersAreConfigured() throws Exception
	{
		NetworkUpdateStep step = new NetworkUpdateStep();
		step.execute(ctx);
		ctx.setListenersToUpdate(new String[0]);
		// With no listeners to update, cancel keeps the alias; with LISTENER it removes it.
		step.cancel(ctx);
		assertTrue(Files.readString(tns.toPath()).toLowerCase().contains("orcl.world"));
		ctx.setListenersToUpdate(new String[] { "LISTENER" });
		step.cancel(ctx);
		assertFalse(Files.readString(tns.toPath()).toLowerCase().contains("orcl.world"));
	}

	@Test
	void failedUpdateShowsTheManualUpdateMessage() throws Exception
	{
		NetworkUpdateStep step = new NetworkUpdateStep();
		step.execute(ctx);
		assertTrue(step.done());
		// a later failed run of the same step is not done
		Files.delete(creds.toPath());
		// A directory in place of the properties file makes the credential write fail.
		creds.mkdirs();
		step.execute(ctx);
		assertFalse(step.done());
		assertEquals(1, ctx.messages.size());
		String msg = ctx.messages.get(0);
		// The message names tnsnames.ora and the database, and ends with the listener from
		// listener.ora.
		assertTrue(msg.startsWith("Update the network files by hand: ") && msg.contains(tns.getPath())
				&& msg.contains("database orcl,") && msg.endsWith("  LISTENER"), msg);
	}

	@Test
	void mainShowsTheManualReloadAndUpdateMessages() throws Exception
	{
		Thread main = new Thread(() -> {
			try
			{
				NetworkUpdateStep.main(new String[0]);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		main.start();
		List<String> shown = new ArrayList<>();
		List<Window> answered = new ArrayList<>();
		// Polls every 50 ms for at most 600 rounds, about 30 s, until two dialogs are answered or
		// main returns.
		for (int i = 0; i < 600 && shown.size() < 2 && main.isAlive(); i++)
		{
			// Answer each dialog once, on the event thread its modal loop runs.
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
				{
					// The answered list keeps a dialog that is still showing on a later round from
					// being counted twice.
					if (w instanceof JDialog && w.isShowing() && !answered.contains(w))
					{
						answered.add(w);
						// JOptionPane sits as component 0 of the dialog's content pane; setting
						// its value closes the dialog and lets main go on.
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						shown.add((String) pane.getMessage());
						pane.setValue(JOptionPane.OK_OPTION);
					}
				}
			});
			Thread.sleep(50);
		}
		main.join(10000);
		assertEquals(2, shown.size());
		// The listener names and gdbname come from main itself; this test sets neither.
		assertTrue(shown.get(0).startsWith("Reload the listeners of ") && shown.get(0).endsWith("  listener1 , listener2"));
		assertTrue(shown.get(1).startsWith("Update the network files by hand: ") && shown.get(1).contains("database gdbname"));
	}

	Properties credentials() throws Exception
	{
		Properties p = new Properties();
		try (FileReader in = new FileReader(creds))
		{
			p.load(in);
		}
		return p;
	}
}
