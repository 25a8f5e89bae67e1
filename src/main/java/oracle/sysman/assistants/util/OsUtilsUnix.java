package oracle.sysman.assistants.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;

public class OsUtilsUnix extends OsUtilsBase
{

  private String m_tmpFileName;

  /* names of the shared libraries loaded by the constructor */
  private static String SHARED_LIBRARY_NAME = "libOsUtils";
  private static String SHARED_LIBRARY_NAME_CTL = "libOsUtils_ctl";
  private static String DEFAULT_INIT_DIR_NAME = "dbs";

  public static final char VARIABLE_BEGIN_MARKER = '$';

  public boolean isOracleServerInstalled(String oracleHome, String verStr)
  {
    return isInstalled(oracleHome, "rdbms", verStr);
  }

  public synchronized void writeCommandIntoFile(String fileName, String[] cmds)
    throws IOException
  {
    String[] tmpCmds;
    // Check the extension of the file - change it to append a
    // #!/bin/sh first line
    if (fileName.endsWith(".sh"))
    {
      tmpCmds = new String[cmds.length + 1];
      // A .sh file gets a #!/bin/sh line first, ending with the platform line separator; other
      // files keep the commands as given.
      tmpCmds[0] = new StringBuffer().append("#!/bin/sh").append(System.getProperty("line.separator")).toString();
      for (int i = 1; i < tmpCmds.length; i++)
      {
        tmpCmds[i] = cmds[i-1];
      }
    }
    else
    {
      tmpCmds = new String[cmds.length];
      tmpCmds = cmds;
    }

    super.writeCommandIntoFile(fileName, tmpCmds);

    // chmod runs only after the file has been written, only for .sh and .sql files, and never on
    // OpenVMS.
    if (fileName.endsWith(".sh") || fileName.endsWith(".sql"))
    {
      String[] cmdPar = new String[3];
      cmdPar[0] = "chmod";
      cmdPar[1] = "755";
      cmdPar[2] = fileName;

      if (!isOpenVMS())
        execProg(cmdPar);
    }
  }


  /* Check if we are on Open VMS */
  public static boolean isOpenVMS()
  {
    // Exact, case-sensitive match on the os.name property.
    if (System.getProperty("os.name").equals("OpenVMS"))
      return true;
    else
      return false;
  }


  public synchronized void writeCommandIntoFile(String fileName, String cmd)
    throws IOException
  {
    String[] tempCmd = new String[1];
    tempCmd[0] = cmd;
    writeCommandIntoFile(fileName, tempCmd);
  }

  /**
   *  Provide a file name to use for a temporary cmd file
   * @return         File name in return
   *
   */
  public String getTempFileName()
  {
    // The first call starts from /tmp/tmp.sh; each later call derives its name from the one
    // returned last time.
    if (m_tmpFileName == null)
    {
      m_tmpFileName = "/tmp/tmp.sh";
    }
    m_tmpFileName = getUniqueFileName(m_tmpFileName);
    return m_tmpFileName;
  }

  public String getOracleBase(String defaultValue)
  {
    String oracleBase = getEnvironmentValue("ORACLE_BASE");
    // An unset or empty ORACLE_BASE falls back to defaultValue.
    if (oracleBase == null || oracleBase.equals(""))
    {
      oracleBase = defaultValue;
    }
    return oracleBase;
  }


  /**
   * Makes srcLoc a symbolic link to linkLoc; on OpenVMS the file is copied from linkLoc to srcLoc.
   */
  public void createSymLink(String srcLoc, String linkLoc)
  {
    // If the OS is OpenVMS then we use 'copy/nolog' cmd 
    // to create symbolic link instead of 'ln'
    // This is because OpenVMS does not support symbolic
    // link but has the concept of device-directory-file-version
    // numbering. By using copy, conventionally we are creating 
    // .COM file on VMS with unique file name 
    // (file name contains version number). 
    // This concept is used when spfile/pfile is created for 
    // both RAC and non-RAC environment.
    if (isOpenVMS())
    {
      String sourceLoc = linkLoc;
      String targetLoc = srcLoc;
      if (linkLoc.indexOf('/') != -1)
      {
        sourceLoc = OsUtilsVMS.convertUnixFileSyntaxToVMS(sourceLoc, OsUtilsVMS.NOT_A_DIRECTORY);
      }
      if (srcLoc.indexOf('/') != -1)
      {
        targetLoc = OsUtilsVMS.convertUnixFileSyntaxToVMS(targetLoc, OsUtilsVMS.NOT_A_DIRECTORY);
      }
      OsUtilsVMS.executeShellCmd(
        new StringBuffer().append("copy/nolog ").append(sourceLoc).append(" ").append(targetLoc).toString());
    }
    else
    {
      try
      {
        java.nio.file.Files.deleteIfExists(new File(srcLoc).toPath());
        java.nio.file.Files.createSymbolicLink(new File(srcLoc).toPath(), new File(linkLoc).toPath());
      }
      catch (IOException ioe)
      {
        Trace.out(ioe);
      }
    }
  }

  public String[] enumerateSIDs()
  {
    return enumerateSIDs(null);
  }

  public String[] enumerateASMSIDs()
  {
    return enumerateSIDs(null, true);
  }
  
  public String[] enumerateASMSIDs(String oracleHome)
  {
    return enumerateSIDs(oracleHome, true);
  }
  
  public String[] enumerateSIDs(String oracleHome)
  {
    return enumerateSIDs(oracleHome, false);
  }
  /*
   * Detect SIDs that are registered.
   *
   */
  public String[] enumerateSIDs(String oracleHome, boolean isASM)
  {
    // SIDs come back in file order; a missing or unreadable oratab is traced and yields an empty
    // array, never null.
    Vector sidVec = new Vector();

    // Read from /etc/oratab
    BufferedReader ifile = null;
    try
    {
      ifile = new BufferedReader(new FileReader(Oratab.ORATAB_FILE));
      String line = null;
      int firstColon = 0;

      while ((line = ifile.readLine()) != null)
      {
        if (line.startsWith("#"))
          continue;
        firstColon = line.indexOf(':');
        // A colon at position 0 means an empty SID, so such lines are skipped along with lines
        // that have no colon at all.
        if (firstColon > 0)
        {
          String sidname = line.substring(0, firstColon).trim();
  
          // "*" entries are always dropped; names starting with "+" are kept only when isASM is
          // true and dropped otherwise.
          Trace.out("checking sid: "+sidname);
          // filter the asm and '*' entry
          if (sidname.equals("*") || (isASM?!sidname.startsWith("+"):sidname.startsWith("+")))
            continue;
          // okay, we got a real sid here, store its name.
          // before we move on, I am gonna do some more comparison
          int nextColon = line.indexOf(':', firstColon + 1);
          // Only entries with a second colon (sid:home:...) are kept; a line with just one colon
          // is dropped even when no home filter is given.
          if (nextColon > 0)
          {
            if (oracleHome != null)
            {
              String entryHome = line.substring(firstColon + 1, nextColon).trim();
              // Exactly one trailing separator is added or removed so both sides have the same
              // form; for example an oratab home of /u01/oh/ matches an argument of /u01/oh. The
              // comparison stays case-sensitive.
              if (entryHome.endsWith(OsUtils.FILE_SEPARATOR)
                && !oracleHome.endsWith(OsUtils.FILE_SEPARATOR))
                entryHome = entryHome.substring(0, entryHome.length() - 1);
              else
                if (
                  !entryHome.endsWith(OsUtils.FILE_SEPARATOR)
                    && oracleHome.endsWith(OsUtils.FILE_SEPARATOR))
                entryHome = new StringBuffer().append(entryHome).append(OsUtils.FILE_SEPARATOR).toString();
                
                
              if (oracleHome.equals(entryHome))
                sidVec.addElement(line.substring(0, firstColon).trim());
            }
            else
              sidVec.addElement(line.substring(0, firstColon).trim());
          }
        }
      }
    }
    catch (IOException e)
    {
      Trace.out(e);
    }
    finally
    {
      if (ifile != null)
      {
        try
        {
          ifile.close();
        }
        catch (IOException ex)
        {
          //ignore close errors
        }
      }
    }

    String[] allIds = new String[sidVec.size()];
    for (int i = 0; i < sidVec.size(); i++)
      allIds[i] = (String) sidVec.elementAt(i);

    return allIds;
  }

  /**
   * Returns the home of the first non-comment oratab entry whose SID equals sid, or null if none
   * matches or the file cannot be read.
   */
  public String getOracleHome(String sid)
  {
    String oracleHome = null;
    StringTokenizer parser;
    BufferedReader ifile = null;

    // read info from oratab
    try
    {
      ifile = new BufferedReader(new FileReader(Oratab.ORATAB_FILE));
      String line = null;

      while ((line = ifile.readLine()) != null)
      {
        if (line.startsWith("#"))
          continue;

        // The substring test is only a quick filter; the first colon-separated field must equal
        // sid exactly. A matching line with no second field throws inside the try, so null is
        // returned.
        if (line.indexOf(sid) != -1)
        {
          // next two lines couldn't be reversed
          // other wise we'll get confused with ORACLE_HOME that has sid in it
          parser = new StringTokenizer(line, ":");
          if (parser.nextToken().trim().compareTo(sid) == 0)
          {
            oracleHome = parser.nextToken().trim();
            break;
          }
        }
      }

    }
    catch (Exception e)
    {
      Trace.out(e);
    }
    finally
    {
      if (ifile != null)
      {
        try
        {
          ifile.close();
        }
        catch (IOException e)
        {
          // if we get errors here, we pretend not to know
        }
      }
    }

    // return oracle home
    return oracleHome;
  }

  public long getTotalPhysicalMemory()
  {
    // MemTotal of /proc/meminfo, in KB like getAvailablePhysicalMemory.
    try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo")))
    {
      String line;
      while ((line = reader.readLine()) != null)
        if (line.startsWith("MemTotal:"))
          return Long.parseLong(line.replaceAll("[^0-9]", ""));
    }
    catch (IOException ioe)
    {
      Trace.out(ioe);
    }
    return -1;
  }

  public native long getAvailablePhysicalMemory();

  public native long getFreeDiskSpace(String driverName);

  public native String[] getVolumeList();

  public native String getEnvironmentValue(String envName);

  public native String verifyRawDevice(String pathName);

  /**
   * @param pathName pathName
   * @return boolean
   * @throws RawDeviceException raw device error
   */
  public boolean validateRawDevice(String pathName)
    throws RawDeviceException
  {
    ResourceBundle res = UtilResource.getUtilResource().getMessageResource();

    // first check if file does exist
    File tempFile = new File(pathName);
    // Existence is checked first so that a missing path reports FILE_DOES_NOT_EXIST rather than
    // the native check's error.
    if (!tempFile.exists())
    {
      String[] fmtArgs =
        { pathName };
      throw new RawDeviceException(MessageFormat.format(res.getString("FILE_DOES_NOT_EXIST"), (Object[]) fmtArgs));
    }

    NativeResult nr = new NativeResult(verifyRawDevice(pathName));

    // error in case
    if (!nr.getStatus())
    {
      String[] fmtArgs =
        { pathName, nr.getError()};
      throw new RawDeviceException(MessageFormat.format(res.getString("FILE_NOT_RAW"), (Object[]) fmtArgs));
    }

    // Failure always throws, so this only ever returns true.
    return nr.getStatus();
  }

  public native int getControlfileAtrValue(int attrId);

  public boolean isOSAuthentication(String user)
  {
    // not implemented yet
    return false;
  }

  public String getIFileFolder(String oracleHome)
  {
    return new StringBuffer().append(oracleHome).append(OsUtils.FILE_SEPARATOR).append(DEFAULT_INIT_DIR_NAME).toString();
  }

  public String getDefaultInitDirName()
  {
    return DEFAULT_INIT_DIR_NAME;
  }

  public static void main(String[] args)
  {
    // Expects args[0] as an Oracle home to filter SIDs and args[1] as the path for the free space
    // check.
    OsUtilsUnix utils = (OsUtilsUnix) OsUtilsBase.getOsUtils();

    System.out.println(new StringBuffer().append("getTempFileName =").append(utils.getTempFileName()).toString());
    String[] sids = utils.enumerateSIDs(args[0]);
    for (int i = 0; i < sids.length; i++)
      System.out.println(new StringBuffer().append("SID[").append(i).append("] is :").append(sids[i]).toString());
    String[] volumes = utils.getVolumeList();
    for (int i = 0; i < volumes.length; i++)
      System.out.println(new StringBuffer().append("Volumes [").append(i).append("] is :").append(volumes[i]).toString());
    System.out.println(new StringBuffer().append("Total phy mem is :").append(utils.getTotalPhysicalMemory()).toString());
    System.out.println(new StringBuffer().append("Avail phy mem is :").append(utils.getAvailablePhysicalMemory()).toString());
    System.out.println(new StringBuffer().append("Free disk space on [").append(args[1]).append("] :").append(
        utils.getFreeDiskSpace(args[1])).toString());
  }

  //constructor
  OsUtilsUnix()
  {
    // All native methods of this class need both libraries; if either fails to load, the stack
    // trace is printed and the JVM exits with status 1.
    try
    {
      System.loadLibrary(SHARED_LIBRARY_NAME);
      System.loadLibrary(SHARED_LIBRARY_NAME_CTL);
    }
    catch (java.lang.UnsatisfiedLinkError e)
    {
      e.printStackTrace();
      System.exit(1);
    }
  }

  //helper methods
  private boolean isInstalled(String oracleHome, String product, String version)
  {
    boolean fFound = false;
    BufferedReader ifile = null;
    File installFile = new File(oracleHome, "install/unix.rgs");

    try
    {
      ifile = new BufferedReader(new FileReader(installFile));
      String line = null;

      while ((line = ifile.readLine()) != null)
      {
        // A line matches when it contains both product and version as substrings anywhere; a
        // missing unix.rgs yields false.
        if (line.indexOf(product) != -1 && line.indexOf(version) != -1)
        {
          fFound = true;
          break;
        }
      }
    }
    catch (IOException e)
    {
      //ignore file errors
    }
    finally
    {
      if (ifile != null)
      {
        try
        {
          ifile.close();
        }
        catch (IOException e)
        {
          //ignore close errors
        }
      }
    }
    return fFound;
  }

  public boolean startSidService(String sid)
  {
    // Service control is not done here; every query reports success.
    return true;
  }

  public boolean stopSidService(String sid)
  {
    return true;
  }

  public boolean isSidServiceStarted(String sid)
  {
    return true;
  }

  public boolean isSidServiceStopped(String sid)
  {
    return true;
  }

  public boolean hasEnvironmentVar(String dbfName)
  {
    if (dbfName == null || dbfName.equals(""))
      return false;
    // Any '$' anywhere in the name counts as a variable reference; null or empty gives false.
    if (dbfName.indexOf(VARIABLE_BEGIN_MARKER) != -1)
      return true;
    return false;
  }

  public boolean isSamePath(String file1, String file2)
  {
    // Identical strings match without touching the file system; otherwise canonical paths are
    // compared and any error counts as different.
    if (file1.equals(file2))
      return true;

    try
    {
      if (!(new File(file1)).getCanonicalPath().equals((new File(file2)).getCanonicalPath()))
        return false;
    }
    catch (Exception e)
    {
      //ignore any errors with paths because the input parameters
      //may not be paths but various other strings
      return false;
    }

    return true;
  }

  public int setAdminPermissions(String directoryName[])
  {
    return 0;
  }

  public int setAdminPermissions(String directoryName)
  {
    return 0;
  }

  public int setUserPermissions(String directoryName)
  {
    return 0;
  }

  /**
   * Copy raw devices using the dd utility
   *
   * @param fromDevice source file, block or raw device
   * @param toDevice complete destination file,device path
   * @return boolean if copy was succesful
   */
  public boolean copyARawFile(String fromDevice, String toDevice)
  {
    boolean copyGood = false;
    // The minimum block size 1Mb
    final int MIN_BLOCK_SIZE = 1024*1024;
    final int BLOCK_SIZE_MULT = 512;
    final int DEFAULT_BLOCK_SIZE = 16;
    final String DD_UTILITY = "dd";

    if (isUnix())
    {
      // With the defaults the requested size is 16 * 1024 = 16384 bytes, which is below the 1 MB
      // floor, so dd runs with bs=1048576. 16384 is already a multiple of 512, so the rounding
      // branch is skipped.
      int iBlockSize = DEFAULT_BLOCK_SIZE * 1024;
      int iFinalBlockSize = iBlockSize;
      String sDDCommand = DD_UTILITY;

      // Use at least the minimum block size
      if (iFinalBlockSize < MIN_BLOCK_SIZE)
        iFinalBlockSize = MIN_BLOCK_SIZE;

      // Ensure the block size is a multiple of 512bytes
      if ( iBlockSize % BLOCK_SIZE_MULT != 0)
      {
        // Round the block size down to a multiple
        iFinalBlockSize = iBlockSize / BLOCK_SIZE_MULT * BLOCK_SIZE_MULT;
      }

      sDDCommand = new StringBuffer()
                                  .append(sDDCommand)
                                  .append(" bs=")
                                  .append(iFinalBlockSize)
                                  .append(" if=")
                                  .append(fromDevice)
                                  .append(" of=")
                                  .append(toDevice).toString();

      Trace.out("Trying to execute cmd=" + sDDCommand);

      int iExitStatus = -1;

      try
      {
        Process proc = Runtime.getRuntime().exec(sDDCommand);
        // dd's messages are drained so it cannot stall on a full pipe; its input is closed.
        proc.getOutputStream().close();
        new Thread(new CommandStreamReader(proc.getInputStream(), new StringBuffer())).start();
        new Thread(new CommandStreamReader(proc.getErrorStream(), new StringBuffer())).start();
        iExitStatus = proc.waitFor();
      }
      catch (InterruptedException ie)
      {
        Trace.out(ie);
      }
      catch (IOException ioe)
      {
        Trace.out(ioe);
      }

      if (iExitStatus == 0)
      {
        copyGood = true;
      }

      Trace.out("copied status = " + iExitStatus);

    }

    return copyGood;
  }


}
