/* Stand-in for the net-configuration library's SchemaObjectConfigFactory class: builds address and descriptor objects. */
package oracle.net.config;

import oracle.net.nl.NVPair;

/**
 * Builds address and descriptor objects.
 */
public class SchemaObjectConfigFactory
{
	/** Returns a new empty object of a kind code (see SchemaObjectConfig). */
	public SchemaObjectConfig create(int kind)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Builds the object an NV pair holds.
	 * @param pair the pair, such as an alias's value
	 * @param name a name for the object, or null
	 * @param parent the enclosing object, or null
	 * @throws SOExceptionConfig if the pair is not an address or descriptor
	 */
	public SchemaObjectConfig create(NVPair pair, String name, SchemaObjectConfig parent) throws SOExceptionConfig
	{
		throw new UnsupportedOperationException();
	}
}
