package oracle.sysman.assistants.util.step;

/**
 * Hands out the step for a StepID.
 */
public class StepFactory
{
	/**
	 * Returns the step for the given ID.
	 */
	public static Step getStep(StepID id)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the SQL-running step for the given ID.
	 */
	public static BasicStep getBasicStep(StepID id)
	{
		throw new UnsupportedOperationException();
	}
}
