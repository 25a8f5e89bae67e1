package oracle.sysman.assistants.util.sqlEngine;

import java.io.IOException;
import java.util.Vector;

import oracle.sysman.assistants.util.OracleHome;

/**
 * The engine for a home whose bin folder holds the line-mode server manager program (svrmgrl).
 */
public class ServerManagerEngine extends SQLEngine
{
	private static final String DEFAULT_PROMPT = "SVRMGR>";

	/**
	 * Starts the server manager program of the home for the SID.
	 */
	public ServerManagerEngine(String sid, OracleHome home) throws IOException
	{
		super(sid, home);
	}

	protected String[] getCmmdParams()
	{
		return new String[] { m_home.getSvrMgr() };
	}

	/**
	 * The settings that make the program print the end marker are not settled yet.
	 */
	protected String[] getDefaultSettings()
	{
		throw new UnsupportedOperationException();
	}

	protected Vector removeHeaderFeedback(Vector v)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Keeps only the text after the last occurrence of the prompt, trimmed.
	 */
	protected String removePrompt(String text, String prompt)
	{
		if (prompt != null)
		{
			int pos = text.lastIndexOf(prompt);
			if (pos != -1)
				text = text.substring(pos + prompt.length()).trim();
		}
		return text;
	}

	protected String catchPrompt(String line)
	{
		if (line.indexOf(DEFAULT_PROMPT) != -1)
			return DEFAULT_PROMPT;
		else
			return null;
	}
}
