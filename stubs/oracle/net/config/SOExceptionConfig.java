/* Stand-in for the net-configuration library's SOExceptionConfig: raised when address or descriptor text cannot be parsed. */
package oracle.net.config;

/**
 * Checked exception of this stand-in.
 */
public class SOExceptionConfig extends Exception
{
	/**
	 * Creates the exception.
	 * @param message the error text
	 */
	public SOExceptionConfig(String message)
	{
		super(message);
	}
}
