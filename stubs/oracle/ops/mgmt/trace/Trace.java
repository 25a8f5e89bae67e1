/* Stand-in for the cluster management library's Trace class: static debug tracing. */
package oracle.ops.mgmt.trace;

/**
 * Static trace output.
 */
public class Trace
{
	/** Turns tracing on or off. */
	public static void traceEnabled(boolean enabled)
	{
		throw new UnsupportedOperationException();
	}

	/** Turns debug tracing on. */
	public static void enableDebugTracing()
	{
		throw new UnsupportedOperationException();
	}

	/** Traces a message. */
	public static void out(String msg)
	{
		throw new UnsupportedOperationException();
	}

	/** Traces an object, e.g. an exception. */
	public static void out(Object obj)
	{
		throw new UnsupportedOperationException();
	}
}
