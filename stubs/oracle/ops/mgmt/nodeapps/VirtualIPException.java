/* Stand-in for the cluster-management library's VirtualIPException: a checked exception raised when a virtual IP address cannot be read or set. */
package oracle.ops.mgmt.nodeapps;

/**
 * A virtual IP address could not be read or set.
 */
public class VirtualIPException extends Exception
{
	/**
	 * Creates the exception with a message.
	 */
	public VirtualIPException(String message)
	{
		super(message);
	}
}
