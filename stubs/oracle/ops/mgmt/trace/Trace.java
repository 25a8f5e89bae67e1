/* Stand-in for the cluster management library's Trace class: static debug tracing. */
package oracle.ops.mgmt.trace;

/**
 * Static trace output: printed to standard output once tracing is turned on, silent otherwise.
 */
public class Trace
{
	private static boolean m_bEnabled = false;
	private static boolean m_bDebug = false;

	/** Turns tracing on or off. */
	public static void traceEnabled(boolean enabled)
	{
		m_bEnabled = enabled;
	}

	/** Turns debug tracing on. */
	public static void enableDebugTracing()
	{
		m_bDebug = true;
	}

	/** Traces a message. */
	public static void out(String msg)
	{
		if (m_bEnabled || m_bDebug)
		{
			System.out.println(msg);
		}
	}

	/** Traces an object, e.g. an exception. */
	public static void out(Object obj)
	{
		out(String.valueOf(obj));
	}
}
