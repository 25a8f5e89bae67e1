/*
 * Installs the Ultra Search option by running ultrasearch/admin/wk0install.sql as SYSDBA. The
 * script receives the SYS user and its password, the WKSYS password, two tablespaces, an empty
 * quoted argument, PORTAL and the shared-server flag. It takes its tablespace from the ORACLE_TEXT
 * entry rather than its own, which fits getDependents naming JSERVER and ORACLE_TEXT. The step is
 * never feasible on OpenVMS. Detection and getCreatedUsernames both revolve around WKSYS.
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

public final class ISearchOption extends DBOptionStep
{
	/**
	 * Twice the progress unit that the other option steps here pass to DBOptionStep.
	 */
	private static final int PROGRESS_UNIT = 200;

	private static final String[] FATAL_ERRORS = new String[] {};

	/**
	 * The single code listed as ignorable for this step; the fatal list stays empty.
	 */
	private static final String[] IGNORABLE_ERRORS = new String[] { "ORA-01952" };

	private static final String LOG_FILE_NAME = "ultraSearch.log";

	public ISearchOption()
	{
		super(StepID.ISEARCH, StepID.getString("ISEARCH_NAME"), StepID
				.getString("ISEARCH_OPR_NAME"), PROGRESS_UNIT, FATAL_ERRORS,
				IGNORABLE_ERRORS);
	}

	protected void executeImpl(StepContext stepContext)
			throws StepExecutionException, InterruptedException
	{
		try
		{
			// Looked up under StepID.ORACLE_TEXT, not this step's ID. This class defines no
			// createDefaultTablespace, so a missing ORACLE_TEXT entry aborts the step.
			String optionTablespaceName = stepContext.getStorageAtributes()
					.getOptionTablespaceName(StepID.ORACLE_TEXT);

			if (optionTablespaceName == null)
			{
				ResourceBundle msgResource = UtilResource.getUtilResource()
						.getMessageResource();
				String[] arguments = { this.getName() };

				throw (new SQLFatalErrorException(MessageFormat.format(
						msgResource.getString("OPTION_TABLESPACE_NOT_FOUND"),
						arguments)));
			}

			CommonAttributes crAttrHandler = stepContext.getCommonAttributes();
			String oracleHome = crAttrHandler.getOracleHome();

			StepSQLInterface stepSQLInterface = stepContext.getStepSQLInterface();

			stepSQLInterface.setSqlStepLogging(this.getStepLogFileName());

			StepErrorHandler stepSQLErrorHandler = stepContext.getStepErrorHandler();
			stepSQLErrorHandler.setErrorListener(this);
			stepSQLInterface.setSQLErrorHandler(stepSQLErrorHandler);

			stepSQLInterface.connect(CommonAttributes.SYSDBA_USER_NAME,
					crAttrHandler.getPassword(CommonAttributes.SYSDBA_USER_NAME),
					"SYSDBA");
			stepSQLInterface.setEchoOn();
			stepSQLInterface.setSpool(this.getStepLogFile());

			// When no temporary tablespace exists, the option tablespace is passed twice.
			String tempTablespaceName = stepContext.getATempTablespace();
			if (tempTablespaceName == null)
			{
				tempTablespaceName = optionTablespaceName;
			}

			this.progressByPercentage(20);
			// The boolean is concatenated into the command as the text "true" or "false".
			boolean bShared = stepContext.validateShared();

			// The argument order is: script path, SYS, SYS password, WKSYS password, tablespace,
			// temp tablespace, a literal pair of double quotes, PORTAL, and the shared flag. A
			// null password is concatenated as the text null.
			stepSQLInterface.executeScript(oracleHome
					+ CommonAttributes.FILE_SEPARATOR
					+ "ultrasearch"
					+ CommonAttributes.FILE_SEPARATOR
					+ "admin"
					+ CommonAttributes.FILE_SEPARATOR
					+ "wk0install.sql "
					+ "SYS"
					+ " "
					+ crAttrHandler.getPassword("SYS")
					+ " "
					+ crAttrHandler.getPassword("WKSYS")
					+ " "
					+ optionTablespaceName
					+ " " + tempTablespaceName + " " + "\"\"" + " " + "PORTAL"
					+ " " + bShared);
			stepSQLInterface.spoolOff();
		}

		catch (SQLFatalErrorException exp)
		{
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
		if (OsUtilsUnix.isOpenVMS())
		{
			return false;
		}

		String scriptFileName = oracleHome + CommonAttributes.FILE_SEPARATOR
				+ "ultrasearch" + CommonAttributes.FILE_SEPARATOR + "admin"
				+ CommonAttributes.FILE_SEPARATOR + "wk0install.sql";
		File scriptFile = new File(scriptFileName);

		// Otherwise the step is feasible only when wk0install.sql exists under the Oracle home.
		return scriptFile.exists();

	}

	public String getStepLogFileName()
	{
		return LOG_FILE_NAME;
	}

	public String generateDetectOption()
	{
		// Detection looks for a WKSYS row, the same user that getCreatedUsernames reports.
		return "select count(*) from dba_users where username='WKSYS'";
	}

	public StepID[] getDependents()
	{
		return new StepID[] { StepID.JSERVER, StepID.ORACLE_TEXT };
	}

	public String[] getCreatedUsernames()
	{
		return new String[] { "WKSYS" };
	}
}
