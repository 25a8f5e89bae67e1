/*
 * Runs step SQL against a fresh copy of the home for each test, through TestContext. It covers the
 * live step SQL interface, steps whose error lists decide whether a run fails, and SQLScript,
 * which records commands into a shell master script that is run afterwards. check opens a separate
 * SQLEngine on the same SID to inspect the outcome, and both it and the context's interface are
 * closed after each test.
 */
package oracle.sysman.assistants.util.step;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.TestSupport;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;

/**
 * Steps on a copy of the stand-in home (stubs/home).
 */
@Timeout(180)
class LiveSQLTest
{
	@TempDir
	File home;
	TestContext ctx;
	SQLEngine check;

	@BeforeEach
	void setUp() throws Exception
	{
		TestSupport.copyHome(home.toPath());
		ctx = new TestContext(home);
		ctx.getCommonAttributes().setPassword("SYS", "oracle");
	}

	@AfterEach
	void tearDown() throws Exception
	{
		if (ctx.sql != null)
			ctx.sql.done();
		if (check != null)
			check.done();
	}

	String[] query(String sid, String sql) throws Exception
	{
		// Each test calls this once, so tearDown closes the engine it leaves in check.
		check = SQLEngine.getSQLEngine(sid, new OracleHome(home.getPath()));
		check.connect("SYS", "oracle", "SYSDBA");
		return check.executeQuery(sql);
	}

	@Test
	void liveModeGivesAStepEngineThatModifyModeAsksForTheTempTablespace() throws Exception
	{
		// With false the context gives a StepSQLPlusEngine, as the assertion checks.
		ctx.sql = ctx.createStepSQLInterface("live", false);
		assertTrue(ctx.sql instanceof StepSQLPlusEngine);
		ctx.sql.setSqlStepLogging("x.log");
		ctx.sql.connect("SYS", "oracle", "SYSDBA");
		// In MODIFY mode the temporary tablespace comes from dba_tablespaces, so this inserted
		// TEMP2 row is what getATempTablespace returns.
		ctx.sql.executeSql("insert into dba_tablespaces (tablespace_name, contents) values ('TEMP2', 'TEMPORARY')");
		ctx.setContextOperation(StepContext.MODIFY);
		assertEquals("TEMP2", ctx.getATempTablespace());
	}

	@Test
	void stepErrorListsDecideThroughTheEngine() throws Exception
	{
		ctx.sql = ctx.createStepSQLInterface("errs", false);
		TestContext.Body body = (s, c) -> {
			c.getStepErrorHandler().setErrorListener(s);
			c.getStepSQLInterface().setSQLErrorHandler(c.getStepErrorHandler());
			c.getStepSQLInterface().connect("SYS", "oracle", "SYSDBA");
			c.getStepSQLInterface().executeSql("drop table nosuch");
			c.getStepSQLInterface().executeSql("create table ran_" + s.getName() + " (x int)");
		};
		// Step a lists ORA-00942, so its failed drop is let pass and RAN_A is created. Step b
		// lists nothing, so its drop error fails the run before RAN_B exists.
		ctx.steps = new Step[] { ctx.new TestStep("a", 10, body, new String[0], new String[] { "ORA-00942" }),
				ctx.new TestStep("b", 10, body) };
		assertFalse(ctx.runMode(new TestContext.Progressor(), false));
		assertEquals(StepContext.FAILED, ctx.getExitStatus());
		assertTrue(ctx.messages.get(0).contains("ORA-00942"), ctx.messages.toString());
		assertEquals(List.of("RAN_A"), List.of(query("errs",
				"select table_name from information_schema.tables where table_name like 'RAN_%'")));
	}

	@Test
	void masterScriptDoesWhatTheStepsWouldHaveDone() throws Exception
	{
		File master = new File(home, "run.sh");
		// Each setSqlStepLogging starts a new step in the master script, which is why connect is
		// repeated after it.
		SQLScript sql = new SQLScript(master.getPath(), home.getPath(), "scr");
		sql.setSqlStepLogging("one.log");
		sql.connect("SYS", "oracle", "SYSDBA");
		sql.executeSql("create table steptest (x int)");
		sql.setSqlStepLogging("two.log");
		sql.connect("SYS", "oracle", "SYSDBA");
		Files.writeString(new File(home, "add.sql").toPath(), "insert into steptest values (&1);\n");
		sql.executeScript(home + "/add.sql 7");
		sql.done();
		// stdin is closed so the script cannot wait for input; exit code 0 and the row 7 show the
		// recorded commands replayed against ORACLE_HOME.
		ProcessBuilder pb = new ProcessBuilder("sh", master.getPath()).redirectErrorStream(true);
		pb.environment().put("ORACLE_HOME", home.getPath());
		Process p = pb.start();
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
		assertEquals(List.of("7"), List.of(query("scr", "select x from steptest")));
	}
}
