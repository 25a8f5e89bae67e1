package oracle.sysman.assistants.util.sqlEngine;

import java.io.IOException;
import java.util.Vector;

import oracle.sysman.assistants.util.OracleHome;

/**
 * The engine for a home whose bin folder holds the line-mode server manager program (svrmgrl). It
 * speaks the same protocol as SQLPlusEngine with the program's own prompt.
 */
public class ServerManagerEngine extends SQLEngine
{
	private static final String DEFAULT_PROMPT = "SVRMGR>";
	private static final String BEGIN_OF_QUERY_RESULT_MARKER = "BEGIN_OF_RESULT";
	private static final String[] BEGIN_OF_QUERY_RESULT_SETTINGS = new String[] {
		"set sqlprompt '" + BEGIN_OF_QUERY_RESULT_MARKER + "'", "show sqlprompt",
		"set sqlprompt '" + DEFAULT_PROMPT + "'" };
	private static final String[] DEFAULT_SETTINGS = new String[] { "set heading off",
		"set pagesize 0", "set feedback off", "set linesize 2048",
		"set sqlprompt '" + END_OF_SQL + "'", "show sqlprompt",
		"set sqlprompt '" + DEFAULT_PROMPT + "'" };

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

	protected String[] getBeginQuerySettings()
	{
		return BEGIN_OF_QUERY_RESULT_SETTINGS;
	}

	/**
	 * The settings sent after every command; "show sqlprompt" prints the end marker.
	 */
	protected String[] getDefaultSettings()
	{
		return DEFAULT_SETTINGS;
	}

	/**
	 * In a query, drops the lines up to and including the begin-of-result line; then drops every
	 * empty line.
	 */
	protected Vector removeHeaderFeedback(Vector v)
	{
		while (inQuery() && v.size() > 0)
		{
			String line = (String) v.remove(0);
			if (line.indexOf(BEGIN_OF_QUERY_RESULT_MARKER) > 0)
				break;
		}
		v.removeIf(line -> ((String) line).length() == 0);
		return v;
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
