package oracle.sysman.assistants.util.step;

/**
 * Thrown when a step fails while it runs or while it is cancelled or undone.
 */
public class StepExecutionException extends Exception
{
	/**
	 * Creates the exception with the given message.
	 */
	public StepExecutionException(String message)
	{
		super(message);
	}
}
