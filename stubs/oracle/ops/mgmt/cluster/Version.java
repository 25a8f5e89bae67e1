/* Stand-in for the cluster management library's Version class: the installed software version. */
package oracle.ops.mgmt.cluster;

/**
 * The version of the installed software.
 */
public class Version
{
	/** The version currently installed. */
	public Version()
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether the version is before 10i. */
	public static boolean isPre10i(Version version)
	{
		throw new UnsupportedOperationException();
	}
}
