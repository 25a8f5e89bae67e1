package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import oracle.ops.mgmt.cluster.ClusterConfig;
import oracle.ops.mgmt.trace.Trace;

/**
 * Operating system services on the nodes of a cluster: the local node works on the local file
 * system, another node through the folder the cluster settings give for it.
 */
public class OsUtilsBaseOPS implements OsUtilsOPS
{
	private static OsUtilsOPS m_osUtilsOPS = new OsUtilsBaseOPS();

	/** The cluster services of this platform. */
	public static OsUtilsOPS getOsUtilsOPS()
	{
		return m_osUtilsOPS;
	}

	/** Name of the privileged operating system user, or null when unknown. */
	public static String getPrivilegedUserName()
	{
		try
		{
			return new ClusterConfig().get("cluster.privilegedUser");
		}
		catch (IOException e)
		{
			Trace.out(e);
			return null;
		}
	}

	/** Copies a local file to a node; false when it could not be copied. */
	public boolean copyFileToNode(String node, String localFile, String remoteFile)
	{
		return copy(new File(localFile), getNodeFile(node, remoteFile));
	}

	/** Copies a file of a node to a local file; false when it could not be fetched. */
	public boolean copyFileFromNode(String node, String remoteFile, String localFile)
	{
		return copy(getNodeFile(node, remoteFile), new File(localFile));
	}

	/** Makes linkName on a node a symbolic link to source, replacing any file there. */
	public void createSymLink(String node, String source, String linkName)
	{
		File link = getNodeFile(node, linkName);
		if (link == null)
		{
			return;
		}
		try
		{
			Files.deleteIfExists(link.toPath());
			Files.createSymbolicLink(link.toPath(), Paths.get(source));
		}
		catch (IOException e)
		{
			Trace.out(e);
		}
	}

	/** Deletes a file on a node; false when nothing was deleted. */
	public boolean deleteFile(String node, String file)
	{
		File f = getNodeFile(node, file);
		return f != null && f.delete();
	}

	/**
	 * Returns the local file standing for a path on a node, or null for an unknown node.
	 */
	private static File getNodeFile(String node, String path)
	{
		try
		{
			return new ClusterConfig().getNodeFile(node, path);
		}
		catch (IOException e)
		{
			Trace.out(e);
			return null;
		}
	}

	/**
	 * Copies src over dest; false when either is null or the copy fails.
	 */
	private static boolean copy(File src, File dest)
	{
		Trace.out("copy " + src + " to " + dest);
		if (src == null || dest == null)
		{
			return false;
		}
		try
		{
			Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException e)
		{
			Trace.out(e);
			return false;
		}
	}
}
