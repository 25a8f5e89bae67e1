/* Stand-in for the net-configuration library's ServiceAliasException: raised when a tnsnames.ora alias or directory entry cannot be read or saved. */
package oracle.net.config;

/**
 * Checked exception of this stand-in.
 */
public class ServiceAliasException extends Exception
{
	/**
	 * Creates the exception.
	 * @param message the error text
	 */
	public ServiceAliasException(String message)
	{
		super(message);
	}

	/**
	 * Wraps a parse failure, keeping its message.
	 * @param cause the parse failure
	 */
	public ServiceAliasException(SOExceptionConfig cause)
	{
		super(cause.getMessage(), cause);
	}
}
