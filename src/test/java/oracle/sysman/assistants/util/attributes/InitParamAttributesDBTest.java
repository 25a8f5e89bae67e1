/*
 * Checks that InitParamAttributes reads parameters from a running database, writes them back to
 * the server parameter file, and builds init files from them. Each test builds its database with
 * database, which copies stubs/home into the temporary directory, opens a SYSDBA engine for the
 * given SID, and fills dictionary views with inserts. Every engine is recorded in m_engines so
 * that done closes it after the test, even when assertions fail. The values in the rows are what
 * the code under test reads, so each expectation follows from them.
 */
package oracle.sysman.assistants.util.attributes;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.TestSupport;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reads and writes the parameters of a database run by the stand-in home (a copy of stubs/home).
 */
@Timeout(180)
class InitParamAttributesDBTest
{
	@TempDir
	Path d;

	final List<SQLEngine> m_engines = new ArrayList<>();

	/** A SYSDBA engine on a new database whose dictionary holds the rows, "view:value, value, ...". */
	SQLEngine database(String sid, String... rows) throws Exception
	{
		Path home = d.resolve("home");
		// The home is copied only once for each test directory, and later calls in the same test
		// reuse it.
		if (!Files.exists(home))
			TestSupport.copyHome(home);
		SQLEngine e = SQLEngine.getSQLEngine(sid, new OracleHome(home.toString()));
		m_engines.add(e);
		e.connect("sys", "oracle", "sysdba");
		for (String row : rows)
		{
			// The limit of 2 splits only at the first colon, so the view name is separated and the
			// value list stays whole.
			String[] r = row.split(":", 2);
			e.executeSql("insert into " + r[0] + " values (" + r[1] + ")");
		}
		return e;
	}

	@AfterEach
	void done() throws Exception
	{
		for (SQLEngine e : m_engines)
			e.done();
	}

	@Test
	void loadDBParamsThenUpdateTheSpFile() throws Exception
	{
		// The v$parameter rows hold name, value and the default flag. Rows flagged 'TRUE' are
		// default values, and the v$system_parameter row marks job_queue_processes as modified
		// even though v$parameter flags it default.
		SQLEngine e = database("one", "v$parameter:'db_name', 'prod', 'FALSE'", "v$parameter:'db_cache_size', '64M', 'FALSE'",
			"v$parameter:'undo_management', 'AUTO', 'FALSE'", "v$parameter:'spfile', '/u01/dbs/spfileprod.ora', 'FALSE'",
			"v$parameter:'processes', '150', 'TRUE'", "v$parameter:'job_queue_processes', '20', 'TRUE'",
			"v$parameter:'no_such_param', 'x', 'FALSE'", "v$system_parameter:'job_queue_processes', '20', 'MODIFIED'",
			"v$database:'PROD', 'ARCHIVELOG'", "v$spparameter:'*', 'db_name', 'prod', 'TRUE'",
			"v$spparameter:'*', 'sort_area_size', '65536', 'TRUE'");
		InitParamAttributes ipa = new InitParamAttributes();
		ipa.loadDBParams(e);
		assertEquals("prod", ipa.getDBName());
		assertEquals("64M", ipa.getDBParameter("db_cache_size").getFullValue());
		assertTrue(ipa.getDBParameter("job_queue_processes").isInclude());
		// processes was flagged as a default value, so it is left out. The single-parameter reload
		// on the next lines is still expected to include it.
		assertFalse(ipa.getDBParameter("processes").isInclude());
		assertTrue(ipa.hasArchiveMode() && ipa.getUndoManagement() && ipa.useSPFile());
		assertEquals("/u01/dbs/spfileprod.ora", ipa.getSPFile());
		// The spfile row sets the path that getSPFile returns, but the parameter itself stays out
		// of the set.
		assertFalse(ipa.getDBParameter("spfile").isInclude());
		ipa.loadDBParam(e, "processes");
		assertTrue(ipa.getDBParameter("processes").isInclude());

		ipa.addOPSParameter("prod1", "thread", "1");
		ipa.addOPSParameter("prod2", "thread", "2");
		// Included parameters are written with sid '*' and the cluster parameters under their
		// instance. sort_area_size, which only v$spparameter held, is expected to be gone
		// afterwards.
		ipa.updateSpFile(e);
		assertArrayEquals(new String[] { "* db_cache_size 64M", "* job_queue_processes 20", "* processes 150", "prod1 thread 1",
			"prod2 thread 2" }, e.executeQuery("select sid, name, value from v$spparameter where name in ('db_cache_size', "
			+ "'job_queue_processes', 'processes', 'thread', 'sort_area_size') order by name, sid"));

		InitParamAttributes again = new InitParamAttributes();
		// Passing true reads the instance-specific entries back, so prod2's thread is found and
		// included again.
		again.loadDBParams(e, true);
		assertEquals("2", again.getDBParameter("prod2", "thread").getStringValue());
		assertTrue(again.getDBParameter("prod2", "thread").isInclude());
	}

	@Test
	void loadInitParamsBuildsAnInitFile() throws Exception
	{
		SQLEngine e = database("two", "v$parameter:'db_name', 'prod', 'FALSE'", "v$parameter:'db_domain', 'x.com', 'FALSE'",
			"v$parameter:'sga_target', '256M', 'FALSE'", "v$parameter:'service_names', null, 'FALSE'",
			"v$parameter:'processes', '150', 'TRUE'");
		InitParamAttributes ipa = new InitParamAttributes();
		Path file = d.resolve("init.ora");
		// db_domain is excluded by name and processes is a default value, so neither reaches the
		// file. A null service_names is written as an empty quoted value.
		ipa.loadInitParams(e, new String[] { "db_domain" }, file.toString());
		ipa.getInitParameterFile().save();
		List<String> lines = Files.readAllLines(file);
		// The order of the lines is not checked, so they are sorted before comparing.
		lines.sort(null);
		assertEquals(List.of("db_name=prod", "service_names=\"\"", "sga_target=256M"), lines);
	}

	@Test
	void loadOPSInitParamsBuildsAClusterInitFile() throws Exception
	{
		List<String> rows = new ArrayList<>();
		String[][] common = { { "db_name", "rac" }, { "open_cursors", "300" }, { "sga_target", "256M" },
			{ "spfile", "/s/spfilerac.ora" }, { "user_dump_dest", "/u01/udump" }, { "workarea_size_policy", "AUTO" } };
		// Both instances share six values. instance_name and undo_tablespace differ, and thread is
		// 0 with the default flag.
		for (int i = 1; i <= 2; i++)
		{
			for (String[] c : common)
				rows.add("gv$parameter:" + i + ", '" + c[0] + "', '" + c[1] + "', 'FALSE'");
			rows.add("gv$parameter:" + i + ", 'instance_name', 'rac" + i + "', 'FALSE'");
			rows.add("gv$parameter:" + i + ", 'undo_tablespace', 'UNDO" + i + "', 'FALSE'");
			rows.add("gv$parameter:" + i + ", 'thread', '0', 'TRUE'");
		}
		rows.add("v$spparameter:'*', 'db_name', 'rac', 'TRUE'");
		SQLEngine e = database("rac", rows.toArray(new String[0]));
		InitParamAttributes ipa = new InitParamAttributes();
		Path file = d.resolve("initrac.ora");
		// spfile is excluded from the file but is still expected to set useSPFile and the spfile
		// path.
		ipa.loadOPSInitParams(e, new String[] { "spfile" }, file.toString());
		assertTrue(ipa.useSPFile());
		assertEquals("/s/spfilerac.ora", ipa.getSPFile());
		ipa.getInitParameterFile().save();
		// Shared values come first as plain lines, then the differing ones with an instance
		// prefix. thread and instance_number are derived from the instance numbers 1 and 2.
		assertEquals(List.of("db_name=rac", "open_cursors=300", "sga_target=256M", "user_dump_dest=/u01/udump",
			"workarea_size_policy=AUTO", "rac1.instance_name=rac1", "rac2.instance_name=rac2", "rac1.undo_tablespace=UNDO1",
			"rac2.undo_tablespace=UNDO2", "rac1.thread=1", "rac1.instance_number=1", "rac2.thread=2", "rac2.instance_number=2"),
			Files.readAllLines(file));
	}
}
