package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.bali.share.sort.Sort;
import oracle.bali.share.sort.StringComparator;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiVersion;

public abstract class OsUtilsBase implements oracle.sysman.assistants.util.OsUtils
{
  // Cached platform-specific instance, created by constructInstance().
  private static                  OsUtils m_osUtils = null;
  private static final String     WINDOWS = "Windows";
  private static final String     WINDOWS_NT = "NT";
  private static final String     UNIX = "UNIX";
  private static final String     DESKTOP = "Desktop";
  private static final String     UNKNOWN = "Unknown";
  private static final int        MIN_BUFFERSIZE = 2048;
  private static final int        MAX_BUFFERSIZE = 1048576;
  private static String           m_osGroup = null;
  private static String           m_osSubGroup = null;
  private static Properties       m_centralAgents = null;

  private String  m_tmpFileName   = null;

  //  Instances are created through the static getOsUtils() factory method
  protected OsUtilsBase()
  {
  }

  public static OsUtils getOsUtils()
  {
    return (OsUtilsBase.constructInstance());
  }

  public static String getOsGroup()
  {
    if (m_osGroup == null)
    {
      // Set before matching, so an unlisted os.name stays "Unknown". The result is cached for the
      // life of the JVM.
      m_osGroup = UNKNOWN;

      String os = System.getProperty("os.name");

      // Names must match exactly. Windows is matched by prefix below, so any "Windows ..." name
      // counts.
      if (os.equals("Solaris") ||
          os.equals("SunOS") ||
          os.equals("Linux") ||
          os.equals("HP-UX") ||
          os.equals("Digital UNIX") ||
          os.equals("AIX") ||
          os.equals("Intel_Solaris") ||
          os.equals("SINIX_Y") ||
          os.equals("ReliantUNIX_M") ||
          os.equals("Compaq's Digital UNIX") ||
          os.equals("OSF1") ||
          os.equals("DYNIX/ptx") ||
          os.equals("Unixware") ||
          os.equals("UX/4800") ||
          os.equals("Hitachi_UX") ||
          os.equals("Iris") ||
          os.equals("NCOS") ||
          os.equals("OpenVMS") ||
          os.equals("Mac OS X") ||
          os.equals("z/OS"))
        m_osGroup = UNIX;

      else if (os.startsWith(WINDOWS) || os.equals("NT_Alpha"))
        m_osGroup = WINDOWS;

      else if (os.equals("NetWare_411") || os.equals("NetWare_500"))
        m_osGroup = DESKTOP;
    }

    return m_osGroup;
  }

  public static String getOsSubGroup()
  {
    if (m_osSubGroup == null)
    {
      m_osSubGroup = UNKNOWN;

      String os = System.getProperty("os.name");

      if (isWindows())
      {
        // Only these three names map to "NT". Other Windows names stay "Unknown", so isWindowsNT()
        // is false for them.
        if (os.equals("Windows 2000") || os.equals("Windows NT") || os.equals("NT_Alpha"))
          m_osSubGroup = WINDOWS_NT;
      }
      else if (isUnix())
      {
        if (os.equals("OpenVMS"))
          m_osSubGroup = "OpenVMS";
      }
    }
    return m_osSubGroup;
  }

  public static boolean isOpenVMS()
  {
    return getOsSubGroup().equals("OpenVMS");
  }

  public static boolean isWindows()
  {
    return getOsGroup().equals(WINDOWS);
  }

  public static boolean isWindowsNT()
  {
    return getOsSubGroup().equals(WINDOWS_NT);
  }

  public static boolean isUnix()
  {
    return getOsGroup().equals(UNIX);
  }

  public static boolean isDesktop()
  {
    return getOsGroup().equals(DESKTOP);
  }

  public static boolean isFileCaseSensitive()
  {
    boolean retVal = false;

    if (isUnix())
    {
      // Unix-group systems are case sensitive except OpenVMS. Windows, Desktop and Unknown all
      // return false.
      if (System.getProperty("os.name").equals("OpenVMS"))
      {
        return retVal;
      }
      else
      {
        retVal = true;
      }
    }

    return retVal;
  }

  /**
   * Get the unique values of a String array.
   * @param arr - input array.
   * @return array containing the unique values.
   */
  public static String[] getUniqueElements(String[] arr)
  {
    // A null array, or one with fewer than two elements, is returned as the same array and not a
    // copy.
    if (arr == null || arr.length < 2)
    {
      return arr;
    }

    Vector elements
       = new Vector(arr.length);

    for (int i = 0; i < arr.length; i++)
    {
      // The first occurrence of each value is kept, in its original order.
      if (!elements.contains(arr[i]))
      {
        elements.addElement(arr[i]);
      }
    }

    String[] retVal = new String[elements.size()];

    for (int i = 0; i < elements.size(); i++)
    {
      retVal[i] = (String) elements.elementAt(i);
    }

    return retVal;
  }

  /** 
    * Returns the uniquified complete file name for a file. If a file with
    * the same name already exists, a number starting from zero is appended
    */
  public String getUniqueFileName(String filePath)
  {
    File uniqueFile = getUniqueFile(new File(filePath));

    return uniqueFile.getPath();
  }

  /** 
    * Returns the uniquified complete File object for a file. If a file with
    * the same name already exists, a number starting from zero is appended
    */
  public File getUniqueFile(File file)
  {
    // A file that does not exist is returned unchanged.
    if (file.exists())
    {
      String oldFileName = file.getName();
      String fileExt = "";
      int dotIndex = oldFileName.lastIndexOf('.');

      if (dotIndex != -1)
      {
        fileExt = oldFileName.substring(dotIndex);
        oldFileName = oldFileName.substring(0, dotIndex);
      }

      int counter = 0;

      while (file.exists())
      {
        // The counter goes between base name and extension. If "log.txt" exists, "log0.txt",
        // "log1.txt" and so on are tried. "log" becomes "log0", and ".profile" becomes "0.profile"
        // because the dot is at index 0.
        String newFileName = oldFileName + counter + fileExt;

        file = new File(file.getParent(), newFileName);

        counter++;
      }
    }

    return file;
  }

  /**
   * Copy file without preserving attributes.
   *
   * @param  source       the absolute path name of the source file.
   * @param  dest         the absolute path name of the destination file.
   * @return true if the file was copied; else false.
   */
  public boolean copyFile(String source, String dest)
  {
     return copyFile(source, dest, true);
  }

  /**
   * Copy file without preserving attributes.
   *
   * @param  source       The absolute path name of the source file.
   * @param  dest         The absolute path name of the destination file.
   * @param  reportErrors errors are reported on console if true.
   * @return true if the file was copied; else false.
   */
  public boolean copyFile(String source, String dest, boolean reportErrors)
  {
    // Nothing to copy if source and destination are the same path
    Trace.out("OsUtilsBase.copyFile: ");

    // Copying a file onto itself would truncate it when the output stream opens, so the same path
    // is reported as copied without touching it.
    if (getOsUtils().isSamePath(source, dest))
    {
      Trace.out("True if copy at same location.. ");
      return true;
    }

    boolean      fileCopied  = true;

    File        sourceFile = new File(source);
    File        destFile   = new File(dest);

    // allocate buffer according to size of input file
    int bufferSize = (int) (sourceFile.length()/100) ;
    if (bufferSize < MIN_BUFFERSIZE)
      bufferSize = MIN_BUFFERSIZE;
    if (bufferSize > MAX_BUFFERSIZE)
      bufferSize = MAX_BUFFERSIZE;

    byte[] buffer = new byte[bufferSize];

    int            read;
    FileInputStream  in = null;
    FileOutputStream out = null;

    try
    {
      in  = new FileInputStream(sourceFile);
      // An existing destination is overwritten.
      out = new FileOutputStream(destFile);

      while ( ( read = in.read(buffer)) > -1 )
      {
        out.write(buffer,0, read);
      }
    Trace.out("**write of file at destination complete...");
    }
    catch (FileNotFoundException ex)
    {
    Trace.out("OsUtilsBase.copyFile: **FileNotFoundException**");
      fileCopied = false;
    }
    catch (IOException ex)
    {
    Trace.out("OsUtilsBase.copyFile: **IOException**");
      fileCopied = false;
    }
    finally
    {
       try
       {
          if (in != null) { in.close();}
          if (out!= null) { out.flush(); out.close();}
        }
        catch (IOException ex)
        {
          // A failure while closing, which includes flushing, also counts as a failed copy.
          fileCopied = false;
        }
    }

    Trace.out("**file copy status:= " + fileCopied);

    if ( (fileCopied == false) && reportErrors)
    {
      Trace.out("Error in file copy from <" + source + "> to <" + dest + ">");
      System.err.println("Error in file copy from <" + source + "> to <" + dest + ">");
      fileCopied = false;
    }

    return (fileCopied);

  }

  /**
   * Move a file to a new location.
   *
   * @param sourcePath where the file is to be moved from.
   * @param targetPath where the file is to be moved to.
   * @return true if the file was moved; else false.
   */
  public boolean moveAFile(String sourcePath, String targetPath)
  {
    return moveAFile(new File(sourcePath), new File(targetPath));
  }

  /**
   * Move a file to a new location.
   *
   * @param sourceFile where the file is to be moved from.
   * @param targetFile where the file is to be moved to.
   * @return true if the file was moved; else false.
   */
  public boolean moveAFile(File sourceFile, File targetFile)
  {
    boolean fileMoved = false;

    // The copy runs with reportErrors false, so a failed move prints nothing to the console.
    if (hasSpaceToMoveAFile(sourceFile, targetFile) &&
        copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath(), false))
    {
      // The move counts as done once the copy succeeds; the return value does not depend on this
      // delete's result.
      sourceFile.delete();

      fileMoved = true;
    }

    return (fileMoved);
  }

  /**
   * Check if it has enough space on target directory to move a file.
   *
   * @param sourceFile where the file is to be moved from.
   * @param targetFile where the file is to be moved to.
   * @return true if it has enough space to do move a file; else false.
   */
  public boolean hasSpaceToMoveAFile(File sourceFile, File targetFile)
  {
    // In this class the space check always passes, so a move depends only on the copy.
    return true;
  }

  /*
   * Delete a file
   */
  public boolean deleteFile(String filename)
  {
    Trace.out("OsUtilsBase.deleteFile: " + filename);

    boolean deleted=false;

    if (filename != null)
    {
      File file = new File(filename);

      if (file.exists())
      {
        deleted = file.delete();
      }
    }

    return deleted;
  }

  /**
   * Recursive delete the given directory.
   *
   * @param dir the directory to be deleted.
   */
  public void recDelete(File dir)
  {
    String[] files = dir.list();

    int fileCount = 0;

    if (files != null)
    {
      fileCount = files.length;
    }

    for (int i = 0; i < fileCount; i++)
    {
      File f = new File(dir, files[i]);

      if (f.isDirectory())
      {
        // Children go first because File.delete() does not remove a non-empty directory. Failed
        // deletes are ignored.
        recDelete(f);
      }
      else
      {
        f.delete();
      }
    }

    dir.delete();
  }

  /**
   * Recursive delete the given directory.
   *
   * @param dir the directory to be deleted.
   * @param dirWhitelist list of directories not to be deleted.
   */
  public void recDelete(File dir, Vector dirWhitelist)
  {
    // Only direct children of dir are checked against the whitelist. Subdirectories are removed by
    // the plain recDelete without it.
    String[] files = dir.list();

    int fileCount = 0;

    if (files != null)
    {
      fileCount = files.length;
    }

    for (int i = 0; i < fileCount; i++)
    {
      // Entries are matched by exact string dir + separator + name, with no case folding or
      // canonicalisation.
      if (containsDir(dir + File.separator + files[i], dirWhitelist))
      {
        continue;
      }

      File f = new File(dir, files[i]);

      if (f.isDirectory())
      {
        recDelete(f);
      }
      else
      {
        f.delete();
      }
    }

    // If a whitelisted entry was kept, dir is not empty and this delete does nothing.
    dir.delete();
  }

  /**
   * Write command into a file.
   * This command is supposed to be executed on shell.
   * @param fileName - name of the file to write command into.
   * @param cmds - text lines to write into file.
   */
  synchronized public void writeCommandIntoFile(String fileName, String[] cmds)
                           throws IOException
  {
    File fobj = new File(fileName);

    // First time, delete it if it exists.
    fobj.delete();

    PrintWriter pw = null;

    try
    {
      // PrintWriter does not throw on write errors, so an IOException can only come from opening
      // the file.
      pw = new PrintWriter(new FileWriter(fobj));

      for (int i = 0; i < cmds.length; i++)
      {
        pw.println(cmds[i]);
      }
    }
    finally
    {
      if (pw != null)
        try{ pw.close(); } catch (Exception e) {}
    }
  }

  /**
   * Write command into a file.
   * This command is supposed to be executed on shell.
   * @param fileName - name of the file to write command into.
   * @param cmd - text line to write into file.
   */
  synchronized public void writeCommandIntoFile(String fileName, String cmd)
                           throws IOException
  {
    String cmds[] = new String[1];
    cmds[0] = cmd;

    writeCommandIntoFile(fileName, cmds);
  }

  /**
   * Get raw device file size.
   * @param program - lsraw program with full path name.
   * @param device - raw device file name.
   * @return long raw device file size.
   * @exception RawDeviceException if the device file is not found or its
   *            size cannot be retrieved.
   */
  public long getRawDeviceSize(String program, String device)
               throws RawDeviceException
  {
    String cmds[] = new String[3];

    cmds[0] = program;
    cmds[1] = "-s";
    cmds[2] = device.trim();      // trim off blanks at beginning and end

    Trace.out("cmds: " + cmds[0] + " " + cmds[1] + " " + cmds[2]);

    // The existence check runs only on Unix. The error message uses the untrimmed device name.
    if ((OsUtilsBase.isUnix()) && (!new File(cmds[2]).exists()))
    {
      String[] msgArgs = new String[] {device};
      throw new RawDeviceException(MessageFormat.format(UtilResource.getUtilResource()
                              .getMessageResource().getString
                              ("FILE_DOES_NOT_EXIST"), (Object[])msgArgs));

    }

    try
    {
      String size = execProgNReturnOutput(cmds, null);

      Trace.out("size = " + size);

      // The program must print only the number. Other output raises NumberFormatException rather
      // than RawDeviceException.
      return Long.parseLong(size.trim());
    }
    catch (IOException e)
    {
      Trace.out(e);
      String[] msgArgs = new String[] {device, e.getMessage()};
      throw new RawDeviceException(MessageFormat.format(UtilResource.getUtilResource().getMessageResource().getString("RETRIEVE_RAWSIZE_FAILED"), (Object[])msgArgs));
    }
  }

  /**
   * Get sorted a String array.
   * @param arr - input array.
   * @return array containing sorted values.
   */
  public static String[] getSortedElements(String[] arr)
  {
    // The input is copied first, so the caller's array keeps its order.
    String[] sortedArray = new String[arr.length];

    for (int i = 0; i < arr.length; i++)
    {
      sortedArray[i] = new String(arr[i]);
    }

    if (sortedArray.length > 1)
    {
      // Strings are ordered by the default locale's Collator, not by char code.
      Sort.qSort(sortedArray, sortedArray.length, new StringComparator(Collator
                                                                   .getInstance()));
    }

    return sortedArray;
  }

  /**
   * Get sorted an int array.
   * @param arr - input array.
   * @return array containing sorted values.
   */
  public static int[] getSortedElements(int[] arr)
  {
    int[] sortedArray = new int[arr.length];

    for (int i = 0; i < arr.length; i++)
    {
      sortedArray[i] = arr[i];
    }

    if (sortedArray.length > 1)
    {
      Sort.qSort(sortedArray, sortedArray.length, true);
    }

    return sortedArray;
  }

  /**
   * Executes the specified string command in a separate process.
   * @param command - a specified system command.
   * @exception IOException if an I/O error occurs.
   */
  public void execProg(String command) throws IOException
  {
    String[] cmds = new String[] {command};

    this.execProg(cmds);
  }

  /**
   * Executes the specified string command in a separate process.
   * @param cmds - array containing the command to call the external program.
   * @exception IOException if an I/O error occurs.
   */
  public void execProg(String[] cmds) throws IOException
  {
    this.execProg(cmds, null);
  }

  /**
   * Executes the specified string command in a separate process with the
   * specified environment.
   * @param cmds - array containing the command to call the external program.
   * @param env - array of strings, each element of which has environment
   *              variable settings in format, name = value.
   * @exception IOException if an I/O error occurs.
   */
  public void execProg(String[] cmds, String[] envp) throws IOException
  {
    NativeResult result = new NativeResult();

    this.execProg(cmds, envp, result);
  }

  /**
   * Executes the specified string command in a separate process with the
   * specified environment.
   * @param cmds - array containing the command to call the external program.
   * @param env - array of strings, each element of which has environment
   *              variable settings in format, name = value.
   * @param result - the holder of result of execution.
   * @exception IOException if an I/O error occurs.
   */
  private void execProg(String[] cmds,
                        String[] envp,
                        NativeResult result) throws IOException
  {
    String cmd = cmds[0];

    // With a null command nothing runs, and result keeps whatever state NativeResult starts with.
    if (cmd != null)
    {
      Runtime rt = Runtime.getRuntime();
      Process process;

      try
      {
        if (envp == null)
        {
          process = rt.exec(cmds);
        }
        else
        {
          process = rt.exec(cmds, envp);
        }
      
        StringBuffer outBuf = new StringBuffer();
        StringBuffer errBuf = new StringBuffer();

        // Stdout and stderr are drained on their own threads so the child cannot stall on a full
        // pipe while waitFor() blocks.
        CommandStreamReader output = 
                            new CommandStreamReader(process.getInputStream(), 
                                                    outBuf);
        Thread outThread = new Thread(output);
        outThread.start();

        CommandStreamReader error = 
                            new CommandStreamReader(process.getErrorStream(), 
                                                    errBuf);
        Thread errThread = new Thread(error);
        errThread.start();

        // Wait for the program to finish.:
        try
        {
          int retVal = process.waitFor();
          // If oS is OpenVMS, then success value is 1.
          if(System.getProperty("os.name").equals("OpenVMS"))
          {
            // On OpenVMS an exit value of 1 means success, so it is mapped to 0 before the check
            // below.
            if (retVal == 1) 
            {
              retVal = 0;
            }
          }

          // Join both readers before reading the buffers, so the output is complete when it is
          // examined.
          outThread.join();
          errThread.join();

          if (retVal != 0)
          {
            // Program did not quit normally
            result.setStatus(false);
            result.setOutput(outBuf.toString());
            result.setError(errBuf.toString());

            // A non-zero exit always throws, never just returning false. The message is stdout if
            // it has any text, otherwise stderr, otherwise the generic PROCESS_ERROR text naming
            // the command.
            if (outBuf.length() != 0)
            {
              throw new IOException(outBuf.toString());
            }
            else if (errBuf.length() != 0)
            {
              throw new IOException(errBuf.toString());
            }
            else
            {
              String[] msgArgs = new String[] {cmd};

              ResourceBundle bundle = 
                        UtilResource.getUtilResource().getMessageResource();

              throw new IOException(
                        MessageFormat.format(bundle.getString("PROCESS_ERROR"), 
                            (Object[])msgArgs));
            }
          }

          result.setStatus(true);
          result.setOutput(outBuf.toString());
          result.setError("");
        }
        catch (InterruptedException e)
        {
          // Interruption is reported as an IOException, so callers handle only one exception type.
          throw new IOException(e.getMessage());
        }
      }
      catch (IOException e)
      {
        throw e;
      }
    }
  }

  /**
   * Executes the specified string command in a separate process and
   * return the execution result.
   * @param cmds - array containing the command to call the external program.
   * @param env - array of strings, each element of which has environment
   *              variable settings in format, name = value.
   * @return execution result.
   * @exception IOException if an I/O error occurs.
   */
  public boolean execProgNReturnStatus(String[] cmds, String[] envp)
      throws IOException
  {
    NativeResult result = new NativeResult();

    this.execProg(cmds, envp, result);

    // Because a failed run throws, any status returned here comes from a run that exited normally,
    // or from no run at all when cmds[0] is null.
    return result.getStatus();
  }

  /**
   * Executes the specified string command in a separate process and
   * return the output of execution.
   * @param cmds - array containing the command to call the external program.
   * @param env - array of strings, each element of which has environment
   *              variable settings in format, name = value.
   * @return the output of execution.
   * @exception IOException if an I/O error occurs.
   */
  public String execProgNReturnOutput(String[] cmds, String[] envp)
      throws IOException
  {
    NativeResult result = new NativeResult();

    this.execProg(cmds, envp, result);

    return result.getOutput();
  }

  /**
   * Returns boolean value specifying whether the specified file exists or not.
   *
   * @param  path pathname string,
   * @return true  if and only if the specified file exists;
   *         false otherwise
   */
  public static boolean isFilePresent(String path)
  {
    File f = new File(path);

    return isFilePresent(f);
  }

  /**
   * Returns boolean value specifying whether the specified file exists or not.
   *
   * @param  path  0'th element is the directory,
   *               1'st element is subdirectory,
   *               and the 2th element is the file name.
   * @return true  if and only if the specified file exists;
   *         false otherwise
   */
  synchronized public static boolean
      isFilePresent(String path, String dir, String fileName)
  {
    File f = new File(path, dir);

    f = new File(f, fileName);

    return isFilePresent(f);
  }

  /**
   * Returns boolean value specifying whether the specified file exists or not.
   *
   * @param  path  0'th element is the directory,
   *               and the 1'st element is the file name.
   * @return true  if and only if the specified file exists;
   *         false otherwise
   */
  synchronized public static boolean isFilePresent(File f, String fileName)
  {
    f = new File(f, fileName);

    return isFilePresent(f);
  }

  /**
   * Returns boolean value specifying whether the specified file exists or not.
   *
   * @param  path File object representing the file name.
   * @return true  if and only if the specified file exists;
   *         false otherwise
   */
  public static boolean isFilePresent(File f)
  {
    return f.exists();
  }

  /**
   * Returns boolean value specifying whether the specified directory exists or not.
   *
   * @param  path pathname string,
   */
  synchronized public static boolean isDirPresent(String path)
  {
    File f = new File(path);

    return isDirPresent(f);
  }

  /**
   * Returns boolean value specifying whether the specified directory
   * exists or not.
   *
   * @param  path  0'th element is the parent directory,
   *               1'st element is subdirectory,
   * @return true  if and only if the specified directory exists;
   *         false otherwise
   */
  public static boolean isDirPresent(String path, String dir)
  {
    // Any existing entry, file or directory, gives true here. Only isDirPresent(File) also
    // requires a directory.
    return isFilePresent(new File(path, dir));
  }

  /**
   * Returns boolean value specifying whether the specified directory
   * exists or not.
   *
   * @param  path  0'th element is the parent directory,
   *               and the 1'st element is the subdirectory.
   * @return true  if and only if the specified directory exists;
   *         false otherwise
   */
  synchronized public static boolean isDirPresent(File path, String dir)
  {
    // As with the overload above, a plain file with this name also gives true.
    return isFilePresent(path, dir);
  }

  /**
   * Returns boolean value specifying whether the specified directory
   * exists or not.
   *
   * @param  path  File representing the directory.
   * @return true  if and only if the specified directory exists;
   *         false otherwise
   */
  public static boolean isDirPresent(File f)
  {
    boolean exists = isFilePresent(f);

    if (exists == true)
    {
      exists = f.isDirectory();
    }

    return exists;
  }

  //  Private Helper Methods

  /**
   *  Instantiates the OsUtils equivalent to the current OS if one has not
   *  yet been instantiated.
   *
   *  @return The instantiated Utils class (which is cached after the first
   *  instantiation).
   */
  private static OsUtils constructInstance()
  {
    if (m_osUtils == null)
    {
      String className = null;

      if (isWindows())
      {
        className = "oracle.sysman.assistants.util.OsUtilsWindows";
      }
      else if (isUnix())
      {
        className = "oracle.sysman.assistants.util.OsUtilsUnix";
      }

      // OpenVMS is in the UNIX group, so this check comes after the Unix branch and overrides its
      // choice.
      if (System.getProperty("os.name").equals("OpenVMS"))
      {
        className = "oracle.sysman.assistants.util.OsUtilsVMS";
      }

      // An unsupported OS ends the whole process with exit status 1. So does a failure to load the
      // class below.
      if (className == null)
      {
        //  shouldn't get here, since Util is only supported on Windows and
        //  Unix.
        new UnsupportedOsException().printStackTrace();
        System.exit(1);
      }

      OsUtils triedOsUtils = null;

      try
      {
        triedOsUtils = (OsUtils)Class.forName(className).newInstance();
      }
      catch (Exception e)
      {
        //  shouldn't get here, since Util is only supported on Windows and
        //  Unix.
        e.printStackTrace();
        System.exit(1);
      }

      // The instance is cached, so later calls return it without checking the OS again.
      m_osUtils = triedOsUtils;
    }

    return m_osUtils;
  }

  private boolean containsDir(String dir, Vector dirWhitelist)
  {
    boolean retval = false;

    for (int i = 0; i < dirWhitelist.size(); i++)
    {
      if (((String)dirWhitelist.elementAt(i)).equals(dir))
      {
        // The matched entry is removed from the caller's vector, so each whitelist entry protects
        // at most one match.
        dirWhitelist.removeElementAt(i);

        retval = true;

        break;
      }
    }

    return retval;
  }

  /*
   * Returns the extension of shared libraries on the current platform.
   */
  public static String getSharedLibraryExt()
  {
    String extension = null;

    if (OsUtilsBase.isUnix())
    {
      if (System.getProperty("os.name").equals("HP-UX"))
      {
        extension = "sl";
      }
      else
      {
        extension = "so";
      }
    }
    else
    {
      // Every non-Unix group gets "dll", including Desktop and Unknown.
      extension = "dll";
    }

    return extension;
  }

  /**
   * Get free disk space in KB.
   * @param path location of disk.
   * @return free KB space on disk.
   */
  public long getFreeDiskSpaceInKB(String path)
  {
    // Uses the cached platform instance, so getOsUtils() must have been called first; until then
    // m_osUtils is null.
    if (isWindows())
    {
      // The platform call's result is divided by 1024 on Windows and passed through unchanged
      // elsewhere. Either way the caller receives KB.
      return (m_osUtils.getFreeDiskSpace(path) / 1024);
    }
    else
    {
      return m_osUtils.getFreeDiskSpace(path);
    }
  }

  /**
   * Get free disk space in KB.
   * @param path location of disk.
   * @param resolveVolume resolve volume name if true.
   * @return free KB space on disk.
   * @exception IOException if the path cannot be resolved.
   */
  public long getFreeDiskSpaceInKB(String path, boolean resolveVolume)
                 throws IOException
  {
    String npath = path;

    if (resolveVolume)
    {
      // need to determine the volume on which the path resides

      String[] volumes = m_osUtils.getVolumeList();

      Sort.qSort(volumes, volumes.length, new StringComparator(Collator.getInstance()));

      for (int v = 0; v < volumes.length; v++)
      {
        // for uniformity, make sure that the volumes end with the separator

        if (isUnix())
        {
          // A trailing separator stops "/u01" from matching a path under "/u010" in the prefix
          // test below.
          if (!volumes[v].endsWith(OsUtils.FILE_SEPARATOR))
          {
            volumes[v] += OsUtils.FILE_SEPARATOR;
          }
        }
        else
        if (isWindows())
        {
          // The path is also uppercased below, so on Windows the prefix comparison ignores case.
          volumes[v] = volumes[v].toUpperCase();
        }
      }

      // grab the canonical path -- this will resolve things like symbolic
      // links, dereference relative path entries, canonicalize the
      // slashes, etc.

      if (isWindows())
      {
        npath = npath.toUpperCase();
      }

      File f = new File(npath);

      // Walk up to the nearest existing ancestor, because getCanonicalPath is only asked for an
      // existing file. If no parent is left, INVALID_PATH is thrown.
      while (!f.exists() && npath.indexOf(File.separator) != -1)
      {
        // try nixing the last element to see if we get any closer to
        // finding a good path

        String parentPath = f.getParent();

        if (parentPath == null)
        {
          String[] msgArgs = new String[] {npath};

          ResourceBundle bundle =
                      UtilResource.getUtilResource().getMessageResource();

          throw new IOException(
                        MessageFormat.format(bundle.getString("INVALID_PATH"),
                                             (Object[])msgArgs));
        }

        f          = new File(parentPath);

      }

      String canonicalPath;
      try
      {
        canonicalPath = f.getCanonicalPath();
      }
      catch (IOException ioe)
      {
        // If canonicalisation fails, the uncanonicalised path is matched against the volumes
        // instead.
        canonicalPath = npath;
      }
      // The volumes end with the separator, so a path that is itself a mount point must too.
      if (isUnix() && !canonicalPath.endsWith(OsUtils.FILE_SEPARATOR))
      {
        canonicalPath += OsUtils.FILE_SEPARATOR;
      }

      // If the path is exactly the last volume, that volume is used directly. If no volume is a
      // prefix, the original path is measured as given.
      if (!volumes[volumes.length - 1].equals(canonicalPath))
      {
        // Volumes were sorted, so a volume sorts before any longer volume it is a prefix of.
        // Scanning backwards tests the longer, more specific one first. With "/" and "/u01/", a
        // path "/u01/data" resolves to "/u01/" rather than "/".
        for (int v = volumes.length - 1; v >= 0; v--) // need to go backwards!
        {
          if (canonicalPath.startsWith(volumes[v]))
          {
             npath = volumes[v];

             return getFreeDiskSpaceInKB(npath);
          }
        }
      }
      else
      {
        npath = volumes[volumes.length - 1];
      }
    }

    return getFreeDiskSpaceInKB(npath);
  }

  /**
   * This function is used to enumerate the Enterprise Manager agents that are installed on the local machine
   * 
   * Returns a map of repositories with the home where the Enterprise Manager agent is located
   */
  public static Properties enumerateAgents()

  {
    // Initialize agents only once
    if (m_centralAgents == null)
    {
      String oracleHome = System.getProperty("ORACLE_HOME");
      Properties agentMap = new Properties();
      
      // Initialize the inventory session
      OiicStandardInventorySession session = null;
      try
      {
        // need to make the installer point to the local inventory
        System.setProperty("oracle.installer.oui_loc",oracleHome + File.separator + "oui");
        session =  new OiicStandardInventorySession("DBCA","10.1.0.1.0");
        session.initSession(0);

        // get the installed homes
        OiiiInstallInventory installInv = session.getInstallAreaControl().getInstallInventory();
        Vector oracleHomes = installInv.getHomes();

        // iterate over the list of installed homes
        for (int j = 0; j < oracleHomes.size(); j++) 
        {
          OiiiOracleHomeInfo home = (OiiiOracleHomeInfo) oracleHomes.elementAt(j);
          if (home == null || !new File(home.getLocation()).exists())
          {
            // skip homes that don't exist anymore
            continue;
          }

          String oracleExe = home.getLocation() + File.separator +
                       "bin" + File.separator +
                       "oracle";
          if (OsUtilsBase.isWindows())
          {
            oracleExe = oracleExe + ".exe";
          }

          Trace.out("Checking if " + home.getLocation() + " is a EM home");

          // Homes that contain bin/oracle (oracle.exe on Windows) are excluded from the agent
          // search.
          if (new File(oracleExe).exists())
          {
            Trace.out("Skipping  " + home.getLocation());
            // skip homes that contain the oracle executable
            continue;
          }

          Trace.out("Searching under " + home.getLocation());
          // search for the agent under the list of installed components

          Vector compInvEntries = 
            installInv.getCompInvEntries("oracle.sysman.top.agent",home.getIndex());

          Trace.out("Home Type " + home.getHomeType());

          for (int i = 0; i < compInvEntries.size(); i++)
          {
            OiiiCompInvEntry compInvEntry = (OiiiCompInvEntry) compInvEntries.elementAt(i);

            String MIN_EM_VERSION = "4.1.0.1";

            OiiiVersion emVersion = new OiiiVersion(MIN_EM_VERSION);
            OiiiVersion agentVersion = compInvEntry.getVersion();
            Trace.out("Checking agent " + compInvEntry.getName() + 
                     " Version: " + agentVersion);

            if (agentVersion.equals(emVersion) || agentVersion.laterThan(emVersion))
            {
              // check if the emd.properties file
              String emHome = home.getLocation();
              String propFileName = emHome +
                                    File.separator +
                                    "sysman" +
                                    File.separator +
                                    "config" +
                                    File.separator +
                                    "emd.properties";
             
              // check for the file
              File propFile = new File(propFileName);

              if (propFile.exists())
              {
                Properties props = new Properties();
                // found the file, now open and read it in
                try (FileInputStream in = new FileInputStream(propFile))
                {
                  props.load(in);
                }

                // get the repository URL property
                String reposUrl = props.getProperty("REPOSITORY_URL", "");

                // The key is REPOSITORY_URL up to its last "/", so "a/b/upload" becomes "a/b". Two
                // homes with the same key leave the later home in the map; a home whose URL is
                // missing or has no "/" is skipped.
                int slashLoc = reposUrl.lastIndexOf("/");

                Trace.out(reposUrl);
                // put the repository URL/home into the map
                if (slashLoc >= 0)
                  agentMap.setProperty(reposUrl.substring(0,slashLoc),emHome);
              }
            }
          }
        }
      }
      catch (Exception e)
      {
        // Any exception stops the scan. Only the agents found up to that point are kept.
        Trace.out(e);
      }
      finally
      {
        if (session != null)
        {
          session.endSession();
        }
      }

      m_centralAgents = agentMap;
    }
    return m_centralAgents;
  }

  /**
   * This function gets the mount point for the given path.
   * Works only for UNIX and windows.  i.e. For UNIX, it will find the mount point.  For Windows, it will return the drive letter.
   *
   * @param path as String
   * @return mount point as String
   */
  public String getMountPoint(String path)
  {
    Trace.out("Get the mountPoint for : " + path);
    if(path == null || path.equals(""))
    {
        return null;
    }  
    else if ( OsUtilsBase.isUnix() )
    {
        String mountPoint = null;
        // Walk up to the nearest existing ancestor.
        while ( !new File( path ).exists() )
        {
            int pos = path.lastIndexOf( File.separator );
            // A relative path with no separator that does not exist yields null.
            if(pos == -1)
            {
                return null;
            }
            else if( pos == 0 && (path.length() > 1))
            {
                path = path.substring(0,pos+1);
            }
            else
            {
                path = path.substring(0,pos);
            }
        }
        // The mount point is the longest mounted volume that holds that ancestor.
        String apath = new File(path).getAbsolutePath() + File.separator;
        String[] volumes = getVolumeList();
        mountPoint = File.separator;
        for (int v = 0; v < volumes.length; v++)
        {
          String volume = volumes[v].endsWith(File.separator) ? volumes[v] : volumes[v] + File.separator;
          if (apath.startsWith(volume) && volumes[v].length() > mountPoint.length())
            mountPoint = volumes[v];
        }
        Trace.out("The mount point found is: "+mountPoint);
        return mountPoint;
    }
    else if ( OsUtilsBase.isWindows() )
    {
       File f = new File( path);
       // The first two characters of the absolute path are uppercased and a backslash added, so
       // "c:\tmp" gives "C:\".
       path = f.getAbsolutePath().substring(0,2).toUpperCase()+"\\" ; 
       return path;
    }
    else
    {
       return null;
    }
  }

  /**
   * This function returns the value of the control file attribute.
   *
   * @param attribute
   * @return attribute value as int
   */
  public static int getControlfileAttribute(int attribute)
  {
    // Like getFreeDiskSpaceInKB, this relies on getOsUtils() having created the cached instance.
    return m_osUtils.getControlfileAtrValue(attribute);
  }

  /**
   * Used to check sorting elements.
   */
  public static void main(String[] args)
  {
    int[] nums = new int[args.length];

    Trace.out("args.length=" + args.length);

    for (int i=0; i < args.length; i++)
    {
      nums[i] = Integer.parseInt(args[i]);
      Trace.out("nums[" + i + "]=" + nums[i]);
    }

    int sortedNums[] = getSortedElements(nums);
    int instNums[] = new int[sortedNums.length];

    for (int i=0; i<sortedNums.length; i++)
    {
      Trace.out("sortedNums[" + i + "]=" + sortedNums[i]);

      for (int j=0; j<nums.length; j++)
      {
        // Each value gets its 1-based rank. Arguments 30 10 20 give 3 1 2. Of equal values only
        // the first occurrence is ranked, and later ones stay 0.
        if (sortedNums[i] == nums[j])
        {
          instNums[j] = i+1;
          break;
        }
      }
    }

    for (int i = 0; i < instNums.length; i++)
    {
      Trace.out("instNums[" + i + "]=" + instNums[i]);
    }
  }
}
