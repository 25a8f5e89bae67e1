/* Stand-in for the installer's home description: location, index, type and cluster nodes. */
package oracle.sysman.oii.oiii;

import java.util.Vector;

/**
 * One home of the inventory.
 */
public class OiiiOracleHomeInfo
{
	private String m_location;
	private int m_index;
	private String m_homeType;
	private Vector m_nodeList;

	/** A home with the given location, index, type and node names. */
	public OiiiOracleHomeInfo(String location, int index, String homeType, Vector nodeList)
	{
		m_location = location;
		m_index = index;
		m_homeType = homeType;
		m_nodeList = nodeList;
	}

	/** The home path. */
	public String getLocation()
	{
		return m_location;
	}

	/** The index of the home in the inventory. */
	public int getIndex()
	{
		return m_index;
	}

	/** The home type. */
	public String getHomeType()
	{
		return m_homeType;
	}

	/** The cluster node names (Strings). */
	public Vector getNodeList()
	{
		return m_nodeList;
	}
}
