/* Stand-in for the net-configuration library's SchemaObjectConfigFactory class: builds address and descriptor objects. */
package oracle.net.config;

import java.util.Vector;

import oracle.net.nl.NLException;
import oracle.net.nl.NVFactory;
import oracle.net.nl.NVPair;

/**
 * Builds address and descriptor objects.
 */
public class SchemaObjectConfigFactory
{
	private static final String[] KINDS = {"ADDRESS", "ADDRESS_LIST", "DESCRIPTION", "DESCRIPTION_LIST"};

	/** Returns a new empty object of a kind code 1 to 3 (see SchemaObjectConfig); an address cannot be empty. */
	public SchemaObjectConfig create(int kind)
	{
		switch (kind)
		{
			case SchemaObjectConfig.ADDRESS_LIST:
				return new AddressListConfig();
			case SchemaObjectConfig.DESCRIPTION:
				return new DescriptionConfig();
			case SchemaObjectConfig.DESCRIPTION_LIST:
				return new DescriptionListConfig();
			default:
				throw new IllegalArgumentException("No empty object of kind " + kind);
		}
	}

	/**
	 * Builds the object an NV pair holds.
	 * @param pair the pair, such as an alias's value
	 * @param name a name for the object, or null (not used by this stand-in)
	 * @param parent the enclosing object, or null (not used by this stand-in)
	 * @throws SOExceptionConfig if the pair is not an address or descriptor
	 */
	public SchemaObjectConfig create(NVPair pair, String name, SchemaObjectConfig parent) throws SOExceptionConfig
	{
		switch (kind(pair.getName()))
		{
			case SchemaObjectConfig.ADDRESS:
				return new AddressConfig(pair);
			case SchemaObjectConfig.ADDRESS_LIST:
				return new AddressListConfig(pair);
			case SchemaObjectConfig.DESCRIPTION:
				return new DescriptionConfig(pair);
			case SchemaObjectConfig.DESCRIPTION_LIST:
				return new DescriptionListConfig(pair);
			default:
				throw new SOExceptionConfig("Not an address or description: " + pair);
		}
	}

	/** Returns the kind code of an item name, or -1. */
	static int kind(String name)
	{
		for (int i = 0; i < KINDS.length; i++)
		{
			if (KINDS[i].equalsIgnoreCase(name))
			{
				return i;
			}
		}
		return -1;
	}

	/** Parses "(NAME=...)" text. */
	static NVPair parse(String text) throws SOExceptionConfig
	{
		try
		{
			return new NVFactory().createNVPair(text);
		}
		catch (NLException e)
		{
			throw new SOExceptionConfig(e.getMessage());
		}
	}

	/** Builds the objects a value holds, one for each of its items. */
	static Vector createAll(NVPair value) throws SOExceptionConfig
	{
		if (value.getAtom() != null)
		{
			throw new SOExceptionConfig("Not an address or description: " + value);
		}
		Vector objects = new Vector();
		for (int i = 0; i < value.getListSize(); i++)
		{
			objects.addElement(new SchemaObjectConfigFactory().create(value.getListElement(i), null, null));
		}
		return objects;
	}

	/** Builds the objects a descriptor text holds, such as "(DESCRIPTION=...)". */
	static Vector createAll(String text) throws SOExceptionConfig
	{
		return createAll(parse("(X=" + text + ")"));
	}
}
