/* Stand-in for the wallet library's OracleSecretStore class: the named secrets of a wallet. */
package oracle.security.pki;

/**
 * The named secrets of a wallet.
 */
public class OracleSecretStore
{
	/**
	 * Sets a secret.
	 * @throws OracleSecretStoreException if it cannot be set
	 */
	public void setSecret(String name, char[] secret) throws OracleSecretStoreException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Removes a secret.
	 * @throws OracleSecretStoreException if it cannot be removed
	 */
	public void deleteSecret(String name) throws OracleSecretStoreException
	{
		throw new UnsupportedOperationException();
	}
}
