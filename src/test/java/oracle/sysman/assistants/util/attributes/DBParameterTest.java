/*
 * Checks how DBParameter parses values with a size unit, clones, and quotes values for parameter
 * files. parseNsetValue trims the text and splits off a unit letter, which getFullValue joins back
 * in uppercase. getFullQuotedValue decides case by case whether a value needs double quotes.
 */
package oracle.sysman.assistants.util.attributes;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DBParameterTest
{
	@Test
	void valuesReadFromADatabaseKeepTheirUnit()
	{
		DBParameter p = new DBParameter("shared_pool_size", "", false);
		// " 32m " becomes 32 with the MEGABYTE unit and includes the parameter. "64K" later keeps
		// its unit the same way.
		p.parseNsetValue(" 32m ");
		assertTrue(p.isInclude());
		assertEquals(32, p.getIntValue());
		assertEquals(32L, p.getLongValue());
		assertEquals(DBParameter.MEGABYTE, p.getUnit());
		assertEquals("32M", p.getFullValue());
		p.parseNsetValue("64K");
		assertEquals("64K", p.getFullValue());
		// A value that is not numeric is kept whole, and the numeric getters then throw
		// NumberFormatException.
		p.parseNsetValue("disk");
		assertEquals("disk", p.getFullValue());
		assertThrows(NumberFormatException.class, p::getIntValue);
		assertThrows(NumberFormatException.class, p::getLongValue);
		// An empty value excludes the parameter.
		p.parseNsetValue("");
		assertFalse(p.isInclude());
		p.setValue(false);
		// The clone must be independent, so setting its value leaves the original's "FALSE" alone
		// and includes only the copy.
		DBParameter copy = (DBParameter) p.clone();
		copy.setValue("x");
		assertEquals("FALSE", p.getStringValue());
		assertTrue(copy.isInclude());
		assertEquals("4042", new DBParameter("_x", 1, "i1", false).getCategory());
	}

	@Test
	void quotedValuesForParameterFiles()
	{
		// A null expectation means the value must come back unquoted. Variables, format patterns,
		// quoted text and parenthesised or comma lists stay bare. Values with spaces and
		// dispatcher entries get double quotes, one pair for each comma-separated dispatcher, and
		// an empty value becomes a pair of quotes.
		String[][] cases = { { "", "\"\"" }, { "300", "300" }, { "{ORACLE_BASE}/admin/{DB_UNIQUE_NAME}", null },
			{ "%t_%s_%r.dbf", null }, { "'LOCATION=/x'", null }, { "(\"/a\", \"/b\")", null }, { "/a/1.ctl, /a/2.ctl", null },
			{ "svc1 svc2", "\"svc1 svc2\"" }, { "(PROTOCOL=TCP) (SERVICE=orclXDB)", "\"(PROTOCOL=TCP) (SERVICE=orclXDB)\"" },
			{ "(PROTOCOL=TCP)(SER=MODOSE),(PROTOCOL=TCP)(PRE=a.B)", "\"(PROTOCOL=TCP)(SER=MODOSE)\", \"(PROTOCOL=TCP)(PRE=a.B)\"" },
			{ ",.", "\",.\"" }, { "'LOCATION=/a, MANDATORY'", null }, { "(rbs1,rbs2)", null },
			{ "(PROTOCOL=TCP)", "\"(PROTOCOL=TCP)\"" } };
		for (String[] c : cases)
			assertEquals(c[1] == null ? c[0] : c[1], new DBParameter("p", c[0], true).getFullQuotedValue());
		DBParameter p = new DBParameter("p", 8, true);
		// A numeric value gets its unit letter appended and no quotes.
		p.setUnit(DBParameter.KBYTE);
		assertEquals("8K", p.getFullQuotedValue());
	}
}
