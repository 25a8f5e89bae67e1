package oracle.sysman.assistants.util.step;

import java.io.File;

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
	private int m_shareUnits;
	private int m_percentDone;
	private boolean m_bSkipped;
	private StepContext m_context;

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
		m_shareUnits = progressUnits;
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
	 * Tells whether the progressor moves to this step when it starts: only steps with progress
	 * units show as steps.
	 */
	public boolean doesStepNeedProgress()
	{
		return m_progressUnits > 0;
	}

	/**
	 * Runs the step in the given context: checks for cancel and suspend, does the work, and
	 * reports the rest of the step's progress.
	 */
	public void execute(StepContext context) throws StepExecutionException, InterruptedException
	{
		context.checkCurrentThreadStatus();
		m_context = context;
		m_percentDone = 0;
		m_bSkipped = false;
		executeImpl(context);
		progressByPercentage(100);
	}

	/**
	 * Tells whether the last run skipped the step.
	 */
	public boolean isStepSkipped()
	{
		return m_bSkipped;
	}

	/**
	 * Marks the current run of the step as skipped or not.
	 */
	protected void setStepSkipped(boolean skipped)
	{
		m_bSkipped = skipped;
	}

	/**
	 * Cancels what the step has done in the given context; by default undoes it.
	 */
	public void cancel(StepContext context) throws StepExecutionException
	{
		undo();
	}

	/**
	 * Returns the full path of the step's log file in the logging folder of the context that
	 * runs it.
	 */
	public String getStepLogFile()
	{
		return new File(m_context.getLoggingFolder(), getStepLogFileName()).getPath();
	}

	/**
	 * Reports that the step has reached the given percentage of its work; a percentage below the
	 * one reached reports nothing.
	 */
	protected void progressByPercentage(int percent)
	{
		percent = Math.min(percent, 100);
		if (percent > m_percentDone)
		{
			int units = m_shareUnits * percent / 100 - m_shareUnits * m_percentDone / 100;
			m_percentDone = percent;
			if (units > 0 && s_progressor != null)
			{
				s_progressor.incrementProgress(units);
			}
		}
	}

	/**
	 * Moves the step one percent on for a sub-step its script reports, up to 99%.
	 */
	void progressBySubStep()
	{
		progressByPercentage(Math.min(m_percentDone + 1, 99));
	}

	/**
	 * Runs a sub-step inside this step. The sub-step's progress fills the given percentage of
	 * this step's progress.
	 */
	protected void callStep(BasicStep subStep, StepContext context, int percent)
			throws StepExecutionException, InterruptedException
	{
		Step sub = subStep;
		int target = Math.min(m_percentDone + percent, 100);
		sub.m_shareUnits = m_shareUnits * target / 100 - m_shareUnits * m_percentDone / 100;
		try
		{
			sub.execute(context);
		}
		finally
		{
			sub.m_shareUnits = sub.m_progressUnits;
		}
		m_percentDone = target;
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
