/* Stand-in for the cluster management library's ConfigurationException: a cluster database
   configuration could not be read. */
package oracle.ops.mgmt.database;

/**
 * Thrown when a cluster database configuration cannot be read.
 */
public class ConfigurationException extends Exception
{
	/**
	 * @param message the error text
	 */
	public ConfigurationException(String message)
	{
		super(message);
	}
}
