/*
 * Exercises SQLEngine through its public calls against one copy of the home, made once per class
 * in a JUnit temp directory. The calls covered are connecting, statements and queries, error
 * routing to a SQLErrorHandler, and scripts with arguments, spooling and echo. Further cases are
 * command logging, instance startup and shutdown, suspend, resume and interrupt, %s substitution,
 * and the choice of engine class. The last test runs SQLPlusEngine's main in a separate JVM. Each
 * test uses its own SID so their databases stay apart, and every engine made through engine() is
 * closed after each test.
 */
package oracle.sysman.assistants.util.sqlEngine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.TestSupport;

/**
 * Drives the engine against a copy of the stand-in home (stubs/home); each test has its own SID.
 */
@Timeout(180)
class SQLEngineTest
{
	/**
	 * One-row answer of "select dummy from dual", used to show a session still works.
	 */
	private static final String[] X = { "X" };

	@TempDir
	static Path s_tmp;
	static Path s_home;

	/**
	 * Every engine a test makes, kept so done() closes them even after a failed assertion.
	 */
	private final List<SQLEngine> m_engines = new ArrayList<>();
	private final Recorder m_handler = new Recorder();

	/** Records errors and sub-steps; ignores errors while m_ignore is set. */
	static class Recorder implements SQLErrorHandler
	{
		/**
		 * True makes each error ignorable; a test sets it false to have the engine treat the next
		 * error as fatal.
		 */
		boolean m_ignore = true;
		final List<String> m_errors = new ArrayList<>();
		final List<Boolean> m_skipped = new ArrayList<>();

		public boolean handleError(String error)
		{
			return handleError(new String[] { error });
		}

		public boolean handleError(String[] errors)
		{
			m_errors.addAll(Arrays.asList(errors));
			// The returned flag is the verdict: with false, the drop in
			// errorsGoToTheHandlerAsIgnorableOrFatal throws SQLFatalErrorException.
			return m_ignore;
		}

		public Hashtable getIgnorableErrors()
		{
			return null;
		}

		public Hashtable getFatalErrors()
		{
			return null;
		}

		public void handleSubStep(boolean skipped)
		{
			m_skipped.add(skipped);
		}
	}

	@BeforeAll
	static void copyHome() throws IOException
	{
		s_home = TestSupport.copyHome(s_tmp.resolve("home"));
	}

	static Path write(Path file, String... lines) throws IOException
	{
		return Files.write(file, Arrays.asList(lines));
	}

	/**
	 * The class returned follows the home: SQLPlusEngine for a plain copy, ServerManagerEngine
	 * once bin/svrmgrl exists.
	 */
	SQLEngine engine(Path home, String sid) throws IOException
	{
		SQLEngine engine = SQLEngine.getSQLEngine(sid, new OracleHome(home.toString()));
		m_engines.add(engine);
		return engine;
	}

	SQLEngine sysdba(String sid) throws Exception
	{
		SQLEngine engine = engine(s_home, sid);
		engine.connect("sys", "oracle", "sysdba");
		return engine;
	}

	@AfterEach
	void done() throws IOException
	{
		// Engines a test already closed get done() again here, and the tests expect that to pass.
		for (SQLEngine engine : m_engines)
			engine.done();
	}

	@Test
	void connectsRunsStatementsAndQueries() throws Exception
	{
		SQLEngine e = engine(s_home, "conn");
		assertTrue(e instanceof SQLPlusEngine);
		e.connect("sys", "oracle");
		e.connect("sys", "oracle", "sysdba");
		e.executeSql("create table t (a int, b varchar(10))");
		// Three statement forms: plain, with a trailing semicolon, and a PL/SQL block ended by "/"
		// whose literal holds a semicolon. Rows come back with columns joined by a space, and the
		// null column is dropped, giving "2".
		e.executeSql(new String[] { "insert into t values (1, 'one')", "insert into t values (2, null);",
			"begin\n insert into t values (3, 'x;y');\nend;\n/" });
		assertArrayEquals(new String[] { "1 one", "2", "3 x;y" }, e.executeQuery("select a, b from t order by a"));
		assertArrayEquals(new String[][] { { "1", "one" } }, e.getResultFromQuery("select a, b from t where a = 1"));
		// No rows gives null here, while executeQuery gives an empty array.
		assertNull(e.getResultFromQuery("select a from t where a > 5"));
	}

	@Test
	void wrongPasswordIsFatalAndTheRestartReplaysTheLastLogin() throws Exception
	{
		SQLEngine e = sysdba("pw");
		e.executeSql("create user scott identified by tiger");
		e.connect("scott", "tiger");
		assertEquals("ORA-01017: invalid username/password; logon denied\n",
			assertThrows(SQLFatalErrorException.class, () -> e.connect("scott", "lion")).getMessage());
		e.connect("sys", "oracle", "sysdba");
		SQLFatalErrorException x = assertThrows(SQLFatalErrorException.class, () -> e.connect("sys", "nope"));
		assertEquals("ORA-01017: invalid username/password; logon denied\n", x.getMessage());
		// After the second refused login, this query shows the session was restored with the last
		// good login, sys as sysdba.
		assertArrayEquals(X, e.executeQuery("select dummy from dual"));
	}

	@Test
	void errorsGoToTheHandlerAsIgnorableOrFatal() throws Exception
	{
		SQLEngine e = sysdba("err");
		e.setSQLErrorHandler(m_handler);
		// Because the handler ignores the error, the query returns an empty array; the handler
		// sees the error without a trailing newline.
		assertEquals(0, e.executeQuery("select * from nosuch").length);
		assertEquals(List.of("ORA-00942: table or view does not exist"), m_handler.m_errors);
		m_handler.m_ignore = false;
		assertThrows(SQLFatalErrorException.class, () -> e.executeSql("drop table nosuch"));
		// Two: the first query's error plus the drop's.
		assertEquals(2, m_handler.m_errors.size());

		// With no handler, "whenever sqlerror exit" ends the script session; the error surfaces as
		// fatal, and the query after it shows the engine recovered.
		e.setSQLErrorHandler(null);
		Path script = write(s_tmp.resolve("exit.sql"), "whenever sqlerror exit", "select * from nosuch;");
		SQLFatalErrorException x = assertThrows(SQLFatalErrorException.class,
			() -> e.executeScript(script.toString()));
		assertEquals("ORA-00942: table or view does not exist\n", x.getMessage());
		assertArrayEquals(X, e.executeQuery("select dummy from dual"));
	}

	@Test
	void runsScriptsWithArgumentsSpoolAndEcho() throws Exception
	{
		SQLEngine e = sysdba("scr");
		e.setSQLErrorHandler(m_handler);
		e.executeSql("create table s (a int, b varchar(9))");
		Path dir = Files.createDirectories(s_tmp.resolve("scripts"));
		// Script arguments fill &1 and &2; each DBUA_TIMESTAMP prompt reaches handleSubStep, VALID
		// as false and INVALID as true, hence [false, true].
		write(dir.resolve("fill.sql"), "insert into s values (&1, '&2');", "prompt DBUA_TIMESTAMP CATALOG VALID",
			"prompt DBUA_TIMESTAMP JAVAVM INVALID extra");
		Path spool = s_tmp.resolve("fill.log");

		e.setEchoOn();
		// Path given without ".sql" and with arguments after spaces; the second argument names the
		// spool file.
		e.executeScript(dir.resolve("fill") + " 1 one", spool.toString());
		e.spoolOff();
		String log = Files.readString(spool);
		assertTrue(log.contains("insert into s values (1, 'one');"), log);
		assertTrue(log.contains("DBUA_TIMESTAMP JAVAVM INVALID"), log);
		assertEquals(List.of(false, true), m_handler.m_skipped);

		e.setEchoOff();
		// Only the file name counts once a work directory is set, so "/elsewhere/fill.sql" runs
		// dir/fill.sql. With echo off, the insert text stays out of the spool.
		e.setScriptsWorkDirectory(dir.toString());
		e.setSpool(spool.toString());
		e.executeScript("/elsewhere/fill.sql 2 two");
		e.spoolOff();
		e.executeSql("prompt after spool off");
		log = Files.readString(spool);
		assertFalse(log.contains("insert into"), log);
		assertTrue(log.contains("DBUA_TIMESTAMP CATALOG VALID"), log);
		assertFalse(log.contains("after spool off"), log);
		assertArrayEquals(new String[] { "1 one", "2 two" }, e.executeQuery("select a, b from s order by a"));
		assertEquals(Collections.emptyList(), m_handler.m_errors);
	}

	@Test
	void logsCommandsWithMaskedPasswordsAndDetailsScripts() throws Exception
	{
		Path sqlLog = s_tmp.resolve("sql.log");
		// Set before the engine exists and cleared in finally, so later tests in this JVM do not
		// log.
		System.setProperty("SQL_LOG_FILE", sqlLog.toString());
		System.setProperty("DETAILED_SCRIPT_LOG", "true");
		try
		{
			SQLEngine e = sysdba("log");
			e.executeSql("create table d (a int)");
			Path script = write(s_tmp.resolve("detail.sql"), "insert into d values (&1);", "select a from d;");
			Path spool = s_tmp.resolve("detail.log");
			e.executeScript(script + " 4", spool.toString());
			assertTrue(Files.readString(spool).contains("1 row selected."));
			assertArrayEquals(new String[] { "4" }, e.executeQuery("select a from d"));
			String log = Files.readString(sqlLog);
			// The password is written as six asterisks, and scripts are logged with their argument
			// count instead of the arguments.
			assertTrue(log.contains("connect sys/****** as sysdba"), log);
			assertFalse(log.contains("sys/oracle"), log);
			assertTrue(log.contains(script + " << 1 arguments passed >>"), log);
		}
		finally
		{
			System.clearProperty("SQL_LOG_FILE");
			System.clearProperty("DETAILED_SCRIPT_LOG");
		}
	}

	@Test
	void startsAndShutsDownTheInstance() throws Exception
	{
		SQLEngine e = sysdba("inst");
		e.setSQLErrorHandler(m_handler);
		// Modes 0 to 3; after each shutdown the query returns nothing and records ORA-01034,
		// giving four copies.
		for (int mode = 0; mode < 4; mode++)
		{
			e.shutdown(mode);
			assertEquals(0, e.executeQuery("select dummy from dual").length);
			e.startup();
			assertArrayEquals(X, e.executeQuery("select dummy from dual"));
		}
		assertEquals(Collections.nCopies(4, "ORA-01034: instance not available"), m_handler.m_errors);

		// A new engine on the stopped SID is refused a plain login but may connect as sysdba.
		e.shutdown("abort");
		e.done();
		SQLEngine other = engine(s_home, "inst");
		assertThrows(SQLFatalErrorException.class, () -> other.connect("sys", "oracle"));
		other.connect("sys", "oracle", "sysdba");
		Path pfile = write(s_tmp.resolve("init.ora"), "db_name = started # name", "control_files = (\"/c1\", \"/c2\")");
		// The quoted control_files list comes back joined with ", "; a second startup on the
		// running instance is fatal.
		other.startup("pfile=\"" + pfile + "\"");
		assertArrayEquals(new String[] { "/c1, /c2" },
			other.executeQuery("select value from v$parameter where name = 'control_files'"));
		assertThrows(SQLFatalErrorException.class, () -> other.startup());
	}

	@Test
	void suspendsResumesAndInterrupts() throws Exception
	{
		SQLEngine e = sysdba("life");
		// Even after done() a query works, so the engine restarts on demand.
		e.done();
		assertArrayEquals(X, e.executeQuery("select dummy from dual"));

		e.suspendEngine();
		// One-slot array lets the thread's lambda hand its result back.
		String[][] result = new String[1][];
		Thread query = new Thread(() ->
		{
			try
			{
				result[0] = e.executeQuery("select dummy from dual");
			}
			catch (Exception ex)
			{
			}
		});
		query.start();
		// Still running after one second shows the suspended engine holds the query; resumeEngine
		// lets it finish.
		query.join(1000);
		assertTrue(query.isAlive());
		e.resumeEngine();
		query.join(60000);
		assertArrayEquals(X, result[0]);

		// Once interrupted, engine calls throw InterruptedException.
		e.interruptEngine();
		assertTrue(e.isEngineInterrupted());
		assertThrows(InterruptedException.class, () -> e.executeSql("select dummy from dual"));
	}

	@Test
	void substitutesPercentS()
	{
		// %s marks are filled in order: extra arguments are ignored, missing ones become empty ("a
		// x b "), and null leaves the text unchanged.
		assertEquals("create directory D as '/p'",
			SQLEngine.doSQLSubstitution("create directory %s as '%s'", new String[] { "D", "/p", "extra" }));
		assertEquals("a x b ", SQLEngine.doSQLSubstitution("a %s b %s", new String[] { "x" }));
		assertEquals("a %s", SQLEngine.doSQLSubstitution("a %s", null));
	}

	@Test
	void homeWithServerManagerGetsItsEngine() throws Exception
	{
		Path home = TestSupport.copyHome(s_tmp.resolve("svrmgr"));
		// A copy of the sqlplus stub named svrmgrl is what makes getSQLEngine pick
		// ServerManagerEngine.
		Files.copy(home.resolve("bin/sqlplus"), home.resolve("bin/svrmgrl"), StandardCopyOption.COPY_ATTRIBUTES);
		SQLEngine e = engine(home, "svr");
		assertTrue(e instanceof ServerManagerEngine);
		e.connect("sys", "oracle", "sysdba");
		assertArrayEquals(X, e.executeQuery("select dummy from dual"));
	}

	@Test
	void mainRunsAgainstTheStandInHome() throws Exception
	{
		Path admin = Files.createDirectories(s_tmp.resolve("new/rdbms/admin"));
		// main's third argument is the grandparent, "new", under which it finds
		// rdbms/admin/rdbmsup.sql.
		write(admin.resolve("rdbmsup.sql"), "insert into v$datafile (name) values ('/u/system01.dbf');",
			"insert into v$controlfile (name) values ('/u/c1.ctl');",
			"insert into v$parameter (name, value, isdefault) values ('control_files', '/u/c1.ctl', 'FALSE');");
		Path work = Files.createDirectories(s_tmp.resolve("main"));
		// Keeps the text between CP=' and the next quote; "CP='a.jar:b'" gives "a.jar:b".
		String cp = Files.readString(s_home.resolve("lib/sqlplus.conf")).replaceAll("(?s).*CP='([^']*)'.*", "$1");
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", cp, "-Djava.library.path=" + System.getProperty("java.library.path"),
			SQLPlusEngine.class.getName(), s_home.toString(), "main", admin.getParent().getParent().toString())
			.directory(work.toFile()).redirectErrorStream(true).redirectOutput(work.resolve("out").toFile()).start();
		// Killed after 150 seconds so a hung child does not outlast the 180-second class timeout;
		// its output is still checked.
		if (!p.waitFor(150, TimeUnit.SECONDS))
			p.destroyForcibly();
		String out = Files.readString(work.resolve("out"));
		assertTrue(out.contains("Datafile [0] = /u/system01.dbf\nControlfile [0] = /u/c1.ctl\n"
			+ "control_files [0] = /u/c1.ctl\nExecuting done"), out);
		assertTrue(Files.exists(work.resolve("rdbmsup.log")));
	}
}
