/*
 * Extends the inherited network configuration helpers to a list of cluster nodes, editing listener
 * and tnsnames entries either in one shared set of files (m_bShared) or in a separate file on each
 * node. In per-node mode most public methods fetch a node's file to a local copy named after the
 * original path plus "." and the node, point m_netConfig at that copy, run the inherited
 * single-file edit, push the copy back, then restore the original filename and delete the copy.
 * The filename held in m_netConfig is the state these methods share: any helper called in between
 * reads and writes whichever file is current, so every path must set the original name back before
 * it returns. Host names for new addresses come from the node VIP and the database cluster alias
 * when a ClusterDatabaseUtils has been set, and otherwise from the node name or its resolved IP.
 * Most multi-node methods keep one success flag per node and return true as soon as any flag is
 * true.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.net.config.AddressConfig;
import oracle.net.config.AddressListConfig;
import oracle.net.config.Config;
import oracle.net.config.DescriptionConfig;
import oracle.net.config.DescriptionListConfig;
import oracle.net.config.Listener;
import oracle.net.config.SOExceptionConfig;
import oracle.net.config.SchemaObjectConfig;
import oracle.net.config.SchemaObjectConfigFactory;
import oracle.net.config.ServiceAlias;
import oracle.net.config.ServiceAliasException;
import oracle.net.nl.NLException;
import oracle.net.nl.NLParamParser;
import oracle.net.nl.NVPair;
import oracle.ops.mgmt.cluster.ClusterInfo;
import oracle.ops.mgmt.cluster.ClusterInfoException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ListenerException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ha.HAService;

/**
 * Every instance method may swap the listener, tnsnames or directory filenames inside the
 * inherited m_netConfig and swap them back later, so calls on one instance are written to run one
 * after another and must not overlap.
 */
public class NetworkUtilsOPS extends NetworkUtils
{
  /**
   * Keys passed to getFilename and setFilename to pick the tnsnames file (TNSNAMES_FILE) or the
   * listener file (LISTENER_FILE), the two files redirected throughout this class.
   */
  public static final int TNSNAMES_FILE = 0;
  public static final int LISTENER_FILE = 3;

  /**
   * Node names copied from the constructor argument. Per-node loops index this array and size
   * their result arrays by it. Duplicate names are kept, and updateNetServiceEntries counts them.
   */
  private String[]      m_opsNodeList;
  /**
   * Local file operations, used to delete or copy working copies on this machine.
   */
  private OsUtils       m_osUtils;
  /**
   * Remote file operations: copyFileFromNode pulls a node's file to a local path, copyFileToNode
   * pushes it back, and the two-argument deleteFile removes a file on a node. Each returns a
   * success flag.
   */
  private OsUtilsOPS    m_osUtilsOPS;
  /**
   * True when all nodes use the same configuration files. In that case methods edit the current
   * files in place and skip every fetch and push.
   */
  private boolean       m_bShared;
  /**
   * Supplies VIP names, the database cluster alias, instance lists, the local node name and
   * listener registration. It stays null until setClustDbUtils is called. Every use checks for
   * null and then behaves as if no VIP or cluster alias exists.
   */
  private ClusterDatabaseUtils m_clustdbUtils;

  /**
   * Per-node mode by default, so each node's files are fetched and pushed rather than edited in
   * place.
   */
  public NetworkUtilsOPS(String []nodeList, String toh)
    throws NetAPIException
  {
    this(nodeList, toh, false);
  }

  public NetworkUtilsOPS(String []nodeList, String toh, boolean bShared)
    throws NetAPIException
  {
    // The superclass sets up m_netConfig for the given home. All filename swaps below start from
    // the names it holds.
    super(toh);
    m_bShared = bShared;
    // The node names are copied element by element, so later changes to the caller's array do not
    // reach this object. A null nodeList throws NullPointerException here.
    m_opsNodeList   = new String[nodeList.length];
    for (int m = 0; m < nodeList.length; m++)
      m_opsNodeList[m] = nodeList[m];
    m_osUtils       = OsUtilsBase.getOsUtils();
    m_osUtilsOPS    = OsUtilsBaseOPS.getOsUtilsOPS();
    m_clustdbUtils  = null;
  }

  /**
   * Should be called before any method that needs VIPs or the cluster alias. Until then those
   * lookups all yield null and node names are used instead.
   */
  public void setClustDbUtils(ClusterDatabaseUtils clustdbUtils)
  {
    m_clustdbUtils = clustdbUtils;
  } 
 
  public boolean validateListeners()
    throws NetAPIException
  {
    // Checks or creates listeners on every configured node, with no filter on listener names.
    return validateListeners(m_opsNodeList);
  }

  /**
   * validateHAListeners
   *
   * @param listeners String[]
   * @param nodes String[]
   * @throws NetAPIException
   * @return boolean
   */
  public boolean validateHAListeners(String listeners[], String nodes[])
    throws NetAPIException
  {
    // Passes the two arrays through in the same order: the listener filter first, then the nodes.
    return validateListeners(listeners, nodes);
  }//validateHAListeners()

  public boolean validateListeners(String listeners[])
    throws NetAPIException
  {
    // The argument is passed as the node list with no listener filter, so each entry is handled as
    // a node name.
    return validateListeners(null, listeners);
  }

  /**
   * For each node, makes sure the listener file holds listeners whose addresses cover the node
   * VIP, the database cluster alias and the node IP. Matching listeners get the hosts they lack
   * added to them. When no listener matches, LISTENER_<NODE> is created with one endpoint per
   * known host. The method returns true unless creating a listener fails, which throws
   * NetAPIException and stops before the remaining nodes. A null nodes array throws
   * NullPointerException.
   */
  public boolean validateListeners(String listeners[], String nodes[])
    throws NetAPIException
  {
    Vector oldListeners       = new Vector(nodes.length);
    // Slot 0 holds the node VIP, slot 1 the database cluster alias and slot 2 the node IP. Slot 1
    // is set once for all nodes, while slots 0 and 2 are overwritten for each node. Null slots are
    // skipped both when addresses are added and when a new listener is built.
    String listenerHosts[]    = new String[3];

    String dbVIP = null;
    try
    {
      // A failed lookup of the cluster alias is only traced. Slot 1 then stays null and that host
      // is left out for every node.
      dbVIP = ((m_clustdbUtils != null) ? m_clustdbUtils.getDBCluAlias() : null);
    }
    catch (VirtualIPException e)
    {
      dbVIP = null;
      Trace.out(e);
    }

    listenerHosts[1]  = dbVIP;

    String origListenerDotOra = null;
    // Read once before the loop. Each iteration redirects the listener file and later sets it back
    // to this name.
    origListenerDotOra  = getFilename(LISTENER_FILE);

    for (int i = 0; i < nodes.length; i++)
    {
      try
      {
        listenerHosts[0] = (m_clustdbUtils != null) ? m_clustdbUtils.getVipName(nodes[i]) : null;
      }
      catch (VirtualIPException e)
      {
        Trace.out(e);
        listenerHosts[0] = null;
      }

      String nodeIpAddr = null;
      try
      {
        // Resolves the node name to an IP text. If the lookup fails, the raw node name goes into
        // slot 2 instead, so that slot can hold a name rather than an address.
        InetAddress thisNode = InetAddress.getByName(nodes[i]);
        nodeIpAddr = thisNode.getHostAddress();
      }
      catch (UnknownHostException e)
      {
        Trace.out(e);
        nodeIpAddr = nodes[i];
      }
      listenerHosts[2]  = nodeIpAddr;

      String destListenerDotOra = null;
      boolean bExists = false;

      // Shared mode only checks that the shared file exists. Nothing is copied, and m_netConfig
      // keeps pointing at the shared file.
      if (m_bShared)
      {
        if (new File(origListenerDotOra).exists())
          bExists = true;
      }
      else
      {
        // Per-node mode pulls the node's file to <orig>.<node> and records the copy status. The
        // filename is redirected even when the copy failed, so the create branch below then writes
        // to the copy path.
        destListenerDotOra = origListenerDotOra + "." + nodes[i];
        bExists = m_osUtilsOPS.copyFileFromNode(nodes[i], origListenerDotOra, destListenerDotOra);

        Trace.out("Copy " + origListenerDotOra + " to " +
                  destListenerDotOra + " status=" + bExists);

        m_netConfig.setFilename(LISTENER_FILE, destListenerDotOra);
      }

      String []listenerNames;
      // With no file, no names are looked up and a listener is created. With an empty filter,
      // every listener in the current file whose address lies on this node is used. Otherwise only
      // the named listeners that lie on this node are used.
      if (bExists)
      {
        if (listeners == null || listeners.length == 0)
          listenerNames = getListeners(nodes[i], true);
        else
          listenerNames = getListenerNames(listeners, nodes[i]);
      }
      else
        listenerNames = null;

      Trace.out("nodeList[" + i + "]=" + nodes[i] +
                " listenerNames=" + listenerNames);
      if (listenerNames != null && listenerNames.length != 0)
      {
        Trace.out("Before updateListenerAddressList: nodeList[" + i +
                  "]=" + nodes[i]);
        for (int j = 0; j < listenerNames.length; j++)
          Trace.out("listenerNames[" + j + "]=" + listenerNames[j]);

        // Adds to each matched listener any of the three hosts it does not already listen on.
        updateListenerAddressList(listenerNames, listenerHosts);
      }
      else // if listeners is not found create and add it
      {
        String addedListener[] = new String[1];

        // The new listener is named after the upper-cased node: node db1 gives LISTENER_DB1.
        addedListener[0] = "LISTENER_" + nodes[i].toUpperCase();
        try
        {
          // Builds one description holding a TCP address for each non-null host plus an IPC
          // address.
          Vector endp = constructNewHAEndPoints(listenerHosts);
          
          Listener aListener = new Listener(m_netConfig, addedListener[0]);
          aListener.setEndpoints(endp);
          aListener.save(m_netConfig, true);
          Trace.out(addedListener[0] + " is created");

          // Registration with the cluster happens only when cluster utilities are set. It receives
          // the new listener name and the home directory of m_netConfig.
          if (m_clustdbUtils != null)
            m_clustdbUtils.configureListener(addedListener, nodes[i],
                                             m_netConfig.OraHomeDir);
        }
        catch(ListenerException le)
        {
          // Two distinct ListenerException types can end up here. Either way, the per-node copy is
          // deleted (getFilename still returns the copy path at this point) and the original
          // filename is restored before rethrowing, so m_netConfig never stays redirected after a
          // failure.
          Trace.out(le);
          if (!m_bShared)
            m_osUtils.deleteFile(getFilename(LISTENER_FILE));
          m_netConfig.setFilename(LISTENER_FILE, origListenerDotOra);
          throw new NetAPIException(le.getMessage());
        }
        catch(oracle.net.config.ListenerException ccle)
        {
          Trace.out(ccle);
          if (!m_bShared)
            m_osUtils.deleteFile(getFilename(LISTENER_FILE));
          m_netConfig.setFilename(LISTENER_FILE, origListenerDotOra);
          throw new NetAPIException(ccle.getMessage());
        }
      }

      // Pushes the edited copy to the node's original path (the push status is only traced),
      // restores the filename and deletes the local copy. The name comparison keeps the original
      // file from being deleted if both paths were ever the same.
      if (!m_bShared)
      {
        Trace.out("copyFileToNode status =" +
                  m_osUtilsOPS.copyFileToNode(nodes[i], destListenerDotOra,
                                              origListenerDotOra));
        m_netConfig.setFilename(LISTENER_FILE, origListenerDotOra);
        if (!destListenerDotOra.equalsIgnoreCase(origListenerDotOra))
          m_osUtils.deleteFile(destListenerDotOra);
      }
    }
    // Reaching here means every node was handled. Per-node copy and push failures do not change
    // the result.
    return true;
  }

  /**
   * For each listener, collects addresses for the hosts it does not yet listen on and appends them
   * to its endpoints. A host counts as present when the address found for it has a HOST equal to
   * it, ignoring case. A new address copies an existing address of the listener with only HOST
   * replaced. If the listener has no address with a HOST, a default TCP address is built from the
   * literal text instead. Listeners that need no new address are not rewritten. The method returns
   * true or throws NetAPIException with a resource message.
   */
  private boolean updateListenerAddressList(String listeners[],
                                            String listenerHosts[])
    throws NetAPIException
  {
    Vector tmpAddrVector = new Vector(listenerHosts.length);

    for (int i = 0; i < listeners.length; i++)
    {
      // Reused for every listener, so it is cleared before each one to keep one listener's
      // addresses from leaking into the next.
      tmpAddrVector.removeAllElements();
      for (int j = 0; j < listenerHosts.length; j++)
      {
        Trace.out("vipNames[" + j +
                  "] =" + listenerHosts[j]);
        if (listenerHosts[j] == null) continue;

        // Asks the superclass for this listener's address that goes with the host. The HOST check
        // below decides whether the host is already served.
        AddressConfig addrConfig = getOneLocalListenerProtocolAddress(listeners[i],
                                                                      listenerHosts[j]);

        if (addrConfig != null &&
            addrConfig.getProtocolParam("HOST").equalsIgnoreCase(listenerHosts[j]))
        {
          Trace.out("addrConfig exists = " + addrConfig);
          continue;
        }
        else
        {
          if (addrConfig == null)
          {
            // No address was found for this host, so any address the one-argument lookup returns
            // is used as the template for the new one.
            addrConfig = getOneLocalListenerProtocolAddress(listeners[i]);
          }

          String tmpTnsAddr = null;
          String host = null;
          if (addrConfig == null ||
              (host = addrConfig.getProtocolParam("HOST")) == null)
          {
            // Default used when there is nothing to copy from: a TCP address on the host with the
            // fixed port written in the literal.
            tmpTnsAddr =
              "(ADDRESS = (PROTOCOL = TCP)(HOST = " +
            listenerHosts[j] + ")(PORT = 1521))";

            Trace.out("2. new address=" +
                      tmpTnsAddr);
          }
          else
          {
            // replace the HOST value of the existing address
            String strAddr = addrConfig.toString();
            // Replaces only the host text inside the address string. For example,
            // "(ADDRESS=(PROTOCOL=TCP)(HOST=n1)(PORT=1521))" with the new host vip1 becomes
            // "(ADDRESS=(PROTOCOL=TCP)(HOST=vip1)(PORT=1521))". indexOf finds the first occurrence
            // of the old host text.
            int hostIndex = strAddr.indexOf(host);
            StringBuffer addrBuff = new StringBuffer(strAddr.substring(0, hostIndex));
            addrBuff.append(listenerHosts[j]);
            addrBuff.append(strAddr.substring(hostIndex + host.length()));
            tmpTnsAddr = addrBuff.toString();
            Trace.out("1. new address=" + tmpTnsAddr);
          }

          try
          {
            // An address text that cannot be parsed is traced and dropped, so that host is simply
            // not added.
            tmpAddrVector.addElement(new AddressConfig(tmpTnsAddr, null));
          }
          catch (SOExceptionConfig e)
          {
            Trace.out(e);
          }
        }
      }

      if (!tmpAddrVector.isEmpty())
      {
        try
        {
          // The listener is reloaded by name from the current listener file, and its existing
          // endpoints are merged with the new addresses by the inherited updateListenerEndPoints
          // before it is saved.
          Listener tmpListener = new Listener(m_netConfig, listeners[i]);

          Enumeration endP = tmpListener.enumEndpoints();

          Trace.out("enum.hasMoreElements=" + endP.hasMoreElements());

          Vector endPWithNewAddr =  updateListenerEndPoints(endP, tmpAddrVector);
          Trace.out("Listener endpoints=" +
                    endPWithNewAddr.toString()
                    );

          tmpListener.setEndpoints(endPWithNewAddr);
          tmpListener.save(m_netConfig, true);
        }
        catch (oracle.net.config.ListenerException csole)
        {
          // The message is filled with the listener name, the addresses that were being added and
          // the cause.
          String msgArgs[] = { listeners[i], tmpAddrVector.toString(),
                           csole.getMessage() };
          String message = MessageFormat.format ((UtilResource.getUtilResource().getMessageResource()).getString("LISTENER_CONFIG_ERROR"), msgArgs);
          Trace.out(message);
          throw new NetAPIException(message);
        }
      }
    }
    tmpAddrVector.removeAllElements();
    return true;
  }

  public String[] getListeners(String nodeName)
    throws NetAPIException
  {
    return getListeners(nodeName, false);
  }

  /**
   * When bLocal is true or the files are shared, the listener file that is current now is read as
   * it is; callers in per-node mode set bLocal after redirecting to a node copy themselves.
   * Otherwise the node's file is fetched first. Either way, the result is the superclass's
   * listener list narrowed by getListenerNames to listeners whose address lies on nodeName.
   */
  public String[] getListeners(String nodeName, boolean bLocal)
    throws NetAPIException
  {
    if (m_bShared || (bLocal == true))
    {
      return getListenerNames(super.getListeners(), nodeName);
    }
    else
    {
      String originalListenerDotOra = getFilename(LISTENER_FILE);
      String currentListenerDotOra =
        originalListenerDotOra + "." + nodeName;
      // The copy status is only traced. The lookup below reads the copy path whether or not the
      // copy succeeded.
      boolean bExists = m_osUtilsOPS.copyFileFromNode(nodeName, originalListenerDotOra,
                                                      currentListenerDotOra);
      Trace.out("Copied " + nodeName + ":" + originalListenerDotOra +
                " to " + currentListenerDotOra + " status=" + bExists);
      String returnValues[];

      m_netConfig.setFilename(LISTENER_FILE, currentListenerDotOra);
      try
      {
        returnValues = getListenerNames(super.getListeners(), nodeName);
      }
      catch (NetAPIException e)
      {
        Trace.out(e);
        throw e;
      }
      finally
      {
        // The finally block sets the filename back and deletes the copy even when the lookup
        // throws, so the redirect never outlives this call.
        m_netConfig.setFilename(LISTENER_FILE, originalListenerDotOra);
        m_osUtils.deleteFile(currentListenerDotOra);
      }

      return returnValues;
    }
  }

  /**
   * Answers the inherited needLocalListener question for the given listeners against the file of
   * nodeName. In per-node mode that means fetching the node's copy, checking it and then undoing
   * the redirect and deleting the copy. No exception is declared, so a failed fetch is only traced
   * and the check runs on the copy path.
   */
  public boolean needLocalListener(String listeners[], String nodeName, boolean bLocal)
  {
    boolean localListener;
    if (m_bShared || (bLocal == true))
    {
      localListener = super.needLocalListener(listeners);
    }
    else
    {
      String originalListenerDotOra = getFilename(LISTENER_FILE);
      String currentListenerDotOra = originalListenerDotOra + "." + nodeName;

      boolean bExists = false;

      bExists = m_osUtilsOPS.copyFileFromNode(nodeName, originalListenerDotOra, currentListenerDotOra);
      Trace.out("Copied " + nodeName + ":" + originalListenerDotOra + " to " + currentListenerDotOra +
                " status=" + bExists);

      m_netConfig.setFilename(LISTENER_FILE, currentListenerDotOra);
      localListener = super.needLocalListener(listeners);
      m_netConfig.setFilename(LISTENER_FILE, originalListenerDotOra);
      m_osUtils.deleteFile(currentListenerDotOra);
    }
    Trace.out("localListener:" + localListener);
    return localListener;
  }

  /**
   * Lists the listeners that the inherited lookup ties to globalDBName, reading them from
   * nodeName's file in per-node mode. Shared mode ignores nodeName. The finally block restores the
   * filename and deletes the copy even if the lookup throws.
   */
  public String[] getListeners(String globalDBName, String nodeName)
    throws NetAPIException
  {
    if (m_bShared)
      return super.getListeners(globalDBName);
    else
    {
      String originalListener_ora = getFilename(LISTENER_FILE);
      String currentListener_ora = originalListener_ora + "." + nodeName;

      Trace.out("NetworkUtilsOPS:getListeners sid=" + globalDBName +
                " node=" + nodeName);
      try
      {
        String[] returnValues;
        m_osUtilsOPS.copyFileFromNode(nodeName, originalListener_ora,
                                      currentListener_ora);

        m_netConfig.setFilename(LISTENER_FILE, currentListener_ora);

        returnValues = super.getListeners(globalDBName);
        Trace.out("Found listeners.length=" + returnValues.length +
                  " associated with sid=" + globalDBName);
        return returnValues;
      }
      catch (NetAPIException e)
      {
        Trace.out(e);
        throw e;
      }
      finally
      {
        m_netConfig.setFilename(LISTENER_FILE, originalListener_ora);
        m_osUtils.deleteFile(currentListener_ora);
      }

    }
  }

  public boolean addSidToListener(String sid, String globalDBName,
                                  String oracleHome, String ipcKey, String nodeName)
    throws NetAPIException
  {
    // Wraps a single SID so that both overloads share one code path.
    return addSidToListener(new String[] {sid}, globalDBName, oracleHome,
                            ipcKey, nodeName);
  }

  /**
   * Each entry of sids is handed to the inherited addSidToListener as its first argument, together
   * with the database name, home and IPC key. In shared mode the entries are first narrowed to
   * those getListenerNames places on nodeName. If none match, entries ending in "_" plus the node
   * name, exactly or upper-cased, are used instead: for node db1, both LISTENER_db1 and
   * LISTENER_DB1 qualify, but LISTENER_Db1 does not. Shared mode always returns true.
   */
  public boolean addSidToListener(String sids[], String globalDBName,
                                  String oracleHome, String ipcKey, String nodeName)
    throws NetAPIException
  {
    if (m_bShared)
    {
      String lsnrNames[] = getListenerNames(sids, nodeName);

      if (lsnrNames.length > 0)
      {
        for (int i = 0; i < lsnrNames.length; i++)
          super.addSidToListener(lsnrNames[i], globalDBName, oracleHome, ipcKey, true);
      }
      else
      {
        for (int i = 0; i < sids.length; i++)
        {
          if (sids[i].endsWith("_" + nodeName) ||
              sids[i].endsWith("_" + nodeName.toUpperCase()))
            super.addSidToListener(sids[i], globalDBName, oracleHome, ipcKey, true);
        }
      }
      return true;
    }
    else
    {
      String originalListener_ora = getFilename(LISTENER_FILE);
      String currentListener_ora = originalListener_ora + "." + nodeName;

      try
      {
        // Per-node mode returns false without editing anything if the node's listener file cannot
        // be fetched. The early return still passes through the finally block, which deletes the
        // copy path.
        boolean bExists = m_osUtilsOPS.copyFileFromNode(nodeName, originalListener_ora,
                                                        currentListener_ora);
        if (bExists == false)
          return false;
        else
        {
          m_netConfig.setFilename(LISTENER_FILE, currentListener_ora);
          for (int i = 0; i < sids.length; i++)
            super.addSidToListener(sids[i], globalDBName, oracleHome, ipcKey, true);
          // The push result is not checked, so a fetched file that was edited gives true even if
          // pushing it back fails.
          m_osUtilsOPS.copyFileToNode(nodeName, currentListener_ora,
                                      originalListener_ora);
          return true;
        }
      }
      catch (NetAPIException e)
      {
        Trace.out(e);
        throw e;
      }
      finally
      {
        m_netConfig.setFilename(LISTENER_FILE, originalListener_ora);
        m_osUtils.deleteFile(currentListener_ora);
      }
    }
  }

  public boolean deleteSidFromListener(String sid, String globalDBName,
                                       String nodeName)
  {
    return deleteSidFromListener(new String[] {sid}, globalDBName, nodeName);
  }

  /**
   * Removes each entry through the inherited deleteSidFromListener. In per-node mode this works on
   * nodeName's copy, which is then pushed back. The method returns false only when the fetch
   * fails. No finally block is used here, so the cleanup below runs only on the normal path.
   */
  public boolean deleteSidFromListener(String sids[], String globalDBName,
                                       String nodeName)
  {
    if (m_bShared)
    {
      for (int i = 0; i < sids.length; i++)
        super.deleteSidFromListener(sids[i], globalDBName);
      return true;
    }
    else
    {
      String originalListener_ora = getFilename(LISTENER_FILE);
      String currentListener_ora = originalListener_ora + "." + nodeName;

      boolean bExists = m_osUtilsOPS.copyFileFromNode(nodeName, originalListener_ora,
                                                      currentListener_ora);
      if (bExists == false)
        return bExists;
      else
      {
        m_netConfig.setFilename(LISTENER_FILE, currentListener_ora);
        for (int i = 0; i < sids.length; i++)
          super.deleteSidFromListener(sids[i], globalDBName);
        m_osUtilsOPS.copyFileToNode(nodeName, currentListener_ora,
                                    originalListener_ora);
        m_netConfig.setFilename(LISTENER_FILE, originalListener_ora);
        m_osUtils.deleteFile(currentListener_ora);
        return true;
      }
    }
  }

  public boolean createNetServiceEntries(String gdbName, String sidList[],
                                         String listeners[], String addresses[])
      throws NetAPIException
    {
      // Defaults to dedicated-server entries.
      return createNetServiceEntries(gdbName, sidList, listeners, addresses, true);
    }

  public boolean createNetServiceEntries(String gdbName, String sidList[],
                                         String listeners[], String addresses[],
                                         boolean bDedicatedServer)
      throws NetAPIException
    {
      // Defaults to no unique database name, so only the global name gets a database alias.
      return createNetServiceEntries(gdbName, null, sidList, listeners, 
        addresses, bDedicatedServer);
    }

  /**
   * Adds, for each instance, a SID entry, a startup entry and database aliases. Entry i of sidList
   * is paired with node i of m_opsNodeList, so sidList must not be longer than the node list or
   * the flag array overflows. Shared mode writes into the current files. Per-node mode reads each
   * node's listener copy to find addresses but writes all entries into the local tnsnames file,
   * then merges them into the tnsnames files of nodes 1 and up. The method returns true if any
   * node's final flag is true.
   */
  public boolean createNetServiceEntries(String gdbName, String uniqueDBName, String sidList[],
                                         String listeners[], String addresses[],
                                         boolean bDedicatedServer)
      throws NetAPIException
    {
      boolean bReturn[] = new boolean[m_opsNodeList.length];
      if (m_bShared)
      {

        for (int i = 0; i < sidList.length; i++)
        {
          String nodeVip = null;
          try
          {
             // A failed VIP lookup leaves nodeVip null. The instance entries then fall back on
             // whatever addresses the listeners have, and the database alias uses the node name.
             nodeVip = (m_clustdbUtils != null) ? m_clustdbUtils.getVipName(m_opsNodeList[i]) : null;
             Trace.out("node VIP for node: " + m_opsNodeList[i] + " is " +
             nodeVip);
          }
          catch (VirtualIPException e)
          {
             Trace.out(e);
             nodeVip = null;
          }

          try
          {
            // Listeners the caller named that lie on this node. If none do, every listener in the
            // current listener file that lies on this node is used. A null listeners array throws
            // NullPointerException inside getListenerNames.
            String lsnrNames[] = getListenerNames(listeners, m_opsNodeList[i]);
            if (lsnrNames == null || lsnrNames.length == 0)
              lsnrNames = getListeners(m_opsNodeList[i], true);

            Trace.out("lsnrNames=" + lsnrNames);
            for (int j = 0; j < lsnrNames.length; j++)
              Trace.out("lsnrNames["+j+"]=" + lsnrNames[j]);
            // Each add call runs inside the Trace.out argument, so deleting one of these trace
            // lines also deletes the edit. The result of each add is only traced. The database
            // alias gets the node VIP, or the node name when there is none.
            Trace.out("addSIDEntry = " + addSIDEntry(lsnrNames, gdbName, sidList[i], nodeVip, bDedicatedServer));
            Trace.out("addSIDStartupEntry = " + addSIDStartupEntry(lsnrNames, sidList[i], nodeVip, bDedicatedServer));
            Trace.out("addDBNetServiceEntry = " + addDBNetServiceEntry(gdbName, lsnrNames, (nodeVip != null) ? nodeVip : m_opsNodeList[i], bDedicatedServer));
            if (uniqueDBName != null)
              Trace.out("addDBUniqNetServiceEntry = " + addDBNetServiceEntry(uniqueDBName, lsnrNames, (nodeVip != null) ? nodeVip : m_opsNodeList[i], bDedicatedServer));
            // The flag is true whenever no add threw, whatever the individual add results were.
            bReturn[i] = true;
          }
          catch (NetAPIException e)
          {
            Trace.out(e);
            bReturn[i] = false;
          }
        }
      }
      else
      {
        String originalListener_ora = getFilename(LISTENER_FILE);
        String originalTnsFile = getFilename(TNSNAMES_FILE);
        String currentTnsFile[] = new String[m_opsNodeList.length];
        String currentListener_ora[] = new String[m_opsNodeList.length];

        for (int i = 0; i < sidList.length; i++)
        {
          currentListener_ora[i] = originalListener_ora + "." + m_opsNodeList[i];
          // A failed fetch leaves this node's flag false and skips it. Its copy path is still set
          // and is deleted at the end.
          bReturn[i] = m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i], originalListener_ora,
                                                     currentListener_ora[i]);
          if (bReturn[i] == false)
            continue;
          else
          {
            Trace.out("NetworkUtilsOPS: copied " + m_opsNodeList[i] + ":" + originalListener_ora +
                      " to " + currentListener_ora[i]);
            // Only the listener file is redirected, so the entries below go into the local
            // tnsnames file. The redirect stays in place until after both loops, and each
            // iteration replaces it.
            m_netConfig.setFilename(LISTENER_FILE, currentListener_ora[i]);

            String nodeVip = null;
            try
            {
               nodeVip = (m_clustdbUtils != null) ? m_clustdbUtils.getVipName(m_opsNodeList[i]) : null;
               Trace.out("node VIP for node: " + m_opsNodeList[i] + " is " +
               nodeVip);
            }
            catch (VirtualIPException e)
            {
               Trace.out(e);
               nodeVip = null;
            }
            try
            {
              String lsnrNames[] = getListenerNames(listeners, m_opsNodeList[i]);
              if (lsnrNames == null || lsnrNames.length == 0)
                lsnrNames = getListeners(m_opsNodeList[i], true);

              Trace.out("lsnrNames=" + lsnrNames);
              for (int j = 0; j < lsnrNames.length; j++)
                Trace.out("lsnrNames["+j+"]=" + lsnrNames[j]);
              Trace.out("NodeName = " +  m_opsNodeList[i] +
                        " addSIDEntry = " + addSIDEntry(lsnrNames, gdbName, sidList[i], nodeVip, bDedicatedServer));
              Trace.out("NodeName = " +  m_opsNodeList[i] +
                        " addSIDStartupEntry = " + addSIDStartupEntry(lsnrNames, sidList[i], nodeVip, bDedicatedServer));
              Trace.out("NodeName = " +  m_opsNodeList[i] +
                        " addDBNetServiceEntry = " + addDBNetServiceEntry(gdbName, lsnrNames, (nodeVip != null) ? nodeVip : m_opsNodeList[i], bDedicatedServer));
              if (uniqueDBName != null)
                Trace.out("NodeName = " +  m_opsNodeList[i] +
                        " addDBUniqNetServiceEntry = " + addDBNetServiceEntry(uniqueDBName, lsnrNames, (nodeVip != null) ? nodeVip : m_opsNodeList[i], bDedicatedServer));
              bReturn[i] = true;
            }
            catch (NetAPIException e)
            {
              Trace.out(e);
              bReturn[i] = false;
            }
          }
        }
        // Makes sure the local tnsnames file is current before it serves as the source for the
        // merges below.
        m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);

        // Aliases to copy: the global name, and also the unique name when one is given.
        String gdbNames[] = null;
        if (uniqueDBName == null)
          gdbNames = new String[1];
        else
          gdbNames = new String[2];

        gdbNames[0] = gdbName;
        if (uniqueDBName != null)
          gdbNames[1] = uniqueDBName;

        // Starts at index 1, so node 0's tnsnames file is not fetched or pushed here.
        for (int i = 1; i < m_opsNodeList.length; i++)
        {
          currentTnsFile[i] = originalTnsFile + "." + m_opsNodeList[i];
          // When a node has no tnsnames file to fetch, the whole local file is pushed to it, and
          // the push status becomes the node's flag.
          bReturn[i] = m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i], originalTnsFile,
                                                     currentTnsFile[i]);
          if (bReturn[i] == false)
          {
            bReturn[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i],
                                                     originalTnsFile, originalTnsFile);
          }
          else
          {
            Trace.out("NetworkUtilsOPS: copied " + m_opsNodeList[i] + ":" + originalTnsFile +
                      " to " + currentTnsFile[i]);
            // The path built above is the same one copyNetServiceEntries and copyListenerEntries
            // derive from the node name, so bLocalCopy true makes them write into this fetched
            // copy without fetching it again. The flag is overwritten by each step, so only the
            // final push status counts.
            bReturn[i] = copyNetServiceEntries(gdbNames, sidList, m_opsNodeList[i], true);
            Trace.out("copyNetServiceEntries=" + bReturn[i] + " for node=" +
                      m_opsNodeList[i]);

            bReturn[i] = copyListenerEntries(addresses, m_opsNodeList[i], true);
            Trace.out("copyListenerEntries=" + bReturn[i] + " for node=" +
                      m_opsNodeList[i]);

            bReturn[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i],
                                                     currentTnsFile[i],
                                                     originalTnsFile);

            m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);
            m_osUtils.deleteFile(currentTnsFile[i]);
          }
        }
        m_netConfig.setFilename(LISTENER_FILE, originalListener_ora);

        // Deletes every listener copy made by the first loop. The listener filename was already
        // set back just above.
        for (int i = 0; i < m_opsNodeList.length; i++)
        {
          m_osUtils.deleteFile(currentListener_ora[i]);
        }

      }

      // Any single true flag makes the whole call succeed, so failures on other nodes are visible
      // only in the trace.
      for (int i = 0; i < bReturn.length; i++)
        if (bReturn[i])
          return true;
      return false;
    }

  public boolean updateNetServiceEntries(String globalDBName, String dropSid,
                                         String rmanDBName, String listeners[],
                                         String lsnrAliases[],
                                         String nodeName, boolean bAdd,
                                         boolean bDedicatedServer)
      throws NetAPIException
    {
        // Defaults to no unique database name.
        return updateNetServiceEntries(globalDBName, null, dropSid, rmanDBName, 
          listeners, lsnrAliases, nodeName, bAdd, bDedicatedServer);
    }

  /**
   * Adds or removes (bAdd) the instance dropSid running on nodeName. On add, the SID and startup
   * entries are written. The node's listener addresses are added to the shared aliases
   * (rmanDBName, and also the global and unique names when there is no cluster alias) only when
   * this is the node's first instance. On delete, the SID entries are removed, the addresses leave
   * the shared aliases once no instance remains, and local listener aliases of the node are
   * deleted. Per-node mode edits every node's tnsnames copy; nodeName's own slot is handled last.
   * The method returns true if any node succeeded.
   */
  public boolean updateNetServiceEntries(String globalDBName, String uniqueDBName, String dropSid,
                                         String rmanDBName, String listeners[],
                                         String lsnrAliases[],
                                         String nodeName, boolean bAdd,
                                         boolean bDedicatedServer)
      throws NetAPIException
    {
      // Drops the alias equal to rmanDBName (case-sensitive) from the list used for local listener
      // deletion. For example, {L1, R, L2} with rmanDBName R leaves {L1, L2}.
      Vector lsnrVec = new Vector(lsnrAliases.length);
      for (int m = 0; m < lsnrAliases.length; m++)
      {
        Trace.out("updateNetServiceEntries:listenerAliases[" + m +
                  "]=" + lsnrAliases[m]);
        if (!lsnrAliases[m].equals(rmanDBName))
          lsnrVec.addElement(lsnrAliases[m]);
      }

      Trace.out("localLsnrAliasVec=" + lsnrVec.toString());

      String localListeners[] = new String[lsnrVec.size()];
      lsnrVec.copyInto(localListeners);

      String dbVIP = null;
      try
      {
        // When a cluster alias exists, the global and unique aliases point at it and their address
        // lists are left untouched. Only the rmanDBName alias then follows node changes.
        dbVIP = (m_clustdbUtils != null) ? m_clustdbUtils.getDBCluAlias() : null;
      }
      catch(VirtualIPException e)
      {
        Trace.out(e);
        dbVIP = null;
      }

      String nodeVIP = null;
      try
      {
        nodeVIP = (m_clustdbUtils != null) ? m_clustdbUtils.getVipName(nodeName) : null;
      }
      catch(VirtualIPException e)
      {
        Trace.out(e);
      }
      finally
      {
        // The finally block sets the fallback on every path: without cluster utilities or without
        // a VIP, nodeVIP becomes nodeName itself.
        nodeVIP = (nodeVIP == null) ? nodeName : nodeVIP;
      }

      int rmanNode = 0;
      // Finds the last entry equal to nodeName, ignoring case, by scanning from the end. If
      // nodeName is absent, rmanNode stays 0, so node 0 gets the special handling after the loop.
      for (int i = m_opsNodeList.length - 1; i >= 0; i--)
      {
        if (m_opsNodeList[i].equalsIgnoreCase(nodeName))
        {
          rmanNode = i;
          break;
        }
      }

      // When cluster data gives no count, the occurrences of nodeName in the node list are counted
      // instead, rmanNode itself only in add mode. Example: nodes {a, b, a} with nodeName a gives 2
      // in add mode, 1 in delete mode. Add mode updates the shared aliases only when the count is
      // 1; delete mode updates them only when it is 0.
      int instsOnNode = 0;
      try
      {
        instsOnNode = ((m_clustdbUtils != null) ? m_clustdbUtils.getInstances(nodeName).length : 0);
      }
      catch (ConfigurationException e)
      {
      }
      finally
      {
        if (instsOnNode == 0)
        {
          for (int i = 0; i < m_opsNodeList.length; i++)
          {
            if (i == rmanNode && !bAdd) continue;
            if (m_opsNodeList[i].equalsIgnoreCase(nodeName))
              instsOnNode++;
          }
        }
      }

      Trace.out("updateNetServiceEntries: instsOnNode=" + instsOnNode);

      if (m_bShared)
      {
        boolean bResult = false;
        try
        {
          // In shared mode every edit goes into the current files. The listener names come from
          // the caller's list on this node, or from all listeners on the node when none of those
          // match.
          String lsnrNames[] = getListenerNames(listeners, nodeName);
          if (lsnrNames == null || lsnrNames.length == 0)
            lsnrNames = getListeners(nodeName, true);

          Trace.out("lsnrNames=" + lsnrNames);
          for (int j = 0; j < lsnrNames.length; j++)
            Trace.out("lsnrNames["+j+"]=" + lsnrNames[j]);
          if (bAdd)
          {
            // The add calls run inside Trace.out arguments, so the trace lines carry the edits.
            // The SID and startup entries point at the node VIP or at the node name.
            Trace.out("addSIDEntry = " + addSIDEntry(lsnrNames, globalDBName, dropSid, nodeVIP, bDedicatedServer));
            Trace.out("addSIDStartupEntry = " + addSIDStartupEntry(lsnrNames, dropSid, nodeVIP, bDedicatedServer));

            if (instsOnNode == 1)
            {
              if (dbVIP == null)
              {
                 Trace.out("updateListenerAddresses=" +
                 updateAddressList(globalDBName, lsnrNames, nodeVIP, true));
                 if (uniqueDBName != null)
                   Trace.out("updateListenerAddresses=" +
                   updateAddressList(uniqueDBName, lsnrNames, nodeVIP, true));
              }

              Trace.out("updateListenerAddresses=" +
                        updateAddressList(rmanDBName, lsnrNames, nodeVIP, true));
            }
          }
          else
          {
            // On Windows the startup alias is also removed. Its name is the SID plus _STARTUP,
            // upper-cased: orcl1 gives ORCL1_STARTUP.
            deleteTNSEntry(dropSid);
            if (OsUtilsBase.isWindows())
              deleteTNSEntry((dropSid + "_STARTUP").toUpperCase());

            if (instsOnNode == 0)
            {
              if (dbVIP == null)
              {
                 Trace.out("updateAddressList: " +
                 updateAddressList(globalDBName, lsnrNames, nodeVIP, false));
                 if (uniqueDBName != null)
                   Trace.out("updateListenerAddresses=" +
                   updateAddressList(uniqueDBName, lsnrNames, nodeVIP, false));
              }
              Trace.out("updateAddressList: " +
                        updateAddressList(rmanDBName, lsnrNames, nodeVIP, false));
            }
            if (localListeners.length > 0)
              Trace.out("deleteListenerEntries=" +
                        deleteListenerEntries(localListeners, nodeName));

          }
          bResult = true;
        }
        catch (NetAPIException e)
        {
          Trace.out(e);
          bResult = false;
        }
        // Any NetAPIException gives false. The edits made before the exception are not undone.
        return bResult;
      }
      else
      {
        String originalListener_ora = getFilename(LISTENER_FILE);
        String originalTnsFile = getFilename(TNSNAMES_FILE);
        String currentTnsFile[] = new String[m_opsNodeList.length];
        boolean bReturn[] = new boolean[m_opsNodeList.length];

        String currentListener_ora = originalListener_ora + "." + nodeName;
        // Per-node mode needs nodeName's listener file to resolve addresses. If it cannot be
        // fetched, the method returns false before any tnsnames file is touched.
        if (m_osUtilsOPS.copyFileFromNode(nodeName, originalListener_ora,
                                          currentListener_ora) == false)
          return false;
        else
          Trace.out("NetworkUtilsOPS: copied " + nodeName + ":" + originalListener_ora +
                    " to " + currentListener_ora);
        m_netConfig.setFilename(LISTENER_FILE, currentListener_ora);

        // The listener names are taken from nodeName's file once and reused for every node's
        // tnsnames copy, because all nodes need the same addresses of that node.
        String lsnrNames[] = getListenerNames(listeners, nodeName);
        if (lsnrNames == null || lsnrNames.length == 0)
          lsnrNames = getListeners(nodeName, true);

        Trace.out("lsnrNames=" + lsnrNames);
        for (int j = 0; j < lsnrNames.length; j++)
          Trace.out("lsnrNames["+j+"]=" + lsnrNames[j]);

        Trace.out("NetworkUtilsOPS globalDBName=" + globalDBName);

        for (int i = 0; i < (m_opsNodeList.length); i++)
        {
          currentTnsFile[i] = originalTnsFile + "." + m_opsNodeList[i];

          // A node whose tnsnames file cannot be fetched is skipped with a false flag and gets no
          // edit or push.
          bReturn[i] = m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i], originalTnsFile,
                                                     currentTnsFile[i]);

          if (bReturn[i] == false)
            continue;
          else
          {
            Trace.out("NetworkUtilsOPS: copied " + m_opsNodeList[i] + ":" + originalTnsFile +
                      " to " + currentTnsFile[i]);
          }

          // the copy of the given node is handled after this loop
          if (i != rmanNode)
          {
            m_netConfig.setFilename(TNSNAMES_FILE, currentTnsFile[i]);

            try
            {
              Trace.out("lsnrNames.length=" + lsnrNames.length);
              if (bAdd)
              {
                Trace.out("NodeName = " +  m_opsNodeList[i] +
                          " addSIDEntry = " + addSIDEntry(lsnrNames, globalDBName, dropSid, nodeVIP, bDedicatedServer));
                Trace.out("NodeName = " +  m_opsNodeList[i] +
                          " addSIDStartupEntry = " +  addSIDStartupEntry(lsnrNames, dropSid, nodeVIP, bDedicatedServer));

                if (instsOnNode == 1)
                {
                  if (dbVIP == null)
                  {
                    Trace.out("updateListenerAddresses=" +
                    updateAddressList(globalDBName, lsnrNames, nodeVIP, true));
                    if (uniqueDBName != null)
                       Trace.out("updateListenerAddresses=" +
                       updateAddressList(uniqueDBName, lsnrNames, nodeVIP, true));
                  }
                  Trace.out("updateListenerAddresses=" + updateAddressList(rmanDBName, lsnrNames, nodeVIP, true));
                }
                // Switches back to the local file before copyListenerEntries. That method reads
                // alias values from the current file and writes them into the copy path it derives
                // from the node name, which is currentTnsFile[i].
                m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);
                bReturn[i] = copyListenerEntries(lsnrAliases, m_opsNodeList[i], true);
                Trace.out("copyListenerEntries=" + bReturn[i] + " for node=" +
                          m_opsNodeList[i]);
              }
              else
              {
                Trace.out("deleteTNSEntry(" + dropSid + ") = " +
                          deleteTNSEntry(dropSid));
                if (OsUtilsBase.isWindows())
                  deleteTNSEntry((dropSid + "_STARTUP").toUpperCase());

                if (instsOnNode == 0)
                {
                  if (dbVIP == null)
                  {
                    updateAddressList(globalDBName, lsnrNames, nodeVIP, false);
                    if(uniqueDBName != null)
                    Trace.out("updateListenerAddresses=" +
                      updateAddressList(uniqueDBName, lsnrNames, nodeVIP, false));
                  }
                  updateAddressList(rmanDBName, lsnrNames, nodeVIP, false);
                }
                if (localListeners.length > 0)
                  Trace.out("deleteListenerEntries=" +
                            deleteListenerEntries(localListeners, nodeName));

              }
              bReturn[i] = true;
            }
            catch (NetAPIException e)
            {
              Trace.out(e);
              bReturn[i] = false;
            }
            // The copy is pushed only when the edits succeeded. It is deleted locally either way,
            // except for nodeName's slot, which is skipped by the loop and kept for the steps
            // below.
            if (bReturn[i])
              bReturn[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i],
                                                       currentTnsFile[i],
                                                       originalTnsFile);
            m_osUtils.deleteFile(currentTnsFile[i]);
          }
        }

        // Read before the slot is overwritten below, so a failed fetch of nodeName's file still
        // forces false at the end.
        boolean bFetched = bReturn[rmanNode];
        String currSids[] = new String[1];
        currSids[0]     = dropSid;
        if (bAdd)
        {
          // On add, the local tnsnames file is the source that nodeName's copy is filled from.
          m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);

          String gdbNames[] = null;
          if (uniqueDBName == null)
            gdbNames = new String[1];
          else
            gdbNames = new String[2];

          gdbNames[0] = globalDBName;
          if (uniqueDBName != null)
            gdbNames[1] = uniqueDBName;

          // Copies the database aliases and the dropSid alias from the local file into nodeName's
          // fetched copy. The flag is overwritten by copyListenerEntries right after, so only the
          // second result counts.
          bReturn[rmanNode] = copyNetServiceEntries(gdbNames, currSids, nodeName, true);

          Trace.out("copyNetServiceEntries=" + bReturn[rmanNode]);
          bReturn[rmanNode] = copyListenerEntries(lsnrAliases, nodeName, true);
          Trace.out("copyListenerEntries=" + bReturn[rmanNode] + " for node=" +
                    m_opsNodeList[rmanNode]);
        }
        else
        {
          // On delete, nodeName's copy is edited directly. The path is set even when the fetch
          // failed, although that case ends with false below.
          m_netConfig.setFilename(TNSNAMES_FILE, currentTnsFile[rmanNode]);

          // Other instances still run on the node, so only this instance's entries and the node's
          // local listener aliases go. With no instance left, the inherited delete removes the
          // database entries, the SID entries and the listener aliases, and the unique alias is
          // removed separately.
          if (instsOnNode > 0)
          {
            deleteTNSEntry(dropSid);
            if (OsUtilsBase.isWindows())
              deleteTNSEntry((dropSid + "_STARTUP").toUpperCase());

            if (localListeners.length > 0)
              Trace.out("deleteListenerEntries=" +
                        deleteListenerEntries(localListeners, nodeName));
            bReturn[rmanNode] = true;
          }
          else
          {
            bReturn[rmanNode] = super.deleteNetServiceEntries(globalDBName, currSids, lsnrAliases);
            Trace.out("NodeName = " +  nodeName +
                      " deleteNetServiceEntries = " + bReturn[rmanNode]);
            if (uniqueDBName != null)
            {
              bReturn[rmanNode] = deleteTNSEntry(uniqueDBName);
              Trace.out("NodeName = " +  nodeName +
                      " deleteDBUniqNetServiceEntry = " + bReturn[rmanNode]);
            }
          }
        }

        // A failed fetch always ends this slot as false. On add, the copy is pushed, and the local
        // sqlnet file is pushed to the same path on the node when it exists. On delete, the copy
        // is pushed if it still exists; if the edits left no file, the node's tnsnames file is
        // deleted to match.
        if (!bFetched)
          bReturn[rmanNode] = false;
        else if (bAdd)
        {
          bReturn[rmanNode] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[rmanNode],
                                                          currentTnsFile[rmanNode],
                                                          originalTnsFile);
          Trace.out("copy tnsnames file status = " + bReturn[rmanNode]);
          String sqlnetDotOraFile = m_netConfig.getFilename(Config.SQLNET_FILE);
          if (new File(sqlnetDotOraFile).exists())
          {
            bReturn[rmanNode] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[rmanNode],
                                                          sqlnetDotOraFile,
                                                          sqlnetDotOraFile);
            Trace.out("copy sqlnet file status = " + bReturn[rmanNode]);
          }
        }
        else
        {
          boolean bExists = new File(currentTnsFile[rmanNode]).exists();
          Trace.out("bExists = " + bExists);

          if (bExists)
          {
            bReturn[rmanNode] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[rmanNode],
                                                           currentTnsFile[rmanNode],
                                                           originalTnsFile);
          }
          else
          {
             bReturn[rmanNode] = m_osUtilsOPS.deleteFile(m_opsNodeList[rmanNode],
                                                        originalTnsFile);
          }
        }

        // Restores both filenames and deletes the two local copies kept for nodeName.
        m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);
        m_netConfig.setFilename(LISTENER_FILE, originalListener_ora);
        m_osUtils.deleteFile(currentTnsFile[rmanNode]);
        m_osUtils.deleteFile(currentListener_ora);

        for (int i = 0; i < bReturn.length; i++)
          if (bReturn[i])
            return true;
        return false;
      }
    }

  /**
   * Copies the aliases belonging to the given service names from the local tnsnames file into
   * nodeName's copy, the original path plus "." plus the node name. With bLocalCopy false it
   * fetches that copy first and pushes it back afterwards. If the fetch fails, the whole local
   * file is pushed instead and the push status is returned. Shared mode returns true at once.
   * Otherwise the result is true even when single entries fail to parse or save, since those
   * failures are only traced.
   */
  public boolean copyNetServiceEntries(String globalDBName[], String sidList[],
                                       String nodeName, boolean bLocalCopy)
      throws NetAPIException
    {
      if (m_bShared)
        return true;

      boolean bSuccess = true;

      String originalTnsFile = getFilename(TNSNAMES_FILE);
      String currentTnsFile =
        originalTnsFile + "." + nodeName;

      if (bLocalCopy == false)
      {
        bSuccess =
          m_osUtilsOPS.copyFileFromNode(nodeName, originalTnsFile,
                                        currentTnsFile);
        if (bSuccess == false)
        {
          return m_osUtilsOPS.copyFileToNode(nodeName, originalTnsFile,
                                             originalTnsFile);
        }
        else
          Trace.out("NetworkUtilsOPS: copied " + nodeName + ":" + originalTnsFile +
                    " to " + currentTnsFile);
      }

      Trace.out("1. copyNetServiceEntries originalTnsFileName=" +
                originalTnsFile);

      // The source aliases are always read from the local file, whatever filename a caller left
      // current.
      m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);

      Trace.out("2.copyNetServiceEntries originalTnsFileName=" +
                getFilename(TNSNAMES_FILE));

      // collect "alias=value" entries from the original file
      Vector serviceVec = new Vector();
      for (int i = 0; i < globalDBName.length; i++)
      {
        Trace.out("copyNetServiceEntries: seviceNames[" + i +
                  "]=" + globalDBName[i]);
        String svcAliasList[] = null;
        try
        {
          // Entries are used further down only in the form alias=value, and entries without "="
          // are skipped. The fallback below builds that form itself when the lookup throws.
          svcAliasList = ServiceAlias.enumByServiceName(m_netConfig, globalDBName[i]);
        }
        catch (ServiceAliasException ce)
        {
          Trace.out(ce);

          Trace.out("3.copyNetServiceEntries currentTnsFileName=" +
                    getFilename(TNSNAMES_FILE));

          // Fallback list: the global name, then each SID, each passed through
          // appendDefaultDomain. For example, name X with sids {X1, X2} gives three entries, each
          // then rewritten as its name, "=" and the alias text read from the file.
          svcAliasList = new String[1 + sidList.length];
          svcAliasList[0] = appendDefaultDomain(globalDBName[i]);

          for (int k = 1; k <= sidList.length; k++)
            svcAliasList[k] = appendDefaultDomain(sidList[k-1]);

          try
          {
            for (int ii = 0; ii < svcAliasList.length; ii++)
            {
               Trace.out("svcAliasList["+ii+"]=" + svcAliasList[ii]);
               ServiceAlias svcAlias = new ServiceAlias(m_netConfig, svcAliasList[ii]);
               // If any alias cannot be loaded, the loop stops. The entries after it keep their
               // bare names and are skipped by the writer below.
               svcAliasList[ii] = svcAliasList[ii] + "=" +
                                  svcAlias.toString();
               Trace.out("svcAliasList["+ii+"]=" + svcAliasList[ii]);
            }
          }
          catch(ServiceAliasException ne)
          {
            Trace.out("Exception in catch block");
            Trace.out(ne);
          }
        }

        for (int i1 = 0; i1 < svcAliasList.length; i1++)
        {
          // Removes exact duplicates, so a service listed under two names or twice is written
          // once.
          if (!serviceVec.contains(svcAliasList[i1]))
            serviceVec.addElement(svcAliasList[i1]);
        }
      }

      String svcAliasList[] = new String[serviceVec.size()];
      serviceVec.copyInto(svcAliasList);

      Trace.out("svcAliasList.length=" + svcAliasList.length);
      for (int k = 0; k < svcAliasList.length; k++)
        Trace.out("svcAliasList["+k+"]=" + svcAliasList[k]);

      // write the collected entries into the node's copy
      m_netConfig.setFilename(TNSNAMES_FILE, currentTnsFile);
      String aliasName = null, aliasValue = null;
      ServiceAlias netService = null;

      for (int i = 0; i < svcAliasList.length; i++)
      {
        // Splits at the first "=": "DB.X=(DESCRIPTION=(...))" gives the name "DB.X" and the value
        // "(DESCRIPTION=(...))". Later "=" signs stay in the value.
        int tokenPos = svcAliasList[i].indexOf("=");
        if (tokenPos < 0)
          continue;
        aliasName = svcAliasList[i].substring(0, tokenPos);
        Trace.out("aliasName=" + aliasName);
        aliasValue =
          svcAliasList[i].substring(tokenPos + 1);
        aliasValue = aliasValue.trim();
        Trace.out("aliasValue=" + aliasValue);

        try
        {
          // An alias object that cannot be created for the target file is traced and that entry is
          // skipped.
          netService = new ServiceAlias(m_netConfig, aliasName);
        }
        catch(ServiceAliasException ne)
        {
          Trace.out(ne);
          continue;
        }
        Vector endPoints = new Vector();

        try
        {
          // The longer prefixes are tested first because "(DESCRIPTION_LIST" also starts with
          // "(DESCRIPTION" and "(ADDRESS_LIST" with "(ADDRESS". A value that matches none of them
          // leaves the endpoint list empty, and that empty list is still set and saved.
          if (aliasValue.startsWith("(DESCRIPTION_LIST"))
            endPoints.addElement(new DescriptionListConfig(aliasValue, null));
          else if (aliasValue.startsWith("(DESCRIPTION"))
            endPoints.addElement(new DescriptionConfig(aliasValue, null));
          else if (aliasValue.startsWith("(ADDRESS_LIST"))
            endPoints.addElement(new AddressListConfig(aliasValue, null));
          else if (aliasValue.startsWith("(ADDRESS"))
            endPoints.addElement(new AddressConfig(aliasValue, null));

          Trace.out("endPoints=" + endPoints.toString());
          netService.setEndpoints(endPoints);
          netService.save(m_netConfig, true);
        }
        catch(SOExceptionConfig soce)
        {
          Trace.out(soce);
        }
        catch(ServiceAliasException ce)
        {
          Trace.out(ce);
        }
      }

      // Pushes and deletes only a copy this call fetched. With bLocalCopy true, the caller owns
      // the copy.
      if (bLocalCopy == false)
      {
        m_osUtilsOPS.copyFileToNode(nodeName, currentTnsFile, originalTnsFile);
        m_osUtils.deleteFile(currentTnsFile);
      }

      m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);

      return true;
    }

  /**
   * Copies address-list aliases from the local tnsnames file into nodeName's copy, recreating each
   * one with the inherited createAddressListAlias. A null or empty alias list means every alias in
   * the file. Fetch, push and shared-mode rules are the same as in copyNetServiceEntries. A
   * NetAPIException while reading is traced and swallowed, so apart from a failed fetch the method
   * returns true.
   */
  public boolean copyListenerEntries(String listenerAliases[],
                                     String nodeName, boolean bLocalCopy)
      throws NetAPIException
    {
      if (m_bShared)
        return true;

      String originalTnsFile = getFilename(TNSNAMES_FILE);
      String currentTnsFile =
        originalTnsFile + "." + nodeName;

      if (bLocalCopy == false)
      {
        boolean bCopied =
          m_osUtilsOPS.copyFileFromNode(nodeName, originalTnsFile,
                                        currentTnsFile);
        if (bCopied == false)
        {
          return m_osUtilsOPS.copyFileToNode(nodeName, originalTnsFile,
                                             originalTnsFile);
        }
        else
          Trace.out("NetworkUtilsOPS: copied " + nodeName + ":" + originalTnsFile +
                    " to " + currentTnsFile);
      }

      m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);

      try
      {
        // The table has to be built while the local file is current. Only then is the target
        // switched to the node's copy.
        Hashtable tnsListenerTable = getTNSListenersEnum(listenerAliases);
        m_netConfig.setFilename(TNSNAMES_FILE, currentTnsFile);

        Enumeration keys = tnsListenerTable.keys();
        while( keys.hasMoreElements() )
        {
          String aliasName = (String)keys.nextElement();
          Trace.out("aliasName=" + aliasName);
          Vector addrVector = (Vector)(tnsListenerTable.get(aliasName));
          Trace.out("addrVector =" + addrVector);

          // Aliases whose value is not an address or an address list reach this point with an
          // empty vector, and an alias with an empty address array is requested for them.
          String aliasValue[] = new String[addrVector.size()];
          addrVector.copyInto(aliasValue);
          Trace.out("aliasValue=" + aliasValue);

          try
          {
            super.createAddressListAlias(m_netConfig, aliasName,
                                         aliasValue);
          }
          catch(ServiceAliasException ce)
          {
            Trace.out(ce);
          }
        }
      }
      catch(NetAPIException e)
      {
        Trace.out(e);
      }

      if (bLocalCopy == false)
      {
        m_osUtilsOPS.copyFileToNode(nodeName, currentTnsFile, originalTnsFile);
        m_osUtils.deleteFile(currentTnsFile);
      }
      m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);

      return true;
    }

  public boolean deleteNetServiceEntries(String globalDBName, String sidList[],
                                         String lsnrAliases[])
      throws NetAPIException
    {
      return deleteNetServiceEntries(globalDBName, null, sidList, lsnrAliases);
    }

  /**
   * Shared mode removes the unique alias and then hands over to the inherited delete. Per-node
   * mode does the same on every node's copy. The result of removing the unique alias is not
   * checked.
   */
  public boolean deleteNetServiceEntries(String globalDBName, String uniqueDBName, String sidList[],
                                         String lsnrAliases[])
      throws NetAPIException
    {
      boolean bReturn[];
      if (m_bShared)
      {
        if(uniqueDBName != null)
          deleteTNSEntry(uniqueDBName);
        return super.deleteNetServiceEntries(globalDBName, sidList, lsnrAliases);
      }
      else
      {
        String originalTnsFile = getFilename(TNSNAMES_FILE);
        String currentTnsFile[] = new String[m_opsNodeList.length];
        bReturn = new boolean[m_opsNodeList.length];

        for (int i = 0; i < m_opsNodeList.length; i++)
        {
          currentTnsFile[i] =
            originalTnsFile + "." + m_opsNodeList[i];
          bReturn[i] =
            m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i],
                                          originalTnsFile, currentTnsFile[i]);
          if (bReturn[i] == false)
            continue;
          else
          {
            Trace.out("NetworkUtilsOPS: copied " + m_opsNodeList[i] + ":" + originalTnsFile +
                      " to " + currentTnsFile[i]);
            m_netConfig.setFilename(TNSNAMES_FILE, currentTnsFile[i]);
            try
            {
              if (uniqueDBName != null)
                deleteTNSEntry(uniqueDBName);
              bReturn[i] = super.deleteNetServiceEntries(globalDBName, sidList, lsnrAliases);
              Trace.out("NodeName = " +  m_opsNodeList[i] + " deleteNetServiceEntries = " + bReturn[i]);
            }
            catch(NetAPIException e)
            {
              Trace.out(e);
              bReturn[i] = false;
            }
          }
          // Checked after the edits because the copy may no longer exist. A missing copy makes the
          // method delete the node's tnsnames file instead of pushing. A failed fetch or a failed
          // delete leaves the flag false, so neither happens then.
          boolean bExists = new File(currentTnsFile[i]).exists();
          Trace.out("bExists = " + bExists);
          if (bReturn[i])
          {
            if (bExists)
            {
              bReturn[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i], currentTnsFile[i], originalTnsFile);
            }
            else
            {
              bReturn[i] = m_osUtilsOPS.deleteFile(m_opsNodeList[i], originalTnsFile);
            }
          }
          m_osUtils.deleteFile(currentTnsFile[i]);
        }

        m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);
        for (int i = 0; i < bReturn.length; i++)
          if (bReturn[i])
            return true;
        return false;
      }
    }

  public boolean addTNSEntry(String newDBName, String asmName, String nodeName)
    throws NetAPIException
  {
    return addTNSEntry(newDBName, asmName, true, nodeName);
  }

  /**
   * Adds the inherited tnsnames entry for newDBName and asmName. In per-node mode the addresses
   * come from nodeName's listener file and the entry is written into every node's tnsnames copy.
   * The method returns false if that listener file cannot be fetched. Otherwise it returns true if
   * any node added and pushed successfully.
   */
  public boolean addTNSEntry(String newDBName, String asmName, boolean dedicatedServer,
                             String nodeName)
    throws NetAPIException
  {
    if (m_bShared)
    {
      return super.addTNSEntry(newDBName, asmName, dedicatedServer);
    }
    else
    {
      String  originalListenerDotOra = getFilename(LISTENER_FILE);
      String  originalTns            = getFilename(TNSNAMES_FILE);
      String currentTnsFile[] =
        new String[m_opsNodeList.length];
      boolean bReturn[] =
      new boolean[m_opsNodeList.length];

      String currentListenerFile =
        originalListenerDotOra + "." + nodeName;

      if (m_osUtilsOPS.copyFileFromNode(nodeName,
                                        originalListenerDotOra,
                                        currentListenerFile) == false)
        return false;
      else
      {
        m_netConfig.setFilename(LISTENER_FILE, currentListenerFile);
        for (int i = 0; i < (m_opsNodeList.length); i++)
        {
          currentTnsFile[i] =
            originalTns + "." + m_opsNodeList[i];
          bReturn[i] =
            m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i],
                                          originalTns, currentTnsFile[i]);

          if (bReturn[i] == false)
            continue;
          else
          {
            m_netConfig.setFilename(TNSNAMES_FILE, currentTnsFile[i]);
            // The copy is pushed only when the inherited add reports success, so a node whose add
            // fails keeps its file as it was.
            bReturn[i] = super.addTNSEntry(newDBName, asmName, dedicatedServer);
            if (bReturn[i])
              bReturn[i] =
                m_osUtilsOPS.copyFileToNode(m_opsNodeList[i],
                                            currentTnsFile[i],
                                            originalTns);
            m_osUtils.deleteFile(currentTnsFile[i]);
          }
        }

        m_netConfig.setFilename(LISTENER_FILE, originalListenerDotOra);
        m_netConfig.setFilename(TNSNAMES_FILE, originalTns);

        m_osUtils.deleteFile(currentListenerFile);

        for (int i = 0; i < bReturn.length; i++)
          if (bReturn[i])
            return true;
        return false;
      }
    }
  }

  /**
   * Creates one alias per service, plus a backup alias for TAF_PRECONNECT. With a database cluster
   * alias they point at it; otherwise they list every node's VIP address. Non-shared mode writes to
   * the local tnsnames.ora and then replicates the entries to the other nodes. Returns true if any
   * node succeeded.
   */
  public boolean createHAServices(HAService services[], String domain, 
      boolean bDedicatedServer) throws NetAPIException {
    // One flag per node, filled from many steps. Each step overwrites the flag, so a node's flag
    // reflects the last alias created or updated on it.
    boolean bReturn[] = new boolean[m_opsNodeList.length];
    String dbVIP = null;
    try
    {
      // Unlike the other methods, a failed lookup of the cluster alias aborts the whole call here
      // instead of falling back to node VIPs.
      dbVIP = (m_clustdbUtils != null) ? m_clustdbUtils.getDBCluAlias() : null;
    }
    catch(VirtualIPException e)
    {
      Trace.out(e);
      throw new  NetAPIException(e.getMessage());
    }
    Trace.out("createHAServices dbClua= " + dbVIP);
    String serviceNames[] = new String[services.length];
    Vector backupSvcVect = new Vector(2*services.length);

    // The domain parameter is appended only when the service has no domain of its own and the
    // parameter is not empty. For example, PAYROLL with US.EXAMPLE gives PAYROLL.US.EXAMPLE, while
    // a service with its own domain keeps its name. backupSvcVect starts with these names and
    // later gains backup names; in per-node mode it is the list copied to the other nodes.
    for(int i =0; i < services.length; i++){
      if(services[i].getDomain() != null || domain == null || domain.length() == 0)
        serviceNames[i] = services[i].getName();
      else
        serviceNames[i] = services[i].getName()+"."+domain;
      backupSvcVect.addElement(serviceNames[i]);
    }
    if(m_bShared){ //SFS
      //get Listener for the Node
      for(int i=0; i<m_opsNodeList.length; i++){
        String []listenerNames = null;
        try{
          // In shared mode the listener names are read from the shared file. A node whose
          // listeners cannot be read is skipped with its flag left false.
          listenerNames = getListeners(m_opsNodeList[i], true);
        }catch(NetAPIException ne){
          Trace.out("Failed to retrieve listener names configured on node " + m_opsNodeList[i] + " error="+ne.getMessage());
          continue; //try next node
        }
        for(int j=0; j < services.length; j++){
          try{
            // The alias name differs from serviceNames[j]: it uses the default domain when the
            // service has none, instead of the domain parameter.
            String myAlias = null;
            if(services[j].getDomain() == null)
              myAlias = appendDefaultDomain(services[j].getName());
            else
              myAlias = services[j].getName();
            String taf = null;
            String backupService= null;
            // With TAF_NONE, taf stays null and the alias gets no FAILOVER_MODE.
            if(services[j].getTAF() != HAService.TAF_NONE)
              taf = services[j].getTAFString().toUpperCase();
            // Only preconnect services get a backup service name. The primary alias then carries
            // it in FAILOVER_MODE.
            if(services[j].getTAF() == HAService.TAF_PRECONNECT){
              if(services[j].getDomain() == null)
                backupService = HAService.getBackupServiceName(appendDefaultDomain(services[j].getName()));
              else
                backupService = HAService.getBackupServiceName(services[j].getName());
            }
            Trace.out("ServiceName = "+serviceNames[j]);
            Trace.out("backupService = "+backupService);
            Trace.out("taf = "+taf);
            // With a cluster alias there is one address for all nodes, so the alias is created
            // once, by the first node that finds it missing, and existing aliases are not changed.
            if(dbVIP != null){
              //check if service is already created
              if(!ServiceAlias.exists(m_netConfig, myAlias)){
                bReturn[i] = addTNSHAEntry(listenerNames, dbVIP, myAlias, serviceNames[j], backupService, taf, bDedicatedServer);
                Trace.out("1. createHAServices: service="+myAlias+" status="+bReturn[i]);
              }
              // The backup alias mirrors the primary one. Its SERVICE_NAME is the backup name, its
              // own BACKUP points back at the primary service, and its method is BASIC. Each of
              // the two aliases therefore names the other as its failover target.
              if(services[j].getTAF() == HAService.TAF_PRECONNECT){
                //create the BACKUP
                String myServiceName = null;
                String myBackUpService = null;
                String myTaf = "basic".toUpperCase();
                String aliasName = backupService;
                if(services[j].getDomain() == null)
                  myServiceName = HAService.getBackupServiceName(serviceNames[j]);
                else
                  myServiceName = HAService.getBackupServiceName(services[j].getName());
                if(services[j].getDomain() == null)
                  myBackUpService = appendDefaultDomain(services[j].getName());
                else
                  myBackUpService = services[j].getName();
                Trace.out("AliasName = "+aliasName);
                Trace.out("ServiceName = "+myServiceName);
                Trace.out("backupService = "+myBackUpService);
                Trace.out("taf = "+myTaf);
                backupSvcVect.addElement(backupService); //add to backup service
                if(!ServiceAlias.exists(m_netConfig, aliasName)){
                  bReturn[i] = addTNSHAEntry(listenerNames, dbVIP, 
                    aliasName, myServiceName, myBackUpService, myTaf, bDedicatedServer);
                  Trace.out("1. createHAServices: backupservice="+aliasName+" status="+bReturn[i]);
                }
              } //backupservice
            }else{ //if RAC VIP
              //check service exists
              String nodeVip = null;
              try
              {
                 // Without a cluster alias each node contributes its own VIP, and the address
                 // lookup below uses that VIP (null if unknown).
                 nodeVip = (m_clustdbUtils != null) ? m_clustdbUtils.getVipName(m_opsNodeList[i]) : null;
              }
              catch (VirtualIPException e)
              {
                 Trace.out(e);
                 nodeVip = null;
              }            
              // The first node creates the alias with its own addresses. Every later node finds
              // the alias and adds its addresses to the existing list. A service with its own
              // domain uses the overload that keeps the name as given.
              if(!ServiceAlias.exists(m_netConfig, myAlias)){ //create service
                bReturn[i] = addTNSHAEntry(listenerNames, nodeVip, 
                  myAlias, serviceNames[j], backupService, taf, bDedicatedServer);
                Trace.out("2. createHAServices: service="+myAlias+" status="+bReturn[i]);
              }else{ //update the address list
                if(services[j].getDomain() == null)
                  bReturn[i] = updateAddressList(myAlias, listenerNames, nodeVip, true);
                else
                  bReturn[i] = updateAddressList(myAlias, services[j].getDomain(), listenerNames, nodeVip, true);
                Trace.out("3. createHAServices: update service="+myAlias+" status="+bReturn[i]);
              }
              if(services[j].getTAF() == HAService.TAF_PRECONNECT){
                //create the BACKUP
                String myServiceName = null;
                String myBackUpService = null;
                String aliasName = backupService;
                String myTaf = "basic".toUpperCase();
                if(services[j].getDomain() == null)
                  myServiceName = HAService.getBackupServiceName(serviceNames[j]);
                else
                  myServiceName = HAService.getBackupServiceName(services[j].getName());
                if(services[j].getDomain() == null)
                  myBackUpService = appendDefaultDomain(services[j].getName());
                else
                  myBackUpService = services[j].getName();
                Trace.out("AliasName = "+aliasName);
                Trace.out("ServiceName = "+myServiceName);
                Trace.out("backupService = "+myBackUpService);
                Trace.out("taf = "+myTaf);
                backupSvcVect.addElement(backupService); //add to backup service
                if(!ServiceAlias.exists(m_netConfig, aliasName)){
                  bReturn[i] = addTNSHAEntry(listenerNames, nodeVip, 
                    aliasName, myServiceName, myBackUpService, myTaf, bDedicatedServer);
                  Trace.out("1. createHAServices: backupservice="+aliasName+" status="+bReturn[i]);
                }else{
                  if(services[j].getDomain() == null) 
                    bReturn[i] = updateAddressList(aliasName, listenerNames, nodeVip, true);        
                  else
                    bReturn[i] = updateAddressList(aliasName, services[j].getDomain(), listenerNames, nodeVip, true);
                  Trace.out("3. createHAServices: update service="+aliasName+" status="+bReturn[i]);
                }
              } //backupservice
            } //if not rac vip service
          }catch(NetAPIException e){
            Trace.out(e);
            bReturn[i] = false;
          }
        }
      }//for each node

    }else{ //NON-SFS
        // Per-node mode writes every alias into the local tnsnames file and copies them to the
        // other nodes afterwards. Only the listener file is redirected, so that addresses come
        // from each node.
        String originalListener_ora = getFilename(LISTENER_FILE);
        String originalTnsFile = getFilename(TNSNAMES_FILE);
        String currentTnsFile[] = new String[m_opsNodeList.length];
        String currentListener_ora[] = new String[m_opsNodeList.length];
        // The local node has no copy. Its own listener file is used, and the replication below
        // leaves it out.
        String localNode = (m_clustdbUtils != null) ? m_clustdbUtils.getLocalNodeName() : null;
        for (int i = 0; i < m_opsNodeList.length; i++)
        {
          // the local node works on its own listener.ora
          if (localNode == null || !localNode.equalsIgnoreCase(m_opsNodeList[i]))
          {
            currentListener_ora[i] = originalListener_ora + "." + m_opsNodeList[i];
            bReturn[i] = m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i], originalListener_ora,
                      currentListener_ora[i]);
            if (bReturn[i] == false)
              continue;
            else
            {
              Trace.out("NetworkUtilsOPS: copied " + m_opsNodeList[i] + ":" + originalListener_ora +
                        " to " + currentListener_ora[i]);
              m_netConfig.setFilename(LISTENER_FILE, currentListener_ora[i]);
            }//copy File from Node
          }
        String []listenerNames = null;
        try{
          // Reads the listener file that is current now: the node's copy, or the local file for
          // the local node.
          listenerNames = getListeners(m_opsNodeList[i], true);
        }catch(NetAPIException ne){
          Trace.out("Failed to retrieve listener names configured on node " + m_opsNodeList[i] + " error="+ne.getMessage());
          // A node whose listeners cannot be read is undone at once: the filename is restored, the
          // copy deleted and the next node tried.
          m_netConfig.setFilename(LISTENER_FILE, originalListener_ora);
          m_osUtils.deleteFile(currentListener_ora[i]);
          continue; //try next node
        }
        for(int j=0; j < services.length; j++){
          String myAlias = null;
          if(services[j].getDomain() == null)
            myAlias = appendDefaultDomain(services[j].getName());
          else
            myAlias = services[j].getName();
          String taf = null;
          String backupService = null;
          if(services[j].getTAF() != HAService.TAF_NONE)
            taf = services[j].getTAFString().toUpperCase();
          if(services[j].getTAF() == HAService.TAF_PRECONNECT){
            if(services[j].getDomain() == null)
              backupService = appendDefaultDomain(HAService.getBackupServiceName(services[j].getName()));
            else
              backupService = HAService.getBackupServiceName(services[j].getName());
          }
          Trace.out("ServiceName = "+serviceNames[j]);
          Trace.out("backupService = "+backupService);
          Trace.out("taf = "+taf);

          try{
            if(dbVIP != null){
              if(!ServiceAlias.exists(m_netConfig, myAlias)){
                bReturn[i] = addTNSHAEntry(listenerNames, dbVIP, myAlias, serviceNames[j], backupService, taf, bDedicatedServer);
                Trace.out("1. createHAServices: service="+myAlias+" status="+bReturn[i]);
              }
              if(services[j].getTAF() == HAService.TAF_PRECONNECT){
                //create the BACKUP
                String myServiceName = null;
                String myBackUpService = null;
                String aliasName = backupService;
                String myTaf = "basic".toUpperCase();
                if(services[j].getDomain() == null)
                  myServiceName = HAService.getBackupServiceName(serviceNames[j]);
                else
                  myServiceName = HAService.getBackupServiceName(services[j].getName());
                if(services[j].getDomain() == null)
                  myBackUpService = appendDefaultDomain(services[j].getName());
                else
                  myBackUpService = services[j].getName();
                Trace.out("Alias Name = "+aliasName);
                Trace.out("ServiceName = "+myServiceName);
                Trace.out("backupService = "+myBackUpService);
                Trace.out("taf = "+myTaf);
                // Here the backup service name is what gets added for replication.
                backupSvcVect.addElement(myServiceName); //add to backup service
                if(!ServiceAlias.exists(m_netConfig, aliasName)){
                  bReturn[i] = addTNSHAEntry(listenerNames, dbVIP, 
                    aliasName, myServiceName, myBackUpService, myTaf, bDedicatedServer);
                  Trace.out("1. createHAServices: backupservice="+aliasName+" status="+bReturn[i]);
                }
              } //backupservice

            }else{ //rac or rac guard VIP
              String nodeVip = null;
              try
              {
                 nodeVip = (m_clustdbUtils != null) ? m_clustdbUtils.getVipName(m_opsNodeList[i]) : null;
              }
              catch (VirtualIPException e)
              {
                 Trace.out(e);
                 nodeVip = null;
              }
              //if service is created check the service
              if(!ServiceAlias.exists(m_netConfig, myAlias)){ //create service
                bReturn[i] = addTNSHAEntry(listenerNames, nodeVip, myAlias, serviceNames[j], 
                  backupService, taf, bDedicatedServer);
                Trace.out("2. createHAServices: service="+myAlias+" status="+bReturn[i]);
              }else{ //update the address list
                if(services[j].getDomain() == null)
                  bReturn[i] = updateAddressList(myAlias, listenerNames, nodeVip, true);
                else
                  bReturn[i] = updateAddressList(myAlias, services[j].getDomain(), listenerNames, nodeVip, true);
                Trace.out("3. createHAServices: update service="+myAlias+" status="+bReturn[i]);
              }
              if(services[j].getTAF() == HAService.TAF_PRECONNECT){
                //create the BACKUP
                String myServiceName = null;
                String myBackUpService = null;
                String aliasName = backupService;
                String myTaf = "basic".toUpperCase();
                if(services[j].getDomain() == null)
                  myServiceName = HAService.getBackupServiceName(serviceNames[j]);
                else
                  myServiceName = HAService.getBackupServiceName(services[j].getName());
                if(services[j].getDomain() == null)
                  myBackUpService = appendDefaultDomain(services[j].getName());
                else
                  myBackUpService = services[j].getName();
                Trace.out("AliasName = "+aliasName);
                Trace.out("ServiceName = "+myServiceName);
                Trace.out("backupService = "+myBackUpService);
                Trace.out("taf = "+myTaf);
                backupSvcVect.addElement(myServiceName); //add to backup service
                if(!ServiceAlias.exists(m_netConfig, aliasName)){
                  bReturn[i] = addTNSHAEntry(listenerNames, nodeVip, aliasName, myServiceName, 
                    myBackUpService, myTaf, bDedicatedServer);
                  Trace.out("1. createHAServices: backupservice="+aliasName+" status="+bReturn[i]);
                }else{
                  if(services[j].getDomain() == null)
                    bReturn[i] = updateAddressList(aliasName, listenerNames, nodeVip, true);
                  else
                    bReturn[i] = updateAddressList(aliasName, services[j].getDomain(), listenerNames, nodeVip, true);
                  Trace.out("3. createHAServices: update service="+aliasName+" status="+bReturn[i]);
                }//aliasName
               }//backup service
            }//non-sfs vip service
          }catch(NetAPIException e){
            Trace.out(e);
            bReturn[i] = false;
          }
        } //for each service
          // Undoes this node's listener redirect before the next node sets its own.
          if(localNode == null || !localNode.equalsIgnoreCase(m_opsNodeList[i]))
          {
            m_netConfig.setFilename(LISTENER_FILE, originalListener_ora);
            m_osUtils.deleteFile(currentListener_ora[i]);
          }

        }

        //now replicate
        String uniqNodes[] = OsUtilsBase.getUniqueElements(m_opsNodeList);

        // Each collected name, primary or backup, is merged from the local file into every node
        // other than the local one. copyNetServiceEntries is called with no SIDs and fetches and
        // pushes each node's file itself.
        String backupSvcNames[] = new String[backupSvcVect.size()];
        backupSvcVect.copyInto(backupSvcNames);
        for(int i = 0; i < uniqNodes.length; i++){
          if(localNode == null || !localNode.equalsIgnoreCase(uniqNodes[i]))
          {
            // Replication results are stored by position in the unique node list, overwriting
            // flags at those positions.
            bReturn[i] = copyNetServiceEntries (backupSvcNames, new String[0], uniqNodes[i], false);
            Trace.out("node:"+uniqNodes[i]+ " status="+bReturn[i]);
          }
        }
    } //else NON-SFS
    for (int i = 0; i < bReturn.length; i++)
      if (bReturn[i])
        return true;
    return false;
  }

  /**
   * Writes alias aliasName as a single DESCRIPTION. It holds one address per listener for nodeVip,
   * a SERVER of DEDICATED or SHARED, load balancing off and the CONNECT_DATA built below. It
   * returns false without writing when no listener has an address for nodeVip, and throws
   * NetAPIException for any failure while saving.
   */
  private boolean addTNSHAEntry(String lsnrs[], String nodeVip, String aliasName,
                                String serviceName, String backupService,
                                String taf, boolean bDedicatedServer) 
    throws NetAPIException{

    // creates a DESCRIPTION with the listener addresses and a CONNECT_DATA
    // holding the SERVICE_NAME and, when taf is given, the FAILOVER_MODE
    //disable ldap
    boolean useLdap = m_netConfig.netConfigUsesLDAP();
    // The previous LDAP setting is restored on the early return and in the finally block, so the
    // alias is always written to the local file and the setting never leaks out of this call.
    m_netConfig.netConfigUsesLDAP(false); //local

    Vector addrList = new Vector();
    for(int i=0; i<lsnrs.length; i++){
      // Listeners without an address for nodeVip are skipped, so only matching listeners
      // contribute.
      AddressConfig address = getOneLocalListenerProtocolAddress(lsnrs[i], nodeVip);
      if(address == null){
        continue;
      }
      else
        addrList.addElement(address.toString());
    } //for each listener    
    if(addrList.size() == 0){
      m_netConfig.netConfigUsesLDAP(useLdap);
      return false;
    }
    String addresses[] = new String[addrList.size()];
    
    addrList.copyInto(addresses);
    Trace.out("addTNSHAEntry: listener address length="+addresses.length);
    StringBuffer sBuf = new StringBuffer();
    // With taf BASIC and backup X_BK this builds "(FAILOVER_MODE =
    // (BACKUP=X_BK)(TYPE=SELECT)(METHOD=BASIC)(RETRIES=180)(DELAY=5))". Without a backup the
    // BACKUP part is left out. With taf null no failover text is built.
    if(taf != null){
      sBuf.append("(FAILOVER_MODE = ");
      if(backupService != null){
        sBuf.append("(BACKUP="+backupService+")");
      }
      sBuf.append("(TYPE=SELECT)");
      sBuf.append("(METHOD="+taf+")");
      sBuf.append("(RETRIES=180)");
      sBuf.append("(DELAY=5)");
      sBuf.append(")");
    } 
    String failoverMode = sBuf.toString().trim();

    sBuf = new StringBuffer();
    sBuf.append("(CONNECT_DATA=");
    sBuf.append("(SERVICE_NAME="+serviceName+")");
    if(failoverMode != null){
      sBuf.append(failoverMode);
    }
    sBuf.append(")");

    // For example, "(CONNECT_DATA=(SERVICE_NAME=PAYROLL.US.EXAMPLE)(FAILOVER_MODE = ...))". The
    // same text also goes into the connectData field of the description.
    String connectString= sBuf.toString();
    connectString = connectString.trim();

    try{
      ServiceAlias aSvc = new ServiceAlias(m_netConfig, aliasName);
      Trace.out("Alias name="+aliasName);
      DescriptionConfig dConfig= new DescriptionConfig();
      Trace.out("Created the descriptionConfig");
      for(int i=0; i < addresses.length; i++){
        try{
          dConfig.addChild(new AddressConfig(addresses[i], null));
        }catch (SOExceptionConfig ce){
          System.out.println(ce.getMessage());
          ce.printStackTrace();
          // An address that cannot be parsed aborts the whole alias: it is rethrown here and
          // wrapped by the outer catch into NetAPIException.
          throw new ServiceAliasException(ce);
        }
      }
      
      Trace.out("Added the desc.child");
      if(bDedicatedServer)
        dConfig.server = "DEDICATED";
      else
        dConfig.server = "SHARED";

      Trace.out("Setting connectData param of desc");
      dConfig.connectData = connectString;
      Trace.out("Setting serviceName param of desc");
      dConfig.serviceName = serviceName;
      if(failoverMode != null){
        Trace.out("Setting failoverMode param of desc");
        dConfig.failoverMode = failoverMode;
      }
      Trace.out("Set load_balance = no");
      dConfig.loadBalance = false;
      //now create the endpoint
      Vector endP = new Vector();
      endP.addElement(dConfig);
      Trace.out("EndPoint vector="+endP.toString());
      aSvc.setEndpoints(endP);
      aSvc.save(m_netConfig, true);
    }catch(Exception e){
      throw new NetAPIException(e.getMessage());
    }finally{
      //set back the LDAP property
      m_netConfig.netConfigUsesLDAP(useLdap);
    }                        

    return true;

  }

  /**
   * Deletes the services and, for TAF_PRECONNECT, their backup aliases. A null array is a no-op
   * that returns true.
   */
  public boolean deleteHAServices(HAService services[], String domain) throws NetAPIException{
    String []serviceNames = null;
    Vector serviceNameVec = null;
    if(services != null){
      serviceNameVec = new Vector(2*services.length);
      String serviceName = null;
      for(int i=0; i<services.length; i++){
        serviceName = services[i].getName();
        // The domain goes only to a service without one of its own, as in createHAServices.
        if(services[i].getDomain() == null && domain != null && domain.length() != 0)
          serviceName = serviceName + "." + domain;
        serviceNameVec.addElement(serviceName);
        //is backup configure, then add the backup service name
        if(services[i].getTAF() == HAService.TAF_PRECONNECT)
          serviceNameVec.addElement(HAService.getBackupServiceName(serviceName));
      }
      serviceNames = new String[serviceNameVec.size()];
      serviceNameVec.copyInto(serviceNames);
      // The names already carry their domain, so null is passed and no domain is appended again.
      return deleteHAServices(serviceNames, null);
    }
    return true;
  }

  /**
   * Deletes each named alias, with the domain appended when one is given, using the inherited
   * delete with empty SID and listener alias lists. The flag array takes the larger of the two
   * counts because shared mode indexes it by service and per-node mode by node. The method returns
   * true if any flag is true.
   */
  public boolean deleteHAServices(String serviceNames[], String domain) throws NetAPIException{
    boolean bReturn[] = new boolean[serviceNames.length > m_opsNodeList.length ? serviceNames.length : m_opsNodeList.length];
    String lsnrAliases[]=new String[0];
    String sidList[] = new String[0];

    //delete Services 
    String myAlias = null;
    if(m_bShared){ //SFS
      for(int i = 0; i < serviceNames.length; i++){
        if(domain == null || domain.length() == 0)  //Appending domain to string set with alias
          myAlias = serviceNames[i];
        else
          myAlias =  serviceNames[i]+"."+domain;
        try{
          bReturn[i] = super.deleteNetServiceEntries(myAlias, sidList, lsnrAliases);
        }catch(NetAPIException ne){
          Trace.out(ne);
          bReturn[i] = false;
        }
      }
    }else{ //non-SFS
      String origTnsNamesDotOra = getFilename(TNSNAMES_FILE);
      String currTnsNamesDotOra[] = new String[m_opsNodeList.length];
      
      for(int i = 0; i < m_opsNodeList.length; i++){
        currTnsNamesDotOra[i] = origTnsNamesDotOra +"."+m_opsNodeList[i];
        // A node whose tnsnames file cannot be fetched is skipped and gets no push.
        bReturn[i] =m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i], origTnsNamesDotOra, currTnsNamesDotOra[i]);
        if(bReturn[i] == false)
          continue; //call next node 
        else{
          Trace.out("NetworkUtilsOPS: copied " + m_opsNodeList[i] + ":" + origTnsNamesDotOra +
                    " to " + currTnsNamesDotOra[i]);
          m_netConfig.setFilename(TNSNAMES_FILE, currTnsNamesDotOra[i]);
        }//copy sucessful
        for(int j=0; j<serviceNames.length; j++){
          try{
            if(domain == null || domain.length() == 0)  //Appending domain to string set with alias
              myAlias =  serviceNames[j];
            else
              myAlias =  serviceNames[j]+"."+domain;
            bReturn[i] = super.deleteNetServiceEntries(myAlias, sidList, lsnrAliases);                 
          }catch(NetAPIException e){
            Trace.out(e);
            bReturn[i]= false;
          }
        }//for each service
        //copy the file
        bReturn[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i], currTnsNamesDotOra[i],origTnsNamesDotOra);
        m_netConfig.setFilename(TNSNAMES_FILE, origTnsNamesDotOra);
        m_osUtils.deleteFile(currTnsNamesDotOra[i]);
      }//for each node    
    }//else

    for(int i=0 ;i< bReturn.length; i++)
      if(bReturn[i])
      return true;
    return false;

  }

  /**
   * Builds the same name list as deleteHAServices, domain-qualified names plus preconnect backup
   * names, but removes them from one node's file only.
   */
  public boolean deleteHAMemberServices(HAService members[], String desDomain, String nodeName) throws NetAPIException{
    String []serviceNames = null;
    Vector serviceNameVec = null;
    if(members != null){
      serviceNameVec = new Vector(2*members.length);
      String serviceName = null;
      for(int i=0; i<members.length; i++){
        serviceName = members[i].getName();
        if(members[i].getDomain() == null && desDomain != null && desDomain.length() != 0)
          serviceName = serviceName + "." + desDomain;
        serviceNameVec.addElement(serviceName);
        if(members[i].getTAF() == HAService.TAF_PRECONNECT)
          serviceNameVec.addElement(HAService.getBackupServiceName(serviceName));
      } 
      serviceNames = new String[serviceNameVec.size()];
      serviceNameVec.copyInto(serviceNames);  
      return deleteHAMemberServices(serviceNames, null, nodeName);
    }
    return true;
  }

  public boolean deleteHAMemberServices(String serviceNames[], String desDomain, String nodeName) throws NetAPIException{
    //delete entries of serviceNames from tnsnames.ora of the given node
    if(m_bShared) return true;
    // No names means nothing to fetch, so true is returned without touching the node.
    if(serviceNames.length == 0) return true;
    
    boolean bReturn[] = new boolean[ serviceNames.length ];
    String lsnrAliases[]=new String[0];
    String sidList[] = new String[0];
      
    String originalTnsFile = getFilename(TNSNAMES_FILE);
    String currentTnsFile = originalTnsFile + "." + nodeName;
    // Slot 0 first holds the fetch status. The loop below overwrites it with the first deletion
    // result.
    bReturn[0] = m_osUtilsOPS.copyFileFromNode(nodeName, originalTnsFile, currentTnsFile);

    Trace.out("NetworkUtilsOPS: copied " + nodeName + ":" + originalTnsFile +
              " to " + currentTnsFile+" status ="+bReturn[0]);
    if (!bReturn[0]) return bReturn[0];
    m_netConfig.setFilename(TNSNAMES_FILE, currentTnsFile);

    for (int i = 0; i < serviceNames.length; i++){   
     String myAlias = null;
        if(desDomain == null || desDomain.length() == 0)  //Appending domain to string set with alias
          myAlias =  serviceNames[i];
        else
          myAlias =  serviceNames[i]+"."+desDomain;

      try{
        bReturn[i] = super.deleteNetServiceEntries(myAlias, sidList, lsnrAliases);         
        Trace.out("deleteHAMemberServices: serviceName"+myAlias+" status="+bReturn[i]);
      }catch(NetAPIException e){
        Trace.out(e);
        bReturn[i]= false;
      }
   }
   // The copy is pushed even if every deletion failed. The push status is only traced, and the
   // result reports whether any deletion succeeded.
   boolean status = m_osUtilsOPS.copyFileToNode(nodeName, currentTnsFile, originalTnsFile);
   Trace.out("copy back status="+status);
   m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);
   m_osUtils.deleteFile(currentTnsFile);

   for(int i=0; i< bReturn.length; i++)
     if(bReturn[i]) return true;
    return false;
  }

  /**
   * Shared mode removes the entry from the shared file. Per-node mode removes it from every node's
   * tnsnames copy and pushes each copy whose delete succeeded. The method returns true if any node
   * succeeded.
   */
  public boolean deleteTNSEntry(String newDBName, String nodeName)
    throws NetAPIException
  {
    if (m_bShared)
    {
      return super.deleteTNSEntry(newDBName);
    }
    else
    {
      String originalTnsFile = getFilename(TNSNAMES_FILE);
      String currentTnsFile[] = new String[m_opsNodeList.length];
      boolean bReturn[] = new boolean[m_opsNodeList.length];

      for (int i = 0; i < m_opsNodeList.length; i++)
      {
        currentTnsFile[i] = originalTnsFile + "." + m_opsNodeList[i];
        bReturn[i] = m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i], originalTnsFile,
                                                   currentTnsFile[i]);
        if (bReturn[i] == false)
          continue;
        else
        {
          m_netConfig.setFilename(TNSNAMES_FILE, currentTnsFile[i]);
          bReturn[i] = super.deleteTNSEntry(newDBName);
          if (bReturn[i])
          {
            bReturn[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i], currentTnsFile[i],
                                                     originalTnsFile);
          }
        }
        m_osUtils.deleteFile(currentTnsFile[i]);
      }

      m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);
      for (int i = 0; i < bReturn.length; i++)
        if (bReturn[i])
          return true;
      return false;
    }
  }

  public boolean addLocalListenerEntry(String lsnrAliases[], String globalDBName, String nodeName)
    throws NetAPIException
  {
    // Defaults to also fetching and pushing nodeName's tnsnames file.
    return addLocalListenerEntry(lsnrAliases, globalDBName, nodeName, false);
  }

  /**
   * Creates an address-list alias named globalDBName (with the default domain) that holds the
   * addresses of this node's listeners for its VIP. The method returns false when no listener
   * address is found, and NetAPIException when the alias cannot be created. With skipTnsNames true
   * the alias goes into whichever tnsnames file is current, for example a copy the caller has
   * already set, and nothing is pushed.
   */
  public boolean addLocalListenerEntry(String lsnrAliases[], String globalDBName, String nodeName,
                                       boolean skipTnsNames)
    throws NetAPIException
  {
    if (m_bShared)
    {
      String lsnrNames[] = getListenerNames(lsnrAliases, nodeName);
      if (lsnrNames == null || lsnrNames.length == 0)
        lsnrNames = getListeners(nodeName, true);

      Trace.out("lsnrNames=" + lsnrNames);
      for (int j = 0; j < lsnrNames.length; j++)
        Trace.out("lsnrNames["+j+"]=" + lsnrNames[j]);

      String []addresses =
        getLocalListenerAddresses(lsnrNames, nodeName);
      boolean bStatus;
      // A null address array means no listener had an address for the node VIP, so no alias is
      // written.
      if (addresses == null)
        bStatus = false;

      else
      {
        globalDBName = appendDefaultDomain(globalDBName);
        try
        {
          super.createAddressListAlias(m_netConfig, globalDBName, addresses);
          bStatus = true;
        }
        catch(ServiceAliasException ce)
        {
          // Both a failure to create the alias and a NullPointerException during creation reach
          // the caller as NetAPIException.
          throw new NetAPIException(ce.getMessage());
        }
        catch(NullPointerException npe)
        {
          throw new NetAPIException(npe.getMessage());
        }
      }

      Trace.out("AddLocalListenerEntry = " + bStatus);
      return bStatus;
    }
    else
    {
      String originalListenerDotOra = getFilename(LISTENER_FILE);
      String originalTnsFile        = getFilename(TNSNAMES_FILE);
      String currentListenerDotOra =
        originalListenerDotOra + "." + nodeName;
      String currentTnsFile =
        originalTnsFile + "." + nodeName;

      boolean bReturn;
      bReturn =
        m_osUtilsOPS.copyFileFromNode(nodeName,
                                      originalListenerDotOra,
                                      currentListenerDotOra);

      if (bReturn == false)
        return bReturn;
      else
      {
        Trace.out("NetworkUtilsOPS: copied " + originalListenerDotOra + " to " + currentListenerDotOra +
                  " from node=" + nodeName);
        m_netConfig.setFilename(LISTENER_FILE, currentListenerDotOra);
        Trace.out("NetworkUtilsOPS: set " + originalListenerDotOra + " to " + currentListenerDotOra);
      }

      if (skipTnsNames == false)
      {
        // The tnsnames copy status is only traced. The alias is written to the copy path whether
        // or not the fetch succeeded.
        bReturn =
          m_osUtilsOPS.copyFileFromNode(nodeName, originalTnsFile, currentTnsFile);
        Trace.out("addLocalListenerEntry: copy status=" + bReturn);
        m_netConfig.setFilename(TNSNAMES_FILE, currentTnsFile);
      }

      String lsnrNames[] = getListenerNames(lsnrAliases, nodeName);
      if (lsnrNames == null || lsnrNames.length == 0)
        lsnrNames = getListeners(nodeName, true);

      Trace.out("lsnrNames=" + lsnrNames);
      for (int j = 0; j < lsnrNames.length; j++)
        Trace.out("lsnrNames["+j+"]=" + lsnrNames[j]);

      String []addresses =
        getLocalListenerAddresses(lsnrNames, nodeName);
      boolean bStatus;
      if (addresses == null)
        bStatus = false;
      else
      {
        globalDBName = appendDefaultDomain(globalDBName);
        try
        {
          super.createAddressListAlias(m_netConfig, globalDBName, addresses);
          bStatus = true;
        }
        catch(ServiceAliasException ce)
        {
          throw new NetAPIException(ce.getMessage());
        }
        catch(NullPointerException npe)
        {
          throw new NetAPIException(npe.getMessage());
        }
      }

      Trace.out("AddLocalListenerEntry = " + bStatus);

      if (skipTnsNames == false)
      {
        // The copy is pushed only when the alias was created, and the push status becomes the
        // result.
        if (bStatus)
          bStatus = m_osUtilsOPS.copyFileToNode(nodeName, currentTnsFile,
                                                originalTnsFile);

        m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);
        m_osUtils.deleteFile(currentTnsFile);
      }

      m_netConfig.setFilename(LISTENER_FILE, originalListenerDotOra);
      m_osUtils.deleteFile(currentListenerDotOra);

      return bStatus;
    }
  }

  public boolean deleteLocalListenerEntry(String lsnrAlias, String globalDBName, String nodeName)
    throws NetAPIException
  {
    return deleteLocalListenerEntry(new String[] {lsnrAlias}, globalDBName, nodeName);
  }

  /**
   * Removes the alias globalDBName from the tnsnames file. Per-node mode fetches both of
   * nodeName's files first and returns false if either fetch fails. It pushes the tnsnames copy
   * only when the delete succeeded.
   */
  public boolean deleteLocalListenerEntry(String lsnrAliases[], String globalDBName, String nodeName)
    throws NetAPIException
  {
    if (m_bShared)
    {
      boolean bReturn = super.deleteTNSEntry(globalDBName);
      Trace.out("deleteLocalListenerEntry = " + bReturn);
      return bReturn;
    }
    else
    {
      String originalListenerDotOra = getFilename(LISTENER_FILE);
      String originalTnsFile = getFilename(TNSNAMES_FILE);
      String currentListenerDotOra =
        originalListenerDotOra + "." + nodeName;
      String currentTnsFile =
        originalTnsFile + "." + nodeName;


      boolean bReturn;
      bReturn =
        m_osUtilsOPS.copyFileFromNode(nodeName,
                                      originalListenerDotOra,
                                      currentListenerDotOra);

      if (bReturn == false)
        return bReturn;

      m_netConfig.setFilename(LISTENER_FILE, currentListenerDotOra);

      bReturn =
        m_osUtilsOPS.copyFileFromNode(nodeName, originalTnsFile, currentTnsFile);

      // If the second fetch fails, the listener redirect from the first fetch is undone before
      // returning, so m_netConfig is left as it was.
      if (bReturn == false)
      {
        m_netConfig.setFilename(LISTENER_FILE, originalListenerDotOra);
        m_osUtils.deleteFile(currentListenerDotOra);
        return bReturn;
      }

      m_netConfig.setFilename(TNSNAMES_FILE, currentTnsFile);

      bReturn = super.deleteTNSEntry(globalDBName);
      Trace.out("deleteLocalListenerEntry = " + bReturn);

      if (bReturn == true)
        bReturn = m_osUtilsOPS.copyFileToNode(nodeName, currentTnsFile,
                                              originalTnsFile);

      m_netConfig.setFilename(LISTENER_FILE, originalListenerDotOra);
      m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);
      m_osUtils.deleteFile(currentTnsFile);
      m_osUtils.deleteFile(currentListenerDotOra);

      return bReturn;
    }
  }

  /**
   * Creates a dispatcher alias for globalDBName from this node's listener addresses for its VIP,
   * or extends its address list if the alias exists. A failed VIP lookup passes null as the host.
   * Per-node mode works on nodeName's listener copy and, unless skipTnsNames is set, on its
   * tnsnames copy, which is pushed only on success.
   */
  public boolean addMtsDispatcherEntry(String lsnrAliases[], String globalDBName, String nodeName,
                                       boolean skipTnsNames)
    throws NetAPIException
  {
    boolean bReturn;
    String vipName = null;
    try
    {
      vipName = (m_clustdbUtils != null) ? m_clustdbUtils.getVipName(nodeName) : null;
    }
    catch(VirtualIPException e)
    {
      Trace.out(e);
      vipName = null;
    }
    if (m_bShared)
    {
      String lsnrNames[] = getListenerNames(lsnrAliases, nodeName);
      if (lsnrNames == null || lsnrNames.length == 0)
        lsnrNames = getListeners(nodeName, true);

      Trace.out("lsnrNames=" + lsnrNames);
      for (int j = 0; j < lsnrNames.length; j++)
        Trace.out("lsnrNames["+j+"]=" + lsnrNames[j]);
      bReturn = addTNSDispatcherEntry(lsnrNames, globalDBName, vipName);

      Trace.out("addMtsDispatcherEntry = " + bReturn);
      return bReturn;
    }
    else
    {
      String originalListenerDotOra = getFilename(LISTENER_FILE);
      String originalTnsFile = getFilename(TNSNAMES_FILE);
      String currentListenerDotOra =
        originalListenerDotOra + "." + nodeName;
      String currentTnsFile =
        originalTnsFile + "." + nodeName;

      bReturn =
        m_osUtilsOPS.copyFileFromNode(nodeName,
                                      originalListenerDotOra,
                                      currentListenerDotOra);

      if (bReturn == false)
        return bReturn;

      m_netConfig.setFilename(LISTENER_FILE, currentListenerDotOra);

      if (skipTnsNames == false)
      {
        bReturn =
          m_osUtilsOPS.copyFileFromNode(nodeName, originalTnsFile, currentTnsFile);
        Trace.out("addMtsDispatcherEntry copy status = " + bReturn);
        m_netConfig.setFilename(TNSNAMES_FILE, currentTnsFile);
      }

      String lsnrNames[] = getListenerNames(lsnrAliases, nodeName);
      if (lsnrNames == null || lsnrNames.length == 0)
        lsnrNames = getListeners(nodeName, true);

      Trace.out("lsnrNames=" + lsnrNames);
      for (int j = 0; j < lsnrNames.length; j++)
        Trace.out("lsnrNames["+j+"]=" + lsnrNames[j]);

      bReturn = addTNSDispatcherEntry(lsnrNames, globalDBName, vipName);

      Trace.out("addMtsDispatcherEntry = " + bReturn);

      if (skipTnsNames == false)
      {
        if (bReturn == true)
          bReturn = m_osUtilsOPS.copyFileToNode(nodeName, currentTnsFile,
                                                originalTnsFile);

        m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);
        m_osUtils.deleteFile(currentTnsFile);
      }

      m_netConfig.setFilename(LISTENER_FILE, originalListenerDotOra);
      m_osUtils.deleteFile(currentListenerDotOra);

      // Per-node mode returns true only when the entry and, if done, the push both succeeded.
      if (bReturn == true)
        return true;
    }
    return false;
  }

  /**
   * Returns the text of the listener's address as given by the one-argument lookup. Per-node mode
   * reads it from nodeName's listener file. The result is null when the fetch fails or the
   * listener has no address. Shared mode ignores nodeName.
   */
  public String getLocalListenerAddress(String listenerAlias, String nodeName)
    throws NetAPIException
  {
    if (m_bShared)
    {
      AddressConfig addrConfig = super.getOneLocalListenerProtocolAddress(listenerAlias);
      if (addrConfig != null)
        return addrConfig.toString();
      else
        return null;
    }
    else
    {
      String originalListenerDotOra = getFilename(LISTENER_FILE);
      String currentListenerDotOra =
        originalListenerDotOra + "." + nodeName;

      if (m_osUtilsOPS.copyFileFromNode(nodeName, originalListenerDotOra,
                                        currentListenerDotOra  ) == false)
        return null;
      else
        m_netConfig.setFilename(LISTENER_FILE, currentListenerDotOra);

      AddressConfig addrConfig = super.getOneLocalListenerProtocolAddress(listenerAlias);
      String address = null;

      if (addrConfig != null)
        address = addrConfig.toString();

      m_netConfig.setFilename(LISTENER_FILE, originalListenerDotOra);
      m_osUtils.deleteFile(currentListenerDotOra);

      return address;
    }
  }

  /**
   * Parses the text of that address and returns its HOST parameter. The result is null when there
   * is no address, when the lookup fails or when the text cannot be parsed, so callers get null
   * instead of an exception.
   */
  public String getLocalListenerHost(String listenerAlias, String nodeName)
  {
    String address = null;
    String host = null;
    AddressConfig addrConfig = null;
    try
    {
      if ((address = getLocalListenerAddress(listenerAlias, nodeName)) != null)
        if ((addrConfig =
             new AddressConfig(address, "local_tmp_address")) != null)
          host = addrConfig.getProtocolParam("HOST");
    }
    catch (NetAPIException e)
    {
      Trace.out("Error getting the address of local listener: " +
                listenerAlias + " on node: " + nodeName);
      Trace.out(e);
      host = null;
    }
    catch (SOExceptionConfig soe)
    {
      Trace.out("Error getting Net Address from address: " + address);
      Trace.out(soe);
      host = null;
    }
    return host;
  }

  /**
   * On Unix this returns true without doing anything. Otherwise it hands the listener alias to the
   * private overload, with nodeName passed as the host and shared-server entries. Per-node mode
   * uses nodeName's listener file and writes into every node's tnsnames copy. The method returns
   * true if any node succeeded.
   */
  public boolean addSIDStartupEntry(String lsnrAlias, String sid, String nodeName)
    throws NetAPIException
  {
    if (OsUtilsBase.isUnix())
      return true;

    if (m_bShared)
    {
      return addSIDStartupEntry(new String[] {lsnrAlias}, sid, nodeName, false);
    }
    else
    {
      String originalListenerDotOra = getFilename(LISTENER_FILE);
      String currentListenerDotOra = originalListenerDotOra + "." +
                                     nodeName;
      boolean bReturn =
        m_osUtilsOPS.copyFileFromNode(nodeName, originalListenerDotOra,
                                      currentListenerDotOra);
      if (bReturn == false)
        return bReturn;

      m_netConfig.setFilename(LISTENER_FILE, currentListenerDotOra);
      String originalTnsFile = getFilename(TNSNAMES_FILE);
      String currentTnsFile[] = new String[m_opsNodeList.length];
      boolean bNodeReturn[] = new boolean[m_opsNodeList.length];

      for (int i = 0; i < m_opsNodeList.length; i++)
      {
        currentTnsFile[i] =
          originalTnsFile + "." + m_opsNodeList[i];
        bNodeReturn[i] =
          m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i], originalTnsFile,
                                        currentTnsFile[i]);
        if (bNodeReturn[i] == false)
          continue;
        else
        {
          m_netConfig.setFilename(TNSNAMES_FILE, currentTnsFile[i]);
          try
          {
            // Runs with this node's tnsnames copy current. An exception marks only this node as
            // failed, and that copy is not pushed.
            addSIDStartupEntry(new String[] {lsnrAlias}, sid, nodeName,
                               false);
            bNodeReturn[i] = true;
          }
          catch(NetAPIException e)
          {
            bNodeReturn[i] = false;
          }
          if (bNodeReturn[i])
          {
            bNodeReturn[i] =
                m_osUtilsOPS.copyFileToNode(m_opsNodeList[i], currentTnsFile[i],
                                            originalTnsFile);
          }
          m_osUtils.deleteFile(currentTnsFile[i]);
        }
      }

      m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);
      m_netConfig.setFilename(LISTENER_FILE, originalListenerDotOra);
      m_osUtils.deleteFile(currentListenerDotOra);

      for (int i = 0; i < bNodeReturn.length; i++)
        if (bNodeReturn[i])
          return true;

      return false;
    }

  }

  /**
   * Maps each alias (default domain appended) found in the current tnsnames file to a vector of
   * its address strings. A null or empty alias list means every name in the file. Aliases that are
   * absent or that fail to parse are left out of the table. A read or parse error for the whole
   * file is traced, and the table built so far, possibly empty, is returned.
   */
  private Hashtable getTNSListenersEnum(String lsnrAliases[])
    throws NetAPIException
  {
    Hashtable tnsListenerTable = new Hashtable();
    try
    {
      NLParamParser tnsNamesParser = new NLParamParser(getFilename(TNSNAMES_FILE));
      SchemaObjectConfigFactory sOFactory =
        new SchemaObjectConfigFactory();
      SchemaObjectConfig obj = null;

      if ((lsnrAliases == null) || (lsnrAliases.length == 0))
        lsnrAliases = tnsNamesParser.getNLPAllNames();

      for (int k = 0; k < lsnrAliases.length; k++)
      {
        String aliasName = appendDefaultDomain(lsnrAliases[k]);

        // Looks the alias up by name and builds a config object from the first element of its
        // value.
        NVPair listElement = tnsNamesParser.getNLPListElement(aliasName);

        if (listElement != null)
        {
          obj = null;
          try
          {
            obj =
              sOFactory.create(listElement.getListElement(0), null, null);
          }
          catch(SOExceptionConfig soe)
          {
            Trace.out(soe);
          }

          if (obj != null)
          {
            Trace.out("aliasName=" + aliasName + " value=" + obj.toString());
            Vector addrVector = new Vector();
            // Only an address list or a single address contributes; other kinds are stored
            // with an empty vector.
            if(obj.isA() == SchemaObjectConfig.ADDRESS_LIST)
            {
              AddressListConfig addrList = (AddressListConfig)obj;
              for(int i=0; i<addrList.children.size(); i++){
                addrVector.addElement(((AddressConfig)addrList.children.elementAt(i)).toString());
                Trace.out("addresses["+i+"]="+addrVector.elementAt(i));
              }
            }else if (obj.isA() == SchemaObjectConfig.ADDRESS){
              addrVector.addElement(((AddressConfig)obj).toString());
              Trace.out("addresses[0]="+addrVector.toString());
            }
            addrVector.trimToSize();

            tnsListenerTable.put(aliasName, addrVector);
          }
        }
      }
    }
    catch(IOException ioe)
    {
      Trace.out(ioe);
    }
    catch(NLException ne)
    {
      Trace.out(ne);
    }

    return tnsListenerTable;
  }

  /**
   * Writes an alias named after the instance (default domain appended) through the inherited
   * addTNSEntry, pointed at serviceName and at the listeners' addresses for nodeVIP. It then
   * reloads the alias and saves only its first DESCRIPTION with instanceName set, so connections
   * reach that instance. Later descriptions and other endpoint kinds are dropped. The result of
   * the inherited add is only traced, and every exception is rethrown as NetAPIException.
   */
  public boolean addSIDEntry(String lsnrAliases[], String serviceName, String instanceName,
                             String nodeVIP, boolean bDedicatedServer)
    throws NetAPIException
  {
    String aliasName = appendDefaultDomain(instanceName);
    Trace.out("aliasName=" + aliasName);
    try
    {
      boolean bResult = super.addTNSEntry(lsnrAliases, nodeVIP, aliasName, serviceName, null, bDedicatedServer);
      Trace.out("addSIDEntry status=" + bResult);

      ServiceAlias sidAlias = new ServiceAlias(m_netConfig, aliasName);

      Vector memberSets = new Vector();

      // keep only the first DESCRIPTION, with the instance name set
      Enumeration endpoints = sidAlias.enumEndpoints();
      while (endpoints.hasMoreElements())
      {
        DescriptionConfig desc = null;
        SchemaObjectConfig obj = (SchemaObjectConfig)endpoints.nextElement();
        if (obj.isA() == SchemaObjectConfig.DESCRIPTION)
        {
          desc = (DescriptionConfig)obj;
          Trace.out("Before Description config="+desc.toString());
          desc.instanceName = instanceName;
          Trace.out("After Description config="+desc.toString());
          memberSets.addElement(obj);
          break; //from the while loop
        }
      }
      sidAlias.setEndpoints(memberSets);
      sidAlias.save(m_netConfig, true);

      return true;
    }
    catch(Exception e)
    {
      Trace.out(e);
      throw new NetAPIException(e.getMessage());
    }

  }

  /**
   * Writes a startup alias only on non-Unix platforms when Version reports a release before 10i.
   * The alias is the upper-cased SID plus _STARTUP with the default domain, for example orcl1
   * gives ORCL1_STARTUP. It carries the SID and no service name. In every other case the method
   * returns true without any change.
   */
  private boolean addSIDStartupEntry(String lsnrAliases[], String sid,
                                     String nodeVIP, boolean bDedicatedServer) throws NetAPIException{
    //check the version
    boolean bVersionPre10i = Version.isPre10i(new Version());
    if(bVersionPre10i && !OsUtilsBase.isUnix()){
      return super.addTNSEntry(lsnrAliases, nodeVIP,
                               appendDefaultDomain((sid.toUpperCase())+"_STARTUP"), null, sid, bDedicatedServer);

    }
    return true;
  }

  /**
   * Creates the dispatcher alias for dbName if it is missing. If it exists, the node's listener
   * addresses are added to its address list instead.
   */
  private boolean addTNSDispatcherEntry(String lsnrNames[], String dbName, String nodeVip)
    throws NetAPIException
    {
      String aliasName = appendDefaultDomain(dbName);
      Trace.out("addTNSDispatcherEntry:netServiceName="+aliasName);
      boolean bResult;

      if (!ServiceAlias.exists(m_netConfig, aliasName))
      {
        bResult = super.createTNSDispatcherEntry(lsnrNames, dbName, nodeVip);
      }
      else
      {
        bResult = updateAddressList(dbName, lsnrNames, nodeVip, true);
      }
     return bResult;
    }

  /**
   * Creates the alias for globalDBName (default domain appended), pointed at the cluster alias
   * when one exists and otherwise at nodeVip. If the alias already exists and there is no cluster
   * alias, this node's addresses are added to it, so each node calling in turn grows the list.
   * With a cluster alias an existing alias is left as it is and true is returned.
   */
  public boolean addDBNetServiceEntry(String globalDBName, String lsnrNames[],
                                      String nodeVip, boolean bDedicatedServer) throws NetAPIException
    {
      String dbVip = null;
      try
      {
        dbVip = (m_clustdbUtils != null) ? m_clustdbUtils.getDBCluAlias() : null;
      }
      catch(VirtualIPException e)
      {
        Trace.out(e);
        dbVip = null;
      }
      Trace.out("gdbName = " + globalDBName + " dbVip=" + dbVip);
      boolean bResult;
      String aliasName = appendDefaultDomain(globalDBName);
      String vipName = (dbVip != null) ? dbVip : nodeVip;
      Trace.out("vipName = " + vipName);
      if (!ServiceAlias.exists(m_netConfig, aliasName))
      {
        bResult = super.addTNSEntry(lsnrNames, vipName, aliasName, globalDBName, null, bDedicatedServer);
      }
      else
      {
        if (dbVip == null)
          bResult = updateAddressList(globalDBName, lsnrNames, vipName, true);
        else
          bResult = true;
      }
      return bResult;
    }

  //appends the default domain to the given service name
  private boolean updateAddressList(String serviceName, String lsnrNames[],
                                    String nodeVip, boolean bAdd)
    throws NetAPIException
  {
    return updateAddressList(serviceName, null, lsnrNames, nodeVip, bAdd);
  }

  //the service name is used as is when a domain is provided
  private boolean updateAddressList(String serviceName, String domain,
                                    String lsnrNames[], String nodeVip,
                                    boolean bAdd)
    throws NetAPIException
  {
    // Only the presence of a domain matters: with one, serviceName is used exactly as given, and
    // the domain value itself is never appended.
    String netServiceName = null;

    if (domain == null)
      netServiceName = appendDefaultDomain(serviceName);
    else
      netServiceName = serviceName;

    // Collects one address per listener for nodeVip, skipping duplicate texts. If none is found,
    // the method returns false and the file is left unchanged.
    Vector tmpAddrVector = new Vector();
    //get the addresses from the listener names
    try
    {
      for(int i = 0; i<lsnrNames.length; i++)
      {
        Trace.out("listener = " + lsnrNames[i]);

        AddressConfig bestAddress =
          getOneLocalListenerProtocolAddress(lsnrNames[i], nodeVip);
        Trace.out("bestAddress = " + bestAddress);

        if(bestAddress != null)
        {
          if(tmpAddrVector.size() <= 0 ||
             !tmpAddrVector.contains(bestAddress.toString()))
          {
            tmpAddrVector.addElement(bestAddress.toString());
          }
        }
      }

      if(tmpAddrVector.size() == 0)
      {
        return false;
      }

      String addresses[] = new String[tmpAddrVector.size()];
      tmpAddrVector.copyInto(addresses);
      Trace.out("Listeners address length=" + addresses.length);

      Trace.out("netServiceName = " + netServiceName);

      //get the entry for this servicename in tnsnames.ora file.
      NLParamParser tnsNamesParser = new NLParamParser(getFilename(TNSNAMES_FILE));
      SchemaObjectConfigFactory sOFactory =
        new SchemaObjectConfigFactory();

      NVPair listElement =
        tnsNamesParser.getNLPListElement(netServiceName);
      SchemaObjectConfig obj = null;
      // A missing alias is an error here, so callers must create the alias before they update it.
      if (listElement == null)
        throw new NetAPIException();

      try
      {
        obj = sOFactory.create(listElement.getListElement(0), null, null);
      }
      catch(SOExceptionConfig soe)
      {
        Trace.out(soe);
      }

      if (obj != null)
      {
        Trace.out("netServiceName=" + netServiceName + " value=" +
                  obj.toString());
        Vector memberSets = new Vector();

        Trace.out("obj.isA= " + obj.isA());
        // Only a description, an address list or a single address is rewritten. Any other kind is
        // left unwritten, and the method still returns true.
        if (obj.isA() == SchemaObjectConfig.DESCRIPTION)
        {
          // For a DESCRIPTION, each address-list child gets the addresses added or removed. If the
          // description holds plain address children, the addresses are added to or removed from
          // the description itself. After adding, load balancing is switched on if the count grew.
          // After deleting, it is switched off once a single address remains. For example, one
          // address plus one new one gives two with load balancing on, and removing it again gives
          // one with load balancing off.
          ServiceAlias tnsdb = new ServiceAlias(m_netConfig, netServiceName);
          //add or remove the listener Address
          DescriptionConfig serviceDescription = (DescriptionConfig)obj;
          Vector childObjects = serviceDescription.children;
          Trace.out("child vector:" + childObjects.toString());
          for (int v = 0; v < childObjects.size(); v++)
          {
            //(ADDRESS=)(ADDRESSLIST=(ADDRESS=)) | (ADDRESSLIST = (ADDRESS=))
            if (((SchemaObjectConfig)childObjects.elementAt(v)).isA() == SchemaObjectConfig.ADDRESS_LIST)
            {
              AddressListConfig aList =
                (AddressListConfig)childObjects.elementAt(v);
              if (bAdd)
              {
                Trace.out("Before adding:" + aList.children.toString());
              }
              else
              {
                Trace.out("Before deleting:" + aList.children.toString());
              }
              int listLen = aList.children.size();
              for (int i1 = 0; i1 < addresses.length; i1++)
              {
                AddressConfig anAddress = new AddressConfig(addresses[i1], null);
                if (bAdd)
                  aList.addChild(anAddress);
                else
                  aList.delChild(anAddress);

              }
              if (bAdd)
              {
                if (aList.children.size() > listLen)
                  aList.loadBalance = true;
                Trace.out("After adding:" + aList.children.toString());
              }
              else
              {
                if (aList.children.size() == 1)
                  aList.loadBalance = false;
                Trace.out("After deleting:" + aList.children.toString());
              }
            } //if ADDRESSLIST
            else if ( ((SchemaObjectConfig)childObjects.elementAt(v)).isA() == SchemaObjectConfig.ADDRESS)
            {
              if (bAdd)
              {
                Trace.out("Before adding:" + serviceDescription.children.toString());
              }
              else
              {
                Trace.out("Before deleting:" + serviceDescription.children.toString());
              }
              int listLen = serviceDescription.children.size();
              for (int i1 = 0; i1 < addresses.length; i1++)
              {
                AddressConfig anAddress = new AddressConfig(addresses[i1], null);
                if (bAdd)
                  serviceDescription.addChild(anAddress);
                else
                  serviceDescription.delChild(anAddress);
              }
              if (bAdd)
              {
                if (serviceDescription.children.size() > listLen)
                  serviceDescription.loadBalance = true;
                Trace.out("After adding:" + serviceDescription.children.toString());
              }
              else
              {
                if (serviceDescription.children.size() == 1)
                  serviceDescription.loadBalance = false;
                Trace.out("After deleting:" + serviceDescription.children.toString());
              }
            }
          } //For each child object

          memberSets.addElement(obj);
          tnsdb.setEndpoints(memberSets);
          tnsdb.save(m_netConfig, true);
        }


        else
        if (obj.isA() == SchemaObjectConfig.ADDRESS_LIST)
        {
          // For an address list, the addresses are edited in the list itself. If a single address
          // is left, it is saved as a plain address instead of a one-entry list. The alias is
          // deleted and written again rather than updated in place.
          AddressListConfig aList = (AddressListConfig)obj;
          if (bAdd)
          {
            Trace.out("Before adding:" + aList.children.toString());
          }
          else
          {
            Trace.out("Before deleting:" + aList.children.toString());
          }
          for (int i = 0; i < addresses.length; i++)
          {
            AddressConfig anAddress = new AddressConfig(addresses[i], null);
            if (bAdd)
              aList.addChild(anAddress);
            else
              aList.delChild(anAddress);
          }

          if (aList.children.size() == 1)
          {
            memberSets.addElement(aList.children.elementAt(0));
          }
          else
          {
            memberSets.addElement(obj);
          }
          if (bAdd)
            Trace.out("After adding:" + memberSets.toString());
          else
            Trace.out("After deleting:" + memberSets.toString());
          ServiceAlias.delete(m_netConfig, netServiceName);

          ServiceAlias tnsdb = new ServiceAlias(m_netConfig, netServiceName);
          tnsdb.setEndpoints(memberSets);
          tnsdb.save(m_netConfig, true);
        }


        else
        if (obj.isA() == SchemaObjectConfig.ADDRESS)
        {
          // For a single address, adding builds the old address followed by the new ones. Deleting
          // removes every entry whose text matches an address. If more than one address remains,
          // they are wrapped in a new address list: alias A plus B becomes an address list holding
          // A and B.
          AddressConfig aConfig = (AddressConfig)obj;
          if (bAdd)
            Trace.out("Before adding:" + aConfig.toString());
          else
            Trace.out("Before deleting:" + aConfig.toString());

          memberSets.addElement(aConfig);
          for (int i1 = 0; i1 < addresses.length; i1++)
          {
            AddressConfig anAddress = new AddressConfig(addresses[i1], null);
            if (bAdd)
              memberSets.addElement(anAddress);
            else
            {
              Enumeration memberEnum = memberSets.elements();
              while (memberEnum.hasMoreElements())
              {
                AddressConfig currentAddress = (AddressConfig)memberEnum.nextElement();

                if (currentAddress.toString().equals(anAddress.toString()))
                  memberSets.remove(currentAddress);
              }
              Trace.out("After deleting:" + memberSets.toString());
            }
          }
          if (memberSets.size() > 1)
          {
            AddressListConfig aList = new AddressListConfig();
            for (int i = 0; i < memberSets.size(); i++)
            {
              AddressConfig copiedAddress = (AddressConfig)memberSets.elementAt(i);
              aList.addChild(copiedAddress);
            }
            memberSets.removeAllElements();
            memberSets.addElement(aList);
          }
          if (bAdd)
            Trace.out("After adding:" + memberSets.toString());
          else
            Trace.out("After deleting:" + memberSets.toString());
          ServiceAlias.delete(m_netConfig, netServiceName);
          ServiceAlias tnsdb = new ServiceAlias(m_netConfig, netServiceName);
          tnsdb.setEndpoints(memberSets);
          tnsdb.save(m_netConfig, true);


        }
      }
    }
    catch(ServiceAliasException e)
    {
      // Every failure while editing or saving reaches the caller as NetAPIException that carries
      // the original message.
      Trace.out("NetworkUtil: received exception:" + e.getMessage());
      throw new NetAPIException(e.getMessage());
    }
    catch(SOExceptionConfig ce)
    {
      Trace.out("NetworkUtil: received exception:" + ce.getMessage());
      throw new NetAPIException(ce.getMessage());
    }
    catch(IOException ee)
    {
      Trace.out(ee);
      throw new NetAPIException(ee.getMessage());
    }
    catch( NLException ne)
    {
      Trace.out(ne);
      throw new NetAPIException(ne.getMessage());
    }

    return true;
  }

  /**
   * Checks the directory configuration of one node by fetching its file, even in shared mode. The
   * result is false when the fetch fails, and otherwise whatever the inherited check reports for
   * that copy.
   */
  public boolean isDirSrvcConfigured(String node)
  {
    String originalDirSrvDotOra = getFilename(Config.DIRECTORY_FILE);
    String currentDirSrvDotOra = originalDirSrvDotOra + "." + node;
    boolean bSuccess = m_osUtilsOPS.copyFileFromNode(node, originalDirSrvDotOra,
                                                     currentDirSrvDotOra);

    if (bSuccess == false)
      return false;
    else
      m_netConfig.setFilename(Config.DIRECTORY_FILE, currentDirSrvDotOra);

    boolean returnVal = super.isDirSrvcConfigured();

    m_netConfig.setFilename(Config.DIRECTORY_FILE, originalDirSrvDotOra);
    m_osUtils.deleteFile(currentDirSrvDotOra);

    return returnVal;
  }

  /**
   * Runs the per-node removal on every node and returns true if it succeeded on any of them.
   */
  public boolean deleteDBFromDirSrvc(String sid)
    throws NetAPIException
  {
    boolean bReturn[] = new boolean[m_opsNodeList.length];
    for(int i = 0; i < m_opsNodeList.length; i++)
      bReturn[i] = deleteDBFromDirSrvc(sid, m_opsNodeList[i]);
    for(int i = 0; i < bReturn.length; i++)
      if(bReturn[i]) return true;
    return false;
  }

  /**
   * Removes the database from nodeName's directory configuration and pushes the copy only when the
   * removal succeeded. The result is false when the fetch or the push fails.
   */
  public boolean deleteDBFromDirSrvc(String sid, String node)
    throws NetAPIException
  {
    String originalDirSrvDotOra = getFilename(Config.DIRECTORY_FILE);
    String currentDirSrvDotOra = originalDirSrvDotOra + "." + node;

    if (m_osUtilsOPS.copyFileFromNode(node, originalDirSrvDotOra, currentDirSrvDotOra) == false)
      return false;
    else
      m_netConfig.setFilename(Config.DIRECTORY_FILE, currentDirSrvDotOra);

    boolean returnVal = super.deleteDBFromDirSrvc(sid);

    if (returnVal)
      returnVal = m_osUtilsOPS.copyFileToNode(node, currentDirSrvDotOra,
                                              originalDirSrvDotOra);
    m_netConfig.setFilename(Config.DIRECTORY_FILE, originalDirSrvDotOra);
    m_osUtils.deleteFile(currentDirSrvDotOra);

    return returnVal;
  }



  /**
   * Keeps the entries of desiredListeners that have a TCP address on node. The address is looked
   * up for the node VIP, or for the node name when there is no VIP. A listener matches when its
   * HOST equals the node VIP, when the VIP of that HOST equals the node VIP, when HOST equals the
   * node name, or when HOST and the node resolve to the same IP. A null desiredListeners throws
   * NullPointerException.
   */
  private String[] getListenerNames(String desiredListeners[], String node)
  {
    Vector lsnrVec = new Vector();

    String nodeVIP = null;
    try
    {
       nodeVIP = (m_clustdbUtils != null) ? m_clustdbUtils.getVipName(node) : null;
    }
    catch(VirtualIPException e)
    {
      Trace.out(e);
      nodeVIP = null;
    }

    ClusterInfo   clusterInfo = null;
    try
    {
      // The ClusterInfo object is only checked for null further down. When it could not be built,
      // the node name is resolved directly instead of through ClusterInfo.getHostName.
      clusterInfo = (m_clustdbUtils != null) ? new ClusterInfo(m_clustdbUtils.getClusterUtils().getCRSHome(), new Version()) : null;
    }
    catch (ClusterInfoException e)
    {
      Trace.out(e);
      clusterInfo = null;
    }
    catch (UtilException e)
    {
      Trace.out(e);
      clusterInfo = null;
    }

    for (int i = 0; i < desiredListeners.length ; i++)
    {
      AddressConfig listenerAddress = getOneLocalListenerProtocolAddress(desiredListeners[i], (nodeVIP != null) ? nodeVIP : node);

      if (listenerAddress != null)
      {
        // Addresses other than TCP, such as IPC, never count as being on a node.
        if (!listenerAddress.prot.equalsIgnoreCase("TCP"))
          continue;

        String host = listenerAddress.getProtocolParam("HOST");
        if (nodeVIP != null)
        {
          if (host.equalsIgnoreCase(nodeVIP))
          {
            Trace.out("host: " + host + " nodeVip: " + nodeVIP); 
            Trace.out("adding listeners["+i+"]=" + desiredListeners[i]);
            lsnrVec.addElement(desiredListeners[i]);
            continue;

          }
          String vip = null;
          try
          {
            // The HOST may be a node's own name, so its VIP is looked up and compared with the
            // node VIP.
            vip = (m_clustdbUtils != null) ? m_clustdbUtils.getVipName(host) : null;
          }
          catch (VirtualIPException e)
          {
            Trace.out(e);
            vip = null;
          }

          if ((vip != null) && (vip.equalsIgnoreCase(nodeVIP)))
          {
            Trace.out("hostVip: " + vip + " nodeVip: " + nodeVIP); 
            Trace.out("adding listeners["+i+"]=" + desiredListeners[i]);
            lsnrVec.addElement(desiredListeners[i]);
            continue;
          }
          
        }

        if (host.equalsIgnoreCase(node))
        {

          Trace.out("host: " + host + " node: " + node); 
          Trace.out("adding listeners["+i+"]=" + desiredListeners[i]);
          lsnrVec.addElement(desiredListeners[i]);
        }
          
        else  // checking matches for IP address
        {
          try
          {
            // This last test compares resolved IP texts. A lookup failure on either side is traced
            // and the listener is simply not matched.
            String tempNode = null;
            if (clusterInfo != null)
              tempNode = ClusterInfo.getHostName(node);
            else
              tempNode = node;
            Trace.out("node: " + node + " ==> hostname:"  + tempNode);
            tempNode = InetAddress.getByName(tempNode).getHostAddress();

            Trace.out("node: " + node + " ==> node ip address:"  + tempNode);

            String hostAddr = InetAddress.getByName(host).getHostAddress();
            Trace.out("host: " + host +
                      " ==> host ip address:"  + hostAddr);

            if (hostAddr.equalsIgnoreCase(tempNode))
            {
              Trace.out("node IP: " + tempNode + " = host IP:"  + hostAddr);
              Trace.out("adding listeners["+i+"]=" + desiredListeners[i]);
              lsnrVec.addElement(desiredListeners[i]);
            }

          }
          catch (ClusterInfoException e)
          {
            Trace.out(e);
          }
          catch (UnknownHostException e)
          {
            Trace.out(e);
          }
        }
      }
    }

    String matchingListeners[] = null;

    // Returns an empty array rather than null, so callers can check the length to fall back to all
    // listeners on the node.
    if (lsnrVec.size() == 0)
    {
      matchingListeners = new String[0];
    }
    else
    {
      matchingListeners = new String[lsnrVec.size()];
      lsnrVec.copyInto(matchingListeners);
    }
      
    return matchingListeners;
  }


  /**
   * Deletes every alias in the current tnsnames file (only those listed, or all when the list is
   * empty) that has an address whose HOST is node or resolves to the same IP as node. The method
   * always returns true. Lookup failures are traced and leave the alias in place.
   */
  private boolean deleteListenerEntries(String listenerAliases[], String node)
    throws NetAPIException
  {
    ClusterInfo   clusterInfo = null;
    try
    {
      clusterInfo = (m_clustdbUtils != null) ? new ClusterInfo(m_clustdbUtils.getClusterUtils().getCRSHome(), new Version()) : null;
    }
    catch (ClusterInfoException e)
    {
      Trace.out(e);
      clusterInfo = null;
    }
    catch (UtilException e)
    {
      Trace.out(e);
      clusterInfo = null;
    }

    Hashtable tnsListenerTable = getTNSListenersEnum(listenerAliases);

    Enumeration keys = tnsListenerTable.keys();
    while(keys.hasMoreElements())
    {
      String aliasName = (String)keys.nextElement();
      Trace.out("aliasName=" + aliasName);
      Vector addrVector = (Vector)(tnsListenerTable.get(aliasName));
      Trace.out("aliasValue: addrVector=" + addrVector.toString());

      AddressConfig desiredAddrConfig = null;
      for(int j = 0; j < addrVector.size(); j++)
      {
        Trace.out("addrVector("+j+")="+addrVector.elementAt(j));
        try
        {
          desiredAddrConfig = new AddressConfig(addrVector.elementAt(j).toString(), null);
        }
        catch(SOExceptionConfig ce)
        {
          Trace.out(ce);
        }
        if(desiredAddrConfig != null)
        {
          String prot = desiredAddrConfig.prot;
          Trace.out("prot=" + prot);

          String host = desiredAddrConfig.getProtocolParam("HOST");
          Trace.out("host=" + host + " node=" + node);

          // A host-name match deletes the alias at once and moves on to the alias's next address.
          if(node.equalsIgnoreCase(host))
          {
            super.deleteTNSEntry(aliasName);
            continue;
          }
          else // checking matches for IP address
          {
            try
            {
              String tempNode;
              if (clusterInfo != null)
                tempNode = ClusterInfo.getHostName(node);
              else
                tempNode = node;

              Trace.out("node: " + node + " ==> hostname:"  + tempNode);
              tempNode = InetAddress.getByName(tempNode).getHostAddress();

              Trace.out("node: " + node + " ==> node ip address:"  + tempNode);

              String hostAddr = InetAddress.getByName(host).getHostAddress();
              Trace.out("host: " + host +
                        " ==> host ip address:"  + hostAddr);

              if (hostAddr.equalsIgnoreCase(tempNode))
              {
                Trace.out("node IP: " + tempNode + " = host IP:"  + hostAddr);
                super.deleteTNSEntry(aliasName);
              }

            }
            catch (ClusterInfoException e)
            {
              Trace.out(e);
            }
            catch (UnknownHostException e)
            {
              Trace.out(e);
            }            
          }
        }
      }
    }
    return true;
  }

  public boolean createHAListeners(String listeners[], String nodeName, String haAddresses[])
    throws NetAPIException
  {
    return createHAListeners(listeners, nodeName, null, haAddresses);
  }

  /**
   * Writes listeners for the given HA addresses into nodeName's listener file through a working
   * copy named after the original path plus "_" and the node. With listeners given, each one gets
   * an HA-named listener whose endpoints are all HA addresses but the last, plus the listener's
   * own addresses on the node re-pointed at the last HA address. Without listeners, one listener
   * covers all HA addresses plus IPC. The method returns false for a blank node name or no HA
   * addresses.
   */
  public boolean createHAListeners(String listeners[], String nodeName, String hostName,
                                   String haAddresses[])
    throws NetAPIException
  {
    Trace.out("Create a new Listener for RAC Guard II");
    if (nodeName != null && !nodeName.trim().equals(""))
    {
      if (haAddresses != null && haAddresses.length != 0)
      {
        String origListenerDotOra = m_netConfig.getFilename(LISTENER_FILE);
        Trace.out("Listener File getting updated = " + origListenerDotOra);
        String workListenerDotOra = origListenerDotOra.trim() + "_" + nodeName;
        Trace.out("Listener working file = " + workListenerDotOra);
        // Shared mode copies the shared file locally. Per-node mode fetches the node's file, and
        // the fetch status is not checked.
        if (m_bShared)
          m_osUtils.copyFile(origListenerDotOra, workListenerDotOra);
        else
          m_osUtilsOPS.copyFileFromNode(nodeName, origListenerDotOra, workListenerDotOra);

        m_netConfig.setFilename(LISTENER_FILE, workListenerDotOra);
        Trace.out("Listener file is copied to the local node");

        if (listeners != null && listeners.length != 0)
        {
          try
          {
            for (int i = 0; i < listeners.length; i++)
            {
              String haListenerName = getHAListenerEntryName(listeners[i]);
              Vector endP = generateHAEndPoints(enumerateListenerAddresses(listeners[i]),
                                                nodeName, hostName, haAddresses);
              // A listener with no resulting endpoint, possible when there is a single HA address
              // and no address of the listener lies on the node, is not created.
              if (endP != null && endP.size() != 0)
              {
                Listener aListener = new Listener(m_netConfig, haListenerName);
                Trace.out("Setting end points to the listener");
                aListener.setEndpoints(endP);
                aListener.save(m_netConfig, true);
                Trace.out(haListenerName + " is created");
              }
            }
          }
          catch (oracle.net.config.ListenerException ccle)
          {
            // On failure the redirect is undone and the working copy deleted before rethrowing, so
            // nothing is written back to the original file.
            m_netConfig.setFilename(LISTENER_FILE, origListenerDotOra);
            m_osUtils.deleteFile(workListenerDotOra);
            throw new NetAPIException(ccle.getMessage());
          }
          catch (NetAPIException e)
          {
            m_netConfig.setFilename(LISTENER_FILE, origListenerDotOra);
            m_osUtils.deleteFile(workListenerDotOra);
            throw new NetAPIException(e.getMessage());
          }
        }
        else
        {
          try
          {
            Vector endP = constructNewHAEndPoints(haAddresses);
            String haListenerName;
            // The listener is given the HA name only when the cluster utilities report isRACHA().
            // Otherwise it is plainly LISTENER.
            if (m_clustdbUtils != null && m_clustdbUtils.isRACHA())
              haListenerName = getHAListenerEntryName("LISTENER");
            else
              haListenerName = "LISTENER";
            Listener aListener = new Listener(m_netConfig, haListenerName);
            Trace.out("Setting end points to the listener");
            aListener.setEndpoints(endP);
            aListener.save(m_netConfig, true);
            Trace.out(aListener + " is created");
          }
          catch (oracle.net.config.ListenerException ccle)
          {
            m_netConfig.setFilename(LISTENER_FILE, origListenerDotOra);
            m_osUtils.deleteFile(workListenerDotOra);
            throw new NetAPIException(ccle.getMessage());
          }
          catch (NetAPIException e)
          {
            m_netConfig.setFilename(LISTENER_FILE, origListenerDotOra);
            m_osUtils.deleteFile(workListenerDotOra);
            throw new NetAPIException(e.getMessage());
          }
        }

        // The copy-back status is not checked, so true is returned once the listeners are saved to
        // the working copy.
        if (m_bShared)
          m_osUtils.copyFile(workListenerDotOra, origListenerDotOra);
        else
          m_osUtilsOPS.copyFileToNode(nodeName, workListenerDotOra, origListenerDotOra);
        Trace.out("Listener file copied back to the original file");

        m_netConfig.setFilename(LISTENER_FILE, origListenerDotOra);
        m_osUtils.deleteFile(workListenerDotOra);
        return true;
      }
      return false;
    }
    return false;
  }

  // one DESCRIPTION with a TCP address per given host and an IPC address
  private Vector constructNewHAEndPoints(String hosts[])
    throws NetAPIException
  {
    Trace.out("Constructiong new listener end point");
    Vector endP;
    try
    {
      // Each host, and then the IPC address, goes into its own address list under the one
      // description. For example, {vip1, null, ip1} gives three lists: vip1, ip1 and IPC. The TCP
      // addresses use the fixed port from the literal.
      DescriptionConfig dConfig = new DescriptionConfig();
      for (int i = 0; i < hosts.length; i++)
      {
        if (hosts[i] != null)
        {
          String netAddrString = "(ADDRESS = (PROTOCOL = TCP)(HOST = " + hosts[i] +
                                 ")(PORT = 1521))";
          Trace.out("netAddrString = " + netAddrString);
          AddressConfig anAddress = new AddressConfig(netAddrString, null);
          AddressListConfig aList = new AddressListConfig();
          aList.addChild(anAddress);
          dConfig.addChild(aList);
        }
      }
      String netAddrString = "(ADDRESS = (PROTOCOL=IPC)(KEY=EXTPROC))";
      Trace.out("netAddrString = " + netAddrString);
      AddressConfig anAddress = new AddressConfig(netAddrString, null);
      AddressListConfig aList = new AddressListConfig();
      aList.addChild(anAddress);
      dConfig.addChild(aList);
      DescriptionListConfig descList = new DescriptionListConfig();
      descList.addChild(dConfig);
      endP = new Vector(1);
      endP.addElement(descList);
    }
    catch (SOExceptionConfig soe)
    {
      Trace.out("Error creating new Address Configurations");
      throw new NetAPIException(soe.getMessage());
    }
    Trace.out("Schema: " + endP.elementAt(0).toString());
    return endP;
  }

  /**
   * Builds the endpoints for one HA listener. It returns null when no address ends up in it, which
   * makes the caller skip the listener. Failures to resolve the node or a listener host are thrown
   * as NetAPIException.
   */
  private Vector generateHAEndPoints(Vector listenerAddresses, String nodeName,
                                     String hostName, String haAddresses[])
    throws NetAPIException
  {
    Trace.out("Generating new ADDRESS from existing listener ADDRESS");
    String nodeHost = nodeName;
    ClusterInfo   clusterInfo = null;
    try
    {
      clusterInfo = (m_clustdbUtils != null) ? new ClusterInfo(m_clustdbUtils.getClusterUtils().getCRSHome(), new Version()) : null;
    }
    catch (ClusterInfoException e)
    {
      Trace.out(e);
      clusterInfo = null;
    }
    catch (UtilException e)
    {
      Trace.out(e);
      clusterInfo = null;
    }

    String nodeIp;
    try
    {
      if (clusterInfo != null)
        nodeHost = ClusterInfo.getHostName(nodeName);
      // The node is resolved through its cluster host name when cluster information is available,
      // and otherwise by its own name.
      nodeIp = InetAddress.getByName(nodeHost).getHostAddress();
    }
    catch (ClusterInfoException e)
    {
      Trace.out("Error in getting the hostname for node:" + nodeName);
      throw new NetAPIException(e.getMessage());
    }
    catch (UnknownHostException e)
    {
      Trace.out("Error in getting the IP Address for node=" + nodeName);
      throw new NetAPIException(e.getMessage());
    }
    Trace.out("Node: " + nodeName + " & node IP = " + nodeIp);
    if (hostName != null)
    {
      // When hostName is given, later comparisons use it as given, so a listener address matches
      // only when its resolved IP text equals hostName.
      nodeIp = hostName;
      Trace.out("Listener.ora will have HOST=" + nodeIp);
    }

    // listener addresses of this node, re-pointed to the last HA address
    Vector newAddresses = new Vector(listenerAddresses.size());
    for (int i = 0; i < listenerAddresses.size(); i++)
    {
      Trace.out("Checking the address = " + listenerAddresses.elementAt(i));
      AddressConfig addrConfig = (AddressConfig)listenerAddresses.elementAt(i);
      Trace.out("addrConfig=" + addrConfig.toString());
      String prot = addrConfig.prot;
      Trace.out("protocol = " + prot);
      // IPC addresses and addresses without HOST are left out of the re-pointed set.
      if (!prot.equals("IPC"))
      {
        String host = addrConfig.getProtocolParam("HOST");
        Trace.out("Host = " + host);
        if (host != null)
        {
          String hostIp;
          try
          {
            hostIp = InetAddress.getByName(host).getHostAddress();
          }
          catch (UnknownHostException e)
          {
            Trace.out("Error getting the IP Address for host:" + host);
            throw new NetAPIException(e.getMessage());
          }
          Trace.out("Net Host = " + host + " & IP Address = " + hostIp);
          if (hostIp.trim().equals(nodeIp.trim()))
          {
            String strAddr = addrConfig.toString();
            // Replaces the host text inside the address string with the last HA address. For
            // example, HOST=n1 with HA addresses {ha1, ha2} becomes HOST=ha2.
            int hostIndex = strAddr.indexOf(host);
            StringBuffer addrBuff = new StringBuffer(strAddr.substring(0, hostIndex));
            addrBuff.append(haAddresses[haAddresses.length - 1]);
            addrBuff.append(strAddr.substring(hostIndex + host.length()));
            String newAddr = addrBuff.toString();
            Trace.out("new address = " + addrBuff.toString());
            try
            {
              newAddresses.addElement(new AddressConfig(newAddr, null));
            }
            catch (SOExceptionConfig soe)
            {
              Trace.out("Error adding addr: " + newAddr);
              Trace.out(soe);
            }
          }
        }
      }
    }

    Trace.out("Creating end points");
    DescriptionConfig dConfig = null;
    Vector endP = null;
    try
    {
      // Every HA address except the last becomes its own TCP address. The last one appears only
      // inside the re-pointed addresses, so {ha1, ha2} gives an address on ha1 plus the node's
      // addresses moved to ha2.
      for (int i = 0; i < haAddresses.length - 1; i++)
      {
        String netAddrString = "(ADDRESS = (PROTOCOL = TCP)(HOST = " + haAddresses[i] +
                               ")(PORT = 1521))";
        AddressConfig anAddress = new AddressConfig(netAddrString, null);
        AddressListConfig aList = new AddressListConfig();
        aList.addChild(anAddress);
        if (dConfig == null)
          dConfig = new DescriptionConfig();
        dConfig.addChild(aList);
      }
      if (newAddresses.size() != 0)
      {
        for (int i = 0; i < newAddresses.size(); i++)
        {
          AddressConfig anAddress = (AddressConfig)newAddresses.elementAt(i);
          AddressListConfig aList = new AddressListConfig();
          aList.addChild(anAddress);
          if (dConfig == null)
            dConfig = new DescriptionConfig();
          dConfig.addChild(aList);
        }
      }
      if (dConfig != null)
      {
        DescriptionListConfig descList = new DescriptionListConfig();
        descList.addChild(dConfig);
        endP = new Vector(1);
        endP.addElement(descList);
      }
      return endP;
    }
    catch (SOExceptionConfig soe)
    {
      Trace.out(soe);
      throw new NetAPIException(soe.getMessage());
    }
  }

  /**
   * Reads an alias value from nodeName's tnsnames file through a working copy, the original path
   * plus "_" and the node. The finally block restores the filename and deletes the copy on every
   * path. A blank or null node name returns null without reading.
   */
  public String getNetServiceNameValue(String nodeName, String netServiceName)
    throws NetAPIException
  {
    if (nodeName != null && !nodeName.trim().equals(""))
    {
      String originalTnsFile = m_netConfig.getFilename(TNSNAMES_FILE);
      Trace.out("TNSNAMES File getting used = " + originalTnsFile);
      String workTnsFile = originalTnsFile.trim() + "_" + nodeName;
      Trace.out("TNSNSMES working file = " + workTnsFile);
      if (m_bShared)
        m_osUtils.copyFile(originalTnsFile, workTnsFile);
      else
        m_osUtilsOPS.copyFileFromNode(nodeName, originalTnsFile, workTnsFile);

      m_netConfig.setFilename(TNSNAMES_FILE, workTnsFile);
      try
      {
        return getNetServiceNameValue(netServiceName);
      }
      catch (NetAPIException e)
      {
        Trace.out("Error getting net service name value");
        Trace.out(e);
        throw e;
      }
      finally
      {
        m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFile);
        m_osUtils.deleteFile(workTnsFile);
      }
    }
    return null;
  }

  /**
   * Collects, for the node VIP (or the node name when there are no cluster utilities or the lookup
   * fails), the address text of each listener that has one. Unlike getListenerNames, it returns
   * null rather than an empty array when nothing is found.
   */
  private String[] getLocalListenerAddresses(String lsnrNames[], String nodeName)
    throws NetAPIException
  {
    String nodeVip;
    try
    {
      nodeVip = (m_clustdbUtils != null) ? m_clustdbUtils.getVipName(nodeName) : nodeName;
    }
    catch (VirtualIPException e)
    {
      Trace.out(e);
      nodeVip = nodeName;
    }
    Trace.out("nodeVip=" + nodeVip);
    Vector addrVector = new Vector();
    for (int i = 0; i < lsnrNames.length; i++)
    {
      AddressConfig addrConfig = getOneLocalListenerProtocolAddress(lsnrNames[i], nodeVip);
      Trace.out("listener[" + i + "]=" + lsnrNames[i] + " address=" + addrConfig);
      if (addrConfig != null)
        addrVector.addElement(addrConfig.toString());
    }
    if (addrVector.size() == 0)
      return null;

    String addresses[] = new String[addrVector.size()];
    addrVector.copyInto(addresses);
    return addresses;
  }

  /**
   * Command-line driver. It reads the home, the global database name and a comma-separated node
   * list from system properties, and prints usage and exits with status 0 if any is missing. It
   * then reads the first node's listeners and creates four HA services with the domain US.EXAMPLE.
   */
  public static void main(String args[])
  {
    String oracleHome = System.getProperty("ORACLE_HOME");
    String gdbName = System.getProperty("GDBNAME");
    String nodes = System.getProperty("NODE_LIST");
    Trace.out("oracleHome=" + oracleHome);
    Trace.out("gdbName=" + gdbName);
    Trace.out("nodeList=" + nodes);
    if (oracleHome == null || gdbName == null || nodes == null)
    {
      System.out.println("USAGE: java -DORACLE_HOME=<oracle home> -DGDBNAME=<dbname.dbdomain> -DNODE_LIST=<node1, node2, ...> [-DMODIFIED_NODE=<node> -classpath <classpath> oracle.sysman.assistants.util.NetworkUtilsOPS\n");
      System.exit(0);
    }
    String dbName;
    // The database name is the text before the first dot: sales.example.com gives sales.
    if (gdbName.indexOf(".") > 0)
      dbName = gdbName.substring(0, gdbName.indexOf("."));
    else
      dbName = gdbName;
    Trace.out("dbName=" + dbName);

    StringTokenizer st = new StringTokenizer(nodes, ",");
    // countTokens is called twice before any token is consumed, so both arrays get the same
    // length.
    String nodeList[] = new String[st.countTokens()];
    String sidList[] = new String[st.countTokens()];
    Trace.out("nodeList.length = " + nodeList.length);
    int i = 0;
    while (st.hasMoreTokens())
    {
      nodeList[i] = st.nextToken().trim();
      Trace.out("nodeList[" + i + "]=" + nodeList[i]);
      // SIDs are numbered from 1 in node order: nodes "n1, n2" with database sales give sales1 and
      // sales2. The spaces after the commas are trimmed away.
      sidList[i] = dbName + (i + 1);
      Trace.out("sidList[" + i + "]=" + sidList[i]);
      i++;
    }
    System.getProperty("MODIFIED_NODE");
    try
    {
      NetworkUtilsOPS netUtils = new NetworkUtilsOPS(nodeList, oracleHome);
      netUtils.setClustDbUtils(new ClusterDatabaseUtils(gdbName));
      netUtils.getListeners(nodeList[0], true);
      HAService services[] = new HAService[4];
      services[0] = new HAService("HR.JP.EXAMPLE", gdbName, sidList);
      services[1] = new HAService("PAYROLL", gdbName, sidList);
      services[2] = new HAService("CRM", gdbName, sidList);
      services[3] = new HAService("KP", gdbName, sidList);
      // Two preconnect services (which also get backup aliases), one basic and one left at its
      // default TAF setting.
      services[0].setTAF(HAService.TAF_PRECONNECT);
      services[1].setTAF(HAService.TAF_BASIC);
      services[2].setTAF(HAService.TAF_PRECONNECT);
      netUtils.createHAServices(services, "US.EXAMPLE", false);
    }
    catch (NetAPIException e)
    {
      e.printStackTrace();
    }
  }

}
