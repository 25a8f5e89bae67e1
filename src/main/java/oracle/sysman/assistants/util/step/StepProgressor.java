package oracle.sysman.assistants.util.step;

/**
 * Shows the progress of a run of steps.
 */
public interface StepProgressor
{
	/**
	 * Sets the total number of progress units of the run.
	 */
	public void setTotal(int total);

	/**
	 * Sets the operation names of the steps, in running order.
	 */
	public void setSteps(String[] stepNames);

	/**
	 * Starts showing progress.
	 */
	public void startProgressor();

	/**
	 * Moves on to the next step; tells whether the previous step was skipped.
	 */
	public void progressToNextStep(boolean prevStepSkipped);

	/**
	 * Adds the given number of progress units done by the running step.
	 */
	public void incrementProgress(int units);

	/**
	 * Marks the run as finished or not.
	 */
	public void setProgressDone(boolean done);

	/**
	 * Stops showing progress.
	 */
	public void endProgressor();
}
