package oracle.sysman.assistants.util;

/**
 * Status, output and error of a native call or of a program run.
 */
public class NativeResult
{
	private boolean m_status = false;
	private String m_output = "";
	private String m_error = "";

	/** An empty result: status false, no output, no error. */
	public NativeResult()
	{
	}

	/** A result parsed from the text a native call returned: "TRUE", or "FALSE:" and the reason. */
	public NativeResult(String result)
	{
		m_status = "TRUE".equals(result);
		if (!m_status && result != null)
		{
			m_error = result.startsWith("FALSE:") ? result.substring(6) : result;
		}
	}

	/** Sets the status. */
	public void setStatus(boolean status)
	{
		m_status = status;
	}

	/** Sets the output. */
	public void setOutput(String output)
	{
		m_output = output;
	}

	/** Sets the error text. */
	public void setError(String error)
	{
		m_error = error;
	}

	/** The status. */
	public boolean getStatus()
	{
		return m_status;
	}

	/** The output. */
	public String getOutput()
	{
		return m_output;
	}

	/** The error text. */
	public String getError()
	{
		return m_error;
	}
}
