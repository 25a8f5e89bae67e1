/* Stand-in for the installer's version class: a dotted version number, compared by value. */
package oracle.sysman.oii.oiii;

import java.util.Arrays;

/**
 * A dotted version number such as 4.1.0.1; trailing zero parts do not count, so 4.1 equals 4.1.0.
 */
public class OiiiVersion
{
	private String m_version;
	private int[] m_parts;

	/** The version with the given text. */
	public OiiiVersion(String version)
	{
		m_version = version;
		String[] parts = version.trim().split("\\.");
		m_parts = new int[parts.length];
		int length = 0;
		for (int i = 0; i < parts.length; i++)
		{
			m_parts[i] = Integer.parseInt(parts[i]);
			length = m_parts[i] != 0 ? i + 1 : length;
		}
		m_parts = Arrays.copyOf(m_parts, length);
	}

	/** Tells whether this version is after the other. */
	public boolean laterThan(OiiiVersion other)
	{
		return Arrays.compare(m_parts, other.m_parts) > 0;
	}

	/** Tells whether the other is the same version. */
	public boolean equals(Object other)
	{
		return other instanceof OiiiVersion && Arrays.equals(m_parts, ((OiiiVersion) other).m_parts);
	}

	/** Hash code consistent with equals. */
	public int hashCode()
	{
		return Arrays.hashCode(m_parts);
	}

	/** The version text. */
	public String toString()
	{
		return m_version;
	}
}
