package oracle.sysman.assistants.util.attributes;

/**
 * The names that identify a database and its instance.
 */
public interface DBIdentificationAttributes
{
	/** @return the instance name */
	public String getSid();

	/** @return the database name */
	public String getDBName();

	/** @return the unique database name */
	public String getDBUniqueName();

	/** @return the unique name with the domain */
	public String getGlobalDBUniqueName();

	/** @return the service name */
	public String getDBServiceName();

	/** @return the domain, possibly empty */
	public String getDBDomain();

	/** @return the database name with the domain */
	public String getGlobalDBName();

	/** Sets the instance name. */
	public void setSid(String sid);

	/** Sets the database name and domain from "name.domain". */
	public void setGlobalDBName(String globalDBName);
}
