package oracle.sysman.assistants.util;

/**
 * Thrown when an instance entry (e.g. in the oratab) cannot be read or changed.
 */
public class InstanceAccessException extends Exception
{
	/** An exception with the given message. */
	public InstanceAccessException(String msg)
	{
		super(msg);
	}
}
