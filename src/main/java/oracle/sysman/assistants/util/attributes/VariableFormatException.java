package oracle.sysman.assistants.util.attributes;

/**
 * Thrown when a text holds a badly formed {NAME} variable reference.
 */
public class VariableFormatException extends Exception
{
	/**
	 * @param message the error text
	 */
	public VariableFormatException(String message)
	{
		super(message);
	}
}
