package oracle.sysman.assistants.util.attributes;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterConfig;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.OsUtilsOPS;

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
	private String m_oradataDest;
	private String m_raDest;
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
		m_oradataDest = null;
		m_raDest = null;
		m_clustdbUtils = null;
	}

	/**
	 * Loads the attributes of a configured cluster database from the cluster: its nodes and
	 * instances paired in node order, and the SID prefix the instance names share (the first name
	 * without its trailing digits).
	 */
	public void setConfiguredAttributes(String gdbName)
	{
		m_clustdbUtils = new ClusterDatabaseUtils(gdbName);
		try
		{
			String[] nodes = new ClusterConfig().getList("cluster.nodes");
			Vector nodeNames = new Vector();
			Vector instanceNames = new Vector();
			for (int i = 0; i < nodes.length; i++)
			{
				String[] instances = m_clustdbUtils.getInstances(nodes[i]);
				for (int j = 0; j < instances.length; j++)
				{
					nodeNames.addElement(nodes[i]);
					instanceNames.addElement(instances[j]);
				}
			}
			m_nodeNames = new String[nodeNames.size()];
			nodeNames.copyInto(m_nodeNames);
			m_instanceNames = new String[instanceNames.size()];
			instanceNames.copyInto(m_instanceNames);
		}
		catch (IOException | ConfigurationException e)
		{
			Trace.out(e);
			return;
		}
		String prefix = (m_instanceNames.length == 0) ? "" : m_instanceNames[0].replaceFirst("[0-9]+$", "");
		for (int i = 0; i < m_instanceNames.length; i++)
		{
			if (!m_instanceNames[i].startsWith(prefix))
			{
				prefix = "";
			}
		}
		m_sidPrefix = (prefix.length() == 0) ? null : prefix;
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
	 * Returns the node being added or removed, or null when not set.
	 */
	public String getModifiedNodeName()
	{
		return m_modifiedNodeName;
	}

	/**
	 * Sets the node being added or removed.
	 */
	public void setModifiedNodeName(String nodeName)
	{
		m_modifiedNodeName = nodeName;
	}

	/**
	 * Returns the instance being added or removed, or null when not set.
	 */
	public String getModifiedInstanceName()
	{
		return m_modifiedInstanceName;
	}

	/**
	 * Sets the instance being added or removed.
	 */
	public void setModifiedInstanceName(String instanceName)
	{
		m_modifiedInstanceName = instanceName;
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
	 * Returns the name of the node this program runs on, or null when unknown.
	 */
	public String getLocalNodeName()
	{
		return ClusterDatabaseUtils.getLocalNodeName();
	}

	/**
	 * Returns the instance paired with the local node, or null.
	 */
	public String getLocalInstanceName()
	{
		String local = getLocalNodeName();
		for (int i = 0; m_nodeNames != null && m_instanceNames != null && i < m_nodeNames.length; i++)
		{
			if (m_nodeNames[i].equalsIgnoreCase(local) && i < m_instanceNames.length)
			{
				return m_instanceNames[i];
			}
		}
		return null;
	}

	/**
	 * Sets the datafile destination.
	 */
	public void setOradataDest(String dest)
	{
		m_oradataDest = dest;
	}

	/**
	 * Sets the recovery-area destination.
	 */
	public void setRADest(String dest)
	{
		m_raDest = dest;
	}

	/**
	 * Tells whether the installation home is shared by the nodes.
	 */
	public boolean isSharedOracleHome()
	{
		return isShared(m_oracleHome);
	}

	/**
	 * Tells whether the datafile destination is shared by the nodes.
	 */
	public boolean isSharedOradataDest()
	{
		return isShared(m_oradataDest);
	}

	/**
	 * Tells whether the recovery-area destination is shared by the nodes.
	 */
	public boolean isSharedRADest()
	{
		return isShared(m_raDest);
	}

	/**
	 * Tells whether a marker file made in a local folder is seen at the same path on every other
	 * node of the node names.
	 */
	private boolean isShared(String dir)
	{
		if (dir == null || m_nodeNames == null)
		{
			return false;
		}
		File marker = null;
		File copy = null;
		try
		{
			marker = File.createTempFile("shared", ".chk", new File(dir));
			copy = File.createTempFile("shared", ".chk");
			OsUtilsOPS osuOPS = OsUtilsBaseOPS.getOsUtilsOPS();
			String local = getLocalNodeName();
			boolean bShared = true;
			for (int i = 0; i < m_nodeNames.length; i++)
			{
				bShared &= m_nodeNames[i].equalsIgnoreCase(local)
					|| osuOPS.copyFileFromNode(m_nodeNames[i], marker.getPath(), copy.getPath());
			}
			return bShared;
		}
		catch (IOException e)
		{
			Trace.out(e);
			return false;
		}
		finally
		{
			if (marker != null)
			{
				marker.delete();
			}
			if (copy != null)
			{
				copy.delete();
			}
		}
	}
}
