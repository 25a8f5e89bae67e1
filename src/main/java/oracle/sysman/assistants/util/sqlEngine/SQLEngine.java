/*
 * Drives an external SQL command-line process through its standard streams. Commands are written
 * to its stdin, and a separate reader thread parses its stdout one command at a time. executeImpl
 * and readSqlOutput hand off on this object's monitor: the writer sets m_bWriteDone and waits for
 * m_bReadDone, while the reader waits for m_bWriteDone, reads until a END_OF_SQL line, end of
 * output or a fatal error, then sets m_bReadDone. Each output line can go to the spool file, to
 * the error handler when it has an error prefix, or to m_lastQueryResult while a query runs. Once
 * the process has ended, the next command restarts it and replays the saved connect and echo
 * settings.
 */
package oracle.sysman.assistants.util.sqlEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.net.common.NetGetEnv;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsUnix;
import oracle.sysman.assistants.util.OsUtilsVMS;
import oracle.sysman.assistants.util.UtilResource;

/**
 * Wrapper to sqlplus.  Runs sqlplus as a seperate process that can accept commands
 * from standard input and returns the results of the commands to standard out.
 * A thread is created to run the reader.
 */
public abstract class SQLEngine implements Runnable, SQLInterface
{
   /**
    * Decides whether a batch of collected error lines can be ignored; when it is null, every error
    * is fatal.
    */
   private SQLErrorHandler           m_errHdlr;
   private java.lang.Process         m_sqlEngineProcess;
   /**
    * Wraps the child's stdout and is read only inside readSqlOutput, on the reader thread.
    */
   private BufferedReader            m_sqlEngineReader;
   private InputStream               m_errStream;
   /**
    * Runs this object's run(); readSqlOutput checks it for interruption, and reInitialize joins it
    * before a new process starts.
    */
   private Thread                    m_readerThread;
   private java.io.PrintWriter       m_sqlEngineWriter;
   /**
    * Optional append-mode log of each command sent, opened only when the SQL_LOG_FILE system
    * property is set; connect and alter-user passwords are masked through getLogCommand before
    * they are written.
    */
   private java.io.PrintWriter       m_sqlLogWriter;
   protected OracleHome              m_home;
   private String                    m_sid;
   /**
    * When set, scripts are run from this directory by bare file name instead of from the path they
    * were given.
    */
   private String                    m_scriptsWorkDirectory;
   /**
    * Set whenever a password was masked for the current command; while it is true, spooled lines
    * also pass through getLogCommand, and executeImpl clears it after each read completes.
    */
   private boolean                   m_bPasswordSpool = false;

   private static final String       USER_PSWD_SEPARATOR = "/";
   private static final String       PASSWORD_MASK = "******";
   private static final String       ALTER = "ALTER";
   private static final int          ALTER_LEN = ALTER.length();
   private static final String       CONNECT = "CONNECT";
   private static final int          CONNECT_LEN = CONNECT.length();
   private static final String       SCRIPT_EXECUTION_SYMBOL = "@";

   /**
    * The spool buffer is written once it holds more than this many lines, so long output reaches
    * the file in chunks rather than only at the end of a command.
    */
   private final int                 FLUSH_LINE_THRESHOLD = 20;

   /**
    * True only while connect() runs, so a restart during that call does not replay the old
    * credentials ahead of the new connect.
    */
   private boolean                   m_bInConnect = false;
   /**
    * Makes a second done() a no-op and stops the reader loop before it reads; initialize clears it
    * for each new process.
    */
   private boolean                   m_bDoneCalled = false;
   /**
    * Set when stdout ended or a fatal error was hit; the next executeImpl then restarts the
    * process.
    */
   private boolean                   m_bReaderDone = false;
   private boolean                   m_bInterrupted = false;
   /**
    * The reader thread sets this when it starts and clears it when it sees the end of output;
    * initialize polls it.
    */
   private volatile boolean          m_bReaderStarted = false;

   /**
    * Writer/reader handshake: m_bWriteDone means a command was written and may be read, and
    * m_bReadDone means its output has been consumed.
    */
   private volatile boolean          m_bReadDone = false;
   private volatile boolean          m_bWriteDone = false;
   /**
    * Result of the last batch; m_sErrorString keeps the fatal error lines, one per line, for the
    * SQLFatalErrorException.
    */
   private boolean                   m_bFatalErrorOccured = false;
   private String                    m_sErrorString = "";



   private static final String lineSeparator = System.getProperty("line.separator");
   private static final String fileSeparator = System.getProperty("file.separator");

   
   /**
    * Rows of the current query, filled by the reader thread and emptied by executeQuery after each
    * call.
    */
   private Vector                    m_lastQueryResult = new Vector(0);
   private boolean                   m_bExecQuery = false;
   /**
    * Records whether the last DBUA_TIMESTAMP line reported a status other than VALID; it is passed
    * to handleSubStep.
    */
   private boolean                   m_bsubStepSkippedStatus = false;
   /**
    * Credentials and role saved by a successful connect, replayed by getPreDefaultSettings after a
    * restart.
    */
   protected String                  m_userName;
   protected String                  m_password;
   protected String                  m_role;
   protected boolean                 m_bEchoOn = false;
   private java.io.PrintWriter       m_spoolWriter;
   /**
    * Kept separately from the writer so that a restart can reopen the same spool file in append
    * mode.
    */
   private String                    m_spoolFile = null;
   /**
    * Monitor on which a suspended reader waits until resumeEngine notifies it.
    */
   private Object                    CancelMonitor = new Object();
   private volatile boolean          m_bReaderSuspended = false;
   protected static final String     END_OF_SQL = "SQL_ENGINE_END_OF_SQL";

   /**
    * Optional properties resource, looked up on the system class path, that names extra
    * environment variables for the child.
    */
   private final String              ENV_PROPERTY_FILE =
                                       "oracle/sysman/assistants/util/sqlEngine/sqlEngine.env";


   /**
    * Starts the child process and the reader threads at once, and runs the default settings before
    * returning; a failed exec or failed settings surfaces as IOException.
    */
   protected SQLEngine(String sid, OracleHome home)
      throws IOException
   {
      m_sid = sid;
      m_home = home;
      initialize();
   }

   private void initialize() throws IOException
   {
      m_bReaderDone = false;
      m_bDoneCalled = false;
      // Both arrays are built before the exec so that the catch block can quote the command line
      // in its message.
      String[] cmmdParams = getCmmdParams();
      String[] envParams = getEnvParams();
      try
      {
         Trace.out( "Execing SQLPLUS/SVRMGR process..." );

         // On OpenVMS a helper prepares the environment for the SID, and the child inherits it
         // instead of receiving envParams.
         if (OsUtilsUnix.isOpenVMS())
         {
            OsUtilsVMS.setupEnvForExistingDB(m_sid);
            m_sqlEngineProcess = Runtime.getRuntime().exec(cmmdParams);
         }
         else
         {
            m_sqlEngineProcess = Runtime.getRuntime().exec(cmmdParams, envParams);
         }
      }
      catch (Exception ex)
      {
         // The message gets two arguments: every command element followed by a space, and the
         // exception text, or "NULL" when the exception has no message.
         String[] msgArgs = new String[2];
         StringBuffer sb = new StringBuffer();
         for (int i=0; i<cmmdParams.length; i++)
         {
            sb.append(cmmdParams[i] + " ");
         }
         msgArgs[0] = sb.toString();
         msgArgs[1] = (ex.getMessage() == null) ? "NULL" : ex.getMessage();

         ResourceBundle rBundle =
            UtilResource.getUtilResource().getMessageResource();
         throw new IOException(MessageFormat.format(
             rBundle.getString("EXEC_ERROR"), msgArgs));
      }

      m_sqlEngineReader = new BufferedReader(new InputStreamReader(
		m_sqlEngineProcess.getInputStream()));

      Trace.out( "m_bReaderStarted: " + m_bReaderStarted );
      // A new reader is started only when none has flagged itself running; a reader that hit end
      // of output clears the flag before it exits, so each restart gets a fresh thread.
      if (m_bReaderStarted == false)
      {
         Trace.out("Starting Reader Thread... " );
         m_readerThread = new Thread(this);
         m_readerThread.start();
      }

      m_errStream = m_sqlEngineProcess.getErrorStream();
      ErrorStreamReader errStreamReader = new ErrorStreamReader(m_errStream);
      // Each process gets its own stderr drainer thread, which copies error output into the spool
      // file.
      new Thread(errStreamReader).start();

      // This writer does not flush on its own; executeImpl flushes after each complete command.
      m_sqlEngineWriter = new java.io.PrintWriter(m_sqlEngineProcess.getOutputStream());

      String sqlLogFile = System.getProperty("SQL_LOG_FILE");
      if (sqlLogFile != null)
      {
          java.io.OutputStream logStream = null;
          try
          {
            logStream = new java.io.FileOutputStream(sqlLogFile, true);
            m_sqlLogWriter = new java.io.PrintWriter(logStream);
          }
          catch(Exception ex)
          {
            Trace.out(ex);
            Trace.out("****Could not create the sql log writer for file: " + sqlLogFile);
            m_sqlLogWriter = null;
          }

          if (m_sqlLogWriter != null)
          {
            // Writes a separator header with the current time so that sessions appended to the
            // same log file can be told apart.
            java.util.Calendar now = java.util.Calendar.getInstance();
            int month = now.get(now.MONTH) + 1;
            m_sqlLogWriter.println(lineSeparator+lineSeparator+"New SqlEngine -----" +
               month + "/" + now.get(now.DAY_OF_MONTH) + "/" + now.get(now.YEAR) + " " +
               now.get(now.HOUR_OF_DAY) + ":" + now.get(now.MINUTE) + lineSeparator);
            m_sqlLogWriter.flush();
         }
      }

      //Waiting till the readerThread has started
      synchronized(this)
      {
         // run() sets the flag without calling notify, so this loop polls with a 10 ms timed wait
         // rather than waiting indefinitely.
         while(m_bReaderStarted == false)
         {
            Trace.out("Waiting for m_bReaderStarted to be true ");
            try
            {
               wait(10L);
            }
            catch(InterruptedException ex)
            {
               // An interrupt is only recorded; the loop still waits for the reader, and the next
               // executeImpl throws InterruptedException.
               m_bInterrupted = true;
            }
         }
      }

      // Must come after the reader has started, because executeImpl blocks until the reader
      // reports that the settings' output has been consumed.
      setDefaultEngineSettings();
   }

   /**
    * Returns a SQLPlusEngine when home.getSvrMgr() is null and a ServerManagerEngine otherwise;
    * either way the process is already running on return.
    */
   public static SQLEngine getSQLEngine(String sid, OracleHome home) throws IOException
   {
      SQLEngine sqlEngine = null;
      if (home.getSvrMgr() == null)
      {
         sqlEngine = new SQLPlusEngine(sid, home);
      }
      else
      {
         sqlEngine = new ServerManagerEngine(sid, home);
      }
     
      return sqlEngine;
   }

   /**
    * readSqlOutput calls catchPrompt on each line until it returns non-null, then passes that
    * prompt to removePrompt for every line of the batch.
    */
   protected abstract String removePrompt(String line, String prompt);

   protected abstract String catchPrompt(String line);

   /**
    * Command and arguments handed directly to Runtime.exec.
    */
   protected abstract String[] getCmmdParams();

   /**
    * Returns a String Array containing the environment settings.
    * 
    */
   private String[] getEnvParams()
   {
      Vector envVector = new Vector(7);

      String osName = System.getProperty("os.name");
      OsUtils osUtil = OsUtilsBase.getOsUtils();
      envVector.addElement("ORACLE_SID=" + m_sid);

  
      envVector.addElement("ORACLE_HOME=" + m_home.getHome());
      envVector.addElement("TNS_ADMIN=" + m_home.getHome() +
         File.separator + "network" + File.separator + "admin");

      // NLS_LANG is passed on only when it is set and not blank.
      String nlsLang = NetGetEnv.get("NLS_LANG");
      if (nlsLang != null && !nlsLang.trim().equals(""))
      {
         envVector.addElement("NLS_LANG=" + nlsLang);
      }

      if (OsUtilsBase.isUnix())
      {
         String tz = osUtil.getEnvironmentValue("TZ");

         if (tz != null && !tz.trim().equals(""))
         {
             envVector.addElement("TZ=" + tz);
         }

         // Puts the home's bin directory ahead of the caller's PATH, so tools from this home are
         // found first.
         envVector.addElement("PATH=" + m_home + File.separator + "bin" +
            File.pathSeparator + osUtil.getEnvironmentValue("PATH"));


         // The library path variable is chosen by os.name: SHLIB_PATH on HP-UX, LIBPATH on AIX,
         // LD_LIBRARY_PATH on the listed systems and DYLD_LIBRARY_PATH on Mac OS X, each with
         // <home>/lib put first, e.g. Linux with /usr/lib gives
         // LD_LIBRARY_PATH=<home>/lib:/usr/lib.
         if (osName.equals("HP-UX"))
         {
            envVector.addElement("SHLIB_PATH=" + m_home + File.separator + "lib"
               + File.pathSeparator + osUtil.getEnvironmentValue("SHLIB_PATH"));
         }

         if (osName.equals("AIX"))
         {
           envVector.addElement("LIBPATH=" + m_home + File.separator + "lib"
              + File.pathSeparator + osUtil.getEnvironmentValue("LIBPATH"));
         }


         if (osName.equals("Solaris") || osName.equals("SunOS") ||
             osName.equals("Compaq's Digital UNIX") || osName.equals("OSF1") ||
             osName.equals("SEQUENT") || osName.equals("Linux"))
         {
            envVector.addElement("LD_LIBRARY_PATH=" + m_home + File.separator + "lib"
               + File.pathSeparator + osUtil.getEnvironmentValue("LD_LIBRARY_PATH"));
         }
         else if ( osName.equals("Mac OS X"))
         {
            envVector.addElement("DYLD_LIBRARY_PATH=" + m_home + File.separator + "lib"
               + File.pathSeparator + osUtil.getEnvironmentValue("DYLD_LIBRARY_PATH"));
         }
      
      }
      else
      {
         envVector.addElement("PATH=" + m_home + File.separator + "bin" +
            File.pathSeparator + osUtil.getEnvironmentValue("PATH"));
      }

      //Reading in any additional environment variables
      //These are read from the sqlEngine.env file
      Properties env_props = new Properties();
      try
      {
         // A key with a blank value takes the current environment's value, e.g. "FOO=" with
         // FOO=bar set gives FOO=bar; a key still blank is left out, and an IOException only skips
         // these extra entries.
         InputStream is = ClassLoader.getSystemResourceAsStream(ENV_PROPERTY_FILE);
         if (is != null)
         {
            env_props.load(is);
            is.close();

            String key, value;
            for (Enumeration iter = env_props.propertyNames(); iter.hasMoreElements();)
            {
               key = (String)iter.nextElement();
               value = env_props.getProperty(key);

               if (value == null || value.trim().equals(""))
               {
                  value = osUtil.getEnvironmentValue(key);
               }

               if (value != null && !value.trim().equals(""))
               {
                  envVector.addElement(key + "=" + value);
               }
            }
         }
      }
      catch (IOException ex)
      {
      }

      String[] envParams = new String[envVector.size()];
      envVector.copyInto(envParams);

      return envParams;
   }

   /**
    * By default no lines; executeImpl writes whatever this returns just before each query
    * statement.
    */
   protected String[] getBeginQuerySettings()
   {
      return new String[] {};
   }

   /**
    * Written after every statement and run on its own once at startup; they are also copied
    * unmasked into the SQL log.
    */
   protected abstract String[] getDefaultSettings();

   /**
    * Applied to the spool buffer and, through the two-argument form, to the collected query rows.
    */
   protected abstract Vector removeHeaderFeedback(Vector v);   

   /**
   * Reinitializes the SQL Engine after the previous process has
   * finished or failed.
   */
   private void reInitialize() throws IOException, InterruptedException,
           SQLFatalErrorException
   {
      Trace.out("Reinitializing SQLEngine...");
      if (m_spoolWriter != null)
      {
         m_spoolWriter.flush();
         m_spoolWriter.close();
         m_spoolWriter = null;
      }

      // Close exisiting streams and destroy process
      closeResources();
      // The retired reader ends before the flags are reset; else it would read beside the new one.
      m_readerThread.join();

      // reset flags.
      m_bInterrupted = false;
      m_bReadDone = false;
      m_bWriteDone = false;
      m_bFatalErrorOccured = false;
      m_sErrorString = "";
      m_bReaderSuspended = false;
      // Query mode is cleared while initialize runs the default settings, so their output does not
      // land in m_lastQueryResult, and is restored afterwards for the query that caused the
      // restart.
      boolean bExecQuery = m_bExecQuery;
      m_bExecQuery = false;
      initialize(); // Start a NEW SQLPlus process, reader, writer etc...
      if (m_spoolFile != null)
      {
         java.io.OutputStream spoolStream = new java.io.FileOutputStream(m_spoolFile, true);
         try
         {
            m_spoolWriter = new java.io.PrintWriter(spoolStream);
         }
         catch(Exception ex)
         {
            Trace.out(ex);
            Trace.out("****Could not create the spool writer for Spool file: "
                     + m_spoolFile);
            m_spoolWriter = null;
         }
      }
      m_bExecQuery = bExecQuery;
   }

   public String getSID()
   {
      return m_sid;
   }

   /**
    * Lets subclasses tell whether the batch being read belongs to executeQuery.
    */
   protected boolean inQuery()
   {
      return m_bExecQuery;
   }
   /**
   * Execute an arbitray query statement
   * @param query Sql statement(s) to execute.
   * @return String[] containing rows. each element represents one row.
   */
   public String[] executeQuery(String query)
           throws SQLFatalErrorException, InterruptedException
   {
      m_bExecQuery = true;
      try
      {
         executeImpl(query);

         String[] result = new String[m_lastQueryResult.size()];
         for (int index=0; index < m_lastQueryResult.size(); index++)
         {
            result[index] = (String)m_lastQueryResult.elementAt(index);
            result[index] = result[index].trim();
         }
         return result;
      }
      finally
      {
         m_lastQueryResult.removeAllElements();
         m_lastQueryResult.trimToSize();
         m_bExecQuery = false;
      }
   }

   /**
   * Execute an arbitray query and return the result as a 2-D String array.
   * @param query Sql statement to execute.
   * @return String[][] where each element in the 1st dimension represents
   *  a row and each element in the second dimension represents a column(s) in
   *  that row.
   */
   public String[][] getResultFromQuery(String query)
           throws SQLFatalErrorException, InterruptedException
   {
        String[] result = executeQuery(query);
        if (result.length == 0)
        {
            return null;
        }
        String[][] rows = new String[result.length][];
        for (int i=0; i<result.length; i++)
        {
            StringTokenizer token = new StringTokenizer(result[i]);
            int cntTokens = token.countTokens();
            rows[i] = new String[cntTokens];
            for (int col=0; col < cntTokens; col++)
            {
               rows[i][col] = token.nextToken().trim();
            }
        }
        return rows;
   }

   /**
   * Connect to the oracle server
   */
   public void connect(String userName, String password)
      throws SQLFatalErrorException, InterruptedException
   {
      connect(userName, password, null);
   }

   /**
    * Sends "connect user/password" with " as role" when a role is given; the credentials are
    * stored only after executeImpl returns normally, so a failed connect leaves the previous ones
    * for replay.
    */
   public void connect(String userName, String password, String role)
      throws SQLFatalErrorException, InterruptedException
   {
      try
      {
          m_bInConnect = true;
          String stmt = null;
          if (role != null)
          {
           stmt = "connect " + userName + USER_PSWD_SEPARATOR +
              password + " as " + role;
          }
          else
          {
           stmt = "connect " + userName + USER_PSWD_SEPARATOR +
              password;
          }
          executeImpl(stmt);
          m_userName = userName;
          m_password = password;
          m_role = role;
      }
      finally
      {
          m_bInConnect = false;
      }
   }

   /**
   * Execute a sql script.  If the script is located at the installation folder of
   * another component, then the work copy of the script is executed
   */
   public void executeScript(String scriptName)
           throws SQLFatalErrorException, InterruptedException
   {
      if (m_scriptsWorkDirectory != null)
      {
         scriptName = transferScriptLocation(scriptName);
      }

      executeImpl(SCRIPT_EXECUTION_SYMBOL + scriptName + ";");
   }

   /**
   * Executes just like the method above the difference being that it
   * spools the output in the spool file mentioned in the arguments.
   */
   public void executeScript(String scriptName, String spoolFile)
           throws SQLFatalErrorException, IOException, InterruptedException
   {
      setSpool(spoolFile);

      if (m_scriptsWorkDirectory != null)
      {
         scriptName = transferScriptLocation(scriptName);
      }

      executeImpl(SCRIPT_EXECUTION_SYMBOL + scriptName + ";");
   }
	
   /**
    * Only the part before the first space goes through File.getName, so arguments keep their text,
    * e.g. "/a/b/x.sql" with work directory /w becomes "/w/x.sql", with any arguments put back
    * after it.
    */
   private String transferScriptLocation(String originalScript)
   {
      Trace.out("Script at Original Install Location:="+originalScript);

      String args = null, returnStr = null;
      int searchStrIndex = -1;

      // Handles script arguments
      if ((searchStrIndex = originalScript.indexOf(" ")) != -1)
      {
         args = originalScript.substring(searchStrIndex);
         originalScript = originalScript.substring(0, searchStrIndex+1);
      }

      // Strip out the Path of the Script
      originalScript = new File(originalScript).getName();

      if (args != null)
      {
         originalScript += args;
      }
  
      returnStr = m_scriptsWorkDirectory + fileSeparator + originalScript;
 	 
      Trace.out("Script linked from WorkDir Location:="+returnStr);

      return returnStr;
  }	

  /**
   * Thread's run method
   */
  public void run()
  {
      // Set under the monitor so that initialize, polling under the same monitor, sees the reader
      // as running.
      synchronized(this)
      {
          m_bReaderStarted = true;
      }

      String readLine = null;
      try
      {
          do
          {
             readLine = readSqlOutput();
          } while(!m_bInterrupted && (readLine != null) && !m_bReaderDone);
      }
      catch(IOException ex)
      {
          Trace.out(ex);
          m_bInterrupted = true;
      }
   }


  /**
   * Reads the output from sqlplus
   */
  public synchronized String readSqlOutput()
      throws IOException
  {
      Vector lErrors = new Vector(5);
      String prompt = null;
      String readLine = null;

      try
      {
          // Blocks until executeImpl has written a command; wait() releases the monitor, which
          // lets executeImpl, also synchronized, get in and write.
          while(!m_bWriteDone)
          {
              wait();
          }
      }
      catch(InterruptedException ex)
      {
          m_bInterrupted = true;
          // Returning null here ends the loop in run().
          return readLine;
      }

      //Here is where we check to see if we have been suspended
      //using CancelMonitor
      checkReaderSuspended();
      // The error state is reset for each batch, so an error from an earlier command does not
      // affect this one.
      m_bFatalErrorOccured = false;
      m_sErrorString = "";
      // Lines are held here instead of written at once, so that header and feedback lines can be
      // removed before they reach the spool file.
      Vector spoolBuffer = new Vector();

      boolean bEndOfSql = false;
      boolean bHeaderFeedbackRemoved = false;
      while(!m_bInterrupted && !m_bDoneCalled &&
             ((readLine = m_sqlEngineReader.readLine()) != null || lErrors.size() > 0))
      {
          // Errors still pending when the output ends are delivered on an empty line.
          readLine = (readLine == null) ? "" : readLine;
          if (prompt==null)
          {
              prompt = catchPrompt(readLine);
          }

          // Note that the condition always calls readLine() before it checks pending errors, so a
          // batch that ends in errors still waits for one more line or for end of stream.
          readLine = removePrompt(readLine, prompt);

          //Here is where we check to see if we have been interrupted
          //
          if (m_readerThread.isInterrupted())
          {
             // An interrupt of the reader thread stops the batch, and the flag later makes
             // executeImpl throw InterruptedException.
             m_bInterrupted = true;
             break;
          }

          //Here is where we check to see if we have been suspended
          checkReaderSuspended();

          if (m_spoolWriter != null)
          {
             // Every line is buffered, error lines included, so the spool file shows the errors in
             // their place.
             spoolBuffer.addElement(readLine);
          }

          // The marker ends the batch; it is dropped from the spool buffer here and never reaches
          // the query rows, because the loop breaks before they are filled.
          if (readLine.trim().indexOf(END_OF_SQL) != -1)
          {
             bEndOfSql = true;
             if (spoolBuffer.size() > 0)
             {
                //don't want this line
                spoolBuffer.setSize(spoolBuffer.size() - 1);
             }
          }

          // Errors are only collected here. Consecutive distinct error lines accumulate and reach
          // the handler together as one array on the next non-error line or at end of output. A
          // line equal to the last collected error is not collected again and falls through as
          // ordinary output.
          if (hasError(readLine) &&
              (lErrors.size() <= 0 ||
               !readLine.equals(lErrors.lastElement())))
          {
             // Collect a new error line and keep reading; a line repeating
             // the last collected error is not collected again.
             lErrors.addElement(readLine);
             // Error lines never reach m_lastQueryResult or the checks below; they wait until a
             // non-error line arrives.
             continue;
          }

          // A DBUA_TIMESTAMP line marks a completed substep; its status
          // is passed on to the error handler.
          if(isStepComplete(readLine) && m_errHdlr != null)
          {
             // isStepComplete is checked first and records the step status even when there is no
             // handler to receive it.
             m_errHdlr.handleSubStep(getSubstepSkippedStatus());
          }

          // The buffer is written when errors are pending or once it holds more than
          // FLUSH_LINE_THRESHOLD lines, e.g. on the 21st line; header and feedback removal happens
          // only on the first write of the batch.
          if (m_spoolWriter != null &&
              (lErrors.size() > 0 ||
               spoolBuffer.size() > FLUSH_LINE_THRESHOLD))
          {
             //Put the header feedback string
             if (!bHeaderFeedbackRemoved)
             {
                bHeaderFeedbackRemoved = true;                
                spoolBuffer = removeHeaderFeedback(spoolBuffer);
             }
	     
             int iSize = spoolBuffer.size();
             for (int i =0; i< iSize; i++)
             {
                // After a password was masked for this command, spooled lines pass through
                // getLogCommand, so an echoed connect or alter-user line is masked in the spool
                // file too.
                if (m_bPasswordSpool)
                {
                   m_spoolWriter.println(
                      getLogCommand((String)spoolBuffer.elementAt(i)));
                }
                else
                {
                   m_spoolWriter.println(spoolBuffer.elementAt(i));
                }
             }
             m_spoolWriter.flush();
             // Only the lines just written are removed from the front of the buffer.
             for (int i =0; i< iSize; i++)
             {
               spoolBuffer.removeElementAt(0);
             }
          }

          // Pending errors go to the handler as one array; true means they may be ignored, while
          // false, or having no handler, makes them fatal.
          if (lErrors.size() > 0)
          {
             boolean isFatalError = false;
             String[] errors = new String[lErrors.size()];
             lErrors.copyInto(errors);
             lErrors.removeAllElements();
             if (m_errHdlr != null)
             {
                if (!(m_errHdlr.handleError(errors)))
                {
                   isFatalError = true;
                }
                else
                {
                   // error is handled..clean up
                   m_lastQueryResult.removeAllElements();
                   // After an ignored error, the rows collected so far are dropped and query mode
                   // ends, so later lines of this batch are not collected and executeQuery returns
                   // what remains.
                   m_bExecQuery = false;
                }
             }
             else
             {
                isFatalError = true;
             }

             if (isFatalError)
             {
                m_bFatalErrorOccured = true;

                //creating a string of given errors for the SQLFatalErrorException
                StringBuffer sb = new StringBuffer();
                for (int index=0; index < errors.length; index++)
                {
                   sb.append(errors[index] + "\n");
                }
                m_sErrorString = sb.toString();
                // Stops reading at once; output left in the stream is never read, because the
                // reader is marked done below and the process is restarted on the next command.
                break;
             }
          }
          if (bEndOfSql)
          {
             break;
          }

          if (m_bExecQuery)
          {
             m_lastQueryResult.addElement(readLine.trim());
          }

      }

      // The rows collected for the query are cleaned by the subclass with bBegin set to true.
      if (m_bExecQuery)
      {
         m_lastQueryResult = removeHeaderFeedback(m_lastQueryResult, true); 
      }
 
      // Writes whatever is still buffered, with header and feedback removed if that has not yet
      // happened in this batch.
      if (m_spoolWriter != null)
      {
         if (!bHeaderFeedbackRemoved)
         {
            spoolBuffer =  removeHeaderFeedback(spoolBuffer);            
         }

         for (int i=0; i< spoolBuffer.size(); i++)
         {
            if (m_bPasswordSpool)
            {
               m_spoolWriter.println(
                  getLogCommand((String)spoolBuffer.elementAt(i)));

            }
            else
            {
               m_spoolWriter.println(spoolBuffer.elementAt(i));
            }
         }
         m_spoolWriter.flush();
      }
      
      // readLine is also still null when m_bDoneCalled stops the loop before any read, so the
      // "exit;" sent by done() ends the reader too; once done, run() returns and the next command
      // restarts the process.
      if (readLine == null || m_bFatalErrorOccured)
      {
         m_bReaderDone = true;
         m_bReaderStarted = false;
      }

      
      // Wakes the writer for each way the batch can end, and clears m_bWriteDone so the next call
      // waits for a new command.
      if (m_bInterrupted || bEndOfSql || m_bReaderDone ||
          m_bFatalErrorOccured)
      {
         m_bReadDone = true;
         m_bWriteDone = false;
         notify();
      }

      return readLine;
  }

  /**
   * Lets subclasses mark the process as finished, so the next executeImpl restarts it.
   */
  protected void setReaderDone()
  {
     m_bReaderDone = true;
  }


  /**
   * The base version ignores bBegin; subclasses may treat the start of query output differently.
   */
  protected Vector removeHeaderFeedback(Vector queryResult, boolean bBegin)  
  {
     return removeHeaderFeedback(queryResult);
  } 

  /**
   * Only prefixes at the start of the line count, after prompt removal, e.g. "PLS-..." is an error
   * but an indented "  ORA-..." is not.
   */
  private boolean hasError(String msg)
  {
     if (msg.startsWith("ORA-") || msg.startsWith("MGR-") ||
         msg.startsWith("PLS-") || msg.startsWith("PL/SQL:"))
     {
        return true;
     }
     return false;
  }

  /**
   * A DBUA_TIMESTAMP line must carry at least two more tokens, because nextToken throws
   * NoSuchElementException otherwise; e.g. "DBUA_TIMESTAMP CATALOG VALID" clears the skipped
   * status, and any other status sets it.
   */
  private boolean isStepComplete(String msg)
  {     
     if(msg.startsWith("DBUA_TIMESTAMP"))
     {
        setSubstepSkippedStatus(false);
        StringTokenizer token = new StringTokenizer(msg);
        token.nextToken(); // the DBUA_TIMESTAMP marker
        String component = token.nextToken();
        String status = token.nextToken();
        Trace.out("..Status of Upgraded Component:"+component+ " is: "+status);
        if(!(status.trim().equalsIgnoreCase("VALID"))) {
          setSubstepSkippedStatus(true);
        }
        return true;
     }
     return false;
  }

  private void setSubstepSkippedStatus(boolean status)
  {
     m_bsubStepSkippedStatus = status;
  }

  private boolean getSubstepSkippedStatus()
  {
     return m_bsubStepSkippedStatus;
  }

  /**
   * Each statement is a separate round trip through the reader, and the first exception stops the
   * remaining statements.
   */
  private synchronized void executeImpl(String[] stmts)
          throws SQLFatalErrorException, InterruptedException
  {
      for (int iCount=0; iCount<stmts.length; iCount++)
      {
         executeImpl(stmts[iCount]);
      }
  }

  private synchronized void executeImpl(String stmt)
           throws SQLFatalErrorException, InterruptedException
  {
      // A null statement is ignored without touching the process.
      if (stmt == null)
      {
          return;
      }

      // Use forward slashes in paths
      stmt = stmt.replace('\\', '/'); 

      // Read once and used both for the process and for the log, so the two see the same lines.
      String[] defaultSettings = getDefaultSettings();
       
      // After an interrupt nothing more is written; each later command fails at once with
      // InterruptedException.
      if (m_bInterrupted)
      {
            throw new InterruptedException();
      }
      Vector preSettings = null;
      // When the last process has ended, a new one is started and the saved connect and echo
      // commands go ahead of this statement.
      if (m_bReaderDone)
      {
          try
          {
            reInitialize();
            preSettings = getPreDefaultSettings();
          }
          catch(IOException ex)
          {
            throw new SQLFatalErrorException(ex.toString());
          }
      }

      if (preSettings != null)
      {
          for (int i=0; i<preSettings.size(); i++)
          {
             m_sqlEngineWriter.println(preSettings.elementAt(i));
          }
      }
      // Query start settings are written only for executeQuery calls, ahead of the statement.
      if (m_bExecQuery)
      {
         String[] beginQuerySettings = getBeginQuerySettings();
         for (int i=0; i<beginQuerySettings.length; i++)
         {
            m_sqlEngineWriter.println(beginQuerySettings[i]);
         }
      }

      String cmmd = stmt.trim();
      // Adds a terminator when none is present, e.g. "select 1 from dual" becomes "select 1 from
      // dual;", while a PL/SQL block ending in "/" is left as it is.
      if (!cmmd.endsWith("/") && !cmmd.endsWith(";"))
      {
        cmmd += ";";
      }
      m_sqlEngineWriter.println(cmmd);

      // The default settings follow every command.
      for (int i=0; i<defaultSettings.length; i++)
      {
         m_sqlEngineWriter.println(defaultSettings[i]);
      }

      m_sqlEngineWriter.flush();

      //Writing to the embedded SQL log file
      String logCommand = getLogCommand(cmmd);
      if (m_sqlLogWriter != null)
      {
          m_sqlLogWriter.println(logCommand);

          for (int i=0; i<defaultSettings.length; i++)
          {
             m_sqlLogWriter.println(defaultSettings[i]);
          }
          m_sqlLogWriter.flush();
      }

      // Hands the command over to the reader and waits, with the monitor released, until the
      // reader reports that the batch is finished.
      m_bReadDone = false;
      m_bWriteDone = true;
      notify();
      try
      {
          while(!m_bReadDone)
          {
              wait();
          }
      }
      catch(InterruptedException ex)
      {
          m_bInterrupted = true;
      }
      // Cleared only after the reader has written this batch's spool lines, so the masking covered
      // all of them.
      m_bPasswordSpool = false;

      try
      {
         // Subclass hook run after each command's output is read; an IOException becomes
         // SQLFatalErrorException.
         processPostExec();
      }
      catch(IOException e)
      {
         throw new SQLFatalErrorException(e.getMessage());
      }

      // On interrupt or fatal error the engine is shut down. done() clears the spool file name, so
      // it is restored here and the restart on the next command reopens the same file in append
      // mode.
      if (m_bInterrupted || m_bFatalErrorOccured)
      {
          try
          {
            String sFileToSpool = m_spoolFile;
            done();
            if (sFileToSpool != null)
            {
               m_spoolFile = sFileToSpool;
            }
          }
          catch(Exception e)
          {
              // A failure while shutting down is added to the fatal message instead of replacing
              // it.
              m_sErrorString += "\n"+e.getMessage();
          }

          if (m_bInterrupted)
          {
             throw new InterruptedException();
          }

          if (m_bFatalErrorOccured)
          {
              throw new SQLFatalErrorException(m_sErrorString);
          }
      }
  }

  /**
   * Remove the password if the stmt contains a connect
   * Mask the number of arguments passed to a sql script with the <<>> symbols
   */
  private String getLogCommand(String stmt)
  {
     StringBuffer result = null;

     stmt =  stmt.trim();
     if (stmt.regionMatches(true, 0, CONNECT, 0, CONNECT_LEN))
     {
          int indexOfUserPswdSep = stmt.indexOf(USER_PSWD_SEPARATOR);

          // A connect with no separator, or with nothing but the keyword before it such as
          // "connect /as sysdba", carries no password and is returned unchanged.
          if (indexOfUserPswdSep == -1)
          {
            return stmt;
          }

          String beforeSeparator = stmt.substring(0, indexOfUserPswdSep);
          if (beforeSeparator.trim().equalsIgnoreCase(CONNECT))
          {
            return stmt;
          }

          // Delimiters are returned as tokens, so spacing is kept; the first non-blank token after
          // each "/" is replaced by the mask.
          StringTokenizer token = new StringTokenizer(stmt, "\n\t " +
             USER_PSWD_SEPARATOR, true);
          
          int count = token.countTokens();

          result = new StringBuffer();
          String nextToken;
          boolean bPasswordNext = false;
          for (int i=0; i<count; i++)
          {
             nextToken = token.nextToken();
             if (bPasswordNext)
             {
                if (nextToken.trim().length() > 0)
                {
                    bPasswordNext = false;
                    nextToken = PASSWORD_MASK;
                    m_bPasswordSpool = true;
                }
             }
             else
             {
               if (nextToken.equals(USER_PSWD_SEPARATOR))
               bPasswordNext = true;
             }
             result.append(nextToken);
          }
          return result.toString();
      }
      else if (stmt.regionMatches(true, 0, ALTER, 0, ALTER_LEN))
      {
          result = new StringBuffer();
          StringTokenizer token = new StringTokenizer(stmt);
          int tokenCount = token.countTokens();
          // Only "alter user" statements with more than two tokens are rebuilt, with single
          // spaces; every other ALTER is returned as written.
          if (tokenCount > 2)
          {
            String nextToken = token.nextToken();
            result.append(nextToken + " ");

            nextToken = token.nextToken();
            result.append(nextToken + " ");
            if (nextToken.equalsIgnoreCase("user"))
            {
               boolean bPasswordNext = false;
               boolean bIdentified = false;
               for (int i=2; i<tokenCount; i++)
               {
                  nextToken = token.nextToken();
                  if (bPasswordNext)
                  {
                     bPasswordNext = false;
                     nextToken = PASSWORD_MASK;
                     m_bPasswordSpool = true;
                  }
                  else
                  {
                     // The mask goes on the token after "identified by" only; "identified"
                     // followed by any other word, as in "identified globally", resets the match.
                     if (nextToken.equalsIgnoreCase("identified"))
                     {
                        bIdentified = true;
                     }
                     else if (nextToken.equalsIgnoreCase("by") &&
                         bIdentified)
                     {
                        bPasswordNext = true; 
                     }
                     else
                     {
                        bIdentified = false;
                     }
                  }
                  result.append(nextToken + " ");
               }
             }
             else
             {
                result.setLength(0);  
             }
          }
          if(result.length() == 0)
          {
              result.append(stmt);
          }
          return result.toString().trim();
        }
        else if(stmt.startsWith(SCRIPT_EXECUTION_SYMBOL) && stmt.indexOf(" ") > 0)
        {
            // Mask the number of arguments passed to a sql script with the
            // <<>> symbols
            StringTokenizer token = new StringTokenizer(stmt);
            int numOfArgs = token.countTokens() - 1;

            StringBuffer returnString = new StringBuffer();

            returnString.append(token.nextToken());
            returnString.append(" << " + numOfArgs + " arguments passed >>");

            return returnString.toString().trim();
        }
        else
        {
          return stmt;
        }
  }

  /**
   * Replays the saved connect after a restart, sending the real password to the process but only
   * the masked form to the SQL log, and adds "set echo on;" when echo was on; the connect is
   * skipped while connect() itself is running.
   */
  protected Vector getPreDefaultSettings()
  {
      Vector stmts = new Vector();
      Vector logStmts = new Vector();

      if (!m_bInConnect && m_userName != null && m_password != null)
      {
         if (m_role != null)
         {
            stmts.addElement("connect " + m_userName + USER_PSWD_SEPARATOR +
                m_password + " as " + m_role);
            logStmts.addElement("connect " + m_userName + USER_PSWD_SEPARATOR +
                PASSWORD_MASK + " as " + m_role);
         }
         else
         {
            stmts.addElement("connect " + m_userName + USER_PSWD_SEPARATOR +
                m_password);
            logStmts.addElement("connect " + m_userName + USER_PSWD_SEPARATOR +
                PASSWORD_MASK);
         }
         // The replayed connect is echoed by the process, so spooling must mask it as well.
         m_bPasswordSpool = true;
      }
      if (m_bEchoOn)
      {
         stmts.addElement("set echo on;");
         logStmts.addElement("set echo on;");
      }
      if (m_sqlLogWriter != null)
      {
         for (int i=0; i<logStmts.size(); i++)
         {
            m_sqlLogWriter.println(logStmts.elementAt(i));
         }
      }
      return stmts;
  }

  /**
   * Empty by default; executeImpl calls it after each command's output has been read.
   */
  protected void processPostExec() throws IOException
  {

  }

  /**
   * Execute an arbitray sql statement(s)
   * @param stmt sql statement(s)
   */
  public void executeSql(String stmt)
          throws SQLFatalErrorException, InterruptedException
  {
     executeImpl(stmt);
  }

  public void executeSql(String[] stmts)
          throws SQLFatalErrorException, InterruptedException
  {
      executeImpl(stmts);
  }

  /**
   * Spool all output to the file
   * @param filename name of file where results will be spooled
   */
  public void setSpool(String filename, boolean bAppend) throws IOException
  {
     spoolOff();
     if (filename == null)
     {
        return;
     }
 
     Trace.out("old Spool  = " + m_spoolFile);
     Trace.out("Setting Spool  = "+filename);
     Trace.out("Is spool appendable? --> "+bAppend);
     if (m_sqlLogWriter != null)
     {
        m_sqlLogWriter.println("Old Spool to [" + m_spoolFile+ "]");
        m_sqlLogWriter.println("New spool to ["+ filename + "] appendable? = " + bAppend);
        m_sqlLogWriter.flush();
     }

     m_spoolFile = filename;
     // Opening the file can throw IOException to the caller; the new writer is shared with the
     // reader thread and with the stderr thread.
     java.io.OutputStream spoolStream = new java.io.FileOutputStream(m_spoolFile, bAppend);
     try
     {
       m_spoolWriter = new java.io.PrintWriter(spoolStream);
     }
     catch(Exception ex)
     {
       Trace.out(ex);
       Trace.out("****Could not create the spool writer for Spool file: "
                + m_spoolFile);
       m_spoolWriter = null;
     }
  }

   public String getSpoolFileName()
   {
       return m_spoolFile;
   }

  public void setSpool(String filename) throws IOException
  {
      setSpool(filename, false);
  }

  /**
   * Does nothing when no spool is open; otherwise both fields are cleared in the finally block
   * even if flush or close fails.
   */
  public void spoolOff() throws IOException
  {
      if (m_spoolWriter != null)
      {
          // After spool files are set to 'off',
          // The data will no longer be written to this file.
          try
          {
              m_spoolWriter.flush();
              m_spoolWriter.close();
          }
          finally
          {
              Trace.out("Setting spool off = " + m_spoolFile);
              if (m_sqlLogWriter != null)
              {
                 m_sqlLogWriter.println("Setting spool off = " + m_spoolFile);
                 m_sqlLogWriter.flush();
              }
              m_spoolWriter = null;
              m_spoolFile = null;
          }
      }
   }

   /**
    * The flag is remembered so a restarted process gets "set echo on;" again.
    */
   public void setEchoOn()
     throws SQLFatalErrorException, InterruptedException
   {
      m_bEchoOn = true;
      executeImpl("set echo on;");
   }

   public void startup() throws SQLFatalErrorException, InterruptedException
   {
      startup("");
   }

   /**
    * The option is added as given; startup() passes an empty one and sends "startup ;".
    */
   public void startup(String sOption) throws SQLFatalErrorException, InterruptedException
   {
      executeImpl("startup " + sOption + ";");
   }

   public void shutdown() throws SQLFatalErrorException, InterruptedException
   {
      shutdown("");
   }

   /**
    * Maps 0 to immediate, 1 to abort and 2 to normal; any other value sends shutdown with no
    * option.
    */
   public void shutdown(int how) throws SQLFatalErrorException, InterruptedException
   {
      switch (how)
      {
         case 0:
           shutdown("immediate");
           break;
         case 1:
           shutdown("abort");
           break;
         case 2:
           shutdown("normal");
           break;
         default:
           shutdown();
           break;
      }
   }

   public void shutdown(String option) throws SQLFatalErrorException, InterruptedException
   {
      executeImpl("shutdown " + option + ";");
   }

   public void setEchoOff()
     throws SQLFatalErrorException, InterruptedException
   {
      m_bEchoOn = false;
      executeImpl("set echo off;");
   }

   public void setSQLErrorHandler(SQLErrorHandler hdlr)
   {
      m_errHdlr = hdlr;
   }

  /**
   * Clean up when done.  The Sqlplus process will be stopped.
   */
  public void done()
      throws IOException
  {
      if (m_bDoneCalled == true)
      {
         return;
      }
      Trace.out("Done called");

      // Flush output to spool file
      try
      {
         spoolOff();
      }
      catch(IOException e)
      {
         // Do Nothing.
      }

      if (m_bReaderDone == false)
      {
         try
         {
            m_bDoneCalled = true;
            executeImpl("exit;");
         }
         catch(Exception e)
         {
            // Do Nothing;
         }
      }

      closeResources();
   }

   /**
   * Closes all streams and kills the SqlPlus process.
   */
   private void closeResources()
   {
      if (m_sqlEngineProcess != null)
      {
         m_sqlEngineProcess.destroy();
      }

      if (m_sqlEngineWriter != null)
      {
        m_sqlEngineWriter.close();
      }

      if (m_sqlLogWriter != null)
      {
         m_sqlLogWriter.close();
      }

      if (m_sqlEngineReader != null)
      {
        try
        {
           m_sqlEngineReader.close();
        }
        catch(IOException ex) { }
      }
      
      // Close the stderr stream
      if (m_errStream != null)
      {
         try
         {
            m_errStream.close();
         }
         catch(IOException e)
         {
            // Do Nothing
         }
      }

   }

   /**
    * Checks to see if the reader thread is suspended.
    */
   private void checkReaderSuspended()
   {

      if (m_bReaderSuspended)
      {
         synchronized (CancelMonitor)
         {
            try
            {
               while (m_bReaderSuspended)
               {
                  CancelMonitor.wait();
               }
            }
            catch (InterruptedException ex)
            {
               m_bInterrupted = true;
            }

         }
      }

   }

   /**
    * Allows the thread to be interrupted
    */
   public void interruptEngine()
   {
      m_readerThread.interrupt();
      m_bInterrupted = true;
   }

   /**
    * Suspend the engine until it is resumed
    */
   public void suspendEngine()
   {

      m_bReaderSuspended = true;

   }

   /**
    * Resume a suspended engine
    */
   public void resumeEngine()
   {
      synchronized (CancelMonitor)
      {
         m_bReaderSuspended = false;
         CancelMonitor.notify();
      }
   }

   /**
    * Check to see if the engine interrupted
    */
   public boolean isEngineInterrupted()
   {
      return m_bInterrupted;
   }

   /**
    * One is started for each process; reading stderr steadily keeps the child from stalling on a
    * full error pipe, and lines are dropped when no spool is open.
    */
   class ErrorStreamReader  implements Runnable
   {
       private  BufferedReader m_reader;

       ErrorStreamReader(InputStream errStream)
       {
          m_reader = new BufferedReader( new InputStreamReader(errStream));
       }

       /**
       * Copies the messages from stderr to the spool file, if one is set.
       */
       public void run()
       {
          try
          {
              String readLine;
              while ((readLine = m_reader.readLine()) != null)
              {
                  // One read of the field, as spooling may be turned off on another thread.
                  java.io.PrintWriter spoolWriter = m_spoolWriter;
                  if (spoolWriter != null)
                  {
                     spoolWriter.println(readLine);
                  }
              }
              m_reader.close();
          }
          catch (Exception ex)
          {            
          }
          finally 
          {
            try
            {
               if (m_reader != null)
               {
                  m_reader.close();                        
               }
            }
            catch (IOException ioe)
            {
               ioe.printStackTrace();
            }
            m_reader = null;
          }
       }
   }

   /**
    * Applies the default settings of the engine
    * by executing the implementation version of
    * executeSQL.
    */
   protected void setDefaultEngineSettings() throws IOException
   {

      try
      {
         executeImpl(getDefaultSettings());
      }
      catch (Exception ex)
      {
         throw new IOException(ex.getMessage());
      }

   }

   /**
    * Sets The Script Workdir , where the relocated scripts reside
    */
   public void setScriptsWorkDirectory(String workDir)
   {
      m_scriptsWorkDirectory = workDir;
   }


   /**
    * Helper  : Do SQL Level Substitution in a passed SQL Stmt
    *           Example: SQL Statement: create directory %s as '%s'  
    *                    SQL parameters Values: DATA_PUMP_DIR and /private1/data
    *                    Sub-SQL Statement: create directory DATA_PUMP_DIR as '/private1/data'
   */
   public static String doSQLSubstitution(String stmt, String[] sqlArgs)
   {

     if (sqlArgs != null)
     {
          // Construct The sql+params
          StringBuffer SBufSQLStmt = new StringBuffer();
          int CurPos = 0;
          int searchPos = 0;
          int argIndex = 0;

          while((searchPos = stmt.indexOf("%s", CurPos)) != -1)
          {
              // Get The current Token
              SBufSQLStmt.append(stmt.substring(CurPos, searchPos));
           
             // Did We Run out of Arguments during substitution
             if (argIndex < (sqlArgs.length))
             {
                // Append The Params  
                SBufSQLStmt.append(sqlArgs[argIndex]);
             }
             
           // Prep for Next Search
           CurPos = searchPos + 2;
           argIndex++;  
        }

            // Pick Up The Last Token
        SBufSQLStmt.append(stmt.substring(CurPos));
        stmt = SBufSQLStmt.toString();
     }

        Trace.out("The substituted sql statement:="+stmt);

        return stmt;
   }


    /**
     * Sample driver: starts an engine for a home and SID, runs connects, a spooled script, a query
     * and several statements, then shuts the engine down in the finally block.
     */
    public static void main(String[] args)
    {
       SQLEngine engine = null;
       try
       {
 
          String[] s = {
           "/private1/oracle/ora10i",        
           "jdk1415"
          };

          engine = SQLEngine.getSQLEngine(s[1], new OracleHome(s[0]));
          // The handler returns true for every error, so in this run no error becomes fatal.
          engine.setSQLErrorHandler(new SQLErrorHandler()
          {
             public boolean handleError(String error)
             {
                return handleError(new String[]{error});
             }

             public boolean handleError(String[] errors)
             {
                System.out.println("Ignoring following errors:");
                for (int counter=0; counter<errors.length; counter++)
                {
                   System.out.println(errors[counter]);
                }
                System.out.println();
                return true;
             }

             public java.util.Hashtable getIgnorableErrors() 
             {
                     return null;             
             }

             public java.util.Hashtable getFatalErrors() 
             {
                     return null;
             }
	
             public void handleSubStep(boolean skipMsg)
             {
             }
          });
 
          engine.setEchoOn();

          engine.setEchoOff();

          engine.connect("sys", "oracle", "sysdba");

          System.out.println("Spooling ot sql.log........");
          engine.setSpool("sqlCatalog.log");
          engine.executeScript("/private1/oracle/ora10i/rdbms/admin/rdbmsup.sql");

          // Check database is running
          engine.connect("sys", "oracle", "sysdba");
          String status="RUNNING";
          int iCount = 0;
          try 
          {
            // A running database answers the query with one row holding DB_RUNNING.
            String[] res = engine.executeQuery("select  'DB_RUNNING' from dual;");
            if (res != null && res.length > 0)
            {
               if (res[0].equals("DB_RUNNING"))
               {
                  iCount = 1; 
                  System.out.println("** DB is Running .....");
               }
            }
          }
          catch(SQLFatalErrorException sqlEx)
          {
          }

          engine.setEchoOn();
          engine.executeSql("create or replace library dr$libx as 'd:\\oracle\\ora90\\bin\\oractxx9.dll';\n/");

         // These statements exercise getLogCommand: the first two have their password token
         // masked, while the GLOBALLY form and the ALTER DATABASE line are logged unchanged.
         String[] sql = {
            " alter user appuser identified by appuser",        
            " ALTER USER oe IDENTIFIED BY lion DEFAULT TABLESPACE tbs_1; ",               
            " ALTER USER hr IDENTIFIED GLOBALLY AS 'CN=tom,O=oracle,C=US';",
            " ALTER database hr by PASSWORD EXPIRE;"
         };


         engine.setEchoOn();
         for (int i=0; i< sql.length;i++)
         {
            engine.executeSql(sql[i]);
         }

         engine.executeSql("alter rollback segment RB16 online;");
         
        
         engine.executeQuery("select name from v$datafile;");

         System.out.println("** Running the Catalog Scipt ..");
         System.out.println("** Running the Catalog - Oracle Cryptographic toolkit ..");
         System.out.println("** Running the Catalog - Oracle Workspace Manager Toolkit ..");

       }
       catch(Exception ex)
       {
         ex.printStackTrace();
       }
       finally
       {
         try
         {
           if (engine != null)
              engine.done();
         }
         catch(Exception ex) {}
       }
        // Ends the JVM explicitly, because the non-daemon reader and stderr threads may still be
        // alive.
        System.exit(0);

    }

}
