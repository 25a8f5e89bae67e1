package oracle.sysman.assistants.util;

/**
 * Gives the instance entry manipulator of this platform.
 */
public class InstanceEntryManager
{
	/** The manipulator for the given installation home: the oratab on Unix. */
	public static InstanceEntryManipulator getInstanceEntryManipulator(String oracleHome)
	{
		return new Oratab(oracleHome);
	}
}
