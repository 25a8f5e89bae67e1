/* Stand-in for the wallet library's OracleSecretStoreException: raised on wallet secret-store failures. */
package oracle.security.pki;

/**
 * Checked exception of this stand-in.
 */
public class OracleSecretStoreException extends Exception
{
	/**
	 * Creates the exception.
	 * @param message the error text
	 */
	public OracleSecretStoreException(String message)
	{
		super(message);
	}
}
