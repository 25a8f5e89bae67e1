/* Stand-in for the net-configuration library's Profile class: the parameters of sqlnet.ora. */
package oracle.net.config;

import oracle.net.nl.NLParamParser;
import oracle.net.nl.NVPair;

/**
 * The parameters of the file the sqlnet slot names, as read when the profile is loaded.
 */
public class Profile
{
	private NLParamParser m_file;

	/**
	 * Loads the profile; a missing file gives an empty one.
	 * @param cfg the configuration
	 * @param local whether the local file is read (not used by this stand-in)
	 * @param name the profile name; callers pass "" (not used by this stand-in)
	 * @throws ProfileException if the file cannot be read or parsed
	 */
	public Profile(Config cfg, boolean local, String name) throws ProfileException
	{
		try
		{
			m_file = cfg.open(Config.SQLNET_FILE);
		}
		catch (Exception e)
		{
			throw new ProfileException(cfg.getFilename(Config.SQLNET_FILE) + ": " + e.getMessage());
		}
	}

	/** Returns a parameter's value text, such as "(NTS)", matched without regard to case, or null. */
	public String getParameter(String name)
	{
		NVPair pair = m_file.getNLPListElement(name);
		return pair == null ? null : pair.valueToString();
	}
}
