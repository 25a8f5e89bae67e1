/* Stand-in for the net-configuration library's Config class: the net configuration files and directory settings of one home. */
package oracle.net.config;

import java.io.File;
import java.io.IOException;

import oracle.net.nl.NLException;
import oracle.net.nl.NLParamParser;

/**
 * The net configuration of one home: its files by slot number and its directory (LDAP) settings.
 * The files live in the admin folder given, else in TNS_ADMIN when set, else in
 * home/network/admin. Every read and write uses the path a slot names at that moment.
 */
public class Config
{
	/** Slot of the tnsnames.ora file. */
	public static final int TNSNAMES_FILE = 0;

	/** Slot of the sqlnet.ora file. */
	public static final int SQLNET_FILE = 2;

	/** Slot of the listener.ora file. */
	public static final int LISTENER_FILE = 3;

	/** Slot of the directory-service (LDAP) config file, ldap.ora. */
	public static final int DIRECTORY_FILE = 4;

	/** The home directory this configuration belongs to. */
	public String OraHomeDir;

	private String[] m_files = new String[5];
	private boolean m_bUsesLDAP;
	private DirectoryService m_ds = new DirectoryService(this);

	/**
	 * Opens the net configuration of a home; the files need not exist yet.
	 * @param oraHome the home directory
	 * @param mode the open mode; callers pass 1 (not used by this stand-in)
	 * @param adminDir the network admin directory, or null for the home's own
	 * @throws ConfigException if no home is given
	 */
	public Config(String oraHome, int mode, String adminDir) throws ConfigException
	{
		if (oraHome == null)
		{
			throw new ConfigException("No home directory given", 0);
		}
		OraHomeDir = oraHome;
		String dir = adminDir != null ? adminDir : System.getenv("TNS_ADMIN");
		if (dir == null || dir.length() == 0)
		{
			dir = oraHome + File.separator + "network" + File.separator + "admin";
		}
		m_files[TNSNAMES_FILE] = new File(dir, "tnsnames.ora").getPath();
		m_files[SQLNET_FILE] = new File(dir, "sqlnet.ora").getPath();
		m_files[LISTENER_FILE] = new File(dir, "listener.ora").getPath();
		m_files[DIRECTORY_FILE] = new File(dir, "ldap.ora").getPath();
	}

	/** Tells whether aliases are looked up in the directory (LDAP) rather than tnsnames.ora. */
	public boolean netConfigUsesLDAP()
	{
		return m_bUsesLDAP;
	}

	/** Sets whether aliases are looked up in the directory (LDAP) rather than tnsnames.ora. */
	public void netConfigUsesLDAP(boolean useLDAP)
	{
		m_bUsesLDAP = useLDAP;
	}

	/**
	 * Binds to the directory; writes to it need a successful bind.
	 * @param mode 1 simple, 5 SSL without client auth, 7 SSL two-way, 8 native
	 * @param credentials user and password, or null
	 * @throws ConfigException with errno set if the bind fails
	 */
	public void bind(int mode, String[] credentials) throws ConfigException
	{
		m_ds.bind(mode, credentials);
	}

	/** Returns the directory service this configuration uses; never null. */
	public DirectoryService getDS()
	{
		return m_ds;
	}

	/** Returns the directory type (DIRECTORY_SERVER_TYPE of the directory file), or null. */
	public String getDirectoryType()
	{
		return m_ds.param("DIRECTORY_SERVER_TYPE");
	}

	/**
	 * Returns the name of the default context in the directory, or null without a directory.
	 * @param create not used by this stand-in
	 */
	public String getDefaultOracleContext(boolean create)
	{
		return m_ds.context();
	}

	/** Points a file slot at a path. */
	public void setFilename(int slot, String path)
	{
		m_files[slot] = path;
	}

	/** Returns the path a file slot names. */
	public String getFilename(int slot)
	{
		return m_files[slot];
	}

	/** Reads the file a slot names now; a missing file reads as empty. */
	NLParamParser open(int slot) throws IOException, NLException
	{
		return new NLParamParser(m_files[slot], true);
	}
}
