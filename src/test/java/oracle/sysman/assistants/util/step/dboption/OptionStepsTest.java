/*
 * copyHome prepares the shared home and an init.ora with db_name=opt once for the class. Each Ctx
 * sets the SYS, SYSMAN, WKSYS and XDB passwords and four option tablespace names, opens its SQL
 * interface and registers in m_contexts so the after-each hook can call done() on every interface
 * a test opened. run turns step IDs into the factory's shared steps and passes the Ctx as its own
 * progressor; query reads the database back as SYS. The tests then compare what each option leaves
 * in the database or the scripts, and the failure messages.
 */
package oracle.sysman.assistants.util.step.dboption;

import static oracle.sysman.assistants.util.step.StepID.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import oracle.sysman.assistants.util.TestSupport;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.StorageAttributes;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepProgressor;
import oracle.sysman.assistants.util.step.TestContext;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;
import oracle.sysman.vbo.vbog.VbogTablespaceDatafileAttributes;

/**
 * Runs the option steps through StepContext.runMode on a copy of the stand-in home (one SID per
 * test), live and in script mode.
 */
@Timeout(180)
class OptionStepsTest
{
	@TempDir
	static Path s_tmp;
	static Path s_home;
	static String s_init;

	/**
	 * Every Ctx made in a test, so done() can close all of their SQL interfaces afterwards.
	 */
	private final List<Ctx> m_contexts = new ArrayList<>();

	/** A caller's context on one SID, live or writing scripts into a folder; it counts progress. */
	class Ctx extends TestContext implements StepProgressor
	{
		int total, done;

		Ctx(String sid, Path scripts) throws IOException
		{
			super(s_home.toFile());
			// A null folder means a live context; otherwise run.sh goes into the folder and the
			// SQL interface writes scripts.
			scriptName = scripts == null ? null : scripts.resolve("run.sh").toString();
			// Each SID logs into its own folder under home/log.
			loggingFolder = s_home.resolve("log").resolve(sid).toString();
			CommonAttributes a = getCommonAttributes();
			a.setPassword("SYS", "oracle");
			a.setPassword("SYSMAN", "sm");
			a.setPassword("WKSYS", "wk");
			a.setPassword("XDB", "xd");
			StorageAttributes s = getStorageAtributes();
			s.setOptionTablespaceName(CWMLITE, "CWMLITE");
			s.setOptionTablespaceName(ORACLE_TEXT, "TEXT");
			s.setOptionTablespaceName(ODM, "ODM");
			s.setOptionTablespaceName(XDB_PROTOCOLS, "XDB");
			sql = createStepSQLInterface(sid, scripts != null);
			m_contexts.add(this);
		}

		boolean run(StepID... ids)
		{
			// StepFactory hands out shared instances, so every test runs the same step objects.
			steps = Arrays.stream(ids).map(StepFactory::getStep).toArray(Step[]::new);
			return runMode(this, true);
		}

		String[] query(String q) throws Exception
		{
			// Every query runs after a fresh SYSDBA connect.
			sql.connect("SYS", "oracle", "SYSDBA");
			return sql.executeQuery(q);
		}

		/**
		 * These are the ports the tests expect in xdb_config and as the arguments of
		 * catxdbdbca.sql.
		 */
		void xdbPorts()
		{
			getCommonAttributes().setXDBConfigSelected(true);
			getCommonAttributes().setXDBFtpPort("2100");
			getCommonAttributes().setXDBHttpPort("8080");
		}

		/**
		 * Only the total and the sum of increments are kept; the other progressor calls do
		 * nothing.
		 */
		public void setTotal(int n)
		{
			total = n;
		}

		public void incrementProgress(int units)
		{
			done += units;
		}

		public void setSteps(String[] names)
		{
		}

		public void startProgressor()
		{
		}

		public void progressToNextStep(boolean skipped)
		{
		}

		public void setProgressDone(boolean b)
		{
		}

		public void endProgressor()
		{
		}
	}

	@BeforeAll
	static void copyHome() throws IOException
	{
		s_home = TestSupport.copyHome(s_tmp.resolve("home"));
		// The path of the init file; loadInitFile reads db_name from it, and in script mode it
		// appears in the startup pfile line.
		s_init = Files.writeString(s_tmp.resolve("init.ora"), "db_name=opt\n").toString();
	}

	@AfterEach
	void done() throws IOException
	{
		for (Ctx c : m_contexts)
			c.sql.done();
	}

	@Test
	void optionsInstallLiveAndTheirDetectQueriesFindThem() throws Exception
	{
		Ctx c = new Ctx("add", null);
		c.getStorageAtributes().setATempTablespace("TEMP");
		c.getInitParamAttributes().loadInitFile(s_init);
		c.xdbPorts();
		// The supplier prints the reported messages only if the assertion fails.
		assertTrue(c.run(CWMLITE, OMS, EM_REPOSITORY, ISEARCH, ODM, JSERVER, XDB_PROTOCOLS), c.messages::toString);
		// The seven steps' units add up to 1000, and done matching it shows that every unit was
		// reported.
		assertEquals(1000, c.total);
		assertEquals(c.total, c.done);
		for (Step s : c.steps)
			assertArrayEquals(new String[] { "1" }, c.query(((DBOptionStep) s).generateDetectOption()), s.getName());
		String ts = "";
		for (StepID id : new StepID[] { CWMLITE, ODM, XDB_PROTOCOLS })
			ts += c.query(((DBOptionStep) StepFactory.getStep(id)).getTablespaceNameSQLQuery())[0] + " ";
		// The default tablespace of each option's schema user matches the names set in the Ctx
		// constructor.
		assertEquals("CWMLITE ODM XDB ", ts);
		assertArrayEquals(new String[] { "ftp-port=2100", "http-port=8080", "java=loaded", "temporary-tablespace=TEMP" },
				c.query("select name||'='||value from xdb_config order by name"));
		assertArrayEquals(new String[] { "opt" }, c.query("select value from v$parameter where name='db_name'"));
		// The CWMLITE step log in this SID's folder names the temporary tablespace set above.
		assertTrue(Files.readString(Paths.get(c.loggingFolder, "cwmlite.log")).contains("OLAP temporary tablespace: TEMP"));
	}

	@Test
	void modifyConfiguresLabelSecurityWithTheDirectoryAndChecksTheDatabaseForJServer() throws Exception
	{
		Ctx c = new Ctx("modify", null);
		// In MODIFY no temporary tablespace comes from storage, and xdb_config is expected to show
		// XDB.
		c.setContextOperation(StepContext.MODIFY);
		c.getInitParamAttributes().setUseSPFile(true);
		// Directory registration makes OMS install label security with directory support.
		c.setDSRegistered(true);
		assertTrue(c.run(OMS, XDB_PROTOCOLS), c.messages::toString);
		assertEquals(c.total, c.done);
		assertArrayEquals(new String[] { "Label Security with directory VALID" },
				c.query("select comp_name||' '||status from dba_registry where comp_id='OLS'"));
		assertArrayEquals(new String[] { "temporary-tablespace=XDB" }, c.query("select name||'='||value from xdb_config"));
	}

	@Test
	void scriptModeWritesTheScriptsTheStepsWouldRun() throws Exception
	{
		Path dir = Files.createDirectories(s_tmp.resolve("scripts"));
		Ctx c = new Ctx("script", dir);
		c.setContextOperation(StepContext.SCRIPT);
		c.getInitParamAttributes().loadInitFile(s_init);
		c.xdbPorts();
		assertTrue(c.run(CWMLITE, EM_REPOSITORY, ISEARCH, ODM, OMS, JSERVER, XDB_PROTOCOLS), c.messages::toString);
		c.sql.done();
		List<String> lines = new ArrayList<>();
		// run.sql holds one @path line per step script; substring(1) drops the @ so each script
		// can be read.
		for (String step : Files.readAllLines(dir.resolve("run.sql")))
			for (String l : Files.readAllLines(Paths.get(step.substring(1))))
				if (l.startsWith("@") || l.startsWith("startup"))
					lines.add(l.replace(s_home.toString(), "H"));
		assertEquals(List.of("@H/olap/admin/olap.sql CWMLITE CWMLITE;",
				"@H/sysman/admin/emdrep/sql/emreposcre H SYSMAN sm SYSTEM ON;",
				"@H/ultrasearch/admin/wk0install.sql SYS oracle wk TEXT TEXT \"\" PORTAL false;",
				"@H/dm/admin/dminst.sql ODM ODM;", "@H/dm/admin/dminst2.sql;", "@H/rdbms/admin/catols.sql ;",
				"startup pfile=\"" + s_init + "\";", "@H/javavm/install/initjvm.sql;",
				"@H/rdbms/admin/catqm.sql xd XDB XDB;", "@H/rdbms/admin/catxdbj.sql;",
				"@H/rdbms/admin/catxdbdbca.sql 2100 8080;"), lines);
		ProcessBuilder run = new ProcessBuilder("sh", c.getScriptName()).redirectErrorStream(true)
				.redirectOutput(dir.resolve("run.out").toFile());
		// The scripts need ORACLE_HOME pointing at the copied home.
		run.environment().put("ORACLE_HOME", s_home.toString());
		Process p = run.start();
		// Closing stdin means any prompt sees end of input instead of waiting.
		p.getOutputStream().close();
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		// A live context on the same SID checks that running the scripts installed every option.
		Ctx live = new Ctx("script", null);
		for (Step s : c.steps)
			assertArrayEquals(new String[] { "1" }, live.query(((DBOptionStep) s).generateDetectOption()), s.getName());
	}

	@Test
	void optionWithoutItsTablespaceOrPasswordFails() throws Exception
	{
		for (StepID id : new StepID[] { CWMLITE, ISEARCH, ODM, XDB_PROTOCOLS })
		{
			// Script mode writing into s_tmp, so no live database is used.
			Ctx c = new Ctx("ts", s_tmp);
			// A fresh StorageAttributes has none of the option tablespace names the constructor
			// set.
			c.setStorageAtributes(new StorageAttributes(c.getInitParamAttributes()));
			assertFalse(c.run(id));
			assertEquals(StepContext.FAILED, c.getExitStatus());
			// For ODM the message names the ODM_METADATA step.
			String name = StepFactory.getStep(id == ODM ? ODM_METADATA : id).getName();
			assertEquals(List.of("The tablespace for the option " + name + " was not found."), c.messages);
		}
		Ctx c = new Ctx("pw", s_tmp);
		// The other passwords stay set, so only SYSMAN's is missing.
		c.getCommonAttributes().clearPassword("SYSMAN");
		assertFalse(c.run(EM_REPOSITORY));
		assertEquals(List.of("No password is set for the user SYSMAN."), c.messages);
	}

	@Test
	void scriptThatFailsFailsTheRun() throws Exception
	{
		Files.createDirectories(s_home.resolve("dbs"));
		// With a file matching the SID down under dbs, the run is expected to fail with ORA-01034.
		Files.createFile(s_home.resolve("dbs/down.down"));
		Ctx c = new Ctx("down", null);
		assertFalse(c.run(CWMLITE));
		assertEquals(StepContext.FAILED, c.getExitStatus());
		assertTrue(c.messages.get(0).startsWith("ORA-01034: instance not available"), c.messages::toString);
	}

	@Test
	void metadataDescribesEachOption() throws Exception
	{
		StringBuilder b = new StringBuilder();
		for (StepID id : new StepID[] { CWMLITE, EM_REPOSITORY, ISEARCH, ODM, OMS, XDB_PROTOCOLS, JSERVER })
		{
			DBOptionStep s = (DBOptionStep) StepFactory.getStep(id);
			// feasible holds for the copied home and not for the temp root, which is not a home.
			assertTrue(s.feasible(s_home.toString()), s.getName());
			assertFalse(s.feasible(s_tmp.toString()), s.getName());
			VbogTablespaceAttributes ts = s.createDefaultTablespace();
			// One line per option: whether it needs a tablespace, the default tablespace with its
			// first datafile, the tablespace query, the dependents, the created users and whether
			// it has sub-steps.
			b.append(id + " " + s.needsTablespace() + " " + (ts == null ? null : ts.name + " "
					+ ((VbogTablespaceDatafileAttributes) ts.datafilesList.get(0)).name) + " "
					+ s.getTablespaceNameSQLQuery() + " " + Arrays.toString(s.getDependents()) + " "
					+ Arrays.toString(s.getCreatedUsernames()) + " " + s.hasSubSteps() + "\n");
		}
		String q = "select default_tablespace from dba_users where username=";
		// Datafile paths keep their {ORACLE_BASE} and {DB_NAME} placeholders. EM_REPOSITORY needs
		// a tablespace but offers no default one, and only CWMLITE has sub-steps.
		assertEquals("CWMLITE true CWMLITE {ORACLE_BASE}/oradata/{DB_NAME}/cwmlite01.dbf " + q + "'OLAPSYS' [] [] true\n"
				+ "EM_REPOSITORY true null " + q + "'SYSMAN' [] [] false\n"
				+ "ISEARCH false null null [JSERVER, ORACLE_TEXT] [WKSYS] false\n"
				+ "ODM true ODM {ORACLE_BASE}/oradata/{DB_NAME}/odm01.dbf " + q + "'DMSYS' [JSERVER, XDB_PROTOCOLS] [] false\n"
				+ "OMS false null null [] [] false\n"
				+ "XDB_PROTOCOLS true XDB {ORACLE_BASE}/oradata/{DB_NAME}/xdb01.dbf " + q + "'XDB' [] [] false\n"
				+ "JSERVER false null null [] [] false\n", b.toString());
	}

	@Test
	void customContentEditsTheSettingsTheStepsReadAndXdbAddsItsDispatcher() throws Exception
	{
		Ctx c = new Ctx("ui", s_tmp);
		CommonAttributes a = c.getCommonAttributes();
		DBOptionStep xdb = (DBOptionStep) StepFactory.getStep(XDB_PROTOCOLS);
		DBOptionStep oms = (DBOptionStep) StepFactory.getStep(OMS);
		assertTrue(xdb.isCustomizable(c));
		Container panel = xdb.getCustomContent(c);
		((JCheckBox) panel.getComponent(0)).setSelected(true);
		((JTextField) panel.getComponent(3)).setText("2100");
		((JTextField) panel.getComponent(5)).setText("8080");
		// Component 0 is the enable box and 3 and 5 the FTP and HTTP fields; the panel writes
		// straight into CommonAttributes.
		assertEquals("true 2100 8080", a.isXDBConfigSelected() + " " + a.getXDBFtpPort() + " " + a.getXDBHttpPort());
		// OMS offers its panel only once directory registration is on.
		assertFalse(oms.isCustomizable(c));
		c.setDSRegistered(true);
		assertTrue(oms.isCustomizable(c));
		((JCheckBox) oms.getCustomContent(c).getComponent(0)).setSelected(false);
		// Clearing its box turns off label security with the directory.
		assertFalse(c.isConfigureOLSOID());
		a.setXDBEnabled(true);
		// With XDB enabled, true adds the dispatchers parameter and false leaves it out.
		xdb.createInitParams(true, c);
		assertTrue(c.getInitParamAttributes().getDBParameter("dispatchers").isInclude());
		xdb.createInitParams(false, c);
		assertFalse(c.getInitParamAttributes().getDBParameter("dispatchers").isInclude());
	}
}
