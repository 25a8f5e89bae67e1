/* Stand-in for the net-configuration library's DatabaseService class: a database entry in the directory. */
package oracle.net.config;

import java.util.Vector;

/**
 * A database entry in the directory, whatever the configuration's LDAP flag. Its fields are
 * attributes of the same names; its endpoints are the attribute netDescriptor.
 */
public class DatabaseService extends ServiceAlias
{
	/** The service type, such as "DB". */
	public String serviceType;

	/** The global database name. */
	public String globalDBName;

	/** The database's home directory. */
	public String oracleHome;

	/** The SID. */
	public String sid;

	/** The version text of the entry. */
	public String version;

	private String m_password;

	/**
	 * Loads the named database entry, or starts a new one.
	 * @param cfg the configuration
	 * @param name the entry name
	 * @throws ServiceAliasException if the entry cannot be read
	 */
	public DatabaseService(Config cfg, String name) throws ServiceAliasException
	{
		super(name);
		try
		{
			Vector entry = cfg.getDS().getEntry(cfg.getDS().qualifyObjectName(cfg, name, false));
			serviceType = DirectoryService.get(entry, "serviceType");
			globalDBName = DirectoryService.get(entry, "globalDBName");
			oracleHome = DirectoryService.get(entry, "oracleHome");
			sid = DirectoryService.get(entry, "sid");
			version = DirectoryService.get(entry, "version");
			String text = DirectoryService.get(entry, "netDescriptor");
			setEndpoints(text == null ? new Vector() : SchemaObjectConfigFactory.createAll(text));
		}
		catch (Exception e)
		{
			throw new ServiceAliasException(e.getMessage());
		}
	}

	/** Sets the password the database uses to log in to the directory. */
	public void setUserPassword(String password)
	{
		m_password = password;
	}

	/**
	 * Writes the entry; fields left null keep their stored values.
	 * @param cfg the configuration
	 * @param overwrite whether an existing entry is replaced
	 * @throws ServiceAliasException without a directory or a bind, or if it exists and may not be replaced
	 */
	public void save(Config cfg, boolean overwrite) throws ServiceAliasException
	{
		DirectoryService ds = cfg.getDS();
		String dn = ds.qualifyObjectName(cfg, m_name, false);
		Vector entry = entry(cfg, dn);
		if (entry != null && !overwrite)
		{
			throw new ServiceAliasException("The directory entry " + dn + " exists");
		}
		entry = entry == null ? new Vector() : entry;
		String[] attrs = {"dn", "serviceType", "globalDBName", "oracleHome", "sid", "version", "userPassword", "netDescriptor"};
		String[] values = {dn, serviceType, globalDBName, oracleHome, sid, version, m_password, toString().length() == 0 ? null : toString()};
		for (int i = 0; i < attrs.length; i++)
		{
			DirectoryService.set(entry, attrs[i], values[i]);
		}
		ds.putEntry(dn, entry);
	}

	/**
	 * Removes a database entry from the directory.
	 * @throws ServiceAliasException if there is no such entry or it cannot be removed
	 */
	public static void delete(Config cfg, String name) throws ServiceAliasException
	{
		String dn = cfg.getDS().qualifyObjectName(cfg, name, false);
		if (entry(cfg, dn) == null)
		{
			throw new ServiceAliasException("No directory entry for " + name);
		}
		cfg.getDS().putEntry(dn, null);
	}

	/**
	 * Adds a database entry to a security domain: entry "cn=domain" under the default context,
	 * attribute member.
	 * @throws ServiceAliasException if the database has no entry or the domain cannot be written
	 */
	public static void addDBToSecurityDomain(Config cfg, String name, String domain) throws ServiceAliasException
	{
		String db = cfg.getDS().qualifyObjectName(cfg, name, false);
		String dn = "cn=" + domain + "," + cfg.getDS().context();
		Vector entry = entry(cfg, dn);
		if (entry(cfg, db) == null)
		{
			throw new ServiceAliasException("No directory entry for " + name);
		}
		entry = entry == null ? new Vector() : entry;
		DirectoryService.set(entry, "dn", dn);
		for (int i = 1; i < entry.size(); i++)
		{
			String[] av = (String[]) entry.elementAt(i);
			if (av[0].equalsIgnoreCase("member") && av[1].equalsIgnoreCase(db))
			{
				return;
			}
		}
		entry.addElement(new String[] {"member", db});
		cfg.getDS().putEntry(dn, entry);
	}

	/**
	 * Returns the default directory authentication: "PASSWORD", the one this directory supports.
	 * @throws DirectoryServiceException without a directory
	 */
	public static String getDefaultDirectoryAuthentication(Config cfg) throws DirectoryServiceException
	{
		if (!cfg.getDS().configured(cfg))
		{
			throw new DirectoryServiceException("No directory server is configured");
		}
		return "PASSWORD";
	}

	private static Vector entry(Config cfg, String dn) throws ServiceAliasException
	{
		try
		{
			return cfg.getDS().getEntry(dn);
		}
		catch (Exception e)
		{
			throw new ServiceAliasException(e.getMessage());
		}
	}
}
