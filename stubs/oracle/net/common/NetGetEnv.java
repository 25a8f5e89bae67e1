/* Stand-in for the net-configuration library's NetGetEnv class: environment lookup. */
package oracle.net.common;

/**
 * Environment lookup.
 */
public class NetGetEnv
{
	/** Value of the named variable, or null. */
	public static String get(String name)
	{
		return System.getenv(name);
	}
}
