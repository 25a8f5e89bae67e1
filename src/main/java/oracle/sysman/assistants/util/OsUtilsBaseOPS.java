package oracle.sysman.assistants.util;

/**
 * Base of the cluster operating system services.
 */
public abstract class OsUtilsBaseOPS implements OsUtilsOPS
{
	/** The cluster services of this platform. */
	public static OsUtilsOPS getOsUtilsOPS()
	{
		throw new UnsupportedOperationException();
	}

	/** Name of the privileged operating system user. */
	public static String getPrivilegedUserName()
	{
		throw new UnsupportedOperationException();
	}
}
