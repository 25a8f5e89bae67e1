/*
 * Stand-in for the cluster management library's Version class: the installed software version,
 * taken as the newest version of the oracle.server component in the installation inventory (see
 * OiicStandardInventorySession). Without an inventory or a server component the version is unknown
 * and counts as current.
 */
package oracle.ops.mgmt.cluster;

import java.util.Vector;

import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * The version of the installed software.
 */
public class Version
{
	private static final OiiiVersion RELEASE_10I = new OiiiVersion("10");

	private OiiiVersion m_version;

	/** The version currently installed. */
	public Version()
	{
		OiicStandardInventorySession session = new OiicStandardInventorySession("Version", "");
		try
		{
			session.initSession(0);
			OiiiInstallInventory inventory = session.getInstallAreaControl().getInstallInventory();
			Vector homes = inventory.getHomes();
			for (int i = 0; i < homes.size(); i++)
			{
				Vector entries = inventory.getCompInvEntries("oracle.server", ((OiiiOracleHomeInfo) homes.elementAt(i)).getIndex());
				for (int j = 0; j < entries.size(); j++)
				{
					OiiiVersion version = ((OiiiCompInvEntry) entries.elementAt(j)).getVersion();
					if (m_version == null || version.laterThan(m_version))
					{
						m_version = version;
					}
				}
			}
		}
		catch (Exception e)
		{
			m_version = null;
		}
		finally
		{
			session.endSession();
		}
	}

	/** Tells whether the version is before 10i. */
	public static boolean isPre10i(Version version)
	{
		return version.m_version != null && RELEASE_10I.laterThan(version.m_version);
	}
}
