/* Stand-in for the cluster-management library's ServiceException: a checked exception raised when cluster database services cannot be read. */
package oracle.ops.mgmt.database;

/**
 * Cluster database services could not be read.
 */
public class ServiceException extends Exception
{
	/**
	 * Creates the exception with a message.
	 */
	public ServiceException(String message)
	{
		super(message);
	}
}
