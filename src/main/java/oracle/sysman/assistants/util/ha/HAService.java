package oracle.sysman.assistants.util.ha;

/**
 * A cluster database service: its name, preferred and available instances, failover (TAF) policy
 * and state.
 */
public class HAService
{
	/** TAF code: no failover. */
	public static final int TAF_NONE = 10;
	/** TAF code: basic failover. */
	public static final int TAF_BASIC = 20;
	/** TAF code: preconnect failover, with a backup service. */
	public static final int TAF_PRECONNECT = 30;
	/** Instance kind: preferred instances. */
	public static final int PREFERRED = 1;
	/** Instance kind: available instances. */
	public static final int AVAILABLE = 2;

	private static final String BACKUP_MARKER = "_PRECONNECT";

	private String m_name;
	private String m_dbName;
	private String[] m_preferred;
	private String[] m_available = new String[0];
	private int m_taf = TAF_NONE;
	private int m_state = 0;

	/**
	 * Creates a service of a database, preferred on the given instances.
	 */
	public HAService(String serviceName, String dbName, String[] instanceNames)
	{
		m_name = serviceName;
		m_dbName = dbName;
		m_preferred = (instanceNames == null) ? new String[0] : instanceNames;
	}

	/**
	 * Returns the full service name, with its own domain if it has one.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Returns the service's own domain (the text after the first '.'), or null.
	 */
	public String getDomain()
	{
		int dot = m_name.indexOf('.');
		return (dot < 0) ? null : m_name.substring(dot + 1);
	}

	/**
	 * Returns the TAF code.
	 */
	public int getTAF()
	{
		return m_taf;
	}

	/**
	 * Sets the TAF code.
	 */
	public void setTAF(int taf)
	{
		m_taf = taf;
	}

	/**
	 * Returns the TAF method name (NONE, BASIC or PRECONNECT), or null for an unknown code.
	 */
	public String getTAFString()
	{
		switch (m_taf)
		{
			case TAF_NONE:
				return "NONE";
			case TAF_BASIC:
				return "BASIC";
			case TAF_PRECONNECT:
				return "PRECONNECT";
			default:
				return null;
		}
	}

	/**
	 * Returns the state.
	 */
	public int getState()
	{
		return m_state;
	}

	/**
	 * Sets the state.
	 */
	public void setState(int state)
	{
		m_state = state;
	}

	/**
	 * Returns the PREFERRED or AVAILABLE instances, or an empty array for another kind.
	 */
	public String[] getInstances(int which)
	{
		if (which == PREFERRED)
		{
			return m_preferred;
		}
		return (which == AVAILABLE) ? m_available : new String[0];
	}

	/**
	 * Sets the PREFERRED or AVAILABLE instances.
	 */
	public void setInstances(int which, String[] instanceNames)
	{
		String[] names = (instanceNames == null) ? new String[0] : instanceNames;
		if (which == PREFERRED)
		{
			m_preferred = names;
		}
		else if (which == AVAILABLE)
		{
			m_available = names;
		}
	}

	/**
	 * Returns a one-line description for tracing.
	 */
	public String getString()
	{
		return "name=" + m_name + " db=" + m_dbName + " preferred=" + String.join(",", m_preferred)
			+ " available=" + String.join(",", m_available) + " taf=" + getTAFString()
			+ " state=" + m_state;
	}

	/**
	 * Returns the backup service name: the marker is put before the first '.', so
	 * "hr.example" gives "hr_PRECONNECT.example".
	 */
	public static String getBackupServiceName(String serviceName)
	{
		if (serviceName == null)
		{
			return null;
		}
		int dot = serviceName.indexOf('.');
		if (dot < 0)
		{
			return serviceName + BACKUP_MARKER;
		}
		return serviceName.substring(0, dot) + BACKUP_MARKER + serviceName.substring(dot);
	}
}
