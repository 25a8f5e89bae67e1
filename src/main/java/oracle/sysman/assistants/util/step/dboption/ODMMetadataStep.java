package oracle.sysman.assistants.util.step.dboption;

import java.text.MessageFormat;

import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;

/**
 * Loads the data-mining metadata, the first part of the ODM option: runs dm/admin/dminst.sql as
 * SYSDBA with the ODM option's tablespace and a temporary tablespace.
 */
public final class ODMMetadataStep extends BasicStep
{
	/**
	 * Creates the step.
	 */
	public ODMMetadataStep()
	{
		super(StepID.ODM_METADATA, StepID.getString("ODM_METADATA_NAME"),
				StepID.getString("ODM_METADATA_OPR_NAME"), 100, new String[0], new String[0]);
	}

	protected void executeImpl(StepContext context) throws StepExecutionException, InterruptedException
	{
		String tablespace = context.getStorageAtributes().getOptionTablespaceName(StepID.ODM);
		if (tablespace == null)
		{
			throw new StepExecutionException(MessageFormat.format(UtilResource.getUtilResource()
					.getMessageResource().getString("OPTION_TABLESPACE_NOT_FOUND"), getName()));
		}
		String temp = context.getATempTablespace();
		DBOptionStep.runScript(this, context, new String[] { "dm", "admin",
				"dminst.sql " + tablespace + " " + (temp == null ? tablespace : temp) });
	}

	/**
	 * Does nothing: what the script created stays in the database.
	 */
	public void undo()
	{
	}

	/**
	 * Returns the name of the step's log.
	 */
	public String getStepLogFileName()
	{
		return "odmMetadata.log";
	}
}
