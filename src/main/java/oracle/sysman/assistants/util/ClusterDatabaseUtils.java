package oracle.sysman.assistants.util;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterConfig;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ListenerException;
import oracle.ops.mgmt.database.ServiceException;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ha.HAService;

/**
 * Cluster facts about one cluster database: its instances, services, virtual IPs and listeners.
 */
public class ClusterDatabaseUtils
{
	private String m_gdbName;
	private boolean m_bRACHA = false;

	/**
	 * Creates the utilities for the database with the given global name.
	 */
	public ClusterDatabaseUtils(String gdbName)
	{
		m_gdbName = gdbName;
	}

	/**
	 * Tells whether commands run in RAC HA mode.
	 */
	public boolean isRACHA()
	{
		return m_bRACHA;
	}

	/**
	 * Sets whether commands run in RAC HA mode.
	 */
	public void setRACHA(boolean bRACHA)
	{
		m_bRACHA = bRACHA;
	}

	/**
	 * Returns the cluster-wide utilities.
	 */
	public ClusterUtils getClusterUtils()
	{
		return ClusterUtils.getInstance();
	}

	/**
	 * Returns the names of the database's instances, in node order.
	 */
	public String[] getInstances() throws ConfigurationException
	{
		ClusterConfig cfg = getConfig();
		String[] nodes = cfg.getList("cluster.nodes");
		Vector instances = new Vector();
		for (int i = 0; i < nodes.length; i++)
		{
			instances.addAll(Arrays.asList(cfg.getList("db." + m_gdbName + ".instance." + nodes[i])));
		}
		String[] names = new String[instances.size()];
		instances.copyInto(names);
		return names;
	}

	/**
	 * Returns the names of the database's instances on a node.
	 */
	public String[] getInstances(String nodeName) throws ConfigurationException
	{
		ClusterConfig cfg = getConfig();
		String node = cfg.findNode(nodeName);
		if (node == null)
		{
			throw new ConfigurationException(nodeName + " is not a node of the cluster");
		}
		return cfg.getList("db." + m_gdbName + ".instance." + node);
	}

	/**
	 * Returns the name of the node this program runs on, or null when unknown.
	 */
	public static String getLocalNodeName()
	{
		try
		{
			return new ClusterConfig().getLocalNode();
		}
		catch (IOException e)
		{
			Trace.out(e);
			return null;
		}
	}

	/**
	 * Returns the virtual IP registered for the database (its cluster alias), or null.
	 */
	public String getDBCluAlias() throws VirtualIPException
	{
		try
		{
			return new ClusterConfig().get("db." + m_gdbName + ".vip");
		}
		catch (IOException e)
		{
			throw new VirtualIPException(e.getMessage());
		}
	}

	/**
	 * Returns the virtual IP of a node (by node or host name) or database; throws when none is
	 * registered.
	 */
	public String getVipName(String name) throws VirtualIPException
	{
		String vip;
		try
		{
			ClusterConfig cfg = new ClusterConfig();
			vip = cfg.get(getVipKey(cfg, name));
		}
		catch (IOException e)
		{
			throw new VirtualIPException(e.getMessage());
		}
		if (vip == null)
		{
			throw new VirtualIPException("No virtual IP is registered for " + name);
		}
		return vip;
	}

	/**
	 * Registers the virtual IP of a node or database.
	 */
	public void setVipName(String name, String address)
	{
		setVipName(name, address, null);
	}

	/**
	 * Registers the virtual IP and netmask of a node or database; a null address registers
	 * nothing, and a failed write throws IllegalStateException.
	 */
	public void setVipName(String name, String address, String netmask)
	{
		Trace.out("setVipName " + name + "=" + address + " netmask=" + netmask);
		if (address == null)
		{
			return;
		}
		try
		{
			ClusterConfig cfg = new ClusterConfig();
			String key = getVipKey(cfg, name);
			cfg.set(key, address);
			cfg.set(key + ".netmask", netmask);
			cfg.save();
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Cannot register the virtual IP of " + name + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Registers the listeners of a node and their home with the cluster.
	 */
	public void configureListener(String[] listenerNames, String nodeName, String oracleHome)
		throws ListenerException
	{
		try
		{
			ClusterConfig cfg = new ClusterConfig();
			String node = cfg.findNode(nodeName);
			if (node == null)
			{
				throw new ListenerException(nodeName + " is not a node of the cluster");
			}
			for (int i = 0; i < listenerNames.length; i++)
			{
				cfg.set("node." + node + ".listener." + listenerNames[i], oracleHome);
			}
			cfg.save();
		}
		catch (IOException e)
		{
			throw new ListenerException(e.getMessage());
		}
	}

	/**
	 * Returns the services defined for the database.
	 */
	public HAService[] getHAServices() throws ServiceException
	{
		ClusterConfig cfg;
		try
		{
			cfg = getConfig();
		}
		catch (ConfigurationException e)
		{
			throw new ServiceException(e.getMessage());
		}
		String[] names = cfg.getList("db." + m_gdbName + ".services");
		HAService[] services = new HAService[names.length];
		for (int i = 0; i < names.length; i++)
		{
			String key = "db." + m_gdbName + ".service." + names[i] + ".";
			services[i] = new HAService(names[i], m_gdbName, cfg.getList(key + "preferred"));
			services[i].setInstances(HAService.AVAILABLE, cfg.getList(key + "available"));
			services[i].setTAF(getTAFCode(names[i], cfg.get(key + "taf")));
		}
		return services;
	}

	/**
	 * Returns the TAF code of a policy name (NONE when null).
	 */
	private static int getTAFCode(String service, String taf) throws ServiceException
	{
		int[] codes = { HAService.TAF_NONE, HAService.TAF_BASIC, HAService.TAF_PRECONNECT };
		HAService probe = new HAService(service, null, null);
		for (int i = 0; i < codes.length; i++)
		{
			probe.setTAF(codes[i]);
			if (taf == null || taf.equalsIgnoreCase(probe.getTAFString()))
			{
				return codes[i];
			}
		}
		throw new ServiceException("Service " + service + " has an unknown TAF policy: " + taf);
	}

	/**
	 * Reads the cluster settings and checks that they hold this database.
	 */
	private ClusterConfig getConfig() throws ConfigurationException
	{
		ClusterConfig cfg;
		try
		{
			cfg = new ClusterConfig();
		}
		catch (IOException e)
		{
			throw new ConfigurationException(e.getMessage());
		}
		if (!Arrays.asList(cfg.getList("cluster.databases")).contains(m_gdbName))
		{
			throw new ConfigurationException("Database " + m_gdbName + " is not configured in the cluster");
		}
		return cfg;
	}

	/**
	 * Returns the settings key of the virtual IP of a node (by node or host name) or database.
	 */
	private static String getVipKey(ClusterConfig cfg, String name)
	{
		String node = cfg.findNode(name);
		return (node != null) ? "node." + node + ".vip" : "db." + name + ".vip";
	}
}
