/*
 * Installs the data mining option in two stages. It first makes sure the ODM_METADATA step has run
 * through callStep, then runs dm/admin/dminst2.sql as SYSDBA with no arguments. Logging, error
 * listener, echo and spool are set on the context's StepSQLInterface as in the other option steps.
 * Detection reads dba_registry rather than a user. The tablespace query keys on DMSYS, and
 * getDependents names JSERVER and XDB_PROTOCOLS. createDefaultTablespace supplies an ODM
 * tablespace with the same settings as the CWMLITE one.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;

import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;
import oracle.sysman.vbo.vbog.VbogTablespaceDatafileAttributes;

public final class ODMOptionStep extends DBOptionStep
{
	private static final int PROGRESS_UNIT = 100;

	private static final String[] FATAL_ERRORS = new String[] {};

	private static final String[] IGNORABLE_ERRORS = new String[] {};

	private static final String LOG_FILE_NAME = "odm.log";

	public ODMOptionStep()
	{
		super(StepID.ODM, StepID.getString("ODM_NAME"), 
			  StepID.getString("ODM_OPR_NAME"), PROGRESS_UNIT, FATAL_ERRORS,
				IGNORABLE_ERRORS);
	}

	protected void executeImpl(StepContext stepContext)
			throws StepExecutionException, InterruptedException
	{
		try
		{
			// The metadata step comes from StepFactory and is called, with 20 as the last
			// argument, only when it reports that it is not done. On a rerun after it has
			// finished, only dminst2.sql executes.
			BasicStep metadataStep = StepFactory.getBasicStep(StepID.ODM_METADATA);
			if (!metadataStep.isDone())
			{
				callStep(metadataStep, stepContext, 20);
			}

			// reInit runs on both paths, whether the metadata step ran here or had already
			// finished.
			metadataStep.reInit();

			CommonAttributes crAttrHandler = stepContext.getCommonAttributes();
			String oracleHome = crAttrHandler.getOracleHome();

			StepSQLInterface stepSQLInterface = stepContext.getStepSQLInterface();
			stepSQLInterface.setSqlStepLogging(this.getStepLogFileName());

			StepErrorHandler stepSQLErrorHandler = stepContext.getStepErrorHandler();
			stepSQLErrorHandler.setErrorListener(this);
			stepSQLInterface.setSQLErrorHandler(stepSQLErrorHandler);

			stepSQLInterface.connect(CommonAttributes.SYSDBA_USER_NAME,
					crAttrHandler.getPassword(CommonAttributes.SYSDBA_USER_NAME),
					"SYSDBA");
			stepSQLInterface.setEchoOn();
			stepSQLInterface.setSpool(this.getStepLogFile());

			// The script gets no arguments, so this method never reads the option tablespace from
			// the storage attributes. For a home of /oh it runs /oh/dm/admin/dminst2.sql.
			stepSQLInterface.executeScript(oracleHome
					+ CommonAttributes.FILE_SEPARATOR
					+ "dm"
					+ CommonAttributes.FILE_SEPARATOR
					+ "admin"
					+ CommonAttributes.FILE_SEPARATOR + "dminst2.sql");

			stepSQLInterface.spoolOff();

		}

		catch (SQLFatalErrorException exp)
		{
			// Both checked failures are rethrown as StepExecutionException with only the message.
			System.out.println("ERROR :" + exp);
			throw new StepExecutionException(exp.getMessage());
		}
		catch (IOException exp)
		{
			System.out.println("ERROR :" + exp);
			throw new StepExecutionException(exp.getMessage());
		}
	}

	public void undo() throws StepExecutionException
	{
	}

	public boolean feasible(String oracleHome)
	{
		// The same path that executeImpl runs, so feasibility and execution stay aligned.
		String scriptFileName = oracleHome + CommonAttributes.FILE_SEPARATOR
				+ "dm" + CommonAttributes.FILE_SEPARATOR + "admin"
				+ CommonAttributes.FILE_SEPARATOR + "dminst2.sql";
		File scriptFile = new File(scriptFileName);

		return scriptFile.exists();

	}

	public String getStepLogFileName()
	{
		return LOG_FILE_NAME;
	}

	public String generateDetectOption()
	{
		// Only a VALID ODM registry row counts, so an installation in any other status is reported
		// as absent.
		return "Select count(*) from dba_registry where comp_id = 'ODM' and status='VALID'";
	}

	public VbogTablespaceAttributes createDefaultTablespace()
	{
		// Every setting matches the CWMLITE default except the name ODM and the datafile name
		// odm01.dbf.
		VbogTablespaceAttributes tablespaceAttributes = new VbogTablespaceAttributes();

		tablespaceAttributes.name = "ODM";
		tablespaceAttributes.bOnline = true;
		tablespaceAttributes.bReadOnly = false;
		tablespaceAttributes.bTemp = false;
		tablespaceAttributes.bLocal = true;
		tablespaceAttributes.allocation = 1;
		tablespaceAttributes.uniAllocSize = -1;
		tablespaceAttributes.uniAllocSizeUnit = 2;
		tablespaceAttributes.initSize = 64;
		tablespaceAttributes.initSizeUnit = 2;
		tablespaceAttributes.increment = 64;
		tablespaceAttributes.incrementUnit = 2;
		tablespaceAttributes.incrementPercent = 50;
		tablespaceAttributes.minExtends = 1;
		tablespaceAttributes.maxExtends = 4096;
		tablespaceAttributes.minExtentSize = 64;
		tablespaceAttributes.minExtentSizeUnit = 2;
		tablespaceAttributes.logging = true;
		tablespaceAttributes.recoverable = false;
		tablespaceAttributes.maxFreeSpace = 0;

		VbogTablespaceDatafileAttributes dataFile = new VbogTablespaceDatafileAttributes();

		// The result is <ORACLE_BASE marker>/oradata/<DB_NAME marker>/odm01.dbf, with both
		// variables left marked rather than resolved.
		dataFile.name = CommonAttributes.getVariableWithMarkers("ORACLE_BASE")
				+ CommonAttributes.FILE_SEPARATOR + "oradata"
				+ CommonAttributes.FILE_SEPARATOR
				+ CommonAttributes.getVariableWithMarkers("DB_NAME")
				+ CommonAttributes.FILE_SEPARATOR + "odm01.dbf";
		dataFile.bTemp = false;
		dataFile.bOnline = true;
		dataFile.size = 20480;
		dataFile.sizeUnit = 2;
		dataFile.bReuse = true;
		dataFile.bAutoExtend = true;
		dataFile.increment = 640;
		dataFile.incrementUnit = 2;
		dataFile.maxSize = -1;
		dataFile.maxSizeUnit = 2;
		// Taken from the tablespace name, so the datafile follows any rename above.
		dataFile.tablespace = tablespaceAttributes.name;

		tablespaceAttributes.datafilesList.addElement(dataFile);
		return tablespaceAttributes;
	}

	public boolean needsTablespace()
	{
		return true;
	}

	public String getTablespaceNameSQLQuery()
	{
		// Keyed on DMSYS, whereas generateDetectOption checks dba_registry, so the two lookups use
		// different sources.
		return constructTablespaceNameSQLQuery("DMSYS");
	}

	public StepID[] getDependents()
	{
		// Lists JSERVER and XDB_PROTOCOLS. ODM_METADATA is not listed here; executeImpl invokes it
		// directly instead.
		return new StepID[] { StepID.JSERVER, StepID.XDB_PROTOCOLS };
	}
}
