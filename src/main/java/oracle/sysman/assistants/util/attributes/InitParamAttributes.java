/*
 * Keeps a database's initialization parameters in memory as a Vector of DBParameter entries, along
 * with the chosen character sets, NLS language and territory, database type, and the pfile and
 * spfile locations. The constructor seeds the list from classpath config resources, which supply
 * every parameter's default value, unit and category and say which names are basic. Callers then
 * reshape entries through the setters: archive mode, cluster and per-instance entries,
 * dispatchers, undo settings and database names. Entries can also be read from a running database
 * through v$parameter, gv$parameter and v$spparameter queries. The list is written out as a
 * category-grouped text init file or as ALTER SYSTEM statements into the spfile. The class is also
 * its own comparator, so compare orders entries by whatever field the latest sortParams call
 * chose.
 */
package oracle.sysman.assistants.util.attributes;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.bali.share.sort.Sort;
import oracle.bali.share.sort.StringComparator;
import oracle.gss.util.JNLS;
import oracle.gss.util.NLSLocale;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsUnix;
import oracle.sysman.assistants.util.OsUtilsVMS;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.sqlEngine.SQLInterface;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.emSDK.common.nls.MessageBundle;
import oracle.sysman.vbo.vboi.VboiInitParamCategory;
import oracle.sysman.vto.vtoi.VtoiIPCategoryMapping;

/***************************************************************************
 * This class is used to store database init.ora parameter attributes.
 * 
 * @see oracle.sysman.assistants.util.attributes.DBParameter
 *****************************************************************************/
public class InitParamAttributes implements DBIdentificationAttributes,
		oracle.bali.share.sort.Comparator
{

	/**
	 * Created only inside fillCharacterSets; the lists themselves come from static JNLS calls.
	 */
	private JNLS m_jnls;

	/**
	 * Filled lazily by fillCharacterSets and sorted with the default-locale Collator, or replaced
	 * wholesale by setCharacterSetList.
	 */
	private String[] m_charSet; // Character set list
	private String[] m_nationalCharSet; // National character set list

	/**
	 * Loaded together with the three other lists; fillCharacterSets skips reloading only when all
	 * four are non-null.
	 */
	private String[] m_nlsLanguage; // National Language list
	private String[] m_nlsTerritory; // National Territory list


	// Connections & Sessions
	public int m_maxUserConn = 20;

	// Memory
	public int m_percentageMemToSGA = 70; // Percentage

	/**
	 * Set to true by initialize on every reset.
	 */
	public boolean m_bCustomSGA;

	public static final String OLTP = "OLTP";

	/**
	 * Block size in bytes that setDatabaseType writes into db_block_size for OLTP when asked to
	 * adjust it.
	 */
	private final int OLTP_BLOCK_SIZE = 4096;

	public static final String DATA_WAREHOUSING = "DATA_WAREHOUSING";

	private final int DATA_WAREHOUSING_BLOCK_SIZE = 8192;

	public static final String MULTIPURPOSE = "MULTIPURPOSE";

	private final int MULTIPURPOSE_BLOCK_SIZE = 8192;

	/**
	 * Holds one of OLTP, DATA_WAREHOUSING or MULTIPURPOSE; initialize resets it to MULTIPURPOSE
	 * and setDatabaseType accepts only these exact strings.
	 */
	private String m_databaseType;

	/**
	 * The initializer value is replaced in the constructor, because initialize stores the
	 * locale-derived result of getDefaultCharset.
	 */
	private String m_charSetSelected = "US7ASCII";

	private String m_nCharSetSelected = "AL16UTF16";

	public static final String UTF_CHAR_SET = "AL32UTF8";

	private String m_nlsLangSelected = "AMERICAN";

	private String m_nlsTerritorySelected = "AMERICA";

	// Storage Options
	private InitParameterFile m_paramFile;

	/**
	 * Path template containing variable markers; createInitFile resolves them through
	 * CommonAttributes.replaceVariables before opening the file.
	 */
	protected String m_initFile;

	/**
	 * Template under the ORACLE_HOME marker with a SID marker; loadDBParams and loadOPSInitParams
	 * can replace it with the real path read from the database.
	 */
	protected String m_spFile;

	/**
	 * Set to true by initialize; loadDBParams and loadOPSInitParams switch it according to whether
	 * v$spparameter reports specified entries.
	 */
	private boolean m_bUseSPFile;

	/**
	 * Together with SPFILE_SIZE_UNIT this gives a size of 5 megabytes.
	 */
	public static final long SPFILE_SIZE = 5;

	public static final short SPFILE_SIZE_UNIT = DBParameter.MEGABYTE;


	// database and instance related parameters

	public static final String SERVICE_NAMES = "service_names";

	public static final String BLOCK_SIZE = "db_block_size";

	public static final String CONTROL_FILES = "control_files";

	public static final String SORT_AREA_SIZE = "sort_area_size";

	public static final String OPEN_CURSORS = "open_cursors";

	public static final String SESSIONS = "sessions";

	public static final String PROCESSES = "processes";

	public static final String NLS_LANGUAGE = "nls_language";

	public static final String NLS_TERRITORY = "nls_territory";

	public static final String DB_RECOVERY_FILE_DEST = "db_recovery_file_dest";

	public static final String DB_RECOVERY_FILE_SIZE = "db_recovery_file_dest_size";

	/**
	 * Prefix only; getRedoLogDestName appends a 1-based number.
	 */
	public static final String REDO_LOG_DEST = "db_create_online_log_dest_";

	public static final String DB_CREATE_FILE_DEST = "db_create_file_dest";

	public static final String SHARED_POOL_SIZE = "shared_pool_size";

	public static final String BLOCK_BUFFERS = "db_block_buffers";

	public static final String CACHE_SIZE = "db_cache_size";

	public static final String USER_DUMP_FILE = "user_dump_dest";

	public static final String BACKGROUND_DUMP_FILE = "background_dump_dest";

	public static final String COMPATIBLE = "compatible";

	public static final String CORE_DUMP_FILE = "core_dump_dest";

	public static final String AUTO_ARCHIVE = "log_archive_start";

	public static final String ARCHIVE_FORMAT = "log_archive_format";

	/**
	 * Prefix only; getArchiveDestName appends index plus one, so index 0 gives log_archive_dest_1.
	 */
	private static final String ARCHIVE_DEST = "log_archive_dest_";

	public static final String LOG_ARCHIVE_DEST = "log_archive_dest";

	public static final String LOG_ARCHIVE_DUPLEX_DEST = "log_archive_duplex_dest";

	public static final String MAX_ROLLBACK_SEGMENTS = "max_rollback_segments";

	public static final String DISPATCHERS = "dispatchers";

	public static final String MTS_DISPATCHERS = "mts_dispatchers";

	public static final String MTS_SERVERS = "mts_servers";

	public static final String JAVA_POOL = "java_pool_size";

	public static final String LARGE_POOL = "large_pool_size";

	public static final String PGA = "pga_aggregate_target";

	public static final String SGA = "sga_target";

	public static final String LOCAL_LISTENER = "local_listener";

	public static final String REMOTE_LISTENER = "remote_listener";

	public static final String OPS_SERVER = "parallel_server";

	public static final String OPS_SERVER_INSTANCES = "parallel_server_instances";

	public static final String PARALLEL_SERVER = "cluster_database";

	public static final String PARALLEL_SERVER_INSTANCES = "cluster_database_instances";

	public static final String RDBMS_SERVER_DN = "rdbms_server_dn";

	public static final String LDAP_DIRECTORY_ACCESS = "ldap_directory_access";

	public static final String NLS_NUMERIC_CHARACTERS = "nls_numeric_characters";

	public static final String THREAD = "thread";

	public final String ROLLBACK_SEGMENTS = "rollback_segments";

	public static final String INSTANCE_NUMBER = "instance_number";

	public static final String INSTANCE_NAME = "instance_name";

	protected final String REMOTE_LOGIN_PASSWORDFILE = "remote_login_passwordfile";

	protected final String EXCLUSIVE = "exclusive";

	public static final String UNDO_MANAGEMENT = "undo_management";

	public static final String UNDO_TABLESPACE = "undo_tablespace";

	public static final String AQ_TM_PROCESS = "aq_tm_processes";

	public static final String UTL_FILE_DIR = "utl_file_dir";

	public static final String AUDIT_FILE_DEST = "audit_file_dest";

	public static final String PLSQL_NATIVE_LIB_DIR = "plsql_native_library_dir";

	public static final String JOB_QUEUE_PROCESS = "job_queue_processes";

	public static final String PARALLEL_MAX_SERVERS = "parallel_max_servers";

	public static final String PARALLEL_MIN_SERVERS = "parallel_min_servers";

	public static final String OS_AUTHENT_PREFIX = "os_authent_prefix";

	public static final String BUFFER_POOL_RECYCLE = "buffer_pool_recycle";

	public static final String DB_RECYCLE_CACHE_SIZE = "db_recycle_cache_size";


	/**
	 * setArchiveMode walks log_archive_dest_1 through log_archive_dest_9 using this count.
	 */
	public int m_nTotalArchiveDests = 9;

	public int m_nTotalRedoLogDests = 5;

	/**
	 * Written only by setArchiveMode, which loadDBParams calls with the LOG_MODE read from
	 * V$DATABASE.
	 */
	private boolean m_bArchiveLogMode;

	private boolean m_bAutoArchive = true;

	/**
	 * Vector of DBParameter holding all the init parameters
	 */
	protected Vector m_parameterList = new Vector();

	/**
	 * Trimmed parameter names read as keys from initParams.basic; isBasicParameter tests
	 * membership case-sensitively.
	 */
	protected Vector m_basicParameterList = new Vector();

	/**
	 * Stays -1 until the first sortParams call; while it is -1, compare returns 0 for every pair.
	 */
	private int m_sortOn = -1;

	/**
	 * Sort keys 0 to 5 accepted by sortParams and interpreted by compare.
	 */
	public static final short PARAMETER_NAME = 0;

	public static final short PARAMETER_VALUE = 1;

	public static final short PARAMETER_INCLUDED = 2;

	public static final short PARAMETER_ISBASIC = 3;

	public static final short PARAMETER_CATEGORY = 4;

	public static final short PARAMETER_INSTANCE = 5;

	//mts constants
	public static final short MTS_FOR_TTC = 0;

	/**
	 * Selectors for getMtsDispatcherEntry: MTS_FOR_TTC keeps tokens free of GiopServer, MODOSE and
	 * (SER, MTS_FOR_GIOP keeps only tokens with GiopServer or MODOSE, and ALL_MTS_PROTOCOLS
	 * returns the whole value.
	 */
	public static final short MTS_FOR_GIOP = 1;

	public static final short ALL_MTS_PROTOCOLS = 2;

	/**
	 * Classpath resource read as Properties by loadAllInitParams on non-Windows hosts; on Windows
	 * the file named next is used instead.
	 */
	private final String PARAMS_CONFIG_FILE = "oracle/sysman/assistants/util/attributes/initParams.config";

	private final String PARAMS_CONFIG_FILE_WINDOWS = "oracle/sysman/assistants/util/attributes/initParamsWindows.config";

	private final String PARAMS_BASIC_FILE = "oracle/sysman/assistants/util/attributes/initParams.basic";

	/**
	 * Text attached as the dispatchers comment by configureMTSForJServer(true); each line starts
	 * with a line separator and shows a commented-out TCPS variant of the dispatcher entry.
	 */
	private final String JSERVER_MTS_DISPATCHER_COMMENT = new StringBuffer().append(
		CommonAttributes.LINE_SEPARATOR).append(
		"# Uncomment the following line when your listener is configured for SSL").append(
		CommonAttributes.LINE_SEPARATOR).append("# (listener.ora and sqlnet.ora)").append(
		CommonAttributes.LINE_SEPARATOR).append(
		"# dispatchers = \"(PROTOCOL=TCPS)(SER=MODOSE)\", ").append(
		"\"(PROTOCOL=TCPS)(PRE=oracle.aurora.server.GiopServer)\", ").append(
		"\"(PROTOCOL=TCPS)(PRE=oracle.aurora.server.SGiopServer)\"").toString();

	/**
	 * Three comma-separated dispatcher descriptors; isMTSForJServerConfigured recognises them by
	 * the GiopServer substring.
	 */
	private final String JSERVER_MTS_DISPATCHER_ENTRY = "(PROTOCOL=TCP)(SER=MODOSE), "
		+ "(PROTOCOL=TCP)(PRE=oracle.aurora.server.GiopServer), "
		+ "(PROTOCOL=TCP)(PRE=oracle.aurora.server.SGiopServer)";

	private final String MTS_DISPATCHER_ENTRY = "(PROTOCOL=TCP)";

	private final String MTS_DISPATCHER_ENTRY_OPS = "(PROTOCOL=TCP)(LISTENER=";

	/**
	 * Only stored and returned through setOldMTSStatus and getOldMTSStatus.
	 */
	private boolean m_oldMTSStatus = false;

	/**
	 * Index for character and national character in translated charsets
	 * array.s
	 */
	public static int CHARACTER_SET_INDEX = 0;

	/**
	 * Row index into the table returned by JNLS.getCommonCharsets; row 0 holds database character
	 * sets and row 1 holds national character sets.
	 */
	public static int NATIONAL_CHARACTER_SET_INDEX = 1;

	/**
	 * Index for actual character set and territory in NLS_LANG.
	 */
	public static int PRIMARY_CHARSET_INDEX = 0;

	/**
	 * boolean to indicate whether any of the param is modified.
	 */
	private boolean m_isModified = false;


	/*
	 * Undo Rollback segment
	 */
	private boolean m_bUndoManagement = false;

	// Variables that used for writting init file
	private String EOL = System.getProperty("line.separator");

	/**
	 * Prefix of the category heading line that createInitFile writes.
	 */
	private String COMMENT_CHARACTER_STRING = "#";

	private final String HEADER_COMMENT = "##############################################################################";

	private final String SUB_HEADER_COMMENT = "###########################################";

	private final String COPY_RIGHT = "# Copyright (c) 1991, 2001, 2002 by Oracle Corporation";

	// Configurations for modify database option.
	private Vector m_configureParams;

	/**
	 * Fixed en_US bundle that createInitFile uses to turn category keys into heading text, so file
	 * headings do not follow the user's locale.
	 */
	public static MessageBundle CATEGORY_BUNDLE = new MessageBundle("Vtoi", new Locale("en",
		"US")); //$NON-NLS-1

	/**
	 * Default-locale bundle used by compare, so category sort order follows the localized category
	 * text.
	 */
	public static MessageBundle NLS_CATEGORY_BUNDLE = new MessageBundle("Vtoi");

	// This variable is used during template generation process to save off the original
	// parameter list. Once template generation is complete, the original parameter
	// list is restored.
	private Vector m_savedParameterList;

	/**
	 * Cleared by initialize; otherwise only read and written through its getter and setter.
	 */
	private String[] m_dispatcherListeners;

	/*******************************************************************************************************
	 * Constructors
	 ******************************************************************************************************/

	public InitParamAttributes()
	{
		// Character set lists are loaded before initialize seeds the parameter list and chooses
		// the locale-based defaults.
		fillCharacterSets();
		initialize();
	}


	/*******************************************************************************************************
	 * Public Methods
	 ******************************************************************************************************/

	/**
	 * initialize()
	 */

	public void initialize()
	{
		// Both lists are emptied first because loadAllInitParams and loadBasicParameters only
		// append; without this a second initialize would duplicate every entry.
		m_parameterList.removeAllElements();
		m_basicParameterList.removeAllElements();

		// Builds ORACLE_BASE/admin/DB_UNIQUE_NAME/pfile/init.ora with each variable name wrapped
		// in markers, so it stays a template until replaceVariables resolves it.
		m_initFile = new StringBuffer().append(
			CommonAttributes.getVariableWithMarkers("ORACLE_BASE")).append(
			CommonAttributes.FILE_SEPARATOR).append("admin").append(
			CommonAttributes.FILE_SEPARATOR).append(
			CommonAttributes.getVariableWithMarkers("DB_UNIQUE_NAME")).append(
			CommonAttributes.FILE_SEPARATOR).append("pfile").append(
			CommonAttributes.FILE_SEPARATOR).append("init.ora").toString();

		// The spfile directory name under ORACLE_HOME comes from the OS-specific utility object.
		String initDir = OsUtilsBase.getOsUtils().getDefaultInitDirName();

		m_spFile = new StringBuffer().append(
			CommonAttributes.getVariableWithMarkers("ORACLE_HOME")).append(
			CommonAttributes.FILE_SEPARATOR).append(initDir).append(
			CommonAttributes.FILE_SEPARATOR).append("spfile").append(
			CommonAttributes.getVariableWithMarkers("SID")).append(
			".ora").toString();


		m_bUseSPFile = true;

		// The calls that follow dereference getDBParameter results directly, so the config
		// resource must define control_files, db_block_size, db_name, compatible and
		// undo_management.
		loadAllInitParams();

		getDBParameter(CONTROL_FILES).setMandatory(true);
		getDBParameter(BLOCK_SIZE).setMandatory(true);
		getDBParameter("db_name").setMandatory(true);
		getDBParameter(COMPATIBLE).setInclude(true);
		m_bCustomSGA = true;
		m_databaseType = MULTIPURPOSE;

		// Character sets, language and territory all follow the JVM default locale.
		setCharacterSet(getDefaultCharset());
		setNationalCharacterSet(getDefaultNationalCharset());

		setNationalLanguage(getDefaultNationalLanguage());
		setNationalTerritory(getDefaultNationalTerritory());

		// The vector is created lazily by addConfigureDBParameter, so it may still be null here.
		if (m_configureParams != null)
			m_configureParams.removeAllElements();

		// The undo flag is taken from the loaded default undo_management value, comparing with
		// AUTO case-insensitively.
		m_bUndoManagement = (getDBParameter(UNDO_MANAGEMENT).getStringValue()).equalsIgnoreCase("AUTO");

		m_dispatcherListeners = null;

	} // initialize()


	public int getBufferCacheInMB()
	{
		// When db_cache_size is included, its value and unit are used. Otherwise the size is
		// db_block_buffers times db_block_size and the block size entry's unit applies. For
		// example, 1000 buffers of 8192 bytes give 8192000, which divided by 1048576 truncates to
		// 7.
		long val = 0;
		DBParameter param = getDBParameter(CACHE_SIZE);

		if (param.isInclude())
		{
			val = param.getLongValue();
		}
		else
		{
			val = getDBParameter(BLOCK_BUFFERS).getIntValue();
			param = getDBParameter(BLOCK_SIZE);
			val *= param.getLongValue();
		}
		// param now refers to whichever entry supplied the size, so its unit decides the divisor;
		// any unit other than MEGABYTE or KBYTE is treated as bytes.
		if (param.getUnit() == DBParameter.MEGABYTE)
			return (int) val;
		else if (param.getUnit() == DBParameter.KBYTE)
			return (int) (val / 1024);
		return (int) (val / (1024 * 1024));
	}

	public void setBufferCache(int val, short unit)
	{
		// With db_cache_size included, the value and unit are stored directly and db_block_buffers
		// is excluded so that only one sizing is written. Otherwise both the value and the block
		// size are converted to kilobytes and the buffer count is stored. For example, 64 MB
		// becomes 65536 KB, a block of 8192 bytes becomes 8 KB, and the count is 8192.
		DBParameter cache_size_param = getDBParameter(CACHE_SIZE);
		if (cache_size_param.isInclude())
		{
			cache_size_param.setValue(val);
			cache_size_param.setUnit(unit);
			getDBParameter(BLOCK_BUFFERS).setInclude(false);
		}
		else
		{
			if (unit != DBParameter.KBYTE)
			{
				if (unit == DBParameter.MEGABYTE)
					val *= 1024;
				else
					val /= 1024;
			}
			DBParameter blocksize_param = getDBParameter(BLOCK_SIZE);
			int blocksize = blocksize_param.getIntValue();
			if (blocksize_param.getUnit() != DBParameter.KBYTE)
			{
				if (blocksize_param.getUnit() == DBParameter.MEGABYTE)
					blocksize *= 1024;
				else
					blocksize /= 1024;
			}
			// Integer division drops any partial block, so 100 KB with 8 KB blocks stores 12
			// buffers.
			getDBParameter(BLOCK_BUFFERS).setValue(val / blocksize);
		}
	}

	/**
	 * Return true if the log archival mode is archivelog.
	 * 
	 * @return true: if log mode is archivelog false: if log mode is noarchivelog.
	 */
	public boolean hasArchiveMode()
	{
		return m_bArchiveLogMode;
	}

	/**
	 * setArchiveMode: Comment or include the archive parameters according to the archive mode.
	 * 
	 * @param bArchiveMode :If false, the archive parameters are commented out.
	 */
	public void setArchiveMode(boolean bArchiveMode)
	{
		setArchiveMode(bArchiveMode, new String[0]);
	}

	public void setArchiveMode(boolean bArchiveMode, String[] instances)
	{
		// Records the mode, then flips log_archive_format and each numbered archive destination
		// between included and commented. When enabling, only destinations with a non-blank value
		// are included. For each of those, one clone per listed instance is appended with include
		// false; every call appends new clones without looking for earlier ones.
		m_bArchiveLogMode = bArchiveMode;
		DBParameter param;
		param = getDBParameter(ARCHIVE_FORMAT);
		if (param != null)
		{
			param.setCommented(!bArchiveMode);
			param.setInclude(bArchiveMode);
		}
		for (int i = 0; i < m_nTotalArchiveDests; i++)
		{
			param = getDBParameter(getArchiveDestName(i));
			if (param != null)
			{
				param.setCommented(!bArchiveMode);
				if (bArchiveMode)
				{
					// Blank destinations are uncommented but keep their current include flag.
					if (param.getStringValue().trim().length() != 0)
					{
						param.setInclude(bArchiveMode);
						for (int j = 0; j < instances.length; j++)
						{
							// The clone keeps the name and value; setInstance makes it an
							// instance-specific copy.
							DBParameter instanceParam = (DBParameter) param.clone();
							instanceParam.setInstance(instances[j]);
							instanceParam.setInclude(false);
							m_parameterList.addElement(instanceParam);
						}
					}
				}
				else
				{
					param.setInclude(bArchiveMode);
				}
			}
		}
	}

	/**
	 * Get arch dest name: log_archive_dest_<index + 1>
	 */
	public static String getArchiveDestName(int index)
	{
		return (ARCHIVE_DEST + (index + 1));
	}


	/**
	 * Get redolog dest name: db_create_online_log_dest_<index + 1>
	 */
	public static String getRedoLogDestName(int index)
	{
		return (REDO_LOG_DEST + (index + 1));
	}

	public void removeDuplicateOPSParams(String[] instanceNames, String oldLocalListenerLocation,
		String associatediFileName)
	{

		// Walks the list and drops instance-specific entries unless their instance contains
		// oldLocalListenerLocation and equals one of instanceNames exactly. It also drops
		// remote_listener entries with the cluster category key whose value differs from the
		// listener entry name built from associatediFileName. After each removal the index steps
		// back so the element that shifted into slot i is examined next.
		Trace.out("InitParamAttributes->removeDuplicateOPSParams: Start of function, number of parameters="
			+ m_parameterList.size());
		DBParameter param = null;

		// Category key shared by every cluster-related entry that the setters in this class
		// create.
		String assignedCategory = "4020";

		for (int i = 0; i < m_parameterList.size(); i++)
		{

			param = (DBParameter) m_parameterList.elementAt(i);

			String instance = param.getInstance();

			if (instance != null)
			{

				// the parameter has instance..
				// keep it only if the instance is part of our list

				if (instance.indexOf(oldLocalListenerLocation) >= 0)
				{
					boolean bKeep = false;
					for (int j = 0; j < instanceNames.length; j++)
					{
						if (instance.equals(instanceNames[j]))
						{
							bKeep = true;
							break;
						}
					}
					if (bKeep)
						continue;
				}
				// Reached for any instance entry that failed the keep test, including one whose
				// instance lacks oldLocalListenerLocation.
				m_parameterList.removeElementAt(i);
				i--;
				continue;
			}

			// Only entries without an instance reach this remote_listener test.
			if (param.getName().equalsIgnoreCase(REMOTE_LISTENER)
				&& param.getCategory().equals(assignedCategory)
				&& !(param.getStringValue().equals(NetworkUtils
					.getListenerEntryName(associatediFileName))))
			{
				m_parameterList.removeElementAt(i);
				i--;
			}

		}

	} // removeDuplicateOPSParams


	public void removeParams(String name)
	{

		// Removes every entry with this name, whether global or instance-specific; i and size are
		// both decremented after a removal to follow the Vector's shift.
		Trace.out("InitParamAttributes->removeParams: name=" + name);

		DBParameter param = null;

		int size = m_parameterList.size();
		for (int i = 0; i < size; i++)
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			if (param.getName().equalsIgnoreCase(name))
			{
				Trace.out("InitParamAttributes->removeParams: Removing Parameter name="
					+ name
					+ ", value="
					+ param.getStringValue()
					+ ", include="
					+ param.isInclude()
					+ ", instance="
					+ param.getInstance() + ", category=" + param.getCategory() + ", mandatory="
					+ param.isMandatory());
				m_parameterList.removeElementAt(i);
				i--;
				size--;
			}
		}


	} // removeParams(String )


	/** ***************************************************************************************************
	 * setOPSParams This function will construct parallel parameter for specified instance.
	 * 
	 * @parm String[]: instance
	 * @parm String[]: instance number -- corresponding to the instance
	 *******************************************************************************************************/
	public void setOPSParams(String[] instances, String[] instance_number)
	{

		// Excludes the global copies of the per-instance names and sets cluster_database to true
		// and cluster_database_instances to the instance count, creating them if missing. It then
		// creates or updates instance_number and thread for each instance from the matching
		// instance_number element. instance_number must be at least as long as instances.
		DBParameter param;


		// The global copies are excluded so that only the per-instance copies added below are
		// written.
		param = getDBParameter(THREAD);
		if (param != null)
			param.setInclude(false);

		param = getDBParameter(INSTANCE_NAME);
		if (param != null)
			param.setInclude(false);

		param = getDBParameter(INSTANCE_NUMBER);
		if (param != null)
			param.setInclude(false);

		param = getDBParameter(LOCAL_LISTENER);
		if (param != null)
			param.setInclude(false);

		param = getDBParameter(ROLLBACK_SEGMENTS);
		if (param != null)
			param.setInclude(false);

		param = getDBParameter(UNDO_TABLESPACE);
		if (param != null)
			param.setInclude(false);

		// Every entry this method touches gets this category key, so compare and createInitFile
		// group them together.
		final String assignedParameterCategory = "4020";

		param = getDBParameter(PARALLEL_SERVER);
		if (param != null)
		{
			param.setValue(true);
			param.setBasic(isBasicParameter(param.getName()));
			param.setCategory(assignedParameterCategory);
		}
		else
		{
			param = new DBParameter(PARALLEL_SERVER, true, true);
			param.setBasic(isBasicParameter(param.getName()));
			param.setCategory(assignedParameterCategory);
			m_parameterList.addElement(param);
		}


		param = getDBParameter(PARALLEL_SERVER_INSTANCES);
		if (param != null)
		{
			param.setValue(instances.length);
			param.setBasic(isBasicParameter(param.getName()));
			param.setCategory(assignedParameterCategory);
		}
		else
		{
			param = new DBParameter(PARALLEL_SERVER_INSTANCES, instances.length, true);
			param.setBasic(isBasicParameter(param.getName()));
			param.setCategory(assignedParameterCategory);
			m_parameterList.addElement(param);
		}


		// For instances {"db1","db2"} and numbers {"1","2"}, db1 gets instance_number 1 and thread
		// 1, and db2 gets 2 and 2.
		for (int i = 0; i < instances.length; i++)
		{
			param = getDBParameter(instances[i], INSTANCE_NUMBER);
			if (param != null)
			{
				param.setValue(instance_number[i]);
				param.setBasic(isBasicParameter(param.getName()));
				param.setCategory(assignedParameterCategory);
			}
			else
			{
				param = new DBParameter(INSTANCE_NUMBER, instance_number[i], instances[i], true);
				param.setBasic(isBasicParameter(param.getName()));
				param.setCategory(assignedParameterCategory);
				m_parameterList.addElement(param);
			}

			param = getDBParameter(instances[i], THREAD);
			if (param != null)
			{
				param.setValue(instance_number[i]);
				param.setBasic(isBasicParameter(param.getName()));
				param.setCategory(assignedParameterCategory);

			}
			else
			{
				param = new DBParameter(THREAD, instance_number[i], instances[i], true);
				param.setBasic(isBasicParameter(param.getName()));
				param.setCategory(assignedParameterCategory);
				m_parameterList.addElement(param);
			}
		}

		// Set only when the entry already exists; nothing is created here.
		param = getDBParameter(REMOTE_LOGIN_PASSWORDFILE);
		if (param != null)
		{
			param.setValue(EXCLUSIVE);
			param.setBasic(isBasicParameter(param.getName()));
		}

	} // setOPSParams

	public void addOPSParameter(String instance, String name, String value)
	{
		// Creates or updates the entry for this instance and name, both matched
		// case-insensitively, and gives it the cluster category key.
		DBParameter param = getDBParameter(instance, name);

		final String assignedParameterCategory = "4020";


		if (param == null)
		{
			param = new DBParameter(name, value, instance, true);
			param.setBasic(isBasicParameter(name));
			param.setCategory(assignedParameterCategory);
			m_parameterList.addElement(param);
		}
		else
		{
			param.setValue(value);
			param.setBasic(isBasicParameter(param.getName()));
			param.setCategory(assignedParameterCategory);
		}
	}

	public void setLocalListenerEntry(boolean bInclude, String[] instanceNames)
	{

		// Nothing happens for a null or empty array. Each instance then gets a local_listener
		// entry whose value comes from NetworkUtils for that instance name and whose include flag
		// is bInclude.
		if (instanceNames == null || instanceNames.length == 0)
			return;
		DBParameter param = getDBParameter(LOCAL_LISTENER);
		// getDBParameter by name returns the first match of any instance, so the check keeps an
		// instance copy from being excluded by mistake.
		if (param != null && !param.isInstanceSpecific())
			param.setInclude(false);
		for (int i = 0; i < instanceNames.length; i++)
		{
			param = getDBParameter(instanceNames[i], LOCAL_LISTENER);
			if (param != null)
			{
				param.setValue(NetworkUtils.getLocalListenerEntryName(instanceNames[i]),
					bInclude);
				param.setBasic(isBasicParameter(param.getName()));
			}
			else
			{
				param = new DBParameter(LOCAL_LISTENER, NetworkUtils
					.getLocalListenerEntryName(instanceNames[i]), instanceNames[i], bInclude);
				param.setBasic(isBasicParameter(param.getName()));
				final String assignedParameterCategory = "4020";
				param.setCategory(assignedParameterCategory);
				m_parameterList.addElement(param);
			}
		}
	}


	public void setMaxRollbackSegments(int nMaxRollbackSegments)
	{
		setMaxRollbackSegments(nMaxRollbackSegments, true);
	}

	public void setMaxRollbackSegments(int nMaxRollbackSegments, boolean bInclude)
	{
		// The stored value is one more than the argument, so 10 requested segments store 11.
		Trace.out("setMaxRollbackSegments: bInclude=" + bInclude);
		DBParameter param = getDBParameter(MAX_ROLLBACK_SEGMENTS);
		if (param == null)
		{
			param = new DBParameter(MAX_ROLLBACK_SEGMENTS, nMaxRollbackSegments + 1, bInclude);
			param.setBasic(isBasicParameter(param.getName()));
			m_parameterList.addElement(param);
		}
		else
		{
			param.setValue(nMaxRollbackSegments + 1, bInclude);
			param.setBasic(isBasicParameter(param.getName()));
		}
	}


	public void setRollbackSegments(String instanceName, String[] names)
	{
		setRollbackSegments(instanceName, names, true);
	}

	public void setRollbackSegments(String instanceName, String[] names, boolean bInclude)
	{
		// With bInclude false, the instance's existing entry is only excluded, and this happens
		// even when names is null or empty.
		Trace.out("setRollbackSegments: instanceName=" + instanceName + " bInclude=" + bInclude);
		if (!bInclude)
		{
			DBParameter param = getDBParameter(instanceName, ROLLBACK_SEGMENTS);
			if (param != null)
			{
				param.setInclude(bInclude);
			}

			return;
		}

		if (instanceName == null || names == null || names.length == 0)
			return;
		StringBuffer value = null;
		// For {"rbs1", "rbs2"} the value becomes "(rbs1,rbs2)". The new entry replaces the
		// instance's earlier one.
		for (int i = 0; i < names.length; i++)
		{
			if (value == null)
				value = new StringBuffer(names[i]);
			else
			{
				value.append(new StringBuffer().append(",").append(names[i]).toString());
			}

		}
		// When the instance has no earlier entry the lookup yields null, and removeElement(null)
		// removes nothing.
		m_parameterList.removeElement(getDBParameter(instanceName, ROLLBACK_SEGMENTS));
		DBParameter param = new DBParameter(ROLLBACK_SEGMENTS, new StringBuffer().append("(")
			.append(value.toString()).append(")").toString(), instanceName, bInclude);
		param.setBasic(isBasicParameter(param.getName()));
		final String assignedParameterCategory = "4020";
		param.setCategory(assignedParameterCategory);
		m_parameterList.addElement(param);
	}


	public DBParameter getDBParameter(String name)
	{
		// Linear, case-insensitive search that ignores the instance, so it can return an
		// instance-specific copy if one precedes the global entry. A name starting with an
		// underscore is appended on demand with an empty value and returned; any other unknown
		// name yields null.
		DBParameter param = null;
		int size = m_parameterList.size();
		for (int i = 0; i < size; i++)
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			if (param.getName().equalsIgnoreCase(name))
			{
				return param;
			}
		}
		// hidden parameters are created on demand
		if (name.startsWith("_"))
		{
			param = new DBParameter(name, "", false, false);
			m_parameterList.addElement(param);
			return param;
		}
		return null;
	}

	public DBParameter getDBParameter(String instance, String name)
	{
		// Only entries with an instance are considered, and both instance and name compare
		// case-insensitively; a null instance argument matches nothing.
		DBParameter param = null;
		int size = m_parameterList.size();
		for (int i = 0; i < size; i++)
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			if (param.getInstance() != null
				&& param.getInstance().equalsIgnoreCase(instance)
				&& param.getName().equalsIgnoreCase(name))
			{
				return param;
			}
		}
		return null;
	}


	public DBParameter getDBParameter(int index)
	{
		// An out-of-range index, negative or too large, gives null instead of the exception
		// Vector.elementAt throws.
		try
		{
			return (DBParameter) m_parameterList.elementAt(index);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return null;
		}
	}

	public DBParameter[] getDBParameterArray(String name)
	{
		// Collects every global and instance copy with the name, in list order; an unknown name
		// gives an empty array.
		DBParameter param = null;
		Vector v = new Vector();
		int size = m_parameterList.size();
		for (int i = 0; i < size; i++)
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			if (param.getName().equalsIgnoreCase(name))
			{
				v.addElement(param);
			}
		}
		DBParameter[] params = new DBParameter[v.size()];
		v.copyInto(params);
		return params;
	}

	public String[] getCharacterSetList()
	{
		// fillCharacterSets loads the lists only once. The field array itself is returned, so
		// changes made by the caller show in later calls.
		fillCharacterSets();
		return m_charSet;
	}

	public String[] getAllLanguage()
	{
		fillCharacterSets();
		return m_nlsLanguage;
	}

	public String[] getAllTerritory()
	{
		fillCharacterSets();
		return m_nlsTerritory;
	}


	public String[] getNationalCharacterSetList()
	{
		fillCharacterSets();
		return m_nationalCharSet;
	}


	public void setCharacterSetList(String[] charSet)
	{
		// The list is stored as given. fillCharacterSets still reloads all four lists if any one
		// of them is null.
		m_charSet = charSet;
		return;
	}

	public void setNationalCharSetList(String[] nationalCharSet)
	{
		m_nationalCharSet = nationalCharSet;
		return;
	}

	/**
	 * getDefaultCharset Get a default character set choice for this
	 * installation
	 * 
	 */
	public String getDefaultCharset()
	{
		// Get the first choice in the list of defaults
		// (see JNLS.getCommonCharsets() method)
		return (JNLS.getCommonCharsets(
			new String[] { NLSLocale.getInstance().getNLSLanguage(Locale.getDefault()) }, null))[CHARACTER_SET_INDEX][PRIMARY_CHARSET_INDEX];
	}

	/**
	 * Uses the same JNLS table as getDefaultCharset but reads the first national character set row
	 * entry.
	 */
	public String getDefaultNationalCharset()
	{
		// Get the first choice in the list of defaults
		// (see JNLS.getCommonCharsets() method)
		return (JNLS.getCommonCharsets(
			new String[] { NLSLocale.getInstance().getNLSLanguage(Locale.getDefault()) }, null))[NATIONAL_CHARACTER_SET_INDEX][PRIMARY_CHARSET_INDEX];
	}

	/**
	 * Maps the JVM default locale to its NLS language name; initialize stores it as the selected
	 * language.
	 */
	public String getDefaultNationalLanguage()
	{
		return NLSLocale.getInstance().getNLSLanguage(Locale.getDefault());
	}

	public String getDefaultNationalTerritory()
	{
		return NLSLocale.getInstance().getNLSTerritory(Locale.getDefault());
	}

	/***************************************************************************************************
	 * createInitFile This function will save init paramters, values and comments to createInitFile.
	 * It is the responsiblity of the caller to include the init paramters for instances.
	 * 
	 * @parm file name for init param file.
	 * @exception IOException
	 **************************************************************************************************/
	public void createInitFile(CommonAttributes commonAttributes) throws IOException
	{
		// Writes to the m_initFile template, whose markers are resolved inside the two-argument
		// overload.
		createInitFile(m_initFile, commonAttributes);
	}

	public void createInitFile(String fileName, CommonAttributes commonAttributes) throws IOException
	{
		// In cluster mode, instance names are resolved first. The list is then sorted by category,
		// which permanently reorders the shared list, and written: banners, a heading whenever the
		// translated category text changes, each included entry with its optional comment and
		// resolved value, and a comment marker for flagged entries. Variable errors are rethrown
		// as IOException with the same message.
		try
		{
			if (commonAttributes.isOPS())
			{
				// Rewrites instance names in the list in place, so the entries keep their resolved
				// names after the file is written.
				replaceSidVars(commonAttributes);
			}
			m_paramFile = new InitParameterFile(commonAttributes.replaceVariables(fileName));
		}
		catch (VariableFormatException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (VariableNotFoundException e2)
		{
			throw new IOException(e2.getMessage());
		}

		m_paramFile.addComment(HEADER_COMMENT);
		m_paramFile.addComment(new StringBuffer().append(EOL).append(COPY_RIGHT).toString());
		m_paramFile.addComment(new StringBuffer().append(EOL).append(HEADER_COMMENT).toString());
		DBParameter param = null;
		// Starts empty, so the first included entry opens a heading unless its category text is
		// itself empty.
		String categoryStr = "";

		sortParams(PARAMETER_CATEGORY);

		for (int i = 0; i < m_parameterList.size(); i++)
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			if (param.isInclude())
			{
				// Heading text comes from the en_US bundle; two keys with the same text share one
				// heading.
				String category = CATEGORY_BUNDLE.getMessage(param.getCategory(), false);
				if (!(categoryStr.equals(category)))
				{
					categoryStr = category;
					// newCategory should start in a new line only
					m_paramFile.addComment(new StringBuffer().append(EOL).append(" ").toString());
					m_paramFile.addComment(new StringBuffer().append(EOL).append(
						SUB_HEADER_COMMENT).toString());
					m_paramFile.addComment(new StringBuffer().append(EOL).append(
						COMMENT_CHARACTER_STRING).append(" ").append(categoryStr).toString());
					m_paramFile.addComment(new StringBuffer().append(EOL).append(
						SUB_HEADER_COMMENT).toString());
				}
				// add parameter with comments if any
				try
				{
					// The quoted value may still contain variable markers, which are resolved
					// here.
					String pval = commonAttributes.replaceVariables(param.getFullQuotedValue());

					// Convert the variable to the VMS file path if running
					// on OPenVMS
					if (OsUtilsUnix.isOpenVMS())
					{
						// On OpenVMS, control_files uses the quote-aware path conversion and the
						// listed path-valued parameters use the general Unix-to-VMS conversion;
						// other values pass through unchanged.
						String name = param.getName().toLowerCase();
						OsUtilsVMS osVMS = (OsUtilsVMS) OsUtilsBase.getOsUtils();
						if (name.equals(CONTROL_FILES))
						{
							pval = OsUtilsVMS.replaceUnixFileSyntaxWithVMS(pval, false, '\"');
						}
						else if (name.equals(BACKGROUND_DUMP_FILE)
							|| name.equals(CORE_DUMP_FILE) || name.equals(USER_DUMP_FILE)
							|| name.equals(DB_CREATE_FILE_DEST)
							|| name.equals("log_archive_min_succeed_dest")
							|| name.equals(AUDIT_FILE_DEST)
							|| name.equals("standby_archive_dest")
							|| name.equals("oracle_trace_collection_path")
							|| name.equals("oracle_trace_facility_path")
							|| name.startsWith("db_create_online_log_dest")
							|| name.startsWith(LOG_ARCHIVE_DEST)
							|| name.startsWith(DB_RECOVERY_FILE_DEST))
						{
							pval = OsUtilsVMS.convertUnixFileSyntaxToVMS(pval, true);
						}
					}

					if (param.getComment() != null)
						m_paramFile.addComment(param.getComment());
					// Instance copies are written with their instance name so that each instance
					// gets its own line.
					if (param.isInstanceSpecific())
						m_paramFile.addParameter(param.getInstance(), param.getName(), pval);
					else
						m_paramFile.addParameter(param.getName(), pval);
				}
				catch (VariableFormatException e)
				{
					throw new IOException(e.getMessage());
				}
				catch (VariableNotFoundException e2)
				{
					throw new IOException(e2.getMessage());
				}
				// if param is commented also comment the parameter line
				// in the target file
				if (param.isCommented())
				{
					if (param.isInstanceSpecific())
						m_paramFile.commentParameter(param.getInstance(), param.getName());
					else
						m_paramFile.commentParameter(param.getName());
				}
			}
		}

		// Add an empty line at end of file
		m_paramFile.addComment(new StringBuffer().append(EOL).append(" ").toString());
		// Now save the parameter file
		m_paramFile.save();

	} // createInitFile

	/**
	 * loadInitParams: load the non-default parameters of the database into the init file,
	 * excluding those paramaters in excludeList
	 * 
	 * @parms SQLInterface
	 * @parms String[]
	 * @exception InterruptedException
	 * @exception SQLFatalErrorException
	 * @exception IOException
	 */
	public void loadInitParams(SQLInterface sqlEng, String[] excludeList, String initFileName)
		throws SQLFatalErrorException, InterruptedException, IOException
	{
		// Queries every non-default parameter as "name|value", with NULL values replaced by
		// DBUA_NULL. Each excluded name adds a name!= condition with its quotes doubled. Each row
		// is formatted through a DBParameter and set into a new InitParameterFile for
		// initFileName. m_parameterList is not touched and the file is not saved here.
		StringBuffer sqlBuffer = new StringBuffer(
			"select NAME||'|'||nvl(VALUE, 'DBUA_NULL') from v$parameter where isdefault='FALSE'");
		m_paramFile = new InitParameterFile(initFileName);

		if (excludeList != null)
		{
			for (int i = 0; i < excludeList.length; i++)
			{
				sqlBuffer.append(new StringBuffer().append(" and name!='").append(
					escapeLiteral(excludeList[i])).append("'").toString());
			}
		}


		sqlBuffer.append(";");

		Trace.out("Query to get list of NonDefaultParams:=" + sqlBuffer.toString());

		String[] out = sqlEng.executeQuery(sqlBuffer.toString());
		String name = null, value = null;

		DBParameter param;

		for (int i = 0; i < out.length; i++)
		{
			StringTokenizer t = new StringTokenizer(out[i], "|");

			while (t.hasMoreTokens())
			{
				name = t.nextToken().trim();
				value = t.nextToken().trim();
				if (value.equals("DBUA_NULL"))
					value = "";
				Trace.out("DBParameter created:=" + name + " = " + value);
				// The entry exists only so that getFullQuotedValue can format the parsed value for
				// the file.
				param = new DBParameter(name, value, false);
				param.parseNsetValue(value);
				m_paramFile.setParameter(param.getName(), param.getFullQuotedValue());

			} // Inner-while
		} // Outer-for

	} // loadInitParams()


	public void loadOPSInitParams(SQLInterface sqlEng, String[] excludeList, String initFileName)
		throws SQLFatalErrorException, InterruptedException, IOException
	{

		// A failed v$spparameter query is treated as no spfile, and the flag is then left as it
		// was. Names whose distinct values differ between instances become instance-specific; all
		// others are written once. If instance_number is unset, it is derived from thread.
		String[] spparams = null;
		try
		{
			spparams = sqlEng
				.executeQuery("select name from v$spparameter where isspecified = 'TRUE'");
		}
		catch (Exception ee)
		{
			spparams = null;
		}

		String spfile = null;
		if (spparams != null && spparams.length > 0)
		{
			// When the spfile is in use, its path is taken from the first gv$parameter row if that
			// row is not blank.
			setUseSPFile(true);
			String output[] = sqlEng
				.executeQuery("select value from gv$parameter where name='spfile'");
			if (output != null && !(output[0].trim().equals("")))
			{
				spfile = output[0];
				setSPFile(spfile);
			}
		}

		Trace.out("spfile=" + getSPFile());


		// Distinct (name, value) pairs mean a name with one value on every instance yields one
		// row, while differing values yield several rows of the same name.
		StringBuffer sqlBuffer = new StringBuffer(
			"select n from (select distinct name n, value v from gv$parameter where isdefault='FALSE'");
		m_paramFile = new InitParameterFile(initFileName);

		if (excludeList != null)
		{
			for (int i = 0; i < excludeList.length; i++)
			{
				sqlBuffer.append(new StringBuffer().append(" and name!='").append(
					escapeLiteral(excludeList[i])).append("'").toString());
			}
		}


		sqlBuffer.append(") order by n;");

		String[] out = sqlEng.executeQuery(sqlBuffer.toString());

		// names listed more than once have different values per instance
		Vector commonparams = new Vector();
		Vector instparams = new Vector();
		// Example: {a, b, b, c} makes a common, b instance-specific, then c common through the
		// last-element check. {a, a} makes a instance-specific and nothing common.
		String pname = out[0];
		for (int i = 1; i < out.length; i++)
		{
			if (pname.equalsIgnoreCase(out[i]))
			{
				instparams.addElement(pname);
				while ((i < out.length) && (pname.equalsIgnoreCase(out[i])))
				{
					i++;
				}
				if (i < out.length)
					pname = out[i];
				if (i == out.length - 1)
				{
					commonparams.addElement(pname);
				}
			}
			else
			{
				commonparams.addElement(pname);
				pname = out[i];
			}
		}
		// Catches a final name the loop never classified, as with {a} alone or the b in {a, b}.
		if (!commonparams.contains(pname) && !instparams.contains(pname))
			commonparams.addElement(pname);


		DBParameter param;
		String[] val = null;
		for (int i = 0; i < commonparams.size(); i++)
		{
			pname = (String) commonparams.elementAt(i);
			// A common parameter takes its value from the first row returned.
			val = sqlEng.executeQuery(new StringBuffer().append(
				"select value from gv$parameter where name='").append(escapeLiteral(pname)).append("';")
				.toString());
			param = new DBParameter(pname.trim(), val[0].trim(), false);
			m_paramFile.addParameter(param.getName(), param.getFullQuotedValue());

		} // Outer-for

		/* Add the instance numbers to the file */
		// insts[j] and ids[j] are both ordered by INST_ID, so index j pairs an instance name with
		// its id. This only holds if every instance reports an instance_name row.
		String[] insts = sqlEng
			.executeQuery("select value from gv$parameter where name='instance_name' order by INST_ID");
		String[] ids = sqlEng
			.executeQuery("select unique INST_ID from gv$parameter order by INST_ID");
		Trace.out("instIDs.length = " + ids.length);

		for (int i = 0; i < instparams.size(); i++)
		{
			pname = (String) instparams.elementAt(i);
			for (int j = 0; j < ids.length; j++)
			{
				val = sqlEng.executeQuery("select value from gv$parameter where name='"
					+ escapeLiteral(pname) + "' and inst_id='" + escapeLiteral(ids[j]) + "';");
				// insts[j] pairs with ids[j] by position, as explained above.
				param = new DBParameter(pname.trim(), val[0].trim(), insts[j], false);
				m_paramFile.addParameter(param.getInstance(), param.getName(), param
					.getFullQuotedValue());
			}
		}

		// Only the first instance_number row is checked; no rows, a value of "0" or a query
		// failure all count as unset.
		boolean instancenumbersExist = true;
		try
		{
			val = sqlEng.executeQuery("select value from gv$parameter where name='"
				+ INSTANCE_NUMBER + "';");
			if (val == null || val.length == 0 || val[0].trim().equals("0"))
				instancenumbersExist = false;
		}
		catch (Exception e)
		{
			instancenumbersExist = false;
		}

		/* No instance numbers set: derive them from the threads */
		if (instancenumbersExist == false)
		{
			// A non-zero thread becomes that instance's instance_number. Otherwise both thread and
			// instance_number are written as the instance's position counting from 1 in INST_ID
			// order.
			for (int j = 0; j < ids.length; j++)
			{
				val = sqlEng.executeQuery("select value from gv$parameter where name='" + THREAD
					+ "' and inst_id='" + escapeLiteral(ids[j]) + "';");
				// The thread's value is reused as instance_number when it is set and non-zero.
				if (val != null && val.length > 0 && !val[0].trim().equals("0"))
				{
					param = new DBParameter(INSTANCE_NUMBER, val[0].trim(), insts[j], false);
				}
				else
				{
					// With thread unset or 0, the instance at position j gets thread and
					// instance_number both equal to j + 1, so the second instance in INST_ID order
					// gets 2.
					param = new DBParameter(THREAD, j + 1, insts[j], false);
					m_paramFile.addParameter(param.getInstance(), param.getName(), param
						.getFullQuotedValue());

					param = new DBParameter(INSTANCE_NUMBER, j + 1, insts[j], false);
				}
				m_paramFile.addParameter(param.getInstance(), param.getName(), param
					.getFullQuotedValue());
			}
		}

	}


	public void loadInitFile(String fileName) throws IOException
	{
		// Replaces m_paramFile with a reader on an existing file; updateInitFile then writes into
		// it.
		m_paramFile = new InitParameterFile(fileName, false);
	}


	/**
	 * updateInitFile()
	 */

	public void updateInitFile() throws IOException
	{

		// Needs m_paramFile from loadInitFile, loadInitParams or createInitFile. Identity and
		// structural names are skipped, so the existing file keeps its values for them. Included
		// entries are set with their instance, or null for global ones, and flagged entries are
		// commented before the file is saved.
		DBParameter param = null;

		// The size is read before sorting; sorting only reorders the list, so the count stays
		// valid.
		int numOfParams = m_parameterList.size();

		// Side effect of sorting the whole paramList:
		// the init.ora file generated at the end will also
		// be in sorted order of category.
		sortParams(PARAMETER_CATEGORY);

		for (int i = 0; i < numOfParams; i++)
		{

			param = (DBParameter) m_parameterList.elementAt(i);

			if (param.getName().equalsIgnoreCase("db_name")
				|| param.getName().equalsIgnoreCase("db_domain")
				|| param.getName().equalsIgnoreCase(INSTANCE_NAME)
				|| param.getName().equalsIgnoreCase(CONTROL_FILES)
				|| param.getName().equalsIgnoreCase(BLOCK_SIZE)
				|| param.getName().equalsIgnoreCase(COMPATIBLE)
				|| param.getName().equalsIgnoreCase("IFILE"))
				continue;

			if (param.isInclude())
			{

				m_paramFile.setParameter(param.getInstance(), param.getName(), param.getFullQuotedValue());
				if (param.isCommented())
					m_paramFile.commentParameter(param.getInstance(), param.getName());
			}
		}
		m_paramFile.save(true);
	} // updateInitFile()

	/**
	 * getInitParameterFile: used when reading an existing initialization file
	 * through loadInitFile
	 * 
	 * @return InitParameterFile
	 */

	public InitParameterFile getInitParameterFile()
	{
		return m_paramFile;
	}


	/**
	 * Fill all the charcter sets in the current JDBC connection.
	 */
	private void fillCharacterSets()
	{
		// Returns at once only when all four lists are set. Otherwise all four are reloaded and
		// sorted, replacing any list given through the setters.
		if ((m_charSet != null) && (m_nationalCharSet != null) && (m_nlsLanguage != null)
			&& (m_nlsTerritory != null))
			return;

		// Get a NLS object
		this.m_jnls = new JNLS();

		m_charSet = JNLS.getAllCharset();

		// Sort the values in that list alphabetically.
		Sort.qSort(m_charSet, m_charSet.length, new StringComparator(Collator.getInstance()));

		m_nationalCharSet = JNLS.getNationalCharset();

		Sort.qSort(m_nationalCharSet, m_nationalCharSet.length, new StringComparator(Collator
			.getInstance()));

		m_nlsLanguage = JNLS.getAllLanguage();

		Sort.qSort(m_nlsLanguage, m_nlsLanguage.length, new StringComparator(Collator
			.getInstance()));

		m_nlsTerritory = JNLS.getAllTerritory();

		Sort.qSort(m_nlsTerritory, m_nlsTerritory.length, new StringComparator(Collator
			.getInstance()));
	}


	/**
	 * Set the national Language.
	 */
	public void setNationalLanguage(String nlsLanguage)
	{
		this.m_nlsLangSelected = nlsLanguage;

	}

	/**
	 * Set the national Territory.
	 */
	public void setNationalTerritory(String nlsTerritory)
	{
		this.m_nlsTerritorySelected = nlsTerritory;

	}


	/**
	 * Set the new character set.
	 */
	public boolean setNationalCharacterSet(String charSet)
	{
		// No check against the known list is made; the value is stored and true is always
		// returned.
		this.m_nCharSetSelected = charSet;
		return true;
	}


	/**
	 * Set the new character set.
	 */
	public boolean setCharacterSet(String charSet)
	{
		this.m_charSetSelected = charSet;
		return true;
	}


	/**
	 * setDatabaseType. This is the database create option of OLTP, Multipurpose or
	 * Data Warehouse. Along with that, block size will be re-adjsuted to the
	 * block size defined for the database creation option.
	 * 
	 * @param String:
	 *           Database creation type, OLTP, MULTIPURPOSE, DATAWARE HOUSING.
	 * @parm boolean: If true, block size will be re-adjusted.
	 * @return boolean.: true if the type is known, else false.
	 */
	public boolean setDatabaseType(String strType, boolean bIsBlockSizeModified)
	{
		// Block sizes are 4096, 8192 and 8192 bytes. Names are compared case-sensitively, and an
		// unknown type leaves the current type and block size unchanged.
		DBParameter param = getDBParameter(BLOCK_SIZE);
		if (strType.equals(OLTP))
		{
			m_databaseType = strType;
			if (bIsBlockSizeModified)
			{
				// The value is in bytes and the unit is reset to BYTE, so the buffer cache
				// calculations divide it as bytes.
				param.setValue(OLTP_BLOCK_SIZE);
				param.setUnit(DBParameter.BYTE);
			}
			return true;
		}
		else if (strType.equals(DATA_WAREHOUSING))
		{
			m_databaseType = strType;
			if (bIsBlockSizeModified)
			{
				param.setValue(DATA_WAREHOUSING_BLOCK_SIZE);
				param.setUnit(DBParameter.BYTE);
			}
			return true;
		}
		else if (strType.equals(MULTIPURPOSE))
		{
			m_databaseType = strType;
			if (bIsBlockSizeModified)
			{
				param.setValue(MULTIPURPOSE_BLOCK_SIZE);
				param.setUnit(DBParameter.BYTE);
			}
			return true;
		}
		return false;
	}


	public String getDatabaseType()
	{
		return m_databaseType;
	}

	public String getInitFile()
	{
		return m_initFile;
	}

	public void setInitFile(String initFile)
	{
		m_initFile = initFile;
	}

	public String getSPFile()
	{
		return m_spFile;
	}

	public void setSPFile(String spFile)
	{
		m_spFile = spFile;
	}

	public boolean useSPFile()
	{
		// True after initialize; the database loaders change it according to v$spparameter.
		return m_bUseSPFile;
	}

	public void setUseSPFile(boolean bUseSPFile)
	{
		m_bUseSPFile = bUseSPFile;
	}

	/**
	 * Get the character set.
	 */
	public String getCharacterSet()
	{
		return m_charSetSelected;
	}

	/**
	 * Get the national character set.
	 */
	public String getNationalCharacterSet()
	{
		return m_nCharSetSelected;
	}


	/**
	 * getNumOfParams
	 */

	public int getNumOfParams()
	{
		return m_parameterList.size();
	}

	/**
	 * getNumOfBasicParams
	 */
	public int getNumOfBasicParams()
	{
		// Builds the full basic vector on each call; instance copies flagged basic are counted
		// too.
		return getBasicParameters().size();
	}

	public boolean isMTSForJServerConfigured()
	{
		// Requires an included dispatchers entry whose value contains GiopServer, matched
		// case-sensitively.
		DBParameter param = getDBParameter(DISPATCHERS);
		if (!param.isInclude())
			return false;
		String val = param.getStringValue();
		if (val.indexOf("GiopServer") == -1)
			return false;
		return true;
	}

	public void configureMTSForJServer(boolean include)
	{
		// Enabling always sets include and the comment, then prepends the JServer entry unless it
		// is already present. For example, an old value of (PROTOCOL=TCP) becomes the JServer
		// entry followed by ", (PROTOCOL=TCP)". Disabling acts only when JServer is present: it
		// clears the comment, keeps the plain dispatcher tokens and excludes the entry if none
		// remain.
		DBParameter p = getDBParameter(DISPATCHERS);

		if (include)
		{
			p.setInclude(true);
			p.setComment(JSERVER_MTS_DISPATCHER_COMMENT);
			if (isMTSForJServerConfigured())
				return;
			String oldVal = p.getStringValue();
			String newVal = null;
			if (oldVal.equals(""))
			{
				newVal = JSERVER_MTS_DISPATCHER_ENTRY;
			}
			else
			{

				newVal = new StringBuffer().append(JSERVER_MTS_DISPATCHER_ENTRY).append(", ")
					.append(oldVal).toString();
			}
			p.setValue(newVal);
		}
		else
		{
			if (!isMTSForJServerConfigured())
				return;
			p.setComment("");
			// The TTC filter also drops any token containing (SER, so a (SER=MODOSE) descriptor is
			// removed along with the GiopServer ones.
			String newVal = getMtsDispatcherEntry(MTS_FOR_TTC);
			p.setValue(newVal);
			if (newVal.equals(""))
				p.setInclude(false);
		}
	}

	public boolean isMTSForXDBConfigured()
	{
		// Requires an included dispatchers entry whose value contains XDB, matched
		// case-sensitively.
		DBParameter param = getDBParameter(DISPATCHERS);
		if (!param.isInclude())
			return false;
		String val = param.getStringValue();
		if (val.indexOf("XDB") == -1)
			return false;
		return true;
	}

	public void configureMTSForXDB(boolean include)
	{
		// Does nothing when isMTSConfigured is true. Otherwise it replaces the whole value with
		// the XDB dispatcher, or clears and excludes the entry, so any JServer tokens present are
		// lost.
		if (!isMTSConfigured())
		{

			DBParameter p = getDBParameter(DISPATCHERS);

			if (include)
			{
				p.setInclude(true);
				p.setValue(constructXDBDispatchers());
			}
			else
			{
				p.setValue("");
				p.setInclude(false);
			}
		}
	}

	public boolean isMTSConfigured()
	{
		// True only if dispatchers is included and at least one token survives the TTC filter. The
		// XDB dispatcher contains (SERVICE and so is filtered out, which means an XDB-only value
		// counts as not configured.
		if (!getDBParameter(DISPATCHERS).isInclude())
			return false;
		if (getMtsDispatcherEntry(MTS_FOR_TTC).equals(""))
			return false;
		return true;
	}

	public void configureMTS(boolean include)
	{
		// Enabling appends (PROTOCOL=TCP) after any existing value. For example, an XDB-only value
		// becomes "(PROTOCOL=TCP) (SERVICE=ORCLXDB), (PROTOCOL=TCP)". Disabling keeps only the
		// GiopServer and MODOSE tokens, which drops XDB tokens as well, and excludes the entry
		// when nothing is left.
		DBParameter p = getDBParameter(DISPATCHERS);
		if (include)
		{
			p.setInclude(true);
			if (isMTSConfigured())
				return;
			String oldVal = p.getStringValue();
			String newVal;
			if (oldVal.equals(""))
				newVal = constructMtsDispatcherEntry();
			else
			{
				newVal = new StringBuffer().append(oldVal).append(", ")
					.append(constructMtsDispatcherEntry()).toString();
			}
			p.setValue(newVal);
		}
		else
		{
			if (!isMTSConfigured())
				return;
			String newVal = getMtsDispatcherEntry(MTS_FOR_GIOP);
			p.setValue(newVal);
			if (newVal.equals(""))
				p.setInclude(false);
		}
	}


	/**
	 * isRemoteListenerConfigured
	 * 
	 **/
	public boolean isRemoteListenerConfigured()
	{
		// A missing entry reads as not configured.
		boolean bInclude = false;
		DBParameter param = getDBParameter(REMOTE_LISTENER);
		if (param != null)
		{
			bInclude = param.isInclude();
		}
		Trace.out("isRemoteListenerConfigured:status=" + bInclude);
		return bInclude;
	}

	/**
	 * configureRemoteListener
	 * 
	 * @usage To add Remote Listener
	 */
	public void configureRemoteListener(String dbName)
	{
		// Points remote_listener at the listener entry name built from dbName, includes it and
		// gives it the cluster category key, creating the entry if no entry of that name exists.
		Trace.out("configureRemoteListener: dbName=" + dbName);
		DBParameter param = getDBParameter(REMOTE_LISTENER);
		if (param != null)
		{
			param.setValue(NetworkUtils.getListenerEntryName(dbName));
			param.setInclude(true);
			param.setBasic(isBasicParameter(param.getName()));

			final String categoryByPass = "4020";
			param.setCategory(categoryByPass);
		}
		else
		{
			param = new DBParameter(REMOTE_LISTENER, NetworkUtils.getListenerEntryName(dbName),
				true);
			param.setBasic(isBasicParameter(param.getName()));
			final String categoryByPass = "4020";
			param.setCategory(categoryByPass);
			m_parameterList.addElement(param);

		}
	}


	public String getMtsServerAlias()
	{
		// When shared servers are configured, the dispatchers value is split on "=" and the token
		// after the one containing LIS is cut at its last ")". For example,
		// "(PROTOCOL=TCP)(LISTENER=LISTENERS_ORCL)" yields LISTENERS_ORCL. Otherwise an included
		// remote_listener value is used, and failing that LISTENERS_ followed by the uppercased
		// unique name.
		if (isMTSConfigured())
		{
			// Get the MTS servername being used.
			DBParameter param = getDBParameter(DISPATCHERS);

			String val = param.getStringValue();
			StringTokenizer st = new StringTokenizer(val, "=");
			String tokenStr = "";
			while (st.hasMoreTokens())
			{
				tokenStr = st.nextToken().trim();
				Trace.out("token=" + tokenStr);

				if (tokenStr.indexOf("LIS") >= 0)
				{
					if (tokenStr.toUpperCase().indexOf("LIS") >= 0)
					{
						tokenStr = st.nextToken().trim();
						Trace.out("entry=" + tokenStr);
						tokenStr = tokenStr.substring(0, tokenStr.lastIndexOf(")"));
						Trace.out("token=" + tokenStr);
						return tokenStr.trim();
					}
				}
			}
		}

		DBParameter param = getDBParameter(REMOTE_LISTENER);

		if (param != null && param.isInclude())
		{
			return param.getStringValue();
		}
		return new StringBuffer().append("LISTENERS_").append(getDBUniqueName().toUpperCase())
			.toString();
	} // getMtsServerAlias

	/**
	 * getListenerAliases: get MTS server name and all local listener aliases
	 * 
	 * @param String []
	 * @return String []
	 */

	public String[] getListenerAliases(String[] instances)
	{

		// The first element is always the alias from getMtsServerAlias; after it come the included
		// local_listener values, in the order of the instances argument.
		Vector v = new Vector();
		String mtsServerAlias = getMtsServerAlias();
		v.addElement(mtsServerAlias);

		for (int i = 0; i < instances.length; i++)
		{
			DBParameter param = getDBParameter(instances[i], LOCAL_LISTENER);
			if (param != null)
			{
				Trace.out("val:" + param.getStringValue() + " inc=" + param.isInclude());
			}
			if (param != null && param.isInclude())
			{
				v.addElement(param.getStringValue());
			}
		}

		Trace.out("listenerAliases:" + v.toString());

		String[] listenerAliases = new String[v.size()];
		v.copyInto(listenerAliases);
		return listenerAliases;
	}


	public String getMtsDispatcherEntry()
	{
		return getMtsDispatcherEntry(ALL_MTS_PROTOCOLS);
	}


	public String getMtsDispatcherEntry(short which)
	{
		// Splits on commas, trims each token, applies the selected filter and rejoins with ", ".
		// For example, a JServer-plus-TCP value gives (PROTOCOL=TCP) for MTS_FOR_TTC and the two
		// JServer tokens for MTS_FOR_GIOP. Any other selector keeps every token.
		String entry = getDBParameter(DISPATCHERS).getStringValue();
		if (which == ALL_MTS_PROTOCOLS)
			return entry;
		StringTokenizer st = new StringTokenizer(entry, ",", false);
		String val = "";
		String token = "";
		int num_tokens = 0;

		while (st.hasMoreTokens())
		{
			token = st.nextToken().trim();

			if (which == MTS_FOR_TTC)
			{
				if ((token.indexOf("GiopServer") != -1)
					|| (token.toUpperCase().indexOf("MODOSE") != -1)
					|| (token.toUpperCase().indexOf("(SER") != -1))
					continue;
			}
			else if (which == MTS_FOR_GIOP)
			{
				if (!((token.indexOf("GiopServer") != -1)
					|| (token.toUpperCase().indexOf("MODOSE") != -1)))
					continue;
			}
			if (num_tokens == 0)
				val = token;
			else
				val = new StringBuffer().append(val).append(", ").append(token).toString();
			num_tokens += 1;
		}
		return val;
	}

	private String constructMtsDispatcherEntry()
	{
		// Do not append the listener name in the instance level dispatcher entry.
		return new StringBuffer().append("(PROTOCOL=TCP)").toString();
	}

	public String constructXDBDispatchers()
	{
		// Produces one token with no comma, for example "(PROTOCOL=TCP) (SERVICE=ORCLXDB)" for
		// instance_name ORCL.
		return new StringBuffer().append("(PROTOCOL=TCP) ").append(getUniqueService()).toString();
	}


	private String getUniqueService()
	{
		// The service name is the instance_name value followed by XDB.
		return new StringBuffer().append("(SERVICE=").append(getSid()).append("XDB)").toString();
	}


	/**
	 * updateLocalListenerEntry.
	 * 
	 * @usage Update local listener entry if either sid or listener name has been
	 *                modified.
	 */
	private void updateLocalListenerEntryName()
	{
		// An excluded local_listener entry is left alone; an included one is recomputed from the
		// current instance_name.
		DBParameter param = getDBParameter(LOCAL_LISTENER);
		if (!param.isInclude())
			return;
		param.setValue(NetworkUtils.getLocalListenerEntryName(getDBParameter(INSTANCE_NAME)
			.getStringValue()));

	}

	public void setLocalListenerEntry(boolean bInclude)
	{
		// Acts on the first local_listener entry by name; excluding it also clears its value.
		DBParameter param = getDBParameter(LOCAL_LISTENER);
		if (bInclude)
		{
			param.setInclude(true);
			updateLocalListenerEntryName();
		}
		else
		{
			param.setValue("", false);
			param.setInclude(false);
		}

	}


	/**
	 * loadBasicParameters. Loads the basic parameters from the file initParams.basic
	 * 
	 * @return void
	 */
	private void loadBasicParameters()
	{
		// Reads through the system class loader. A missing resource leaves the list empty, so
		// isBasicParameter is false for every name. Only keys are used; property values are
		// ignored.
		Properties p = new Properties();
		try
		{
			InputStream s = ClassLoader.getSystemResourceAsStream(PARAMS_BASIC_FILE);
			if (s != null)
			{
				p.load(s);
				s.close();
				String key = null;
				Enumeration e = p.propertyNames();
				while (e.hasMoreElements())
				{
					key = (String) e.nextElement();
					m_basicParameterList.addElement(key.trim());
				}
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	/**
	 * loadAllInitParams
	 * 
	 * @usage This function reads all the init parameters with their default values
	 *             and categories.
	 */

	private void loadAllInitParams()
	{
		// Read all the basic parameters information from the file initParams.basic
		loadBasicParameters();

		// Must run after loadBasicParameters because each new entry's basic flag comes from
		// isBasicParameter. Properties enumerate in hash order, so list order is unspecified until
		// sortParams is called.
		Properties p = new Properties();
		try
		{

			InputStream s = null;
			if (OsUtilsBase.isWindows())
				s = ClassLoader.getSystemResourceAsStream(PARAMS_CONFIG_FILE_WINDOWS);
			else
				s = ClassLoader.getSystemResourceAsStream(PARAMS_CONFIG_FILE);
			if (s != null)
			{
				p.load(s);
				s.close();
				int index = -1;
				int unit = -1;

				// parameter name -> category
				Hashtable assignedCategories = new Hashtable();
				for (int i = 0; i < VboiInitParamCategory.category.length; i++)
				{
					try
					{
						// Column 1 holds a 1-based number converted to a 0-based index, so "3"
						// selects mapping entry 2; rows whose number does not parse are skipped.
						index = (Integer.valueOf(VboiInitParamCategory.category[i][1])).intValue();
						index--; //Adjust to offset
						assignedCategories.put(
							VboiInitParamCategory.category[i][0].toLowerCase(),
							VtoiIPCategoryMapping.category_name_mapping[index]);
					}
					catch (NumberFormatException nfe)
					{
					}
				}

				String key = null;
				String value = null;
				Enumeration e = p.propertyNames();
				while (e.hasMoreElements())
				{
					key = (String) e.nextElement();
					value = p.getProperty(key);
					unit = -1;
					if (value == null)
						value = "";
					else if (value.endsWith("k") || value.endsWith("K")
						|| value.endsWith("m") || value.endsWith("M"))
					{
						// A trailing K or M becomes the unit and is stripped: "64M" stores 64 with
						// MEGABYTE and "10k" stores 10 with KBYTE. Values without a suffix keep
						// unit -1 and get no unit set.
						if (value.endsWith("k") || value.endsWith("K"))
							unit = DBParameter.KBYTE;
						else
							unit = DBParameter.MEGABYTE;
						value = value.substring(0, value.length() - 1).trim();

						// keep the value as it is if it is not a number
						try
						{
							// When the stripped text is not an integer, such as "1.5M" or "ABCM",
							// the raw property text is restored and no unit is applied.
							Integer.valueOf(value).intValue();
						}
						catch (NumberFormatException ne)
						{
							value = p.getProperty(key);
							unit = -1;
						}
					}

					boolean bIsBasic = isBasicParameter(key);
					DBParameter param;
					param = new DBParameter(key.trim(), value.trim(), false, bIsBasic);
					if (unit != -1)
						param.setUnit((short) unit);
					String categoryName = (String) assignedCategories.get(key.trim()
						.toLowerCase());
					// Parameters missing from the category table fall back to this category key.
					if (categoryName == null) // there are some hidden parameters which
						// dont have categories assigned
						categoryName = "4042";
					param.setCategory(categoryName);
					m_parameterList.addElement(param);
				}
			}
			else
			{
				// The message always names the non-Windows resource, whichever one was actually
				// requested.
				System.out.println(PARAMS_CONFIG_FILE + " not found");
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	} // loadAllInitParams())


	/**
	 * isBasicParameter
	 */

	public boolean isBasicParameter(String param)
	{
		// The comparison is case-sensitive; the argument is trimmed to match the keys, which were
		// trimmed at load time.
		return (m_basicParameterList.contains(param.trim()));
	}

	/**
	 * getBasicParameters
	 * 
	 * @return
	 */

	public Vector getBasicParameters()
	{
		// Returns a new Vector on each call, holding the entries whose basic flag is set; the name
		// count is only a capacity hint.
		Vector basicParams = null;
		DBParameter param = null;
		basicParams = new Vector(m_basicParameterList.size());
		int size = m_parameterList.size();
		for (int i = 0; i < size; i++)
		{

			param = (DBParameter) m_parameterList.elementAt(i);
			if (param.isBasic())
				basicParams.addElement((DBParameter) m_parameterList.elementAt(i));
		}
		return basicParams;
	}


	public String getSid()
	{
		// Assumes an instance_name entry exists in the list.
		return (getDBParameter(INSTANCE_NAME).getStringValue());
	}

	public String getDBName()
	{
		return (getDBParameter("db_name").getStringValue());
	}

	public String getDBUniqueName()
	{
		// The unique name is used only while db_unique_name is included; otherwise db_name is
		// returned.
		DBParameter dbparam = getDBParameter("db_unique_name");

		if (dbparam.isInclude())
			return (dbparam.getStringValue());
		return getDBName();
	}

	public String getGlobalDBUniqueName()
	{
		// For example, unique name sales and domain corp give sales.corp; an empty or null domain
		// leaves the name unchanged.
		String dbUniqueName = getDBUniqueName();

		if ((getDBDomain() != null) && (getDBDomain().length() > 0))
			dbUniqueName = new StringBuffer().append(dbUniqueName).append(".").append(
				getDBDomain()).toString();

		return dbUniqueName;
	}

	public String getDBServiceName()
	{
		// Uses the first whitespace-separated token of an included service_names value; default
		// StringTokenizer delimiters are whitespace only, so "a,b" stays one token. A missing or
		// blank result falls back to getGlobalDBName.
		DBParameter serviceNamesParam = getDBParameter(SERVICE_NAMES);
		String serviceName = null;

		if (serviceNamesParam.isInclude())
		{
			StringTokenizer tokenizer = new StringTokenizer(serviceNamesParam.getStringValue());

			if (tokenizer.hasMoreTokens())
				serviceName = tokenizer.nextToken();
		}

		if ((serviceName == null) || (serviceName.trim().length() == 0))
			serviceName = getGlobalDBName();

		return serviceName;
	}

	public String getDBDomain()
	{
		return (getDBParameter("db_domain").getStringValue());
	}

	public String getGlobalDBName()
	{
		// For example, db_name sales with an empty db_domain gives sales, and with domain corp
		// gives sales.corp.
		String dbName = getDBName();
		String dbDomain = getDBDomain();

		if (dbDomain.equals(""))
			return dbName;
		else
			return new StringBuffer().append(dbName).append(".").append(dbDomain).toString();
	}

	public void setSid(String sid)
	{
		// local_listener is derived from instance_name, so it is refreshed right after the SID
		// changes.
		getDBParameter(INSTANCE_NAME).setValue(sid, false);
		// we need to upate local listener entry name if sid is modified
		updateLocalListenerEntryName();

	}

	public void setDBName(String dbName)
	{
		// A name longer than DB_NAME_MAX_LENGTH keeps only its leading characters in db_name while
		// db_unique_name receives the whole name; a shorter name excludes db_unique_name, so
		// getDBUniqueName falls back to db_name.
		DBParameter dbparam = getDBParameter("db_name");

		// db_name holds at most 8 characters, the full name goes to db_unique_name
		if (dbName.length() > CommonAttributes.DB_NAME_MAX_LENGTH)
		{
			dbparam.setValue(dbName.substring(0, CommonAttributes.DB_NAME_MAX_LENGTH));
			setDBUniqueName(dbName);
		}
		else
		{
			dbparam.setValue(dbName);
			getDBParameter("db_unique_name").setInclude(false);
		}
	}

	public void setDBUniqueName(String dbUniqueName)
	{
		getDBParameter("db_unique_name").setValue(dbUniqueName);
	}

	public void setDBDomain(String dbDomain)
	{
		getDBParameter("db_domain").setValue(dbDomain);
	}

	public void setGlobalDBName(String gDBName)
	{

		// Splits at the first dot, so sales.corp.local sets db_name to sales and db_domain to
		// corp.local; without a dot the domain is cleared.
		int pos = gDBName.indexOf(".");

		if (pos == -1)
		{
			setDBDomain("");
			setDBName(gDBName);
		}
		else
		{
			setDBDomain(gDBName.substring(pos + 1));
			setDBName(gDBName.substring(0, pos));

		}
	}

	/**
	 * Compares two parameters on the field selected by the last call of sortParams.
	 */


	public int compare(Object o1, Object o2)
	{
		// Name and value use case-sensitive String.compareTo. Included and basic put true first.
		// Category compares localized category text, then name. Instance puts global entries
		// before instance copies, then orders by instance and then name. An unrecognised key
		// returns 0.
		DBParameter param1 = (DBParameter) o1;
		DBParameter param2 = (DBParameter) o2;
		if (m_sortOn == PARAMETER_NAME)
		{
			return (param1.getName().compareTo(param2.getName()));
		}
		else if (m_sortOn == PARAMETER_VALUE)
		{
			return (param1.getStringValue().compareTo(param2.getStringValue()));
		}
		else if (m_sortOn == PARAMETER_INCLUDED)
		{
			if (param1.isInclude() == param2.isInclude())
				return 0;
			return param1.isInclude() ? -1 : 1;
		}

		else if (m_sortOn == PARAMETER_CATEGORY)
		{
			String category1 = param1.getCategory();
			String category2 = param2.getCategory();
			int result = (NLS_CATEGORY_BUNDLE.getMessage(category1, false))
				.compareTo(NLS_CATEGORY_BUNDLE.getMessage(category2, false));
			if (result == 0)
				return (param1.getName().compareTo(param2.getName()));
			return result;
		}
		else if (m_sortOn == PARAMETER_INSTANCE)
		{
			String instance1 = param1.getInstance();
			String instance2 = param2.getInstance();
			int result = 0;
			if (instance1 == null && instance2 == null)
				result = 0;
			else if (instance1 == null && instance2 != null)
				result = -1;
			else
			if (instance1 != null && instance2 == null)
				result = 1;
			else
				result = instance1.compareTo(instance2);
			if (result == 0)
				result = param1.getName().compareTo(param2.getName());
			return result;
		}

		else if (m_sortOn == PARAMETER_ISBASIC)
		{
			if (param1.isBasic() == param2.isBasic())
				return 0;
			return param1.isBasic() ? -1 : 1;
		}

		return 0;
	}


	/**
	 * Sort the parameter List. This function makes a copy of the parameter list,
	 * sorts it, removes all the elements in the original list and copies them back
	 * from the sorted array.
	 * 
	 * @return true
	 */
	public boolean sortParams(int sortOn)
	{
		Trace.out("m_sortOn:" + m_sortOn + " sortOn:" + sortOn);

		// The key is stored before sorting because compare reads it during qSort; the sorted
		// elements then refill the same Vector object, so references held by callers see the new
		// order.
		m_sortOn = sortOn;
		DBParameter[] paramArray = new DBParameter[m_parameterList.size()];
		m_parameterList.copyInto(paramArray);

		Sort.qSort(paramArray, paramArray.length, this);

		m_parameterList.removeAllElements();

		for (int i = 0; i < paramArray.length; i++)
		{
			m_parameterList.addElement(paramArray[i]);
		}

		return true;
	}

	public void setOldMTSStatus(boolean bIsMTSConfigured)
	{
		m_oldMTSStatus = bIsMTSConfigured;
	}

	public boolean getOldMTSStatus()
	{
		return m_oldMTSStatus;
	}

	/**
	 * Find out the Archive destination in a string like LOG_ARCHIVE_DEST="I:\arch"
	 * Returns archive dest string else null
	 */
	public static String getArchDestinationFromParam(String archiveDest)
	{
		// For LOG_ARCHIVE_DEST="I:\arch", the trailing quote is cut, the text after "=" is trimmed
		// and its leading quote dropped, giving I:\arch. An unquoted value is returned as is after
		// "=", without trimming.
		String path = null;
		// Returns everything after the first "=" without its enclosing ' or " quotes. No "="
		// returns null.
		int start = archiveDest.indexOf("=");
		if (start != -1)
		{
			try
			{
				if ((archiveDest.charAt(archiveDest.length() - 1) == '\'')
					|| (archiveDest.charAt(archiveDest.length() - 1) == '\"'))
				{
					path = archiveDest.substring(start + 1, archiveDest.length() - 1).trim();
					if (path.startsWith("'") || path.startsWith("\""))
						path = path.substring(1);
				}
				else
				{

					path = archiveDest.substring(start + 1);
				}
			}
			catch (StringIndexOutOfBoundsException e)
			{
				return null;
			}
		}
		return path;
	}


	public void setUndoManagement(boolean newVal)
	{
		m_bUndoManagement = newVal;
	}

	public boolean getUndoManagement()
	{
		return m_bUndoManagement;
	}

	public void setUndoTablespaceParams(String tablespace)
	{
		// Returns early if either entry is missing. null switches to MANUAL with an empty
		// tablespace, and a name switches to AUTO. The flag is kept in step because
		// getInstanceSpecificParams reads it.
		DBParameter undoManagementParam = getDBParameter("undo_management");
		DBParameter undoTablespaceParam = getDBParameter("undo_tablespace");

		if (undoManagementParam == null || undoTablespaceParam == null)
			return;

		if (tablespace == null)
		{
			undoTablespaceParam.setValue("", false);
			undoManagementParam.setValue("MANUAL", false);
			m_bUndoManagement = false;
		}
		else
		{
			undoTablespaceParam.setValue(tablespace);
			undoManagementParam.setValue("AUTO");
			m_bUndoManagement = true;
		}

	}

	public String getUndoTablespace()
	{
		return getDBParameter(UNDO_TABLESPACE).getStringValue();
	}

	public void setUndoTablespaceParams(String[] instances, String[] tablespaces)
	{
		setUndoTablespaceParams(instances, tablespaces, true);
	}

	public void setUndoTablespaceParams(String[] instances, String[] tablespaces, boolean bInclude)
	{
		// Nothing happens for a null or empty instance array; new per-instance entries get the
		// cluster category key.
		if (instances == null || instances.length == 0)
			return;
		Trace.out("UndoMgmt=" + m_bUndoManagement + " bInclude=" + bInclude);
		for (int i = 0; i < instances.length; i++)
		{
			// Existing per-instance entries take the new tablespace and include flag.
			// tablespaces must be at least as long as instances.
			DBParameter param = getDBParameter(instances[i], UNDO_TABLESPACE);
			if (param != null)
			{
				param.setValue(tablespaces[i], bInclude);
				param.setBasic(isBasicParameter(param.getName()));
			}
			else
			{
				param = new DBParameter(UNDO_TABLESPACE, tablespaces[i], instances[i], bInclude);
				param.setBasic(isBasicParameter(param.getName()));
				final String assignedParameterCategory = "4020";
				param.setCategory(assignedParameterCategory);
				m_parameterList.addElement(param);
			}
		}
	}


	/***************************************************************************************************
	 * setModified
	 **************************************************************************************************/
	public void setModified(boolean val)
	{
		this.m_isModified = val;
	}

	/***************************************************************************************************
	 * isModified
	 **************************************************************************************************/
	public boolean isModified()
	{
		return m_isModified;
	}


	/***************************************************************************************************
	 * resetConfigureDBParameters
	 **************************************************************************************************/
	public void resetConfigureDBParameters()
	{
		if (m_configureParams != null)
			m_configureParams.removeAllElements();
	}


	/***************************************************************************************************
	 * addConfigureDBParameter
	 **************************************************************************************************/
	public void addConfigureDBParameter(DBParameter param)
	{
		// The vector is created on first use; resetConfigureDBParameters and initialize only empty
		// it.
		if (m_configureParams == null)
			m_configureParams = new Vector();
		m_configureParams.addElement(param);
	}


	/***************************************************************************************************
	 * getNumOfConfigureDBParams
	 **************************************************************************************************/
	public int getNumOfConfigureDBParams()
	{
		if (m_configureParams != null)
			return m_configureParams.size();
		else
			return 0;
	}


	/***************************************************************************************************
	 * getConfigureDBParameterAt
	 **************************************************************************************************/
	public DBParameter getConfigureDBParameterAt(int index)
	{
		// Returns null both when nothing has been added and when the index is out of range.
		try
		{
			if (m_configureParams == null)
				return null;
			return (DBParameter) m_configureParams.elementAt(index);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return null;
		}
	}

	/**
	 * Creates and updates the spfile.
	 */
	public void updateSpFile(SQLInterface sqlEng) throws SQLFatalErrorException,
		InterruptedException, IOException
	{
		// SID '*' makes each statement apply to all instances unless an entry carries its own
		// instance.
		updateSpFile(sqlEng, "*");
	}

	public void updateSpFile(SQLInterface sqlEng, String sid) throws SQLFatalErrorException,
		InterruptedException, IOException
	{
		// Works on an array copy of the list, so the statements run over a snapshot of the
		// entries.
		DBParameter[] params = new DBParameter[m_parameterList.size()];
		m_parameterList.copyInto(params);
		updateSpFile(sqlEng, sid, params);
	}

	public void updateSpFile(SQLInterface sqlEng, String sid, DBParameter[] params)
		throws SQLFatalErrorException, InterruptedException, IOException
	{
		// Skips the same structural names as updateInitFile, plus SPFILE. Included, uncommented
		// entries are set with ALTER SYSTEM SET ... SCOPE=SPFILE. Any other entry is reset if
		// v$spparameter lists its name as specified; that check matches the name only, not the
		// SID. Each statement goes through executeQuery, and its errors propagate.
		for (int i = 0; i < params.length; i++)
		{
			DBParameter param = params[i];
			if (param.getName().equalsIgnoreCase("db_name")
				|| param.getName().equalsIgnoreCase("db_domain")
				|| param.getName().equalsIgnoreCase(INSTANCE_NAME)
				|| param.getName().equalsIgnoreCase(CONTROL_FILES)
				|| param.getName().equalsIgnoreCase(BLOCK_SIZE)
				|| param.getName().equalsIgnoreCase(COMPATIBLE)
				|| param.getName().equalsIgnoreCase("IFILE")
				|| param.getName().equalsIgnoreCase("SPFILE"))
				continue;

			String stmt = null;

			String[] out = null;
			if (param.isInclude() && !param.isCommented())
			{
				String strval = "";
				try
				{
					// A value that parses as an int is written bare with its unit. Otherwise the
					// full value is used and wrapped in escaped single quotes unless it already
					// starts with a quote. For example, open_cursors 300 gives "ALTER SYSTEM SET
					// open_cursors = 300 SCOPE=SPFILE SID='*'". Instance copies use their instance.
					int intval = param.getIntValue();
					strval = param.getFullValue();
				}
				catch (java.lang.NumberFormatException e_nfe)
				{
					strval = param.getFullValue();

					// A value such as AUTO becomes 'AUTO', and it's becomes 'it''s'; values that
					// already start with a quote are used as is.
					if (!strval.startsWith("'") && !strval.startsWith("\""))
						strval = new StringBuffer().append("'").append(escapeLiteral(strval))
							.append("'").toString();
				}

				strval = new StringBuffer().append("ALTER SYSTEM SET ").append(param.getName())
					.append(" = ").append(strval).append(" SCOPE=SPFILE SID=").append("'")
					.append(escapeLiteral(param.isInstanceSpecific() ? param.getInstance() : sid)).append("'").toString();

				out = sqlEng.executeQuery(strval);
			}
			else
			{
				// if param is commented and it exists in spfile then remove it
				// check if it is in spfile and then issue reset
				String strval = new StringBuffer()
					.append("SELECT NAME FROM V$SPPARAMETER WHERE NAME='").append(
						escapeLiteral(param.getName()))
					.append("'").append(" AND ISSPECIFIED = 'TRUE'").toString();
				out = sqlEng.executeQuery(strval);
				if (out.length > 0)
				{

					stmt = new StringBuffer().append("ALTER SYSTEM RESET ").append(param.getName())
						.append(" SCOPE=SPFILE").append(" SID=").append("'").append(
							escapeLiteral(param.isInstanceSpecific() ? param.getInstance() : sid)).append("'").toString();

					sqlEng.executeQuery(stmt);
				}
			}
		}// for loop
	} // updateSpfile


	/***************************************************************************************************
	 * loadDBParams This function reads database parameter information from the sql engine. It first
	 * looks at the output of query : 'select ... from V$PARAMETER where isdefault = 'FALSE''. If the
	 * parameter is not found then we check to see if it has been modified using the SQL
	 * 'select from V$SYSTEM_PARAMTER where ISMODIFIED = 'MODIFIED'.
	 **************************************************************************************************/
	public void loadDBParams(SQLInterface sqlEng) throws SQLFatalErrorException,
		InterruptedException
	{
		loadDBParams(sqlEng, false);
	}

	/***************************************************************************************************
	 * loadDBParams This function reads database parameter information from the sql engine. It first
	 * looks at the output of query : 'select ... from V$PARAMETER where isdefault = 'FALSE''. If the
	 * parameter is not found then we check to see if it has been modified using the SQL
	 * 'select from V$SYSTEM_PARAMTER where ISMODIFIED = 'MODIFIED'. If the loadInstanceSpecific is
	 * true we load thoes parameter that are dependant on instance name and number like
	 * rollback_segments, thread etc. for each of the instances that are available.
	 **************************************************************************************************/
	public void loadDBParams(SQLInterface sqlEng, boolean loadInstanceSpecific)
		throws SQLFatalErrorException, InterruptedException
	{
		// Reads every non-default or modified name and its v$parameter value. Unknown names are
		// skipped, except underscore names, which getDBParameter creates on demand. Exactly one
		// row parses the value; any other row count clears it. The method then sets the undo flag,
		// archive mode unless the instance is ASM, and spfile usage, and optionally loads
		// per-instance entries.
		String[] paramArray = sqlEng
			.executeQuery(new StringBuffer()
				.append("select name from v$parameter where isdefault='FALSE'").append(
					"union select name from v$system_parameter where ismodified='MODIFIED'")
				.toString());

		for (int i = 0; i < paramArray.length; i++)
		{
			String[] initParamValue = sqlEng.executeQuery("select value from v$parameter where name='"
				+ escapeLiteral(paramArray[i]) + "';");
			DBParameter param = getDBParameter(paramArray[i]);
			if (param == null)
			{
				continue;
			}
			if (initParamValue.length == 1)
			{
				if (!loadInstanceSpecific)
				{
					param.parseNsetValue(initParamValue[0]);
				}
				else
				{
					if (param.getName().equalsIgnoreCase(THREAD)
						|| param.getName().equalsIgnoreCase(INSTANCE_NAME)
						|| param.getName().equalsIgnoreCase(INSTANCE_NUMBER)
						|| param.getName().equalsIgnoreCase(LOCAL_LISTENER)
						|| param.getName().equalsIgnoreCase(UNDO_TABLESPACE)
						|| param.getName().equalsIgnoreCase(ROLLBACK_SEGMENTS))
					{
						// This branch casts the interface, so instance-specific loading requires
						// the SQLInterface to be a SQLEngine.
						String sid = ((SQLEngine) sqlEng).getSID();
						String paramSid = param.getInstance();
						Trace.out("loadDBParams: sid=" + sid + " paramSid=" + paramSid);
						// Connected as db1, a global thread entry or db1's entry takes the value
						// and becomes db1's copy, while an entry for db2 is left untouched.
						if (paramSid == null
							|| (sid != null && paramSid != null && paramSid.equalsIgnoreCase(sid)))
						{
							param.setInstance(sid);
							param.setValue(initParamValue[0]);
						} // else ignore this param, since a different instance.
					}
					else
					{
						param.parseNsetValue(initParamValue[0]);
					}
					final String categoryByPass = "4020";
					param.setCategory(categoryByPass);
				}
			}
			else
				param.parseNsetValue("");
		}

		/* Check for undo mangement being set to auto */
		DBParameter param = getDBParameter(UNDO_MANAGEMENT);
		if (param != null)
		{
			// This only turns the flag on; a value other than AUTO leaves any earlier true value
			// in place.
			if (param.getStringValue().equalsIgnoreCase("AUTO"))
				m_bUndoManagement = true;
		}

		// ASM instances skip the V$DATABASE log-mode query.
		boolean isASM = false;

		DBParameter insType = getDBParameter("instance_type");
		if (insType != null)
			if (insType.getStringValue().equalsIgnoreCase("ASM"))
				isASM = true;

		if (!isASM)
		{
			/*
			 * End of global parameter. Now for archivelog mode configuration.
			 */
			String[] initParamValue = sqlEng.executeQuery("SELECT LOG_MODE FROM V$DATABASE");
			if (initParamValue.length > 0)
			{
				Trace.out("initParamValue[0]=" + initParamValue[0]);
				setArchiveMode(initParamValue[0].equalsIgnoreCase("ARCHIVELOG"));
			}
		}

		// Obtain the SPFile usage from the V$SPPARAMETER
		String[] spparams = null;
		try
		{
			Trace.out("Checking if SPFILE is used");
			spparams = sqlEng
				.executeQuery("select name from v$spparameter where isspecified = 'TRUE'");
		}
		catch (Exception ee)
		{
			Trace.out("SPFILE is not used.");
			Trace.out(ee.getMessage());
			spparams = null;
		}
		Trace.out("spParams = " + spparams);
		if (spparams != null && spparams.length > 0)
		{
			setUseSPFile(true);
			param = getDBParameter("spfile");
			if (param != null && param.isInclude())
			{
				// The spfile path is copied into m_spFile and the entry excluded, so it is not
				// written back as a parameter. Without an spfile, an included ifile path becomes
				// m_initFile.
				setSPFile(param.getStringValue());
				param.setInclude(false);
			}
		}
		else
		{
			setUseSPFile(false);
			param = getDBParameter("ifile");
			if (param != null && param.isInclude())
			{
				setInitFile(param.getStringValue());
			}
		}
		if (loadInstanceSpecific)
		{
			if (useSPFile())
			{
				// get the names of instances, could be more than the pfile ones..
				String[] instances = sqlEng
					.executeQuery("select unique sid from v$spparameter where sid != '*'");
				String[] names = sqlEng
					.executeQuery("select unique name from v$spparameter where SID!='*'");

				for (int i = 0; i < names.length; i++)
				{
					for (int j = 0; j < instances.length; j++)
					{
						String[] values = sqlEng
							.executeQuery("select value from v$spparameter where name = '"
								+ escapeLiteral(names[i]) + "' and SID = '"
								+ escapeLiteral(instances[j]) + "'");
						DBParameter instanceParam = getDBParameter(instances[j], names[i]);
						if (instanceParam != null)
						{
							if (values.length == 1)
							{
								instanceParam.parseNsetValue(values[0]);
								final String categoryByPass = "4020";
								instanceParam.setCategory(categoryByPass);
							}
						}
						else
						{
							if (values.length == 1)
							{
								instanceParam = new DBParameter(names[i], values[0], instances[j], true);
								final String categoryByPass = "4020";
								instanceParam.setCategory(categoryByPass);
								m_parameterList.addElement(instanceParam);
							}
						}
					}
				}
			}
			else
			{
				// Get the list of valid instance names.
				String[] instances = sqlEng
					.executeQuery("select value from gv$parameter where name='instance_name' order by INST_ID");
				String[] ids = sqlEng
					.executeQuery("select unique INST_ID from gv$parameter order by INST_ID");

				String[] op_params = getInstanceSpecificParams();
				for (int i = 0; i < op_params.length; i++)
				{
					for (int j = 0; j < ids.length; j++)
					{
						String[] values = sqlEng.executeQuery("select value from gv$parameter where name = '"
							+ escapeLiteral(op_params[i])
							+ "' and INST_ID = '"
							+ escapeLiteral(ids[j])
							+ "' and isdefault='FALSE' ");

						DBParameter instanceParam = getDBParameter(instances[j], op_params[i]);
						if (instanceParam != null)
						{
							if (values.length == 1)
							{
								instanceParam.parseNsetValue(values[0]);

								final String categoryByPass = "4020";
								instanceParam.setCategory(categoryByPass);
							}
						}
						else
						{
							if (values.length == 1)
							{
								instanceParam = new DBParameter(op_params[i], values[0], instances[j],
									true);
								final String categoryByPass = "4020";
								instanceParam.setCategory(categoryByPass);
								m_parameterList.addElement(instanceParam);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * loadDBParam This function loads a database parameter information from the
	 * SQL Engine.
	 * 
	 * @exception SQLFatalErrorException,InterruptedException
	 * @return void
	 * @parameter SQLInterface sqlEng
	 */
	public void loadDBParam(SQLInterface sqlEng, String name) throws SQLFatalErrorException,
		InterruptedException
	{
		// Only the first row is used; unknown names are ignored unless they start with an
		// underscore.
		String[] values = sqlEng.executeQuery("select value from v$parameter where name='"
			+ escapeLiteral(name) + "';");
		DBParameter param = getDBParameter(name);
		if (param != null && values.length > 0)
			param.setValue(values[0]);

	} // loadDBParam()

	/**
	 * Doubles single quotes so that the text can be placed inside a quoted SQL literal.
	 */
	private static String escapeLiteral(String text)
	{
		// Each single quote is doubled, so it's becomes it''s; null passes through as null.
		if (text == null)
			return null;
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\'')
				sb.append('\'');
			sb.append(c);
		}
		return sb.toString();
	}

	/*
	 * getInstanceSpecificParams
	 */
	public String[] getInstanceSpecificParams()
	{
		// The fourth name follows the undo mode: undo_tablespace under automatic undo,
		// rollback_segments otherwise.
		String[] op_params = new String[4];
		op_params[0] = INSTANCE_NUMBER;
		op_params[1] = THREAD;
		op_params[2] = LOCAL_LISTENER;
		if (m_bUndoManagement)
			op_params[3] = UNDO_TABLESPACE;
		else
			op_params[3] = ROLLBACK_SEGMENTS;
		return op_params;
	}


	public DBParameter[] getInstanceSpecificParams(String instance)
	{
		// Collects included instance copies whose instance matches case-insensitively, in list
		// order.
		DBParameter param = null;
		Vector v = new Vector(m_parameterList.size());
		for (int i = 0; i < m_parameterList.size(); i++)
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			String sid = param.getInstance();
			if (param.isInstanceSpecific() && param.isInclude()
				&& sid.equalsIgnoreCase(instance))
				v.addElement(param);
		}
		DBParameter[] op_params = new DBParameter[v.size()];
		v.copyInto(op_params);
		return op_params;
	}


	/**
	 * updateInstanceName
	 * 
	 */
	public void updateInstanceName(String oldInstanceName, String newInstanceName)
	{
		// Every entry with the old instance name is renamed; local_listener values are recomputed
		// from the new name and keep their include flag.
		DBParameter param;
		int count = m_parameterList.size();
		for (int i = 0; i < count; i++)
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			String instance = param.getInstance();
			if (instance != null && instance.equalsIgnoreCase(oldInstanceName))
			{
				param.setInstance(newInstanceName);
				if (param.getName().equalsIgnoreCase(LOCAL_LISTENER))
				{
					param.setValue(NetworkUtils.getLocalListenerEntryName(newInstanceName), param
						.isInclude());
				}
			}
		}
	}// updateInstanceName

	/**
	 * replaceSidVars.
	 * 
	 * @usage Replaces variables in the instance names with their values.
	 */
	public void replaceSidVars(CommonAttributes commonAttributes)
		throws VariableFormatException, VariableNotFoundException
	{

		// Resolves markers in instance names in place. The first failure is traced and rethrown,
		// and entries already processed stay resolved.
		for (int i = 0; i < m_parameterList.size(); ++i)
		{
			DBParameter param = (DBParameter) m_parameterList.elementAt(i);
			if (param.isInstanceSpecific() == true)
			{
				String instName = param.getInstance();
				Trace.out("1. replaceSidVars: instance=" + instName);
				try
				{
					String finalName = commonAttributes.replaceVariables(instName);
					Trace.out("2. replaceSidVars: instance=" + finalName);
					param.setInstance(finalName);
				}
				catch (VariableFormatException e)
				{
					Trace.out(e.getMessage());
					throw e;
				}
				catch (VariableNotFoundException e2)
				{
					Trace.out(e2.getMessage());
					throw e2;
				}
			}
		}
	}


	/**
	 * @usage Update the parmater file with values that are required to update
	 *             template file The original parameter file should be restored after
	 *             template generation process is complete
	 */
	public void updateForTemplateGen(StepContext cntxt)
	{

		// Runs only in cluster mode. Instance copies are renamed to the SID marker plus a number:
		// the suffix after db_name, so instance sales2 of database sales gives 2, or else the
		// position j + 1. Global per-instance names are excluded and db_name and db_domain are
		// blanked.
		CommonAttributes cmnAttrs = cntxt.getCommonAttributes();
		if (cmnAttrs.isOPS() == false)
			return;

		String[] instanceNames = null;
		// The ADD operation takes instance names from the OPS attributes. Otherwise they come from the
		// cluster utilities, and a ConfigurationException leaves none.
		if (cntxt.getContextOperation() == StepContext.ADD)
		{
			instanceNames = cmnAttrs.getOPSAttributes().getInstanceNames();
		}
		else
		{
			try
			{
				instanceNames = cmnAttrs.getOPSAttributes()
					.getClustdbUtils().getInstances();
			}
			catch (ConfigurationException e)
			{
				Trace.out(e);
				instanceNames = new String[0];
			}
		}
		String dbName = getDBName();
		m_savedParameterList = new Vector(m_parameterList.size());
		for (int i = 0; i < m_parameterList.size(); i++)
		{
			DBParameter param = (DBParameter) m_parameterList.elementAt(i);
			// Each entry is cloned before it is changed, so the saved list holds the original
			// values, excluded entries included.
			m_savedParameterList.addElement(param.clone());
			Trace.out("instance=" + param.getInstance() + " name=" + param.getName() + " value="
				+ param.getStringValue() + " include=" + param.isInclude());
			if (!param.isInclude())
				continue;

			if (param.isInstanceSpecific())
			{
				for (int j = 0; j < instanceNames.length; j++)
				{
					if (param.getInstance().equalsIgnoreCase(instanceNames[j]))
					{
						String instanceNumber = null;
						// The prefix test is case-sensitive; an instance not starting with the
						// exact db_name falls back to its position in the array.
						if (instanceNames[j].startsWith(dbName))
							instanceNumber = instanceNames[j].substring(dbName.length());
						else
						{
							instanceNumber = String.valueOf((j + 1));
						}
						Trace.out("dbName=" + dbName + " instanceName=" + instanceNames[j]
							+ " instNum = " + instanceNumber);
						param.setInstance(new StringBuffer().append(
							CommonAttributes.getVariableWithMarkers("SID"))
							.append(instanceNumber).toString());
					}
				}
			}
			else
			{
				// instance level parameters are not kept as global ones
				if (param.getName().equalsIgnoreCase(INSTANCE_NAME)
					|| param.getName().equalsIgnoreCase(PARALLEL_SERVER)
					|| param.getName().equalsIgnoreCase(PARALLEL_SERVER_INSTANCES)
					|| param.getName().equalsIgnoreCase(REMOTE_LISTENER)
					|| param.getName().equalsIgnoreCase(LOCAL_LISTENER)
					|| param.getName().equalsIgnoreCase(INSTANCE_NAME)
					|| param.getName().equalsIgnoreCase(INSTANCE_NUMBER)
					|| param.getName().equalsIgnoreCase(THREAD)
					|| param.getName().equalsIgnoreCase(UNDO_TABLESPACE)
					|| param.getName().equalsIgnoreCase(ROLLBACK_SEGMENTS))
				{
					param.setInclude(false);
				}
				// set to empty
				else
				{
					if (param.getName().equalsIgnoreCase("db_name")
						|| param.getName().equalsIgnoreCase("db_domain"))
					{
						// Blanking the identity values keeps the source database's names out of
						// the generated template.
						param.setValue("");
					}
				}
			}
		}
	} // updateForTemplateGen


	public void restoreForDBCreation(CommonAttributes commonAttributes)
	{
		// Without cluster mode or an earlier updateForTemplateGen snapshot there is nothing to
		// restore.
		if (commonAttributes.isOPS() == false || m_savedParameterList == null)
			return;
		// Restores the list saved by the last updateForTemplateGen once. The old Vector is
		// emptied, so outside references to it see no parameters.
		m_parameterList.removeAllElements();
		m_parameterList = m_savedParameterList;
		m_savedParameterList = null;
	}

	public void setAutoArchive(boolean newVal)
	{
		m_bAutoArchive = newVal;
	}

	public boolean isAutoArchive()
	{
		return m_bAutoArchive;
	}

	public boolean isOMFMode()
	{
		// Assumes a db_create_file_dest entry exists; the result is its include flag alone.
		return getDBParameter(DB_CREATE_FILE_DEST).isInclude();
	}

	public String[] getDispatcherListeners()
	{
		return m_dispatcherListeners;
	}

	public void setDispatcherListeners(String[] listeners)
	{
		m_dispatcherListeners = listeners;
	}


} // InitParamAttributes
