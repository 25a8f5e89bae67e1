/* Stand-in for the wallet library's OracleWallet class: a wallet holding secrets, kept as a PKCS#12 key store. */
package oracle.security.pki;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Enumeration;

import javax.crypto.spec.SecretKeySpec;

/**
 * A wallet in a directory: the PKCS#12 key store ewallet.p12, one secret-key entry for each
 * secret (its UTF-8 bytes after one zero byte), guarded by the wallet password. The auto-login
 * copy cwallet.sso is the same key store with an empty password; a save rewrites it when present.
 */
public class OracleWallet
{
	private static final String WALLET = "ewallet.p12";
	private static final String SSO = "cwallet.sso";

	private char[] m_password;
	private String m_location;
	private OracleSecretStore m_store;

	/**
	 * Opens the wallet in a directory.
	 * @throws IOException if it is missing or the password is wrong
	 */
	public void open(String location, char[] password) throws IOException
	{
		OracleSecretStore store = new OracleSecretStore();
		try (FileInputStream in = new FileInputStream(new File(location, WALLET)))
		{
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, password);
			for (Enumeration e = ks.aliases(); e.hasMoreElements();)
			{
				String name = (String) e.nextElement();
				byte[] b = ((KeyStore.SecretKeyEntry) ks.getEntry(name, new KeyStore.PasswordProtection(password))).getSecretKey().getEncoded();
				store.m_secrets.put(name.toUpperCase(), new String(b, 1, b.length - 1, StandardCharsets.UTF_8).toCharArray());
			}
		}
		catch (GeneralSecurityException e)
		{
			throw new IOException(e.getMessage(), e);
		}
		m_password = password.clone();
		m_location = location;
		m_store = store;
	}

	/**
	 * Starts a new, empty wallet that has no location until saveAs.
	 * @throws IOException not thrown by this stand-in
	 */
	public void create(char[] password) throws IOException
	{
		m_password = password.clone();
		m_location = null;
		m_store = new OracleSecretStore();
	}

	/**
	 * Returns the secret store.
	 * @throws OracleSecretStoreException if no wallet is open
	 */
	public OracleSecretStore getSecretStore() throws OracleSecretStoreException
	{
		if (m_store == null)
		{
			throw new OracleSecretStoreException("No wallet is open");
		}
		return m_store;
	}

	/**
	 * Replaces the secret store.
	 * @throws OracleSecretStoreException if no wallet is open or the store is missing
	 */
	public void setSecretStore(OracleSecretStore store) throws OracleSecretStoreException
	{
		if (getSecretStore() != null && store == null)
		{
			throw new OracleSecretStoreException("No secret store given");
		}
		m_store = store;
	}

	/**
	 * Writes the wallet where it was opened or last saved.
	 * @throws IOException if it has no location or cannot be written
	 */
	public void save() throws IOException
	{
		if (m_location == null)
		{
			throw new IOException("The wallet has no location");
		}
		saveAs(m_location);
	}

	/**
	 * Writes the wallet into a directory.
	 * @throws IOException if it cannot be written
	 */
	public void saveAs(String location) throws IOException
	{
		if (m_store == null)
		{
			throw new IOException("No wallet is open");
		}
		write(new File(location, WALLET), m_password);
		m_location = location;
		if (new File(location, SSO).exists())
		{
			createSSO();
		}
	}

	/**
	 * Writes the auto-login copy, which needs no password, beside the saved wallet.
	 * @throws IOException if the wallet was not saved or the copy cannot be written
	 */
	public void createSSO() throws IOException
	{
		if (m_location == null)
		{
			throw new IOException("The wallet has no location");
		}
		write(new File(m_location, SSO), new char[0]);
	}

	private void write(File file, char[] password) throws IOException
	{
		try
		{
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(null, null);
			for (Enumeration e = m_store.m_secrets.keys(); e.hasMoreElements();)
			{
				String name = (String) e.nextElement();
				byte[] b = new String((char[]) m_store.m_secrets.get(name)).getBytes(StandardCharsets.UTF_8);
				byte[] key = new byte[b.length + 1];
				System.arraycopy(b, 0, key, 1, b.length);
				ks.setEntry(name, new KeyStore.SecretKeyEntry(new SecretKeySpec(key, "AES")), new KeyStore.PasswordProtection(password));
			}
			try (FileOutputStream out = new FileOutputStream(file))
			{
				ks.store(out, password);
			}
		}
		catch (GeneralSecurityException e)
		{
			throw new IOException(e.getMessage(), e);
		}
	}
}
