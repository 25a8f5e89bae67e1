/* Stand-in for the net-configuration library's ServiceAlias class: one net service alias of tnsnames.ora. */
package oracle.net.config;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One net service alias of the file the tnsnames slot names; its text is the connect descriptor.
 */
public class ServiceAlias
{
	/**
	 * Loads the named alias, or starts an empty one for a new name.
	 * @param cfg the configuration
	 * @param name the alias name
	 * @throws ServiceAliasException if the file cannot be read
	 */
	public ServiceAlias(Config cfg, String name) throws ServiceAliasException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Creates and saves an alias with one description.
	 * @param cfg the configuration
	 * @param overwrite whether an existing alias is replaced
	 * @param name the alias name
	 * @param addresses address texts; one element may hold several addresses, one a line
	 * @param options further descriptor text, or null
	 * @param serviceName the SERVICE_NAME, or null
	 * @param sid the SID, or null
	 * @param serverType 2 dedicated, 1 shared
	 * @throws ServiceAliasException if the alias cannot be built or saved
	 */
	public static void createSimpleAlias(Config cfg, boolean overwrite, String name, String[] addresses,
		String options, String serviceName, String sid, int serverType) throws ServiceAliasException
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether an alias exists. */
	public static boolean exists(Config cfg, String name)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Removes an alias; a missing alias is not an error.
	 * @throws ServiceAliasException if the file cannot be written
	 */
	public static void delete(Config cfg, String name) throws ServiceAliasException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the aliases for a service as "alias=descriptor" texts.
	 * @throws ServiceAliasException if the file cannot be read
	 */
	public static String[] enumByServiceName(Config cfg, String serviceName) throws ServiceAliasException
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the endpoints as SchemaObjectConfig objects. */
	public Enumeration enumEndpoints()
	{
		throw new UnsupportedOperationException();
	}

	/** Replaces the endpoints with SchemaObjectConfig objects. */
	public void setEndpoints(Vector endpoints)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Writes the alias.
	 * @param cfg the configuration
	 * @param overwrite whether an existing alias is replaced
	 * @throws ServiceAliasException if the file cannot be written
	 */
	public void save(Config cfg, boolean overwrite) throws ServiceAliasException
	{
		throw new UnsupportedOperationException();
	}
}
