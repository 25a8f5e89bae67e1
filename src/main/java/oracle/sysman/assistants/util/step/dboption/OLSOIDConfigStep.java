package oracle.sysman.assistants.util.step.dboption;

import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;

/**
 * Configures label security with the directory after catolsd.sql: runs rdbms/admin/olsoidcfg.sql
 * as SYSDBA.
 */
public final class OLSOIDConfigStep extends BasicStep
{
	/**
	 * Creates the step.
	 */
	public OLSOIDConfigStep()
	{
		super(StepID.OLS_OID_CONFIG, StepID.getString("OLS_OID_CONFIG_NAME"),
				StepID.getString("OLS_OID_CONFIG_OPR_NAME"), 100, new String[0], new String[0]);
	}

	protected void executeImpl(StepContext context) throws StepExecutionException, InterruptedException
	{
		DBOptionStep.runScript(this, context, new String[] { "rdbms", "admin", "olsoidcfg.sql" });
	}

	/**
	 * Does nothing: the configuration stays in the database.
	 */
	public void undo()
	{
	}

	/**
	 * Returns the name of the step's log.
	 */
	public String getStepLogFileName()
	{
		return "olsOID.log";
	}
}
