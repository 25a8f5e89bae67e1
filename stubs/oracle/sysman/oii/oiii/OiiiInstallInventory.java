/*
 * Stand-in for the installer's inventory class: the installed homes and their components, read
 * from an inventory.xml of this form:
 *   <inventory>
 *     <home location="/u01/db" index="1" type="O">
 *       <node name="node1"/>
 *       <component name="oracle.server" version="10.1.0.2"/>
 *     </home>
 *   </inventory>
 * A home without node elements is not clustered.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The installation inventory.
 */
public class OiiiInstallInventory
{
	private Vector m_homes = new Vector();
	private Hashtable m_components = new Hashtable();

	/** Reads the inventory from the given file. */
	public OiiiInstallInventory(File file) throws IOException
	{
		NodeList homes;
		try
		{
			homes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("home");
		}
		catch (SAXException | ParserConfigurationException e)
		{
			throw new IOException(file + ": " + e.getMessage());
		}
		for (int i = 0; i < homes.getLength(); i++)
		{
			Element home = (Element) homes.item(i);
			int index = Integer.parseInt(home.getAttribute("index"));
			Vector nodes = new Vector();
			NodeList list = home.getElementsByTagName("node");
			for (int j = 0; j < list.getLength(); j++)
			{
				nodes.addElement(((Element) list.item(j)).getAttribute("name"));
			}
			m_homes.addElement(new OiiiOracleHomeInfo(home.getAttribute("location"), index, home.getAttribute("type"), nodes));
			Vector components = new Vector();
			list = home.getElementsByTagName("component");
			for (int j = 0; j < list.getLength(); j++)
			{
				Element component = (Element) list.item(j);
				components.addElement(new OiiiCompInvEntry(component.getAttribute("name"), new OiiiVersion(component.getAttribute("version"))));
			}
			m_components.put(Integer.valueOf(index), components);
		}
	}

	/** The homes, as OiiiOracleHomeInfo elements. */
	public Vector getHomes()
	{
		return m_homes;
	}

	/** The entries of a component in a home, as OiiiCompInvEntry elements. */
	public Vector getCompInvEntries(String compName, int homeIndex)
	{
		Vector entries = new Vector();
		Vector components = (Vector) m_components.get(Integer.valueOf(homeIndex));
		for (int i = 0; components != null && i < components.size(); i++)
		{
			if (((OiiiCompInvEntry) components.elementAt(i)).getName().equals(compName))
			{
				entries.addElement(components.elementAt(i));
			}
		}
		return entries;
	}

	/** The home at the given location, or null. */
	public OiiiOracleHomeInfo getHomeWithLocation(String location)
	{
		for (int i = 0; i < m_homes.size(); i++)
		{
			OiiiOracleHomeInfo home = (OiiiOracleHomeInfo) m_homes.elementAt(i);
			if (new File(home.getLocation()).equals(new File(location)))
			{
				return home;
			}
		}
		return null;
	}
}
