/*
 * Adds or removes the database's net service entry for the listeners named in the StepContext,
 * through its NetworkUtils. It then adds or removes the database's entry in the credential store
 * under the home's sysman/config directory, except on OpenVMS. executeImpl catches every failure
 * and shows a message with manual-update instructions instead of throwing. So callers learn the
 * outcome only from done(). cancel removes the entry again, keyed by the global database name.
 * reloadListeners writes a listener reload command to a temporary file in the logging folder and
 * runs the listener control program on it.
 */
package oracle.sysman.assistants.util.step.network;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.NetworkUtilsOPS;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsUnix;
import oracle.sysman.assistants.util.UIMessageHandler;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.emSDK.client.omsClient.Client;
import oracle.sysman.emSDK.client.omsClient.CredentialRegistry;
import oracle.sysman.emSDK.common.credentials.DatabaseCredentials;

/**
 * Command to handle network file updates.
 * Adds or removes Net Service names for the listeners to update.
 */

public class NetworkUpdateStep extends Step
{
  /**
   * Passed to the Step constructor together with the step ID and the display name looked up for
   * UPDATE_NET_FILES.
   */
  protected final static int      PROGRESS_UNIT = 10;
  protected final static String   LOG_FILE_NAME = "netFileUpdate.log";
  /**
   * Reset at the start of every executeImpl run and set true only when the entry update and the
   * credential update both finish without an exception.
   */
  private boolean                 m_bDone = false;

  public NetworkUpdateStep()
  {
    super(StepID.UPDATE_NET_FILES, StepID.getString("UPDATE_NET_FILES"), PROGRESS_UNIT);
  }
  /**
   * Keeps the display name and progress unit of the default constructor but lets the caller choose
   * the step ID.
   */
  public NetworkUpdateStep(StepID stepID)
  {
    super(stepID, StepID.getString("UPDATE_NET_FILES"), PROGRESS_UNIT);
  }
  public boolean done()
  {
    return m_bDone;
  }
  /**
   * With a null or empty listener list nothing is changed, and done() stays false for this run.
   */
  protected void executeImpl(StepContext stepContext)
          throws StepExecutionException, InterruptedException
  {
      // Cleared first so that a success from an earlier run does not show through a failed or
      // skipped run.
      m_bDone = false;
      CommonAttributes common     = stepContext.getCommonAttributes();
      NetworkUtils     networkUtil = stepContext.getNetworkUtil();
      String[]  listenersToUpdate = stepContext.getListenersToUpdate();

      if (listenersToUpdate != null && listenersToUpdate.length > 0)
      {
          //update network files.
          try
          {
            // A DELETE operation removes the database's net service entry; every other operation
            // adds one.
            if (stepContext.getContextOperation() == StepContext.DELETE)
            {
                Trace.out("Delete TNSEntry..");

                // Deletion is keyed by the database name alone; the listener list only decides
                // whether anything happens.
                networkUtil.deleteTNSEntry(common.getDBName());

                // Update the emConsole credential file for Database
                if (! OsUtilsUnix.isOpenVMS())
                {
                    updateDBAStudioCredFile(false, stepContext);
                }
            }
            else
            {
                // Builds a summary in the form "\n(L1 : L2 : db : service : flag)"; for example,
                // listeners {"L1"}, db "orcl", service "orcl.dom" and no MTS give "\n(L1 : orcl :
                // orcl.dom : true)".
                String listeners = "\n(";

                for (int j = 0; j < listenersToUpdate.length;j++)
                {
                    listeners = listeners + listenersToUpdate[j] + " : ";
                }
                listeners = listeners
                                + common.getDBName() + " : "
                                + common.getDBServiceName() + " : "
                                + !stepContext.getInitParamAttributes().isMTSConfigured() + ")";

            	Trace.out("ADD TNSEntry..");
                // The last argument is true exactly when MTS is not configured in the init
                // parameters.
                networkUtil.addTNSEntry(listenersToUpdate,
                                        null,
                                        common.getDBName(),
                                        common.getDBServiceName(),
                                        null,
                                        !stepContext.getInitParamAttributes().isMTSConfigured());

                // Update the emConsole credential file for Database
                if (! OsUtilsUnix.isOpenVMS())
                {
                    updateDBAStudioCredFile(true, stepContext);
                }
            }
            // Reached only when the entry update and, where it runs, the credential update both
            // succeeded.
            m_bDone = true;
          }
          catch (Exception e)
          {
              // Any failure is traced and shown with the manual-update instructions, not rethrown,
              // so the run goes on with the step not done.
              e.printStackTrace();
              
              Trace.out(e);

              String[] manualOutput = new String[1];
              ResourceBundle msgRBundle = UtilResource.getUtilResource().getMessageResource();

              // Joins the listeners with " , ", so {"L1","L2"} becomes "L1 , L2"; the outer guard
              // ensures element 0 exists.
              StringBuffer listener = new StringBuffer();
              listener.append(listenersToUpdate[0]);
              for(int j = 1; j < listenersToUpdate.length; j++) {
                listener.append(" , "+listenersToUpdate[j]);
              }

              // Fills placeholders {0} to {3} of MANUAL_NETWORK_UPDATE: listener file name,
              // tnsnames file name, database name and the indented listener list.
              Object[] updateArgs = new String[4];
              updateArgs[0] = networkUtil.getFilename(NetworkUtilsOPS.LISTENER_FILE);
              updateArgs[1] = networkUtil.getFilename(NetworkUtilsOPS.TNSNAMES_FILE);
              updateArgs[2] = common.getDBName();
              updateArgs[3] = "  "+listener.toString();
              e.printStackTrace();
              // For manually updating Listener.ora and tnsnames.ora
              manualOutput[0] = MessageFormat.format(msgRBundle.getString("MANUAL_NETWORK_UPDATE"),
                                                     updateArgs);

              // The message is shown and the method returns normally, so the step is not treated
              // as thrown.
              stepContext.getMessageHandler().showMessage(manualOutput[0]);
          }
      }
  }

  /**
   * Does nothing; entries already written are left in place.
   */
  public void undo() throws StepExecutionException
  {
  }

  public String getStepLogFileName()
  {
  	return LOG_FILE_NAME;
  }

    /**
     * Builds the reload command for the current listener list and hands it to the listener control
     * program as a command file.
     */
    private void reloadListeners(StepContext stepContext)
            throws NetAPIException, IOException
    {
        String tmpCmdFile = null;
        OsUtils osutil = OsUtilsBase.getOsUtils();

        try
        {
            CommonAttributes common = stepContext.getCommonAttributes();
            String reloadCommand = stepContext.getNetworkUtil().getListenerReloadCommand(
                                                stepContext.getListenersToUpdate());

            // The file gets a unique name in the logging folder with the prefix "tmp", so runs do
            // not overwrite each other's command files.
            tmpCmdFile = osutil.getUniqueFileName(
                                    stepContext.getLoggingFolder() + CommonAttributes.FILE_SEPARATOR + "tmp");

            osutil.writeCommandIntoFile(tmpCmdFile, reloadCommand);
            // Runs the listener control program from the database home with the argument "@" plus
            // the file path, so the commands are read from the file just written.
            osutil.execProg(new String[] { new OracleHome(
                                        common.getOracleHome()).getListenerControl(),"@" + tmpCmdFile},
                                          null);
            }
        finally
        {
            // Still null if naming the file failed; otherwise the file is deleted even when
            // writing or running the command throws.
            if (tmpCmdFile != null)
            {
                osutil.deleteFile(tmpCmdFile);
            }
        }
    }

    /**
     * Undoes the add by deleting the entry for the global database name when listeners were
     * configured; any failure is rethrown as a StepExecutionException carrying only the original
     * message.
     */
    public void cancel(StepContext stepContext) throws StepExecutionException
    {
        CommonAttributes common = stepContext.getCommonAttributes();
        NetworkUtils networkUtil = stepContext.getNetworkUtil();
        String gdb = common.getGDBName();

        if (stepContext.getListenersToUpdate().length > 0)
        {
            try
            {
                networkUtil.deleteTNSEntry(gdb);
            }
            catch (Exception e)
            {
                throw new StepExecutionException(e.getMessage());
            }
        }
    }

    /**
     * Updates the emConsole credential file for Database
     * 
     * @param add            : TRUE indicates addition
     *                         FALSE indicates deletion
     * @param stepContext    the step context
     * @throws NetAPIException 
     */
    private void updateDBAStudioCredFile(boolean add, StepContext stepContext) throws NetAPIException
    {
        String oracleHome = stepContext.getCommonAttributes().getOracleHome();
        // For example, home /u01/db gives /u01/db/sysman/config; without that directory the
        // credential store is left untouched.
        String configDirPath = oracleHome + CommonAttributes.FILE_SEPARATOR + "sysman"
                + CommonAttributes.FILE_SEPARATOR + "config";
        File   configDir = new File(configDirPath);

        if (configDir.isDirectory())
        {
            // Proceed only if file path is a directory
            Client                client = new Client(null);
            // Both the add and the remove go to the standalone store of a Client built with null.
            CredentialRegistry    registry = client.getStandaloneStore();
            // The store key is the global database name with the default domain appended by
            // NetworkUtils.
            String                gdbName = stepContext.getNetworkUtil().appendDefaultDomain(stepContext.getCommonAttributes()
                                                                                                                                 .getGDBName());

            if (! add)
            {
                Trace.out("updateDBAStudioCredFile:: removeDBCredential");
                registry.removeDBCredential(gdbName);
            }
            else
            {
                // The entry is created from two empty strings and the value "Normal".
                DatabaseCredentials   credentials = new DatabaseCredentials("",
                                                                                "",
                                                                                "Normal");

                Trace.out("updateDBAStudioCredFile:: addDBCredential");
                registry.addDBCredential(gdbName, credentials);
            }
            // Writes the change back for both the add and the remove paths.
            registry.save();
        }
    }

    /**
     * Shows the two manual-instruction dialogs with fixed sample values: MANUAL_LISTENER_RELOAD
     * with three arguments, then MANUAL_NETWORK_UPDATE with four.
     */
    public static void main(String[] args) throws Exception
    {

      UIMessageHandler messageHandler = new UIMessageHandler(new Frame("testing"), "Testing");
      NetworkUtils networkUtil = new NetworkUtils("d:\\oracle9i\\ora9i");
      String gdbName = "gdbname";
      String[] listenersToUpdate = {"listener1", "listener2"};

      // Manually reload listeners
      ResourceBundle msgRBundle = UtilResource.getUtilResource().getMessageResource();
      StringBuffer listener = new StringBuffer();
      listener.append(listenersToUpdate[0]);
      for(int j = 1; j < listenersToUpdate.length; j++)   {
        listener.append(" , "+listenersToUpdate[j]);
      }
      // Fills {0} to {2}: listener file name, global database name and the indented listener list.
      Object[] reloadArgs = new String[3];
      reloadArgs[0] = networkUtil.getFilename(NetworkUtilsOPS.LISTENER_FILE);
      reloadArgs[1] = gdbName;
      reloadArgs[2] = "  "+listener.toString();
      String[] manualOutput = new String[1];
      // For manually reloading the Listener
      manualOutput[0] = MessageFormat.format(msgRBundle.getString("MANUAL_LISTENER_RELOAD"),
                                                               reloadArgs);
      // Shown as an information dialog with OK and Cancel buttons; the result is ignored.
      messageHandler.showMessage(manualOutput[0], JOptionPane.INFORMATION_MESSAGE,
                                 JOptionPane.OK_CANCEL_OPTION, JOptionPane.CANCEL_OPTION);

      // Manually updating the files
      ResourceBundle msgRBundle1 = UtilResource.getUtilResource().getMessageResource();
      StringBuffer listener1 = new StringBuffer();
      listener1.append(listenersToUpdate[0]);
      for(int j = 1; j < listenersToUpdate.length; j++)   {
        listener1.append(" , "+listenersToUpdate[j]);
      }
      Object[] updateArgs = new String[4];
      updateArgs[0] = networkUtil.getFilename(NetworkUtilsOPS.LISTENER_FILE);
      updateArgs[1] = networkUtil.getFilename(NetworkUtilsOPS.TNSNAMES_FILE);
      updateArgs[2] = gdbName;
      updateArgs[3] = "  "+listener1.toString();
      String[] manualOutput1 = new String[1];
      // For manually updating Listener.ora and tnsnames.ora
      manualOutput1[0] = MessageFormat.format(msgRBundle1.getString("MANUAL_NETWORK_UPDATE"),
                                                               updateArgs);
      messageHandler.showMessage(manualOutput1[0], JOptionPane.INFORMATION_MESSAGE,
                                 JOptionPane.OK_CANCEL_OPTION, JOptionPane.CANCEL_OPTION);
    }
}
