package oracle.sysman.assistants.util.initParam;

import java.io.IOException;

/**
 * A text initialization parameter file: name=value and instance.name=value lines with comments.
 */
public class InitParameterFile
{
	private String m_name;

	/**
	 * A new, empty file at the path; nothing is written until it is saved.
	 */
	public InitParameterFile(String name)
	{
		m_name = name;
	}

	/**
	 * Reads the existing file at the path.
	 */
	public InitParameterFile(String name, boolean create) throws IOException
	{
		throw new UnsupportedOperationException();
	}

	/** @return the path of the file */
	public String getName()
	{
		return m_name;
	}

	/** Appends the text as it is; it carries its own comment characters and line breaks. */
	public void addComment(String text)
	{
		throw new UnsupportedOperationException();
	}

	/** Appends a name=value line. */
	public void addParameter(String name, String value)
	{
		throw new UnsupportedOperationException();
	}

	/** Appends an instance.name=value line. */
	public void addParameter(String instance, String name, String value)
	{
		throw new UnsupportedOperationException();
	}

	/** Replaces the value of the parameter, or appends it if absent. */
	public void setParameter(String name, String value)
	{
		throw new UnsupportedOperationException();
	}

	/** Turns the line of the parameter into a disabled line. */
	public void commentParameter(String name)
	{
		throw new UnsupportedOperationException();
	}

	/** Turns the line of the instance's parameter into a disabled line. */
	public void commentParameter(String instance, String name)
	{
		throw new UnsupportedOperationException();
	}

	/** Writes the file. */
	public void save() throws IOException
	{
		throw new UnsupportedOperationException();
	}

	/** Writes the file; the meaning of the flag is not settled yet. */
	public void save(boolean flag) throws IOException
	{
		throw new UnsupportedOperationException();
	}
}
