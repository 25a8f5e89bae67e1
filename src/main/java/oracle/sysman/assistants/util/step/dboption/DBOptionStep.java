package oracle.sysman.assistants.util.step.dboption;

import java.io.IOException;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;

/**
 * A step that installs one database option, with the option's metadata for the assistant: the
 * defaults here fit an option that needs no tablespace, has no dependents and no custom panel.
 */
public abstract class DBOptionStep extends BasicStep
{
	private boolean m_bBounceDBAfterInstall;

	/**
	 * Creates an option step.
	 */
	protected DBOptionStep(StepID id, String name, String operationName, int progressUnits,
			String[] fatalErrors, String[] ignorableErrors)
	{
		super(id, name, operationName, progressUnits, fatalErrors, ignorableErrors);
	}

	/**
	 * Sets whether the database is restarted after the option is installed.
	 */
	protected void setBounceDBAfterInstall(boolean bounce)
	{
		m_bBounceDBAfterInstall = bounce;
	}

	/**
	 * Tells whether the database is restarted after the option is installed.
	 */
	public boolean isBounceDBAfterInstall()
	{
		return m_bBounceDBAfterInstall;
	}

	/**
	 * Returns a query whose single row is the count of rows of the table whose column holds the
	 * value, given as a quoted literal (the engine's line protocol has no bind parameters).
	 */
	protected String generateDetectOption(String table, String column, String value)
	{
		return "select count(*) from " + table + " where " + column + "=" + literal(value);
	}

	/**
	 * Returns a query whose single row is the default tablespace of the schema.
	 */
	protected String constructTablespaceNameSQLQuery(String schema)
	{
		return "select default_tablespace from dba_users where username=" + literal(schema);
	}

	/** The value as an SQL string literal. */
	private static String literal(String value)
	{
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Returns a query whose single row is a count, "0" when the option is not installed.
	 */
	public abstract String generateDetectOption();

	/**
	 * Tells whether the option can be installed from the given home.
	 */
	public boolean feasible(String oracleHome)
	{
		return true;
	}

	/**
	 * Tells whether the option's scripts report sub-steps that move the progress on.
	 */
	public boolean hasSubSteps()
	{
		return false;
	}

	/**
	 * Returns the tablespace the option gets by default, or null.
	 */
	public VbogTablespaceAttributes createDefaultTablespace()
	{
		return null;
	}

	/**
	 * Tells whether the option needs a tablespace of its own.
	 */
	public boolean needsTablespace()
	{
		return false;
	}

	/**
	 * Returns a query giving the tablespace of the installed option, or null.
	 */
	public String getTablespaceNameSQLQuery()
	{
		return null;
	}

	/**
	 * Returns the options this option depends on.
	 */
	public StepID[] getDependents()
	{
		return new StepID[0];
	}

	/**
	 * Returns the users the option creates.
	 */
	public String[] getCreatedUsernames()
	{
		return new String[0];
	}

	/**
	 * Tells whether the option has settings the user can edit in the given context.
	 */
	public boolean isCustomizable(StepContext context)
	{
		return false;
	}

	/**
	 * Returns the panel that edits the option's settings, or null.
	 */
	public LWComponent getCustomContent(StepContext context)
	{
		return null;
	}

	/**
	 * Adds the initialization parameters the option needs to the context.
	 */
	public void createInitParams(boolean allowMTS, StepContext context)
	{
	}

	/**
	 * Runs a script of the home for the step as the option steps do: as SYSDBA, with the step's
	 * error lists, spooled to the step's log. The path parts are joined with the file separator;
	 * the last part may carry the script's arguments.
	 */
	static void runScript(BasicStep step, StepContext context, String[] path)
			throws StepExecutionException, InterruptedException
	{
		try
		{
			CommonAttributes attributes = context.getCommonAttributes();
			StepSQLInterface sql = context.getStepSQLInterface();
			sql.setSqlStepLogging(step.getStepLogFileName());
			StepErrorHandler handler = context.getStepErrorHandler();
			handler.setErrorListener(step);
			sql.setSQLErrorHandler(handler);
			sql.connect(CommonAttributes.SYSDBA_USER_NAME,
					attributes.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
			sql.setEchoOn();
			sql.setSpool(step.getStepLogFile());
			sql.executeScript(attributes.getOracleHome() + CommonAttributes.FILE_SEPARATOR
					+ String.join(CommonAttributes.FILE_SEPARATOR, path));
			sql.spoolOff();
		}
		catch (SQLFatalErrorException e)
		{
			Trace.out(e);
			throw new StepExecutionException(e.getMessage());
		}
		catch (IOException e)
		{
			Trace.out(e);
			throw new StepExecutionException(e.getMessage());
		}
	}
}
