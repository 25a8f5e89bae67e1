/* Stand-in for the net-configuration library's AddressListConfig class: one (ADDRESS_LIST=...) item. */
package oracle.net.config;

import java.util.Vector;

import oracle.net.nl.NVPair;

/**
 * A list of addresses.
 */
public class AddressListConfig extends SchemaObjectConfig
{
	/** The addresses, as AddressConfig objects. */
	public Vector children = new Vector();

	/** Whether LOAD_BALANCE is on. */
	public boolean loadBalance;

	/** Creates an empty list. */
	public AddressListConfig()
	{
	}

	/**
	 * Parses an address list.
	 * @param text the "(ADDRESS_LIST=...)" text
	 * @param name a name for the list, or null (not used by this stand-in)
	 * @throws SOExceptionConfig if the text cannot be parsed
	 */
	public AddressListConfig(String text, String name) throws SOExceptionConfig
	{
		this(SchemaObjectConfigFactory.parse(text));
	}

	AddressListConfig(NVPair pair) throws SOExceptionConfig
	{
		read(pair, "ADDRESS_LIST");
	}

	boolean take(NVPair item) throws SOExceptionConfig
	{
		if (item.getName().equalsIgnoreCase("ADDRESS"))
		{
			children.addElement(new AddressConfig(item));
		}
		else if (item.getName().equalsIgnoreCase("LOAD_BALANCE"))
		{
			loadBalance = isOn(item);
		}
		else
		{
			return false;
		}
		return true;
	}

	/** Returns ADDRESS_LIST. */
	public int isA()
	{
		return ADDRESS_LIST;
	}

	/** Adds an address unless an equal one is already present. */
	public void addChild(SchemaObjectConfig child)
	{
		if (!children.contains(child))
		{
			children.addElement(child);
		}
	}

	/** Removes an equal address. */
	public void delChild(SchemaObjectConfig child)
	{
		children.removeElement(child);
	}

	/** Returns the "(ADDRESS_LIST=...)" text. */
	public String toString()
	{
		return text("ADDRESS_LIST", loadBalance, children);
	}
}
