/*
 * Checks the parameter model that InitParamAttributes loads from its resources and every operation
 * that edits it: lookups and sorting, names derived from a global name, buffer cache and block
 * size, archive, undo and rollback settings, shared-server dispatchers and listeners, cluster
 * instance parameters, the template form and its restore, init-file writing and updating, and
 * character sets. setUp ties a fresh InitParamAttributes to a CommonAttributes whose global name
 * is "orcl.example" and SID "orcl", which the expected file names, listener aliases and variable
 * replacements depend on. Tests that change process-wide state, a system property or the default
 * Locale, put it back in finally blocks.
 */
package oracle.sysman.assistants.util.attributes;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import oracle.ops.mgmt.cluster.ClusterConfig;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.TestContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InitParamAttributesTest
{
	static final String S = CommonAttributes.FILE_SEPARATOR;

	@TempDir
	Path d;

	InitParamAttributes ipa;
	CommonAttributes ca;

	@BeforeEach
	void setUp()
	{
		ipa = new InitParamAttributes();
		ca = new CommonAttributes(d.resolve("home").toString(), ipa);
		ca.setGDBName("orcl.example");
		ca.setSID("orcl");
	}

	DBParameter p(String name)
	{
		return ipa.getDBParameter(name);
	}

	@Test
	void defaultModelFromTheResources()
	{
		// The resources hold 45 parameters, 25 of them basic. db_cache_size is stored as "24" with
		// a MEGABYTE unit and starts out neither included nor basic.
		assertEquals(45, ipa.getNumOfParams());
		DBParameter cache = p("db_cache_size");
		assertEquals("24", cache.getStringValue());
		assertEquals(DBParameter.MEGABYTE, cache.getUnit());
		assertEquals("4004", cache.getCategory());
		assertFalse(cache.isInclude() || cache.isBasic());
		assertEquals("%t_%s_%r.dbf", p("log_archive_format").getFullValue());
		assertTrue(p("compatible").isInclude());
		assertEquals("4042", p("compatible").getCategory());
		assertTrue(p("control_files").isMandatory());
		assertEquals(25, ipa.getNumOfBasicParams());
		assertTrue(ipa.isBasicParameter("undo_tablespace") && p("db_name").isBasic());
		assertNull(p("no_such_parameter"));
		DBParameter hidden = p("_hidden");
		assertFalse(hidden.isInclude());
		// Name lookup ignores case, so both spellings return the same object.
		assertSame(hidden, p("_HIDDEN"));
		// The default init file and spfile paths are kept in variable form.
		assertEquals("{ORACLE_BASE}" + S + "admin" + S + "{DB_UNIQUE_NAME}" + S + "pfile" + S + "init.ora", ipa.getInitFile());
		assertEquals("{ORACLE_HOME}" + S + "dbs" + S + "spfile{SID}.ora", ipa.getSPFile());
		assertTrue(ipa.useSPFile());
		assertEquals(InitParamAttributes.MULTIPURPOSE, ipa.getDatabaseType());
		assertFalse(ipa.getUndoManagement());
		ipa.setUndoTablespaceParams("UNDOTBS1");
		assertTrue(ipa.getUndoManagement());
		// initialize clears the undo setting made just before and empties the database name.
		ipa.initialize();
		assertFalse(ipa.getUndoManagement());
		assertEquals("", ipa.getDBName());
	}

	@Test
	void lookupsEditsAndSorting()
	{
		int n = ipa.getNumOfParams();
		ipa.addOPSParameter("orcl1", "thread", "1");
		// The same instance and name replace the value, so the count grows by one only.
		ipa.addOPSParameter("orcl1", "thread", "2");
		assertEquals(n + 1, ipa.getNumOfParams());
		assertEquals("2", ipa.getDBParameter("ORCL1", "THREAD").getStringValue());
		assertNull(ipa.getDBParameter("orcl2", "thread"));
		// Indexes run from 0 to size - 1. After the add the size is n + 1, so index n + 1 is out
		// of range and gives null.
		assertNull(ipa.getDBParameter(n + 1));
		ipa.sortParams(InitParamAttributes.PARAMETER_NAME);
		assertEquals("background_dump_dest", ipa.getDBParameter(0).getName());
		ipa.sortParams(InitParamAttributes.PARAMETER_CATEGORY);
		ipa.setMaxRollbackSegments(10);
		// The stored value is one more than the number given: 10 becomes "11".
		assertEquals("11", p("max_rollback_segments").getStringValue());
		// The sort is repeated after the edit so that the check below compares neighbours with the
		// same comparator.
		ipa.sortParams(InitParamAttributes.PARAMETER_CATEGORY);
		for (int i = 1; i < ipa.getNumOfParams(); i++)
			assertTrue(ipa.compare(ipa.getDBParameter(i - 1), ipa.getDBParameter(i)) <= 0, "at " + i);
		ipa.sortParams(InitParamAttributes.PARAMETER_INSTANCE);
		// Sorting by instance puts the instance-specific entries after the global ones.
		assertEquals("orcl1", ipa.getDBParameter(ipa.getNumOfParams() - 1).getInstance());
		// Two thread entries exist, the global one and orcl1's, and the removal by name is
		// case-insensitive and drops both.
		assertEquals(2, ipa.getDBParameterArray("thread").length);
		ipa.removeParams("THREAD");
		assertEquals(0, ipa.getDBParameterArray("thread").length);
		assertTrue(ipa.getBasicParameters().stream().allMatch(o -> ((DBParameter) o).isBasic()));
	}

	@Test
	void identityFromAGlobalName()
	{
		// The name is split at the first dot: "sales" becomes the name and unique name, and
		// "dept.local" the domain.
		ipa.setGlobalDBName("sales.dept.local");
		assertEquals("sales", ipa.getDBName());
		assertEquals("dept.local", ipa.getDBDomain());
		assertEquals("sales", ipa.getDBUniqueName());
		assertEquals("sales.dept.local", ipa.getGlobalDBUniqueName());
		assertEquals("sales.dept.local", ipa.getDBServiceName());
		p("service_names").setValue("svc1 svc2");
		// Once service_names is set, the service name is its first space-separated entry.
		assertEquals("svc1", ipa.getDBServiceName());
		ipa.setGlobalDBName("warehouse01");
		// "warehouse01" is cut to eight characters for the name, while the global unique name
		// keeps all of it.
		assertEquals("warehous", ipa.getGlobalDBName());
		assertEquals("warehouse01", ipa.getGlobalDBUniqueName());
		ipa.setGlobalDBName("short");
		assertEquals("short", ipa.getDBUniqueName());
		// When the unique name equals the name, db_unique_name stays out of the file.
		assertFalse(p("db_unique_name").isInclude());
	}

	@Test
	void bufferCacheBlockSizeAndDatabaseType()
	{
		assertEquals(16, ipa.getBufferCacheInMB());
		// With db_cache_size excluded, the cache goes into db_block_buffers: 64 MB is 67108864
		// bytes, and divided by the default 8192-byte block that gives 8192.
		ipa.setBufferCache(64, DBParameter.MEGABYTE);
		assertEquals("8192", p("db_block_buffers").getStringValue());
		assertTrue(p("db_block_buffers").isInclude());
		assertEquals(64, ipa.getBufferCacheInMB());
		p("db_cache_size").setInclude(true);
		// Once db_cache_size is included, it takes the size as "32M" and db_block_buffers is
		// excluded.
		ipa.setBufferCache(32, DBParameter.MEGABYTE);
		assertEquals("32M", p("db_cache_size").getFullValue());
		assertFalse(p("db_block_buffers").isInclude());
		// 2048 KB is reported as 2 MB.
		ipa.setBufferCache(2048, DBParameter.KBYTE);
		assertEquals(2, ipa.getBufferCacheInMB());
		assertTrue(ipa.setDatabaseType(InitParamAttributes.OLTP, true));
		assertEquals(4096, p("db_block_size").getIntValue());
		// With false, the block size set by the previous call stays at 4096.
		assertTrue(ipa.setDatabaseType(InitParamAttributes.DATA_WAREHOUSING, false));
		assertEquals(4096, p("db_block_size").getIntValue());
		assertTrue(ipa.setDatabaseType(InitParamAttributes.MULTIPURPOSE, true));
		assertEquals(8192, p("db_block_size").getIntValue());
		// An unknown type returns false and leaves the current type unchanged.
		assertFalse(ipa.setDatabaseType("FOO", true));
		assertEquals(InitParamAttributes.MULTIPURPOSE, ipa.getDatabaseType());
	}

	@Test
	void archiveUndoRollbackAndOmf()
	{
		// Only log_archive_format and the first destination are included. Each listed instance
		// gets an excluded copy of the first destination with the same value.
		ipa.setArchiveMode(true, new String[] { "i1", "i2" });
		assertTrue(ipa.hasArchiveMode());
		assertTrue(p("log_archive_format").isInclude() && p("log_archive_dest_1").isInclude());
		assertFalse(p("log_archive_dest_2").isInclude());
		DBParameter copy = ipa.getDBParameter("i2", "log_archive_dest_1");
		assertFalse(copy.isInclude());
		assertEquals(p("log_archive_dest_1").getStringValue(), copy.getStringValue());
		// Turning archiving off excludes the destination and also marks it as commented.
		ipa.setArchiveMode(false);
		assertFalse(ipa.hasArchiveMode() || p("log_archive_dest_1").isInclude());
		assertTrue(p("log_archive_dest_1").isCommented());
		// The index is zero-based but the names are one-based: 8 gives dest_9 and 1 gives dest_2.
		assertEquals("log_archive_dest_9", InitParamAttributes.getArchiveDestName(8));
		assertEquals("db_create_online_log_dest_2", InitParamAttributes.getRedoLogDestName(1));
		// The name, the '=', surrounding spaces and single or double quotes are stripped. Text
		// with no '=' gives null.
		assertEquals("I:\\arch", InitParamAttributes.getArchDestinationFromParam("LOG_ARCHIVE_DEST=\"I:\\arch\""));
		assertEquals("/u01/arch", InitParamAttributes.getArchDestinationFromParam("log_archive_dest = '/u01/arch'"));
		assertEquals("/u01/arch", InitParamAttributes.getArchDestinationFromParam("log_archive_dest=/u01/arch"));
		assertNull(InitParamAttributes.getArchDestinationFromParam("none"));

		ipa.setRollbackSegments("i1", new String[] { "r1", "r2" });
		assertEquals("(r1,r2)", ipa.getDBParameter("i1", "rollback_segments").getStringValue());
		// A second call replaces the instance's list instead of adding to it, so the array still
		// holds only the global entry and i1's.
		ipa.setRollbackSegments("i1", new String[] { "r3" });
		assertEquals(2, ipa.getDBParameterArray("rollback_segments").length);
		assertEquals("(r3)", ipa.getDBParameter("i1", "rollback_segments").getStringValue());
		// A null list with false excludes the instance's entry.
		ipa.setRollbackSegments("i1", null, false);
		assertFalse(ipa.getDBParameter("i1", "rollback_segments").isInclude());

		ipa.setUndoTablespaceParams("UNDO2");
		assertEquals("UNDO2", ipa.getUndoTablespace());
		assertEquals("AUTO", p("undo_management").getStringValue());
		assertTrue(p("undo_tablespace").isInclude() && p("undo_management").isInclude());
		// A null tablespace switches undo_management to MANUAL and excludes it.
		ipa.setUndoTablespaceParams((String) null);
		assertEquals("MANUAL", p("undo_management").getStringValue());
		assertFalse(p("undo_management").isInclude() || ipa.getUndoManagement());
		ipa.setUndoTablespaceParams(new String[] { "i1", "i2" }, new String[] { "U1", "U2" });
		// With false, the i1 entry takes the new value but is excluded. i2 keeps the state from
		// the earlier call.
		ipa.setUndoTablespaceParams(new String[] { "i1" }, new String[] { "U3" }, false);
		DBParameter undo = ipa.getDBParameter("i1", "undo_tablespace");
		assertEquals("U3", undo.getStringValue());
		assertFalse(undo.isInclude());
		assertTrue(ipa.getDBParameter("i2", "undo_tablespace").isInclude());

		assertFalse(ipa.isOMFMode());
		// Giving db_create_file_dest a value is enough to switch OMF mode on.
		p("db_create_file_dest").setValue("/u02/oradata");
		assertTrue(ipa.isOMFMode());
	}

	@Test
	void sharedServerDispatchersAndListeners()
	{
		ipa.configureMTSForXDB(true);
		// The XDB dispatcher uses the SID "orcl", and it alone does not count as shared-server
		// mode.
		assertEquals("(PROTOCOL=TCP) (SERVICE=orclXDB)", p("dispatchers").getStringValue());
		assertTrue(ipa.isMTSForXDBConfigured());
		assertFalse(ipa.isMTSConfigured());
		ipa.configureMTS(true);
		ipa.configureMTSForJServer(true);
		assertTrue(ipa.isMTSConfigured() && ipa.isMTSForJServerConfigured());
		assertTrue(p("dispatchers").getComment().contains("SSL"));
		assertEquals("(PROTOCOL=TCP)", ipa.getMtsDispatcherEntry(InitParamAttributes.MTS_FOR_TTC));
		// The GIOP entry is expected to hold three comma-separated dispatchers.
		assertEquals(3, ipa.getMtsDispatcherEntry(InitParamAttributes.MTS_FOR_GIOP).split(", ").length);
		ipa.configureMTSForJServer(false);
		assertEquals("(PROTOCOL=TCP)", ipa.getMtsDispatcherEntry());
		ipa.configureMTS(false);
		assertFalse(p("dispatchers").isInclude());

		// The server alias is LISTENERS_ plus the uppercase SID. configureRemoteListener replaces
		// that name, and a LISTENER= part in the dispatchers value takes precedence over both.
		assertEquals("LISTENERS_ORCL", ipa.getMtsServerAlias());
		assertFalse(ipa.isRemoteListenerConfigured());
		ipa.configureRemoteListener("rac");
		assertTrue(ipa.isRemoteListenerConfigured());
		assertEquals("LISTENERS_RAC", ipa.getMtsServerAlias());
		p("dispatchers").setValue("(PROTOCOL=TCP)(LISTENER=LISTENERS_X)");
		assertEquals("LISTENERS_X", ipa.getMtsServerAlias());

		ipa.setLocalListenerEntry(true);
		// The local listener value follows a later SID change.
		ipa.setSid("orcl9");
		assertEquals("LISTENER_ORCL9", p("local_listener").getStringValue());
		ipa.setLocalListenerEntry(true, new String[] { "i1", "i2" });
		assertFalse(p("local_listener").isInclude());
		// The list starts with the server alias, followed by one alias for each instance that got
		// a local listener, so i3 is left out.
		assertArrayEquals(new String[] { "LISTENERS_X", "LISTENER_I1", "LISTENER_I2" },
			ipa.getListenerAliases(new String[] { "i1", "i2", "i3" }));
		ipa.setLocalListenerEntry(false);
		assertEquals("", p("local_listener").getStringValue());
	}

	@Test
	void clusterParameters() throws Exception
	{
		// Two instances give cluster_database TRUE, an instance count of 2, and instance_number
		// entries from the given numbers, while the global thread is excluded.
		ipa.setOPSParams(new String[] { "orcl1", "orcl2" }, new String[] { "1", "2" });
		assertEquals("TRUE", p("cluster_database").getStringValue());
		assertEquals("2", p("cluster_database_instances").getStringValue());
		assertEquals("2", ipa.getDBParameter("orcl2", "instance_number").getStringValue());
		assertFalse(p("thread").isInclude());
		assertEquals(2, ipa.getInstanceSpecificParams("orcl2").length);
		// Entry 3 of the instance-specific names is rollback_segments under manual undo, and it
		// becomes undo_tablespace once undo is automatic.
		assertEquals("rollback_segments", ipa.getInstanceSpecificParams()[3]);
		ipa.setUndoTablespaceParams("UNDOTBS1");
		assertEquals("undo_tablespace", ipa.getInstanceSpecificParams()[3]);
		ipa.setLocalListenerEntry(true, new String[] { "orcl1", "orcl2" });
		// A rename moves the instance's entries, and the local listener value follows the new
		// name.
		ipa.updateInstanceName("orcl2", "orcl3");
		assertEquals("LISTENER_ORCL3", ipa.getDBParameter("orcl3", "local_listener").getStringValue());
		assertNull(ipa.getDBParameter("orcl2", "thread"));
		ipa.addOPSParameter("{SID}4", "thread", "4");
		// {SID} is expanded with the SID "orcl" from ca, which gives instance "orcl4". An unknown
		// variable throws on the next call.
		ipa.replaceSidVars(ca);
		assertNotNull(ipa.getDBParameter("orcl4", "thread"));
		ipa.addOPSParameter("{NOPE}", "thread", "5");
		assertThrows(VariableNotFoundException.class, () -> ipa.replaceSidVars(ca));
		// Only orcl1 keeps its three entries, and orcl3, which is not listed, loses all of its
		// own.
		ipa.removeDuplicateOPSParams(new String[] { "orcl1" }, "orcl", "rac");
		assertEquals(3, ipa.getInstanceSpecificParams("orcl1").length);
		assertEquals(0, ipa.getInstanceSpecificParams("orcl3").length);
	}

	@Test
	void templateFormAndItsRestore() throws Exception
	{
		StepContext ctx = new TestContext(d.resolve("home").toFile());
		ipa = ctx.getInitParamAttributes();
		ca = ctx.getCommonAttributes();
		ca.setGDBName("orcl");
		ipa.setOPSParams(new String[] { "orcl1", "node_b" }, new String[] { "1", "2" });
		// Without cluster mode, template generation keeps the database name.
		ipa.updateForTemplateGen(ctx);
		assertEquals("orcl", ipa.getDBName());
		ca.setOPS(true);
		int n = ipa.getNumOfParams();
		Path cfg = Files.write(d.resolve("cluster.properties"), List.of("cluster.nodes=n1, n2", "cluster.databases=orcl",
			"db.orcl.instance.n1=orcl1", "db.orcl.instance.n2=node_b"));
		// The cluster configuration is read through a system property, which the finally block
		// clears so that other tests do not see it.
		System.setProperty(ClusterConfig.CONFIG_PROPERTY, cfg.toString());
		try
		{
			ca.getOPSAttributes().setConfiguredAttributes("orcl");
			for (int op : new int[] { StepContext.ADD, StepContext.MODIFY })
			{
				ctx.setContextOperation(op);
				ipa.updateForTemplateGen(ctx);
				// Instance-specific entries take names in {SID}n form, numbered by instance. The
				// database name is emptied and the cluster parameters are excluded.
				assertEquals("1", ipa.getDBParameter("{SID}1", "thread").getStringValue());
				assertEquals("2", ipa.getDBParameter("{SID}2", "thread").getStringValue());
				assertEquals("", ipa.getDBName());
				assertFalse(p("cluster_database").isInclude() || p("cluster_database_instances").isInclude());
				ipa.restoreForDBCreation(ca);
				// The second restore has to leave the model as the first one left it: the same
				// count, the name back and the real instance names.
				ipa.restoreForDBCreation(ca);
				assertEquals(n, ipa.getNumOfParams());
				assertEquals("orcl", ipa.getDBName());
				assertEquals("2", ipa.getDBParameter("node_b", "thread").getStringValue());
			}
			ca.getOPSAttributes().setConfiguredAttributes("other");
			// For a database that is not in the cluster configuration, the instance entries are
			// expected to keep their real names.
			ipa.updateForTemplateGen(ctx);
			assertNotNull(ipa.getDBParameter("node_b", "thread"));
		}
		finally
		{
			System.clearProperty(ClusterConfig.CONFIG_PROPERTY);
		}
	}

	@Test
	void createInitFileWritesEachCategoryOnce() throws Exception
	{
		p("open_cursors").setInclude(true);
		p("control_files").setInclude(true);
		p("processes").setInclude(true);
		p("processes").setCommented(true);
		ipa.addOPSParameter("orcl1", "undo_tablespace", "U1");
		ipa.createInitFile(ca);
		ipa.setMaxRollbackSegments(5);
		// The second write replaces the first file, so each category header still appears once and
		// the new rollback value 6 is present.
		ipa.createInitFile(ca);
		Path file = Path.of(ca.getOracleBase(), "admin", "orcl", "pfile", "init.ora");
		assertEquals(file.toString(), ipa.getInitParameterFile().getName());
		List<String> lines = Files.readAllLines(file);
		// The domain comes from "orcl.example", and a commented parameter is written with a
		// leading '#'.
		for (String line : new String[] { "db_name=orcl", "db_domain=example", "#processes=150", "open_cursors=300",
			"orcl1.undo_tablespace=U1", "max_rollback_segments=6", "compatible=10.1.0.2.0" })
			assertTrue(lines.contains(line), line);
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("control_files=(\"" + ca.getOracleBase() + S + "oradata" + S + "orcl" + S + "control01.ctl\", ")));
		assertTrue(lines.get(1).startsWith("# Copyright"));
		assertEquals(1, Collections.frequency(lines, "# Miscellaneous"));
		// Categories are written in a fixed order, with Cursors and Library Cache before
		// Miscellaneous.
		assertTrue(lines.indexOf("# Cursors and Library Cache") < lines.indexOf("# Miscellaneous"));
		assertFalse(lines.stream().anyMatch(l -> l.startsWith("db_unique_name") || l.startsWith("instance_name")));

		// An unknown variable in the file name, or a value with an unclosed brace, surfaces as
		// IOException.
		assertThrows(IOException.class, () -> ipa.createInitFile(d.resolve("{NOPE}.ora").toString(), ca));
		p("open_cursors").setValue("{BAD");
		assertThrows(IOException.class, () -> ipa.createInitFile(d.resolve("x.ora").toString(), ca));
	}

	@Test
	void loadAndUpdateAnExistingInitFile() throws Exception
	{
		Path f = d.resolve("init.ora");
		List<String> old = List.of("# my comment", "db_name=keep", "*.open_cursors=100", "orcl1.undo_tablespace=OLD", "processes=99");
		Files.write(f, old);
		assertThrows(IOException.class, () -> ipa.loadInitFile(d.resolve("missing.ora").toString()));
		ipa.loadInitFile(f.toString());
		p("open_cursors").setValue("500");
		p("processes").setValue("200");
		p("processes").setCommented(true);
		ipa.addOPSParameter("orcl1", "undo_tablespace", "U1");
		ipa.addOPSParameter("orcl2", "undo_tablespace", "U2");
		p("job_queue_processes").setInclude(true);
		// The update keeps comments and the original line order. It rewrites values in place with
		// their existing prefixes, comments out processes, and appends orcl2's entry and
		// job_queue_processes at the end.
		ipa.updateInitFile();
		assertEquals(List.of("# my comment", "db_name=keep", "*.open_cursors=500", "orcl1.undo_tablespace=U1", "#processes=200",
			"orcl2.undo_tablespace=U2", "job_queue_processes=10"), Files.readAllLines(f));
		// The old contents are kept in a .bak file next to the init file.
		assertEquals(old, Files.readAllLines(d.resolve("init.ora.bak")));
	}

	@Test
	void characterSetsLanguagesAndTerritories()
	{
		Locale old = Locale.getDefault();
		try
		{
			Locale.setDefault(Locale.US);
			String[] sets = ipa.getCharacterSetList();
			String[] sorted = sets.clone();
			Arrays.sort(sorted, Collator.getInstance());
			// The set list is expected in Collator order for the default locale.
			assertArrayEquals(sorted, sets);
			assertTrue(Arrays.asList(sets).contains("AL32UTF8"));
			assertArrayEquals(new String[] { "AL16UTF16", "UTF8" }, ipa.getNationalCharacterSetList());
			assertTrue(Arrays.asList(ipa.getAllLanguage()).contains("AMERICAN"));
			assertTrue(Arrays.asList(ipa.getAllTerritory()).contains("UNITED KINGDOM"));
			assertEquals("WE8ISO8859P1", ipa.getDefaultCharset());
			assertEquals("AL16UTF16", ipa.getDefaultNationalCharset());
			assertEquals("AMERICAN", ipa.getDefaultNationalLanguage());
			assertEquals("AMERICA", ipa.getDefaultNationalTerritory());
			// After initialize, the defaults follow the new default Locale.
			Locale.setDefault(Locale.GERMANY);
			ipa.initialize();
			assertEquals("WE8ISO8859P15", ipa.getCharacterSet());
			assertEquals("AL16UTF16", ipa.getNationalCharacterSet());
			assertEquals("GERMAN", ipa.getDefaultNationalLanguage());
			assertEquals("GERMANY", ipa.getDefaultNationalTerritory());
		}
		finally
		{
			Locale.setDefault(old);
		}
	}
}
