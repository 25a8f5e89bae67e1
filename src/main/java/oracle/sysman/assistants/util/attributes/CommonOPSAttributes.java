package oracle.sysman.assistants.util.attributes;

import oracle.sysman.assistants.util.ClusterDatabaseUtils;

/**
 * The cluster part of the common attributes: nodes, instances and the cluster database utilities.
 */
public class CommonOPSAttributes
{
	private String m_oracleHome;
	private String[] m_nodeNames;
	private String[] m_instanceNames;
	private String[] m_nodesForVipInput;
	private String m_modifiedNodeName;
	private String m_modifiedInstanceName;
	private String m_sidPrefix;
	private ClusterDatabaseUtils m_clustdbUtils;

	/**
	 * Creates empty cluster attributes for an installation home.
	 */
	public CommonOPSAttributes(String oracleHome)
	{
		m_oracleHome = oracleHome;
	}

	/**
	 * Clears every held value, keeping the installation home.
	 */
	public void reInitialize()
	{
		m_nodeNames = null;
		m_instanceNames = null;
		m_nodesForVipInput = null;
		m_modifiedNodeName = null;
		m_modifiedInstanceName = null;
		m_sidPrefix = null;
		m_clustdbUtils = null;
	}

	/**
	 * Loads the attributes of a configured cluster database from the cluster.
	 */
	public void setConfiguredAttributes(String gdbName)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the node names, or null when not set.
	 */
	public String[] getNodeNames()
	{
		return m_nodeNames;
	}

	/**
	 * Sets the node names.
	 */
	public void setNodeNames(String[] nodeNames)
	{
		m_nodeNames = nodeNames;
	}

	/**
	 * Returns the instance names, paired by index with the node names, or null when not set.
	 */
	public String[] getInstanceNames()
	{
		return m_instanceNames;
	}

	/**
	 * Sets the instance names.
	 */
	public void setInstanceNames(String[] instanceNames)
	{
		m_instanceNames = instanceNames;
	}

	/**
	 * Returns the nodes whose virtual IP the user must enter, or null.
	 */
	public String[] getNodesForVipInput()
	{
		return m_nodesForVipInput;
	}

	/**
	 * Sets the nodes whose virtual IP the user must enter.
	 */
	public void setNodesForVipInput(String[] nodes)
	{
		m_nodesForVipInput = nodes;
	}

	/**
	 * Returns the node being added or removed, or null before the attributes are loaded.
	 */
	public String getModifiedNodeName()
	{
		return m_modifiedNodeName;
	}

	/**
	 * Returns the instance being added or removed, or null before the attributes are loaded.
	 */
	public String getModifiedInstanceName()
	{
		return m_modifiedInstanceName;
	}

	/**
	 * Returns the SID prefix of the instances, or null for none.
	 */
	public String getSidPrefix()
	{
		return m_sidPrefix;
	}

	/**
	 * Returns the cluster database utilities, or null before the attributes are loaded.
	 */
	public ClusterDatabaseUtils getClustdbUtils()
	{
		return m_clustdbUtils;
	}

	/**
	 * Returns the name of the node this program runs on.
	 */
	public String getLocalNodeName()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the name of the instance on the local node.
	 */
	public String getLocalInstanceName()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Tells whether the installation home is shared by the nodes.
	 */
	public boolean isSharedOracleHome()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Tells whether the datafile destination is shared by the nodes.
	 */
	public boolean isSharedOradataDest()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Tells whether the recovery-area destination is shared by the nodes.
	 */
	public boolean isSharedRADest()
	{
		throw new UnsupportedOperationException();
	}
}
