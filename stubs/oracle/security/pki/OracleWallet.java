/* Stand-in for the wallet library's OracleWallet class: a PKCS#12 wallet holding secrets. */
package oracle.security.pki;

import java.io.IOException;

/**
 * A wallet in a directory, with its secret store and an optional auto-login copy.
 */
public class OracleWallet
{
	/**
	 * Opens the wallet in a directory.
	 * @throws IOException if it is missing or the password is wrong
	 */
	public void open(String location, char[] password) throws IOException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Starts a new, empty wallet.
	 * @throws IOException if it cannot be created
	 */
	public void create(char[] password) throws IOException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the secret store.
	 * @throws OracleSecretStoreException if it cannot be read
	 */
	public OracleSecretStore getSecretStore() throws OracleSecretStoreException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Replaces the secret store.
	 * @throws OracleSecretStoreException if it cannot be stored
	 */
	public void setSecretStore(OracleSecretStore store) throws OracleSecretStoreException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Writes the wallet where it was opened.
	 * @throws IOException if it cannot be written
	 */
	public void save() throws IOException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Writes the wallet into a directory.
	 * @throws IOException if it cannot be written
	 */
	public void saveAs(String location) throws IOException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Writes the auto-login copy, which needs no password.
	 * @throws IOException if it cannot be written
	 */
	public void createSSO() throws IOException
	{
		throw new UnsupportedOperationException();
	}
}
