package oracle.sysman.assistants.util;

/**
 * Thrown when a raw device cannot be used or measured.
 */
public class RawDeviceException extends Exception
{
	/** An exception with the given message. */
	public RawDeviceException(String msg)
	{
		super(msg);
	}
}
