/* Stand-in for the cluster-management library's ClusterInfo: membership data read from the cluster software home. Not available yet; every member throws UnsupportedOperationException. */
package oracle.ops.mgmt.cluster;

/**
 * Cluster membership data read from the cluster software home.
 */
public class ClusterInfo
{
	/**
	 * Opens the cluster data under the given cluster software home.
	 */
	public ClusterInfo(String clusterHome, Version version) throws ClusterInfoException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the host name of a cluster node.
	 */
	public static String getHostName(String nodeName) throws ClusterInfoException
	{
		throw new UnsupportedOperationException();
	}
}
