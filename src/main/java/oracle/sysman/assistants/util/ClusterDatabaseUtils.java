package oracle.sysman.assistants.util;

import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ListenerException;
import oracle.ops.mgmt.database.ServiceException;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.sysman.assistants.util.ha.HAService;

/**
 * Cluster facts about one cluster database: its instances, services, virtual IPs and listeners.
 */
public class ClusterDatabaseUtils
{
	private String m_gdbName;
	private boolean m_bRACHA = false;

	/**
	 * Creates the utilities for the database with the given global name.
	 */
	public ClusterDatabaseUtils(String gdbName)
	{
		m_gdbName = gdbName;
	}

	/**
	 * Tells whether commands run in RAC HA mode.
	 */
	public boolean isRACHA()
	{
		return m_bRACHA;
	}

	/**
	 * Sets whether commands run in RAC HA mode.
	 */
	public void setRACHA(boolean bRACHA)
	{
		m_bRACHA = bRACHA;
	}

	/**
	 * Returns the cluster-wide utilities.
	 */
	public ClusterUtils getClusterUtils()
	{
		return ClusterUtils.getInstance();
	}

	/**
	 * Returns the names of the database's instances.
	 */
	public String[] getInstances() throws ConfigurationException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the names of the database's instances on a node.
	 */
	public String[] getInstances(String nodeName) throws ConfigurationException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the name of the node this program runs on.
	 */
	public String getLocalNodeName()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the database's cluster alias, or null when it has none.
	 */
	public String getDBCluAlias() throws VirtualIPException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the virtual IP name of a node or database, or null when it has none.
	 */
	public String getVipName(String name) throws VirtualIPException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Records the virtual IP address of a node or database.
	 */
	public void setVipName(String name, String address)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Records the virtual IP address and netmask of a node or database.
	 */
	public void setVipName(String name, String address, String netmask)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Registers the listeners of a node with the cluster.
	 */
	public void configureListener(String[] listenerNames, String nodeName, String oracleHome)
		throws ListenerException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the services defined for the database.
	 */
	public HAService[] getHAServices() throws ServiceException
	{
		throw new UnsupportedOperationException();
	}
}
