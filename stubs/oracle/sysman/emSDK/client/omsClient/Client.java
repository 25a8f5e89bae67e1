/* Stand-in for the management-console SDK's Client class: the entry to the console's credential store. */
package oracle.sysman.emSDK.client.omsClient;

import java.io.File;

/**
 * A client of the management console. The stand-in knows only the standalone store of the home
 * named by the ORACLE_HOME system property, or else by the ORACLE_HOME environment variable.
 */
public class Client
{
	/**
	 * Creates a client.
	 * @param server the console to use, or null for the standalone store only; the stand-in has
	 *        no console
	 */
	public Client(String server)
	{
	}

	/** Returns the standalone credential store of the home, kept in sysman/config. */
	public CredentialRegistry getStandaloneStore()
	{
		String home = System.getProperty("ORACLE_HOME", System.getenv("ORACLE_HOME"));
		if (home == null)
		{
			throw new IllegalStateException("ORACLE_HOME is not set");
		}
		return new CredentialRegistry(new File(home, "sysman" + File.separator + "config"
				+ File.separator + "dbCredentials.properties"));
	}
}
