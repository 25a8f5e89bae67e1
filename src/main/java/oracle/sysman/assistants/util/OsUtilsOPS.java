package oracle.sysman.assistants.util;

/**
 * Operating system services on the nodes of a cluster.
 */
public interface OsUtilsOPS
{
	/** Copies a local file to a node. */
	boolean copyFileToNode(String node, String localFile, String remoteFile);

	/** Copies a file of a node to a local file. */
	boolean copyFileFromNode(String node, String remoteFile, String localFile);

	/** Makes a link to source on a node. */
	void createSymLink(String node, String source, String linkName);

	/** Deletes a file on a node. */
	boolean deleteFile(String node, String file);
}
