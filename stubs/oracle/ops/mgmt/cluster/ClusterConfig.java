/* Stand-in for the cluster software's registry of one cluster (its nodes, node applications and
   cluster databases). It reads a properties file named by the system property
   oracle.ops.cluster.config and writes back what the code registers. Keys (lists are
   comma-separated, names as listed in cluster.nodes):
     cluster.nodes                  node names in cluster order
     cluster.home                   cluster software home
     cluster.alias                  database cluster alias (absent: the cluster offers none)
     cluster.user                   current OS user
     cluster.privilegedUser         privileged OS user
     cluster.databases              global names of the cluster databases
     node.<n>.number                node number
     node.<n>.host                  host name
     node.<n>.vip, node.<n>.vip.netmask   virtual IP and its netmask (also written back)
     node.<n>.folder                for a node other than this host: the local folder that stands
                                    for its root, so path p on the node is <folder>/p; this host
                                    is the node without a folder
     node.<n>.listener.<l>          home of listener l registered on the node (written back)
     db.<g>.vip, db.<g>.vip.netmask virtual IP of database g (written back)
     db.<g>.instance.<n>            instances of database g on node n
     db.<g>.services                service names of database g
     db.<g>.service.<s>.preferred, db.<g>.service.<s>.available   instances of service s
     db.<g>.service.<s>.taf         NONE (default), BASIC or PRECONNECT */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * The settings of one cluster, read from the file named by the system property
 * oracle.ops.cluster.config.
 */
public class ClusterConfig
{
	/** Name of the system property naming the settings file. */
	public static final String CONFIG_PROPERTY = "oracle.ops.cluster.config";

	private File m_file;
	private Properties m_props = new Properties();

	/**
	 * Reads the settings file.
	 */
	public ClusterConfig() throws IOException
	{
		String name = System.getProperty(CONFIG_PROPERTY);
		if (name == null)
		{
			throw new IOException("No cluster settings: system property " + CONFIG_PROPERTY + " is not set");
		}
		m_file = new File(name);
		try (Reader in = new FileReader(m_file))
		{
			m_props.load(in);
		}
	}

	/**
	 * Returns the trimmed value of a key, or null when it is absent or empty.
	 */
	public String get(String key)
	{
		String value = m_props.getProperty(key);
		return (value == null || value.trim().length() == 0) ? null : value.trim();
	}

	/**
	 * Returns the comma-separated value of a key as a list, empty when absent.
	 */
	public String[] getList(String key)
	{
		String value = get(key);
		return (value == null) ? new String[0] : value.split("\\s*,\\s*");
	}

	/**
	 * Sets a key, or removes it when value is null; save() writes the change.
	 */
	public void set(String key, String value)
	{
		if (value == null)
		{
			m_props.remove(key);
		}
		else
		{
			m_props.setProperty(key, value);
		}
	}

	/**
	 * Writes the settings back to the file.
	 */
	public void save() throws IOException
	{
		try (Writer out = new FileWriter(m_file))
		{
			m_props.store(out, "cluster settings");
		}
	}

	/**
	 * Returns the node whose name or host name equals the given name, ignoring case, as spelled
	 * in cluster.nodes; null when there is none.
	 */
	public String findNode(String name)
	{
		String[] nodes = getList("cluster.nodes");
		for (int i = 0; i < nodes.length; i++)
		{
			if (nodes[i].equalsIgnoreCase(name) || (name != null && name.equalsIgnoreCase(get("node." + nodes[i] + ".host"))))
			{
				return nodes[i];
			}
		}
		return null;
	}

	/**
	 * Returns the node that stands for this host (the first without a folder), or null.
	 */
	public String getLocalNode()
	{
		String[] nodes = getList("cluster.nodes");
		for (int i = 0; i < nodes.length; i++)
		{
			if (get("node." + nodes[i] + ".folder") == null)
			{
				return nodes[i];
			}
		}
		return null;
	}

	/**
	 * Returns the local file that stands for a path on a node, or null for an unknown node.
	 */
	public File getNodeFile(String node, String path)
	{
		String name = findNode(node);
		if (name == null || path == null)
		{
			return null;
		}
		String folder = get("node." + name + ".folder");
		return (folder == null) ? new File(path) : new File(folder, path);
	}
}
