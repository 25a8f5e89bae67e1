/*
 * Installs the OLAP option by running olap/admin/olap.sql from the Oracle home as SYSDBA, with the
 * option tablespace and a temporary tablespace as the script's two arguments. The constructor
 * hands the step ID, display names, progress unit and two empty error lists to DBOptionStep.
 * executeImpl resolves both tablespaces from the StepContext, then configures logging, error
 * handling, echo and spooling on the context's StepSQLInterface, connects, and runs the script.
 * feasible checks that the script exists, detection and the tablespace query both key on the
 * OLAPSYS user, and createDefaultTablespace describes a CWMLITE tablespace with one autoextending
 * datafile.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.sysman.assistants.util.OsUtilsUnix;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;
import oracle.sysman.vbo.vbog.VbogTablespaceDatafileAttributes;

public final class CWMLiteDBOptionStep extends DBOptionStep
{
	private static final int PROGRESS_UNIT = 100;

	/**
	 * Both error lists are empty, so this step names no ORA codes as fatal or ignorable.
	 */
	private static final String[] FATAL_ERRORS = new String[] {};

	private static final String[] IGNORABLE_ERRORS = new String[] {};

	/**
	 * Returned by getStepLogFileName and handed to setSqlStepLogging before the script runs.
	 */
	private static final String LOG_FILE_NAME = "cwmlite.log";

	public CWMLiteDBOptionStep()
	{
		super(StepID.CWMLITE, StepID.getString("CWMLITE_NAME"), StepID
				.getString("CWMLITE_OPR_NAME"), PROGRESS_UNIT, FATAL_ERRORS,
				IGNORABLE_ERRORS);
	}

	protected void executeImpl(StepContext stepContext)
			throws StepExecutionException, InterruptedException
	{
		try
		{
			// The tablespace is looked up under this step's own ID. If no entry exists, the step
			// aborts with OPTION_TABLESPACE_NOT_FOUND, formatted with the step name, and the catch
			// below rethrows it as StepExecutionException.
			String optionTablespaceName = stepContext.getStorageAtributes()
					.getOptionTablespaceName(this.getID());

			if (optionTablespaceName == null)
			{
				ResourceBundle msgResource = UtilResource.getUtilResource()
						.getMessageResource();
				String[] arguments = { this.getName() };

				throw (new SQLFatalErrorException(MessageFormat.format(
						msgResource.getString("OPTION_TABLESPACE_NOT_FOUND"),
						arguments)));
			}

			// When no temporary tablespace is available, the option tablespace is used in its
			// place, so the script always gets two non-null arguments.
			String tempTablespaceName = stepContext.getATempTablespace();
			if (tempTablespaceName == null)
			{
				tempTablespaceName = optionTablespaceName;
			}

			CommonAttributes crAttrHandler = stepContext.getCommonAttributes();
			String oracleHome = crAttrHandler.getOracleHome();

			StepSQLInterface stepSQLInterface = stepContext.getStepSQLInterface();
			// The StepSQLInterface comes from the shared context, so this step sets its log file,
			// error handler, echo and spool on every run before connecting.
			stepSQLInterface.setSqlStepLogging(this.getStepLogFileName());

			StepErrorHandler stepSQLErrorHandler = stepContext.getStepErrorHandler();
			// This step is registered as the error listener, so SQL errors raised while its script
			// runs are reported back to it.
			stepSQLErrorHandler.setErrorListener(this);
			stepSQLInterface.setSQLErrorHandler(stepSQLErrorHandler);

			stepSQLInterface.setEchoOn();
			stepSQLInterface.setSpool(this.getStepLogFile());

			stepSQLInterface.connect(CommonAttributes.SYSDBA_USER_NAME,
					crAttrHandler.getPassword(CommonAttributes.SYSDBA_USER_NAME),
					"SYSDBA");
			// This path must match the one feasible checks. With an Oracle home of /oh and a
			// separator of "/", it gives /oh/olap/admin/olap.sql.
			String scriptFileName = oracleHome + CommonAttributes.FILE_SEPARATOR
					+ "olap" + CommonAttributes.FILE_SEPARATOR + "admin"
					+ CommonAttributes.FILE_SEPARATOR + "olap.sql";
			// The arguments are joined with single spaces, for example "/oh/olap/admin/olap.sql
			// CWMLITE TEMP". A name that contains a space would therefore split into two
			// arguments.
			stepSQLInterface.executeScript(scriptFileName + " "
					+ optionTablespaceName + " " + tempTablespaceName);

			stepSQLInterface.spoolOff();

		}

		catch (SQLFatalErrorException exp)
		{
			// SQL-fatal and I/O failures both reach the caller as StepExecutionException with the
			// original message. InterruptedException passes through untouched.
			System.out.println("ERROR :" + exp);
			throw new StepExecutionException(exp.getMessage());
		}
		catch (IOException exp)
		{
			System.out.println("ERROR :" + exp);
			throw new StepExecutionException(exp.getMessage());
		}
	}

	public void undo() throws StepExecutionException
	{
	}

	public boolean feasible(String oracleHome)
	{
        // The OLAP option is never offered on OpenVMS.
        if(OsUtilsUnix.isOpenVMS())
        {
            return false;
        }
		// This is the same path that executeImpl runs. If the two ever differ, a step judged
		// feasible could fail when it runs.
		String scriptFileName = oracleHome + CommonAttributes.FILE_SEPARATOR
				+ "olap" + CommonAttributes.FILE_SEPARATOR + "admin"
				+ CommonAttributes.FILE_SEPARATOR + "olap.sql";
		File scriptFile = new File(scriptFileName);

		return scriptFile.exists();
	}

	public String getStepLogFileName()
	{
		return LOG_FILE_NAME;
	}

	public boolean hasSubSteps()
	{
		return true;
	}

	public String generateDetectOption()
	{
		// Passes table, column and value to the inherited helper, so detection depends on an
		// OLAPSYS entry in DBA_USERS.
		return (this.generateDetectOption("DBA_USERS", "USERNAME", "OLAPSYS"));
	}

	public VbogTablespaceAttributes createDefaultTablespace()
	{
		// Builds a locally managed, online, read-write, permanent tablespace. Apart from its name
		// and datafile name, every setting matches ODMOptionStep.createDefaultTablespace.
		VbogTablespaceAttributes tablespaceAttributes = new VbogTablespaceAttributes();

		tablespaceAttributes.name = "CWMLITE";
		tablespaceAttributes.bOnline = true;
		tablespaceAttributes.bReadOnly = false;
		tablespaceAttributes.bTemp = false;
		tablespaceAttributes.bLocal = true;
		tablespaceAttributes.allocation = 1;
		tablespaceAttributes.uniAllocSize = -1;
		tablespaceAttributes.uniAllocSizeUnit = 2;
		tablespaceAttributes.initSize = 64;
		tablespaceAttributes.initSizeUnit = 2;
		tablespaceAttributes.increment = 64;
		tablespaceAttributes.incrementUnit = 2;
		tablespaceAttributes.incrementPercent = 50;
		tablespaceAttributes.minExtends = 1;
		tablespaceAttributes.maxExtends = 4096;
		tablespaceAttributes.minExtentSize = 64;
		tablespaceAttributes.minExtentSizeUnit = 2;
		tablespaceAttributes.logging = true;
		tablespaceAttributes.recoverable = false;
		tablespaceAttributes.maxFreeSpace = 0;

		VbogTablespaceDatafileAttributes dataFile = new VbogTablespaceDatafileAttributes();

		// The path keeps ORACLE_BASE and DB_NAME as marked variables rather than resolved values.
		// The result is <ORACLE_BASE marker>/oradata/<DB_NAME marker>/cwmlite01.dbf.
		dataFile.name = CommonAttributes.getVariableWithMarkers("ORACLE_BASE")
				+ CommonAttributes.FILE_SEPARATOR + "oradata"
				+ CommonAttributes.FILE_SEPARATOR
				+ CommonAttributes.getVariableWithMarkers("DB_NAME")
				+ CommonAttributes.FILE_SEPARATOR + "cwmlite01.dbf";
		dataFile.bTemp = false;
		dataFile.bOnline = true;
		dataFile.size = 20480;
		dataFile.sizeUnit = 2;
		dataFile.bReuse = true;
		dataFile.bAutoExtend = true;
		dataFile.increment = 640;
		dataFile.incrementUnit = 2;
		dataFile.maxSize = -1;
		dataFile.maxSizeUnit = 2;
		// Copied from the tablespace name set above, so renaming the tablespace keeps this
		// datafile attached to it.
		dataFile.tablespace = tablespaceAttributes.name;

		// The datafile list holds only this one file.
		tablespaceAttributes.datafilesList.addElement(dataFile);
		return tablespaceAttributes;
	}

	public boolean needsTablespace()
	{
		return true;
	}

	public String getTablespaceNameSQLQuery()
	{
		// Keyed on OLAPSYS, the same user that generateDetectOption checks for.
		return constructTablespaceNameSQLQuery("OLAPSYS");
	}
}
