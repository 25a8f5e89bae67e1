/* Stand-in for the net-configuration library's Listener class: one listener of listener.ora. */
package oracle.net.config;

import java.util.Enumeration;
import java.util.Vector;

import oracle.net.nl.NLParamParser;
import oracle.net.nl.NVPair;

/**
 * One listener of the file the listener slot names: the entry NAME holds its endpoints, the entry
 * SID_LIST_NAME its SID_DESC items, and entries such as PASSWORDS_NAME its parameters.
 */
public class Listener
{
	private String m_name;
	private NLParamParser m_file;
	private Vector m_endpoints = new Vector();
	private Vector m_sids = new Vector();

	/**
	 * Loads the named listener, or starts an empty one for a new name.
	 * @param cfg the configuration
	 * @param name the listener name
	 * @throws ListenerException if the file cannot be read or parsed
	 */
	public Listener(Config cfg, String name) throws ListenerException
	{
		m_name = name;
		try
		{
			m_file = cfg.open(Config.LISTENER_FILE);
			NVPair pair = m_file.getNLPListElement(name);
			m_endpoints = pair == null ? m_endpoints : SchemaObjectConfigFactory.createAll(pair);
			pair = m_file.getNLPListElement("SID_LIST_" + name);
			pair = pair == null ? null : pair.getListElement("SID_LIST");
			for (int i = 0; pair != null && i < pair.getListSize(); i++)
			{
				m_sids.addElement(pair.getListElement(i));
			}
		}
		catch (Exception e)
		{
			throw new ListenerException(cfg.getFilename(Config.LISTENER_FILE) + ": " + e.getMessage());
		}
	}

	/** Returns the names of the listeners in the listener file: the entries holding endpoints. */
	public static String[] enumListeners(Config cfg)
	{
		return enumListeners(cfg, null);
	}

	/**
	 * Returns the names of the listeners whose SID_LIST has an item naming the given home or
	 * database (any SID_DESC value equal to it, without regard to case).
	 * @throws IllegalStateException if the file cannot be read or parsed
	 */
	public static String[] enumListeners(Config cfg, String homeName)
	{
		Vector found = new Vector();
		try
		{
			NLParamParser file = cfg.open(Config.LISTENER_FILE);
			String[] names = file.getNLPAllNames();
			for (int i = 0; i < names.length; i++)
			{
				NVPair pair = file.getNLPListElement(names[i]);
				NVPair sids = file.getNLPListElement("SID_LIST_" + names[i]);
				if (pair.getListSize() > 0 && SchemaObjectConfigFactory.kind(pair.getListElement(0).getName()) >= 0
					&& (homeName == null || sids != null && sids.toString().toUpperCase().indexOf("=" + homeName.toUpperCase() + ")") >= 0))
				{
					found.addElement(names[i]);
				}
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e.getMessage(), e);
		}
		return (String[]) found.toArray(new String[found.size()]);
	}

	/**
	 * Adds a SID_DESC item to the listener's SID_LIST.
	 * @param sidDesc the "(SID_DESC=...)" text
	 * @param replace whether an item with the same SID_NAME is replaced (else it is kept)
	 * @throws IllegalArgumentException if the text is not a SID_DESC item
	 */
	public void addSidDesc(String sidDesc, boolean replace)
	{
		NVPair desc = parse(sidDesc);
		for (int i = 0; i < m_sids.size(); i++)
		{
			if (String.valueOf(value(desc, "SID_NAME")).equalsIgnoreCase(value((NVPair) m_sids.elementAt(i), "SID_NAME")))
			{
				if (replace)
				{
					m_sids.setElementAt(desc, i);
				}
				return;
			}
		}
		m_sids.addElement(desc);
	}

	/**
	 * Removes the SID_DESC items equal to the text, or whose GLOBAL_DBNAME or SID_NAME is the text.
	 * @throws IllegalArgumentException if a "(..." text is not a SID_DESC item
	 */
	public void delSidDesc(String sidDesc)
	{
		String key = sidDesc.trim().startsWith("(") ? parse(sidDesc).toString() : sidDesc.trim();
		for (int i = m_sids.size() - 1; i >= 0; i--)
		{
			NVPair desc = (NVPair) m_sids.elementAt(i);
			if (key.equalsIgnoreCase(desc.toString()) || key.equalsIgnoreCase(value(desc, "GLOBAL_DBNAME"))
				|| key.equalsIgnoreCase(value(desc, "SID_NAME")))
			{
				m_sids.removeElementAt(i);
			}
		}
	}

	/** Returns the SID_DESC items as "(SID_DESC=...)" texts. */
	public String[] enumSID_DESCs()
	{
		String[] texts = new String[m_sids.size()];
		for (int i = 0; i < texts.length; i++)
		{
			texts[i] = m_sids.elementAt(i).toString();
		}
		return texts;
	}

	/**
	 * Returns a parameter: the entry NAME_listener, else NAME, as read when the listener was
	 * loaded; a value list such as "(pw)" loses its parentheses. Null when missing.
	 */
	public String getParameter(String name)
	{
		NVPair pair = m_file.getNLPListElement(name + "_" + m_name);
		pair = pair == null ? m_file.getNLPListElement(name) : pair;
		String value = pair == null ? null : pair.valueToString().trim();
		return value != null && pair.getAtom() != null && value.startsWith("(") && value.endsWith(")")
			? value.substring(1, value.length() - 1).trim() : value;
	}

	/** Returns the number of endpoints. */
	public int numOfEndpoints()
	{
		return m_endpoints.size();
	}

	/** Returns the endpoints as SchemaObjectConfig objects. */
	public Enumeration enumEndpoints()
	{
		return m_endpoints.elements();
	}

	/** Replaces the endpoints with SchemaObjectConfig objects. */
	public void setEndpoints(Vector endpoints)
	{
		m_endpoints = endpoints;
	}

	/**
	 * Writes the listener's endpoints and SID_LIST into the file the listener slot names now,
	 * creating it; an empty part removes its entry.
	 * @param cfg the configuration
	 * @param overwrite whether an existing listener entry is replaced
	 * @throws ListenerException if it exists and may not be replaced, or the file cannot be written
	 */
	public void save(Config cfg, boolean overwrite) throws ListenerException
	{
		try
		{
			NLParamParser file = cfg.open(Config.LISTENER_FILE);
			if (!overwrite && file.getNLPListElement(m_name) != null)
			{
				throw new ListenerException("The listener " + m_name + " exists");
			}
			NVPair sids = new NVPair("SID_LIST_" + m_name);
			sids.addListElement(new NVPair("SID_LIST"));
			for (int i = 0; i < m_sids.size(); i++)
			{
				sids.getListElement(0).addListElement((NVPair) m_sids.elementAt(i));
			}
			put(file, m_name, m_endpoints.isEmpty() ? null : SchemaObjectConfigFactory.parse("(" + m_name + "=" + texts(m_endpoints) + ")"));
			put(file, "SID_LIST_" + m_name, m_sids.isEmpty() ? null : sids);
			file.saveNLParams();
		}
		catch (ListenerException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ListenerException(cfg.getFilename(Config.LISTENER_FILE) + ": " + e.getMessage());
		}
	}

	private static void put(NLParamParser file, String name, NVPair pair)
	{
		if (pair == null)
		{
			file.removeNLPListElement(name);
		}
		else
		{
			file.putNLPListElement(pair);
		}
	}

	private static String texts(Vector objects)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < objects.size(); i++)
		{
			sb.append(objects.elementAt(i));
		}
		return sb.toString();
	}

	private static String value(NVPair pair, String name)
	{
		NVPair item = pair.getListElement(name);
		return item == null ? null : item.getAtom();
	}

	private static NVPair parse(String text)
	{
		try
		{
			NVPair pair = SchemaObjectConfigFactory.parse(text);
			if (pair.getName().equalsIgnoreCase("SID_DESC"))
			{
				return pair;
			}
		}
		catch (SOExceptionConfig e)
		{
		}
		throw new IllegalArgumentException("Not a SID_DESC item: " + text);
	}
}
