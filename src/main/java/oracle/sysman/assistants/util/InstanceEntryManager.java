package oracle.sysman.assistants.util;

/**
 * Gives the instance entry manipulator of this platform.
 */
public class InstanceEntryManager
{
	/** The manipulator for the given Oracle home. */
	public static InstanceEntryManipulator getInstanceEntryManipulator(String oracleHome)
	{
		throw new UnsupportedOperationException();
	}
}
