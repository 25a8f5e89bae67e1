package oracle.sysman.assistants.util.step;

import java.util.Hashtable;

import oracle.sysman.assistants.util.sqlEngine.SQLErrorHandler;

/**
 * Decides which SQL errors stop a step, using the error lists of the step that listens. An error
 * is known by its code, the text before the first ':' (e.g. "ORA-01952"). The step's ignorable
 * errors are ignored and its fatal errors fail it; any other error fails it too unless the step
 * names its fatal errors. Without a listening step every error is fatal.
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
		if (m_errorListener == null)
		{
			return false;
		}
		String code = error.trim();
		int colon = code.indexOf(':');
		if (colon != -1)
		{
			code = code.substring(0, colon).trim();
		}
		Hashtable fatal = getFatalErrors();
		if (fatal.containsKey(code))
		{
			return false;
		}
		return getIgnorableErrors().containsKey(code) || !fatal.isEmpty();
	}

	/**
	 * Returns true when the errors are ignored, false when one is fatal.
	 */
	public boolean handleError(String[] errors)
	{
		for (int i = 0; i < errors.length; i++)
		{
			if (!handleError(errors[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the ignorable errors of the listening step, keyed by code.
	 */
	public Hashtable getIgnorableErrors()
	{
		return toTable(m_errorListener == null ? null : m_errorListener.getIgnorableErrors());
	}

	/**
	 * Returns the fatal errors of the listening step, keyed by code.
	 */
	public Hashtable getFatalErrors()
	{
		return toTable(m_errorListener == null ? null : m_errorListener.getFatalErrors());
	}

	/**
	 * Tells the listening step that a sub-step ended, skipped or not.
	 */
	public void handleSubStep(boolean skipped)
	{
		if (m_errorListener != null)
		{
			m_errorListener.handleSubStep(skipped);
		}
	}

	private static Hashtable toTable(String[] codes)
	{
		Hashtable table = new Hashtable();
		for (int i = 0; codes != null && i < codes.length; i++)
		{
			table.put(codes[i], codes[i]);
		}
		return table;
	}
}
