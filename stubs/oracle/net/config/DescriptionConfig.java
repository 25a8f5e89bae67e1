/* Stand-in for the net-configuration library's DescriptionConfig class: one (DESCRIPTION=...) item. */
package oracle.net.config;

import java.util.Vector;

/**
 * A connect description: addresses or address lists plus connect data.
 */
public class DescriptionConfig implements SchemaObjectConfig
{
	/** The addresses and address lists, as SchemaObjectConfig objects. */
	public Vector children = new Vector();

	/** The protocol stack items. */
	public Vector protocolStacks = new Vector();

	/** The server type, "DEDICATED" or "SHARED", or null. */
	public String server;

	/** The whole "(CONNECT_DATA=...)" text, or null. */
	public String connectData;

	/** The SERVICE_NAME, or null. */
	public String serviceName;

	/** The INSTANCE_NAME, or null. */
	public String instanceName;

	/** The FAILOVER_MODE text, or null or empty for none. */
	public String failoverMode;

	/** Whether LOAD_BALANCE is on. */
	public boolean loadBalance;

	/** Creates an empty description. */
	public DescriptionConfig()
	{
	}

	/**
	 * Parses a description.
	 * @param text the "(DESCRIPTION=...)" text
	 * @param name a name for the description, or null
	 * @throws SOExceptionConfig if the text cannot be parsed
	 */
	public DescriptionConfig(String text, String name) throws SOExceptionConfig
	{
		throw new UnsupportedOperationException();
	}

	/** Returns DESCRIPTION. */
	public int isA()
	{
		return DESCRIPTION;
	}

	/** Adds an address or address list unless an equal one is already present. */
	public void addChild(SchemaObjectConfig child)
	{
		if (!children.contains(child))
		{
			children.addElement(child);
		}
	}

	/** Removes an equal address or address list. */
	public void delChild(SchemaObjectConfig child)
	{
		children.removeElement(child);
	}
}
