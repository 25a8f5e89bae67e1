package oracle.sysman.assistants.util;

import java.io.IOException;
import java.util.Hashtable;

import oracle.ops.mgmt.cluster.ClusterConfig;
import oracle.ops.mgmt.cluster.ClusterInfoException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.ops.mgmt.trace.Trace;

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
		return getSetting("cluster.home");
	}

	/**
	 * Tells whether the current user is the privileged user of the cluster.
	 */
	public boolean isPrivilegedUser() throws UtilException
	{
		return getCurrentUser().equals(getSetting("cluster.privilegedUser"));
	}

	/**
	 * Returns the name of the current operating-system user.
	 */
	public String getCurrentUser() throws UtilException
	{
		return getSetting("cluster.user");
	}

	/**
	 * Tells whether the cluster offers a database cluster alias.
	 */
	public boolean isClusterAliasSupported()
	{
		try
		{
			return new ClusterConfig().get("cluster.alias") != null;
		}
		catch (IOException e)
		{
			Trace.out(e);
			return false;
		}
	}

	/**
	 * Returns the cluster alias offered for a database; throws when the cluster offers none.
	 */
	public String getDBClusterAlias(String gdbName) throws VirtualIPException
	{
		String alias;
		try
		{
			alias = new ClusterConfig().get("cluster.alias");
		}
		catch (IOException e)
		{
			throw new VirtualIPException(e.getMessage());
		}
		if (alias == null)
		{
			throw new VirtualIPException("The cluster offers no cluster alias for database " + gdbName);
		}
		return alias;
	}

	/**
	 * Returns the node map: node name to node number as a decimal string.
	 */
	public Hashtable getClusterNodeMap() throws ClusterInfoException
	{
		ClusterConfig cfg;
		try
		{
			cfg = new ClusterConfig();
		}
		catch (IOException e)
		{
			throw new ClusterInfoException(e.getMessage());
		}
		Hashtable map = new Hashtable();
		String[] nodes = cfg.getList("cluster.nodes");
		for (int i = 0; i < nodes.length; i++)
		{
			String number = cfg.get("node." + nodes[i] + ".number");
			try
			{
				map.put(nodes[i], String.valueOf(Integer.parseInt(number)));
			}
			catch (NumberFormatException e)
			{
				throw new ClusterInfoException("Cluster node " + nodes[i] + " has no valid number: " + number);
			}
		}
		return map;
	}

	/**
	 * Returns a required cluster setting.
	 */
	private static String getSetting(String key) throws UtilException
	{
		String value;
		try
		{
			value = new ClusterConfig().get(key);
		}
		catch (IOException e)
		{
			throw new UtilException(e.getMessage());
		}
		if (value == null)
		{
			throw new UtilException(key + " is not set in the cluster settings");
		}
		return value;
	}
}
