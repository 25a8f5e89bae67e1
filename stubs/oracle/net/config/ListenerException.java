/* Stand-in for the net-configuration library's ListenerException: raised when a listener.ora entry cannot be read or saved. */
package oracle.net.config;

/**
 * Checked exception of this stand-in.
 */
public class ListenerException extends Exception
{
	/**
	 * Creates the exception.
	 * @param message the error text
	 */
	public ListenerException(String message)
	{
		super(message);
	}
}
