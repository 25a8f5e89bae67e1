/* Stand-in for the net-configuration library's OracleSchema class: the product schema in the directory. */
package oracle.net.config;

/**
 * The product schema installed in the directory.
 */
public class OracleSchema
{
	/** Opens the schema of the configuration's directory. */
	public OracleSchema(Config cfg)
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether the schema exists. */
	public boolean exists()
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the version of a schema component, such as "BASE". */
	public String getVersionFor(String component)
	{
		throw new UnsupportedOperationException();
	}
}
