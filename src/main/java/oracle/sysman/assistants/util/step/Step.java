package oracle.sysman.assistants.util.step;

/**
 * A unit of work run by a StepContext, with a share of the run's progress.
 */
public abstract class Step
{
	private static StepProgressor s_progressor;

	private final StepID m_id;
	private final String m_name;
	private final String m_operationName;
	private final int m_progressUnits;

	/**
	 * Creates a step whose operation name is its name.
	 */
	protected Step(StepID id, String name, int progressUnits)
	{
		this(id, name, name, progressUnits);
	}

	/**
	 * Creates a step.
	 */
	protected Step(StepID id, String name, String operationName, int progressUnits)
	{
		m_id = id;
		m_name = name;
		m_operationName = operationName;
		m_progressUnits = progressUnits;
	}

	/**
	 * Sets the progressor that all steps report to.
	 */
	public static void setProgressor(StepProgressor progressor)
	{
		s_progressor = progressor;
	}

	/**
	 * Returns the ID of the step.
	 */
	public StepID getID()
	{
		return m_id;
	}

	/**
	 * Returns the name of the step.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Returns the operation name shown while the step runs.
	 */
	public String getOperationName()
	{
		return m_operationName;
	}

	/**
	 * Returns the progress units of the step.
	 */
	public int getProgressUnits()
	{
		return m_progressUnits;
	}

	/**
	 * Tells whether the progressor moves to this step when it starts.
	 */
	public boolean doesStepNeedProgress()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Runs the step in the given context.
	 */
	public void execute(StepContext context) throws StepExecutionException, InterruptedException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Tells whether the last run skipped the step.
	 */
	public boolean isStepSkipped()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Cancels what the step has done in the given context.
	 */
	public void cancel(StepContext context) throws StepExecutionException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the full path of the step's log file in the logging folder.
	 */
	public String getStepLogFile()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Reports that the step has reached the given percentage of its work.
	 */
	protected void progressByPercentage(int percent)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Runs a sub-step inside this step, as the given percentage of this step's progress.
	 */
	protected void callStep(BasicStep subStep, StepContext context, int percent)
			throws StepExecutionException, InterruptedException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Does the work of the step.
	 */
	protected abstract void executeImpl(StepContext context)
			throws StepExecutionException, InterruptedException;

	/**
	 * Undoes the work of the step.
	 */
	public abstract void undo() throws StepExecutionException;

	/**
	 * Returns the file name of the step's log.
	 */
	public abstract String getStepLogFileName();
}
