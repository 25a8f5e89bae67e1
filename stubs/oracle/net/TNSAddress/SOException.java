/* Stand-in for the net address library's SOException: raised when an address cannot be built from an NV pair. */
package oracle.net.TNSAddress;

/**
 * Checked exception of this stand-in.
 */
public class SOException extends Exception
{
	/**
	 * Creates the exception.
	 * @param message the error text
	 */
	public SOException(String message)
	{
		super(message);
	}
}
