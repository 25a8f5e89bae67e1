/*
 * Holds the shared settings of one configuration assistant run: the home and base locations, the
 * database identity (delegated to a DBIdentificationAttributes object), a table of per-user
 * passwords, and assorted backup, email and management flags. A Vector of Variable entries, seeded
 * with five fixed names, backs text templating. The ...InVars methods build paths that contain
 * {NAME} placeholders, and replaceVariables puts the current values back in. The setters for home,
 * SID and global name update both the underlying object and the matching variable entry, so the
 * two stay in step; when OsUtilsUnix.isOpenVMS() is true they also push the values to OsUtilsVMS.
 * initialize() resets variables, passwords and the completion message for a fresh run.
 */
package oracle.sysman.assistants.util.attributes;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.assistants.util.InstanceEntryManager;
import oracle.sysman.assistants.util.InstanceEntryManipulator;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsUnix;
import oracle.sysman.assistants.util.OsUtilsVMS;
import oracle.sysman.assistants.util.UtilResource;

/**
 * Common attribute set for the Database Configuration Assistants.
 */
public class CommonAttributes 
{
    
    // CONSTANTS
    public static final String FILE_SEPARATOR             // file separator for this OS platform
        = System.getProperty("file.separator");
    
    public static final String LINE_SEPARATOR             // line separator for this OS platform
        = System.getProperty("line.separator");

    //Management mode
    /**
     * template management mode
     */
    public static final int TEMPLATE_MGMT_MODE = 4;

    /**
     * User names such as this one are the keys of m_userToPassword; initPasswords and getPassword
     * look passwords up by exactly these strings.
     */
    public static final String SYS_USER_NAME   = "SYS";
    
	/**
	 * User name used for SYSDBA; reset to "SYS" by initPasswords().
	 */
    public static String SYSDBA_USER_NAME   = SYS_USER_NAME;
    /**
     * This default and the other private password constants below are only read by initPasswords,
     * which copies them into the password table.
     */
    public static final String SYS_PASSWORD    = "change_on_install";
    
    public static final String SYSTEM_USER_NAME   = "SYSTEM";
    public static final String SYSTEM_PASSWORD    = "manager";

    public static final String SYSDBA_ROLE = "SYSDBA";
    
    public static final String ORDSYS_USER_NAME   = "ORDSYS";
    private static final String ORDSYS_USER_PASSWORD    = "change_on_install";
    
    public static final String MDSYS_USER_NAME    = "MDSYS";
    
    public static final String XDB_USER_NAME      = "XDB";
    
    public static final String IMEDIA_USER_NAME   = "CTXSYS";
    private static final String IMEDIA_USER_PASSWORD    = "change_on_install";

    public static final String ISEARCH_USER_NAME   = "WKSYS";
    private static final String ISEARCH_USER_PASSWORD    = "change_on_install";    

    public static final String OLS_USER_NAME   = "LBACSYS";
    public static final String OLS_USER_PASSWORD    = "LBACSYS";

    /**
     * These are not final, so any code may reassign them. initPasswords reads them afresh each
     * time it runs, so a change made before that call decides the key and value that get stored.
     */
    public static String OLS_DIP_USER_NAME    = "DIP";
    public static String OLS_DIP_USER_PASSWORD    = "DIP";

    /**
     * Unlike most user names here, SYSMAN, DBSNMP and MGMT_VIEW get no entry from initPasswords; a
     * password exists for them only after setPassword.
     */
    public static String SYSMAN_USER_NAME    = "SYSMAN";
    
    public static String DBSNMP_USER_NAME = "DBSNMP";
    public static String MGMT_VIEW_USER_NAME = "MGMT_VIEW";
    
    public static final String HR_USER_NAME = "HR";
    private static final String HR_USER_PASSWORD = "change_on_install";

    public static final String OE_USER_NAME = "OE";
    private static final String OE_USER_PASSWORD = "change_on_install";

    public static final String PM_USER_NAME = "PM";
    private static final String PM_USER_PASSWORD = "change_on_install";
    
    public static final String IX_USER_NAME = "IX";
    private static final String IX_USER_PASSWORD = "change_on_install";
    
    public static final String SH_USER_NAME = "SH";
    private static final String SH_USER_PASSWORD = "change_on_install";
    
    public static final String BI_USER_NAME = "BI";
    private static final String BI_USER_PASSWORD = "change_on_install";

    /**
     * Folder names joined with FILE_SEPARATOR by the path getters below; renaming one changes both
     * the concrete paths and the placeholder templates.
     */
    public static final String CORE_DUMP_FOLDER      = "cdump";
    public static final String BACKGROUND_DUMP_FOLDER = "bdump";
    public static final String USER_DUMP_FOLDER = "udump";
    public static final String HA_DUMP_FOLDER = "hdump";
    public static final String CREATE_FOLDER         = "create";
    public static final String PFILE_FOLDER     	 = "pfile";
    public static final String ORADATA_FOLDER 	     = "oradata";
    public static final String RECOVERY_AREA    	 = "flash_recovery_area";
	public static final String ADMIN_FOLDER = "admin";
	public static final String ARCHIVE_FOLDER = "archive";
    public static final String WALLET_FOLDER = "wallet";   

    /**
     * isValidVariableFormat and replaceVariables compare only charAt(0) of each marker, so both
     * markers must stay exactly one character long.
     */
    public static final String VARIABLE_BEGIN_MARKER = "{";
    public static final String VARIABLE_END_MARKER = "}";

    // the current template mode
    public int m_operation;
    
    // oracle home
    private OracleHome           m_oracleHome;        // the location of the oracle home
    /**
     * Derived from the home string through OsUtilsBase; it changes only in the constructor and in
     * setOracleHome.
     */
    private String               m_oracleBase;        // the location of the oracle base

    // database identification attributes
    private DBIdentificationAttributes  m_dbIdentificationAttr;  // the database identification
  
    // the options chosen by the user on each screen
    private Hashtable m_options;
    private Hashtable m_childOptions;
    private Hashtable m_cfgChildOptions;

    // configuration options added to creation options
    private Hashtable m_cfgOptions;

    // modified
    private boolean m_isModified = false;
    
    // variables
    private Vector m_variables;

   // variables name
   public static final String ORACLE_BASE_VAR       = "ORACLE_BASE";
   /**
    * The five built-in variable names seeded into m_variables; addVariable refuses to add or
    * change any of them.
    */
   public static final String ORACLE_HOME_VAR      = "ORACLE_HOME";
   public static final String DB_NAME_VAR               = "DB_NAME";
   public static final String DB_UNIQUE_NAME_VAR              = "DB_UNIQUE_NAME";
   public static final String SID_VAR    = "SID";
   
    // maximum name lengths
   public static final int    DB_NAME_MAX_LENGTH          = 8;
   public static final int    DB_UNIQUE_NAME_MAX_LENGTH        = 30;
   /**
    * On each platform the _OPS variant is three characters below the plain limit: 8 to 5 on Unix,
    * 64 to 61 on Windows.
    */
   public static final int SID_MAX_LENGTH_UNIX = 8;
   public static final int SID_MAX_LENGTH_UNIX_OPS = 5;
   public static final int SID_MAX_LENGTH_WINDOWS = 64;
   public static final int SID_MAX_LENGTH_WINDOWS_OPS = 61;
    
    // true if OPS is used.
    private boolean m_bOPS = false;
    /**
     * Built once from the constructor's home string. replaceVariables uses its getSidPrefix in
     * place of the SID value when m_bOPS is true.
     */
    private CommonOPSAttributes m_opsAttributes;
  
    // passwords
	private Hashtable m_userToPassword;
	/**
	 * Ports are kept as text exactly as given; nothing here parses or range-checks them.
	 */
	private String m_xdbFtp;
	private String m_xdbHttp;
    private boolean m_xdbConfigSelected = false;

	//backup configuration
	private boolean m_bAutomaticBackup = false;
    
    //em configuration
	private boolean m_emConfigSelected = false;
    private boolean m_bEmailSelected = false;
    /**
     * m_emConfig backs isOldEMConfigured and m_xdbConfig backs isOldXDBConfiguration. m_xdbEnable
     * starts true, unlike the other flags, which start false.
     */
    private boolean m_emConfig=false;
    private boolean m_emCentralConfig= false;
	/**
	 * Starts as the constructor's home string. Neither initialize nor setOracleHome touches it, so
	 * after a home change it keeps the old home until setEMAgentHome is called.
	 */
	private String  m_emAgentHome = null;
    private boolean m_xdbConfig=false;
    private boolean m_xdbEnable=true;

    /**
     * Null means no explicit file; getPasswordFile then derives a path on each call.
     */
    private String 	m_orapwdFile;

	//Windows Oracle Service User Name and Password
	private String         m_osServiceUser = null;    // Oracle Service User
	/**
	 * Both service credentials are nulled by initPasswords and clearAllPasswords, so they must be
	 * set after either call.
	 */
	private String         m_osServicePassword = null; //Its password

    // backup attrs
	private int             m_backupMinute = 0;
    /**
     * Written as an octal literal, 02 equals 2; together with m_backupMinute the default backup
     * time is hour 2, minute 0.
     */
    private int m_backupHour   = 02;
	private String          m_backupUsername;
	private String          m_backupPassword;
    private String          m_emailAddress;
	private String          m_smtpServer;

    /**
     * Reset to null by initialize, so a message from an earlier run does not carry over.
     */
    private String m_emCompletionMessage;

    public static final String EMCA_SCRIPT       = "emca";                       

	public CommonAttributes(String oracleHome, DBIdentificationAttributes dbIdentificationAttr) 
    {
        m_oracleHome = new OracleHome(oracleHome);
        m_dbIdentificationAttr = dbIdentificationAttr;
        // The base is derived from the same home passed in, as setOracleHome does again.
        m_oracleBase = OsUtilsBase.getOsUtils().getOracleBase(oracleHome);
        // Built from the same home string and never rebuilt; a later setOracleHome leaves it on
        // the original home.
        m_opsAttributes = new CommonOPSAttributes(oracleHome);
        
        // variables initialisation
        m_variables = new Vector();
        // The base and home entries take real values at once, and the order here decides lookup
        // order, since getVariable returns the first match.
        m_variables.addElement(new Variable(ORACLE_BASE_VAR, m_oracleBase, false));

        m_variables.addElement(new Variable(ORACLE_HOME_VAR, m_oracleHome.getHome(), false));

        // DB_NAME, DB_UNIQUE_NAME and SID start as empty strings, not the identity's values. Until
        // setGDBName, setSID or initialize runs, a template such as
        // {ORACLE_BASE}/admin/{DB_UNIQUE_NAME} expands with an empty name, for example
        // /u01/app/admin/.
        m_variables.addElement(new Variable(DB_NAME_VAR, "", false));
        
        m_variables.addElement(new Variable(DB_UNIQUE_NAME_VAR, "", false));
        
        m_variables.addElement(new Variable(SID_VAR, "", false));
        
        m_userToPassword = new Hashtable();
        // The Hashtable must exist before this call, because initPasswords clears it first and
        // then loads the defaults.
        initPasswords();
        m_orapwdFile = null;
        m_emAgentHome = oracleHome;
    }


    public void initialize() 
    {

        // This rebuilds the same five variables as the constructor, dropping any added with
        // addVariable. Base and home take their current field values, the names the identity's.
        m_opsAttributes.reInitialize();

        // variables initialisation
        m_variables.removeAllElements();

        m_variables.addElement(new Variable(ORACLE_BASE_VAR, m_oracleBase, false));

        m_variables.addElement(new Variable(ORACLE_HOME_VAR, m_oracleHome.getHome(), false));

        m_variables.addElement(new Variable(DB_NAME_VAR, getDBName(), false));
        
        m_variables.addElement(new Variable(DB_UNIQUE_NAME_VAR, getDBUniqueName(), false));
        
        m_variables.addElement(new Variable(SID_VAR, getSID(), false));
        
        m_userToPassword.clear();
        initPasswords();
        // Clearing the explicit file makes getPasswordFile derive the path again from the current
        // identity and OPS flag.
        m_orapwdFile = null;
		//m_emAgentHome is not reset here.

		//Reset the EM completion message
		m_emCompletionMessage = null;
    }
    
    public void setOracleHome(String oracleHome)
    {
        // The home object, the base derived from it and their variables follow the new home.
        m_oracleHome = new OracleHome(oracleHome);
        // setVariable updates the existing ORACLE_HOME entry in place; it creates nothing, which
        // is safe here because the constructor and initialize always seed that name.
        setVariable(ORACLE_HOME_VAR, m_oracleHome.getHome());
        // The base is computed from the raw argument, while the variable and getOracleHome use
        // m_oracleHome.getHome().
        m_oracleBase = OsUtilsBase.getOsUtils().getOracleBase(oracleHome);
        setVariable(ORACLE_BASE_VAR, m_oracleBase);
        
		// The VMS attribute store gets the same home and base, so both views follow the change.
		if (OsUtilsUnix.isOpenVMS()) {
			OsUtilsVMS.setCommonAttribute(OsUtilsVMS.ORACLE_HOME, m_oracleHome.getHome());
			OsUtilsVMS.setCommonAttribute(OsUtilsVMS.ORACLE_BASE, m_oracleBase);
		}
    }
    
    public String getOracleBase() 
    {
        return m_oracleBase;
    }

    public String getOracleHome()
    {
        return m_oracleHome.getHome();
    }

    public OracleHome getOracleHomeObject()
    {
        return m_oracleHome;
    }

    /**
     * Read live from the identity object. If that object is changed directly, this result and the
     * SID variable can differ until setSID or initialize runs.
     */
    public String getSID() 
    {
        return m_dbIdentificationAttr.getSid();
    }
    
    public String getDBName() 
    {
        return m_dbIdentificationAttr.getDBName();
    }

    public String getDBUniqueName() 
    {
        return m_dbIdentificationAttr.getDBUniqueName();
    }

    public String getGlobalDBUniqueName() 
    {
        return m_dbIdentificationAttr.getGlobalDBUniqueName();
    }

    public String getDBServiceName() 
    {
        return m_dbIdentificationAttr.getDBServiceName();
    }
    
    public String getDBDomain() 
    {
        return m_dbIdentificationAttr.getDBDomain();
    }
    
    public String getGDBName() 
    {
        return m_dbIdentificationAttr.getGlobalDBName();
    }

    /**
     * The identity stores the SID first, and the variable is then refreshed by reading it back
     * through getSID. The variable therefore holds whatever the identity kept, while the VMS store
     * receives the raw argument.
     */
    public void setSID(String sid) 
    {
    	m_dbIdentificationAttr.setSid(sid);
        setVariable(SID_VAR, getSID());
		if(OsUtilsUnix.isOpenVMS()) {
			OsUtilsVMS.setCommonAttribute(OsUtilsVMS.SID, sid);
		}
    }
    
    /**
     * The identity derives the DB name and unique name from the global name; both variables are
     * refreshed from it afterwards, so they must be set in this order.
     */
    public void setGDBName(String gdbName)
    {
    	m_dbIdentificationAttr.setGlobalDBName(gdbName);
        setVariable(DB_NAME_VAR, getDBName());
        setVariable(DB_UNIQUE_NAME_VAR, getDBUniqueName());
		if (OsUtilsUnix.isOpenVMS()) {
			OsUtilsVMS.setCommonAttribute(OsUtilsVMS.DB_NAME, getDBName());
			// The VMS datafile and archive paths use the DB name, while getDatafileFolder and
			// getArchiveFolder use the unique name. For base /u01/app and DB name orcl this yields
			// /u01/app/oradata/orcl/.
			OsUtilsVMS.setCommonAttribute(OsUtilsVMS.DATAFILES_PATH, m_oracleBase + FILE_SEPARATOR + ORADATA_FOLDER + FILE_SEPARATOR + getDBName() + FILE_SEPARATOR);
			OsUtilsVMS.setCommonAttribute(OsUtilsVMS.ARCHIVE_PATH, m_oracleBase + FILE_SEPARATOR + ORADATA_FOLDER + FILE_SEPARATOR + getDBName() + FILE_SEPARATOR + ARCHIVE_FOLDER);
			// This VMS dbs path sits under the base, whereas getDbsFolder places dbs under the
			// home.
			OsUtilsVMS.setCommonAttribute(OsUtilsVMS.DBS_PATH, m_oracleBase + FILE_SEPARATOR + "dbs" + FILE_SEPARATOR);
		}
    }
    
    /**
     * Replaces the whole table with defaults for thirteen users, so passwords set earlier for any
     * user, defaults or not, are lost. It also resets the static SYSDBA_USER_NAME, which is shared
     * by every instance, and clears the OS service credentials.
     */
    public void initPasswords() 
    {
        m_userToPassword.clear();
        
        m_userToPassword.put(SYS_USER_NAME, SYS_PASSWORD);
        m_userToPassword.put(SYSTEM_USER_NAME, SYSTEM_PASSWORD);
        m_userToPassword.put(IMEDIA_USER_NAME, IMEDIA_USER_PASSWORD);
        m_userToPassword.put(ORDSYS_USER_NAME, ORDSYS_USER_PASSWORD);
        m_userToPassword.put(ISEARCH_USER_NAME, ISEARCH_USER_PASSWORD);
        m_userToPassword.put(HR_USER_NAME, HR_USER_PASSWORD);
        m_userToPassword.put(OE_USER_NAME, OE_USER_PASSWORD);
        m_userToPassword.put(PM_USER_NAME, PM_USER_PASSWORD);
        m_userToPassword.put(IX_USER_NAME, IX_USER_PASSWORD);
        m_userToPassword.put(SH_USER_NAME, SH_USER_PASSWORD);
        m_userToPassword.put(BI_USER_NAME, BI_USER_PASSWORD);
        m_userToPassword.put(OLS_USER_NAME, OLS_USER_PASSWORD);
        m_userToPassword.put(OLS_DIP_USER_NAME, OLS_DIP_USER_PASSWORD);
		SYSDBA_USER_NAME = SYS_USER_NAME;

		//Clear the OsService User name and password
		m_osServiceUser = null;
		m_osServicePassword = null;
    }
    
	/**
	 * Unlike initPasswords, this leaves the table empty, so getPassword returns null for every
	 * user until setPassword runs; SYSDBA_USER_NAME is left as it is.
	 */
	public void clearAllPasswords()
	{
		m_userToPassword.clear();

		//Clear the OsService User name and password
		m_osServiceUser = null;
		m_osServicePassword = null;
	}

    /**
     * Removing a user with no entry has no effect; getPassword then returns null for that name.
     */
    public void clearPassword(String username)
    {
       m_userToPassword.remove(username);
    }

    /**
     * Built from the current base and unique name on every call and never cached. For base
     * /u01/app and unique name db1 on Unix this gives /u01/app/admin/db1/create.
     */
    public final String getLoggingFolder()
    {
        // $ORACLE_BASE/admin/<DBUNIQUENAME>/create
        StringBuffer folder;
        folder = new StringBuffer(m_oracleBase);
        folder.append(FILE_SEPARATOR);
        folder.append(ADMIN_FOLDER);
        folder.append(FILE_SEPARATOR);
        folder.append(getDBUniqueName());
        folder.append(FILE_SEPARATOR);
        folder.append(CREATE_FOLDER);
        return folder.toString();
    }

    /**
     * The dump and wallet getters follow the same pattern, so they reflect any later setOracleHome
     * or setGDBName without further work.
     */
    public final String getBDumpFolder()
    {
        // $ORACLE_BASE/admin/<DBUNIQUENAME>/bdump
        return (m_oracleBase + 
				FILE_SEPARATOR + 
				ADMIN_FOLDER + 
				FILE_SEPARATOR +
				getDBUniqueName() + 
				FILE_SEPARATOR + 
				BACKGROUND_DUMP_FOLDER);
    }

    public final String getUDumpFolder()
    {
        // $ORACLE_BASE/admin/<DBUNIQUENAME>/udump
          return (m_oracleBase + 
				  FILE_SEPARATOR + 
				  ADMIN_FOLDER + 
				  FILE_SEPARATOR +
				  getDBUniqueName() + 
				  FILE_SEPARATOR + 
				  USER_DUMP_FOLDER);
    }

    public final String getCDumpFolder()
    {
        // $ORACLE_BASE/admin/<DBUNIQUENAME>/cdump
        return (m_oracleBase + 
				FILE_SEPARATOR + 
				ADMIN_FOLDER + 
				FILE_SEPARATOR +
				getDBUniqueName() + 
				FILE_SEPARATOR + 
				CORE_DUMP_FOLDER);
    }

    /**
     * Same layout as the other dump folders, ending in hdump.
     */
    public final String getHADumpFolder()
    {
        // $ORACLE_BASE/admin/<DBUNIQUENAME>/hdump
        return (m_oracleBase + 
				FILE_SEPARATOR + 
				ADMIN_FOLDER + 
				FILE_SEPARATOR +
				getDBUniqueName() + 
				FILE_SEPARATOR + 
				HA_DUMP_FOLDER);
    }

    /**
     * For base /u01/app and unique name db1 this gives /u01/app/admin/db1/wallet.
     */
    public final String getWalletFolder()
    {
        // $ORACLE_BASE/admin/<DBUNIQUENAME>/wallet
        return (m_oracleBase + 
				FILE_SEPARATOR + 
				ADMIN_FOLDER + 
				FILE_SEPARATOR +
				getDBUniqueName() + 
				FILE_SEPARATOR + 
				WALLET_FOLDER);
    }

    /**
     * Returns placeholders, not values. After replaceVariables this equals getWalletFolder only
     * when the DB_UNIQUE_NAME variable matches the identity, which holds after setGDBName or
     * initialize.
     */
    public final String getWalletFolderInVars() 
    {
        // {ORACLE_BASE}/admin/{DB_UNIQUE_NAME}/wallet
        return (VARIABLE_BEGIN_MARKER + 
				ORACLE_BASE_VAR + 
				VARIABLE_END_MARKER +
				FILE_SEPARATOR + 
				ADMIN_FOLDER + 
                FILE_SEPARATOR +
				VARIABLE_BEGIN_MARKER + 
				DB_UNIQUE_NAME_VAR + 
				VARIABLE_END_MARKER + 
                FILE_SEPARATOR + 
				WALLET_FOLDER);     
    }

    public final String getBDumpFolderInVars() 
    {
        // {ORACLE_BASE}/admin/{DB_UNIQUE_NAME}/bdump
        return (VARIABLE_BEGIN_MARKER + 
				ORACLE_BASE_VAR + 
				VARIABLE_END_MARKER +
				FILE_SEPARATOR + 
				ADMIN_FOLDER + 
                FILE_SEPARATOR +
				VARIABLE_BEGIN_MARKER + 
				DB_UNIQUE_NAME_VAR + 
				VARIABLE_END_MARKER + 
                FILE_SEPARATOR + 
				BACKGROUND_DUMP_FOLDER);     
    }

    public final String getUDumpFolderInVars() 
    {
        // {ORACLE_BASE}/admin/{DB_UNIQUE_NAME}/udump
        return (VARIABLE_BEGIN_MARKER + 
				ORACLE_BASE_VAR + 
				VARIABLE_END_MARKER +
				FILE_SEPARATOR + 
				ADMIN_FOLDER + 
                FILE_SEPARATOR +
				VARIABLE_BEGIN_MARKER + 
				DB_UNIQUE_NAME_VAR + 
				VARIABLE_END_MARKER + 
                FILE_SEPARATOR + 
				USER_DUMP_FOLDER);     
    }

    public final String getCDumpFolderInVars() 
    {
        // {ORACLE_BASE}/admin/{DB_UNIQUE_NAME}/cdump
        return (VARIABLE_BEGIN_MARKER + 
				ORACLE_BASE_VAR + 
				VARIABLE_END_MARKER +
				FILE_SEPARATOR + 
				ADMIN_FOLDER + 
                FILE_SEPARATOR +
				VARIABLE_BEGIN_MARKER + 
				DB_UNIQUE_NAME_VAR + 
				VARIABLE_END_MARKER + 
                FILE_SEPARATOR + 
				CORE_DUMP_FOLDER);     
    }

    /**
     * Static because it reads no instance state, though FILE_SEPARATOR is still built into the
     * text, so the template matches the platform it was built on.
     */
    public final static String getArchiveFolderInVars() 
    {
        // {ORACLE_BASE}/oradata/{DB_UNIQUE_NAME}/archive
        return VARIABLE_BEGIN_MARKER + 
			ORACLE_BASE_VAR + 
			VARIABLE_END_MARKER + 
			FILE_SEPARATOR +
			ORADATA_FOLDER +
			FILE_SEPARATOR +
			VARIABLE_BEGIN_MARKER + 
			DB_UNIQUE_NAME_VAR + 
			VARIABLE_END_MARKER + 
			FILE_SEPARATOR +
			ARCHIVE_FOLDER;
    }        
    
    /**
     * Keyed by the unique name, like the datafile folder, and not by the DB name used for the VMS
     * archive path.
     */
    public final String getArchiveFolder() 
    {
        // $ORACLE_BASE/oradata/<DBUNIQUENAME>/archive
        return m_oracleBase + 
			FILE_SEPARATOR +
			ORADATA_FOLDER +
			FILE_SEPARATOR +
			getDBUniqueName() + 
			FILE_SEPARATOR +
			ARCHIVE_FOLDER;

     }        

    /**
     * Produces the same text as getDatafileFolderInVars, trailing separator included.
     */
    public final static String getRedoLogFolderInVars() 
    {
        // {ORACLE_BASE}/oradata/{DB_UNIQUE_NAME}/
        return VARIABLE_BEGIN_MARKER +
			ORACLE_BASE_VAR +
			VARIABLE_END_MARKER +
			FILE_SEPARATOR +
			ORADATA_FOLDER +
			FILE_SEPARATOR +
			VARIABLE_BEGIN_MARKER + 
			DB_UNIQUE_NAME_VAR + 
			VARIABLE_END_MARKER + 
			FILE_SEPARATOR;
            
     }

    public final String getAdminFolder()
    {
        // $ORACLE_BASE/admin/<DBUNIQUENAME>
        return m_oracleBase + 
			FILE_SEPARATOR +
			ADMIN_FOLDER +
			FILE_SEPARATOR +
			getDBUniqueName();
    }

    /**
     * Identical to getDatabaseAreaInVars except for the trailing separator.
     */
    public final String getOradataFolderInVars()
    {
        // {ORACLE_BASE}/oradata/
        return (VARIABLE_BEGIN_MARKER + ORACLE_BASE_VAR + VARIABLE_END_MARKER + FILE_SEPARATOR + ORADATA_FOLDER + FILE_SEPARATOR);
    }

    /**
     * Depends only on the base, not on any database name, so every database under one base gets
     * the same recovery area text.
     */
    public final String getRecoveryAreaInVars()
    {
        // {ORACLE_BASE}/flash_recovery_area
        return  VARIABLE_BEGIN_MARKER + 
                ORACLE_BASE_VAR +
                VARIABLE_END_MARKER +
                FILE_SEPARATOR + 
                RECOVERY_AREA;
    }            

    public final String getDatabaseAreaInVars()
    {
        // {ORACLE_BASE}/oradata
        return VARIABLE_BEGIN_MARKER +
			ORACLE_BASE_VAR +
			VARIABLE_END_MARKER + FILE_SEPARATOR +
			ORADATA_FOLDER;
    }            

    /**
     * Ends in a separator, so a file name concatenated directly forms a full path, for example
     * /u01/app/oradata/db1/ plus system01.dbf.
     */
    public final String getDatafileFolder()
    {
        // $ORACLE_BASE/oradata/<DBUNIQUENAME>/
        return m_oracleBase + 
			FILE_SEPARATOR +
			ORADATA_FOLDER +
			FILE_SEPARATOR +
			getDBUniqueName() + 
			FILE_SEPARATOR;
    }            

    public final String getDatafileFolderInVars() 
    {
        // {ORACLE_BASE}/oradata/{DB_UNIQUE_NAME}/
        return VARIABLE_BEGIN_MARKER +
            ORACLE_BASE_VAR +
            VARIABLE_END_MARKER +
            FILE_SEPARATOR +
            ORADATA_FOLDER +
            FILE_SEPARATOR +
            VARIABLE_BEGIN_MARKER +
			DB_UNIQUE_NAME_VAR +
            VARIABLE_END_MARKER +
            FILE_SEPARATOR;
    }            

    public final String getOFAPFileLocation() 
    {
        // $ORACLE_BASE/admin/<DBUNIQUENAME>/pfile
        return m_oracleBase + 
			FILE_SEPARATOR +
			ADMIN_FOLDER +
			FILE_SEPARATOR +
			getDBUniqueName() + 
            FILE_SEPARATOR +
			PFILE_FOLDER;
    }            

    /**
     * Builds the same kind of text as the explicit marker concatenations elsewhere, using
     * getVariableWithMarkers for each placeholder.
     */
    public final String getOFAPFileLocationInVars() 
    {
        // {ORACLE_BASE}/admin/{DB_UNIQUE_NAME}/pfile
        return getVariableWithMarkers(ORACLE_BASE_VAR) +
                FILE_SEPARATOR +
                ADMIN_FOLDER +
                FILE_SEPARATOR +
                getVariableWithMarkers(DB_UNIQUE_NAME_VAR) +
                FILE_SEPARATOR +
                PFILE_FOLDER;
    }            

    /**
     * dbs is placed under the home.
     */
    public final String getDbsFolder()
    {
        // $ORACLE_HOME/dbs/
        return m_oracleHome.getHome() + 
			FILE_SEPARATOR + 
			"dbs" + 
			FILE_SEPARATOR;
    }

    
    /**
     * This flag decides whether replaceVariables may use the OPS SID prefix and whether
     * getPasswordFile keys on the DB name or on the SID.
     */
    public void setOPS(boolean bOPS){
        m_bOPS = bOPS;
    }
    public boolean isOPS(){
        return m_bOPS;
    }

    public CommonOPSAttributes getOPSAttributes(){
        return m_opsAttributes;
    }
    
    /**
     * Returns the live Vector, not a copy. Caller changes alter what replaceVariables sees, and
     * initialize empties this same object.
     */
    public Vector getVariables() 
    {
        return m_variables;
    }
    
    /**
     * A linear scan with case-sensitive equals that returns the first match. It yields null both
     * for a missing name and for an entry whose value is null, and replaceVariables treats null as
     * undefined.
     */
    public String getVariable(String name) 
    {
        String value = null;
        
        for(int i=0; i < m_variables.size(); i++) {
            Variable variable = (Variable)m_variables.elementAt(i);
            if (variable.m_name.equals(name)) {
                value = variable.m_value;
                break;
            }
        }
        return value;
    }

    /**
     * Only the first entry with this name is updated. A missing name is ignored, which lets the
     * setters call this without checks; new names must go through addVariable.
     */
    public void setVariable(String name, String value) 
    {
        for(int i=0; i < m_variables.size(); i++) {
            Variable variable = (Variable)m_variables.elementAt(i);
            if (variable.m_name.equals(name)) {
                // found
                variable.m_value = value;
                break;
            }
        }
        // not found, ignore it
    }

    /**
     * Adds a variable to account for user specified sequences in the cells where a variable and a
     * value is entered. The value is substitute for the variable within such a cell(s) at run-time.
     * Addition occurs if the variable does not already exist within the list known variables
     * maintained.
     *
     * @param  name   The name of the new variable.
     * @param  value  The value corresponding to the new variable.
     *
     */
    public void addVariable(String name, String value)
    {
        // These five names are set by the class and are never added or changed through this
        // method.
        if (ORACLE_BASE_VAR.equals(name) ||
            ORACLE_HOME_VAR.equals(name) ||
            DB_NAME_VAR.equals(name) ||
            DB_UNIQUE_NAME_VAR.equals(name) ||
            SID_VAR.equals(name)) {
            // Returning quietly leaves built-in values under the control of the home and identity
            // setters.
            return;
        }
        
    	// An existing name is updated in place and a new one is appended, so names stay unique as
    	// long as their values are not null.
    	if (getVariable(name) != null) {
    		setVariable(name, value);
    	} else {
    		Variable variable = new Variable(name, value);
    		m_variables.addElement(variable);
    	}
    }  

    /**
     * Checks if the string passed has the correct variable format, namely that each
     * variable used starts with '{' and ends with '}', without nesting.
     *
     * @param   text  The string to be checked.
     *
     * @return  true  If the passed string has correct variable format.
     *          false Otherwise
     * 
     */
    public boolean isValidVariableFormat(String text)
    {
        // Null or empty text counts as valid, since there is nothing to check.
        boolean valid = true;
        if (text == null || text.equals("")) return valid;
        
        // level is only ever 0 (outside braces) or 1 (inside), so nesting is impossible. For
        // example, "a{b}c" passes, "{a{b}}" fails at the second '{', "a}b" fails at the '}', and
        // "{a" fails at the end check below.
        int level = 0;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            if (c == VARIABLE_BEGIN_MARKER.charAt(0)) {
                if (level == 0) {
                    level = 1;
                } else {
                    valid = false;
                    break;
                }
            } else if (c == VARIABLE_END_MARKER.charAt(0)) {
                if (level == 1) {
                    level = 0;
                } else {
                    valid = false;
                    break;
                }
            }
        }
        
        if (valid) {
            // begin and end of variable do not match
            if (level != 0) valid = false;
        }

        return valid;
    }
    
    /**
     * Checks the user specified variables in the passed source string, and if the format is correct,
     * each variable name is substituted for its value, creating a composite string which has only the
     * values rather than the user variables.																   
     * 
     * @param  text  The string to be checked.
	 *
	 * @exception  VariableNotFoundException Thrown when a variable is not found within the list of
     *                                     known variables maintained. 
	 * @exception  VariableFormatException Thrown when the format of the specified variable is incorrect. 
     *
     * @return     The string with the variables replaced with their values.
     */
    public String replaceVariables(String text) throws VariableFormatException,
                                                       VariableNotFoundException
    {
        // text == null or empty string
        if (text == null || text.equals("")) return text;

        // no markers found
        if (text.indexOf(VARIABLE_BEGIN_MARKER) == -1 &&
            text.indexOf(VARIABLE_END_MARKER) == -1) {
            // Text without any marker is returned unchanged before validation, so plain strings
            // never raise format errors.
            return text;
        }

        // Validation must come first: it guarantees a '{' before every '}', so name is non-null
        // when the close branch runs below.
        if (!isValidVariableFormat(text)) {
            ResourceBundle resource = UtilResource.getUtilResource().getMessageResource();
            String errorMessage = resource.getString("INCORRECT_VARIABLE_FORMAT");
            throw new VariableFormatException(errorMessage);
        }
        
        StringBuffer name = null;
        boolean isNameState = false;
        
        StringBuffer newText = new StringBuffer();

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
                        
            if (c == VARIABLE_BEGIN_MARKER.charAt(0)) {
                isNameState = true;
                // Each '{' starts a fresh name buffer. Because nesting was ruled out, one buffer
                // per placeholder is enough.
                name = new StringBuffer();
            } else if (c == VARIABLE_END_MARKER.charAt(0)) {

                // "{}" passes validation but looks up the empty name, which is never seeded, so it
                // throws VariableNotFoundException.
                String value = null;

                // multi-instance ?
                if (name.toString().equalsIgnoreCase(SID_VAR) && m_bOPS 
                    && m_opsAttributes.getSidPrefix()!= null){
                    // Only this SID check ignores case. With OPS on and a prefix set, "{sid}"
                    // becomes the prefix; without them getVariable is case-sensitive, so "{sid}"
                    // throws.
                    value = m_opsAttributes.getSidPrefix();
                }else {
                    value = getVariable(name.toString());                
                }
                
                // Values are appended verbatim and not rescanned, so markers inside a value stay
                // as literal text. For example, "{ORACLE_BASE}/dbs" with base /u01/app gives
                // /u01/app/dbs.
                if (value != null) {
                    //substitute
                    newText.append(value);
                } else {
                    ResourceBundle resource = UtilResource.getUtilResource().getMessageResource();
                    // The undefined name is inserted into the localized message so the error can
                    // name the variable.
                    String errorMessage =
                            MessageFormat.format(resource.getString("VARIABLE_NOT_DEFINED"), new String[] { name.toString() });
                    throw new VariableNotFoundException(errorMessage);
                }
                
                isNameState = false;
            } else if (isNameState) {
                // Characters inside braces build the name; those outside are copied straight to
                // the result.
                name.append(c);
            } else {
                newText.append(c);
            }
        }
        return newText.toString();
    }

    public void setPasswordFile(String filepathname){
        m_orapwdFile = filepathname;
    }
    
    /**
     * An explicit file set through setPasswordFile wins. Otherwise the path is asked of the
     * instance manipulator for the current home on every call, never cached.
     */
    public String getPasswordFile(){
        if ( m_orapwdFile != null)
            return m_orapwdFile;
        else{
            InstanceEntryManipulator instanceMgr = InstanceEntryManager.getInstanceEntryManipulator(m_oracleHome.getHome());
            // In OPS mode the file is looked up by DB name; otherwise it is looked up by SID.
            if ( isOPS()){

                return instanceMgr.getPasswordFile(getDBName());
            }else 
                return instanceMgr.getPasswordFile(getSID());
        }
    }
    
    /**
     * Wraps any text without checking it, for example "SID" becomes "{SID}".
     */
    public static String getVariableWithMarkers(String variable) 
    {
        StringBuffer stringBuffer = new StringBuffer(CommonAttributes.VARIABLE_BEGIN_MARKER);
        stringBuffer.append(variable);
        stringBuffer.append(CommonAttributes.VARIABLE_END_MARKER);
        return stringBuffer.toString();
    }

	/**
	 * Sets the password for the specified username
	 * @param username  the username whose password is to be set
	 * @param password  the password to be set
	 */
    public void setPassword(String username, String password) 
    {
        // This overwrites any earlier password for the user. Hashtable rejects null keys and
        // values, so a null username or password throws NullPointerException.
        m_userToPassword.put(username, password);
    }

	/**
	 * Gets the password for the specified username
	 * @param username  the username, for which the password is desired
	 * @return password the desired password
	 */
    public String getPassword(String username) 
    {
       // Returns null for a user that has no entry, including every user after clearAllPasswords.
       return (String)m_userToPassword.get(username);
    }

    public boolean isXDBConfigSelected(){
	return m_xdbConfigSelected;
    }
    /**
     * The XDB settings below are plain stores, with no validation or dependence on other state.
     */
    public void setXDBConfigSelected(boolean selected){
	m_xdbConfigSelected = selected;
    }
    public void setXDBFtpPort(String port){
	m_xdbFtp = port;
    }
    public String getXDBFtpPort(){
	return m_xdbFtp;
    }
    public void setXDBHttpPort(String port){
	m_xdbHttp = port;
    }
    public String getXDBHttpPort(){
	return m_xdbHttp;
    }

    public boolean isOldXDBConfiguration(){
	return m_xdbConfig;
    }

    public void setOldXDBConfiguration(boolean bOldConfig){
	m_xdbConfig = bOldConfig;
    }

    public void setXDBEnabled(boolean enable){
        m_xdbEnable= enable;
    }
    public boolean isXDBEnabled(){
        return m_xdbEnable;
    }
    
    public String getXDBDispatcherInVars(String dispatcher){
        //insert a {SID} between ... (TYPE=XDB)
        int equalsIndex = dispatcher.indexOf("XDB)");
        // tailIndex points just past the four characters of "XDB)", where the copied tail resumes.
        int tailIndex = equalsIndex+4;
        // Walk back from "XDB)" to the nearest '=' and replace the text in between with {SID}.
        // "(PROTOCOL=TCP) (SERVICE=orclXDB)" becomes "(PROTOCOL=TCP) (SERVICE={SID}XDB)". If
        // "XDB)" is absent, equalsIndex is -1 and the input is returned unchanged, and the same happens
        // when no '=' is found after position 0. Only the first "XDB)" is handled, and dispatcher
        // must not be null.
        while (equalsIndex >0){
            if ((dispatcher.charAt(equalsIndex) == '=')){
                break;
            }else{
                equalsIndex--;
            }
        }
        if (equalsIndex <=0)
            return dispatcher;
        else{
            StringBuffer dispatcherVar = new StringBuffer();
            dispatcherVar.append(dispatcher.substring(0, equalsIndex+1));
            dispatcherVar.append("{SID}XDB)");
            dispatcherVar.append(dispatcher.substring(tailIndex));
            return dispatcherVar.toString();
        }
    }

    /**
     * The OS service credentials are nulled by initPasswords and clearAllPasswords, so values set
     * before either call are lost.
     */
    public String getOsServiceUserName(){
	return m_osServiceUser;
    }

    public void setOsServiceUserName(String oracleServiceUser){
	m_osServiceUser = oracleServiceUser;
    }

    public String getOsServicePassword(){
	return m_osServicePassword;
    }

    public void setOsServicePassword(String oracleServicePwd){
	m_osServicePassword = oracleServicePwd;
    }

    /**
     * The backup settings below are stored as given; hour and minute are not range-checked.
     */
    public String getBackupPassword(){
	return m_backupPassword;
    }
    public void setBackupPassword(String password){
	m_backupPassword = password;
    }

    public String getBackupUserName(){
	return m_backupUsername;
    }
    public void setBackupUserName(String username){
	m_backupUsername = username;
    }

    public int getBackupMinute(){
	return m_backupMinute;
    }
    public void setBackupMinute(int minute){
	m_backupMinute = minute;
    }
    
    public int getBackupHour(){
	return m_backupHour;
    }
    /**
     * The hour is stored as any int; initialize does not reset it to the default.
     */
    public void setBackupHour(int hour){
	m_backupHour = hour;
    }
    
    public boolean isAutomaticBackupSelected(){
	return m_bAutomaticBackup;
    }
    public void setAutomaticBackupSelected(boolean bAutomaticBackup){
	m_bAutomaticBackup = bAutomaticBackup;
    }

	/**
	 * Email and SMTP settings are independent stores; enabling notification does not require an
	 * address or server here.
	 */
	public boolean isEmailNotificationSelected(){
		return m_bEmailSelected;
	}
	public void setEmailNotificationSelected(boolean bEmailSelected){
		m_bEmailSelected=bEmailSelected;
	}


	public void setSMTPServer(String smtpServer){
		m_smtpServer=smtpServer;
	}
	public String getSMTPServer(){
		return m_smtpServer;
	}

	public void setEmailAddress(String emailAddress){
		m_emailAddress=emailAddress;
	}
	public String getEmailAddress(){
		return m_emailAddress;
	}

    /**
     * Selecting EM configuration does not touch the central-mode or old-configuration flags; each
     * is set separately.
     */
    public boolean isEMConfigSelected(){
        return m_emConfigSelected;
    }
    public void setEMConfigSelected(boolean bEmConfigSelected){
        m_emConfigSelected = bEmConfigSelected;
    }
    /**
     * Defaults to the home passed to the constructor and keeps it through initialize.
     */
    public String getEMAgentHome(){
        return m_emAgentHome;
        
    }
    public void setEMAgentHome(String emAgentHome){
        m_emAgentHome = emAgentHome;

    }
    public boolean isEMCentralMode(){
        return m_emCentralConfig;
    }
    public void setEMCentralMode(boolean bEMCentral){
        m_emCentralConfig =bEMCentral;
    }
    public boolean isOldEMConfigured(){
        return m_emConfig;
    }
    public void setOldEMConfigured(boolean bEMConfigured){
        m_emConfig = bEMConfigured;
    }

	/**
	 * Holds the message until the next initialize, which resets it to null.
	 */
	public void setEMCompletionMessage(String completionMsg)
	{
		m_emCompletionMessage = completionMsg;
	}
	public String getEMCompletionMessage()
	{
		return m_emCompletionMessage;
	}
}
