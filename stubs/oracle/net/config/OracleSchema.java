/* Stand-in for the net-configuration library's OracleSchema class: the product schema in the directory. */
package oracle.net.config;

import java.util.Vector;

/**
 * The product schema installed in the directory: the entry "cn=schema", whose attributes give
 * the version of each schema component, such as "BASE: 101020".
 */
public class OracleSchema
{
	private Vector m_entry;

	/** Reads the schema entry of the configuration's directory; an unreadable one counts as missing. */
	public OracleSchema(Config cfg)
	{
		try
		{
			m_entry = cfg.getDS().getEntry("cn=schema");
		}
		catch (Exception e)
		{
			m_entry = null;
		}
	}

	/** Tells whether the schema exists. */
	public boolean exists()
	{
		return m_entry != null;
	}

	/** Returns the version of a schema component, such as "BASE", or null. */
	public String getVersionFor(String component)
	{
		return DirectoryService.get(m_entry, component);
	}
}
