package oracle.sysman.assistants.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Class to read the results of the execution of the external processes
 * Accepts BufferedReader and dumps it content into the String buffer
 */
class CommandStreamReader implements Runnable
{
	private BufferedReader m_reader;
	private StringBuffer m_strBuf;

	/**
	 * Constructs the reader
	 * @param iStream input stream to read data from
	 * @param strBuf buffer to keep the read data
	 */
	CommandStreamReader(InputStream iStream, StringBuffer strBuf)
	{
		m_reader = new BufferedReader(new InputStreamReader(iStream));
		m_strBuf = strBuf;
	}

	/**
	 * Starts the reader
	 */
	public void run()
	{
		String line = null;
		try
		{
			while ((line = m_reader.readLine()) != null)
			{
				// Every line is preceded by a newline, so lines "a" and "b" append "\na\nb". Read
				// the shared buffer only after run returns to see all output.
				m_strBuf.append("\n" + line);
			}
			m_reader.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			m_reader = null;
		}
		return;
	}

}
