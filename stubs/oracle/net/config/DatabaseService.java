/* Stand-in for the net-configuration library's DatabaseService class: a database entry in the directory. */
package oracle.net.config;

/**
 * A database entry in the directory (or, without LDAP, in the local files).
 */
public class DatabaseService extends ServiceAlias
{
	/** The service type, such as "DB". */
	public String serviceType;

	/** The global database name. */
	public String globalDBName;

	/** The database's home directory. */
	public String oracleHome;

	/** The SID. */
	public String sid;

	/** The version text of the entry. */
	public String version;

	/**
	 * Loads the named database entry, or starts a new one.
	 * @param cfg the configuration
	 * @param name the entry name
	 * @throws ServiceAliasException if the entry cannot be read
	 */
	public DatabaseService(Config cfg, String name) throws ServiceAliasException
	{
		super(cfg, name);
	}

	/** Sets the password the database uses to log in to the directory. */
	public void setUserPassword(String password)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Adds a database entry to a security domain.
	 * @throws ServiceAliasException if the directory refuses it
	 */
	public static void addDBToSecurityDomain(Config cfg, String name, String domain) throws ServiceAliasException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the default directory authentication, such as "PASSWORD".
	 * @throws DirectoryServiceException if the directory cannot be asked
	 */
	public static String getDefaultDirectoryAuthentication(Config cfg) throws DirectoryServiceException
	{
		throw new UnsupportedOperationException();
	}
}
