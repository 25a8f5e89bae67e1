package oracle.sysman.assistants.util.step;

import java.util.ResourceBundle;

/**
 * Identifies a step. Each constant is a distinct object used as a lookup key.
 */
public final class StepID
{
	/** The OLAP option. */
	public static final StepID CWMLITE = new StepID("CWMLITE");
	/** The EM repository option. */
	public static final StepID EM_REPOSITORY = new StepID("EM_REPOSITORY");
	/** The text-search option. */
	public static final StepID ISEARCH = new StepID("ISEARCH");
	/** The text option. */
	public static final StepID ORACLE_TEXT = new StepID("ORACLE_TEXT");
	/** The Java server option. */
	public static final StepID JSERVER = new StepID("JSERVER");
	/** The data-mining option. */
	public static final StepID ODM = new StepID("ODM");
	/** The data-mining metadata sub-step. */
	public static final StepID ODM_METADATA = new StepID("ODM_METADATA");
	/** The XML database option. */
	public static final StepID XDB_PROTOCOLS = new StepID("XDB_PROTOCOLS");
	/** The label-security option. */
	public static final StepID OMS = new StepID("OMS");
	/** The label-security directory configuration sub-step. */
	public static final StepID OLS_OID_CONFIG = new StepID("OLS_OID_CONFIG");
	/** The network file update step. */
	public static final StepID UPDATE_NET_FILES = new StepID("UPDATE_NET_FILES");

	private static ResourceBundle s_names;

	private final String m_name;

	private StepID(String name)
	{
		m_name = name;
	}

	/**
	 * Returns the name of the ID.
	 */
	public String toString()
	{
		return m_name;
	}

	/**
	 * Returns the text for the given key from the step-name bundle.
	 */
	public static synchronized String getString(String key)
	{
		if (s_names == null)
		{
			s_names = ResourceBundle.getBundle("oracle.sysman.assistants.util.step.StepNames");
		}
		return s_names.getString(key);
	}
}
