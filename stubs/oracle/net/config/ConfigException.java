/* Stand-in for the net-configuration library's ConfigException: raised when a home's net configuration cannot be opened or a directory bind fails. */
package oracle.net.config;

/**
 * Checked exception of this stand-in.
 */
public class ConfigException extends Exception
{
	/** Error number of the failure; 6 means a bad or missing user, 7 an access-control error. */
	public int errno;

	/**
	 * Creates the exception.
	 * @param message the error text
	 * @param errno the error number
	 */
	public ConfigException(String message, int errno)
	{
		super(message);
		this.errno = errno;
	}
}
