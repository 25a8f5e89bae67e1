/* Stand-in for the net-configuration library's SchemaObjectConfig type: the common type of address and descriptor objects. */
package oracle.net.config;

/**
 * An address, address list, description or description list.
 */
public interface SchemaObjectConfig
{
	/** Kind code of an address. */
	int ADDRESS = 0;

	/** Kind code of an address list. */
	int ADDRESS_LIST = 1;

	/** Kind code of a description. */
	int DESCRIPTION = 2;

	/** Kind code of a description list. */
	int DESCRIPTION_LIST = 3;

	/** Returns the kind code of this object. */
	int isA();
}
