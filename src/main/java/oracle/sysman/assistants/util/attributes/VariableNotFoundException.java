package oracle.sysman.assistants.util.attributes;

/**
 * Thrown when a text refers to a {NAME} variable that is not defined.
 */
public class VariableNotFoundException extends Exception
{
	/**
	 * @param message the error text
	 */
	public VariableNotFoundException(String message)
	{
		super(message);
	}
}
