/* Stand-in for the net-configuration library's directory-service object returned by Config.getDS(); the directory itself is a file. */
package oracle.net.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import oracle.net.nl.NVPair;

/**
 * The directory (LDAP) service a net configuration uses. It is configured when the directory file
 * (ldap.ora) names DIRECTORY_SERVERS. The directory's entries are kept in LDIF form in the file
 * directory.ldif beside it: "dn: ..." starts an entry, "attribute: value" lines follow, and a
 * blank line ends it. Entries with userPassword are users; uid names the operating-system user
 * that native authentication maps to the entry.
 */
public class DirectoryService
{
	private Config m_cfg;
	private boolean m_bBound;

	DirectoryService(Config cfg)
	{
		m_cfg = cfg;
	}

	/**
	 * Binds with the given authentication, as Config.bind does.
	 * @param mode the bind mode
	 * @param credentials user and password
	 * @throws ConfigException if the bind fails
	 */
	public void setAuthInfo(int mode, String[] credentials) throws ConfigException
	{
		bind(mode, credentials);
	}

	/** Tells whether a directory is configured for the given configuration. */
	public boolean configured(Config cfg)
	{
		return param("DIRECTORY_SERVERS") != null;
	}

	/**
	 * Returns the distinguished name of an object, or null without a directory. "a.b.c" gives
	 * "cn=a,cn=OracleContext,dc=b,dc=c"; a name without a dot goes under the default context.
	 * @param cfg the configuration
	 * @param name the object name
	 * @param create not used by this stand-in
	 */
	public String qualifyObjectName(Config cfg, String name, boolean create)
	{
		String context = context();
		if (context == null || name == null)
		{
			return null;
		}
		int dot = name.indexOf('.');
		return dot < 0 ? "cn=" + name + "," + context
			: "cn=" + name.substring(0, dot) + ",cn=OracleContext,dc=" + name.substring(dot + 1).replace(".", ",dc=");
	}

	/** Returns a parameter of the directory file without quotes, or null. */
	String param(String name)
	{
		try
		{
			NVPair pair = m_cfg.open(Config.DIRECTORY_FILE).getNLPListElement(name);
			return pair == null ? null : pair.valueToString().replace("\"", "");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Returns "cn=OracleContext," and DEFAULT_ADMIN_CONTEXT, or null without a directory. */
	String context()
	{
		String admin = param("DEFAULT_ADMIN_CONTEXT");
		return !configured(m_cfg) ? null : admin == null || admin.length() == 0 ? "cn=OracleContext" : "cn=OracleContext," + admin;
	}

	/** Checks the credentials for a bind mode and marks the service bound. */
	void bind(int mode, String[] credentials) throws ConfigException
	{
		m_bBound = false;
		String servers = param("DIRECTORY_SERVERS");
		if (servers == null)
		{
			throw new ConfigException("No directory server is configured", 1);
		}
		if ((mode == 5 || mode == 7) && servers.replaceAll("[()\\s]", "").split(",")[0].split(":").length < 3)
		{
			throw new ConfigException("The directory server " + servers + " has no SSL port", 2);
		}
		try
		{
			if (mode == 8)
			{
				String user = System.getProperty("user.name");
				Iterator it = load().values().iterator();
				while (!m_bBound && it.hasNext())
				{
					m_bBound = user.equals(get((Vector) it.next(), "uid"));
				}
				if (!m_bBound)
				{
					throw new ConfigException("No directory user for the operating-system user " + user, 6);
				}
				return;
			}
			if (mode == 7)
			{
				throw new ConfigException("No client certificate for SSL authentication", 7);
			}
			if (mode != 1 && mode != 5)
			{
				throw new ConfigException("Unsupported authentication mode " + mode, 2);
			}
			Vector user = credentials == null ? null : getEntry(credentials[0]);
			if (user == null)
			{
				throw new ConfigException("No such directory user", 6);
			}
			if (!credentials[1].equals(get(user, "userPassword")))
			{
				throw new ConfigException("Invalid credentials for " + credentials[0], 7);
			}
			m_bBound = true;
		}
		catch (IOException e)
		{
			throw new ConfigException(e.getMessage(), 1);
		}
	}

	/** Returns an entry as {attribute, value} pairs, the first being dn, or null. */
	Vector getEntry(String dn) throws IOException
	{
		return dn == null || !configured(m_cfg) ? null : (Vector) load().get(norm(dn));
	}

	/**
	 * Writes an entry, or removes it when attrs is null; needs a successful bind.
	 * @throws ServiceAliasException without a directory or a bind, or when the file cannot be written
	 */
	void putEntry(String dn, Vector attrs) throws ServiceAliasException
	{
		if (dn == null)
		{
			throw new ServiceAliasException("No directory server is configured");
		}
		if (!m_bBound)
		{
			throw new ServiceAliasException("Not bound to the directory; cannot write " + dn);
		}
		try
		{
			LinkedHashMap entries = load();
			if (attrs == null)
			{
				entries.remove(norm(dn));
			}
			else
			{
				entries.put(norm(dn), attrs);
			}
			StringBuffer sb = new StringBuffer();
			for (Iterator it = entries.values().iterator(); it.hasNext(); sb.append('\n'))
			{
				Vector entry = (Vector) it.next();
				for (int i = 0; i < entry.size(); i++)
				{
					String[] av = (String[]) entry.elementAt(i);
					sb.append(av[0] + ": " + av[1] + "\n");
				}
			}
			Files.write(store().toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw new ServiceAliasException(e.getMessage());
		}
	}

	/** Returns the first value of an attribute of an entry, or null. */
	static String get(Vector entry, String attr)
	{
		for (int i = 0; entry != null && i < entry.size(); i++)
		{
			String[] av = (String[]) entry.elementAt(i);
			if (av[0].equalsIgnoreCase(attr))
			{
				return av[1];
			}
		}
		return null;
	}

	/** Sets a single-valued attribute; a null value leaves the entry unchanged. */
	static void set(Vector entry, String attr, String value)
	{
		for (int i = 0; value != null && i < entry.size(); i++)
		{
			String[] av = (String[]) entry.elementAt(i);
			if (av[0].equalsIgnoreCase(attr))
			{
				av[1] = value;
				return;
			}
		}
		if (value != null)
		{
			entry.addElement(new String[] {attr, value});
		}
	}

	private File store()
	{
		return new File(new File(m_cfg.getFilename(Config.DIRECTORY_FILE)).getAbsoluteFile().getParentFile(), "directory.ldif");
	}

	private LinkedHashMap load() throws IOException
	{
		LinkedHashMap entries = new LinkedHashMap();
		Vector entry = null;
		File file = store();
		String[] lines = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n") : new String[0];
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			int colon = line.indexOf(':');
			if (line.startsWith(" ") && entry != null && line.trim().length() > 0)
			{
				String[] last = (String[]) entry.lastElement();
				last[1] += line.substring(1).trim();
			}
			else if (colon < 0 || line.startsWith("#"))
			{
				entry = line.startsWith("#") ? entry : null;
			}
			else
			{
				String[] av = {line.substring(0, colon).trim(), line.substring(colon + 1).trim()};
				if (entry == null && av[0].equalsIgnoreCase("dn"))
				{
					entry = new Vector();
					entries.put(norm(av[1]), entry);
				}
				if (entry != null)
				{
					entry.addElement(av);
				}
			}
		}
		return entries;
	}

	private static String norm(String dn)
	{
		return dn.replaceAll("\\s*([,=])\\s*", "$1").toLowerCase();
	}
}
