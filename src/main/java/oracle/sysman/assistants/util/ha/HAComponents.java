package oracle.sysman.assistants.util.ha;

/**
 * The databases, instances and services an HA configuration works on.
 */
public interface HAComponents
{
	/**
	 * Returns the global names of the databases.
	 */
	String[] getDatabases();

	/**
	 * Returns the instance names of a database.
	 */
	String[] getInstances(String gdbName);

	/**
	 * Returns the services of a database.
	 */
	HAService[] getServices(String gdbName);

	/**
	 * Returns the service names of a database.
	 */
	String[] getServiceNames(String gdbName);
}
