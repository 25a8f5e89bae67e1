package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;

/**
 * OpenVMS variant: file specs are translated between Unix and VMS syntax, and shell work runs as
 * DCL through execute_DCL.com. State for the database being created is held statically, so one
 * database setup is tracked per JVM.
 */
public class OsUtilsVMS extends OsUtilsUnix
{

  // m_commonAttributes index
  public static final int ORACLE_HOME      = 0; // Unix-style directory spec.
  public static final int ORACLE_BASE      = 1; // Unix-style directory spec.
  public static final int SID              = 2;
  public static final int DB_NAME          = 3;
  public static final int DATAFILES_PATH   = 4; // VMS-style directory spec.
  public static final int DBS_PATH         = 5; // Unix-style directory spec.
  public static final int ARCHIVE_PATH     = 6; // Unix-style directory spec.
  private static final int numCommonAttributes = 7;


  // line separator used in generated script headers
  private static String NEWLINE = "\n";


  public OsUtilsVMS()
  {
  }

  public static void executeShellCmd( String cmd)
  {
    // any args to cmd are re-joined with single spaces and the
    // whole command is run through ora_root:[bin]execute_DCL.com
    StringTokenizer parser = new StringTokenizer( cmd);
    // An empty or all-blank cmd makes nextToken throw NoSuchElementException. Tabs and runs of
    // spaces end up as single spaces, and quoted arguments are split like any others.
    String procWithArgs   = parser.nextToken();

    while ( parser.hasMoreTokens())
      procWithArgs = new StringBuffer().append(procWithArgs).append(" ").append(parser.nextToken()).toString();

    String execCmd = new StringBuffer().append("ora_root:[bin]execute_DCL.com ").append(procWithArgs).toString();

    try
    {

    Process proc = Runtime.getRuntime().exec( execCmd);
    // The output is not shown, but both streams are drained so the command cannot stall on a
    // full pipe, and its input is closed.
    proc.getOutputStream().close();
    new Thread( new CommandStreamReader( proc.getInputStream(), new StringBuffer())).start();
    new Thread( new CommandStreamReader( proc.getErrorStream(), new StringBuffer())).start();
    int iExitStatus = proc.waitFor();
    // VMS status values are odd for success and even for failure, so only the low bit is tested. A
    // failing status is only printed, never thrown.
    if ( (( iExitStatus & 1) != 1))
       System.out.println(new StringBuffer().append("Failed Return Status from executing :").append(execCmd).append(" is : ").append
                          (iExitStatus).toString());

     } catch ( InterruptedException e)
     {
      e.printStackTrace();
     } catch ( IOException e)
     {
      System.err.println( new StringBuffer().append("OsUtilsVMS.executeShellCmd():\n").append("ERROR executing \"").append(execCmd).append("\".").toString());
      e.printStackTrace();
     }

  }

  /**
   * Convert a UNIX file syntax to VMS/Open VMS equivalent syntax.
   * @param   unixSpec          UNIX-style file syntax (i.e. /abc/def/ghi)
   * @param   isDirectory
   * @return  equivalent VMS syntax (i.e. [abc.def]ghi).
   */
  public static String convertUnixFileSyntaxToVMS( String unixSpec, boolean isDirectory)
  {
    // Only strings that contain the platform separator and no '[' are converted; names that are
    // already VMS-style or have no directory part come back unchanged.
    if ( unixSpec.indexOf( File.separatorChar) != -1 &&
         unixSpec.indexOf('[')  == -1)
     unixSpec = OsUtilsVMSImpl.convertFromUNIXToVMS( unixSpec, isDirectory);

    return unixSpec;
  }


  /**
   * Convert VMS/Open VMS file syntax to UNIX equivalent syntax.
   * @param   vmsSpec     VMS-style file syntax (i.e. [abc.def]ghi)
   * @return  equivalent UNIX syntax (i.e. /abc/def/ghi).
   */
  public static String convertVMSFileSyntaxToUnix( String vmsSpec)
  {
    return OsUtilsVMSImpl.convertFromVMSToUNIX( vmsSpec);
  }


  /**
   * Convert the first UNIX file syntax found in <text>, to VMS/Open VMS equivalent syntax.
   * @param   text            string that contains UNIX file specification
   * @param   isDirectory
   * @param   endOfFileSpec   consider that the file spec ends at the first character equal to 'endOfFileSpec'
   * @return  <text> with UNIX filespec replaced by equivalent VMS syntax (i.e. [abc.def]ghi).
   */
  public static String replaceUnixFileSyntaxWithVMS( String text, boolean isDirectory, char endOfFileSpec)
  {
    return OsUtilsVMSImpl.replaceUnixFileSyntaxWithVMS( text, isDirectory, endOfFileSpec);
  }


  /**
   * Convert a command line containing UNIX file syntax to VMS/Open VMS equivalent syntax.
   * @param   cmdLine   the command line
   * @return  <cmdLine> equivalent VMS syntax.
   */
  public static String convertScriptCmdLineToVMSSyntax( String cmdLine)
  {
    StringTokenizer parser = new StringTokenizer( cmdLine);
    String vmsScriptName = convertUnixFileSyntaxToVMS( parser.nextToken(), false);

    String scriptArgs = "";
    while ( parser.hasMoreTokens())
    {
      String cmdArg = parser.nextToken();
      File f = new File( cmdArg);
      // The script name is always converted, but an argument is converted only if it contains '/'
      // and exists on disk; whether it is a directory is taken from the file system. Blanks
      // between tokens collapse to single spaces.
      if ( f.exists() && cmdArg.indexOf('/') >= 0)
       cmdArg = convertUnixFileSyntaxToVMS( cmdArg, f.isDirectory());

      scriptArgs = new StringBuffer().append(scriptArgs).append(" ").append(cmdArg).toString();
    }

    return new StringBuffer().append(vmsScriptName).append(scriptArgs).toString();
  }


  /**
   * Sets the common DBCA VMS-specific attributes, to be used in all VMS command files
   * generated by DBCA <b>for a database under creation</b>.
   * Only the datafiles path is converted to VMS style.
   * @param   attrIndex   index of the attribute to be set
   * @param   value       value of the attribute
   */
  public static void setCommonAttribute( int attrIndex, String value)
  {
    // Only the datafiles path is converted; other values are stored as given. An index outside the
    // array throws ArrayIndexOutOfBoundsException.
    if ( attrIndex == DATAFILES_PATH)
     value = convertUnixFileSyntaxToVMS( value, IS_A_DIRECTORY);

    m_commonAttributes[attrIndex] = value;
  }


  /**
   * @return   if set, the db name of the database currently created.
   */
  public static String getDBName() { return m_commonAttributes[DB_NAME]; }


  /**
   *
   * @return   if set, the datafiles_path of the database currently created.
   */
  public static String getDatafilesPath()
  {
    return m_commonAttributes[DATAFILES_PATH];
  }


  /**
   * Defines the job logicals ORACLE_SID, ORA_SID, ORA_PARAMS and ORA_PWFILE
   * for an existing database.
   * @param   sid
   */
  public static void setupEnvForExistingDB( String sid)
  {
    String oraRoot = OsUtilsBase.getOsUtils().getEnvironmentValue("ora_root");
    executeShellCmd( new StringBuffer().append("define/job/nolog ORACLE_SID ").append(sid).toString());
    executeShellCmd( new StringBuffer().append("define/job/nolog ORA_SID ").append(sid).toString());
    // For sid orcl this defines ORA_PARAMS as the ora_root value followed by [dbs]initorcl.ora,
    // and ORA_PWFILE as the ora_root value followed by [dbs]orapworcl. with its trailing dot. Each
    // define runs as a separate command.
    executeShellCmd( new StringBuffer().append("define/job/nolog ORA_PARAMS ").append(oraRoot).append("[dbs]init").append(sid).append(".ora").toString());
    executeShellCmd( new StringBuffer().append("define/job/nolog ORA_PWFILE ").append(oraRoot).append("[dbs]orapw").append(sid).append(".").toString());
  }


  /**
   * Sets up the VMS-specific environment for a new database on every node
   * of the cluster, then sets the oracle user for the first instance.
   *
   * @param   ohUnix
   * @param   sid
   * @param   dbname
   * @param   datafilesPath
   * @param   ca
   */
  public static void setupEnvForNewDB( String ohUnix, String sid, String dbname, String datafilesPath, CommonOPSAttributes ca)
  {
    String[] nodenames = ca.getNodeNames();
    String[] instancenames = ca.getInstanceNames();

    // nodenames and instancenames are paired by index, so instancenames must be at least as long
    // as nodenames.
    for (int i = 0; i < nodenames.length; i++)
    {
       setupEnvForNewDB(ohUnix, instancenames[i], dbname, datafilesPath, nodenames[i]);
    }

    // set oracle user for the first instance
    String ohVMS = convertUnixFileSyntaxToVMS( ohUnix, IS_A_DIRECTORY);
    // orauser.com runs once, after every node is set up, and only for the first instance.
    executeShellCmd(new StringBuffer().append("@").append(ohVMS).append("orauser.com ").append( instancenames[0]).toString());

    return;
  }

  private static void setupEnvForNewDB( String ohUnix, String sid, String dbname, String datafilesPath, String nodename)
  {

    // Save the useful common attributes.
    //
    m_commonAttributes[ORACLE_HOME] = ohUnix;

    // These fields are static, so they keep the values of the last database set up and are shared
    // by all callers in the JVM.
    if ( !sid.equals( m_commonAttributes[SID]))
       m_commonAttributes[SID] = sid;
    if ( !dbname.equals( m_commonAttributes[DB_NAME]))
       m_commonAttributes[DB_NAME] = dbname;
    if (!datafilesPath.equalsIgnoreCase( m_commonAttributes[DATAFILES_PATH]))
      m_commonAttributes[DATAFILES_PATH] = datafilesPath;

    String ohDir = convertUnixFileSyntaxToVMS( ohUnix, IS_A_DIRECTORY);
    // Drops the closing ']' of the home directory spec and adds a bin subdirectory; for example
    // [oracle.home] becomes [oracle.home.bin].
    String scriptDir = new StringBuffer().append(ohDir.substring( 0, ohDir.length()-1)).append(".bin]").toString();

    if ( m_commonAttributes[DB_NAME] == null || m_commonAttributes[DB_NAME].equals("") ||
         m_commonAttributes[DATAFILES_PATH] == null || m_commonAttributes[DATAFILES_PATH].equals(""))
       {
        System.err.println( "OsUtilsVMS.setupEnvForNewDB():\nERROR, dbname or datafilesPath not set!");
        System.err.println(new StringBuffer().append("ohDir\t       = ").append(ohDir).toString());
        System.err.println(new StringBuffer().append("sid\t       = ").append(sid).toString());
        System.err.println(new StringBuffer().append("dbname\t       = ").append(dbname).toString());
        System.err.println(new StringBuffer().append("datafilesPath  = ").append(datafilesPath).toString());
        System.err.println(new StringBuffer().append("hostName  = ").append(nodename).toString());
        System.err.println( "Exiting\tDBCA.");
        // The exception is thrown only to print a stack trace of the caller before the JVM exits
        // with status -1.
        try { throw new Exception(); }
        catch ( Exception e)
        {
        e.printStackTrace();
        System.exit(-1);
        }
       }

    executeShellCmd(new StringBuffer().append("@").append(scriptDir).append("setup_new_db.com ").append(ohDir).append(" ").append(sid).append(" ").append(dbname).append(" ").append(datafilesPath).append(" ").append(nodename).toString());

    return;
  }

  public static void setupEnvForNewDB( String ohUnix, String sid, String dbname, String datafilesPath)
  {
    // Save the useful common attributes.
    //
    m_commonAttributes[ORACLE_HOME] = ohUnix;

    if ( !sid.equals( m_commonAttributes[SID]))
       m_commonAttributes[SID] = sid;
    if ( !dbname.equals( m_commonAttributes[DB_NAME]))
       m_commonAttributes[DB_NAME] = dbname;
    if (!datafilesPath.equalsIgnoreCase( m_commonAttributes[DATAFILES_PATH]))
      m_commonAttributes[DATAFILES_PATH] = datafilesPath;

    String ohDir = convertUnixFileSyntaxToVMS( ohUnix, IS_A_DIRECTORY);
    String scriptDir = new StringBuffer().append(ohDir.substring( 0, ohDir.length()-1)).append(".bin]").toString();

    if ( m_commonAttributes[DB_NAME] == null || m_commonAttributes[DB_NAME].equals("") ||
         m_commonAttributes[DATAFILES_PATH] == null || m_commonAttributes[DATAFILES_PATH].equals(""))
       {
        System.err.println( "OsUtilsVMS.setupEnvForNewDB():\nERROR, dbname or datafilesPath not set!");
        System.err.println(new StringBuffer().append("ohDir\t       = ").append(ohDir).toString());
        System.err.println(new StringBuffer().append("sid\t       = ").append(sid).toString());
        System.err.println(new StringBuffer().append("dbname\t       = ").append(dbname).toString());
        System.err.println(new StringBuffer().append("datafilesPath  = ").append(datafilesPath).toString());
        System.err.println( "Exiting\tDBCA.");
        try { throw new Exception(); }
        catch ( Exception e)
        {
        e.printStackTrace();
        System.exit(-1);
        }
       }

    // Unlike the per-node overload, no node name is passed, and orauser.com runs for this same sid
    // right after setup.
    executeShellCmd(new StringBuffer().append("@").append(scriptDir).append("setup_new_db.com ").append(ohDir).append(" ").append(sid).append(" ").append(dbname).append(" ").append(datafilesPath).toString());
    executeShellCmd(new StringBuffer().append("@").append(ohDir).append("orauser.com ").append(sid).toString());

    return;
  }


  /**
   * Get filespec on VMS syntax included in dbca-supplied filespecClause.
   * @param   filespecClause
   * @return  Tablespace datafile path in VMS spec.
   */
  public static String extractDatafilePath( String filespecClause)
  {
    String filePath = "";

    // Looking for:   ' <filespec-in-unix-syntax> '
    int posQuote1 = filespecClause.indexOf( '\'');
    int posQuote2   = filespecClause.indexOf( '\'', posQuote1+1);

    // Without a pair of single quotes the clause is reported on stderr and returned unchanged.
    if ( posQuote1 != -1 && posQuote2 != -1)
     {
      String vmsFilespec = convertUnixFileSyntaxToVMS( filespecClause.substring( posQuote1+1, posQuote2), NOT_A_DIRECTORY);
      
      // directory can be either in dev$xxx:[abcd]dbf.dbf or ora_root:[abcd]dbf.dbf
      // so have to check both
      int posDirEnd = vmsFilespec.indexOf( ']');
      // The directory part ends at ']' or, for a bare device or logical, at ':'. If neither is
      // present the result is an empty string.
      if (posDirEnd == -1) posDirEnd = vmsFilespec.indexOf( ':');
      filePath = vmsFilespec.substring(0, posDirEnd + 1);
     }
    else
     {
      System.err.println( "OsUtilsVMS.extractDatafilePath(): unexpected value for filespecClause:");
      System.err.println(new StringBuffer().append("---> \"").append(filespecClause).append("\"").toString());
      return filespecClause;
     }

    return filePath;
  }


  /**
   * Compute the header of a VMS command file generated by DBCA.
   * @param   fileSpec          UNIX-style spec of the VMS file to be generated.
   * @param   fileDescription
   * @param   commentMarker     text used to mark comment lines in the command file.
   * @return  A multi-line text which is generally included at the start
   *          of a command file generated by DBCA.
   */
  public static String getGeneratedScriptHeader( String fileSpec, String fileDescription, String commentMarker)
  {
    String tab = "\t";
    String header = "";
    // Every header line starts with commentMarker and ends with "\n" whatever the platform. The
    // date uses the default locale's medium format, so the header changes with the time of each
    // run.
    String sep = new StringBuffer().append(commentMarker).append("------------------------------------------------------------------------------").append(NEWLINE).toString();

    String dateAndTime = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date());

    String userName = System.getProperty( "user.name");
    String jvmVersion = System.getProperty( "java.version");
    String osVersion = System.getProperty( "os.version");

    header +=  sep +
               new StringBuffer().append(commentMarker).append(tab).append(NEWLINE).toString() +
               new StringBuffer().append(commentMarker).append("  FILE\t   : ").append(convertUnixFileSyntaxToVMS( fileSpec, NOT_A_DIRECTORY)).append(NEWLINE).toString() +
               new StringBuffer().append(commentMarker).append("  DESCRIPTION  : ").append(fileDescription).append(NEWLINE).toString() +
               new StringBuffer().append(commentMarker).append("  ***\tGenerated by DBCA at ").append(dateAndTime).append(".").append(NEWLINE).toString() +
               new StringBuffer().append(commentMarker).append(" ").append(NEWLINE).toString() +
               new StringBuffer().append(commentMarker).append("  User\t\t: ").append(userName).append(NEWLINE).toString() +
               new StringBuffer().append(commentMarker).append("  OS\tversion\t  : ").append(osVersion).append(NEWLINE).toString() +
               new StringBuffer().append(commentMarker).append("  Java version : ").append(jvmVersion).append(NEWLINE).toString() +
               new StringBuffer().append(commentMarker).append(tab).append(NEWLINE).toString() +
               sep +
               new StringBuffer().append(commentMarker).append(" ").append(NEWLINE).toString();

   return header;
   }



   // args = ohUnix, sid, dbname, datafilesPath
   //
   public static void main ( String[] args )
   {
    // Needs at least four arguments and runs DCL commands, so it only works on OpenVMS.
    System.out.println(new StringBuffer().append("args[0] = \"").append(args[0]).append("\".").toString());
    System.out.println(new StringBuffer().append("args[1] = \"").append(args[1]).append("\".").toString());
    System.out.println(new StringBuffer().append("args[2] = \"").append(args[2]).append("\".").toString());
    System.out.println(new StringBuffer().append("args[3] = \"").append(args[3]).append("\".").toString());

    setupEnvForNewDB( args[0], args[1], args[2], args[3]);

    setupEnvForExistingDB( args[1]);

    extractDatafilePath ("'/test06/testuser/901ee_1/oradata/kxee5db/system01.dbf' SIZE 250M REUSE AUTOEXTEND\tON NEXT\t 10240K\tMAXSIZE\tUNLIMITED");

   }




  // ====================( end of main entry point )========================


  private static String[] m_commonAttributes = new String[8];

  /**
   * Passed as the isDirectory flag of the conversion methods.
   */
  public static final boolean IS_A_DIRECTORY = true;
  public static final boolean NOT_A_DIRECTORY = false;

}

// =======================( end of class definition)==================
