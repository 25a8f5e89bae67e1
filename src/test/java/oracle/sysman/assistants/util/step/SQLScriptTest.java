/*
 * Checks the files SQLScript writes: a shell master that exports the SID and starts the SQL client
 * on a master SQL file, that master SQL file with one @-line per step script, and each step script
 * holding the statements given while it was current. setSqlStepLogging switches the current step
 * script and names it after the log with a .sql suffix, in the master's folder.
 */
package oracle.sysman.assistants.util.step;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SQLScriptTest
{
	@TempDir
	File dir;

	@Test
	void writesMasterScriptsAndOneScriptPerStep() throws Exception
	{
		String master = new File(dir, "run.sh").getPath();
		SQLScript sql = new SQLScript(master, "/oh", "orcl");
		sql.setSqlStepLogging("cwmlite.log");
		sql.connect("SYS", "pw", "SYSDBA");
		sql.setEchoOn();
		sql.setSpool("/log/cwmlite.log");
		sql.executeScript("/oh/olap/admin/olap.sql CWM TEMP");
		sql.spoolOff();
		sql.setSqlStepLogging("restart");
		sql.connect("SYSTEM", "manager");
		// Level 0 comes out as shutdown immediate.
		sql.shutdown(0);
		sql.startup("pfile=\"/oh/dbs/init.ora\"");
		sql.executeSql(new String[] { "select 1 from dual", "select 2 from dual" });
		// exit; goes only into the script that is current at done(); cwmlite.sql gets none.
		sql.done();
		assertEquals("ORACLE_SID=orcl; export ORACLE_SID\n/oh/bin/sqlplus /nolog @" + dir + "/run.sql\n",
				read(master));
		assertEquals("@" + dir + "/cwmlite.sql\n@" + dir + "/restart.sql\n", read(sql.getMasterSQLScript()));
		assertEquals("connect SYS/pw as SYSDBA\nset echo on\nspool /log/cwmlite.log\n"
				+ "@/oh/olap/admin/olap.sql CWM TEMP;\nspool off\n", read(dir + "/cwmlite.sql"));
		assertEquals("connect SYSTEM/manager\nshutdown immediate;\nstartup pfile=\"/oh/dbs/init.ora\";\n"
				+ "select 1 from dual;\nselect 2 from dual;\nexit;\n", read(dir + "/restart.sql"));
	}

	@Test
	void workDirectoryKeepsTheScriptNameAndItsArguments() throws Exception
	{
		SQLScript sql = new SQLScript(new File(dir, "run.sh").getPath(), "/oh", "orcl");
		sql.setSqlStepLogging("em.log");
		// Every later script path keeps its file name and arguments but takes /w as its folder.
		sql.setScriptsWorkDirectory("/w");
		sql.executeScript("/oh/sysman/admin/emdrep/sql/emreposcre /oh SYSMAN pw TEMP ON");
		// The two-argument form writes a spool line for the log ahead of the call.
		sql.executeScript("/oh/rdbms/admin/catqm.sql", "/log/x.log");
		assertEquals("@/w/emreposcre /oh SYSMAN pw TEMP ON;\nspool /log/x.log\n@/w/catqm.sql;\n",
				read(dir + "/em.sql"));
	}

	@Test
	void bareMasterNameKeepsStepScriptsInTheCurrentFolder() throws Exception
	{
		// The pid keeps the names apart from other runs sharing the working directory; the finally
		// block removes all three files.
		String name = "sqlscript-test-" + ProcessHandle.current().pid();
		try
		{
			new SQLScript(name + ".sh", "/oh", "orcl").setSqlStepLogging(name + "-step.log");
			// The master .sql already lists the step before any statement is written or done() is
			// called.
			assertEquals("@" + name + "-step.sql\n", read(name + ".sql"));
			assertTrue(new File(name + "-step.sql").isFile());
		}
		finally
		{
			for (String f : new String[] { ".sh", ".sql", "-step.sql" })
				new File(name + f).delete();
		}
	}

	static String read(String f) throws Exception
	{
		return Files.readString(new File(f).toPath());
	}
}
