/*
 * Stand-in for the installer's inventory session class: finds and reads the installation inventory.
 * The inventory pointer file is the file named by the system property oracle.installer.invPtrLoc,
 * else /etc/oraInst.loc. It is a properties file whose inventory_loc entry names the inventory
 * folder; that folder holds inventory.xml, in the format described in OiiiInstallInventory.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.sysman.oii.oiii.OiiiInstallInventory;

/**
 * A session on the installation inventory.
 */
public class OiicStandardInventorySession
{
	/** System property naming the inventory pointer file. */
	public static final String INV_PTR_LOC_PROPERTY = "oracle.installer.invPtrLoc";

	private InstallAreaControl m_installAreaControl;

	/** A session for the given application name and version. */
	public OiicStandardInventorySession(String appName, String appVersion)
	{
	}

	/** Opens the session: reads the inventory the pointer file names. */
	public void initSession(int mode) throws IOException
	{
		Properties pointer = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty(INV_PTR_LOC_PROPERTY, "/etc/oraInst.loc")))
		{
			pointer.load(in);
		}
		String location = pointer.getProperty("inventory_loc");
		if (location == null)
		{
			throw new IOException("The inventory pointer file has no inventory_loc");
		}
		m_installAreaControl = new InstallAreaControl(new OiiiInstallInventory(new File(location.trim(), "inventory.xml")));
	}

	/** The install area of the session; null before initSession. */
	public InstallAreaControl getInstallAreaControl()
	{
		return m_installAreaControl;
	}

	/** Closes the session. */
	public void endSession()
	{
		m_installAreaControl = null;
	}
}
