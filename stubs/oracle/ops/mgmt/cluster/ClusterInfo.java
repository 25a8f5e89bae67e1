/* Stand-in for the cluster-management library's ClusterInfo: membership data of the cluster, answered
   from the cluster settings file (see ClusterConfig). */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;

/**
 * Cluster membership data read from the cluster software home.
 */
public class ClusterInfo
{
	/**
	 * Opens the cluster data under the given cluster software home, which must be a folder.
	 */
	public ClusterInfo(String clusterHome, Version version) throws ClusterInfoException
	{
		if (clusterHome == null || !new File(clusterHome).isDirectory())
		{
			throw new ClusterInfoException("No cluster software home at " + clusterHome);
		}
	}

	/**
	 * Returns the host name of a cluster node.
	 */
	public static String getHostName(String nodeName) throws ClusterInfoException
	{
		try
		{
			ClusterConfig cfg = new ClusterConfig();
			String node = cfg.findNode(nodeName);
			String host = (node == null) ? null : cfg.get("node." + node + ".host");
			if (host == null)
			{
				throw new ClusterInfoException("No host name for cluster node " + nodeName);
			}
			return host;
		}
		catch (IOException e)
		{
			throw new ClusterInfoException(e.getMessage());
		}
	}
}
