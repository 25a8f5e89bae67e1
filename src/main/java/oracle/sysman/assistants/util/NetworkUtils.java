package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.net.TNSAddress.SOException;
import oracle.net.config.AddressConfig;
import oracle.net.config.AddressListConfig;
import oracle.net.config.Config;
import oracle.net.config.ConfigException;
import oracle.net.config.DatabaseService;
import oracle.net.config.DescriptionConfig;
import oracle.net.config.DescriptionListConfig;
import oracle.net.config.DirectoryServiceException;
import oracle.net.config.Listener;
import oracle.net.config.ListenerException;
import oracle.net.config.OracleContext;
import oracle.net.config.OracleSchema;
import oracle.net.config.Profile;
import oracle.net.config.ProfileException;
import oracle.net.config.SOExceptionConfig;
import oracle.net.config.SchemaObjectConfig;
import oracle.net.config.SchemaObjectConfigFactory;
import oracle.net.config.ServiceAlias;
import oracle.net.config.ServiceAliasException;
import oracle.net.nl.NLException;
import oracle.net.nl.NVFactory;
import oracle.net.nl.NVPair;
import oracle.ops.mgmt.trace.Trace;
import oracle.security.pki.OracleSecretStore;
import oracle.security.pki.OracleSecretStoreException;
import oracle.security.pki.OracleWallet;

import java.util.Base64;

/**
 * Helper around the Oracle Net configuration of one Oracle home. It covers listener.ora SID
 * entries, tnsnames aliases, directory registration and wallet secrets. Many methods switch the
 * directory (LDAP) flag on the shared Config for a single operation, then put the caller's value
 * back.
 */
public class NetworkUtils
{
  // Public Constants
  public static final String COMPATIBLE_OID_VERSION = "90400";
  public static final String WALLET_FILE = "ewallet.p12";
  public static final String NEW_LINE = System.getProperty("line.separator");
  public static final String SID_NAME = "SID_NAME";
  public static final String GLOBAL_DBNAME = "GLOBAL_DBNAME";
  public static final String ORACLE_HOME = "ORACLE_HOME";
  private static final String DEFAULTDBDOMAIN = "OracleDefaultDomain";

  protected Config m_netConfig;

  private String[] m_credentials = null;

  private boolean m_bRemoteLsnr;


  /**
   * The remote listener flag starts false, so getLocalListenerAddress drops TCP endpoints on port
   * 1521 until setRemoteListener(true) is called. A configuration load failure is traced and
   * rethrown as NetAPIException.
   */
  public NetworkUtils(String oraHome) throws NetAPIException
  {
    try
    {
      m_netConfig = new Config(oraHome, 1, null);
    }
    catch (ConfigException ce)
    {
      Trace.out(ce);
      throw new NetAPIException(ce.getMessage());
    }

    m_bRemoteLsnr = false;
  }

  /**
   * Get the config params.
   * @return the current config params.
   */
  public Config getNetConfig()
  {
    return m_netConfig;
  }

  /**
   * Get the local listeners on this machine
   * @return list of Listener names.
   */
  public String[] getListeners() throws NetAPIException
  {
    try
    {
      return Listener.enumListeners(m_netConfig);
    }
    catch (Exception e)
    {
      throw new NetAPIException(e.getMessage());
    }
  }

  public String[] getListeners(String homeName) throws NetAPIException
  {
    try
    {
      return Listener.enumListeners(m_netConfig, homeName);
    }
    catch (Exception e)
    {
      throw new NetAPIException(e.getMessage());
    }
  }

  public void setRemoteListener(boolean remote)
  {
    m_bRemoteLsnr = remote;
  }

  /**
   * Get the list of protocols this OracleHome supports. The protocol list is a vector of strings.
   * @return supported protocols.
   */
  public Vector getProtocols()
  {
    // Reads ORACLE_HOME/network/tools/NetProperties. Protocols whose key is "yes" (any case) are
    // available. Names listed under p1 to p5 (either case) come first in that order, then the
    // remaining available ones in the fixed order below. For example, TCP=yes, TCPS=yes, IPC=yes
    // and p1=IPC give [IPC, TCP, TCPS]. Listed names match case-sensitively, and a listed name
    // that is not available is dropped. A missing or unreadable file gives null.
    Properties netProps = new Properties();
    Vector procSorted = null;
    String propsFile = m_netConfig.OraHomeDir + File.separator +
                    "network" + File.separator +
                    "tools" + File.separator +
                    "NetProperties";

    String value = null;
    String protocols[]       = {"TCP", "TCPS", "IPC", "NMP", "SPX"};
    String orderKeys[]       = {"p1", "P1", "p2", "P2",
                                "p3", "P3", "p4", "P4",
                                "p5", "P5"
                               };



    try
    {

      try (FileInputStream in = new FileInputStream(propsFile))
      {
        netProps.load(in);
      }

      /* Available protocols vector */
      Vector available = new Vector();

      /* Protocols selected in property file vector  */
      Vector listed = new Vector();

      /* Protocols in sorted order  vector  */
      procSorted = new Vector();

      value = null;

      /* Get available  protocols  (TCP, IPC, TCPS,  Others)          */
      for(int i=0; i<protocols.length; i++)
      {
        value = netProps.getProperty(protocols[i]);
        if( value != null)
        {
          if(value.equalsIgnoreCase("yes"))
          {
            available.addElement(protocols[i]);
          }
        }
      }

      /*  Get protocols specific order  */
      for(int i=0; i<orderKeys.length; i++)
      {
        value = netProps.getProperty(orderKeys[i]);
        if( value != null)
        {
          listed.addElement(value);
        }
      }

      for(int i=0; i<listed.size(); i++)
      {
        String pr = (String)listed.elementAt(i);
        for(int j=0; j<available.size(); j++)
        {
          if(pr.equals(available.elementAt(j)) )
          {
            procSorted.addElement(pr);
            available.removeElementAt(j);
          }
        }
      }


      for(int i=0; i<available.size(); i++)
      {
        procSorted.addElement(available.elementAt(i));
      }

    }

    catch (FileNotFoundException en1)
    {
      System.out.println("ConfigException: " + en1);
      return null;

    }

    catch (IOException e2)
    {
      System.out.println("ConfigException: " + e2);
      return null;
    }

    return (procSorted);
  }

  /**
   * Get the value of SQLNet.AUTHENTICATION_SERVICES
   * @return the value of the parameter
   */
  public String getSQLNetAuthenticationServices() throws NetAPIException
  {
    Profile netProfile;
    try
    {
      netProfile = new Profile(m_netConfig, true, "");
    }
    catch (ProfileException e)
    {
      throw new NetAPIException(e.getMessage());
    }
    return netProfile.getParameter("sqlnet.authentication_services");
  }

  /**
   * Add an SID entry in a listener description.
   * @param listenerName Name of listener
   * @param globalDbName global_dbname
   * @param oracleHome   oraclehome of instance
   * @param sidName      name of sid
   * @return true if operation succeeds
   */
  public boolean addSidToListener(String listenerName,
                                  String globalDbName,
                                  String oracleHome,
                                  String sidName)
                                  throws NetAPIException
  {
    return addSidToListener(listenerName, globalDbName, oracleHome, sidName, false);
  }

  /**
   * Add an SID entry in a listener description.
   * @param listenerName Name of listener
   * @param globalDbName global_dbname
   * @param oracleHome   oraclehome of instance
   * @param sidName      name of sid
   * @param isGlobalDBNameOptional if true the information written to listener.ora will not include GLOBAL_DBNAME
   * @return true if operation succeeds
   */
  protected boolean addSidToListener(String listenerName,
                                     String globalDbName,
                                     String oracleHome,
                                     String sidName,
                                     boolean isGlobalDBNameOptional)
                                     throws NetAPIException
  {
    // Every failure, whether loading, adding or saving, is printed and reported as false rather
    // than thrown. listener.ora changes only at the save step.
    Listener netListener;

    try
    {
      netListener = new Listener(m_netConfig, listenerName);
    }
    catch (ListenerException le)
    {
      System.out.println("ListenerException in addSidToListener: " + le);
      return false;
    }

    try
    {
      // The entry is built as text, such as
      // "(SID_DESC=(GLOBAL_DBNAME=g)(ORACLE_HOME=/h)(SID_NAME=s))", or without the GLOBAL_DBNAME
      // item when it is optional.
      String sidDescEntry = "(SID_DESC=";

      if (!isGlobalDBNameOptional)
      {
        sidDescEntry += "(GLOBAL_DBNAME=" + globalDbName + ")";
      }

      netListener.addSidDesc(sidDescEntry + "(ORACLE_HOME=" + oracleHome +
                             ")(SID_NAME=" + sidName + "))", true);
    }
    catch (Exception e)
    {
      System.out.println("Exception in addSidToListener: " + e);
      return false;
    }

    try
    {
      netListener.save(m_netConfig, true);
    }
    catch (ListenerException e1)
    {
      System.out.println("ListenerException in addSidToListener: " + e1);
      return false;
    }
    catch (NullPointerException e2)
    {
      System.out.println("NullPointerException in addSidToListener: " + e2);
      return false;
    }

    return true;
  }

  /**
   * Delete an SID entry from a listener description.
   * @param listenerName Name of listener
   * @param sidDescription  SID_DESCription in listener.ora to be deleted
   * @return true if operation succeeds
   */
  public boolean deleteSidFromListener(String listenerName,
                                       String sidDescription)
  {
    // Same three steps and false-on-failure rule as addSidToListener. sidDescription must be the
    // SID_DESC text as stored, for example as returned by getSID_DESC.
    Listener netListener;

    try
    {
      netListener = new Listener(m_netConfig, listenerName);
    }
    catch (ListenerException le)
    {
      System.out.println("ListenerException in deleteSidFromListener: " + le);
      return false;
    }

    try
    {
      netListener.delSidDesc(sidDescription);
    }
    catch (Exception e)
    {
      System.out.println("Exception in deleteSidFromListener: " + e);
      return false;
    }

    try
    {
      netListener.save(m_netConfig, true);
    }

    catch (ListenerException le)
    {
      System.out.println("ListenerException in deleteSidFromListener: " + le);
      return false;
    }
    catch (NullPointerException ne)
    {
      System.out.println("NullPointerException in deleteSidFromListener: " + ne);
      return false;
    }

    return true;
  }

  /**
   * Create a NetName entry in the tnsnames.ora.
   * @param listenerName   Name of the listener whose address is used
   * @param netServiceName Service name  of this NetName
   * @return true if operation succeeds
   */
  public boolean addTNSEntry(String listenerName,
                             String netServiceName) throws NetAPIException
  {
    return addTNSEntry(listenerName, netServiceName, true);
  }

  public boolean addTNSEntry(String listenerName,
                             String netServiceName,
                             boolean bDedicated)
                             throws NetAPIException
  {
    String[] listenerNames = new String[1];
    listenerNames[0] = listenerName;

    return addTNSEntry(listenerNames, netServiceName, bDedicated);
  }


  public boolean addTNSEntry(String listenerNames[],
                             String netServiceName)
                             throws NetAPIException
  {
    return addTNSEntry(listenerNames, netServiceName, true);
  }

  public boolean addTNSEntry(String listenerNames[],
                             String netServiceName,
                             boolean bDedicated)
                             throws NetAPIException
  {
    return addTNSEntry(listenerNames, null, netServiceName,  netServiceName, null, bDedicated);
  }

  /**
   * Create a NetName entry in the tnsnames.ora.
   * @param listenerNames Names of the listeners whose addresses are used
   * @param hostName HostName to match against the TCP/IP addresses (may be null)
   * @param netServiceName netServiceName must be specified
   * @param globalDBName CONNECT_DATA=GLOBAL_DBNAME
   * @param sid CONNECT_DATA=SID
   * @param bDedicated  Should Dedicated or Shared be registered
   * @return true if operation succeeds
   */
  public boolean addTNSEntry(String[] listenerNames,
                             String hostName,
                             String netServiceName,
                             String globalDBName,
                             String sid,
                             boolean bDedicated)
                             throws NetAPIException
  {

    // Entries go to the local naming files. Directory use is turned off for the address lookup and
    // the alias creation, and the caller's setting is put back on every path, including the early
    // false return.
    boolean originalEnvStatus = m_netConfig.netConfigUsesLDAP();
    m_netConfig.netConfigUsesLDAP(false);

    StringBuffer addrBuf = new StringBuffer();
    AddressConfig localListenerAddr;
    for (int i = 0; i < listenerNames.length; i++)
    {
      localListenerAddr = getOneLocalListenerProtocolAddress(listenerNames[i], hostName);

      /* save addresses to the address vector only if listener is local */
      if (localListenerAddr != null)
      {
        // An address whose text already appears in the buffer is skipped, so listeners sharing an
        // endpoint write it once. The addresses are joined by the platform line separator into one
        // string, passed as a single element.
        String addedSoFar = addrBuf.toString();
        if (addedSoFar.length() > 0 &&
            addedSoFar.indexOf(localListenerAddr.toString()) != -1)
          continue;

        addrBuf.append(localListenerAddr.toString());
        if (i < listenerNames.length - 1)
        {
          addrBuf.append(NEW_LINE);
        }
      }
    }
    m_netConfig.netConfigUsesLDAP(originalEnvStatus);
    // False when no named listener has a usable local address; nothing is written then.
    if( addrBuf.toString().trim().length() == 0)
      return false;

    String[] listenerAddresses = new String[1];
    listenerAddresses[0] = addrBuf.toString();

    // The alias is stored under the name with the default domain, so "sales" may be written as
    // "sales.dom"; see appendDefaultDomain.
    String fullyQualifiedServiceName =
      appendDefaultDomain(netServiceName);

    Trace.out("addTNSEntry:name=" + fullyQualifiedServiceName);
    Trace.out("addTNSEntry:addr=" + listenerAddresses[0]);
    Trace.out("addTNSEntry:globalDBName="+ globalDBName);
    Trace.out("addTNSEntry:bDedicated="+bDedicated);
    Trace.out("addTNSEntry:sid=" +  sid);

    try
    {
      // connection type: 2 for dedicated, 1 for shared
      ServiceAlias.createSimpleAlias(m_netConfig, true, fullyQualifiedServiceName,
                                   listenerAddresses, null,
                                   globalDBName, sid,  bDedicated ? 2 : 1);
    }
    catch (Exception e)
    {
      Trace.out(e);
      throw new NetAPIException(e.getMessage());
    }
    finally
    {
      m_netConfig.netConfigUsesLDAP(originalEnvStatus);
    }
    return true;
  }

  /**
   * Works like addTNSEntry, but every listener address is kept as its own element and written
   * through createAddressListAlias, which gives an ADDRESS_LIST when there are several. Returns
   * false, writing nothing, when no listener has a usable address.
   */
  protected boolean createTNSDispatcherEntry(String lsnrNames[],
                                             String serviceName,
                                             String hostName)
                                             throws NetAPIException
  {
    boolean originalEnvStatus = m_netConfig.netConfigUsesLDAP();
    m_netConfig.netConfigUsesLDAP(false);

    Vector saVec = new Vector();

    for (int i = 0; i < lsnrNames.length; i++)
    {
      AddressConfig addrConfig;

      addrConfig = getOneLocalListenerProtocolAddress(lsnrNames[i], hostName);

      if( addrConfig == null)
      {
          continue;
      }
      saVec.addElement(addrConfig.toString());
    }

    if (saVec.size() == 0)
    {
        m_netConfig.netConfigUsesLDAP(originalEnvStatus);
        return false;
    }

    String[] serviceAliases = new String[saVec.size()];
    saVec.copyInto(serviceAliases);

    Trace.out("createTNSDispatcherEntry: " +
              "listener address length=" + serviceAliases.length);

    String name = appendDefaultDomain(serviceName);

    try
    {
      createAddressListAlias(m_netConfig, name, serviceAliases);

    }
    catch (ServiceAliasException e)
    {
      Trace.out(e);
      throw new NetAPIException(e.getMessage());
    }
    finally
    {
      m_netConfig.netConfigUsesLDAP(originalEnvStatus);
    }

    return true;
  }

  /**
   * "lsnr1" gives "LISTENER_LSNR1"; getListenerEntryName gives "LISTENERS_LSNR1".
   */
  public static final String getLocalListenerEntryName(String lsnrName)
  {
    return "LISTENER_" + lsnrName.toUpperCase();
  }

  public static final String getListenerEntryName(String lsnrName)
  {
    return "LISTENERS_" + lsnrName.toUpperCase();
  }


  /**
   * "node1 " gives "node1_HA"; a null or empty host gives "LISTENER_HA".
   */
  public static final String getHAListenerEntryName(String hostName)
  {
    if (hostName == null || hostName.length() == 0)
    {
      return "LISTENER_HA";
    }
    else
    {
      return hostName.trim() + "_HA";
    }
  }

  /**
   * True only when at least one named listener yields an address from getLocalListenerAddress,
   * which excludes a plain TCP 1521 endpoint unless the remote flag is set. Any NetAPIException
   * counts as false.
   */
  public boolean needLocalListener(String lsnrNames[])
  {
    try
    {
      String addrs[] = getLocalListenerAddresses(lsnrNames);
      if (addrs == null)
        return false;
    }
    catch (NetAPIException ne)
    {
      return false;
    }
    return true;
  }


  public String getLocalListenerAddress(String listenerName)
    throws NetAPIException
  {
    AddressConfig localAddr = getOneLocalListenerProtocolAddress(listenerName);
    if (localAddr == null)
      return null;

    // Unless the remote listener flag is set, a TCP address on port 1521 is reported as null. Only
    // listeners on another port, or not on TCP, produce a LOCAL_LISTENER address.
    if (!m_bRemoteLsnr && localAddr.getProtocol().equalsIgnoreCase("TCP"))
    {
      String port = localAddr.getProtocolParam("PORT");
      if (port.equalsIgnoreCase("1521"))
      {
        return null;
      }

    }

    return localAddr.toString();
  }


  /**
   * Returns addresses in listener order, skipping listeners that give none. Returns null, not an
   * empty array, when none remain.
   */
  public String[] getLocalListenerAddresses(String localLsnrNames[])
    throws NetAPIException
  {
    String oneListenerAddr = null;
    String listenerAddresses[] = null;

    Vector localLsnrAddrs = new Vector();
    for (int i = 0; i < localLsnrNames.length; i++)
    {
      oneListenerAddr = getLocalListenerAddress(localLsnrNames[i]);
      Trace.out("listener[" + i + "]=" + localLsnrNames[i] + " address=" +
                oneListenerAddr);

      if (oneListenerAddr != null)
      {
        localLsnrAddrs.addElement(oneListenerAddr);
      }
    }

    if (localLsnrAddrs.size() == 0)
    {
      return null;
    }

    listenerAddresses = new String[localLsnrAddrs.size()];
    localLsnrAddrs.copyInto(listenerAddresses);

    return listenerAddresses;
  }


  protected boolean addLocalListenerEntry(String listenerName,
                                          String serviceName)
    throws NetAPIException
  {
    String[] lsnrNames = new String[1];
    lsnrNames[0] = listenerName;
    return addLocalListenerEntry(lsnrNames, serviceName);
  }

  public boolean addLocalListenerEntry(String lsnrNames[], String serviceName)
     throws NetAPIException
  {
    String fullyQualifiedServiceName = appendDefaultDomain(serviceName);

    String lsnrAddrs[] = getLocalListenerAddresses(lsnrNames);
    if (lsnrAddrs == null)
       return false;

    // When that 1521 filter dropped some listeners, the addresses are fetched again with the
    // remote flag forced on so that every listener contributes. The flag is put back afterwards.
    if( lsnrNames.length > lsnrAddrs.length )
    {
      boolean origbRemoteLsnr = m_bRemoteLsnr;
      m_bRemoteLsnr = true;
       lsnrAddrs = getLocalListenerAddresses(lsnrNames);
       m_bRemoteLsnr = origbRemoteLsnr;
     }

    for (int i = 0; i < lsnrAddrs.length; i++)
    {
      Trace.out("addLocalListenerEntry addresses[" + i + "]=" +
                lsnrAddrs[i]);
    }

    try
    {
      createAddressListAlias(m_netConfig, fullyQualifiedServiceName,
                             lsnrAddrs);
    }
    catch (ServiceAliasException e)
    {
        throw new NetAPIException(e.getMessage());
    }
    catch (NullPointerException ne)
    {
      throw new NetAPIException(ne.getMessage());
    }


    return true;
  }

  /**
   * Get the PASSWORDS parameter of a listener, without enclosing parentheses.
   * @param String listenerName
   * @return String Password key value, or null if it is missing or empty.
   */
  public String getPassword(String listenerName) throws NetAPIException
  {
    // Strips one leading "(" and one trailing ")", so "(pw)" gives "pw". A value left empty
    // becomes null.
    try
    {
      Listener listener = new Listener(m_netConfig, listenerName);
      String password = listener.getParameter("PASSWORDS");

      if (password == null)
         return password;

      if (password.startsWith("(") && password.length() > 1)
         password = password.substring(1);

      if (password.endsWith(")") && password.length() > 1)
         password = password.substring(0, password.length()-1);

     if (password.length() == 0)
       password = null;

     return password;
    }
    catch (ListenerException e)
    {
      throw new NetAPIException(e.getMessage());
    }
  }


  /**
   * @param String userName
   * @param String password
   * @return int retCode
   * 0 => success
   * 6 => no user name given
   * otherwise the error number of the failed bind
   */

  public int bindToDirSrvc(String userName, String password)
  {
    if (userName == null || userName.equals(""))
    {
      return 6;
    }

    boolean originalEnvStatus = m_netConfig.netConfigUsesLDAP();
    m_netConfig.netConfigUsesLDAP(true);


    setCredentials(userName, password);

    // NNFL_AUTH_SSL_NOAUTH (5) is tried first and, when it binds, is also stored as the
    // directory's auth info. NNFL_AUTH_SIMPLE (1) is the fallback, and its error number is
    // returned if it fails. The directory flag is restored on both returns.
    try
    {
      Trace.out("Trying NNFL_AUTH_SSL_NOAUTH");
      m_netConfig.bind(5, m_credentials);
      m_netConfig.getDS().setAuthInfo(5, m_credentials);

    }
    catch (ConfigException ex1)
    {
      Trace.out("NNFL_AUTH_SSL_NOAUTH failed");
      Trace.out(ex1);

      try
      {
        Trace.out("Trying NNFL_AUTH_SIMPLE");
        m_netConfig.bind(1, m_credentials);

      }
      catch (ConfigException ex)
      {
        Trace.out("NNFLWrapper.NNFL_AUTH_SIMPLE failed");
        Trace.out(ex);
        m_netConfig.netConfigUsesLDAP(originalEnvStatus);
        return ex.errno;

      }
    }

    m_netConfig.netConfigUsesLDAP(originalEnvStatus);
    return 0;
  }

  /**
   * This method was added to remove any null value for credentials
   * replacing by an empty String
   */
  public void setCredentials(String userName, String password)
  {
    // Both entries are always non-null; a null user or password becomes "".
    m_credentials = new String[2];
    if (userName == null)
    {
      m_credentials[0] = "";
    }
    else
    {
      m_credentials[0] = userName;
    }
    if (password == null)
    {
      m_credentials[1] = "";
    }
    else
    {
      m_credentials[1] = password;
    }
  }

  /**
   * return true if the director server is configured.
   * @return boolean
   */
  public boolean isDirSrvcConfigured()
  {
    boolean originalEnvStatus = m_netConfig.netConfigUsesLDAP();
    m_netConfig.netConfigUsesLDAP(true);

    boolean configured = m_netConfig.getDS().configured(m_netConfig);

    m_netConfig.netConfigUsesLDAP(originalEnvStatus);

    return configured;
  }

  /**
   * @return boolean
   */
  public boolean isAutoAuthPossible()
  {

    // Tries NNFL_AUTH_NATIVE (8), then NNFL_AUTH_SSL_TWOWAY (7), both with no credentials. The
    // first success returns true, and the directory flag is restored on each return.
    boolean originalEnvStatus = m_netConfig.netConfigUsesLDAP();
    m_netConfig.netConfigUsesLDAP(true);
    try
    {
      m_netConfig.bind(8, null);
      Trace.out("Auto Auth using NNFL_AUTH_NATIVE successful");
      m_netConfig.netConfigUsesLDAP(originalEnvStatus);
      return true;
    }
    catch (ConfigException e2)
    {
      //try with SSL Auth before returning false
    }
    try
    {
      m_netConfig.bind(7, null);
      Trace.out("Auto Auth using NNFL_AUTH_SSL_TWOWAY successful");
      m_netConfig.netConfigUsesLDAP(originalEnvStatus);
      return true;
    }
    catch (ConfigException e2)
    {
      // return false as no path is better
    }

    m_netConfig.netConfigUsesLDAP(originalEnvStatus);
    return false;
  }

  /**
   * delete the service

   * @return success or failure
   */
  public boolean deleteDBFromDirSrvc(String globalDBName) throws NetAPIException
  {
    boolean originalEnvStatus = m_netConfig.netConfigUsesLDAP();
    m_netConfig.netConfigUsesLDAP(true);

    try
    {
      DatabaseService.delete(m_netConfig, globalDBName);
    }
    catch (ServiceAliasException e)
    {
      m_netConfig.netConfigUsesLDAP(originalEnvStatus);
      Trace.out(e);
      throw new NetAPIException(e.getMessage());
    }

    m_netConfig.netConfigUsesLDAP(originalEnvStatus);
    return true;
  }


  /**
   * Regenerates the password in Oracle Internet Directory for given service and
   * updates wallet.
   *
   * @param globalDBName  global DB name of database
   * @param walletPath path for the wallet
   * @param password  password to open wallet
   * @return void
   * @throws NetAPIException
   */
  public void regeneratePassword(String globalDBName,
                                 String walletPath,
                                 String password) throws NetAPIException
  {
    // The wallet is opened before the directory entry gets the new password, so a wrong wallet
    // password changes nothing. The directory flag is restored on every exit through finally.
    boolean originalEnvStatus = m_netConfig.netConfigUsesLDAP();
    try
    {
      m_netConfig.netConfigUsesLDAP(true);
      String newPassword = getRandomPassword();
      OracleWallet oWallet = new OracleWallet();
      oWallet.open(walletPath, password.toCharArray());
      DatabaseService dbService = new DatabaseService(m_netConfig, globalDBName);
      dbService.setUserPassword(newPassword);
      Trace.out("Updating OID DatabaseService");
      dbService.save(m_netConfig, true);
      Trace.out("Updating wallet");
      OracleSecretStore oss = oWallet.getSecretStore();

      oss.setSecret("ORACLE.SECURITY.PASSWORD", newPassword.toCharArray());
      oWallet.setSecretStore(oss);
      oWallet.save();
    }
    catch (ServiceAliasException ser)
    {
      Trace.out(ser);
      throw new NetAPIException("ServiceAliasException -" + ser.getMessage());
    }
    catch (OracleSecretStoreException oes)
    {
      Trace.out(oes);
      throw new NetAPIException( "Wallet Exception -" + oes.getMessage());
    }
    catch (IOException io)
    {
      Trace.out(io);
      throw new NetAPIException( "Wallet Exception -" + io.getMessage());
    }
    finally
    {
      m_netConfig.netConfigUsesLDAP(originalEnvStatus);
    }
  }


  /**
   * Validate the password for opening the wallet.

   * @return success or failure
   */
  public boolean validateWalletPassword(String walletLoc, String password)
  {
     OracleWallet oWallet;

     // Any failure, including a missing wallet, counts as a wrong password.
     try
     {
       oWallet = new OracleWallet();
       Trace.out(walletLoc);
       oWallet.open(walletLoc, password.toCharArray());
       return true;
     }

     catch (Exception e)
     {
       Trace.out(e);
       return false;
     }

  }

  /**
   * look up the service

   * @return success or failure
   */
  public boolean isDBRegistered(String globalDBName)
  {
    boolean originalEnvStatus = m_netConfig.netConfigUsesLDAP();
    m_netConfig.netConfigUsesLDAP(true);

    boolean exists = ServiceAlias.exists(m_netConfig, globalDBName);

    m_netConfig.netConfigUsesLDAP(originalEnvStatus);

    return exists;
  }

  public boolean registerDBWithDirSrvc(String listenerName, String aliasname,
      String globalDBName, String sid, String userPassword, boolean bDedicated,
      boolean includeEndpoints) throws NetAPIException
  {
    try
    {
      DescriptionConfig desc = getNetConnectDescriptor(listenerName, aliasname);
      Vector v = new Vector();
      v.addElement(desc);

      return registerDBWithDirSrvc(v, globalDBName, sid, userPassword,
                                   bDedicated, includeEndpoints);
    }
    catch (ServiceAliasException e)
    {
      boolean originalEnvStatus = m_netConfig.netConfigUsesLDAP();
      m_netConfig.netConfigUsesLDAP(originalEnvStatus);

      Trace.out(e);
      throw new NetAPIException(e.getMessage());
    }

  }

  public boolean registerDBWithDirSrvc(Vector endPoints, String globalDBName,
      String sid, String userPassword, boolean addBasic,
      boolean addWithEndpoints)
  throws NetAPIException
  {
    // When neither kind is requested, nothing is written and true is returned.
    if (!addBasic && !addWithEndpoints)
      return true;

    // Both branches switch the directory flag. It is restored on success and on the two caught
    // exceptions.
    boolean originalEnvStatus = m_netConfig.netConfigUsesLDAP();

    try
    {
      DatabaseService dbService;
      String globalDBNamePrefix;

      // The directory entry is keyed by the part before the first dot: "orcl.dom" gives "orcl",
      // and "orcl" stays "orcl".
      int dotPos = globalDBName.indexOf(".");
      if (dotPos == -1)
      {
        globalDBNamePrefix = globalDBName;
      }
      else
      {
        globalDBNamePrefix = globalDBName.substring(0, dotPos);
      }

      if (addBasic)
      {
        //register without the directory service
        m_netConfig.netConfigUsesLDAP(false);

        dbService = new DatabaseService(m_netConfig, globalDBNamePrefix);
        dbService.serviceType = "DB";
        dbService.globalDBName = globalDBName;

        dbService.oracleHome = m_netConfig.OraHomeDir;
        dbService.sid = sid;
        dbService.version = "101020";
        dbService.save(m_netConfig, true);
      }

      if (addWithEndpoints)
      {
        //register in the directory with endpoints and password
        m_netConfig.netConfigUsesLDAP(true);

        dbService = new DatabaseService(m_netConfig, globalDBNamePrefix);
        dbService.serviceType = "DB";
        dbService.globalDBName = globalDBName;
        dbService.oracleHome = m_netConfig.OraHomeDir;
        dbService.sid = sid;
        dbService.version = "101020";
        dbService.setEndpoints(endPoints);

        Trace.out("Before dbService.save " +"SID: " + sid +
            " gdbName: " + globalDBName);
        Trace.out("dbService:"+dbService.toString());
        dbService.setUserPassword(userPassword);
        dbService.save(m_netConfig, true);

        // add services to the domain
        DatabaseService.addDBToSecurityDomain(m_netConfig, globalDBNamePrefix,
                                              DEFAULTDBDOMAIN);
      }


    }
    catch (ServiceAliasException e)
    {
      m_netConfig.netConfigUsesLDAP(originalEnvStatus);
      Trace.out(e);
      throw new NetAPIException(e.getMessage());
    }
    catch (NullPointerException ne)
    {
      m_netConfig.netConfigUsesLDAP(originalEnvStatus);
      Trace.out(ne);
      throw new NetAPIException(ne.getMessage());
    }

    m_netConfig.netConfigUsesLDAP(originalEnvStatus);

    return true;

  }

  /**
   * @return distinguished name
   */
  public String getDBDistinguishedName(String globalDBName)
  {

    // Returns "" rather than null for an empty name or one the directory cannot qualify.
    if (globalDBName == null || globalDBName.equals(""))
    {
      return "";
    }

    String dn = "";

    boolean originalEnvStatus = m_netConfig.netConfigUsesLDAP();
    m_netConfig.netConfigUsesLDAP(true);

    dn = m_netConfig.getDS().qualifyObjectName(m_netConfig, globalDBName, false);

    if (dn == null)
    {
      dn = "";
    }

    m_netConfig.netConfigUsesLDAP(originalEnvStatus);
    return dn;

  }


  /**
   * @return string  of fully qualified service name
   */
  public String appendDefaultDomain(String oldAlias) throws NetAPIException
  {
    // Null comes back as null. Everything from the first dot on is dropped, and
    // NAMES.DEFAULT_DOMAIN from the profile is appended when it is set and is not the text "null".
    // For example, "sales.old" with domain "dom" becomes "sales.dom", and with no domain just
    // "sales".
    if (oldAlias == null)
      return oldAlias;

    String sName = oldAlias;

    // remove the dot in the alias
    int index = sName.indexOf(".");
    if (index != -1)
    {
      sName = sName.substring(0, index);
    }

    try
    {
      Profile pr = new Profile(m_netConfig, true, "");
      String domain = pr.getParameter("NAMES.DEFAULT_DOMAIN");

      if (domain != null && !domain.equals("") && !domain.equals("null"))
      {
        sName += "." + domain;
      }
    }
    catch (ProfileException e)
    {
      throw new NetAPIException(e.getMessage());
    }
    catch (NullPointerException ne)
    {
      throw new NetAPIException(ne.getMessage());
    }

    return sName;
  }

  /**
   * Builds command text with one command per line. For a listener "L" with a PASSWORDS_L value
   * "pw" it gives "set password pw", then "reload L". Null names are skipped; a listener that
   * cannot be loaded aborts with NetAPIException.
   */
  public String getListenerReloadCommand(String listenerNames[])
     throws NetAPIException
  {
    StringBuffer sb = new StringBuffer();
    String [] passwd = new String[listenerNames.length];
    Listener listener ;
    for( int i=0; i < listenerNames.length; i++)
    {
      if(listenerNames[i] != null)
      {
         try
        {
          listener =  new Listener(m_netConfig, listenerNames[i]);
        }
        catch(ListenerException e)
        {
          throw new NetAPIException(e.getMessage());
        }

        passwd[i] = listener.getParameter("PASSWORDS_"+listenerNames[i]);
        if(passwd[i] !=null)
          sb.append("set password "+passwd[i]+NEW_LINE);

        sb.append("reload "+listenerNames[i]+NEW_LINE);
      }
    }
    return sb.toString();
  }

  /**
   * Replaces an alias: the old one is deleted first, then the given addresses are saved under the
   * same name. One address is stored bare; several go inside a single ADDRESS_LIST. A null or
   * empty array leaves the existing alias untouched.
   */
  protected void createAddressListAlias(Config netConfig, String serviceName, String[] address)
  throws ServiceAliasException
  {
    if (address == null || address.length == 0)
    return;

    //delete the old alias
    ServiceAlias.delete(netConfig, serviceName);

    ServiceAlias sa = new ServiceAlias(netConfig, serviceName);
    Vector endpoints = new Vector(address.length);

    AddressConfig addr = null;

    //updating services sec object need to have only one address entry rather
    // adress_list, IP=first does not work well
    if(address.length == 1)
    {
       // An address that fails to parse aborts with ServiceAliasException after the old alias has
       // already been deleted.
       try
       {
         addr = new AddressConfig(address[0], null);
       }
       catch (SOExceptionConfig ex2)
       {
         System.out.println(ex2.getMessage());
         ex2.printStackTrace();
         throw new ServiceAliasException(ex2);
       }
       endpoints.addElement(addr);
    }
    else
    {
      AddressListConfig addrList = new AddressListConfig();
      for (int i = 0; i < address.length; i++)
      {
        addr = null;
        try
        {
          addr = new AddressConfig(address[i], null);
        }
        catch (SOExceptionConfig ex2)
        {
          System.out.println(ex2.getMessage());
          ex2.printStackTrace();
          throw new ServiceAliasException(ex2);
        }
        addrList.addChild(addr);
      }

      endpoints.addElement(addrList);
    }


    sa.setEndpoints(endpoints);
    sa.save(netConfig, true);

  }

  /**
   * Single-address form; the array version's replace rule applies.
   */
  void createAddressListAlias(Config netConfig, String serviceName,
      String address) throws ServiceAliasException
  {
    String[] addressArray = new String[1];
    addressArray[0] = address;

    createAddressListAlias(netConfig, serviceName, addressArray);
  }

  /**
   * getBestLocalListenerEndpoint returns an AddressConfig representing the
   * "best" endpoint for using the listener to connect.  It returns the first
   * non-loopback TCP endpoint with port 1521, otherwise the last non-loopback
   * TCP endpoint.  If there is no such endpoint, null is returned.
   *
   * @param listenerName - The name of a local listener.
   * @return An AddressConfig representing the "best" endpoint.
   */
  protected AddressConfig getBestLocalListenerEndpoint(String listenerName)
  {
     Vector localEndpoints = enumerateListenerAddresses(listenerName);

     AddressConfig savedAddr = null;
     for (int i = 0; i < localEndpoints.size(); i++)
     {
        if ( ((AddressConfig) localEndpoints.elementAt(i)).prot.equalsIgnoreCase("TCP") &&
             !(((AddressConfig) localEndpoints.elementAt(i)).getProtocolParam("HOST").
               equalsIgnoreCase("127.0.0.1")))
        {
           if ( ((AddressConfig) localEndpoints.elementAt(i)).getProtocolParam("PORT").
                equalsIgnoreCase("1521"))
           {
              return (AddressConfig) localEndpoints.elementAt(i);
           }
           else
           {
              savedAddr = (AddressConfig) localEndpoints.elementAt(i);
           }
        }
     }
     return savedAddr;
  }

  /**
   * enumerateListenerAddresses enumerates the addresses for a given listener.
   * If multiple endpoints exist for the listener, or if there are no endpoints,
   * an empty vector is returned.
   *
   * @param listenerName - the name of a configured local listener.
   * @return Vector of AddressConfigs
   */
  protected Vector enumerateListenerAddresses(String listenerName)
  {

     Vector addresses = new Vector();
     Listener listener;

     try
     {
        listener = new Listener(m_netConfig, listenerName);
        // Anything but exactly one endpoint on the listener yields an empty vector. So does a
        // listener that cannot be loaded, after printing the error.
        if (listener.numOfEndpoints() != 1)
           return addresses;

        Enumeration endpoints = listener.enumEndpoints();

        SchemaObjectConfig soc = (SchemaObjectConfig) endpoints.nextElement();
        enumerateListenerAddresses(soc, addresses);

     }
     catch (ListenerException e1)
     {
       System.out.println("ListenerException:  " + e1);
     }

     return addresses;

  }

  /**
   * Flattens one endpoint into bare addresses, recursing through lists and descriptions. A
   * description whose protocol stack names a SESSION other than NS is dropped together with all
   * its addresses. One with no SESSION key is kept. Other kinds add nothing.
   */
  private void enumerateListenerAddresses(SchemaObjectConfig endpoint,
      Vector addresses)
  {
    if (endpoint.isA() == SchemaObjectConfig.ADDRESS)
    {
      addresses.addElement(endpoint);
    }
    else
    {
      Vector children = new Vector();

      if (endpoint.isA() == SchemaObjectConfig.DESCRIPTION_LIST)
      {
        DescriptionListConfig dlc = (DescriptionListConfig) endpoint;
        children = dlc.children;
      }
      else if (endpoint.isA() == SchemaObjectConfig.DESCRIPTION)
      {
        DescriptionConfig dcs = (DescriptionConfig) endpoint;

        // Inspect the "SESSION=" key-value pair to identify the protocol that will be used
        // to communicate, and screen out Listeners which don't meet the criteria:
        // We'll only add them to the vector of protocols if the SESSION keys value is "NS".
        if (dcs.protocolStacks.size() > 0)
        {
          String pStacks = dcs.protocolStacks.toString().toUpperCase();
          int sessionIndex = pStacks.indexOf("SESSION=");

          if (sessionIndex != -1)
          {
            // Only the two characters after "SESSION=" are compared, on the upper-cased text.
            String sessionName = pStacks.substring(sessionIndex + 8, sessionIndex + 10);
            if (!sessionName.equals("NS"))
            {
               // If the session protocol is not net-services, do not add this endpoint.
               return;
            }
          }
        }
        children = dcs.children;
      }
      else if (endpoint.isA() == SchemaObjectConfig.ADDRESS_LIST)
      {
        AddressListConfig alc = (AddressListConfig) endpoint;
        children = alc.children;
      }

      for (int i = 0; i < children.size(); i++)
      {
        enumerateListenerAddresses( (SchemaObjectConfig) children.elementAt(i),
                                   addresses);
      }
    }
  }

  /**
   * Merges the local listener addresses into an existing set of endpoints and returns the new
   * endpoint vector. New addresses come before existing ones. Duplicates are dropped by
   * contains(), that is, by the config classes' equals. The description or address list that is
   * found is changed in place.
   */
  protected Vector updateListenerEndPoints(Enumeration enumEp, Vector localListenerVec)
  {
    AddressListConfig addressList;
    Vector unionEps = new Vector();
    Vector existingEps = new Vector();
    Vector finalEps = new Vector();

    // With no existing endpoints, one description is built holding one ADDRESS_LIST per local
    // address. For example, two addresses give
    // (DESCRIPTION=(ADDRESS_LIST=(ADDRESS=a))(ADDRESS_LIST=(ADDRESS=b))).
    if (enumEp == null || !enumEp.hasMoreElements())
    {

      DescriptionConfig dc = new DescriptionConfig();

      Trace.out("addrVec=" + localListenerVec.toString());
      for(int x=0; x< localListenerVec.size(); x++)
      {
         AddressListConfig addrList = new AddressListConfig();
         addrList.addChild((AddressConfig)localListenerVec.elementAt(x));
         dc.addChild(addrList);
      }

      //use ADDRESS_LIST
      finalEps.addElement(dc);

      return finalEps;
    }
    SchemaObjectConfig firstChild = (SchemaObjectConfig) enumEp.nextElement();
    existingEps.addElement(firstChild);

    if (firstChild.isA() == SchemaObjectConfig.DESCRIPTION_LIST)
    {
      DescriptionListConfig descList = (DescriptionListConfig) firstChild;
      Trace.out("descList.children=" + descList.children.toString());

      firstChild = (SchemaObjectConfig) descList.children.elementAt(0);
    }
    if (firstChild.isA() == SchemaObjectConfig.DESCRIPTION)
    {
      DescriptionConfig dc = (DescriptionConfig) firstChild;
      int i;
      // The shape of the description's first child decides how new addresses go in. Each is
      // wrapped in its own ADDRESS_LIST when the description already uses lists, and added bare
      // when it holds bare addresses. Any other first child adds nothing new and only keeps the
      // existing children.
      if (((SchemaObjectConfig) dc.children.elementAt(0)).isA() == SchemaObjectConfig.ADDRESS_LIST)
      {
        // description with address list
        Trace.out("addrVec=" + localListenerVec.toString());
        for (i = 0; i < localListenerVec.size(); i++)
        {
          AddressListConfig unionAddrList = new AddressListConfig();
          unionAddrList.addChild((AddressConfig)localListenerVec.elementAt(i));

          if (!unionEps.contains(unionAddrList))
            unionEps.addElement(unionAddrList);
        }
      }
      else if (((SchemaObjectConfig) dc.children.elementAt(0)).isA() == SchemaObjectConfig.ADDRESS)
      {
        for (i = 0; i < localListenerVec.size(); i++)
        {
          // description with addresses
          AddressConfig localAddr = (AddressConfig)localListenerVec.elementAt(i);
          if (!unionEps.contains(localAddr))
            unionEps.addElement(localAddr);
        }
      }

      // Now add the existing addresses to the description
      // avoid duplicates
      SchemaObjectConfig child;

      for (i = 0; i < dc.children.size(); i++)
      {
        child = (SchemaObjectConfig) dc.children.elementAt(i);
        if (!unionEps.contains(child))
          unionEps.addElement(child);
      }
      dc.children = unionEps;
      Trace.out("inside description child=" + unionEps.toString());
    }

    if (firstChild.isA() == SchemaObjectConfig.ADDRESS_LIST)
    {
      addressList = (AddressListConfig) firstChild;
      int i = 0;
      Trace.out("inside addrList child=" + addressList.children.toString());
      for (i = 0; i < localListenerVec.size(); i++)
      {
        SchemaObjectConfig localAddr = (SchemaObjectConfig)localListenerVec.elementAt(i);
        if (!unionEps.contains(localAddr))
          unionEps.addElement(localAddr);
      }

      SchemaObjectConfig child;

      for (i = 0; i < addressList.children.size(); i++)
      {
        child = (SchemaObjectConfig) addressList.children.elementAt(i);
        if (!unionEps.contains(child))
          unionEps.addElement(child);
      }
      // add all the endpoints;
      addressList.children = unionEps;
    }

    //make address list with single address IP=First does not work
    if (firstChild.isA() == SchemaObjectConfig.ADDRESS)
    {
      for (int k = 0; k < localListenerVec.size(); k++)
      {
        // add address
        AddressConfig localAddr = (AddressConfig)localListenerVec.elementAt(k);
        if (!unionEps.contains(localAddr))
          unionEps.addElement(localAddr);
      }
      unionEps.addElement(firstChild);
      //use ADDRESS_LIST
      AddressListConfig addrList = new AddressListConfig();
      addrList.children = unionEps;
      existingEps.removeElement(firstChild);
      existingEps.addElement(addrList);
    }


    // The remaining endpoints of the enumeration are appended after the merged one, skipping any
    // already present.
    for (; enumEp.hasMoreElements(); )
    {
      SchemaObjectConfig endpoint = (SchemaObjectConfig) enumEp.nextElement();
      if (!existingEps.contains(endpoint))
        existingEps.addElement(endpoint);
    }

    Trace.out("final endPoints=" + existingEps.toString());
    return existingEps;
  }

  /**
   * Get the TCP / IP port information, of the input listeners.
   * Input must be valid, for the type as well as for the existence, of the listenere.
   * @return the port number in a string, or null if there is no such Port.
   */
  public String getPortNum(String listenerNames[])
    throws NetAPIException
  {
    String port = null;
    AddressConfig localAddr;
    // The first listener whose chosen address is TCP gives the port. Listeners with other
    // protocols or no address are skipped, and null means none qualified.
    for (int i = 0; i < listenerNames.length; i++)
    {
      localAddr = getOneLocalListenerProtocolAddress(listenerNames[i]);
      if (localAddr == null)
        continue;
      if (localAddr.getProtocol().equalsIgnoreCase("TCP"))
      {
        port = localAddr.getProtocolParam("PORT");
        break ;
      }
    }
    return port;
  }


  /**
   * Get the value of the Host parameter of certain listeners.
   * It is TCP / IP type only.
   *
   * @return host or null if there is no TCP / IP Host parameter for this listener .
   */
  public String getHostName(String listenerNames[])
    throws NetAPIException
  {
    String host = null;
    AddressConfig localAddr;
    // Same selection as getPortNum, returning HOST instead of PORT.
    for (int i = 0; i < listenerNames.length; i++)
    {
      localAddr = getOneLocalListenerProtocolAddress(listenerNames[i]);
      if (localAddr == null)
        continue;
      if (localAddr.getProtocol().equalsIgnoreCase("TCP"))
      {
        host = localAddr.getProtocolParam("HOST");
        break;
      }
    }

    return host;
  }

  /**
   * Delete a NetName entry in the tnsnames.ora.
   * @param name Service name  of this NetName
   * @return true if operation succeeds
   */
  public boolean deleteTNSEntry(String name)
    throws NetAPIException
  {
    // The name is qualified with the default domain before deletion, so "sales" removes
    // "sales.dom" when that domain is set.
    name = appendDefaultDomain(name);

    try
    {
      ServiceAlias.delete(m_netConfig, name);
    }
    catch (Exception e)
    {
      throw new NetAPIException(e.getMessage());
    }
    return true;
  }


  /**
   * Get the net service name entry in the tnsnames.ora.
   * @param name Service name  of this NetName
   * @return vector net service name vector
   *         will have one element
   */
  public Vector getNetServiceEndPoints(String name)
    throws NetAPIException
  {
    String nsName = getNetServiceNameValue(name);
    Vector result = new Vector();
    try
    {
      result.addElement(new SchemaObjectConfigFactory().create(new NVFactory().createNVPair(nsName), null, null));
    }
    catch (Exception e)
    {
      throw new NetAPIException(e.getMessage());
    }

    return result;
  }

  /**
   * Looks up the descriptor for the fully qualified alias. If that alias cannot be read, it falls
   * back to the aliases for the unqualified service name.
   */
  public String getNetServiceNameValue(String serviceName)
     throws NetAPIException
  {
    String connDescriptor = null;
    int index;

    String fullyQualifiedServiceName = appendDefaultDomain(serviceName);

    Trace.out("getNetServiceNameValue:serviceName=" +
              fullyQualifiedServiceName);

    try
    {
      ServiceAlias sa = new ServiceAlias(m_netConfig,
                                         fullyQualifiedServiceName);
      connDescriptor = sa.toString();
    }
    catch(ServiceAliasException se)
    {
      Trace.out(se);
      try
      {
        String[] aliases =
          ServiceAlias.enumByServiceName(m_netConfig, serviceName);

        String aliasName = null;

        // Each entry is "alias=descriptor", split at the first "=". The first descriptor without
        // INSTANCE_NAME (all upper or all lower case) is used. If every one has it, the last is
        // returned; with no aliases the result is null.
        for (int i = 0; i < aliases.length; i++)
        {
           index = aliases[i].indexOf("=");

           aliasName = aliases[i].substring(0, index);
           Trace.out("aliasName=" + aliasName);

           connDescriptor = aliases[i].substring(index+1);

           connDescriptor = connDescriptor.trim();

           Trace.out("connectDescriptor=" +
                     connDescriptor);

           // Blindly get the first non instance name entry
           if (connDescriptor.indexOf("INSTANCE_NAME") == -1 &&
              connDescriptor.indexOf("instance_name") == -1)
              break;
        }
      }
      catch(ServiceAliasException e)
      {
         Trace.out(se);
         throw new NetAPIException(e.getMessage());
      }
    }


    Trace.out("getNetServiceNameValue: connectDescriptor=" +
              connDescriptor);

    return connDescriptor;
  }

  /**
   * Builds a dedicated TCP descriptor for this host on port 1521, for example
   * "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=dbhost)(PORT=1521))(CONNECT_DATA=(SERVER=DEDICATED)(SERVICE_NAME=sales)))".
   * If the local host cannot be resolved, HOST is left empty.
   */
  public String getDefaultConnectString(String serviceName)
  {
    StringBuffer result = new StringBuffer("(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=");
    try
    {
      InetAddress localhost = InetAddress.getLocalHost();
      result.append(localhost.getHostName());
    } catch (UnknownHostException ex){}
    result.append(")(PORT=1521))(CONNECT_DATA=(SERVER=DEDICATED)(SERVICE_NAME=");
    result.append(serviceName);
    result.append(")))");
    return result.toString();
  }

  /**
   * Delete a NetName entry in the tnsnames.ora.
   * @param globalDBName  global db name + domain
   * @param aliases    aliases if the oracle home is one of multiple  homes
   * @param othglobalDBNames other global db names for repository
   * @return true if operation succeeds
   */
  public boolean deleteNetServiceEntries(String globalDBName,
                                         String[] aliases,
                                         String[] othglobalDBNames)
                                         throws NetAPIException
  {

    String aliasName;
    String[] svcAliasList = null;
    int index;

    Trace.out("deleteNetServiceEntries globalDBName=" + globalDBName);

    // A failure to list aliases is treated as none found and falls through to the name-based
    // deletes.
    try
    {
      svcAliasList = ServiceAlias.enumByServiceName(m_netConfig, globalDBName);
    }
    catch(ServiceAliasException se)
    {
      Trace.out(se);
      svcAliasList = new String[0] ;
    }

    Trace.out("svcAliasList.length=" + svcAliasList.length);

    aliasName = null;

    // delete the aliases found for the service, otherwise fall back to
    // the global db name and the given aliases
    if (svcAliasList.length > 0)
    {
      for (int i = 0; i < svcAliasList.length; i++)
      {
        index = svcAliasList[i].indexOf("=");

        aliasName = svcAliasList[i].substring(0, index);

        Trace.out("aliasName=" + aliasName);

        try
        {
          ServiceAlias.delete(m_netConfig, aliasName);
        }
        catch (ServiceAliasException e)
        {
          throw new NetAPIException(e.getMessage());
        }

      }
    }
    else
    {
      deleteTNSEntry(globalDBName);

      for (int i = 0; i < aliases.length; i++)
      {
        deleteTNSEntry(aliases[i]);

        // On Windows an alias_STARTUP entry is removed as well for each given alias.
        if (OsUtilsBase.isWindows())
        {
          deleteTNSEntry(aliases[i] + "_STARTUP");
        }
      }
    }

    //try to delete from the given other global dbnames
    //if the tnsentries are not found ok
    for (int i = 0; i < othglobalDBNames.length; i++)
    {
      deleteTNSEntry(othglobalDBNames[i]);
    }
    return true;
  }


  /**
   * Get one of the LOCAL listener endpoints.
   */
  protected AddressConfig
    getOneLocalListenerProtocolAddress(String listenerName)
    {
        return getOneLocalListenerProtocolAddress(listenerName, null);
    }

  /**
   * Loads the listener fresh from the configuration on each call. A listener that cannot be loaded
   * prints the error and yields null. When findExactMatch is given, addresses on that host are
   * preferred.
   */
  protected AddressConfig
    getOneLocalListenerProtocolAddress(String listenerName, String findExactMatch)
  {
    Listener listener;
    try
    {
      listener = new Listener(m_netConfig, listenerName);
    }
    catch (ListenerException e)
    {
      System.out.println("Can't get a listener " + listenerName +
                         " Exception: " + e);
      e.printStackTrace();
      return null;
    }
    AddressConfig addr = getOneLocalListenerProtocolAddress(listener.
      enumEndpoints(), findExactMatch, null);

    /* remove the "IP=FIRST" value */
    try
    {
      if (addr != null && addr.getProtocolParam("IP") != null)
      {
        Trace.out("Checking for IP=FIRST in addr:" + addr.toString());
        String oldstr = addr.toString().trim();
        NVPair nvp = new NVFactory().createNVPair(oldstr);

        for (int i = 0; i < nvp.getListSize(); i++)
        {
           if (nvp.getListElement(i).getName().equalsIgnoreCase("IP"))
           {
             Trace.out("IP=FIRST found! Removing it from pos:" + i);
             nvp.removeListElement(i);
             Trace.out("Initializing addr from NVPair");
             addr.initFromNVPair(nvp);
             Trace.out("Updated address " + addr.toString());
             return addr;
           }
        }
      }
    }
    catch (NLException nle)
    {
      Trace.out(nle);
    }
    catch (SOException soe)
    {
      Trace.out(soe);
    }

    return addr;
  }

  /**
   * Walks an endpoint tree depth first and keeps one preferred address, carrying the best so far
   * through nested address lists, descriptions and description lists. A TCP address on port 1521
   * (on the requested host, if one is given) ends the search at once. Otherwise the latest TCP
   * address wins, unless a 1521 TCP address is already held. IPC is taken only while no TCP
   * address is held, and any other protocol only while neither TCP nor IPC is held. The result is
   * null when the tree holds no address.
   */
  private AddressConfig
    getOneLocalListenerProtocolAddress(Enumeration endpointsEnum,
                                     String findExactMatch, AddressConfig bestAddrSoFar)
  {
    AddressConfig addr;
    AddressConfig bestAddr = bestAddrSoFar;

    // On a nested call, an address already held whose HOST text equals the requested host is
    // returned without looking at the remaining children.
    if ((findExactMatch != null) && (bestAddrSoFar != null)) // If we have an exact match so far
    {
      String hostParam = bestAddrSoFar.getProtocolParam("HOST");
      if ((hostParam != null) && (hostParam.equalsIgnoreCase(findExactMatch)))
      {
        Trace.out("returning bestAddrSoFar="+bestAddrSoFar);
        return bestAddrSoFar; // return the current best address as an exact match
      }
    }

    SchemaObjectConfig cur = null;
    while (endpointsEnum.hasMoreElements())
    {
      if (bestAddr != null)
      {
         Trace.out("bestSoFar="+bestAddr.toString());
      }

      cur = ((SchemaObjectConfig) endpointsEnum.nextElement());
      // The enumerated element could be an address or a list/description
      // containing further addresses.
      if (cur.isA() == SchemaObjectConfig.ADDRESS)
      {
        addr = (AddressConfig) cur;
        if (addr.prot.equalsIgnoreCase("TCP"))
        {
          // TCP: return the replacement immediately if the port number is 1521 and
          // no host is requested or the host matches exactly

          String hostParam = addr.getProtocolParam("HOST");
          Trace.out("host="+findExactMatch+" hostParam="+hostParam);
          boolean exactMatchFound = false;

          if (hostParam.equalsIgnoreCase("127.0.0.1") || hostParam.equalsIgnoreCase("localhost"))
          {
            continue;
          }

          if (findExactMatch != null)
          {
            // need to deal with the fact that findExactMatch could be
            // an IP address or it could be a hostname. We need to resolve
            // to IP address and compare to the IP address for the listener endpoint

            if (hostParam.equalsIgnoreCase(findExactMatch))
            {
              exactMatchFound = true;  // need to capture that the host matches
              bestAddr = addr;         // and we know this is the best address so far
            }
            else
            {
              try
              {
                String hostIP = InetAddress.getByName(findExactMatch).getHostAddress();
                String hostParamIP = InetAddress.getByName(hostParam).getHostAddress();
                Trace.out("hostIP="+hostIP+" hostParamIP="+hostParamIP);
                if (hostParamIP.equalsIgnoreCase(hostIP))
                {
                  exactMatchFound = true;  // the host matches in IP address
                  bestAddr = addr;         // and we know this is the best address so far
                }
              }
              catch (UnknownHostException uhe)
              {
                 Trace.out(uhe);
              }
            }
          }

          if (bestAddr != null && bestAddr.prot.equalsIgnoreCase("TCP") &&
              bestAddr.getProtocolParam("PORT").equalsIgnoreCase("1521"))
          {
            // no change, bestAddr is already set up
          }
          else
          {
            bestAddr = addr;
          }

          // exactMatchFound reflects only the current address. So when a host is requested, an
          // earlier 1521 address on another host is kept but never returned early.
          if (bestAddr.getProtocolParam("PORT").equalsIgnoreCase("1521") &&
             (findExactMatch == null || exactMatchFound == true))
          {
              Trace.out("returning bestAddrSoFar="+bestAddr.toString());
              return bestAddr; // return the current best address
          }
        }
        else if (addr.prot.equalsIgnoreCase("IPC"))
        {
          // IPC: if no other then return this endpoint as replacement
          if (bestAddr == null || !bestAddr.prot.equalsIgnoreCase("TCP"))
          {
            bestAddr = addr;
          }
        }
        else
        {
          if ((bestAddr == null)
              || (!bestAddr.prot.equalsIgnoreCase("TCP")
                  && !bestAddr.prot.equalsIgnoreCase("IPC")))
          {
            bestAddr = addr;
          }
        }
      }
      else if (cur.isA() == SchemaObjectConfig.DESCRIPTION_LIST)
      {
          bestAddr = getOneLocalListenerProtocolAddress(((DescriptionListConfig) cur).
            children.elements(), findExactMatch, bestAddr);
      }
      else if (cur.isA() == SchemaObjectConfig.DESCRIPTION)
      {
          bestAddr = getOneLocalListenerProtocolAddress(((DescriptionConfig) cur).
            children.elements(), findExactMatch, bestAddr);
      }
      else if (cur.isA() == SchemaObjectConfig.ADDRESS_LIST)
      {
          bestAddr = getOneLocalListenerProtocolAddress(((AddressListConfig) cur).
                    children.elements(), findExactMatch, bestAddr);
      }
   }
   if (bestAddr != null)
   {
      Trace.out("Returning bestSoFar="+bestAddr.toString());
   }
   return bestAddr;
  }

// returns a description for a listener

  private DescriptionConfig
         getNetConnectDescriptor( String listenerName, String aliasname)
                  throws ServiceAliasException
  {
    // The description holds the one address chosen by getOneLocalListenerProtocolAddress and uses
    // aliasname as its service name.
    SchemaObjectConfigFactory scf = new SchemaObjectConfigFactory();
    DescriptionConfig dEnd = (DescriptionConfig) scf.create(SchemaObjectConfig.DESCRIPTION);
    AddressConfig destination = getOneLocalListenerProtocolAddress(listenerName);
    dEnd.addChild(destination);
    dEnd.serviceName = aliasname;

    return dEnd;
  }

  /**
   * Returns the raw SID_DESC text whose SID_NAME equals sidName exactly (case-sensitive), or null.
   */
  public String getSID_DESC(String listenerName, String sidName)
  {
    Listener netListener;

    try
    {
      netListener = new Listener(m_netConfig, listenerName);
    }
    catch (ListenerException e1)
    {
      System.out.println("ListenerException:  " + e1);
      return null;
    }
    String sidDescs[] = netListener.enumSID_DESCs();
    for (int i = 0; i < sidDescs.length; i++)
    {
      String sid = getValueFromSID_DESC(sidDescs[i], SID_NAME);
      if (sid == null)
      {
        continue;
      }
      if (sid.equals(sidName))
      {
        return sidDescs[i];
      }
    }

    return null;

  }

  /**
   * Reads one item from a SID_DESC string by splitting on "(". The first item must be SID_DESC,
   * otherwise the result is null. For "(SID_DESC=(GLOBAL_DBNAME=g)(SID_NAME=orcl))" and SID_NAME,
   * the tokens are "SID_DESC=", "GLOBAL_DBNAME=g)" and "SID_NAME=orcl))", giving "orcl". The key
   * match ignores case; the value is the text up to the first ")", trimmed.
   */
  public static String getValueFromSID_DESC(String sidDesc, String itemName)
  {
    if (sidDesc == null || sidDesc.length() == 0)
      return null;

    sidDesc = sidDesc.trim();
    if (sidDesc.charAt(0) == '(' && sidDesc.length() > 1)
      sidDesc = sidDesc.substring(1, sidDesc.length());

    StringTokenizer st = new StringTokenizer(sidDesc, "(");
    int eqPos;
    String item, itemKey;
    int closePos;

    if (st.hasMoreTokens())
    {
      item = st.nextToken();

      eqPos = item.indexOf("=");
      if (eqPos == -1)
        return null;

      itemKey = item.substring(0, eqPos);
      itemKey = itemKey.trim();
      if (!itemKey.equalsIgnoreCase("SID_DESC"))
        return null;
    }
    else return null;

    while (st.hasMoreTokens())
    {
      item = st.nextToken();

      eqPos = item.indexOf("=");
      if (eqPos == -1)
        continue;

      itemKey = item.substring(0, eqPos);
      itemKey = itemKey.trim();
      if (itemKey.equalsIgnoreCase(itemName))
      {
        closePos = item.indexOf(")");
        if (closePos != -1)
        {
          return item.substring(eqPos + 1, closePos).trim();
        }
      }
    }
    return null;
  }

  public String[] getSID_DESCs(String listenerName)
  {
    Listener netListener;

    try
    {
      netListener = new Listener(m_netConfig, listenerName);
    }
    catch (ListenerException e1)
    {
      System.out.println("ListenerException:  " + e1);
      return null;
    }
    return netListener.enumSID_DESCs();

  }


      /**
     * Set a filename.
     * @param fileType the type of the file
     */
    public void setFilename(int fileType, String fileName)
    {
           m_netConfig.setFilename(fileType, fileName);
    }


    /**
     * Get a filename.
     * @param fileType the type of the file
     */
    public String getFilename(int fileType)
    {
           return m_netConfig.getFilename(fileType);
    }
  /**
   * @return random password OID requires
   */
  public String getRandomPassword() throws NetAPIException
  {
    // The result is always 8 characters. Six random bytes encode to 8 Base64 characters with no
    // padding; the last is dropped and one random digit 0-9 is appended. For example, "q3Zx+Ab/"
    // becomes "q3Zx+Ab7". A missing algorithm is reported as a wallet exception.
    try
    {
      SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
      byte[] randomBytes = new byte[6];
      random.nextBytes(randomBytes);
      String encoded = Base64.getEncoder().encodeToString(randomBytes);
      return encoded.substring(0, encoded.length() - 1) + random.nextInt(10);
    }
    catch (NoSuchAlgorithmException nse)
    {
      throw new NetAPIException("Wallet Exception -" + nse.getMessage());
    }

  }

  /**
   * Create a wallet Entry
   * @param String walletLoc
   * @param String walletPassword
   * @param String password
   * @param String dn
   * @throws NetAPIException
   */
  public void createWalletEntry( String walletLoc,
                                 String walletPassword,
                                 String password, String dn) throws NetAPIException
  {
    OracleWallet oWallet;
    OracleSecretStore oss;

    try
    {
      Trace.out("Wallet Location: " + walletLoc);
      File  client = new File(walletLoc);
      if(!client.isDirectory())
        client.mkdirs();

      oWallet = new OracleWallet();
      boolean bWalletLoaded = false;

      // An existing wallet is opened with the given password, and a failure to open it is
      // reported; a new wallet is created only when there is none.
      if (new File(client, WALLET_FILE).exists())
      {
        try
        {
          Trace.out("Opening the existing wallet location: " + walletLoc) ;
          oWallet.open(walletLoc, walletPassword.toCharArray());
          bWalletLoaded = true;
        }
        catch (Exception ge)
        {
          Trace.out("Could not open the existing wallet.");
          throw new NetAPIException("Wallet Exception -" + ge.getMessage());
        }
      }
      if (!bWalletLoaded)
      {
        Trace.out("Creating a new wallet.");
        oWallet.create(walletPassword.toCharArray());
      }
      oss = oWallet.getSecretStore();
      oss.setSecret("ORACLE.SECURITY.PASSWORD", password.toCharArray());
      oss.setSecret("ORACLE.SECURITY.DN", dn.toCharArray());
      oWallet.setSecretStore(oss);

      // The wallet is saved before createSSO builds the auto-login copy from it.
      oWallet.saveAs(walletLoc);
      oWallet.createSSO();
    }
    catch (IOException ie)
    {
      throw new NetAPIException("Wallet Exception -" + ie.getMessage());
    }
    catch (OracleSecretStoreException oes)
    {
      throw new NetAPIException("Wallet Exception -" + oes.getMessage());
    }


  }

/**
 * Remove the wallet entries
 * @param String walletLoc
 * @param String walletPassword
 * @throws NetAPIException
 */
  public void removeWalletEntry( String walletLoc,
                                 String walletPassword) throws NetAPIException
  {
    OracleWallet oWallet;
    OracleSecretStore oss;

    try
    {
      oWallet = new OracleWallet();

      oWallet.open(walletLoc, walletPassword.toCharArray());
      oss = oWallet.getSecretStore();
      oss.deleteSecret("ORACLE.SECURITY.PASSWORD");
      oss.deleteSecret("ORACLE.SECURITY.DN");
      oWallet.setSecretStore(oss);
      oWallet.save();

    }
    catch (OracleSecretStoreException oes)
    {
      throw new NetAPIException("Wallet Exception -" + oes.getMessage());
    }
    catch (IOException ie)
    {
      throw new NetAPIException("Wallet Exception -" + ie.getMessage());
    }
  }

  /**
   * Checks that the schema version is 9.0.4.0 or higher.
   * @param String dbName
   * @param String listenerName
   * @param String domainName
   * @return boolean
   * @throws NetAPIException
   */
  public boolean checkCompatibleOIDVersion(String dbName, String listenerName, String domainName) throws NetAPIException
  {
    try
    {
      Trace.out("Directory Type " + m_netConfig.getDirectoryType());
      // checkSupportedDS is true when the directory type is anything other than OID, including
      // null. In that case both version checks are skipped, and only the presence of the schema
      // and the default context is checked.
      boolean checkSupportedDS = !"OID".equalsIgnoreCase(m_netConfig.getDirectoryType());

      StringBuffer checkerMsg = new StringBuffer();

      String[] msgparams = new String[2];
      msgparams[0] = COMPATIBLE_OID_VERSION;

      ResourceBundle messageResource = UtilResource.getUtilResource().getMessageResource();

      OracleSchema schema =  new OracleSchema(m_netConfig);

      if (!schema.exists())
      {
        checkerMsg.append(messageResource.getString("NO_SCHEMA_ERROR"));
      }
      else
      {
        String schemaVersion = schema.getVersionFor("BASE");
        Trace.out("Schema Version: " + schemaVersion);

        // If third party directory service, skip this check
        if (!checkSupportedDS &&
            (schemaVersion.startsWith("92") || Integer.parseInt(schemaVersion.trim()) < Integer.parseInt(COMPATIBLE_OID_VERSION)))
        {
          msgparams[1] = schemaVersion;
          checkerMsg.append(messageResource.getString("INCOMPATIBLE_SCHEMA_ERROR"));
          checkerMsg.append("\n\n");
          checkerMsg.append(MessageFormat.format(messageResource.getString("REQUIRED_CONTEXT_NOTE"), msgparams));
          checkerMsg.append("\n\n");
          checkerMsg.append(messageResource.getString("DS_UPGRADE_NODE"));
        }
        else
        {
          String defContext = m_netConfig.getDefaultOracleContext(true);
          OracleContext context = new OracleContext(m_netConfig, defContext);

          Trace.out("Default Context" + defContext);

          if (!context.exists())
          {
            checkerMsg.append(messageResource.getString("NO_CONTEXT_ERROR"));
          }
          else
          {
            String contextVersion = context.getVersion();
            Trace.out("Context Version: " + contextVersion);

            // If third party directory service, skip this check
            if (!checkSupportedDS && Integer.parseInt(contextVersion.trim()) < Integer.parseInt(COMPATIBLE_OID_VERSION))
            {
              msgparams[1] = contextVersion;
              checkerMsg.append(messageResource.getString("INCOMPATIBLE_SCHEMA_ERROR"));
              checkerMsg.append("\n\n");
              checkerMsg.append(MessageFormat.format(messageResource.getString("REQUIRED_CONTEXT_NOTE"), msgparams));
              checkerMsg.append("\n\n");
              checkerMsg.append(messageResource.getString("DS_UPGRADE_NODE"));
            }
          }
        }
      }

      // All problems collect into one message thrown as NetAPIException. The catch below re-wraps
      // it with the same message, as it does any other failure.
      if (checkerMsg.toString().length() > 0)
      {
        throw new NetAPIException(checkerMsg.toString());
      }
      else
      {
        return true;
      }
    }
    catch (Exception e)
    {
      Trace.out(e);
      throw new NetAPIException(e.getMessage());
    }
  }

  public String getDefaultDirectoryAuthentication()
  {
    // Falls back to "PASSWORD" when the directory service cannot be asked.
    String ldapDirAccess = "PASSWORD";
    try
    {
      ldapDirAccess = DatabaseService.getDefaultDirectoryAuthentication(m_netConfig);
    }
    catch (DirectoryServiceException d)
    {
      Trace.out(d);
    }
    Trace.out("ldapDirAccess: " + ldapDirAccess);
    return ldapDirAccess;
  }


  /**
   * Manual test. The first argument is the Oracle home; the user and password arguments are used
   * only when auto-authentication fails. If database "regtest" is registered, it is unregistered
   * and its wallet secrets are removed. Otherwise, when a listener exists, its wallet entry is
   * written.
   */
  public static void main(String[] args)
  {

    Trace.traceEnabled(true);
    Trace.enableDebugTracing();

    if (args.length < 1)
    {
       Trace.out("USAGE: NetworkUtils  <oracleHome> <user> <password>");
       System.exit(1);
    }

    try
    {
      NetworkUtils netutil = new NetworkUtils(args[0]);
      boolean autoAuth = netutil.isAutoAuthPossible();
      Trace.out("AutoAuth:" + autoAuth);

      if( !autoAuth)
      {
        if (args.length < 3)
        {
          Trace.out("USAGE: NetworkUtils  <oracleHome> <user> <password>");
          System.exit(1);
        }
        int ret = netutil.bindToDirSrvc(args[1], args[2]);
        Trace.out("Bind return code: " + ret);
      }
      else
        Trace.out("AutoAuth is true, no need to bind");


      String listeners[] = netutil.getListeners();
      String dbName = "regtest";
      String password = "spassword";
      String wpassword = "wpassword";
      String walletLoc = args[0] + File.separator + "admin" +
                             File.separator + dbName + File.separator + "wallet";
      boolean isReg = netutil.isDBRegistered(dbName);
      Trace.out("IsDBRegistered: " + isReg);
      if (isReg)
      {
        Trace.out("UnRegistering with LDAP");
        netutil.deleteDBFromDirSrvc(dbName);
        if (netutil.validateWalletPassword (walletLoc, wpassword))
        {
          Trace.out("Removing wallet entries");
          netutil.removeWalletEntry(walletLoc, wpassword);
        }
        else
          Trace.out("Unable to open existing wallet");

        Trace.out("Succefully UnRegistered");
      }
      else if (listeners.length > 0)
      {
        Trace.out("Registering with LDAP: dbname=" + dbName +
                       ", listener=" + listeners [0]);
        Trace.out("Creating wallet entries DN:" +
                       netutil.getDBDistinguishedName(dbName));
        File filewallet = new File(walletLoc + File.separator + WALLET_FILE);
        //check whether the wallet file exists
        if(filewallet.exists())
        {
          Trace.out("Wallet already exists : " + walletLoc);
          if(netutil.validateWalletPassword (walletLoc, wpassword))
          {
            Trace.out("Removing wallet entries");
          }
        }
        netutil.createWalletEntry (walletLoc, wpassword, password,
                                        netutil.getDBDistinguishedName(dbName));


      }
    }
    catch (Exception e)
    {
       e.printStackTrace();
    }

  }

}
