/* Stand-in for the net-configuration library's Profile class: the parameters of sqlnet.ora. */
package oracle.net.config;

/**
 * The parameters of the sqlnet.ora file.
 */
public class Profile
{
	/**
	 * Loads the profile.
	 * @param cfg the configuration
	 * @param local whether the local file is read
	 * @param name the profile name; callers pass ""
	 * @throws ProfileException if the file cannot be read
	 */
	public Profile(Config cfg, boolean local, String name) throws ProfileException
	{
		throw new UnsupportedOperationException();
	}

	/** Returns a parameter, matched without regard to case, or null. */
	public String getParameter(String name)
	{
		throw new UnsupportedOperationException();
	}
}
