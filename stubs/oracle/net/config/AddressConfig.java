/* Stand-in for the net-configuration library's AddressConfig class: one (ADDRESS=...) item. */
package oracle.net.config;

import oracle.net.TNSAddress.SOException;
import oracle.net.nl.NVPair;

/**
 * One protocol address.
 */
public class AddressConfig implements SchemaObjectConfig
{
	/** The protocol, upper case, such as "TCP" or "IPC". */
	public String prot;

	/**
	 * Parses an address.
	 * @param text the "(ADDRESS=...)" text
	 * @param name a name for the address, or null
	 * @throws SOExceptionConfig if the text cannot be parsed
	 */
	public AddressConfig(String text, String name) throws SOExceptionConfig
	{
		throw new UnsupportedOperationException();
	}

	/** Returns ADDRESS. */
	public int isA()
	{
		return ADDRESS;
	}

	/** Returns the protocol. */
	public String getProtocol()
	{
		throw new UnsupportedOperationException();
	}

	/** Returns a protocol parameter, such as "HOST" or "PORT", or null. */
	public String getProtocolParam(String name)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Replaces the address with the one an NV pair holds.
	 * @throws SOException if the pair is not an address
	 */
	public void initFromNVPair(NVPair pair) throws SOException
	{
		throw new UnsupportedOperationException();
	}
}
