package oracle.sysman.assistants.util.sqlEngine;

import java.util.Hashtable;

/**
 * Decides what happens to the error lines a SQL back end reports, and is told about the
 * sub-steps a running script reports.
 */
public interface SQLErrorHandler
{
	/**
	 * @return true if the error is ignored, false if it is fatal
	 */
	public boolean handleError(String error);

	/**
	 * @return true if all the errors are ignored, false if they are fatal
	 */
	public boolean handleError(String[] errors);

	/**
	 * @return the errors this handler ignores
	 */
	public Hashtable getIgnorableErrors();

	/**
	 * @return the errors this handler treats as fatal
	 */
	public Hashtable getFatalErrors();

	/**
	 * Called once per sub-step a script reports.
	 *
	 * @param skipped true if the sub-step did not end valid
	 */
	public void handleSubStep(boolean skipped);
}
