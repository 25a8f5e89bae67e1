package oracle.sysman.assistants.util;

/**
 * Reports that the operating system is not supported.
 */
public class UnsupportedOsException extends Exception
{
	/** An exception without message. */
	public UnsupportedOsException()
	{
	}
}
