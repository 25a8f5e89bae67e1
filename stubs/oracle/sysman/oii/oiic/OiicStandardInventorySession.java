/* Stand-in for the installer's inventory session class: opens the installation inventory. */
package oracle.sysman.oii.oiic;

/**
 * A session on the installation inventory.
 */
public class OiicStandardInventorySession
{
	/** A session for the given application name and version. */
	public OiicStandardInventorySession(String appName, String appVersion)
	{
		throw new UnsupportedOperationException();
	}

	/** Opens the session. */
	public void initSession(int mode)
	{
		throw new UnsupportedOperationException();
	}

	/** The install area of the session. */
	public InstallAreaControl getInstallAreaControl()
	{
		throw new UnsupportedOperationException();
	}

	/** Closes the session. */
	public void endSession()
	{
		throw new UnsupportedOperationException();
	}
}
