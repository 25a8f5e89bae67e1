/* Stand-in for the net-configuration library's directory-service object returned by Config.getDS(). */
package oracle.net.config;

/**
 * The directory (LDAP) service a net configuration uses.
 */
public class DirectoryService
{
	/**
	 * Sets the authentication used for later binds.
	 * @param mode the bind mode
	 * @param credentials user and password
	 * @throws ConfigException if the information is refused
	 */
	public void setAuthInfo(int mode, String[] credentials) throws ConfigException
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether a directory is configured for the given configuration. */
	public boolean configured(Config cfg)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the distinguished name of an object in the directory, or null.
	 * @param cfg the configuration
	 * @param name the object name
	 * @param create whether to create missing containers
	 */
	public String qualifyObjectName(Config cfg, String name, boolean create)
	{
		throw new UnsupportedOperationException();
	}
}
