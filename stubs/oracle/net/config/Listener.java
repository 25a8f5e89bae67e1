/* Stand-in for the net-configuration library's Listener class: one listener entry of listener.ora. */
package oracle.net.config;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One listener of the file the listener slot names: its endpoints, SID_DESC entries and parameters.
 */
public class Listener
{
	/**
	 * Loads the named listener, or starts an empty one for a new name.
	 * @param cfg the configuration
	 * @param name the listener name
	 * @throws ListenerException if the file cannot be read
	 */
	public Listener(Config cfg, String name) throws ListenerException
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the names of the listeners in the listener file. */
	public static String[] enumListeners(Config cfg)
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the names of the listeners in the listener file that belong to a home. */
	public static String[] enumListeners(Config cfg, String homeName)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Adds a SID_DESC entry to the listener's SID_LIST.
	 * @param sidDesc the "(SID_DESC=...)" text
	 * @param replace whether an equal entry is replaced
	 */
	public void addSidDesc(String sidDesc, boolean replace)
	{
		throw new UnsupportedOperationException();
	}

	/** Removes a SID_DESC entry from the listener's SID_LIST. */
	public void delSidDesc(String sidDesc)
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the SID_DESC entries as "(SID_DESC=...)" texts. */
	public String[] enumSID_DESCs()
	{
		throw new UnsupportedOperationException();
	}

	/** Returns a parameter of the listener file, or null. */
	public String getParameter(String name)
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the number of endpoints. */
	public int numOfEndpoints()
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
	 * Writes the listener into the listener file.
	 * @param cfg the configuration
	 * @param overwrite whether an existing entry is replaced
	 * @throws ListenerException if the file cannot be written
	 */
	public void save(Config cfg, boolean overwrite) throws ListenerException
	{
		throw new UnsupportedOperationException();
	}
}
