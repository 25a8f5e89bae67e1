package oracle.sysman.assistants.util.step;

/**
 * A step that runs SQL. It holds the errors that are fatal or ignorable while it runs, and
 * listens to the StepErrorHandler.
 */
public abstract class BasicStep extends Step
{
	private final String[] m_fatalErrors;
	private final String[] m_ignorableErrors;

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
	 * Tells whether the step has run to its end.
	 */
	public boolean isDone()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Resets the step so that it can run again.
	 */
	public void reInit()
	{
		throw new UnsupportedOperationException();
	}
}
