/* Stand-in for the net-configuration library's Config class: the net configuration files and directory settings of one home. */
package oracle.net.config;

/**
 * The net configuration of one home: its files by slot number and its directory (LDAP) settings.
 */
public class Config
{
	/** Slot of the tnsnames.ora file. */
	public static final int TNSNAMES_FILE = 0;

	/** Slot of the sqlnet.ora file. */
	public static final int SQLNET_FILE = 2;

	/** Slot of the listener.ora file. */
	public static final int LISTENER_FILE = 3;

	/** Slot of the directory-service (LDAP) config file. */
	public static final int DIRECTORY_FILE = 4;

	/** The home directory this configuration belongs to. */
	public String OraHomeDir;

	/**
	 * Opens the net configuration of a home.
	 * @param oraHome the home directory
	 * @param mode the open mode; callers pass 1
	 * @param adminDir the network admin directory, or null for the home's own
	 * @throws ConfigException if the configuration cannot be opened
	 */
	public Config(String oraHome, int mode, String adminDir) throws ConfigException
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether names are resolved through the directory (LDAP). */
	public boolean netConfigUsesLDAP()
	{
		throw new UnsupportedOperationException();
	}

	/** Sets whether names are resolved through the directory (LDAP). */
	public void netConfigUsesLDAP(boolean useLDAP)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Binds to the directory.
	 * @param mode 1 simple, 5 SSL without client auth, 7 SSL two-way, 8 native
	 * @param credentials user and password, or null
	 * @throws ConfigException with errno set if the bind fails
	 */
	public void bind(int mode, String[] credentials) throws ConfigException
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the directory service this configuration uses; never null. */
	public DirectoryService getDS()
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the directory type, such as "OID", or null. */
	public String getDirectoryType()
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the name of the default context in the directory. */
	public String getDefaultOracleContext(boolean create)
	{
		throw new UnsupportedOperationException();
	}

	/** Points a file slot at a path. */
	public void setFilename(int slot, String path)
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the path a file slot names. */
	public String getFilename(int slot)
	{
		throw new UnsupportedOperationException();
	}
}
