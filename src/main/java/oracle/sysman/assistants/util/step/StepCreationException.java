package oracle.sysman.assistants.util.step;

/**
 * Thrown when a context cannot build its list of steps.
 */
public class StepCreationException extends Exception
{
	/**
	 * Creates the exception with the given message.
	 */
	public StepCreationException(String message)
	{
		super(message);
	}
}
