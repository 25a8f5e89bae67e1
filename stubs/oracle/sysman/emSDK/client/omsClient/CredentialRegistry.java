/* Stand-in for the management-console SDK's CredentialRegistry type: stored database credentials. */
package oracle.sysman.emSDK.client.omsClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import oracle.sysman.emSDK.common.credentials.DatabaseCredentials;

/**
 * Stored database credentials, keyed by database name, in a properties file: the keys
 * &lt;db&gt;.user, &lt;db&gt;.password and &lt;db&gt;.role.
 */
public class CredentialRegistry
{
	private static final String[] FIELDS = { ".user", ".password", ".role" };

	private File m_file;
	private Properties m_entries = new Properties();

	/**
	 * Opens the store kept in the given file; a missing file is an empty store.
	 */
	CredentialRegistry(File file)
	{
		m_file = file;
		if (file.exists())
		{
			try (InputStream in = new FileInputStream(file))
			{
				m_entries.load(in);
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}

	/** Removes the credentials of a database. */
	public void removeDBCredential(String dbName)
	{
		for (int i = 0; i < FIELDS.length; i++)
		{
			m_entries.remove(dbName + FIELDS[i]);
		}
	}

	/** Adds or replaces the credentials of a database. */
	public void addDBCredential(String dbName, DatabaseCredentials credentials)
	{
		m_entries.setProperty(dbName + FIELDS[0], credentials.getUser());
		m_entries.setProperty(dbName + FIELDS[1], credentials.getPassword());
		m_entries.setProperty(dbName + FIELDS[2], credentials.getRole());
	}

	/** Writes the store. */
	public void save()
	{
		try (OutputStream out = new FileOutputStream(m_file))
		{
			m_entries.store(out, "Database credentials");
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
