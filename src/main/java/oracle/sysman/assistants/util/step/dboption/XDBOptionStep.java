/*
 * Installs Oracle XML DB by running catqm.sql as SYSDBA, then catxdbj.sql if JServer is present,
 * then catxdbdbca.sql if the user chose XDB configuration. executeImpl needs an option tablespace
 * name from the storage attributes and falls back to it when no temporary tablespace is given.
 * Whether JServer is present is read from the JSERVER step's completion state outside MODIFY, and
 * in MODIFY from a query on the live database. The class also supplies the default XDB tablespace
 * and datafile description, a tablespace-name query, a configuration panel that is always offered,
 * and shared-server init parameters gated by the XDB enabled flag.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ewt.lwAWT.LWComponent;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.XDBConfigPanel;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;
import oracle.sysman.vbo.vbog.VbogTablespaceDatafileAttributes;

/**
 * This step executes catqm.sql, creating the XDB user.
 */
public final class XDBOptionStep extends DBOptionStep
{

    private final static int PROGRESS_UNIT = 200;

    private final static String[] FATAL_ERRORS = {};
    private final static String[] IGNORABLE_ERRORS = {};
    private static final String LOG_FILE_NAME = "xdb_protocol.log";

    /**
     * Constructor.
     */
    public XDBOptionStep()
    {
        super(StepID.XDB_PROTOCOLS, StepID.getString(
                "XDB_NAME"),
                StepID.getString("XDB_OPR_NAME"),
                PROGRESS_UNIT, FATAL_ERRORS, IGNORABLE_ERRORS);
    }

    protected void executeImpl(StepContext context) throws StepExecutionException, InterruptedException
    {
        try
        {
            String   optionTSName = context.getStorageAtributes().getOptionTablespaceName(getID());
            // Without an option tablespace, the step fails before connecting. The
            // SQLFatalErrorException built here is caught below and rethrown as
            // StepExecutionException carrying the formatted message.
            if (optionTSName == null)
            {
                ResourceBundle rsb = UtilResource.getUtilResource().getMessageResource();
                String msgFmt = rsb.getString("OPTION_TABLESPACE_NOT_FOUND");
                Object[] args = {getName()};
                msgFmt = MessageFormat.format(msgFmt, args);
                throw new SQLFatalErrorException(msgFmt);
            }
            String   aTempTSName  = context.getATempTablespace();
            // Example: with option tablespace XDB and no temporary tablespace, catqm.sql receives
            // XDB for both tablespace arguments.
            if (aTempTSName == null)
                aTempTSName = optionTSName;
            CommonAttributes commonAttrs = context.getCommonAttributes();
            String    oracleHome   = commonAttrs.getOracleHome();

            //connect to the server
            StepSQLInterface    sqlIntf     = context.getStepSQLInterface();
            // Logging, the error handler and its listener are set before connect so that connect
            // and script failures are logged and reported to this step.
            sqlIntf.setSqlStepLogging(getStepLogFileName());
            StepErrorHandler    errHandler  = context.getStepErrorHandler();
            errHandler.setErrorListener(this);
            sqlIntf.setSQLErrorHandler(errHandler);

            sqlIntf.connect(CommonAttributes.SYSDBA_USER_NAME, commonAttrs.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");

            sqlIntf.setEchoOn();
            sqlIntf.setSpool(getStepLogFile());

            progressByPercentage(20);
            // The XDB user's password as set in the attributes, else the built-in default.
            String xdbPasswd = commonAttrs.getPassword(CommonAttributes.XDB_USER_NAME);
            if (xdbPasswd == null)
                xdbPasswd = NEW_USER_PASSWORD;
            // catqm.sql takes three arguments separated by spaces, in this order: password, option
            // tablespace, temporary tablespace.
            sqlIntf.executeScript(oracleHome + CommonAttributes.FILE_SEPARATOR + "rdbms" + CommonAttributes.FILE_SEPARATOR + "admin" + CommonAttributes.FILE_SEPARATOR + "catqm.sql" + " " + xdbPasswd + " " + optionTSName + " " + aTempTSName);

            progressByPercentage(50);
                
            boolean jserverInst = false;

            // Outside MODIFY, JServer presence comes from whether the JSERVER step has
            // completed. In MODIFY the database is queried with the JSERVER step's detect
            // query instead.
            if (context.getContextOperation() != StepContext.MODIFY)
            {
                 // Relies on the step instance held by StepFactory, so the JSERVER step's isDone
                 // reflects work already done in this run.
                 DBOptionStep jvmOption = (DBOptionStep) StepFactory.getStep(StepID.JSERVER);
                 jserverInst = jvmOption.isDone();
            }
            else
            {
                // An empty result or a first value of "0" means no JServer. A fatal SQL error
                // during the query also counts as absent, so the step goes on without catxdbj.sql
                // instead of failing.
                String 	sqlDetectOption = ((DBOptionStep)StepFactory.getStep(StepID.JSERVER)).generateDetectOption();
                try
                {
                    String[] returnValues = sqlIntf.executeQuery(sqlDetectOption);
                    if (returnValues.length <=0 || returnValues[0].equals("0"))
                        jserverInst = false;
                    else
                        jserverInst = true;
                }
                catch (SQLFatalErrorException e)
                {
                    jserverInst = false;
                }
            }

            if (jserverInst)
            {
                // Each follow-up script opens a fresh SYSDBA connection before it runs.
                sqlIntf.connect(CommonAttributes.SYSDBA_USER_NAME, commonAttrs.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
                sqlIntf.executeScript(oracleHome + CommonAttributes.FILE_SEPARATOR + "rdbms" + CommonAttributes.FILE_SEPARATOR + "admin" + CommonAttributes.FILE_SEPARATOR + "catxdbj.sql");
            }

            // now it is the time to run catxdbdbca.sql if user has selected the Advanced Options on XDB screen
            if (commonAttrs.isXDBConfigSelected())
            {
                String xdbAdvancedScript = commonAttrs.getOracleHome() + CommonAttributes.FILE_SEPARATOR +
                                           "rdbms" + CommonAttributes.FILE_SEPARATOR +
                                           "admin" + CommonAttributes.FILE_SEPARATOR +
                                           "catxdbdbca.sql";
                sqlIntf.connect(CommonAttributes.SYSDBA_USER_NAME, commonAttrs.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
                // The ports are passed in the order FTP, then HTTP, and the script's arguments
                // follow that order.
                sqlIntf.executeScript(xdbAdvancedScript + " " + commonAttrs.getXDBFtpPort() +
                                      " " + commonAttrs.getXDBHttpPort());
            }
            
            sqlIntf.spoolOff();
        }
        catch (SQLFatalErrorException e)
        {
            // Failures are printed to standard output, and only the message is kept in the
            // rethrown StepExecutionException.
            System.out.println("ERROR :" + e);
            throw new StepExecutionException(e.getMessage());
        }
        catch(IOException e)
        {
            System.out.println("ERROR :" + e);
            throw new StepExecutionException(e.getMessage());
        }
    }

    public void undo() throws StepExecutionException
    {
    }

    public boolean feasible(String oracleHome)
    {

        String rdbmsScriptPath =   (
                                        oracleHome
                                        + CommonAttributes.FILE_SEPARATOR
                                        + "rdbms"
                                        + CommonAttributes.FILE_SEPARATOR
                                        + "admin"
                                        + CommonAttributes.FILE_SEPARATOR
                                        + "catqm.sql");

        File rdbmsScript = new File(rdbmsScriptPath);

        return rdbmsScript.exists();
    }

    public String getStepLogFileName()
    {
        return LOG_FILE_NAME;
    }

    public String generateDetectOption()
    {
        // Delegates to the base class helper with view DBA_USERS, column USERNAME and value XDB.
        // In MODIFY, executeImpl runs the JSERVER step's query of this kind and reads "0" or no
        // rows as absent.
        return generateDetectOption("DBA_USERS", "USERNAME", "XDB");
    }
    
      /**
       * Builds a description of a locally managed, online, logging tablespace named XDB with one
       * autoextending, reusable datafile. Every size field is paired with a unit field, and the
       * Vbog attribute classes interpret those unit codes.
       */
      public VbogTablespaceAttributes createDefaultTablespace()
    {
        VbogTablespaceAttributes retValue = new VbogTablespaceAttributes();
        retValue.name = "XDB";
        retValue.bOnline = true;
        retValue.bReadOnly = false;
        retValue.bTemp = false;
        retValue.bLocal = true;
        retValue.allocation =  1;
        retValue.uniAllocSize = -1;
        retValue.uniAllocSizeUnit = 2;
        retValue.initSize = 64;      
        retValue.initSizeUnit = 2;      
        retValue.increment = 64; 
        retValue.incrementUnit = 2;  
        retValue.incrementPercent = 50;       
        retValue.minExtends = 1;                
        retValue.maxExtends = 4096;            
        retValue.minExtentSize = 64;
      retValue.minExtentSizeUnit = 2;       
        retValue.logging = true;
        retValue.recoverable = false;      
        retValue.maxFreeSpace = 0;          

        VbogTablespaceDatafileAttributes datafile = new VbogTablespaceDatafileAttributes();
        // The ORACLE_BASE and DB_NAME markers are left in the path, giving
        // ORACLE_BASE/oradata/DB_NAME/xdb01.dbf once they are replaced.
        datafile.name = CommonAttributes.getVariableWithMarkers("ORACLE_BASE")+
						CommonAttributes.FILE_SEPARATOR+
						"oradata"+
						CommonAttributes.FILE_SEPARATOR+
						CommonAttributes.getVariableWithMarkers("DB_NAME")+
						CommonAttributes.FILE_SEPARATOR+
                        "xdb01.dbf";
        datafile.bTemp = false;
        datafile.bOnline = true;
        datafile.size = 20480;
        datafile.sizeUnit = 2;      
        datafile.bReuse = true;    
        datafile.bAutoExtend = true;      
        datafile.increment = 640;   
        datafile.incrementUnit = 2;    
        datafile.maxSize = -1; 
        datafile.maxSizeUnit = 2;       
        // Ties the datafile to the tablespace by name, so renaming retValue.name must happen
        // before this line to stay consistent.
        datafile.tablespace = retValue.name;              

        retValue.datafilesList.addElement(datafile);

        return retValue;
    }

     public boolean needsTablespace()
    {
        // Marks XDB as needing its own tablespace, which matches executeImpl failing when no
        // option tablespace name is found.
        return true;
    }

    public String getTablespaceNameSQLQuery()
    {
        return constructTablespaceNameSQLQuery("XDB");
    }
    public boolean isCustomizable(StepContext stepContext)
    {
        // Always true, unlike the Label Security step, so the XDB panel is offered in every
        // context.
        return true;
    }

    public LWComponent getCustomContent(StepContext context)
    {
        return new XDBConfigPanel(context);
    }

    public void createInitParams(boolean allowMTS, StepContext context)
    {
        InitParamAttributes initParamAttrs = context.getInitParamAttributes();
        boolean XDBEnabled = context.getCommonAttributes().isXDBEnabled();
        // Shared server is set up for XDB only when the caller allows it and XDB is enabled.
        // Example: allowMTS true with XDB disabled passes false.
        initParamAttrs.configureMTSForXDB(allowMTS && XDBEnabled);
    }


    /**
     * Passed as the first argument to catqm.sql when no password is set for the XDB user.
     */
    private final String NEW_USER_PASSWORD = "change_on_install";
}
