/* Stand-in for the net-configuration library's DirectoryServiceException: raised on directory (LDAP) failures. */
package oracle.net.config;

/**
 * Checked exception of this stand-in.
 */
public class DirectoryServiceException extends Exception
{
	/**
	 * Creates the exception.
	 * @param message the error text
	 */
	public DirectoryServiceException(String message)
	{
		super(message);
	}
}
