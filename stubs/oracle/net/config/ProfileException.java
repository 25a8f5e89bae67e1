/* Stand-in for the net-configuration library's ProfileException: raised when sqlnet.ora cannot be read. */
package oracle.net.config;

/**
 * Checked exception of this stand-in.
 */
public class ProfileException extends Exception
{
	/**
	 * Creates the exception.
	 * @param message the error text
	 */
	public ProfileException(String message)
	{
		super(message);
	}
}
