package oracle.sysman.assistants.util.step;

/**
 * A step that runs SQL. It holds the errors that are fatal or ignorable while it runs, and
 * listens to the StepErrorHandler.
 */
public abstract class BasicStep extends Step
{
	private final String[] m_fatalErrors;
	private final String[] m_ignorableErrors;
	private boolean m_bDone;

	/**
	 * Creates a step with its fatal and ignorable error lists.
	 */
	protected BasicStep(StepID id, String name, String operationName, int progressUnits,
			String[] fatalErrors, String[] ignorableErrors)
	{
		super(id, name, operationName, progressUnits);
		m_fatalErrors = fatalErrors;
		m_ignorableErrors = ignorableErrors;
	}

	/**
	 * Runs the step; it is done when the run ends without an exception.
	 */
	public void execute(StepContext context) throws StepExecutionException, InterruptedException
	{
		m_bDone = false;
		super.execute(context);
		m_bDone = true;
	}

	/**
	 * Tells whether the step has run to its end.
	 */
	public boolean isDone()
	{
		return m_bDone;
	}

	/**
	 * Resets the step so that it can run again.
	 */
	public void reInit()
	{
		m_bDone = false;
	}

	/**
	 * Returns the error codes, such as "ORA-01034", that fail the step.
	 */
	protected String[] getFatalErrors()
	{
		return m_fatalErrors;
	}

	/**
	 * Returns the error codes that the step ignores.
	 */
	protected String[] getIgnorableErrors()
	{
		return m_ignorableErrors;
	}

	/**
	 * Called for each sub-step a script of the step reports: moves the step's progress on.
	 */
	protected void handleSubStep(boolean skipped)
	{
		progressBySubStep();
	}
}
