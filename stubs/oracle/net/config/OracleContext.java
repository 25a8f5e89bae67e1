/* Stand-in for the net-configuration library's OracleContext class: a product context in the directory. */
package oracle.net.config;

/**
 * A product context in the directory.
 */
public class OracleContext
{
	/** Opens the named context of the configuration's directory. */
	public OracleContext(Config cfg, String name)
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether the context exists. */
	public boolean exists()
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the version of the context. */
	public String getVersion()
	{
		throw new UnsupportedOperationException();
	}
}
