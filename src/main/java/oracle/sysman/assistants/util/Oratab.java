package oracle.sysman.assistants.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import oracle.ops.mgmt.trace.Trace;

/************************************************************************************
 * This class represents the oratab of the operating system and encapsulates         *
 * the specific file system of procedure call. Specific implementations should       *
 * override the methods when required.                                               *
 ************************************************************************************/
public class Oratab implements InstanceEntryManipulator
{
  // ------------------------------- MEMBERS -------------------------------

  protected String m_oracleHome;
  /** full path of the ORATAB file */
  public static String ORATAB_FILE = "/oratab_location/oratab";
  /**
   * Base name handed to getUniqueFileName; the temp copy of the oratab is built under the name it
   * returns.
   */
  protected static final String TEMP_ORATAB_FILE = OsUtilsUnix.isOpenVMS() ? "sys$scratch/oratab"
    : new File(System.getProperty("java.io.tmpdir"), "oratab").getPath();
  /** directory containing oracle databases */
  protected String dbsDir;

  /**
   * The VM property name for the full path
   * of the oratab file
   */
  public static final String ORA_TAB_FILE_PROPERTY="ORATAB_FILE";

  /**
   * Path read on every access through getOratabFile, so a subclass can point one instance at
   * another oratab for a while and then reset it.
   */
  protected String m_oratabFile;

  // ------------------------------ METHODS --------------------------------

  static {
    String osName=System.getProperty("os.name");
    String value=System.getProperty(ORA_TAB_FILE_PROPERTY);
    if (value != null) {
      ORATAB_FILE = value;
    } else {
      if (osName.equals("Solaris") || osName.equals("SunOS")) {
        ORATAB_FILE = "/var/opt/oracle/oratab";
      } else if (osName.equals("OpenVMS")) {
        ORATAB_FILE = "/oratab_location/oratab";
      } else {
        ORATAB_FILE = "/etc/oratab";
      }
    }
  }

   /**
    * Constructor
    */
   public Oratab(String oraHome)
   {
     m_oracleHome =oraHome;
     // For example, a home of "/u01/db" gives "/u01/db/dbs"; the password and init file paths are
     // built under this directory.
     dbsDir = new StringBuffer().append(m_oracleHome).append(File.separator).append("dbs").toString();
     // Taken once, at construction; later changes to ORATAB_FILE are only seen after this field is
     // reset to it.
     m_oratabFile = ORATAB_FILE;
   }

  /**
   * Returns dbsDir.
   * @return String
   */
  public String getDatabaseDirectory()
  {
    return dbsDir;
  }

  /** check if  a given SID exists
   *
   */
  public boolean isSIDPresent(String sid) throws InstanceAccessException
  {
    // check if sid exists
    return isSIDPresent(sid, m_oracleHome, getOratabFile());
  }

  /**
   * Oratab lines have the form sid:home:flag, and lines starting with "#" are skipped. The indexOf
   * test is only a quick filter; a match needs the trimmed first field to equal sid and the second
   * field to equal oraHome. A non-comment line that contains sid but has no second field throws,
   * and that is wrapped below.
   */
  public boolean isSIDPresent(String sid, String oraHome, File f)
    throws InstanceAccessException
  {
    BufferedReader bufRead = null;
    try
    {
      bufRead = new BufferedReader(new FileReader(f));
      String oraTabEntry;
      while((oraTabEntry = bufRead.readLine()) != null)
      {
         if(!oraTabEntry.startsWith("#") && oraTabEntry.indexOf(sid) != -1)
         {
           StringTokenizer tokenizer = new StringTokenizer(oraTabEntry, ":");
           String sTmpSid = tokenizer.nextToken().trim();

           String sTmpOraHome = tokenizer.nextToken().trim();
           // Only one trailing separator is evened out. For example, an entry home of "/u01/db/"
           // against "/u01/db" is cut to "/u01/db"; it works the same way the other way round.
           if (sTmpOraHome.endsWith(FILE_SEPARATOR) && !(oraHome.endsWith(FILE_SEPARATOR))) {
              sTmpOraHome = sTmpOraHome.substring(0, sTmpOraHome.length() - 1);
           } else if (!sTmpOraHome.endsWith(FILE_SEPARATOR) && (oraHome.endsWith(FILE_SEPARATOR))) {
             sTmpOraHome = sTmpOraHome + FILE_SEPARATOR;
           }

           // both sTmpOraHome and oraHome are now terminated with the same
           // separator (or both without one)

           if (sTmpSid.compareTo(sid) == 0 && sTmpOraHome.compareTo(oraHome) == 0)
           {
             // Closing twice is harmless, because the finally block closes the reader again.
             bufRead.close();
             return true;
           }
         }
       }
    } catch (Exception e)
    {
      // Every failure, including a malformed line, becomes InstanceAccessException, and only the
      // message is kept.
      throw new InstanceAccessException(e.getMessage());
    } finally
    {
      if(bufRead != null) try { bufRead.close(); } catch (IOException ioe){}
    }
    return false;
  }

  /**
  *
  */
  public boolean removeEntry(String sid) throws InstanceAccessException
  {
    boolean retStatus = false;
    try {
       // InstanceAccessException is rethrown as it is, so its message is not wrapped a second
       // time; any other exception is converted.
       retStatus = removeEntryImpl(sid);
    } catch(InstanceAccessException ie) {
    	throw ie;
    }catch(Exception e) {
      throw new InstanceAccessException(e.getMessage());
    }
    return retStatus; // this will never return false
  }

  /**
  *
  */
  public boolean removeEntryImpl(String sid) throws InstanceAccessException, IOException, FileNotFoundException
  {
      // Rewrites the whole oratab into a temp file without the matching lines and then copies it
      // back. If the sid is absent, the file is not touched and true is returned.
      BufferedReader bufRead = null;

      // check if sid exists
      if(!isSIDPresent(sid))
          return true;

      File oratabFile = getOratabFile();
      File tempOratabFile = getTempFile();
      PrintWriter pWrite = new PrintWriter(new FileOutputStream(tempOratabFile));
      bufRead = new BufferedReader(new FileReader(getOratabFile()));

      String oratabEntry = null;
      boolean read = false;
      try
      {
      while((oratabEntry = bufRead.readLine()) != null)
      {
         if(!oratabEntry.startsWith("#") &&
            oratabEntry.indexOf(sid) != -1)
         {
            StringTokenizer tokenizer = new StringTokenizer(oratabEntry, ":");
            String sTmpSid = tokenizer.nextToken().trim();
            String sTmpOraHome = tokenizer.nextToken().trim();

            // on some platforms (mainly unix) it is really important to really
            // check for the oracle home. Some entries in oratab may have same name

            if (sTmpOraHome.endsWith(FILE_SEPARATOR) && !(m_oracleHome.endsWith(FILE_SEPARATOR)))
              sTmpOraHome = sTmpOraHome.substring(0, sTmpOraHome.length() - 1);
            else if (!sTmpOraHome.endsWith(FILE_SEPARATOR) && (m_oracleHome.endsWith(FILE_SEPARATOR)))
              sTmpOraHome = sTmpOraHome + FILE_SEPARATOR;

            // A line is dropped only when both the sid and the home match, so the same sid under
            // another home survives. Every duplicate of the matching line is dropped.
            if (sTmpSid.compareTo(sid) != 0 || sTmpOraHome.compareTo(m_oracleHome) != 0)
              pWrite.println(oratabEntry);
         }
         else
         {
            pWrite.println(oratabEntry);
         }
      }
      read = true;
      }
      finally
      {
      // The writer must be flushed and closed before the copy, or the oratab could receive a
      // partial file. A failed read leaves no temp file behind.
      bufRead.close();
      pWrite.flush();
      pWrite.close();
      if (!read)
        tempOratabFile.delete();
      }

      // copy tempFile onto oratab
      try
      {
        // The temp file is copied over the oratab, not renamed. On failure, the message names both
        // paths, and the temp file is deleted whether or not the copy worked.
        FileCopy.copy(tempOratabFile, oratabFile);
      } catch (IOException  ioe)
      {
        ResourceBundle bundle = UtilResource.getUtilResource().getMessageResource();
        Object parameters[] = new Object[] { tempOratabFile.getAbsolutePath(), m_oratabFile };
        throw new InstanceAccessException(MessageFormat.format(bundle.getString("FILE_COPY_ERR"), parameters));
      } finally
      {
        tempOratabFile.delete();
      }

      return true; // this will never return false
  }

  /**
  *
  */
  private boolean isAutoStart(String sid) throws InstanceAccessException
  {
    // Reads the third field of the first line whose sid and home match. Only "Y", in any case,
    // counts as true. A matching line with no third field throws, and that is wrapped.
    File oratabFile = getOratabFile();

    // Check if entry data base and ORACLE_HOME exists
    BufferedReader bufRead = null;
    try
    {
      bufRead = new BufferedReader(new FileReader(oratabFile));
      String oraTabEntry;
      // Until no more line for header information
      while((oraTabEntry = bufRead.readLine()) != null)
      {
         if(!oraTabEntry.startsWith("#") && oraTabEntry.indexOf(sid) != -1)
         {
           StringTokenizer tokenizer = new StringTokenizer(oraTabEntry, ":");
           String sTmpSid = tokenizer.nextToken().trim();
           // on some platforms (mainly unix) it is really important to really
           // check for the oracle home. Some entries in oratab may have same name
           if (sTmpSid.compareTo(sid) == 0 && new File(tokenizer.nextToken().trim()).equals(new File(m_oracleHome)))
           {
             // auto startup Y if desired
             String flag = tokenizer.nextToken().trim();
             if (flag != null && flag.equalsIgnoreCase("Y"))
             {
                bufRead.close();
                return true;
             }
             bufRead.close();
             return false;
           }
        }
      }
    } catch (Exception e)
    {
      throw new InstanceAccessException(e.getMessage());
    } finally
    {
      if(bufRead != null) try { bufRead.close(); } catch (IOException ioe){}
    }

    return false;
  }

  /**
  *
  */
  public boolean renameEntry(String oldSID, String newSID) throws InstanceAccessException
  {
    boolean retStatus = false;
    try {
       retStatus = renameEntryImpl(oldSID, newSID);
    } catch(InstanceAccessException ie) {
    	throw ie;
    }catch(Exception e) {
      throw new InstanceAccessException(e.getMessage());
    }
    return retStatus; // this will never return false
  }

  /**
  *
  */
  public boolean renameEntryImpl(String oldSID, String newSID) throws InstanceAccessException, IOException, FileNotFoundException
  {
    // auto startup Y if desired
    boolean autoStartup = isAutoStart(oldSID);

    // remove old sid
    removeEntryImpl(oldSID);

    // add new one
    addEntryImpl(newSID, false, autoStartup);

    return true; // this will never return false
  }

  /**
  * Synchronizes the operating system's record of installed software and their location.
  *
  */
  public boolean addEntry(String sid, boolean prompt, String prod, String contx) throws InstanceAccessException
  {
  	// prod and contx are not passed on.
  	return addEntry(sid,prompt);
  }
  
  /**
  * Synchronizes the operating system's record of installed software and their location.
  *
  */
  public boolean addEntry(String sid, boolean prompt) throws InstanceAccessException
  {
    boolean retStatus = true;
    try {
       // A new line written here always carries the flag "N".
       retStatus = addEntryImpl(sid, false, false);
    } catch(Exception e) {
      throw new InstanceAccessException(e.getMessage());
    }
    return retStatus; // this will never return false
  }

  /**
  *
  */
  private boolean addEntryImpl(String sid, boolean autoInstanceStartup, boolean useStartup) throws InstanceAccessException, IOException, FileNotFoundException
  {
    File oratabFile = getOratabFile();
    File tmpOratabFile = getTempFile();
    PrintWriter pWrite = new PrintWriter(new FileOutputStream(tmpOratabFile));
    BufferedReader bufRead = new BufferedReader(new FileReader(getOratabFile()));

    // Check if entry data base and ORACLE_HOME exists
    String oratabEntry = null;

    String autoStart = null;
    if (useStartup) {
      autoStart = "Y";
    } else {
      autoStart = "N";
    }
    // For example, sid "orcl", home "/u01/db" and useStartup false give "orcl:/u01/db:N".
    String newEntry = new StringBuffer().append(sid).append(":").append(m_oracleHome).append(":").append(autoStart).toString();

    boolean entryExist = false;
    boolean read = false;

    try
    {
    // Until no more line for header information
    while((oratabEntry = bufRead.readLine()) != null)
    {
       if(!oratabEntry.startsWith("#") && oratabEntry.indexOf(sid) != -1)
       {
         StringTokenizer tokenizer = new StringTokenizer(oratabEntry, ":");
         String sTmpSid = (tokenizer.nextToken()).trim();
         // on some platforms (mainly unix) it is really important to really
         // check for the oracle home. Some entries in oratab may have same name
         if (sTmpSid.compareTo(sid) == 0 &&
             new File(tokenizer.nextToken().trim()).equals(new File(m_oracleHome)))
         {
           // replace the existing entry
           pWrite.println(newEntry);
           // Every matching line is replaced where it stands. When none matches, the entry is
           // appended at the end.
           entryExist = true;
         } else
           pWrite.println(oratabEntry);
       } else
         pWrite.println(oratabEntry);
    }

    if (!entryExist)
      pWrite.println(newEntry);
    read = true;
    }
    finally
    {
    bufRead.close();
    pWrite.flush();
    pWrite.close();
    if (!read)
      tmpOratabFile.delete();
    }

    //copy our file onto m_oratabFile
    try
    {
     FileCopy.copy(tmpOratabFile, oratabFile);
   } catch (IOException  ioe)
   {
     ResourceBundle bundle = UtilResource.getUtilResource().getMessageResource();
     Object parameters[] = new Object[] { tmpOratabFile.getAbsolutePath(), m_oratabFile };
     throw new InstanceAccessException(MessageFormat.format(bundle.getString("FILE_COPY_ERR"), parameters));
   } finally
   {
     tmpOratabFile.delete();
   }
   return true; // this will never return false
  }

  /**
  *
  */
  private File getOratabFile() throws InstanceAccessException
  {
    // verify if oratab file exists
    File oratabFile = new File(m_oratabFile);
    // Existence and read access are checked on every call, so a missing file fails before any temp
    // file is made.
    if (!oratabFile.exists())
    {
      throw new InstanceAccessException("\'" + m_oratabFile + "\' file doesn't exist" );
    }

    // open Oratab file for reading
    if (oratabFile.canRead() == false)
       throw new InstanceAccessException("Do not have read access to the file \'" + m_oratabFile + "\'");

    return oratabFile;
  }

  /**
  * @returns a temporary oratab file from trying to get a unique file name from
  * OsUtils and then using that to create the file.
  */
  protected File getTempFile() throws InstanceAccessException
  {
      File tmpOratabFile = null;
      try {
          String sTmpOratabFile = OsUtilsBase.getOsUtils().getUniqueFileName(TEMP_ORATAB_FILE);
          tmpOratabFile = new File(sTmpOratabFile);
          Trace.out ("Temp oratab: "+sTmpOratabFile);
          // The temp file is only accepted when its directory is writable; otherwise the copy back
          // could not be prepared.
          if (!tmpOratabFile.getParentFile().canWrite()) {
              throw new IOException("Do not have write access to \'" + tmpOratabFile.getParent() + "\'");
          }
      }catch (Exception e) {
          throw new InstanceAccessException(e.getMessage());
      }
      return tmpOratabFile;
  }

  /**
  *
  */
  public String getEntryToScript(String sid, boolean autoInstStartup)
  {
    return getEntryToScript(sid, autoInstStartup, true);
  }

  /**
  *
  */
  public String getEntryToScript(String sid, boolean autoInstStartup, boolean dbActive)
  {
	  // On OpenVMS the line is printed with "write sys$output"; everywhere else it is printed with
	  // echo.
	  if(OsUtilsUnix.isOpenVMS())
		  return "$  write sys$output \""+getAddEntryCommand(sid, dbActive);
	  
    return "echo " + getAddEntryCommand(sid, dbActive);
  }

  //TODO: constants for "Y" and "N"
  public String getAddEntryCommand(String sid, boolean dbActive)
  {
	  
    ResourceBundle bundle = UtilResource.getUtilResource().getMessageResource();
    // The placeholders are {0} for the sid, {1} for the home and {2} for the flag, which is always
    // "Y". dbActive picks between the add text and the delete text.
    Object parameters[] = new Object[] { sid, m_oracleHome, "Y" };
    if (dbActive)
      return MessageFormat.format(bundle.getString("ADD_ENTRY_ORATAB_SCRIPT"), parameters);
    else
      return MessageFormat.format(bundle.getString("DELETE_ENTRY_ORATAB_SCRIPT"), parameters);
  }

  protected String getRemoveEntryCommand(String sid)
  {
	  
    ResourceBundle bundle = UtilResource.getUtilResource().getMessageResource();
    // For example, "orcl" and "/u01/db" give "Remove this entry from the oratab: orcl:/u01/db:Y".
    String msg = "Remove this entry from the oratab: {0}:{1}:{2}";
    Object parameters[] = new Object[] { sid, m_oracleHome, "Y" };
     return MessageFormat.format( msg, parameters);
  }

  /**
  *
  */
  public String getRemoveEntryToScript(String sid)
  {
	  
	Trace.out("Oratab::getRemoveEntryToScript");

    return "echo " + getRemoveEntryCommand(sid);
  }

  public String getPasswordFile(String sid) {
    // For example, dbsDir "/u01/db/dbs" and sid "orcl" give "/u01/db/dbs/orapworcl".
    return new StringBuffer().append(dbsDir).append(File.separator).append("orapw").append(sid).toString();
  }

  public void createIFile(String sourceIFileName, String sid) throws IOException {
    String iFileName = new StringBuffer().append(dbsDir).
      append(File.separator).append("init").append(sid).append(".ora").toString();

		// source and destination can be same sometimes
		if (iFileName.equals(sourceIFileName)) {
			return;
		}

    OsUtils osu = OsUtilsBase.getOsUtils();
    // The link is made only on Unix; on other platforms this method does nothing.
    if (OsUtilsBase.isUnix()) {
      ((OsUtilsUnix)osu).createSymLink(iFileName, sourceIFileName);
    }
  }

  public boolean deleteIFile(String sid) throws IOException {
    OsUtils osu = OsUtilsBase.getOsUtils();
    String iFileName = new StringBuffer().append(dbsDir).
      append(File.separator).append("init").append(sid).append(".ora").toString();


    return osu.deleteFile(iFileName);
  }

  /**
   * This always returns true and changes nothing.
   */
  public boolean addSidToRegistry(String sid) {
    // only valid for windows
    return true;
  }

  public boolean deleteSidFromRegistry(String sid) {
    // only valid for windows
    return true;
  }




  /**
   * args[0] is the home, args[1] a sid and args[2] a second sid. The steps are add, rename, rename
   * back and remove. With fewer than three arguments, the add still happens before the exception
   * is printed.
   */
  public static void main(String[] args)
  {
    try
    {
      Oratab odb = new Oratab(args[0]);
      System.out.println("Adding sid");
      odb.addEntry(args[1], false);
      System.out.println("Checking new sid");
      if (odb.isSIDPresent(args[1]))
	System.out.println("sid exists");
      else
	System.out.println("Error : sid doesn't exist");


      System.out.println("Renaming zee");
      odb.renameEntry(args[1], args[2]);
      if (odb.isSIDPresent(args[1]))
	System.out.println("Error : sid still exists");
      else
	System.out.println("sid doesn't exist");

      System.out.println("Renaming back");
      odb.renameEntry(args[2], args[1]);
      if (odb.isSIDPresent(args[1]))
	System.out.println("zee exists");
      else
	System.out.println("Error : zee doesn't exist");

      System.out.println("Removing zee");
      odb.removeEntry(args[1]);
      System.out.println("Checking zee");
      if (odb.isSIDPresent(args[1]))
	System.out.println("Error : zee still exists");
      else
	System.out.println("zee doesn't exist");
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
  * convenience method
  *
  */
  public String getIFileName(String sid)
  {
    // For example, sid "orcl" gives "<dbsDir>/initorcl.ora".
    return new StringBuffer().append(dbsDir).
      append(FILE_SEPARATOR).append("init").append(sid).
      append(".ora").toString();
  }

  public boolean addOSMEntry(String sid, boolean enterpriseMode , String ftpHost, String ftpPassword, boolean requiresLogin) throws InstanceAccessException {
  	return addEntry(sid,enterpriseMode);
  }
  
  public boolean removeOSMEntry(String sid) throws InstanceAccessException {
  	return removeEntry(sid);
  }

   /**
    * Any failure is reported as false.
    */
   public boolean isOSMPresent(String sid)
   {
         boolean isSidPresent = false;
 	try
        {
         isSidPresent = isSIDPresent(sid);
        } catch (Exception e)
        {
         // ignore
        }
  	return isSidPresent;
   }
  
}
