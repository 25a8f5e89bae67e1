package oracle.sysman.assistants.util.sqlEngine;

/**
 * Thrown when a SQL command fails and no error handler accepts the error, or when the engine
 * cannot run the command at all.
 */
public class SQLFatalErrorException extends Exception
{
	/**
	 * @param message the error text, for example the error lines joined by new lines
	 */
	public SQLFatalErrorException(String message)
	{
		super(message);
	}
}
