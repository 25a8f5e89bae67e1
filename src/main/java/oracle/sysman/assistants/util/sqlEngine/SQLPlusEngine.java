/*
 * Adapts the SQL engine to drive a SQL*Plus process: it supplies the command line, the settings
 * sent at start and before each query, and hooks that strip prompts, header lines and blank lines
 * from captured output. Result boundaries are found by setting the prompt to a marker, echoing it
 * with show sqlprompt, then restoring SQL>. A static silent flag picks both the settings set and
 * whether -S is passed; executeScript clears it for the run when the DETAILED_SCRIPT_LOG property
 * is set. main is a manual driver that connects as sysdba, starts the database when a probe query
 * fails, and prints datafile, version and control file queries.
 */
package oracle.sysman.assistants.util.sqlEngine;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OracleHome;

public class SQLPlusEngine extends SQLEngine
{
   private static final String DEFAULT_SQL_PROMPT = "SQL>";
   private static final int    DEFAULT_SQL_PROMPT_LEN = DEFAULT_SQL_PROMPT.length();
   private static final String BEGIN_OF_QUERY_RESULT_MARKER = "BEGIN_OF_RESULT";
   /**
    * Sent before a query: the prompt is set to the marker and shown, so the output carries a line
    * holding the marker that removeHeaderFeedback uses to find where the result starts, and then
    * SQL> is put back.
    */
   private static final String [] BEGIN_OF_QUERY_RESULT_SETTINGS = new String [] {
                                      "set sqlprompt '"+BEGIN_OF_QUERY_RESULT_MARKER+"'",
                                      "show sqlprompt",
                                      "set sqlprompt '"+DEFAULT_SQL_PROMPT+"'" };
   /**
    * Headings, page breaks and row-count feedback are turned off so query output is bare values;
    * the END_OF_SQL prompt is echoed the same way as the query marker before SQL> is restored.
    */
   private static final String [] SILENT_DEFAULT_SETTINGS = new String [] { "set heading off",
                                                                            "set pagesize 0",
                                                                            "set feedback off",
                                                                            "set linesize 2048",
                                                                            "set sqlprompt '"+END_OF_SQL+"'",
                                                                            "show sqlprompt",
                                                                            "set sqlprompt '"+DEFAULT_SQL_PROMPT+"'" };
   /**
    * Same as the silent set but with headings and feedback on, used while a detailed script log is
    * written.
    */
   private static final String [] NON_SILENT_DEFAULT_SETTINGS = new String [] { "set heading on",
                                                                                "set pagesize 0",
                                                                                "set feedback on",
                                                                                "set linesize 2048",
                                                                                "set sqlprompt '"+END_OF_SQL+"'",
                                                                                "show sqlprompt",
                                                                                "set sqlprompt '"+DEFAULT_SQL_PROMPT+"'" };

   /**
    * Static, so it is shared by every engine in the JVM; it selects the settings array and the
    * command line.
    */
   private static boolean m_silentMode = true;

   public SQLPlusEngine(String sid, OracleHome orahome) throws IOException
   {
      super(sid, orahome);
   }

   protected String [] getBeginQuerySettings()
   {
      return BEGIN_OF_QUERY_RESULT_SETTINGS;
   }

   protected String [] getDefaultSettings()
   {
      if (m_silentMode)
         return SILENT_DEFAULT_SETTINGS;
      else
         return NON_SILENT_DEFAULT_SETTINGS;
   }

   /**
    * Edits the Vector in place and returns it. While a query is in progress, lines are dropped
    * from the front up to and including the first one containing the marker after position zero,
    * such as the echoed show sqlprompt line; for example "", sqlprompt "BEGIN_OF_RESULT", "7"
    * becomes just "7". If no such line exists, every line is removed.
    */
   protected Vector removeHeaderFeedback(Vector v)
   {
      // skip header and feedback
      while( inQuery() && v.size()>0 )
      {
         String line = (String)v.elementAt(0);
         v.removeElementAt(0);
         if (line.length()>0 && line.indexOf(BEGIN_OF_QUERY_RESULT_MARKER)>0)
            break;
      }

      // The index advances only when nothing was removed, so a run of several blank lines is
      // removed in full.
      int i = 0;
      while( i<v.size() )
      {
         String line = (String)v.elementAt(i);
         if (line.length() == 0)
         {
            v.removeElementAt(i);
         }
         else
            i++;
      }

      return v;
   }

   /**
    * Silent mode gives sqlplus, -S, /NOLOG; otherwise sqlplus, /NOLOG, with the sqlplus path taken
    * from the Oracle home.
    */
   protected String [] getCmmdParams()
   {
      String [] cmmdparams = null;

      if ( m_silentMode )
      {
         cmmdparams = new String[3];
         cmmdparams[0] = m_home.getSqlplus();
         cmmdparams[1] = "-S";
         cmmdparams[2] = "/NOLOG";
      }
      else
      {
         cmmdparams = new String[2];
         cmmdparams[0] = m_home.getSqlplus();
         cmmdparams[1] = "/NOLOG";
      }
      return cmmdparams;
   }

   /**
    * Keeps the trimmed text after the last occurrence of the prompt: "SQL> SQL> 3 rows" gives "3
    * rows". A null prompt, or one not found, leaves the text unchanged.
    */
   protected String removePrompt(String text, String prompt)
   {
      if (prompt != null)
      {
         int pos = text.lastIndexOf(prompt);
         if ( pos != -1)
            text = text.substring(pos + prompt.length()).trim();
      }
      return text;
   }

   /**
    * Matches SQL> anywhere in the line, not only at its start.
    */
   protected String catchPrompt(String line)
   {
      if (line.indexOf(DEFAULT_SQL_PROMPT) != -1)
         return DEFAULT_SQL_PROMPT;
      else
         return null;
   }

   /**
    * With DETAILED_SCRIPT_LOG set, the spool name is captured before done() and set again in
    * append mode so output keeps going to the same file, and the script runs non-silent;
    * afterwards the same re-spooling happens and silent settings are restored. The finally block
    * resets the flag even when the script fails, and IOException is rethrown as
    * SQLFatalErrorException carrying its message.
    */
   public void executeScript(String filename) throws SQLFatalErrorException, InterruptedException
   {
      String spoolFile = null;

      try
      {
         if ( System.getProperty("DETAILED_SCRIPT_LOG") != null )
         {
            spoolFile = getSpoolFileName();
            Trace.out("Spool before script run = " + spoolFile);
            done();

            if (spoolFile != null)
               setSpool(spoolFile, true);

            m_silentMode = false;
         }

         super.executeScript(filename);

         if ( System.getProperty("DETAILED_SCRIPT_LOG") != null )
         {
            spoolFile = getSpoolFileName();
            Trace.out("Spool after script run = " + spoolFile);
            done();

            if (spoolFile != null)
               setSpool(spoolFile, true);

            m_silentMode = true;
            setDefaultEngineSettings();
         }
      }
      catch (IOException e)
      {
         throw new SQLFatalErrorException(e.getMessage());
      }
      finally
      {
         m_silentMode = true;
      }
   }

   public void executeScript(String filename, String spoolfile) throws SQLFatalErrorException, IOException, InterruptedException
   {
      setSpool(spoolfile);
      executeScript(filename);
   }

public static void main(String[] args)
{
   SQLEngine sqlengine = null;
   // Needs the Oracle home and SID, with an optional new home third; fewer than two arguments
   // print usage and exit.
   if ( args.length < 2 )
   {
      System.out.println("Args: <oracle home> <sid> <new oracle home>");
      System.exit(0);
   }

   try
   {
      sqlengine = new SQLPlusEngine(args[1], new OracleHome(args[0]));
      sqlengine.setSQLErrorHandler(new SQLErrorHandler()
      {
         public boolean handleError(String error)
         {
            return handleError(new String [] { error } );
         }

         public boolean handleError(String [] errors)
         {
            System.out.println("Ignoring following errors:");
            for (int i=0; i<errors.length; i++)
               System.out.println(errors[i]);
            System.out.println();

            return true;
         }

         public Hashtable getIgnorableErrors()
         {
            return null;
         }

         public Hashtable getFatalErrors()
         {
            return null;
         }

         public void handleSubStep(boolean flag)
         {}
      });

      sqlengine.setSpool("sql.log", true);

      sqlengine.connect("sys", "oracle", "sysdba");
      sqlengine.done();
      boolean running = false;

      try
      {
         // Only an open database returns DB_RUNNING here; any other result, or a fatal error,
         // leaves running false and leads to startup.
         String [] result = sqlengine.executeQuery("select  'DB_RUNNING' from dual;");
         if ( result != null && result.length > 0 && result[0].equals("DB_RUNNING"))
            running = true;
      }
      catch(SQLFatalErrorException sqle)
      {
         // ignore
      }

      if ( !running )
         sqlengine.startup();

      sqlengine.setEchoOn();

      // With a third argument, that home's rdbms/admin/rdbmsup.sql runs spooled to rdbmsup.log,
      // and spooling then returns to sql.log in append mode.
      if (args.length > 2)
      {
         sqlengine.setSpool("rdbmsup.log");
         sqlengine.executeScript(args[2]+File.separator+"rdbms"+File.separator+"admin"+File.separator+"rdbmsup.sql");
         sqlengine.setSpool("sql.log", true);
      }

      String [] datafiles = sqlengine.executeQuery("select name from v$datafile;");
      for (int i=0; i<datafiles.length; i++)
         System.out.println("Datafile ["+i+"] = "+datafiles[i]);

      String [] versions = sqlengine.executeQuery("select * from v$version");
      for (int i=0; i<versions.length; i++)
         System.out.println("Version ["+i+"] = "+versions[i]);

      String [] controlfiles = sqlengine.executeQuery("select name from v$controlfile;");
      for (int i=0; i<controlfiles.length; i++)
         System.out.println("Controlfile ["+i+"] = "+controlfiles[i]);

      String [] controlfile2 = sqlengine.executeQuery("select value from v$parameter where name='control_files';");
      for (int i=0; i<controlfile2.length; i++)
         System.out.println("control_files ["+i+"] = "+controlfile2[i]);

      sqlengine.spoolOff();
   }
   catch(Exception e)
   {
      System.out.println("ERROR :"+e);
      e.printStackTrace();
   }
   finally
   {
      // done() is tried even after an error, and the process exits with status 0 in every case.
      try
      {
         System.out.println("Executing done");
         if (sqlengine != null)
            sqlengine.done();
      }
      catch(Exception e)
      {
         System.out.println("ERROR in finally:"+e);
         e.printStackTrace();
      }
      System.exit(0);
   }
}
}
