/* Stand-in for the installer's inventory class: the installed homes and their components. */
package oracle.sysman.oii.oiii;

import java.util.Vector;

/**
 * The installation inventory.
 */
public class OiiiInstallInventory
{
	/** The homes, as OiiiOracleHomeInfo elements. */
	public Vector getHomes()
	{
		throw new UnsupportedOperationException();
	}

	/** The entries of a component in a home, as OiiiCompInvEntry elements. */
	public Vector getCompInvEntries(String compName, int homeIndex)
	{
		throw new UnsupportedOperationException();
	}

	/** The home at the given location, or null. */
	public OiiiOracleHomeInfo getHomeWithLocation(String location)
	{
		throw new UnsupportedOperationException();
	}
}
