package oracle.sysman.assistants.util;

import java.io.IOException;

/**
 * Instance entry manipulator for cluster databases: the instance entries and init files of a node.
 */
public interface InstanceEntryManipulatorOPS extends InstanceEntryManipulator
{
	/** Adds the sid to the oratab of the node named last. */
	boolean addEntry(String sid, String node, String remoteOracleHome) throws InstanceAccessException;

	/** Removes the sid from the oratab of the node named last. */
	boolean removeEntry(String sid, String node, String remoteOracleHome) throws InstanceAccessException;

	/** Places for the sid an init file pointing at the SPFILE, locally or on the node named last. */
	void createSPFile(String spFile, String sid, String remoteOracleHome) throws IOException;

	/** Links the sid's init file on a node to the given init file. */
	void createIFile(String sourceIFileName, String sid, String node) throws IOException;

	/** Deletes the sid's init file on a node. */
	boolean deleteIFile(String sid, String node);

	/** Adds an ASM instance to the oratab of a node. */
	boolean addOSMEntry(String node, String sid, boolean flag, String key, String val) throws InstanceAccessException;

	/** Removes an ASM instance from the oratab of a node. */
	boolean removeOSMEntry(String node, String sid) throws InstanceAccessException;
}
