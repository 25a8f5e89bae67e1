package oracle.sysman.assistants.util.sqlEngine;

import java.io.IOException;

/**
 * The SQL commands a back end accepts, whether it runs them at once or writes them to scripts.
 */
public interface SQLInterface
{
	/**
	 * Connects as the user in the given role, for example "SYSDBA".
	 */
	public void connect(String user, String password, String role)
		throws SQLFatalErrorException, InterruptedException;

	/**
	 * Runs a script; the name may be followed by space-separated arguments.
	 */
	public void executeScript(String scriptName)
		throws SQLFatalErrorException, InterruptedException;

	/**
	 * Runs one statement.
	 */
	public void executeSql(String stmt) throws SQLFatalErrorException, InterruptedException;

	/**
	 * Runs a query.
	 *
	 * @return one trimmed line per row, empty if there are no rows
	 */
	public String[] executeQuery(String query)
		throws SQLFatalErrorException, InterruptedException;

	/**
	 * Sends the output to the file, replacing it.
	 */
	public void setSpool(String fileName) throws IOException;

	/**
	 * Stops sending the output to the spool file.
	 */
	public void spoolOff() throws IOException;

	/**
	 * Starts the instance with default options.
	 */
	public void startup() throws SQLFatalErrorException, InterruptedException;

	/**
	 * Starts the instance with the given options, for example pfile="init.ora".
	 */
	public void startup(String options) throws SQLFatalErrorException, InterruptedException;

	/**
	 * Echoes script commands.
	 */
	public void setEchoOn() throws SQLFatalErrorException, InterruptedException;

	/**
	 * Stops echoing script commands.
	 */
	public void setEchoOff() throws SQLFatalErrorException, InterruptedException;

	/**
	 * Sets the handler that decides which errors are ignored.
	 */
	public void setSQLErrorHandler(SQLErrorHandler handler);

	/**
	 * Ends the session.
	 */
	public void done() throws IOException;
}
