package oracle.sysman.assistants.util.step;

import java.io.IOException;

import oracle.sysman.assistants.util.sqlEngine.SQLInterface;

/**
 * The SQL back end of the steps: a live engine or a script writer.
 */
public interface StepSQLInterface extends SQLInterface
{
	/**
	 * Starts the SQL of a step whose log has the given file name.
	 */
	public void setSqlStepLogging(String stepLogName) throws IOException;
}
