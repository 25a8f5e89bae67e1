/* Stand-in for the net-configuration library's OracleContext class: a product context in the directory. */
package oracle.net.config;

import java.util.Vector;

/**
 * A product context in the directory: the entry of that name, whose attribute version gives its
 * version.
 */
public class OracleContext
{
	private Vector m_entry;

	/** Reads the named context entry of the configuration's directory; an unreadable one counts as missing. */
	public OracleContext(Config cfg, String name)
	{
		try
		{
			m_entry = cfg.getDS().getEntry(name);
		}
		catch (Exception e)
		{
			m_entry = null;
		}
	}

	/** Tells whether the context exists. */
	public boolean exists()
	{
		return m_entry != null;
	}

	/** Returns the version of the context, or null. */
	public String getVersion()
	{
		return DirectoryService.get(m_entry, "version");
	}
}
