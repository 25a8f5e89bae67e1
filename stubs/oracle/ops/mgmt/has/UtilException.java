/* Stand-in for the cluster-management library's UtilException: a checked exception raised when a cluster utility query fails. */
package oracle.ops.mgmt.has;

/**
 * A cluster utility query failed.
 */
public class UtilException extends Exception
{
	/**
	 * Creates the exception with a message.
	 */
	public UtilException(String message)
	{
		super(message);
	}
}
