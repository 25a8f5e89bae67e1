package oracle.sysman.assistants.util.step.dboption;

import java.io.File;

import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;

/**
 * Installs the Java server option by running javavm/install/initjvm.sql as SYSDBA.
 */
public final class JServerOptionStep extends DBOptionStep
{
	private static final String[] SCRIPT = { "javavm", "install", "initjvm.sql" };

	/**
	 * Creates the step.
	 */
	public JServerOptionStep()
	{
		super(StepID.JSERVER, StepID.getString("JSERVER_NAME"), StepID.getString("JSERVER_OPR_NAME"),
				100, new String[0], new String[0]);
	}

	protected void executeImpl(StepContext context) throws StepExecutionException, InterruptedException
	{
		runScript(this, context, SCRIPT);
	}

	/**
	 * Does nothing: what the script created stays in the database.
	 */
	public void undo()
	{
	}

	/**
	 * Tells whether the home has the step's script.
	 */
	public boolean feasible(String oracleHome)
	{
		return new File(oracleHome + CommonAttributes.FILE_SEPARATOR
				+ String.join(CommonAttributes.FILE_SEPARATOR, SCRIPT)).exists();
	}

	/**
	 * Returns the name of the step's log.
	 */
	public String getStepLogFileName()
	{
		return "jserver.log";
	}

	/**
	 * Counts the Java server's rows in the component registry.
	 */
	public String generateDetectOption()
	{
		return generateDetectOption("DBA_REGISTRY", "COMP_ID", "JAVAVM");
	}
}
