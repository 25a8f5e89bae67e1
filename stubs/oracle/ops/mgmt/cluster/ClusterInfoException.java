/* Stand-in for the cluster-management library's ClusterInfoException: a checked exception raised when cluster membership data cannot be read. */
package oracle.ops.mgmt.cluster;

/**
 * Cluster membership data could not be read.
 */
public class ClusterInfoException extends Exception
{
	/**
	 * Creates the exception with a message.
	 */
	public ClusterInfoException(String message)
	{
		super(message);
	}
}
