/* Stand-in for the net-configuration library's DescriptionListConfig class: one (DESCRIPTION_LIST=...) item. */
package oracle.net.config;

import java.util.Vector;

/**
 * A list of descriptions.
 */
public class DescriptionListConfig implements SchemaObjectConfig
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
	 * @param name a name for the list, or null
	 * @throws SOExceptionConfig if the text cannot be parsed
	 */
	public DescriptionListConfig(String text, String name) throws SOExceptionConfig
	{
		throw new UnsupportedOperationException();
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
}
