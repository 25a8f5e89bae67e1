package oracle.sysman.assistants.util.step;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.bali.share.sort.Sort;
import oracle.ops.mgmt.cluster.ClusterInfoException;
import oracle.ops.mgmt.database.ServiceException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.NetworkUtilsOPS;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.RawDeviceException;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.attributes.StorageAttributes;
import oracle.sysman.assistants.util.ha.HAComponents;
import oracle.sysman.assistants.util.ha.HAService;
import oracle.sysman.assistants.util.ha.HAVirtualIP;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * Abstract base class for a DBA Assistant.
 * <p>
 * It is responsible for running a set of steps or actions or operations.
 * <p>
 * It contains fields common to all DBA Assistants.
 */
public abstract class StepContext implements HAComponents {

    // common variable used in more than one assistants.
    // status values for context
    public static final int CANCELED        = -1;
    /**
     * Status, operation, destination and storage codes are separate groups that reuse the same
     * numbers (ADD, SUCCEEDED, ORACLE_HOME and FS are all 0). A value means nothing without
     * knowing its group.
     */
    public static final int SUCCEEDED       = 0;
    public static final int FAILED          = 1;
    // context operation
    public static final int ADD             = 0;
    public static final int DELETE          = 1;
    public static final int MODIFY          = 2;
    public static final int SCRIPT          = 3;
    public static final int ADD_INSTANCE    = 4;
    public static final int DELETE_INSTANCE = 5;
    // stepName for warning page for HA assistants.
    public static final int ORACLE_HOME     = 0;
    public static final int ORADATA_DEST    = 1;
    public static final int RECOVERY_AREA   = 2;
    //storage type
    public static final int FS              = 0;
    public static final int OSM             = 1;
    public static final int RAW             = 2;

    /**
     * Starts as ADD.
     */
    private int m_contextOperation = ADD;

    private Thread m_curThread;
    private volatile boolean m_bCurrentThreadSuspended = false;

    private StepErrorHandler m_stepErrorHandler;
    
    private String m_oracleHome;
    private String m_dsUsername;
    private String m_dsPassword;
    private String m_walletPassword;

    protected CommonAttributes       m_commonAttr;
    protected InitParamAttributes    m_initParamAttributes;
    protected NetworkUtils           m_networkUtils;
    protected String[]               m_updateListeners;
    protected StorageAttributes      m_storageAtributes;

    
    // Exit status for the context
    private int m_exitStatus = SUCCEEDED;

    private boolean m_isSqlIntReq = true;
    private boolean m_configureOLSOID = true;

    // storage type
    protected int m_storageType = FS;
    private boolean m_bDirServiceInstalled;
    private boolean m_bUseCredentails;
    private boolean m_bDoDSRegistration;
    private boolean m_bDSRegistered;
    private boolean m_bRegenPassword;
    
    private Vector  m_services;
    protected HAVirtualIP m_haVirtualIP;

    // context variables
    /**
     * Constructor.
     * 
     * @param oracleHome
     *            Oracle Home for the currently running assistant.
     */
    public StepContext(String oracleHome) {
        // Setting the DEBUG system property to any value turns tracing on for the whole run.
        if (System.getProperty("DEBUG") != null) {
            Trace.traceEnabled(true);
            Trace.enableDebugTracing();
            Trace.out("Enabling tracing");
        }

        m_oracleHome = oracleHome;
        // InitParamAttributes is created first because both the storage and the common attributes
        // are built from it.
        m_initParamAttributes = new InitParamAttributes();
        m_storageAtributes = new StorageAttributes(m_initParamAttributes);
        m_commonAttr = new CommonAttributes(m_oracleHome, m_initParamAttributes);
        
        m_stepErrorHandler = new StepErrorHandler();

        try {
            // NetworkUtils must exist before setListenersToUpdate, which uses it. On
            // NetAPIException the listener list stays unset, credentials stay not required, and
            // construction goes on.
            m_networkUtils = new NetworkUtils(m_oracleHome);

            setListenersToUpdate(m_networkUtils.getListeners());

            m_bDirServiceInstalled = m_networkUtils.isDirSrvcConfigured();
            // Credentials are needed only when a directory service is configured and automatic
            // authentication is not possible.
            if (m_bDirServiceInstalled) {
                m_bUseCredentails = !m_networkUtils.isAutoAuthPossible();
            } else {
                m_bUseCredentails = false;
            }

        } catch (NetAPIException e) {
            Trace.out(e);
        }

        m_services = new Vector();
    }
    
    public int getExitStatus()
    {
        return m_exitStatus;
    }
    public void setExitStatus(int exitStatus)
    {
        m_exitStatus = exitStatus;
    }

    /**
     * Returns type of script to be created for script mode. Either ADD, DELETE
     * or MODIFY.
     * 
     * @return
     */
    public abstract String getScriptName();

    /**
     * Returns a folder to use for all files created during the object's
     * operations. Such files may include logs, traces, and temporary files.
     * 
     * @return fully-qualified path to logging folder
     */
    public abstract String getLoggingFolder();

    /**
     * Returns a message handler used by the object.
     * 
     * @return message handler
     */
    public abstract MessageHandler getMessageHandler();

    /**
     * gets the database validator for the database
     */
    public abstract DatabaseValidator getDatabaseValidator();

    /**
     * Returns an array of steps.
     * 
     * @return array of steps
     */
    public abstract Step[] getSteps() throws StepCreationException;

    /**
     * set IsSQLIntReq
     * @param isIntReq
     */
    public void setIsSqlIntReq(boolean isIntReq) {
        m_isSqlIntReq = isIntReq;
    }

    /**
     * returns true/false  for IsSQLIntReq
     * @return  IsSQLIntReq
     */
    public boolean getIsSqlIntReq() {
        return m_isSqlIntReq;
    }
    /**
     * Returns a step SQL interface.
     * 
     * @return step SQL interface
     */
    public abstract StepSQLInterface getStepSQLInterface() throws IOException;

    /**
     * resets a step SQL interface. it removes existing SQLInterface from the
     * context and creates a new one
     * 
     */
    public abstract void resetStepSQLInterface() throws IOException;

    public NetworkUtils getNetworkUtil() {
        return m_networkUtils;
    }

    public void setNetworkUtil(NetworkUtils networkUtils) {
        m_networkUtils = networkUtils;
    }

    public StorageAttributes getStorageAtributes() {
        return m_storageAtributes;
    }

    public void setStorageAtributes(StorageAttributes storageAtributes) {
        m_storageAtributes = storageAtributes;
    }

    public String getATempTablespace() {
    	
    	// in modify mode the temporary tablespace is queried from the database
    	
    	SQLEngine sql = null;
    	
    	// In modify mode the answer comes from the live database as SYSDBA: the first TEMPORARY
    	// tablespace row. It is null when there is no such row or when connecting or querying
    	// fails. Other modes read it from the storage attributes.
    	if(m_contextOperation == MODIFY){
    		try {
    			sql = (SQLEngine)getStepSQLInterface();
    			sql.connect(CommonAttributes.SYSDBA_USER_NAME, m_commonAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
    			Trace.out("Connected to the database ");
    			sql.setEchoOn();
    			String[] tsName = sql.executeQuery("select tablespace_name from dba_tablespaces where contents='TEMPORARY'");
    			if(tsName.length > 0){
    				return tsName[0];
    			} else {
    				return null;
    			}
    			
    		} catch (Exception e) {
    			return null;
    		}
    	}
    	else
    	{
    		return getStorageAtributes().getATempTablespace();
    	}
    }
    /**
     * Returns common attributes
     * 
     * @return CommonAttributes
     */
    public CommonAttributes getCommonAttributes() {
        return m_commonAttr;
    }

    /**
     * Returns InitParam attributes
     * 
     * @return InitParamAttributes
     */
    public InitParamAttributes getInitParamAttributes() {
        return m_initParamAttributes;
    }

    protected ClusterUtils m_clusterUtils;

    /* Method to return ClusterUtils handle
     */
    public ClusterUtils getClusterUtils() {
        if (m_clusterUtils == null) {
            m_clusterUtils = ClusterUtils.getInstance();
        }
        return m_clusterUtils;
    }

    /**
     * helper method to create a StepSQLInterface. It can be SQLScript or
     * SvrMgrEngine.
     * 
     * @param sqlFile
     * @param isScript
     * @return
     * @throws IOException
     */
    public StepSQLInterface createStepSQLInterface(String sqlFile,
            boolean isScript) throws IOException {
        StepSQLInterface sqlInterface;
        String oracleHome = m_commonAttr.getOracleHome();
        OracleHome oh = new OracleHome(oracleHome);

        // Script mode writes the SQL to a script named by getScriptName instead of running it.
        // Otherwise SQL*Plus is used when the home has it, and the server manager engine when it
        // does not.
        if (isScript) {
            sqlInterface = new SQLScript(getScriptName(), oracleHome, sqlFile);
        } else {
            if (oh.getSqlplus() == null) {
                sqlInterface = new StepSvrMgrEngine(oh, sqlFile);
            } else {
                sqlInterface = new StepSQLPlusEngine(oh, sqlFile);
            }
        }

        return sqlInterface;
    }

    /**
     * Returns StepErrorHandler.
     * 
     * @return StepErrorHandler
     */
    public StepErrorHandler getStepErrorHandler() {
        return m_stepErrorHandler;
    }
    
    /**
     * Returns names of listeners to update.
     * <p>
     * List may be empty, but will not be <code>null</code>.
     * 
     * @return names of listeners to update.
     */
    public String[] getListenersToUpdate() {
        if (m_updateListeners == null) {
            m_updateListeners = new String[0];
        }

        return m_updateListeners;
    }

    /**
     * Sets names of listeners to update.
     * <p>
     * If updLsnrs is <code>null</code>, list will be empty.
     * 
     * @param updLsnrs
     */
    public void setListenersToUpdate(String[] updLsnrs) {
        // null becomes an empty array, so getListenersToUpdate never returns null. The
        // local-listener flag is recomputed on every set, so m_networkUtils must be non-null here.
        if (updLsnrs == null) {
            m_updateListeners = new String[0];
        } else {
            m_updateListeners = updLsnrs;
        }

        boolean bLocalListener = m_networkUtils
                .needLocalListener(m_updateListeners);
        m_initParamAttributes.setLocalListenerEntry(bLocalListener);
    }

    public void setListenersToUpdate() {

        CommonOPSAttributes ops = m_commonAttr.getOPSAttributes();
        boolean bLocalListener = false;
        // Cluster add, delete or modify keeps listeners already chosen and falls back to the local
        // node's listeners only when none are set. The resulting flag is applied to every instance
        // name.
        if (m_commonAttr.isOPS()
                && (m_contextOperation == ADD
                        || m_contextOperation == DELETE
                        || m_contextOperation == MODIFY)) {
            try {
                NetworkUtilsOPS netOps = new NetworkUtilsOPS(ops
                        .getNodeNames(), m_commonAttr.getOracleHome(), true);
                netOps.setClustDbUtils(ops.getClustdbUtils());

                // if no listeners are set yet, take the listeners of the
                // local node; in either case, check if we need updation
                // of local listener
                if (m_updateListeners == null || m_updateListeners.length == 0) {
                    m_updateListeners = netOps.getListeners(ops
                            .getLocalNodeName(), true);
                    bLocalListener = m_networkUtils
                            .needLocalListener(m_updateListeners);
                } else {
                    bLocalListener = m_networkUtils
                            .needLocalListener(m_updateListeners);
                }
            } catch (NetAPIException ex) {
                Trace.out(ex);
            }
            
            Trace.out("m_updateListeners.length =" + m_updateListeners.length);
            for(int i=0; i<m_updateListeners.length; i++)
            {
                Trace.out("m_updateListeners["+ i+ "] =" + m_updateListeners[i]);
            }
            

            Trace.out("localListener=" + bLocalListener);
            m_initParamAttributes.setLocalListenerEntry(bLocalListener, m_commonAttr
                    .getOPSAttributes().getInstanceNames());

        } else if (m_commonAttr.isOPS()
                && (m_contextOperation == ADD_INSTANCE || m_contextOperation == DELETE_INSTANCE)) {

            boolean bShared = validateShared();
            Trace.out("bShared=" + bShared);

            try {
                // for add instance
                //we need to use netOps as NetworkUtilsOPS
                //because in this case we are working on talking
                //about nodes in cluster and not about 'the'
                //local node.

                NetworkUtilsOPS netOps = new NetworkUtilsOPS(ops
                        .getNodeNames(), m_commonAttr.getOracleHome(), bShared);
                netOps.setClustDbUtils(ops.getClustdbUtils());

                m_updateListeners = netOps.getListeners(ops.getModifiedNodeName(),
                        bShared);

                bLocalListener = netOps.needLocalListener(m_updateListeners,
                        ops.getModifiedNodeName(), bShared);
            } catch (NetAPIException e) {
                Trace.out(e);
            }

            Trace.out("m_updateListeners.length =" + m_updateListeners.length);
            for(int i=0; i<m_updateListeners.length; i++)
            {
                Trace.out("m_updateListeners["+ i+ "] =" + m_updateListeners[i]);
            }

            Trace.out("localListener=" + bLocalListener);
            String[] modifiedInstanceName = new String[] { m_commonAttr
                    .getOPSAttributes().getModifiedInstanceName() };

            m_initParamAttributes.setLocalListenerEntry(bLocalListener,
                    modifiedInstanceName);

        } else {
            // For single-instance or other operations, the current list is reapplied through the
            // array form, which turns null into an empty array.
            setListenersToUpdate(m_updateListeners);
        }
    }
    /**
     * Returns directory service name.
     * <p>
     * 
     * @return directory service user name; <code>null</code> if none is set
     */
    public String getDirServiceUserName() {
        return m_dsUsername;
    }

    /**
     * Returns directory service password.
     * <p>
     * 
     * @return directory service password; <code>null</code> if none is set
     */
    public String getDirServicePassword() {
        return m_dsPassword;
    }

    /**
     * Returns wallet password.
     * <p>
     * 
     * @return wallet password; <code>null</code> if none is set
     */
    public String getWalletPassword() {
        return m_walletPassword;
    }

    /**
     * Sets the user name for the directory service
     * 
     * @param dsUserName
     */
    public void setDirServiceUserName(String dsUserName) {
        m_dsUsername = dsUserName;
    }

    /**
     * Sets the password for the directory service
     * 
     * @param dsPassword
     */
    public void setDirServicePassword(String dsPassword) {
        m_dsPassword = dsPassword;
    }

    /**
     * Sets the wallet password
     * 
     * @param walletPassword
     */
    public void setWalletPassword(String walletPassword) {
        m_walletPassword = walletPassword;
    }

    public boolean isDirServiceInstalled() {
        return m_bDirServiceInstalled;
    }

    public boolean isDSRegistered() {
        return m_bDSRegistered;
    }

    public void setDSRegistered(boolean b) {
        m_bDSRegistered = b;
    }

    /**
     * determines if user has chosen to have database registered with directory service
     * @return
     */
    public boolean isDSRegistrationSelected() {
        return m_bDoDSRegistration;
    }

    public void setDSRegistration(boolean bRegister) {
        // Turning registration on is ignored when no directory service is configured; turning it
        // off always takes effect.
        if (bRegister) {
            if (isDirServiceInstalled()) {
                m_bDoDSRegistration = bRegister;
            }
        } else {
            m_bDoDSRegistration = bRegister;
        }
    }
    
    public void setRegenerateSecretPassword(boolean bRegen) {
        m_bRegenPassword = bRegen;
    }
    
    public boolean isRegenerateSecretPassword() {
        return m_bRegenPassword;
    }
    
    /**
     * determines if user has chosen to have database configured for OLS using OID
     * @return
     */
    public boolean isConfigureOLSOID() {
		return m_configureOLSOID;
	}
    /**
     * sets value if database to be configure for OLS using OID or not
     * @param configureOLSOID
     */

	public void setConfigureOLSOID(boolean configureOLSOID) {
		m_configureOLSOID = configureOLSOID;
	}

    public boolean areCredentialsReqd() {
        return m_bUseCredentails;
    }

    /**
     * helper method to bind to the dir service.
     * 
     * @return true if binding was successful or not required; false otherwise
     */
    public boolean doDirServiceBind() {
        // No bind is attempted when credentials are not required, and that counts as success.
        if (m_bUseCredentails) {
            int status = m_networkUtils.bindToDirSrvc(m_dsUsername, m_dsPassword);
            if (status != 0) {
                String msg;

                ResourceBundle bundleMessage = UtilResource.getUtilResource().getMessageResource();
                // Any non-zero status is a failure. Status 6 and 7 get their own messages and
                // every other value gets the generic one.
                if (status == 6) {
                    msg = bundleMessage.getString("DS_AUTHENTICATION_ERROR");
                } else if (status == 7) {
                    msg = bundleMessage.getString("DS_ACCESS_CTL_ERROR");
                } else {
                    msg = bundleMessage.getString("DS_UNKNOWN_ERROR");
                }
                getMessageHandler().showMessage(msg);

                return false;
            }
        }
        return true;
    }

    /**
     * returns the operation currently being performed in the context
     * 
     * @return one of ADD, DELETE, MODIFY
     */
    public int getContextOperation() {
        return m_contextOperation;
    }

    /**
     * sets the operation currently being performed in the context
     * 
     * @param contextOperation
     *            one of ADD, DELETE, MODIFY
     */
    public void setContextOperation(int contextOperation) {
        m_contextOperation = contextOperation;
    }

    /**
     * Returns true if the oracle home is found to be shared in the case of OPS,
     * else return false
     * 
     * @return
     */
    public boolean validateShared() {
        // default checks for oracle home
        return validateShared(ORACLE_HOME);
    }

    /**
     * Returns true if the oracle home is found to be shared in the case of OPS,
     * else return false
     * 
     * @param boolean
     *            checkOradataDest true if we have to check oradata dest
     * @return
     */
    public boolean validateShared(boolean checkOradataDest) {
        if (checkOradataDest)
            return validateShared(ORADATA_DEST);
        else
            return validateShared(ORACLE_HOME);

    }

    /*
     * Returns true if the given desttype is found to be shared in the case of
     * OPS, else return false
     * 
     * @param int desttype destination type. one of ORACLE_HOME, ORADATA_DEST,
     * RECOVERY_AREA
     */
    public boolean validateShared(int desttype) {
        // Outside a cluster nothing is shared, so every destination type gives false; an unknown
        // desttype also gives false.
        if (!m_commonAttr.isOPS())
            return false;

        CommonOPSAttributes opsAttr = m_commonAttr.getOPSAttributes();
        boolean bShared = false;

        if (m_contextOperation == ADD_INSTANCE) {
            String[] programeNodeNames = opsAttr.getNodeNames();
            String[] nodeNames = new String[programeNodeNames.length + 1];
            String modifiedNodeName = opsAttr.getModifiedNodeName();
            boolean nodenameExists = false;

            for (int i = 0; i < programeNodeNames.length; i++) {
                if (programeNodeNames[i].equalsIgnoreCase(modifiedNodeName)) {
                    nodenameExists = true;
                    break;
                } else {
                    nodeNames[i] = programeNodeNames[i];
                }
            }
            // The node being added is not in the cluster attributes yet, so it is appended only
            // while the shared-storage check runs and the original array is put back afterwards.
            // For example, {a, b} with new node c is checked as {a, b, c}. If the name is already
            // listed (ignoring case), the list stays as it is and the partly filled copy is
            // dropped.
            if (!nodenameExists) {
                // add the new node to the nodeNames to configure the OCR for
                // the new node
                Trace.out("new node name = " + modifiedNodeName);
                nodeNames[nodeNames.length - 1] = modifiedNodeName;
                opsAttr.setNodeNames(nodeNames);
            }

            if (desttype == ORACLE_HOME) {
                bShared = opsAttr.isSharedOracleHome();
                Trace.out("validateShared: OracleHome:" + bShared);
            } else if (desttype == ORADATA_DEST) {
                bShared = opsAttr.isSharedOradataDest();
                Trace.out("validateShared: OradataDest:" + bShared);
            } else if (desttype == RECOVERY_AREA) {
                bShared = opsAttr.isSharedRADest();
                Trace.out("validateShared: RecoveryAreaDest:" + bShared);
            }

            // The restore must follow the isShared* call above, so the extended list is in place
            // only during that call.
            if (!nodenameExists) {
                opsAttr.setNodeNames(programeNodeNames);
            }

        } else {
            if (desttype == ORACLE_HOME) {
                bShared = opsAttr.isSharedOracleHome();
                Trace.out("validateShared: OracleHome:" + bShared);
            } else if (desttype == ORADATA_DEST) {
                bShared = opsAttr.isSharedOradataDest();
                Trace.out("validateShared: OradataDest:" + bShared);
            } else if (desttype == RECOVERY_AREA) {
                bShared = opsAttr.isSharedRADest();
                Trace.out("validateShared: RecoveryAreaDest:" + bShared);
            }
        }

        return bShared;
    }

    /**
     * for OPS, ensures that the user is a privileged user.
     * 
     * @return true is running on non-clustered env or no other steps are to be
     *         performed yet or USer is privileged in clustered env;
     */
    public boolean isPrivilegedUser() {
        // Outside a cluster no privilege check is made.
        if (!m_commonAttr.isOPS()) {
            return true;
        }

        boolean userOK = false;
        String  errmsg = "";

        if (m_clusterUtils == null) {
            m_clusterUtils = ClusterUtils.getInstance();
        }

        // A failed check counts as not privileged, and its message is appended to the one shown.
        try {
            userOK = m_clusterUtils.isPrivilegedUser();
        } catch (UtilException e) {
            Trace.out(e);
            errmsg = e.getMessage();
        }

        if (!userOK) {
            String       errMsg;
            ResourceBundle bundle = UtilResource.getUtilResource().getMessageResource();
            Object[] msgParams = new Object[2];

            try {
                msgParams[0] = m_clusterUtils.getCurrentUser();
            } catch (UtilException e) {
                Trace.out("Failed to retrieve current user: " + e);
                msgParams[0] = null;
            } finally {
                // The finally builds the message in both cases. Without a user name it reports
                // that the user could not be retrieved; otherwise it names the current and the
                // privileged user. Either way the exit status becomes FAILED.
                if (msgParams[0] == null) {
                    errMsg = bundle.getString("RETRIEVE_USER_FAILED") + "\n" + errmsg;
                } else {
                    msgParams[1] = OsUtilsBaseOPS.getPrivilegedUserName();
                    errMsg = MessageFormat.format(bundle.getString("NOT_PRIV_USER"), msgParams)
                            + "\n" + errmsg;
                }
                getMessageHandler().showMessage(errMsg);
                m_exitStatus = FAILED;
            }
        }

        return userOK;
    }

    /**
     * Returns the ORACLE_HOME environment variable.
     * 
     * @return ORACLE_HOME
     */
    public String getOracleHome() {
        return m_oracleHome;
    }

    // returns the databases
    public String[] getDatabases() {
        String[] databases = new String[1];
        databases[0] = m_commonAttr.getGDBName();
        return databases;
    }

   // returns the instances
    public String[] getInstances(String gdbName) {
        String[] existingInstances;
        if(m_commonAttr.isOPS())
        {
          // For an added instance the modified instance name is appended to a new array, leaving
          // the stored list unchanged: {i1, i2} plus i3 gives {i1, i2, i3}. gdbName is not used.
          if(m_contextOperation == ADD_INSTANCE) {
            String[] programeInstanceNames = 
                m_commonAttr.getOPSAttributes().getInstanceNames();
            existingInstances = new String[programeInstanceNames.length+1];
            for (int i=0; i < programeInstanceNames.length; i++) {
                existingInstances[i] = programeInstanceNames[i];
            }
            existingInstances[programeInstanceNames.length] =
                m_commonAttr.getOPSAttributes().getModifiedInstanceName();
          } else
              return m_commonAttr.getOPSAttributes().getInstanceNames();

        } else 
    		  return new String[] { m_commonAttr.getSID() };

        return existingInstances;
    }
    /**
     * loads all the services for the configured databases and the instances
     */
    public void loadServices() {
        if (m_commonAttr.isOPS()) {
            //get all the svcs from the OCR for other database in cluster
            ClusterDatabaseUtils clustdbUtils = m_commonAttr
                    .getOPSAttributes().getClustdbUtils();

            // Without cluster database utilities nothing is loaded. If reading the services fails,
            // the message is shown and the current list is left as it is.
            if (clustdbUtils != null) {
                try {
                    HAService[] haServices = clustdbUtils.getHAServices();
                    Trace.out("HA services length=" + haServices.length);

                    for (int i = 0; i < haServices.length; i++) {
                        Trace.out("haServices[" + i + "]:"
                                + haServices[i].getString());
                        addService(haServices[i]);
                    }
                } catch (ServiceException e) {
                    Trace.out("Exception loading existing services: "
                            + e.getMessage());
                    getMessageHandler().showMessage(e.getMessage());
                }
            }
        }
    }

    // returns services
    public HAService[] getServices(String gdbName) {
        HAService[] existingHAServices;
        // Returns a copy in insertion order, and outside a cluster always an empty array. gdbName
        // is not used.
        if (m_commonAttr.isOPS()) {
            existingHAServices = new HAService[m_services.size()];
            for (int i=0; i < m_services.size(); i++) {
                existingHAServices[i] = (HAService)m_services.elementAt(i);
            }
        } else {
    		existingHAServices = new HAService[0];
        }
            
        return existingHAServices;
    }

    // returns service names
    public String[] getServiceNames(String gdbName) {
        String[] existingSvcNames = null;
        if (m_commonAttr.isOPS()) {
            existingSvcNames = new String[m_services.size()];
            for (int i=0; i < m_services.size(); i++) {
                existingSvcNames[i] = ((HAService)m_services.elementAt(i)).getName();
            }
        } else {
    		existingSvcNames = new String[0];
        }
            
        return existingSvcNames;
    }

    /**
     * adds a service into the existing service list. replaces previous value if
     * already available.
     * 
     * @param newHAService
     *            : new service
     */
    public void addService(HAService newHAService) {
        // Services are kept only in cluster mode. A service whose name matches an existing one,
        // ignoring case, replaces it in the same position instead of being added again.
        if (m_commonAttr.isOPS()) {
            boolean found = false;
            for (int i = 0; i < m_services.size(); i++) {
                HAService oldHAService = (HAService) m_services.elementAt(i);
                if (oldHAService.getName().equalsIgnoreCase(newHAService.getName())) {
                    Trace.out("OLD svc details:" + oldHAService.getString());
                    m_services.setElementAt(newHAService, i);
                    Trace.out("NEW svc details:" + newHAService.getString());
                    found = true;
                    break;
                }
            }
            if (!found) {
                m_services.addElement(newHAService);
            }
        }
    }

    /**
     * removes existing saved service details
     */
    public void removeServices() {
        if (m_commonAttr.isOPS()) {
            m_services.removeAllElements();
        }
    }

    public void removeService(HAService oldHaService) {
        if (m_commonAttr.isOPS()) {
            m_services.removeElement(oldHaService);
        }
    }

    /**
     * removes all existing services that have the given state
     * 
     * @param state
     *            : DELETE state.
     */
    public void removeService(int state) {
        if (m_commonAttr.isOPS()) {
            // Vector.removeElementAt shifts later elements down by one. For example, with states
            // [D, D, A] and state D, index 0 is removed twice before A is reached.
            for (int i=0; i < m_services.size(); i++) {
                if (((HAService) m_services.elementAt(i)).getState() == state) {
                    m_services.removeElementAt(i);
                    // recheck the element that moved into this position
                    i--;
                }
            }
        }
    }

    /**
     * get the list of Virtual IPs required
     */
    public void getVirtualIPs() {
        if(!m_commonAttr.isOPS()) {
            return;
        }

        Trace.out("Getting Virtual IP addreses required");
        CommonOPSAttributes opsAttrs = m_commonAttr.getOPSAttributes();
        ClusterDatabaseUtils clDBUtils = opsAttrs.getClustdbUtils();
        ClusterUtils         clUtils   = getClusterUtils();
        String               vipName   = null;
        String[]             vipNodes  = null;
        int                  maxIPs    = 0;
        Vector               ipVector  = null;
        boolean              rachaForced = false;
        boolean              racha     = false;

        // ops attributes not yet retrieved for the current cluster database
        if (clDBUtils == null) {
            // The cluster attributes are not loaded for this database yet, so they are loaded here
            // to make clDBUtils available.
            opsAttrs.setConfiguredAttributes(m_commonAttr.getGDBName());
            clDBUtils = opsAttrs.getClustdbUtils();
        }

        // set and reset rac/ips/ifs flag for generic cmdline exec
        racha = clDBUtils.isRACHA();
        if (!racha) {
            rachaForced = true;
            clDBUtils.setRACHA(true);
        }

        // maxIPs counts the addresses the user still has to supply. That is one for the database
        // cluster alias when neither the OCR nor the alias lookup gives one, plus one per node
        // without a VIP. For example, three nodes with two lacking a VIP and no alias give maxIPs
        // = 3 and two names for input.
        if (m_contextOperation == ADD) {
            if (clUtils.isClusterAliasSupported()) {
                try {
                    vipName = clDBUtils.getVipName(m_commonAttr.getGDBName());
                } catch (VirtualIPException vipe) {
                    Trace.out("VIP not defined in OCR for cluster deatabase:"
                            + m_commonAttr.getGDBName() + "Message : "
                            + vipe.getMessage());
                    vipName = null; // initialize cluster alias
                }

                if (vipName == null) {
                    try {
                        vipName = clUtils.getDBClusterAlias(m_commonAttr.getGDBName());
                        clDBUtils.setVipName(m_commonAttr.getGDBName(), vipName);
                    } catch (VirtualIPException vipe) {
                        Trace.out("VIP not defined for cluster database:"
                                + m_commonAttr.getGDBName() + " Message : "
                                + vipe.getMessage());
                        vipName = null;// reset the VIP
                    } finally {
                        // The finally counts a missing alias whether the lookup returned null or
                        // threw.
                        if (vipName == null) {
                            maxIPs++;
                        }
                    }
                }
            }

            String[] nodeNames = opsAttrs.getNodeNames();
            if (nodeNames != null) {
                // initialize
                vipName = null;
                ipVector = new Vector(nodeNames.length);

                // now check for individual node vips
                for (int i = 0; i < nodeNames.length; i++) {
                    try {
                        vipName = clDBUtils.getVipName(nodeNames[i]);
                        Trace.out("VIP for node: " + nodeNames[i] + " = " + vipName);
                    } catch (VirtualIPException vipe) {
                        Trace.out("VIP not defined for node: " + nodeNames[i]);
                        vipName = null; // reset the VIP
                    } finally {
                        // A node counts as lacking a VIP both when getVipName throws and when it
                        // returns null, and only such nodes are offered for input.
                        if (vipName == null) {
                            maxIPs++;
                            ipVector.addElement(nodeNames[i]);
                        }
                    }
                }
            }

            // m_haVirtualIP must already exist; isIPsReqdFromUser creates it before calling this
            // method.
            m_haVirtualIP.setMaxIPsReqd(maxIPs);

            // The nodes-for-input list is replaced only when at least one node lacks a VIP.
            if (ipVector.size() > 0) {
                vipNodes = new String[ipVector.size()];
                ipVector.copyInto(vipNodes);
                opsAttrs.setNodesForVipInput(vipNodes);                
            }
        } else if (m_contextOperation == ADD_INSTANCE) {
            // check for the added instance
            String addedNodeName = opsAttrs.getModifiedNodeName();
            try {
                vipName = clDBUtils.getVipName(addedNodeName);
                Trace.out("VIP for node: " + addedNodeName + " = " + vipName);
            } catch (VirtualIPException vipe) {
                Trace.out("VIP not defined for node: " + addedNodeName);
                vipName = null; // reset the VIP
            } finally {
                if (vipName == null) {
                    maxIPs++;
                }
            }

            m_haVirtualIP.setMaxIPsReqd(maxIPs);

            // For an added instance only the new node is checked, and it is always the single node
            // offered for input, even when it already has a VIP.
            vipNodes = new String[1];
            vipNodes[0] = addedNodeName;
            opsAttrs.setNodesForVipInput(vipNodes);
        }

        // set back rac/ips/ifs flag for generic cmdline exec
        if (rachaForced) {
            clDBUtils.setRACHA(racha);
        }
    }

    /**
     * This method will be called to find out if VIP addresses are required
     * 
     * @return boolean true indicating that VIP addresses are required.
     */
    public boolean isIPsReqdFromUser() {
        if (!m_commonAttr.isOPS()) {
            return false;
        }

        // The object is created once and kept, so addresses the user already entered survive
        // repeated calls.
        if (m_haVirtualIP == null) {
            // No IP specified by user yet. Create it and add it when needed
            m_haVirtualIP = new HAVirtualIP();
        }

        Trace.out("getting the required Virtual IPs from OCR");
        // maxIPs and the nodes needing a VIP are recomputed on every call.
        getVirtualIPs();

        Trace.out("No. of IPs reqd =" + m_haVirtualIP.getMaxIPsReqd());
        if (m_haVirtualIP.getMaxIPsReqd() > 0) {
            Trace.out("IPs addresses are required from USER");
            return true;
        } else {// all Virtual IP addresses required already available in OCR
            // and no Virtual IP address required for Cluster Alias
            Trace.out("IPs addresses are not required from USER");
            return false;
        }
    }

    /**
     * This method would be called to validate the Virtual IP addresses
     * This would not throw exception, but return a boolean
     * If Virtual IPs were not found then a message is shown to user
     * 
     * @return boolean indicating that required Virtual IP addresses are available 
     * @see validateVIPs(String message, boolean throwException)
     */
    public boolean validateVIPs(String message) {
        boolean bOK = false;

        try {
            bOK = validateVIPs(message, false);
        } catch (VirtualIPException vipe) {
            // VirtualIPException is thrown only when flag throwException is set
            //  so this catch will never be invoked
        }

        return bOK;
    }

    /**
     * This method would be called to validate the Virtual IP addresses
     * for public use.
     * If Virtual IPs were not found then according to the boolean passed
     * an exception is thrown or message is shown to user.
     * 
     * @params boolean indicating wheter exception is to be thrown if Virtual
     *         IPs are not configured.
     * @throws VirtualIPException when no Virtual IPs are available and 
     *         throwException flag is set
     * @return boolean indicating that required Virtual IP addresses are available
     */
    public boolean validateVIPs(String message, boolean throwException)
       throws VirtualIPException
    {
        // Returns true without any message outside a cluster or when no address is missing.
        if (isIPsReqdFromUser() == false) {
            return true;
        }

        // Display message for VIP configuration with vipca command
        String vipnodes[] = m_commonAttr.getOPSAttributes().getNodesForVipInput();
        // Node names are joined with ", " (for example "a, b"). The plural message key is used
        // when more than one node is listed.
        if (vipnodes != null && vipnodes.length > 0) {
            StringBuffer sbnode = new StringBuffer();
            for (int i = 0; i < vipnodes.length; i++) {
                if (i > 0) {
                    sbnode.append(", ");
                }
                sbnode.append(vipnodes[i]);
            }
            Object[] retmsgparams = new Object[4];
            retmsgparams[0] = sbnode.toString();
            retmsgparams[1] = m_commonAttr.getOracleHomeObject().getVipcaCmd();
            retmsgparams[2] = OsUtilsBaseOPS.getPrivilegedUserName();
            retmsgparams[3] = message;
            ResourceBundle resbundle = UtilResource.getUtilResource().getMessageResource();
            String retMsg = MessageFormat.format(
                  resbundle.getString(vipnodes.length > 1 ? "VIPS_NOT_CONFIGURED"
                          : "VIP_NOT_CONFIGURED"), retmsgparams);
                  
            if (throwException) {
                throw new VirtualIPException(retMsg);
            } else {
                getMessageHandler().showMessage(retMsg);
            }

            return false;
        } else if (getClusterUtils().isClusterAliasSupported()
                && m_haVirtualIP.getMaxIPsReqd() > 0) {
            Object[] retmsgparams = new Object[4];
            retmsgparams[0] = m_commonAttr.getGDBName();
            retmsgparams[1] = m_commonAttr.getOracleHomeObject().getSRVCTLCmd();
            retmsgparams[2] = OsUtilsBaseOPS.getPrivilegedUserName();
            retmsgparams[3] = message;
            ResourceBundle resbundle = UtilResource.getUtilResource().getMessageResource();
            String retMsg = MessageFormat.format(resbundle
                  .getString("VIP_NOT_CONFIGURED_FOR_DB"), retmsgparams);

            if (throwException) {
                throw new VirtualIPException(retMsg);
            } else {
                getMessageHandler().showMessage(retMsg);
            }
            
            return false;
        }

        return true;
    }

    public HAVirtualIP getHAVirtualIP() {
        return m_haVirtualIP;
    }
    
    public void setVirtualIPs() {
        Trace.out("Setting Virtual IPs for database & its nodes");
        CommonOPSAttributes opsAttrs = m_commonAttr.getOPSAttributes();
        ClusterDatabaseUtils clDBUtils = opsAttrs.getClustdbUtils();
        ClusterUtils clUtils = clDBUtils.getClusterUtils();

        if (m_contextOperation == ADD) {
            String vipAddress = null;
            // set the Virtual IPs for the nodes that do not have IP in OCR
            String[] nodeNames = opsAttrs.getNodeNames();
            // getVipName throwing marks a node with no VIP in the OCR. Only those nodes get the
            // user-entered address and its netmask.
            for (int i = 0; i < nodeNames.length; i++) {
                try {
                    clDBUtils.getVipName(nodeNames[i]);
                } catch (VirtualIPException vipe) {
                    Trace.out("node : " + nodeNames[i] + " does not already have a VIP address");
                    vipAddress = m_haVirtualIP.getIPAddress(nodeNames[i]);
                    String netmask = m_haVirtualIP.getIPNetmask(vipAddress);
                    
                    clDBUtils.setVipName(nodeNames[i], vipAddress, netmask);
                }
            }

            if (clUtils.isClusterAliasSupported()) {
                vipAddress = m_haVirtualIP.getIPAddress(m_commonAttr.getGDBName());
                // The alias is written only when the user entered a non-empty address under the
                // database name.
                if (vipAddress != null && vipAddress.length() > 0) {
                    String netmask = m_haVirtualIP.getIPNetmask(vipAddress);
                    clDBUtils.setVipName(m_commonAttr.getGDBName(), vipAddress, netmask);
                }
            }
        } else if (m_contextOperation == ADD_INSTANCE) {
            // For an added instance the new node's address is always written, without checking for
            // an existing VIP.
            String addedNodeName = opsAttrs.getModifiedNodeName();
            String vipAddress = m_haVirtualIP.getIPAddress(addedNodeName);
            String netmask = m_haVirtualIP.getIPNetmask(vipAddress);
            clDBUtils.setVipName(addedNodeName, vipAddress, netmask);
        }
    }

    /**
     * updateNodeList
     *
     * this places the current node as the 0th element in the 
     * nodeNames Array. 
     */  
    public void updateNodeList()
    {
        if (!m_commonAttr.isOPS())
            return;

        CommonOPSAttributes opsAttrs = m_commonAttr.getOPSAttributes();
        String[] nodeNames = opsAttrs.getNodeNames();
        if (nodeNames == null || nodeNames.length == 0) {
            Trace.out("Invalid node names to process");
            return;
        }

        String local_nodeName = opsAttrs.getLocalNodeName();
        Trace.out("Local node name = " + local_nodeName);
        if (local_nodeName == null) {
            return;
        }

        if (nodeNames[0].equalsIgnoreCase(local_nodeName))
            return;

        // The local node and the old first node trade places and the rest keep their slots, so {a,
        // b, c} with local c becomes {c, b, a}. Matching ignores case, and slot 0 takes the local
        // name's own spelling. If the local name is not in the list, idx stays 0, the old first
        // name overwrites slot 0 again, and the order is unchanged.
        int   idx = 0;
        for (int i = 1; i < nodeNames.length; i++) {
            if (nodeNames[i].equalsIgnoreCase(local_nodeName)) {
                idx = i;
                break;
            }
        }

        String[] newNodeNames = new String[nodeNames.length];
        Trace.out("index=" + idx);

        newNodeNames[0] = local_nodeName;
        newNodeNames[idx] = nodeNames[0];
        for (int i = 1; i < nodeNames.length; i++) {
            if (i != idx)
                newNodeNames[i] = nodeNames[i];
        }

        for (int i = 0; i < nodeNames.length; i++) {
            Trace.out("1.nodeNames[" + i + "]=" + nodeNames[i]);
        }

        // The instances pair with the nodes by position, so they trade the same places.
        opsAttrs.setInstanceNames(swapWithFirst(opsAttrs.getInstanceNames(), idx));
        opsAttrs.setNodeNames(newNodeNames);

        String[] tmpNodeNames = opsAttrs.getNodeNames();
        for (int i = 0; i < tmpNodeNames.length; i++) {
            Trace.out("2.nodeNames[" + i + "]=" + tmpNodeNames[i]);
        }
        
        return;
    }

    /**
     * updateInstanceList
     *
     * this sorts the instance names such that the local instance is the
     * 0th element
     */
    public void updateInstanceList() 
    {
        if (!m_commonAttr.isOPS())
            return;

        CommonOPSAttributes opsAttrs = m_commonAttr.getOPSAttributes();
        String[] instanceNames = opsAttrs.getInstanceNames();

        String local_instanceName = opsAttrs.getLocalInstanceName();
        Trace.out("Local instance name = " + local_instanceName);

        if (local_instanceName == null) {
            return;
        }
        // This is the same swap as updateNodeList, but names are compared case-sensitively: {i1,
        // i2, i3} with local i3 becomes {i3, i2, i1}.
        if (instanceNames[0].equals(local_instanceName)) {
            return;
        }

        int idx = 0;
        for (int i = 1; i < instanceNames.length; i++) {
            if (instanceNames[i].equals(local_instanceName)) {
                idx = i;
                break;
            }
        }

        String[] newInstanceNames = new String[instanceNames.length];
        Trace.out("index=" + idx);

        newInstanceNames[0] = local_instanceName;
        newInstanceNames[idx] = instanceNames[0];
        for (int i = 1; i < instanceNames.length; i++) {
            if (i != idx)
                newInstanceNames[i] = instanceNames[i];
        }

        for (int i = 0; i < instanceNames.length; i++) {
            Trace.out("1.instanceNames[" + i + "]=" + instanceNames[i]);
        }

        // The nodes pair with the instances by position, so they trade the same places.
        opsAttrs.setNodeNames(swapWithFirst(opsAttrs.getNodeNames(), idx));
        opsAttrs.setInstanceNames(newInstanceNames);

        String[] tmpInstanceNames = opsAttrs.getInstanceNames();
        for (int i = 0; i < tmpInstanceNames.length; i++) {
            Trace.out("2.instanceNames[" + i + "]=" + tmpInstanceNames[i]);
        }
 
        return;
    }

    /**
     * A copy of names with slot 0 and slot idx traded; null, or a list without slot idx, is
     * returned as it is.
     */
    private static String[] swapWithFirst(String[] names, int idx)
    {
        if (names == null || idx >= names.length)
            return names;
        String[] swapped = names.clone();
        swapped[0] = names[idx];
        swapped[idx] = names[0];
        return swapped;
    }

    /**
     * reset context for next operation e.g. add another database.
     *
     */
    public void reinitialize() {
        // Prepares for another operation: services are cleared, the operation goes back to ADD,
        // listeners are reloaded, common attributes are reset and the directory service flags are
        // cleared.
        if (m_commonAttr.isOPS()) {
            m_services.removeAllElements();
        }

        m_contextOperation = ADD;
        try {
            //reset the listeners
            setListenersToUpdate(m_networkUtils.getListeners());	    	
        } catch (NetAPIException e) {
             Trace.out(e);
        }

        // reset the common attributes
        m_commonAttr.initialize();
        setDSRegistered(false);
        setDSRegistration(false);
        setRegenerateSecretPassword(false);    
    }

    /**
     * Runs the context in the GUI mode.
     * 
     * @param progressor
     *            : progressor for updating the steps
     * @param bSetSteps :
     *            if <code>true</code>, the progressor will show all the steps
     *            before starting
     */
    public boolean runMode(StepProgressor progressor, boolean bSetSteps) {

        ModeRunner modeRunner = new ModeRunner(this, progressor, bSetSteps);

        m_curThread = new Thread(modeRunner);

        // Create logging folder
        File logFolder = new File(getLoggingFolder());
        // The logging folder must exist before any step runs. If it is missing and cannot be
        // created, nothing is started.
        if (!logFolder.isDirectory() && !logFolder.mkdirs()) {
            Object[] args = {logFolder.getPath()};
            getMessageHandler().showMessage(MessageFormat.format(UtilResource.getUtilResource()
                    .getMessageResource().getString("DIR_CREATE_ERROR"), args));
            return false;
        }

        // Start the progressor and wait until it is finished
        try {
            // join blocks the caller until every step has run or been cancelled. It also makes the
            // runner's m_bThreadStatus visible here.
            m_curThread.start();
            m_curThread.join();
        } catch (InterruptedException e) {
            return false;
        }
        return modeRunner.m_bThreadStatus;
    }

    /**
     * Suspend current execution of steps
     */
    public void suspendExecution() {
        if (getIsSqlIntReq()) {
            StepSQLInterface sqlInterface = null;
            try {
                sqlInterface = getStepSQLInterface();
            } catch (IOException e) {
            }
            // try to suspend Sql engine; a script writer has none
            if (sqlInterface instanceof SQLEngine) {
                ((SQLEngine) sqlInterface).suspendEngine();
            }
        }

        // mark current thread as suspended
        if (m_curThread != null) {
            // Only the flag is set here. The runner pauses at the start of its next step in
            // checkCurrentThreadSuspended, not in the middle of a step.
            m_bCurrentThreadSuspended = true;
        }
    }

    /**
     * Cancel current execution of steps
     */
    public void cancelExecution() {
        // Resume comes first so a runner waiting to resume and a suspended SQL engine are released
        // before they are interrupted.
        resumeExecution();
        if (getIsSqlIntReq()) {
            StepSQLInterface sqlInterface = null;
            try {
                sqlInterface = getStepSQLInterface();
            } catch (IOException e) {
            }
            // try to interrupt Sql engine; a script writer has none
            if (sqlInterface instanceof SQLEngine) {
                ((SQLEngine) sqlInterface).interruptEngine();
            }
        }

        // interrupt current thread
        if (m_curThread != null) {
            m_curThread.interrupt();
        }
    }

    /**
     * Resume current execution of steps
     */
    public synchronized void resumeExecution() {
        if (getIsSqlIntReq()) {
            StepSQLInterface sqlInterface = null;
            try {
                sqlInterface = getStepSQLInterface();
            } catch (IOException e) {
            }
            // try to resume Sql engine; a script writer has none
            if (sqlInterface instanceof SQLEngine) {
                ((SQLEngine) sqlInterface).resumeEngine();
            }
        }

        // notify current thread
        if (m_curThread != null && m_bCurrentThreadSuspended) {
            // The flag is cleared before notify, under this object's lock, so the waiting loop in
            // checkCurrentThreadSuspended can exit.
            m_bCurrentThreadSuspended = false;
            notify();
        }
    }

    /**
     * helper method to wait for thread resume.
     * 
     * @throws InterruptedException
     */
    public void checkCurrentThreadSuspended() throws InterruptedException {
        if (m_bCurrentThreadSuspended) {
            synchronized (this) {
                // The loop rechecks the flag after every wake-up, so a stray wake-up does not
                // resume the run.
                while (m_bCurrentThreadSuspended) {
                    wait();
                }
            }
        }
    }

    /**
     * helper method to check current thread is interrupted
     * 
     * @throws InterruptedException
     */
    public void checkCurrentThreadStatus() throws InterruptedException {
        checkInterruption();
        checkCurrentThreadSuspended();
    }

    public synchronized void checkInterruption() throws InterruptedException {
        // isInterrupted does not clear the interrupt flag, so later checks see the same interrupt.
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
    }

    // Inner class representing runnable responsible for running steps
    private class ModeRunner implements Runnable {
        private StepProgressor m_progressor;
        private boolean m_bSetSteps;
        boolean m_bThreadStatus;
        private StepContext m_context;
        private int m_mode;

        ModeRunner(StepContext context, StepProgressor progressor,
                boolean bSetSteps) {
            m_context = context;
            m_progressor = progressor;
            m_bSetSteps = bSetSteps;
        }

        public void run() {
            boolean bOK = true;
            Step[] steps = null;

            try {
                // Retrieve steps and create an array of steps
                steps = m_context.getSteps();
                String[] stepNames = new String[steps.length];

                // Get total amount of progress units needed for all steps
                int nTotalProgressUnits = 0;
                // Total progress units are summed and the progressor set up before any step runs,
                // so the total is known from the start.
                Step.setProgressor(m_progressor);
                for (int i = 0; i < steps.length; i++) {
                    nTotalProgressUnits += steps[i].getProgressUnits();
                    stepNames[i] = steps[i].getOperationName();
                }
                m_progressor.setTotal(nTotalProgressUnits);
                if (m_bSetSteps) {
                    m_progressor.setSteps(stepNames);
                }
                // Start the progressor ...
                m_progressor.startProgressor();

                boolean bIsCurrentStepSkipped = false;
                // Run each step
                for (int i = 0; i < steps.length; i++) {
                    // Check if thread is suspended
                    m_context.checkCurrentThreadSuspended();

                    // Update progressor
                    Trace.out("---- Progress Needed:="+ steps[i].doesStepNeedProgress());
                    // Progress advances before a step runs and is told whether the previous step
                    // was skipped. The call after the loop reports the skip state of the last
                    // step.
                    if (steps[i].doesStepNeedProgress()) {
                    	m_progressor.progressToNextStep(bIsCurrentStepSkipped);
                    }

                    // Run current step
                    steps[i].execute(m_context);
                    bIsCurrentStepSkipped = steps[i].isStepSkipped();
                }
                m_progressor.progressToNextStep(bIsCurrentStepSkipped);
            } catch (InterruptedException e) {
                // Interruption means the run was cancelled (CANCELED). Any other exception is
                // shown and counts as FAILED. In both cases the steps are then cancelled.
                bOK = false;
                Trace.out(e);
                m_context.setExitStatus(CANCELED);
            } catch (StepExecutionException e) {
                Trace.out(e);
                m_context.getMessageHandler().showMessage(e.getMessage());
                bOK = false;
                m_context.setExitStatus(FAILED);
            } catch (Exception e) {
                Trace.out(e);
                m_context.getMessageHandler().showMessage(e.getMessage());
                bOK = false;
                m_context.setExitStatus(FAILED);
            }

            if (bOK) {
                // Set the progress done to true
                m_progressor.setProgressDone(true);
                // .. and stop from updating ...
                m_progressor.endProgressor();
            } else {
                cancel(steps);
            }

            m_bThreadStatus = bOK;
        }

        // Does 'best effort' to cancel whatever steps have been executed
        // thus far.
        private void cancel(Step[] steps) {
            if (getIsSqlIntReq()) {
                try {
                    // The SQL interface is reset before the step cancels, so they run on a new
                    // interface rather than the interrupted one.
                    resetStepSQLInterface();
                } catch (IOException e) {
                    // ignore
                }
            }
            // Call cancel on each step
            for (int i = 0; steps != null && i < steps.length; i++) {
                // cancel is called on every step, whether it ran or not, and a failure in one does
                // not stop the others. There are none when getSteps failed.
                try {
                    steps[i].cancel(m_context);
                } catch (StepExecutionException e) {
                    // Ignore
                }
            }

            // Release resources
            if (getIsSqlIntReq()) {
                StepSQLInterface stepSQLInterface = null;
                try {
                    stepSQLInterface = getStepSQLInterface();
                } catch (IOException e) {
                }
                if (stepSQLInterface != null) {
                    try {
                        stepSQLInterface.done();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }

            // Stop the progressor
            m_progressor.endProgressor();
        }
    }

    /**
     * helper method to validate rawdevice size. specified by user
     * @param partition
     * @param requiredPartitionSize
     * @return
     */
    public boolean validateRawDeviceSize(String partition,
            long requiredPartitionSize, short dspUnit) {

        String RawDeviceDSPUnit = "";
        try {

            // get the raw device size
            long partitionSize = OsUtilsBase.getOsUtils()
                    .getRawDeviceSize(m_commonAttr.getOracleHomeObject().getRawUtlCmd(),partition);

            // dspUnit 4 converts bytes to whole megabytes and 2 to whole kilobytes; other values
            // keep bytes with no suffix. The division truncates, so 104,857,600 bytes with dspUnit
            // 4 is 100 and is saved as "100M". requiredPartitionSize must be in the same unit.
            if (dspUnit == DBParameter.MEGABYTE) {
                partitionSize = partitionSize / (1024 * 1024);
                RawDeviceDSPUnit = "M";
            } else if (dspUnit == DBParameter.KBYTE) {
                partitionSize = partitionSize / 1024;
                RawDeviceDSPUnit = "K";
            }

            // The saved size becomes the MAXSIZE that setMaxSize uses.
            if (partitionSize < requiredPartitionSize) {
                Object[] args = { partition,
                        String.valueOf(partitionSize) + RawDeviceDSPUnit,
                        String.valueOf(requiredPartitionSize)
                                + RawDeviceDSPUnit };

                getMessageHandler().showMessage(MessageFormat.format(UtilResource
                        .getUtilResource().getMessageResource().getString(
                                "INVALID_RAWSIZE"), args));
                return false;
            } else {
                // save the partition and its physical size as an RawDevicePhySize
                // attribute
               m_storageAtributes.saveRawDevicePhySize(partition,
                          String.valueOf(partitionSize) + RawDeviceDSPUnit);
                return true;
            }
        } catch (RawDeviceException e) {
            getMessageHandler().showMessage(e.getMessage());
            return false;
        }
    }

    /**
     * helper method to alter MAXSIZE of provided tempfiles and datafiles
     * @param dataFiles
     * @param tempFiles
     * @throws IOException
     * @throws InterruptedException
     * @throws SQLFatalErrorException
     */
    public void setMaxSize(String[] dataFiles, String[] tempFiles ) throws IOException,
            InterruptedException, SQLFatalErrorException {

        String SQLStr = null;
        String sizeStr = null;
        StepSQLInterface sqlInterface = this.getStepSQLInterface();

        if (dataFiles != null) {
            Trace.out("#of datafiles =" + dataFiles.length);
            for (int i = 0; i < dataFiles.length; i++) {
                String fileName = dataFiles[i];
                Trace.out("fileName =" + fileName);
                sizeStr = m_storageAtributes.getRawDevicePhySize(fileName);

                // A file with a saved raw device size may grow up to that size, for example "ALTER
                // DATABASE DATAFILE 'f1' AUTOEXTEND ON MAXSIZE 100M". A file without one gets
                // AUTOEXTEND OFF. A null array is skipped.
                if(sizeStr != null) {
                    SQLStr =  "ALTER DATABASE DATAFILE '"+ 
                        fileName + "' AUTOEXTEND ON MAXSIZE " + sizeStr;
                    Trace.out ("SQLStr=" + SQLStr);
                    sqlInterface.executeSql(SQLStr);

                } else {
                    SQLStr =  "ALTER DATABASE DATAFILE '"+ fileName + "' AUTOEXTEND OFF";
                    Trace.out ("SQLStr=" + SQLStr);
                    sqlInterface.executeSql(SQLStr);
                }
	    }
        }

        if (tempFiles != null) {
            Trace.out("#of tempfiles =" + tempFiles.length);
            for (int i = 0; i < tempFiles.length; i++) {
                String fileName = tempFiles[i];
                Trace.out("fileName =" + fileName);
                sizeStr = m_storageAtributes.getRawDevicePhySize(fileName);

                // Tempfiles follow the same rule as datafiles.
                if(sizeStr != null) {
                    SQLStr =  "ALTER DATABASE TEMPFILE '"+ 
                        fileName + "' AUTOEXTEND ON MAXSIZE " + sizeStr;
                    Trace.out ("SQLStr=" + SQLStr);
                    sqlInterface.executeSql(SQLStr);

                } else {
                    SQLStr =  "ALTER DATABASE TEMPFILE '"+ fileName + "' AUTOEXTEND OFF";
                    Trace.out ("SQLStr=" + SQLStr);
                    sqlInterface.executeSql(SQLStr);
                }
	    }
        }
    }

    public String getServicesSummary(String database) {

        ResourceBundle mResource = UtilResource.getUtilResource().getStringResource();

        String lineBreak ="\n";
        final String colEntry =
            "<TD BGCOLOR=\"#f7f7e7\"><FONT FACE=\"ARIAL\" SIZE=\"2\">" + lineBreak;
        final String colEnd  = "</FONT></TD>" + lineBreak;
        final String colActive = "<TD ALIGN=\"CENTER\" BGCOLOR=\"#f7f7e7\"><FONT FACE=\"ARIAL\" SIZE=\"2\">" + lineBreak;
        final String colHead =
            "<TH BGCOLOR=\"#cccc99\" ><FONT FACE=\"ARIAL\" COLOR=\"#336699\" SIZE=\"2\">";
        final String colHeadEnd = "</FONT></TH>" + lineBreak;
        final String tableStart = "<table BORDER=\"0\" WIDTH=\"100%\" NOSAVE>" + lineBreak;
        final String tableStartLine = "<table BORDER=\"1\" WIDTH=\"100%\" NOSAVE>" + lineBreak;
        final String tableEnd = "</table>" + lineBreak;

        StringBuffer html = new StringBuffer();
        html.append(tableStart);
        html.append("<tr>\n");
        html.append(colHead);
        html.append(mResource.getString("SERVICE_NAME"));
        html.append(colEnd);
        html.append(colHead);
        html.append(mResource.getString("PREFERRED_INSTANCE"));
        html.append(colEnd);
        html.append(colHead);
        html.append(mResource.getString("AVAILABLE_INSTANCE"));
        html.append(colEnd);
        html.append(colHead);
        html.append(mResource.getString("TAF_LABEL"));
        html.append(colEnd);
        html.append("</tr>\n");
        // Outside a cluster getServices is empty, so only the header row is produced.
        HAService[] HAServices = getServices(database);
        for (int j = 0; j < HAServices.length; j++) {
            html.append("<tr>\n");
            String[] prefList = HAServices[j]
                    .getInstances(HAService.PREFERRED);
            String[] availList = HAServices[j]
                    .getInstances(HAService.AVAILABLE);
            html.append(colEntry);
            html.append(HAServices[j].getName());
            html.append(colEnd);
            html.append(colEntry);
            // Instance lists are joined with ", ", for example "i1, i2".
            for (int k = 0; k < prefList.length; k++) {
                if (k != 0)
                    html.append(", ");
                html.append(prefList[k]);
            }
            html.append(colEnd);
            html.append(colEntry);
            for (int k = 0; k < availList.length; k++) {
                if (k != 0)
                    html.append(", ");
                html.append(availList[k]);
            }
            html.append(colEnd);
            int taf = HAServices[j].getTAF();
            html.append(colEntry);
            // TAF codes 10, 20 and 30 map to the NONE, BASIC and PRECONNECT labels; any other code
            // leaves the cell empty.
            if (taf == HAService.TAF_NONE) {
                html.append(mResource.getString("NONE"));
            } else if (taf == HAService.TAF_BASIC) {
                html.append(mResource.getString("BASIC"));
            } else if (taf == HAService.TAF_PRECONNECT) {
                html.append(mResource.getString("PRECONNECT"));
            }
            html.append(colEnd);
            html.append("</tr>");
        }
        html.append(tableEnd);
        return html.toString();
    }

    /**
     * sets the storage type - either FS or OSM or RAW
     */
    public void setStorageType(int storageType) {
        m_storageType = storageType;
    }

    /**
     * returns the storage type - either FS or OSM or RAW
     */
    public int getStorageType() {
        return m_storageType;
    }

    /*
     * Returns an array of instance numbers corresponding to the array of node
     * names passed in the input along with clustdb arrays
     * 
     * @param nodeNames Nodes for which instance numbers need to be found out.
     * Make sure that this array does not contain the local node name
     * 
     */
    public String[] getInstanceNumbers(String[] nodeNames) {
        String[] instanceNum = new String[nodeNames.length];

        /*
         * if clustdb != null then to ensure that instance number for this node
         * matches then check if it already contains an entry for this node in
         * the clust db. if found then use that instance number if not found
         * then, pick up the first available instance number from the table and
         * increment it by one
         */
        String nodeNum = null;
        Hashtable clustDBTable = null;
        try {
            /*
             * Get the save configuration information of the OCR.
             * The <key, value> pair in this table is <Node
             * Name, associated instance Number>
             */
            clustDBTable = getClusterUtils().getClusterNodeMap();
        } catch (ClusterInfoException e) {
            Trace.out(e);
        }

        int firstNodeNum = 0;
        int lastNodeNum = 0;
        if (clustDBTable != null) {
            // get the lowest index from this table
            int[] nodeNums = new int[clustDBTable.size()];

            int i = 0;
            for (Enumeration values = clustDBTable.elements(); values
                    .hasMoreElements();) {
                nodeNum = (String) values.nextElement();
                // The map values are instance numbers held as decimal strings; Integer.parseInt
                // throws NumberFormatException on any other text.
                nodeNums[i++] = Integer.parseInt(nodeNum);
            }

            // After sorting, element 0 is taken as the lowest existing number, and only whether it
            // is 0 matters below.
            Sort.qSort(nodeNums, nodeNums.length, true);
            firstNodeNum = nodeNums[0];
            lastNodeNum = nodeNums[nodeNums.length - 1];
        }

        Trace.out("firstNodeNum=" + firstNodeNum);
        nodeNum = null;

        for (int i = 0; i < nodeNames.length; i++) {
            if (clustDBTable != null) {
                // found a table in the save configuration ,try finding an
                // existing
                // instance number for this node; a node not in it takes the next unused number
                nodeNum = null;
                for (Enumeration e = clustDBTable.keys(); e.hasMoreElements();) {
                    // Node names match table keys ignoring case.
                    String key = (String) e.nextElement();

                    // found an entry in corresponding array
                    if (nodeNames[i].equalsIgnoreCase(key)) {
                        nodeNum = (String) clustDBTable.get(key);
                        break;
                    }
                }

                if (nodeNum == null) {
                    nodeNum = String.valueOf(++lastNodeNum);
                }
                Trace.out("node=" + nodeNames[i] + " nodeNum=" + nodeNum);
                // to ensure that we do not take already used index number use
                // the
                // one additional value
                instanceNum[i] = nodeNum;
                // When the lowest stored number is 0, every number taken from the table is raised
                // by one so that numbering starts at 1. For example, a table {n1=0, n2=1} gives n2
                // the number "2". When the lowest is 1 or more, the stored number is used as it
                // is.
                if (firstNodeNum == 0) {
                    instanceNum[i] = String.valueOf(Integer
                            .parseInt(instanceNum[i]) + 1);
                }
            } else {
                // .save configuration not found
                // No instances exist in this cluster set the instance number
                // for firstinstance as "1"
                instanceNum[i] = String.valueOf(i + 1);
            }

            Trace.out("nodeNames[" + i + "]=" + nodeNames[i]
                    + " instance number=" + instanceNum[i]);
        }

        return instanceNum;
    }

    /*
     * Returns an array of instance numbers corresponding to the array of node
     * names passed in the input along with clustdb arrays and whose values 
     * are contineous
     * 
     * @param nodeNames Nodes for which instance numbers need to be found out.
     * Make sure that this array does not contain the local node name
     * 
     */
    public String[] getDBInstanceNumbers(String[] nodeNames) {
        
        String[] stringValues = getInstanceNumbers(nodeNames);
        int[] instanceNum = new int[stringValues.length];
        for(int i=0; i < stringValues.length; i++)
            instanceNum[i] = Integer.parseInt(stringValues[i]);
        
        int[] sortedNums = OsUtilsBase.getSortedElements(instanceNum);
        for(int i=0; i < sortedNums.length; i++)
          for(int j=0; j < instanceNum.length; j++)
              if(sortedNums[i] == instanceNum[j]) {
                // Each value at position i of the array from OsUtilsBase.getSortedElements
                // replaces the matching entry with i+1, so the numbers become 1..n in that array's
                // order. For example, if {3, 7, 5} yields {3, 5, 7}, the result is {"1", "3",
                // "2"}. The break stops at the first equal entry, so of two equal inputs the
                // second keeps its original string.
                stringValues[j] = String.valueOf(i+1);
                break;
              }
        
        return stringValues;
    }
}
