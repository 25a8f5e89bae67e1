/* Stand-in for the NV-pair parser library's NVPair class: one (NAME=value) node of a parameter file. */
package oracle.net.nl;

import java.util.Vector;

/**
 * A name with either an atom value or a list of NV pairs.
 */
public class NVPair
{
	private String m_name;
	private String m_atom;
	private Vector m_list = new Vector();

	/** Creates a pair whose value is a list, empty at first. */
	public NVPair(String name)
	{
		m_name = name;
	}

	/** Creates a pair whose value is an atom (text kept as written). */
	public NVPair(String name, String atom)
	{
		m_name = name;
		m_atom = atom;
	}

	/** Returns the name. */
	public String getName()
	{
		return m_name;
	}

	/** Returns the atom value, or null when the value is a list. */
	public String getAtom()
	{
		return m_atom;
	}

	/** Returns the number of list elements. */
	public int getListSize()
	{
		return m_list.size();
	}

	/** Returns a list element. */
	public NVPair getListElement(int index)
	{
		return (NVPair) m_list.elementAt(index);
	}

	/** Returns the first list element of a name, matched without regard to case, or null. */
	public NVPair getListElement(String name)
	{
		for (int i = 0; i < m_list.size(); i++)
		{
			if (getListElement(i).m_name.equalsIgnoreCase(name))
			{
				return getListElement(i);
			}
		}
		return null;
	}

	/** Appends a list element. */
	public void addListElement(NVPair pair)
	{
		m_list.addElement(pair);
	}

	/** Replaces the first list element of the same name, or appends the pair. */
	public void setListElement(NVPair pair)
	{
		NVPair old = getListElement(pair.m_name);
		if (old == null)
		{
			m_list.addElement(pair);
		}
		else
		{
			m_list.setElementAt(pair, m_list.indexOf(old));
		}
	}

	/** Removes a list element. */
	public void removeListElement(int index)
	{
		m_list.removeElementAt(index);
	}

	/** Returns the value as text: the atom, or the elements' texts one after another. */
	public String valueToString()
	{
		if (m_atom != null)
		{
			return m_atom;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_list.size(); i++)
		{
			sb.append(m_list.elementAt(i));
		}
		return sb.toString();
	}

	/** Returns the pair as "(NAME=value)" text without blanks between items. */
	public String toString()
	{
		return "(" + m_name + "=" + valueToString() + ")";
	}
}
