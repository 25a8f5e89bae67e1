/* Stand-in for the installer's version class: a dotted version number. */
package oracle.sysman.oii.oiii;

/**
 * A dotted version number such as 4.1.0.1.
 */
public class OiiiVersion
{
	private String m_version;

	/** The version with the given text. */
	public OiiiVersion(String version)
	{
		m_version = version;
	}

	/** Tells whether this version is after the other. */
	public boolean laterThan(OiiiVersion other)
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether the other is the same version. */
	public boolean equals(Object other)
	{
		throw new UnsupportedOperationException();
	}

	/** Hash code consistent with equals. */
	public int hashCode()
	{
		throw new UnsupportedOperationException();
	}

	/** The version text. */
	public String toString()
	{
		return m_version;
	}
}
