/* Stand-in for the cluster-management library's ListenerException: a checked exception raised when a listener cannot be registered with the cluster. */
package oracle.ops.mgmt.database;

/**
 * A listener could not be registered with the cluster.
 */
public class ListenerException extends Exception
{
	/**
	 * Creates the exception with a message.
	 */
	public ListenerException(String message)
	{
		super(message);
	}
}
