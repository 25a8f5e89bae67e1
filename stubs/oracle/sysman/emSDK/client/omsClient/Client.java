/* Stand-in for the management-console SDK's Client class: the entry to the console's credential store. */
package oracle.sysman.emSDK.client.omsClient;

/**
 * A client of the management console.
 */
public class Client
{
	/**
	 * Creates a client.
	 * @param server the console to use, or null for the standalone store only
	 */
	public Client(String server)
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the standalone credential store of the home. */
	public CredentialRegistry getStandaloneStore()
	{
		throw new UnsupportedOperationException();
	}
}
