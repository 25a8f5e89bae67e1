package oracle.sysman.assistants.util.step;

import java.util.Hashtable;

import oracle.sysman.assistants.util.sqlEngine.SQLErrorHandler;

/**
 * Decides which SQL errors stop a step, using the error lists of the step that listens.
 */
public class StepErrorHandler implements SQLErrorHandler
{
	private BasicStep m_errorListener;

	/**
	 * Sets the step whose error lists are used.
	 */
	public void setErrorListener(BasicStep listener)
	{
		m_errorListener = listener;
	}

	/**
	 * Returns the step whose error lists are used, or null.
	 */
	public BasicStep getErrorListener()
	{
		return m_errorListener;
	}

	/**
	 * Returns true when the error is ignored, false when it is fatal.
	 */
	public boolean handleError(String error)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns true when the errors are ignored, false when one is fatal.
	 */
	public boolean handleError(String[] errors)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the ignorable errors of the listening step.
	 */
	public Hashtable getIgnorableErrors()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the fatal errors of the listening step.
	 */
	public Hashtable getFatalErrors()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Tells the listening step that a sub-step ended, skipped or not.
	 */
	public void handleSubStep(boolean skipped)
	{
		throw new UnsupportedOperationException();
	}
}
