package oracle.sysman.assistants.util.ha;

import java.util.Hashtable;

/**
 * Virtual IP addresses entered for nodes or databases, with their netmasks.
 */
public class HAVirtualIP
{
	private int m_maxIPsReqd = 0;
	private Hashtable m_addresses = new Hashtable();
	private Hashtable m_netmasks = new Hashtable();

	/**
	 * Sets how many addresses are still required.
	 */
	public void setMaxIPsReqd(int maxIPsReqd)
	{
		m_maxIPsReqd = maxIPsReqd;
	}

	/**
	 * Returns how many addresses are still required.
	 */
	public int getMaxIPsReqd()
	{
		return m_maxIPsReqd;
	}

	/**
	 * Records the address and netmask for a node or database name.
	 */
	public void setIPAddress(String name, String ipAddress, String netmask)
	{
		m_addresses.put(name, ipAddress);
		m_netmasks.put(ipAddress, netmask);
	}

	/**
	 * Returns the address recorded for a node or database name, or null.
	 */
	public String getIPAddress(String name)
	{
		return (name == null) ? null : (String) m_addresses.get(name);
	}

	/**
	 * Returns the netmask recorded for an address, or null.
	 */
	public String getIPNetmask(String ipAddress)
	{
		return (ipAddress == null) ? null : (String) m_netmasks.get(ipAddress);
	}
}
