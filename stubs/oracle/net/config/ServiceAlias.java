/* Stand-in for the net-configuration library's ServiceAlias class: one net service alias of tnsnames.ora or of the directory. */
package oracle.net.config;

import java.util.Enumeration;
import java.util.Vector;

import oracle.net.nl.NLParamParser;
import oracle.net.nl.NVPair;

/**
 * One net service alias: a name and its endpoints, whose texts make the connect descriptor. It
 * lives in the file the tnsnames slot names, or in the directory (attribute netDescriptor of the
 * entry the name qualifies to) while the configuration uses LDAP.
 */
public class ServiceAlias
{
	String m_name;
	private Vector m_endpoints = new Vector();

	ServiceAlias(String name)
	{
		m_name = name;
	}

	/**
	 * Loads the named alias, or starts an empty one for a new name.
	 * @param cfg the configuration
	 * @param name the alias name
	 * @throws ServiceAliasException if the alias cannot be read or parsed
	 */
	public ServiceAlias(Config cfg, String name) throws ServiceAliasException
	{
		m_name = name;
		String text = read(cfg, name);
		try
		{
			m_endpoints = text == null || text.length() == 0 ? m_endpoints : SchemaObjectConfigFactory.createAll(text);
		}
		catch (SOExceptionConfig e)
		{
			throw new ServiceAliasException(e);
		}
	}

	/**
	 * Creates and saves an alias with one description.
	 * @param cfg the configuration
	 * @param overwrite whether an existing alias is replaced
	 * @param name the alias name
	 * @param addresses address texts; one element may hold several addresses, one a line
	 * @param options further descriptor items, or null
	 * @param serviceName the SERVICE_NAME, or null
	 * @param sid the SID, or null
	 * @param serverType 2 dedicated, 1 shared
	 * @throws ServiceAliasException if the alias cannot be built or saved
	 */
	public static void createSimpleAlias(Config cfg, boolean overwrite, String name, String[] addresses,
		String options, String serviceName, String sid, int serverType) throws ServiceAliasException
	{
		StringBuffer sb = new StringBuffer("(DESCRIPTION=");
		for (int i = 0; i < addresses.length; i++)
		{
			sb.append(addresses[i]);
		}
		try
		{
			DescriptionConfig desc = new DescriptionConfig(sb.append(options == null ? "" : options).append(")").toString(), null);
			desc.server = serverType == 2 ? "DEDICATED" : serverType == 1 ? "SHARED" : null;
			desc.serviceName = serviceName;
			desc.connectData = sid == null ? null : "(CONNECT_DATA=(SID=" + sid + "))";
			ServiceAlias alias = new ServiceAlias(name);
			alias.m_endpoints.addElement(desc);
			alias.save(cfg, overwrite);
		}
		catch (SOExceptionConfig e)
		{
			throw new ServiceAliasException(e);
		}
	}

	/** Tells whether an alias exists. */
	public static boolean exists(Config cfg, String name)
	{
		try
		{
			return read(cfg, name) != null;
		}
		catch (ServiceAliasException e)
		{
			return false;
		}
	}

	/**
	 * Removes an alias; a missing alias is not an error.
	 * @throws ServiceAliasException if the file cannot be written
	 */
	public static void delete(Config cfg, String name) throws ServiceAliasException
	{
		if (exists(cfg, name))
		{
			write(cfg, name, null);
		}
	}

	/**
	 * Returns the aliases of the tnsnames file whose descriptor has the SERVICE_NAME, as
	 * "alias=descriptor" texts.
	 * @throws ServiceAliasException if the file cannot be read
	 */
	public static String[] enumByServiceName(Config cfg, String serviceName) throws ServiceAliasException
	{
		Vector found = new Vector();
		try
		{
			NLParamParser file = cfg.open(Config.TNSNAMES_FILE);
			String[] names = file.getNLPAllNames();
			for (int i = 0; i < names.length; i++)
			{
				NVPair pair = file.getNLPListElement(names[i]);
				if (pair.toString().toUpperCase().indexOf("(SERVICE_NAME=" + serviceName.toUpperCase() + ")") >= 0)
				{
					found.addElement(names[i] + "=" + pair.valueToString());
				}
			}
		}
		catch (Exception e)
		{
			throw new ServiceAliasException(e.getMessage());
		}
		return (String[]) found.toArray(new String[found.size()]);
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
	 * Writes the alias.
	 * @param cfg the configuration
	 * @param overwrite whether an existing alias is replaced
	 * @throws ServiceAliasException if it has no endpoints, exists and may not be replaced, or cannot be written
	 */
	public void save(Config cfg, boolean overwrite) throws ServiceAliasException
	{
		if (m_endpoints.isEmpty())
		{
			throw new ServiceAliasException("The alias " + m_name + " has no address");
		}
		if (!overwrite && exists(cfg, m_name))
		{
			throw new ServiceAliasException("The alias " + m_name + " exists");
		}
		write(cfg, m_name, toString());
	}

	/** Returns the connect descriptor: the endpoints' texts one after another. */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_endpoints.size(); i++)
		{
			sb.append(m_endpoints.elementAt(i));
		}
		return sb.toString();
	}

	/** Returns an alias's descriptor text ("" for a directory entry without one), or null when it is missing. */
	static String read(Config cfg, String name) throws ServiceAliasException
	{
		try
		{
			if (cfg.netConfigUsesLDAP())
			{
				Vector entry = cfg.getDS().getEntry(cfg.getDS().qualifyObjectName(cfg, name, false));
				String text = DirectoryService.get(entry, "netDescriptor");
				return entry == null ? null : text == null ? "" : text;
			}
			NVPair pair = cfg.open(Config.TNSNAMES_FILE).getNLPListElement(name);
			return pair == null ? null : pair.valueToString();
		}
		catch (Exception e)
		{
			throw new ServiceAliasException(e.getMessage());
		}
	}

	/** Writes an alias's descriptor text, or removes the alias when the text is null. */
	static void write(Config cfg, String name, String text) throws ServiceAliasException
	{
		try
		{
			if (cfg.netConfigUsesLDAP())
			{
				DirectoryService ds = cfg.getDS();
				String dn = ds.qualifyObjectName(cfg, name, false);
				Vector entry = ds.getEntry(dn);
				if (text != null)
				{
					entry = entry == null ? new Vector() : entry;
					DirectoryService.set(entry, "dn", dn);
					DirectoryService.set(entry, "netDescriptor", text);
				}
				ds.putEntry(dn, text == null ? null : entry);
				return;
			}
			NLParamParser file = cfg.open(Config.TNSNAMES_FILE);
			if (text == null)
			{
				file.removeNLPListElement(name);
			}
			else
			{
				file.putNLPListElement(SchemaObjectConfigFactory.parse("(" + name + "=" + text + ")"));
			}
			file.saveNLParams();
		}
		catch (ServiceAliasException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ServiceAliasException(e.getMessage());
		}
	}
}
