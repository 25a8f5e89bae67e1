/*
 * Writes scripts to be run later instead of executing SQL. The constructor appends SID setup to a
 * master shell or OpenVMS DCL script; each setSqlStepLogging call starts a new step .sql file and
 * lists it with @ in a driver SQL file named after the master script. Command methods append
 * SQL*Plus commands to the current step file, flushing after each, while query methods run nothing
 * and return empty or null results. setSqlStepLogging must come before any command method, since
 * only it opens the step writer, and done() ends the last step with exit.
 */
package oracle.sysman.assistants.util.step;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsUnix;
import oracle.sysman.assistants.util.OsUtilsVMS;
import oracle.sysman.assistants.util.sqlEngine.SQLErrorHandler;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

public class SQLScript implements StepSQLInterface
{
   /**
    * Writer for the step file being filled; replaced on each setSqlStepLogging call and closed by
    * done().
    */
   private PrintWriter m_currScriptWriter;
   private String m_masterScriptName;
   /**
    * Driver file listing each step file with @; the master script launches sqlplus on it.
    */
   private String m_masterSQLScriptName;
   private String m_oracleHome;
   private String m_sid;
   public static final String FILE_SEPARATOR = System.getProperty ("file.separator");
   /**
    * Last spool target written, with the SID added on OpenVMS; null after spoolOff.
    */
   private String m_spoolFile;
   /**
    * When set, script paths are rebased onto this directory, keeping only their base names.
    */
   private String m_scriptsWorkDirectory;
   /**
    * Directory of the master script, with trailing separator, where step files are created.
    */
   private String m_scriptDest;
   /**
    * Makes the sqlplus launch line go into the master script only once.
    */
   private boolean m_bDriverScriptAdded = false;

   public SQLScript (String scriptName, String oracle_home, String sid) throws IOException
   {
      m_masterScriptName = scriptName;
      m_oracleHome = oracle_home;
      m_sid = sid;
      m_bDriverScriptAdded = false;

      // The extension is replaced by .sql: "db.sh" gives "db.sql". A dot at position 0, as in
      // ".run", is not taken as an extension and gives ".run.sql".
      int lastindex = scriptName.lastIndexOf(".");

      if ( lastindex > 0 )
      {
         String name = scriptName.substring(0, lastindex);
         m_masterSQLScriptName = name + ".sql";
      }
      else
         m_masterSQLScriptName = scriptName + ".sql";

      // write initializing stuff in master script
      PrintWriter writer = new PrintWriter (new FileOutputStream(m_masterScriptName, true));

      // The master script is opened in append mode, so earlier text is kept. On OpenVMS a DCL
      // prologue defines symbols, runs the home's setup procedures and copies init.ora; on other
      // Unix systems ORACLE_SID is exported; elsewhere a cmd-style set line is written.
      if ( OsUtilsBase.isUnix() )
      {
         if ( OsUtilsUnix.isOpenVMS() )
         {
            // OpenVMS
            String pszOraHomeRoot = OsUtilsVMS.convertUnixFileSyntaxToVMS(oracle_home, true);
            String pszDbName = OsUtilsVMS.getDBName();
            String pszOraDbLogicalName = OsUtilsVMS.getDatafilesPath();

            writer.println("$! ");
            writer.println("$! ");
            writer.println("$! Define local symbols for some important values.");
            writer.println("$  oh     = " + "\"" + pszOraHomeRoot + "\"");
            writer.println("$  sid    = " + "\"" + m_sid + "\"");
            writer.println("$  dbname = " + "\"" + pszDbName + "\"");
            writer.println("$  ora_db = " + "\"" + pszOraDbLogicalName + "\"");
            writer.println("$! ");
            writer.println("$! ");
            writer.println("$! Run the generic setup script for the ORACLE_HOME.");
            writer.println("$  @" + pszOraHomeRoot + "orauser.com");
            writer.println("$! ");
            writer.println("$! ");
            writer.println("$! The following call to setup_new_db.com:");
            writer.println("$! (1) generates instance-specific network scripts");
            writer.println("$!     (a) ora_root:[network.admin]orasrv_beq_<sid>.com");
            writer.println("$!     (b) ora_root:[network.admin]orasrv_netv2_<sid>.com");
            writer.println("$!     (c) ora_root:[network.admin]orasrv_hsalloci_<sid>.com");
            writer.println("$! (2) generates a properties file (ora_root:[dbs]sid_<sid>.properties)");
            writer.println("$!     which records additional instance & database properties");
            writer.println("$!     which are defined as logicals when ORAUSER <sid> is run.");
            writer.println("$  @ora_root:[bin]setup_new_db.com -");
            writer.println("       \"''oh'\" -");
            writer.println("       \"''sid'\" -");
            writer.println("       \"''dbname'\" -");
            writer.println("       \"''ora_db'\"");
            writer.println("$! ");
            writer.println("$! ");
            writer.println("$! Run script to define instance & database specific logical names.");
            writer.println("$! This script also gets called whenever ORAUSER <sid> is run.");
            writer.println("$  @ora_root:[bin]ora_db_logicals.com \"" + m_sid + "\"");
            writer.println("$! ");
            writer.println("$! ");
            writer.println("$! Copy the INIT.ORA file to ora_root:[dbs]init<SID>.ora.");
            writer.println("$  this_script = f$environment (\"PROCEDURE\")");
            writer.println("$  this_device = f$parse (this_script,,,\"DEVICE\")");
            writer.println("$  this_dir    = f$parse (this_script,,,\"DIRECTORY\")");
            writer.println("$  this_script_location = this_device + this_dir");
            writer.println("$  copy/nolog 'this_script_location'init.ora ora_root:[dbs]init'sid'.ora");
            writer.println("$! ");
            writer.println("$! ");
         }
         else
            // Unix
            writer.println("ORACLE_SID=" + m_sid + "; export ORACLE_SID");
      }
      else
         writer.println ("set ORACLE_SID=" + m_sid);

      writer.flush();
      writer.close();

      m_scriptDest = "";
      // Takes the directory part of the master script, including the trailing separator. For
      // example, "/tmp/db/run.sh" gives "/tmp/db/", and step scripts are created there; a bare
      // name gives "", the current folder.
      int lastIndex = m_masterScriptName.lastIndexOf (File.separator);
      if ( lastIndex != -1 )
         m_scriptDest = m_masterScriptName.substring (0, lastIndex+1);
   }

   /**
    * Ends the current step with exit; and closes it. Earlier steps get no exit, so sqlplus returns
    * to the driver after each @ step and only the last step leaves sqlplus.
    */
   public void done () throws IOException
   {
      if ( m_currScriptWriter != null )
      {
         writeToCurrentScript ("exit;");

         m_currScriptWriter.close();
      }
   }

   /**
    * Starts a new step. On the first call only, the master script gets the line running sqlplus
    * /nolog on the driver file, on OpenVMS preceded by on ERROR then continue. The step file takes
    * scriptName with its extension swapped for .sql, placed in m_scriptDest: "CreateDB.log" with
    * destination "/tmp/db/" gives "/tmp/db/CreateDB.sql".
    */
   public void setSqlStepLogging (String scriptName) throws IOException
   {
      if ( !m_bDriverScriptAdded )
      {
         m_bDriverScriptAdded = true;

         // write initializing stuff in master script
         PrintWriter writer = new PrintWriter (new FileOutputStream(m_masterScriptName, true));
         if ( OsUtilsUnix.isOpenVMS() )
         {
            writer.println("$  on ERROR then continue"+
                          "\n$  sqlplus /nolog @" + OsUtilsVMS.convertUnixFileSyntaxToVMS(m_masterSQLScriptName, false));
         }
         else
            writer.println(m_oracleHome + FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"sqlplus /nolog @" + m_masterSQLScriptName);

         writer.flush();
         writer.close();
      }

      // create script
      String sqlScriptName;

      int lastindex = scriptName.lastIndexOf(".");
      if ( lastindex != -1 )
         sqlScriptName = m_scriptDest + scriptName.substring(0, lastindex) + ".sql";
      else
         sqlScriptName = m_scriptDest + scriptName + ".sql";

      // The previous step file is closed as is, without exit; the new file is overwritten rather
      // than appended to.
      if ( m_currScriptWriter != null )
         m_currScriptWriter.close();

      m_currScriptWriter = new PrintWriter (new FileOutputStream(sqlScriptName));

      // now add this sql script in master sql driving script
      PrintWriter writer = new PrintWriter (new FileOutputStream(m_masterSQLScriptName, true));

      // The driver is appended to, so steps run in the order they were started.
      writer.println("@"+sqlScriptName);

      writer.flush();
      writer.close();
   }

   public void connect (String dbuser, String passwd) throws SQLFatalErrorException, InterruptedException
   {
      // Credentials are written into the step file as plain connect text.
      writeToCurrentScript("connect "+dbuser+"/"+passwd);
   }

   public void connect (String dbuser, String passwd, String mode) throws SQLFatalErrorException, InterruptedException
   {
      writeToCurrentScript("connect "+dbuser+"/"+passwd+" as "+mode);
   }

   public void executeScript (String filename) throws SQLFatalErrorException, InterruptedException
   {
      // Only the file's base name is kept, with its arguments. For example, "/a/b/c.sql /x 1"
      // with work directory "/w" gives "/w/c.sql /x 1".
      if (m_scriptsWorkDirectory != null )
      {
         // Appending a space makes argsAt the full length when there are no arguments: "c.sql"
         // gives argsAt 5 and an empty argument part.
         int argsAt = (filename + " ").indexOf(' ');
         String newname = new File(filename.substring(0, argsAt)).getName() + filename.substring(argsAt);

         filename = m_scriptsWorkDirectory + FILE_SEPARATOR + newname;
      }

      if (OsUtilsUnix.isOpenVMS())
         filename = OsUtilsVMS.convertScriptCmdLineToVMSSyntax(filename);

      writeToCurrentScript("@"+filename+";");
   }

   /**
    * Same path handling as executeScript, but a spool line precedes the @ line in one write. On
    * OpenVMS the SID goes before the spool file's last dot: "up.log" with SID "orcl" gives
    * "up_orcl.log".
    */
   public void executeScript(String filename, String spoolfile) throws SQLFatalErrorException, IOException, InterruptedException
   {
      if (m_scriptsWorkDirectory != null )
      {
         int argsAt = (filename + " ").indexOf(' ');
         String newname = new File(filename.substring(0, argsAt)).getName() + filename.substring(argsAt);

         filename = m_scriptsWorkDirectory + FILE_SEPARATOR + newname;
      }

      if (OsUtilsUnix.isOpenVMS())
      {
            filename = OsUtilsVMS.convertScriptCmdLineToVMSSyntax(filename);

            // append sid to log file
            spoolfile = OsUtilsVMS.convertUnixFileSyntaxToVMS(spoolfile, false);
            int lastIndex = spoolfile.lastIndexOf('.');
            String strBaseName = spoolfile.substring(0, lastIndex);
            String strExtension = spoolfile.substring(lastIndex);
            spoolfile = strBaseName + "_" + m_sid + strExtension;
      }

      writeToCurrentScript("spool "+spoolfile+"\n@"+filename+";");
   }

   public void executeSql(String sql) throws SQLFatalErrorException, InterruptedException
   {
      writeToCurrentScript(sql+";");
   }

   public void executeSql(String[] sqls) throws SQLFatalErrorException, InterruptedException
   {
      for(int i=0;i<sqls.length;i++)
         writeToCurrentScript(sqls[i]+";");
   }

   public void setSpool(String spoolfile) throws IOException
   {
      setSpool(spoolfile, false);
   }

   /**
    * Writes a spool line to the current step and records the name for getSpoolFileName; on OpenVMS
    * the SID is inserted before the last dot as in executeScript.
    */
   public void setSpool(String spoolfile, boolean append) throws IOException
   {
      if (OsUtilsUnix.isOpenVMS())
      {
         // append sid to the filename
         spoolfile = OsUtilsVMS.convertUnixFileSyntaxToVMS(spoolfile, false);
         int lastIndex = spoolfile.lastIndexOf('.');
         String strBaseName = spoolfile.substring(0, lastIndex);
         String strExtension = spoolfile.substring(lastIndex);
         spoolfile = strBaseName + "_" + m_sid + strExtension;
      }

      m_spoolFile = spoolfile;
      m_currScriptWriter.println("spool "+spoolfile);
      m_currScriptWriter.flush();
   }

   public String getSpoolFileName()
   {
      return m_spoolFile;
   }

   /**
    * Clears the recorded name, so getSpoolFileName returns null until the next setSpool.
    */
   public void spoolOff() throws IOException
   {
      m_currScriptWriter.println("spool off");
      m_currScriptWriter.flush();

      m_spoolFile = null;
   }

   public void startup() throws SQLFatalErrorException, InterruptedException
   {
      // Writes "startup ;" with no options.
      startup("");
   }

   public void startup(String options) throws SQLFatalErrorException, InterruptedException
   {
      writeToCurrentScript("startup "+options+";");
   }

   public void shutdown() throws SQLFatalErrorException, InterruptedException
   {
      shutdown("");
   }

   /**
    * 0 writes shutdown immediate, 1 abort, 2 normal; any other value writes a plain "shutdown ;".
    */
   public void shutdown(int mode) throws SQLFatalErrorException, InterruptedException
   {
      switch(mode)
      {
         case 0 : shutdown("immediate");
                  break;
         case 1 : shutdown("abort");
                  break;
         case 2 : shutdown("normal");
                  break;
         default: shutdown();
                  break;
      }
   }

   public void shutdown(String options) throws SQLFatalErrorException, InterruptedException
   {
      writeToCurrentScript("shutdown "+options+";");
   }

   public void setEchoOn() throws SQLFatalErrorException, InterruptedException
   {
      writeToCurrentScript("set echo on");
   }

   public void setEchoOff() throws SQLFatalErrorException, InterruptedException
   {
      writeToCurrentScript("set echo off");
   }

   public void setSQLErrorHandler(SQLErrorHandler handler)
   {
   }

   /**
    * Every command passes through here and is flushed at once, so the step file holds all text
    * written so far even if it is never closed.
    */
   private void writeToCurrentScript(String command)
   {
      m_currScriptWriter.println(command);
      m_currScriptWriter.flush();
   }

   /**
    * No query runs while scripts are only being written; callers get an empty array, so loops over
    * it do nothing, while getResultFromQuery gives null.
    */
   public String[] executeQuery(String query) throws SQLFatalErrorException, InterruptedException{return new String[0];}

   public String[][] getResultFromQuery(String query) throws SQLFatalErrorException, InterruptedException{return null;}

   public void setScriptsWorkDirectory(String scriptsWorkDirectory)
   {
      m_scriptsWorkDirectory = scriptsWorkDirectory;
   }

   public String getMasterSQLScript()
   {
      return m_masterSQLScriptName;
   }

   public static void main (String[] args)
   {
   }

}
