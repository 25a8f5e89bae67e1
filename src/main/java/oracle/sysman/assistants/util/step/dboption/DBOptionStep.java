package oracle.sysman.assistants.util.step.dboption;

import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.StepID;

/**
 * A step that installs one database option.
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
	 * Returns a query whose single row is the count of the given value in the given column.
	 */
	protected String generateDetectOption(String table, String column, String value)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a query that gives the tablespace of the given schema.
	 */
	protected String constructTablespaceNameSQLQuery(String schema)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a query whose single row is non-zero when the option is installed.
	 */
	public abstract String generateDetectOption();
}
