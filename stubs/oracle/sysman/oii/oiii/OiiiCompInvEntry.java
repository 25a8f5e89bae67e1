/* Stand-in for the installer's component entry: an installed component and its version. */
package oracle.sysman.oii.oiii;

/**
 * An installed component.
 */
public class OiiiCompInvEntry
{
	private String m_name;
	private OiiiVersion m_version;

	/** A component with the given name and version. */
	public OiiiCompInvEntry(String name, OiiiVersion version)
	{
		m_name = name;
		m_version = version;
	}

	/** The component name. */
	public String getName()
	{
		return m_name;
	}

	/** The component version. */
	public OiiiVersion getVersion()
	{
		return m_version;
	}
}
