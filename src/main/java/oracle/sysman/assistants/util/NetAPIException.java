package oracle.sysman.assistants.util;

/**
 * Checked exception for failures of the net-configuration helpers.
 */
public class NetAPIException extends Exception
{
	/**
	 * Creates the exception without a message.
	 */
	public NetAPIException()
	{
		super();
	}

	/**
	 * Creates the exception.
	 * @param message the error text
	 */
	public NetAPIException(String message)
	{
		super(message);
	}
}
