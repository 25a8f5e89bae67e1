/* Stand-in for the net-configuration library's DescriptionListConfig class: one (DESCRIPTION_LIST=...) item. */
package oracle.net.config;

import java.util.Vector;

import oracle.net.nl.NVPair;

/**
 * A list of descriptions.
 */
public class DescriptionListConfig extends SchemaObjectConfig
{
	/** The descriptions, as DescriptionConfig objects. */
	public Vector children = new Vector();

	/** Creates an empty list. */
	public DescriptionListConfig()
	{
	}

	/**
	 * Parses a description list.
	 * @param text the "(DESCRIPTION_LIST=...)" text
	 * @param name a name for the list, or null (not used by this stand-in)
	 * @throws SOExceptionConfig if the text cannot be parsed
	 */
	public DescriptionListConfig(String text, String name) throws SOExceptionConfig
	{
		this(SchemaObjectConfigFactory.parse(text));
	}

	DescriptionListConfig(NVPair pair) throws SOExceptionConfig
	{
		read(pair, "DESCRIPTION_LIST");
	}

	boolean take(NVPair item) throws SOExceptionConfig
	{
		if (!item.getName().equalsIgnoreCase("DESCRIPTION"))
		{
			return false;
		}
		children.addElement(new DescriptionConfig(item));
		return true;
	}

	/** Returns DESCRIPTION_LIST. */
	public int isA()
	{
		return DESCRIPTION_LIST;
	}

	/** Adds a description unless an equal one is already present. */
	public void addChild(SchemaObjectConfig child)
	{
		if (!children.contains(child))
		{
			children.addElement(child);
		}
	}

	/** Returns the "(DESCRIPTION_LIST=...)" text. */
	public String toString()
	{
		return text("DESCRIPTION_LIST", false, children);
	}
}
