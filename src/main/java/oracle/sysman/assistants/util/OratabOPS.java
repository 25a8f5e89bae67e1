package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;

/**
 * This implementation of InstanceEntryManipulator is for OPS database
 */
public class OratabOPS extends Oratab implements InstanceEntryManipulatorOPS {
    /**
     * Decides in createSPFile whether the init file is copied locally (shared home) or sent to the
     * node.
     */
    private boolean m_bShared = false;

    /**
    *
    */
    public OratabOPS(String oracleHome, boolean bShared) {
        super(oracleHome);
        m_bShared = bShared;
    }

    /**
    * for ClusterDatabaseUtils
    */
    public OratabOPS(ClusterDatabaseUtils clusterDBUtil, String oracleHome) {
        // The extra arguments of these constructors are not kept, and the instance is never
        // shared.
        this(oracleHome, false);
    }


    /**
    * for compatibility purpose
    */
    public OratabOPS(String localOracleHome, String oracleHome) {
        this(oracleHome, false);
    }

    /**
    * for compatibility purpose
    */
    public OratabOPS(String localOracleHome, String oracleBase, String oracleHome) {
        this(oracleHome, false);
    }

    /**
    * for compatibility purpose
    */
    public OratabOPS(String[] nodeList, String oracleHome) {
        this(oracleHome, false);
    }


  /**
  *
  */
  public boolean removeEntry(String sid, String node, String remoteOracleHome) throws InstanceAccessException
  {
    // point the oratab location at the oratab of node remoteOracleHome for this purpose
    m_oratabFile = getNodeOratab(remoteOracleHome);
    try
    {
      // check if sid exists
      if (isSIDPresent(sid))
        removeEntry(sid);
      pushNodeOratab(remoteOracleHome);
    } finally
    {
      // reset the location of oratab file
      if (!OsUtilsUnix.isOpenVMS()) new File(m_oratabFile).delete();
      m_oratabFile = ORATAB_FILE;
    }

    return true; // this will never return false
  }

  /**
  * Synchronizes the operating system's record of installed software and their location.
  *
  */
  public boolean addEntry(String sid, String node, String remoteOracleHome) throws InstanceAccessException
  {
    // point the oratab location at the oratab of node remoteOracleHome for this purpose
    m_oratabFile = getNodeOratab(remoteOracleHome);
    try
    {
      // check if sid exists

      if (!isSIDPresent(sid)) {
        boolean bRet = addEntry(sid, false);
    		Trace.out("addEntry status=" + bRet);
      }
      pushNodeOratab(remoteOracleHome);
    } finally
    {
      // reset the location of oratab file
      if (!OsUtilsUnix.isOpenVMS()) new File(m_oratabFile).delete();
      m_oratabFile = ORATAB_FILE;
    }

    return true; // this will never return false
  }

  /**
   * The oratab of a node: its OpenVMS name, elsewhere a local copy of the node's ORATAB_FILE.
   */
  private String getNodeOratab(String node) throws InstanceAccessException
  {
    if (OsUtilsUnix.isOpenVMS())
      return "ORA_LOGIN_CONCEALED:["+ node +"]ORATAB.";
    try
    {
      File copy = File.createTempFile("oratab", "." + node);
      if (OsUtilsBaseOPS.getOsUtilsOPS().copyFileFromNode(node, ORATAB_FILE, copy.getPath()))
        return copy.getPath();
      copy.delete();
    } catch (IOException e)
    {
      throw new InstanceAccessException(e.getMessage());
    }
    throw new InstanceAccessException("\'" + ORATAB_FILE + "\' cannot be read on node " + node);
  }

  /**
   * Outside OpenVMS, pushes the edited copy back to the node's ORATAB_FILE.
   */
  private void pushNodeOratab(String node) throws InstanceAccessException
  {
    if (!OsUtilsUnix.isOpenVMS() && !OsUtilsBaseOPS.getOsUtilsOPS().copyFileToNode(node, m_oratabFile, ORATAB_FILE))
      throw new InstanceAccessException("\'" + ORATAB_FILE + "\' cannot be written on node " + node);
  }

  /**
   * create an init file pointing at the given SPFILE and place it for the sid
   */
   public void createSPFile(String spFile, String sid, String remoteOracleHome) throws IOException {
     // The staging file name takes sid + "_" + home as its sid, so it cannot collide with the
     // final init<sid>.ora.
     String iFileName = getIFileName(sid+"_"+remoteOracleHome);
     StringBuffer sb = new StringBuffer();
     // The file holds one line, such as SPFILE='/path/spfile.ora'.
     sb.append("SPFILE=");
     sb.append("'").append(spFile).append("'");
     OsUtils osu = OsUtilsBase.getOsUtils();
     osu.writeCommandIntoFile(iFileName, sb.toString());

     boolean createSPFileStatus = false;
     OsUtilsOPS osuOPS = OsUtilsBaseOPS.getOsUtilsOPS();

     if (m_bShared) {
       // copy file using osu on local node
       createSPFileStatus = osu.copyFile(iFileName, getIFileName(sid));
     } else {
       // copy file from local node to remote node
       createSPFileStatus = osuOPS.copyFileToNode(remoteOracleHome, iFileName, getIFileName(sid));
     }
     // The staging file is deleted whatever the copy returned. The copy status is only traced,
     // never thrown.
     osu.deleteFile(iFileName);

     Trace.out("createSPFile status=" + createSPFileStatus);
 }

  public void createIFile(String sourceIFileName, String sid, String node)
    throws IOException {

    String iFileName = getIFileName(sid);

		// source and destination can be same sometimes
		if (iFileName.equals(sourceIFileName)) {
			return;
		}


    OsUtilsOPS osuOPS = OsUtilsBaseOPS.getOsUtilsOPS();
    osuOPS.createSymLink(node, sourceIFileName, iFileName);
  }

  public boolean deleteIFile(String sid, String node) {
    String iFileName = getIFileName(sid);

    OsUtilsOPS osuOPS = OsUtilsBaseOPS.getOsUtilsOPS();
    return osuOPS.deleteFile(node, iFileName);
  }

  public boolean addSidToRegistry(String sid, String node) {
    // only valid for windows
    return true;
  }

  public boolean deleteSidFromRegistry(String sid, String node) {
    // only valid for windows
    return true;
  }

  public boolean addOSMEntry(String node, String sid, boolean flag, String key, String val) throws InstanceAccessException {
    return addEntry(sid, sid, node);
  }
  public boolean removeOSMEntry(String node, String sid) throws InstanceAccessException {
    return removeEntry(sid, sid, node);
  }
}
