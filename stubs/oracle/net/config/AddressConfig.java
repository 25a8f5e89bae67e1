/* Stand-in for the net-configuration library's AddressConfig class: one (ADDRESS=...) item. */
package oracle.net.config;

import oracle.net.TNSAddress.SOException;
import oracle.net.nl.NVPair;

/**
 * One protocol address; its text is the (ADDRESS=...) pair.
 */
public class AddressConfig extends SchemaObjectConfig
{
	/** The protocol, upper case, such as "TCP" or "IPC". */
	public String prot;

	private NVPair m_pair;

	/**
	 * Parses an address.
	 * @param text the "(ADDRESS=...)" text
	 * @param name a name for the address, or null (not used by this stand-in)
	 * @throws SOExceptionConfig if the text cannot be parsed
	 */
	public AddressConfig(String text, String name) throws SOExceptionConfig
	{
		this(SchemaObjectConfigFactory.parse(text));
	}

	AddressConfig(NVPair pair) throws SOExceptionConfig
	{
		try
		{
			initFromNVPair(pair);
		}
		catch (SOException e)
		{
			throw new SOExceptionConfig(e.getMessage());
		}
	}

	/** Returns ADDRESS. */
	public int isA()
	{
		return ADDRESS;
	}

	/** Returns the protocol. */
	public String getProtocol()
	{
		return prot;
	}

	/** Returns a protocol parameter, such as "HOST" or "PORT", or null. */
	public String getProtocolParam(String name)
	{
		NVPair item = m_pair.getListElement(name);
		return item == null ? null : item.getAtom();
	}

	/**
	 * Replaces the address with the one an NV pair holds.
	 * @throws SOException if the pair is not an address with a protocol
	 */
	public void initFromNVPair(NVPair pair) throws SOException
	{
		NVPair protocol = pair.getListElement("PROTOCOL");
		if (!pair.getName().equalsIgnoreCase("ADDRESS") || protocol == null || protocol.getAtom() == null)
		{
			throw new SOException("Not an address with a PROTOCOL: " + pair);
		}
		m_pair = pair;
		prot = protocol.getAtom().toUpperCase();
	}

	/** Returns the "(ADDRESS=...)" text. */
	public String toString()
	{
		return m_pair.toString();
	}
}
