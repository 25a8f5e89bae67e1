/* Stand-in for the NV-pair parser library's NLException: raised when NV-pair text or a parameter file cannot be parsed. */
package oracle.net.nl;

/**
 * Checked exception of this stand-in.
 */
public class NLException extends Exception
{
	/**
	 * Creates the exception.
	 * @param message the error text
	 */
	public NLException(String message)
	{
		super(message);
	}
}
