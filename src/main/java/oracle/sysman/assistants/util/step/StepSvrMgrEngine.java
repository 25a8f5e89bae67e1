package oracle.sysman.assistants.util.step;

import java.io.IOException;

import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.sqlEngine.ServerManagerEngine;

/**
 * The live server-manager back end of the steps.
 */
public class StepSvrMgrEngine extends ServerManagerEngine implements StepSQLInterface
{
	/**
	 * Starts the server manager from the given home for the given SID.
	 */
	public StepSvrMgrEngine(OracleHome home, String sid) throws IOException
	{
		super(sid, home);
	}

	/**
	 * Does nothing: the live engine runs each statement at once and writes no step script.
	 */
	public void setSqlStepLogging(String stepLogName) throws IOException
	{
	}
}
