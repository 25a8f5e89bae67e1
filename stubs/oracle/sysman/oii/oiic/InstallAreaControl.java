/* Stand-in for the installer's install-area control, returned by the inventory session. */
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiii.OiiiInstallInventory;

/**
 * The install area of an inventory session.
 */
public class InstallAreaControl
{
	private OiiiInstallInventory m_inventory;

	/** The install area holding the given inventory. */
	public InstallAreaControl(OiiiInstallInventory inventory)
	{
		m_inventory = inventory;
	}

	/** The inventory of the install area. */
	public OiiiInstallInventory getInstallInventory()
	{
		return m_inventory;
	}
}
