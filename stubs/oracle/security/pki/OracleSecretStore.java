/* Stand-in for the wallet library's OracleSecretStore class: the named secrets of a wallet. */
package oracle.security.pki;

import java.util.Hashtable;

/**
 * The named secrets of a wallet; names match without regard to case.
 */
public class OracleSecretStore
{
	Hashtable m_secrets = new Hashtable();

	/**
	 * Sets a secret.
	 * @throws OracleSecretStoreException if the name or secret is missing
	 */
	public void setSecret(String name, char[] secret) throws OracleSecretStoreException
	{
		if (name == null || secret == null)
		{
			throw new OracleSecretStoreException("A secret needs a name and a value");
		}
		m_secrets.put(name.toUpperCase(), secret.clone());
	}

	/**
	 * Removes a secret.
	 * @throws OracleSecretStoreException if there is no such secret
	 */
	public void deleteSecret(String name) throws OracleSecretStoreException
	{
		if (m_secrets.remove(name.toUpperCase()) == null)
		{
			throw new OracleSecretStoreException("No secret " + name + " in the wallet");
		}
	}
}
