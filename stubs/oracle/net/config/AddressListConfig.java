/* Stand-in for the net-configuration library's AddressListConfig class: one (ADDRESS_LIST=...) item. */
package oracle.net.config;

import java.util.Vector;

/**
 * A list of addresses.
 */
public class AddressListConfig implements SchemaObjectConfig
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
	 * @param name a name for the list, or null
	 * @throws SOExceptionConfig if the text cannot be parsed
	 */
	public AddressListConfig(String text, String name) throws SOExceptionConfig
	{
		throw new UnsupportedOperationException();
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
}
