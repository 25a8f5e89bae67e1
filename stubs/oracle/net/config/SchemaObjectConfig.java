/* Stand-in for the net-configuration library's SchemaObjectConfig type: the common type of address and descriptor objects. */
package oracle.net.config;

import java.util.Vector;

import oracle.net.nl.NVPair;

/**
 * An address, address list, description or description list. Two objects are equal when their
 * texts are equal without regard to case.
 */
public abstract class SchemaObjectConfig
{
	/** Kind code of an address. */
	public static final int ADDRESS = 0;

	/** Kind code of an address list. */
	public static final int ADDRESS_LIST = 1;

	/** Kind code of a description. */
	public static final int DESCRIPTION = 2;

	/** Kind code of a description list. */
	public static final int DESCRIPTION_LIST = 3;

	/** Items this stand-in does not model, kept as read. */
	Vector m_other = new Vector();

	/** Returns the kind code of this object. */
	public abstract int isA();

	/** Takes one item of the pair being read; false keeps it as an unmodelled item. */
	boolean take(NVPair item) throws SOExceptionConfig
	{
		return false;
	}

	/** Reads the items of a pair that must have the given name and a list value. */
	void read(NVPair pair, String name) throws SOExceptionConfig
	{
		if (!pair.getName().equalsIgnoreCase(name) || pair.getAtom() != null)
		{
			throw new SOExceptionConfig("Expected " + name + " items: " + pair);
		}
		for (int i = 0; i < pair.getListSize(); i++)
		{
			if (!take(pair.getListElement(i)))
			{
				m_other.addElement(pair.getListElement(i));
			}
		}
	}

	/** Builds the text: name, load-balance item, unmodelled items, then the given items. */
	String text(String name, boolean loadBalance, Vector items)
	{
		StringBuffer sb = new StringBuffer("(" + name + "=" + (loadBalance ? "(LOAD_BALANCE=yes)" : ""));
		for (int i = 0; i < m_other.size() + items.size(); i++)
		{
			sb.append(i < m_other.size() ? m_other.elementAt(i) : items.elementAt(i - m_other.size()));
		}
		return sb.append(")").toString();
	}

	/** Tells whether an atom turns an option on ("yes", "on" or "true"). */
	static boolean isOn(NVPair item)
	{
		String v = String.valueOf(item.getAtom());
		return v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on") || v.equalsIgnoreCase("true");
	}

	/** Compares the texts without regard to case. */
	public boolean equals(Object o)
	{
		return o instanceof SchemaObjectConfig && toString().equalsIgnoreCase(o.toString());
	}

	/** Hash of the upper-case text. */
	public int hashCode()
	{
		return toString().toUpperCase().hashCode();
	}
}
