package oracle.sysman.assistants.util;

import java.util.Hashtable;

import oracle.ops.mgmt.cluster.ClusterInfoException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nodeapps.VirtualIPException;

/**
 * Queries about the cluster as a whole: its software home, its nodes and the current user.
 */
public class ClusterUtils
{
	private static ClusterUtils m_instance = null;

	/**
	 * Returns the single instance, creating it on first use.
	 */
	public static synchronized ClusterUtils getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new ClusterUtils();
		}
		return m_instance;
	}

	/**
	 * Returns the cluster software home.
	 */
	public String getCRSHome() throws UtilException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Tells whether the current user may administer the cluster.
	 */
	public boolean isPrivilegedUser() throws UtilException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the name of the current operating-system user.
	 */
	public String getCurrentUser() throws UtilException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Tells whether the cluster supports a database cluster alias.
	 */
	public boolean isClusterAliasSupported()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the cluster alias of a database, or null when it has none.
	 */
	public String getDBClusterAlias(String gdbName) throws VirtualIPException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the saved node map: node name to instance number as a decimal string.
	 */
	public Hashtable getClusterNodeMap() throws ClusterInfoException
	{
		throw new UnsupportedOperationException();
	}
}
