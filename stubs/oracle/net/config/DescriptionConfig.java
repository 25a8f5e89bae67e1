/* Stand-in for the net-configuration library's DescriptionConfig class: one (DESCRIPTION=...) item. */
package oracle.net.config;

import java.util.Vector;

import oracle.net.nl.NVPair;

/**
 * A connect description: addresses or address lists plus connect data. The connect-data fields
 * are written over the matching items of connectData.
 */
public class DescriptionConfig extends SchemaObjectConfig
{
	/** The addresses and address lists, as SchemaObjectConfig objects. */
	public Vector children = new Vector();

	/** The PROTOCOL_STACK items. */
	public Vector protocolStacks = new Vector();

	/** The server type, "DEDICATED" or "SHARED", or null. */
	public String server;

	/** The whole "(CONNECT_DATA=...)" text, or null. */
	public String connectData;

	/** The SERVICE_NAME, or null. */
	public String serviceName;

	/** The INSTANCE_NAME, or null. */
	public String instanceName;

	/** The "(FAILOVER_MODE=...)" text, or null or empty for none. */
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
	 * @param name a name for the description, or null (not used by this stand-in)
	 * @throws SOExceptionConfig if the text cannot be parsed
	 */
	public DescriptionConfig(String text, String name) throws SOExceptionConfig
	{
		this(SchemaObjectConfigFactory.parse(text));
	}

	DescriptionConfig(NVPair pair) throws SOExceptionConfig
	{
		read(pair, "DESCRIPTION");
	}

	boolean take(NVPair item) throws SOExceptionConfig
	{
		String name = item.getName().toUpperCase();
		if (name.startsWith("ADDRESS"))
		{
			children.addElement(new SchemaObjectConfigFactory().create(item, null, this));
		}
		else if (name.equals("LOAD_BALANCE"))
		{
			loadBalance = isOn(item);
		}
		else if (name.equals("PROTOCOL_STACK"))
		{
			protocolStacks.addElement(item);
		}
		else if (name.equals("CONNECT_DATA"))
		{
			connectData = item.toString();
			server = atom(item, "SERVER");
			serviceName = atom(item, "SERVICE_NAME");
			instanceName = atom(item, "INSTANCE_NAME");
			failoverMode = item.getListElement("FAILOVER_MODE") == null ? null : item.getListElement("FAILOVER_MODE").toString();
		}
		else
		{
			return false;
		}
		return true;
	}

	private static String atom(NVPair pair, String name)
	{
		return pair.getListElement(name) == null ? null : pair.getListElement(name).getAtom();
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

	/** Returns the "(DESCRIPTION=...)" text. */
	public String toString()
	{
		NVPair data = new NVPair("CONNECT_DATA");
		try
		{
			data = connectData == null ? data : SchemaObjectConfigFactory.parse(connectData);
			if (failoverMode != null && failoverMode.length() > 0)
			{
				data.setListElement(SchemaObjectConfigFactory.parse(failoverMode));
			}
		}
		catch (SOExceptionConfig e)
		{
		}
		String[] names = {"SERVER", "SERVICE_NAME", "INSTANCE_NAME"};
		String[] values = {server, serviceName, instanceName};
		for (int i = 0; i < names.length; i++)
		{
			if (values[i] != null && values[i].length() > 0)
			{
				data.setListElement(new NVPair(names[i], values[i]));
			}
		}
		Vector items = new Vector(children);
		items.addAll(protocolStacks);
		if (data.getListSize() > 0)
		{
			items.addElement(data);
		}
		return text("DESCRIPTION", loadBalance, items);
	}
}
