/*
 * Creates the Enterprise Manager repository by running the emreposcre script under
 * sysman/admin/emdrep/sql as SYSDBA. The script receives the Oracle home, the SYSMAN user name and
 * password, a temporary tablespace and ON. Unlike the other option steps here, executeImpl
 * substitutes defaults for missing tablespaces (SYSAUX, SYSTEM) instead of failing. It does fail
 * when no SYSMAN password is configured. Progress is reported at 10 before the script and 50 after
 * it. feasible checks for emreposcre.sql, and both detection and the tablespace query key on the
 * SYSMAN user name.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public final class EMRepositoryOptionStep extends DBOptionStep
{
	private static final int PROGRESS_UNIT = 100;

	private static final String[] FATAL_ERRORS = new String[] {};

	private static final String[] IGNORABLE_ERRORS = new String[] {};

	private static final String LOG_FILE_NAME = "emRepository.log";

	public EMRepositoryOptionStep()
	{
		super(StepID.EM_REPOSITORY, StepID.getString("EM_REPOSITORY_NAME"),
				StepID.getString("EM_REPOSITORY_OPR_NAME"), PROGRESS_UNIT,
				FATAL_ERRORS, IGNORABLE_ERRORS);
	}

	protected void executeImpl(StepContext stepContext)
			throws StepExecutionException, InterruptedException
	{
		try
		{
			String optionTablespaceName = stepContext.getStorageAtributes()
					.getOptionTablespaceName(this.getID());

			if (optionTablespaceName == null)
			{
				optionTablespaceName = "SYSAUX";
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

			// Unlike the sibling steps, echo is switched off, and echo and spool are set only
			// after the connection is made.
			stepSQLInterface.setEchoOff();
			stepSQLInterface.setSpool(this.getStepLogFile());
			// When the context has no temporary tablespace, SYSTEM is passed to the script.
			String tempTablespaceName = stepContext.getATempTablespace();
			if (tempTablespaceName == null)
			{
				tempTablespaceName = "SYSTEM";
			}

			// The password is read before any script runs, so a missing one stops the step before
			// the progress report and the script.
			String smPasswd = crAttrHandler
					.getPassword(CommonAttributes.SYSMAN_USER_NAME);
			// No password is made up for the repository owner: without a configured one the step
			// fails.
			if (smPasswd == null)
			{
				Object[] args = {CommonAttributes.SYSMAN_USER_NAME};
				throw new SQLFatalErrorException(MessageFormat.format(UtilResource.getUtilResource()
						.getMessageResource().getString("PASSWORD_NOT_SET"), args));
			}

			// first run emreposcre.sql
			this.progressByPercentage(10);
			// The script and its arguments form one space-separated string, for example
			// "/oh/sysman/admin/emdrep/sql/emreposcre /oh <sysman user> <password> TEMP ON". The
			// second getOracleHome call returns the same home held in oracleHome.
			stepSQLInterface
					.executeScript(oracleHome
							+ CommonAttributes.FILE_SEPARATOR
							+ "sysman"
							+ CommonAttributes.FILE_SEPARATOR
							+ "admin"
							+ CommonAttributes.FILE_SEPARATOR
							+ "emdrep"
							+ CommonAttributes.FILE_SEPARATOR
							+ "sql"
							+ CommonAttributes.FILE_SEPARATOR
							+ "emreposcre"
							+ " "
							+ crAttrHandler.getOracleHome()
							+ " "
							+ CommonAttributes.SYSMAN_USER_NAME
							+ " "
							+ smPasswd + " " + tempTablespaceName + " ON");

			// Progress is reported at 50 after the script; this method reports no further
			// progress.
			this.progressByPercentage(50);
			stepSQLInterface.spoolOff();
		}

		catch (SQLFatalErrorException exp)
		{
			// Both checked failures are rethrown as StepExecutionException carrying only the
			// message.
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

		String scriptFileName = oracleHome + CommonAttributes.FILE_SEPARATOR
				+ "sysman" + CommonAttributes.FILE_SEPARATOR + "admin"
				+ CommonAttributes.FILE_SEPARATOR + "emdrep"
				+ CommonAttributes.FILE_SEPARATOR + "sql"
				+ CommonAttributes.FILE_SEPARATOR + "emreposcre.sql";

		File scriptFile = new File(scriptFileName);

		// Equivalent to returning scriptFile.exists().
		if (scriptFile.exists())
			return true;
		else
			return false;
	}

	public String getStepLogFileName()
	{
		return LOG_FILE_NAME;
	}

	public String generateDetectOption()
	{
		// Inlines the SYSMAN user name as a quoted literal, so the option counts as present when a
		// DBA_USERS row has that name.
		return "select count(*) from DBA_USERS  where USERNAME = '"
				+ CommonAttributes.SYSMAN_USER_NAME + "'";
	}

	public boolean needsTablespace()
	{
		return true;
	}

	public String getTablespaceNameSQLQuery()
	{
		return constructTablespaceNameSQLQuery(CommonAttributes.SYSMAN_USER_NAME);
	}
}
