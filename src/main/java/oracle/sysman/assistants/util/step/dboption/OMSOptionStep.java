/*
 * Installs Oracle Label Security into a database by running one of two catalog scripts as SYSDBA,
 * then restarting the instance. executeImpl wires the step's log file and error handler into the
 * shared SQL interface before connecting, so script errors reach this step as its listener. The
 * script is chosen from three context flags: the database's directory registration state, the
 * registration the user selected, and whether OLS directory configuration was requested. After the
 * script it reconnects, starts the instance from a pfile or SPFile depending on the operation, and
 * may hand off to the OLS_OID_CONFIG step. isCustomizable uses the same registration test, so the
 * OLSConfigPanel is offered only when the registration state is changing.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OLSConfigPanel;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * This step executes the Oracle Label Security scripts (catols.sql or catolsd.sql).
 */
public final class OMSOptionStep extends DBOptionStep
{

    private final static int PROGRESS_UNIT = 200;

    private final static String[] FATAL_ERRORS = {};
    private final static String[] IGNORABLE_ERRORS = {};
    private static final String LOG_FILE_NAME = "labelSecurity.log";

    /**
     * Constructor.
     */
    public OMSOptionStep()
    {
        super(StepID.OMS, StepID.getString(
                "OMS_NAME"),
                StepID.getString("OMS_OPR_NAME"),
                PROGRESS_UNIT, FATAL_ERRORS, IGNORABLE_ERRORS);

        setBounceDBAfterInstall(true);
    }

    protected void executeImpl(StepContext context) throws StepExecutionException, InterruptedException
    {

        // Never read or changed after this point.
        int    nStartStep  = 0;
        try
        {
            CommonAttributes commonAttrs = context.getCommonAttributes();
            String oracleHome            = commonAttrs.getOracleHome();

            //connect to the server
            StepSQLInterface sqlIntf = context.getStepSQLInterface();
            // Logging, the error handler and its listener are set before connect so that failures
            // during connect and the script are logged and reported back to this step.
            sqlIntf.setSqlStepLogging(getStepLogFileName());
            StepErrorHandler errHandler = context.getStepErrorHandler();
            errHandler.setErrorListener(this);
            sqlIntf.setSQLErrorHandler(errHandler);
            sqlIntf.connect(CommonAttributes.SYSDBA_USER_NAME, commonAttrs.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");

            sqlIntf.setEchoOn();
            sqlIntf.setSpool(getStepLogFile());

            InitParamAttributes initParamAttrs = context.getInitParamAttributes();
            InitParameterFile   initParamFile  = initParamAttrs.getInitParameterFile();

            boolean dbRegForOID, dbRegForOIDSelected, oidRegOnly;

            dbRegForOID          = context.isDSRegistered() ? true: false;
            dbRegForOIDSelected  = context.isDSRegistrationSelected() ? true: false;
            oidRegOnly           = context.isConfigureOLSOID() ? true: false;

            // catolsd.sql is used when the OID registration state changes and OLS OID configuration is requested
            boolean executeOlsd =  false;

            // True only when OLS directory configuration is requested and the registration state
            // changes. Example: registered=false, selected=true, configureOLSOID=true gives
            // catolsd.sql; registered=true, selected=true gives catols.sql whatever the third flag
            // is.
            if (((dbRegForOID == false)&&(dbRegForOIDSelected== true)&&(oidRegOnly == true)) ||
                    ((dbRegForOID == true)&&(dbRegForOIDSelected == false)&&(oidRegOnly == true)))
                executeOlsd = true;
            else
                executeOlsd = false;

            if (executeOlsd)
                sqlIntf.executeScript(oracleHome + CommonAttributes.FILE_SEPARATOR + "rdbms" + CommonAttributes.FILE_SEPARATOR + "admin" + CommonAttributes.FILE_SEPARATOR + "catolsd.sql ");
            else
                sqlIntf.executeScript(oracleHome + CommonAttributes.FILE_SEPARATOR + "rdbms" + CommonAttributes.FILE_SEPARATOR + "admin" + CommonAttributes.FILE_SEPARATOR + "catols.sql ");

            // Reports the first half of this step's progress once the catalog script has returned.
            progressByPercentage(50);

            boolean registerOLSOID;
            registerOLSOID = executeOlsd;


            // Opens a fresh SYSDBA connection so the instance startup below runs in its own
            // session after the script.
            sqlIntf.connect(CommonAttributes.SYSDBA_USER_NAME, commonAttrs.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");

            // start up the instance
            if(context.getContextOperation() == StepContext.ADD ||  
               context.getContextOperation() == StepContext.SCRIPT    )
            {
                // ADD and SCRIPT always start from the pfile named by the init parameter file
                // object, and never run the OID configuration call below, even when catolsd.sql
                // was run.
                sqlIntf.startup("pfile=\"" + initParamFile.getName() + "\"");
            }
            else
            {
                if(initParamAttrs.useSPFile()){
                    sqlIntf.startup();
                }
                else
                    sqlIntf.startup("pfile=\"" + context.getInitParamAttributes().getInitFile() + "\"");

                // Reached only outside ADD and SCRIPT, and only when catolsd.sql ran, because
                // registerOLSOID is a copy of executeOlsd.
                if(registerOLSOID) 
                    // configure OLS with OID
                    callStep(StepFactory.getBasicStep(StepID.OLS_OID_CONFIG), context, 50);


            }

            // Skipped when an exception is thrown above, so the spool stays open on failure.
            sqlIntf.spoolOff();
        }
        catch (SQLFatalErrorException e)
        {
            Trace.out(e);
            // Only the message is carried into StepExecutionException; the full exception goes to
            // the trace output first.
            throw new StepExecutionException(e.getMessage());
        }
        catch(IOException e)
        {
            Trace.out(e);
            throw new StepExecutionException(e.getMessage());
        }
    }

    public void undo() throws StepExecutionException
    {
    }

    public boolean feasible(String oracleHome)
    {

        // Only catols.sql is checked, so the option counts as available even when catolsd.sql is
        // absent.
        String rdbmsScriptPath =   (
                                        oracleHome
                                        + CommonAttributes.FILE_SEPARATOR
                                        + "rdbms"
                                        + CommonAttributes.FILE_SEPARATOR
                                        + "admin"
                                        + CommonAttributes.FILE_SEPARATOR
                                        + "catols.sql");

        File rdbmsScript = new File(rdbmsScriptPath);

        return rdbmsScript.exists();
    }


    public String getStepLogFileName()
    {
        return LOG_FILE_NAME;
    }



    public boolean isCustomizable(StepContext stepContext)
    {
        // True exactly when the current and selected registration states differ. This is the same
        // test executeImpl uses for catolsd.sql, without the configureOLSOID flag.
        return (
                   !stepContext.isDSRegistered() &&
                   stepContext.isDSRegistrationSelected()
               )  ||
               (
                   stepContext.isDSRegistered() &&
                   !stepContext.isDSRegistrationSelected()
               ) ;
    }

    public LWComponent getCustomContent(StepContext context)
    {
        return new OLSConfigPanel(context);
    }


    public String generateDetectOption()
    {
        // Yields a single count; a nonzero value means the LBACSYS account exists.
        return "select count(*) from dba_users where username='LBACSYS'";
    }

}
