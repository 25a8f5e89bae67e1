package oracle.sysman.assistants.util.initParam;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

/**
 * A text initialization parameter file: name=value and instance.name=value lines with comments.
 */
public class InitParameterFile
{
	private static final String EOL = System.getProperty("line.separator");

	private String m_name;

	private Vector m_lines = new Vector();

	/**
	 * A new, empty file at the path; nothing is written until it is saved.
	 */
	public InitParameterFile(String name)
	{
		m_name = new File(name).getAbsolutePath();
	}

	/**
	 * Reads the file at the path.
	 * 
	 * @param create true to start empty when the file does not exist
	 * @throws IOException if the file cannot be read, or is missing and create is false
	 */
	public InitParameterFile(String name, boolean create) throws IOException
	{
		this(name);
		if (create && !new File(m_name).exists())
			return;
		BufferedReader in = new BufferedReader(new FileReader(m_name));
		try
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
				m_lines.addElement(line);
		}
		finally
		{
			in.close();
		}
	}

	/** @return the full path of the file */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Appends the text as it is; it carries its own comment characters and line breaks, and a line
	 * break at its start only starts a new line. An empty text adds nothing.
	 */
	public void addComment(String text)
	{
		if (text.length() == 0)
			return;
		if (text.startsWith(EOL))
			text = text.substring(EOL.length());
		String[] lines = text.split("\r?\n", -1);
		for (int i = 0; i < lines.length; i++)
			m_lines.addElement(lines[i]);
	}

	/** Appends a name=value line. */
	public void addParameter(String name, String value)
	{
		m_lines.addElement(name + "=" + value);
	}

	/** Appends an instance.name=value line. */
	public void addParameter(String instance, String name, String value)
	{
		addParameter(instance + "." + name, value);
	}

	/** Replaces the value of the parameter's first line, or appends the parameter if absent. */
	public void setParameter(String name, String value)
	{
		setParameter(null, name, value);
	}

	/**
	 * Replaces the value of the first instance.name line (name line for a null instance), or
	 * appends the line if absent.
	 */
	public void setParameter(String instance, String name, String value)
	{
		int index = find(instance, name, false);
		String key = (instance == null) ? name : instance + "." + name;
		if (index == -1)
			addParameter(key, value);
		else
		{
			String line = (String) m_lines.elementAt(index);
			m_lines.setElementAt(line.substring(0, line.indexOf('=') + 1) + value, index);
		}
	}

	/** Turns the last line of the parameter into a disabled line. */
	public void commentParameter(String name)
	{
		commentParameter(null, name);
	}

	/** Turns the last line of the instance's parameter (of all instances if null) into a disabled line. */
	public void commentParameter(String instance, String name)
	{
		int index = find(instance, name, true);
		if (index != -1)
			m_lines.setElementAt("#" + m_lines.elementAt(index), index);
	}

	/** Writes the file, creating its folder if needed. */
	public void save() throws IOException
	{
		save(false);
	}

	/**
	 * Writes the file, creating its folder if needed.
	 * 
	 * @param backup true to keep the file being replaced as name.bak
	 */
	public void save(boolean backup) throws IOException
	{
		File file = new File(m_name);
		if (backup && file.exists())
			Files.copy(file.toPath(), Paths.get(m_name + ".bak"), StandardCopyOption.REPLACE_EXISTING);
		file.getAbsoluteFile().getParentFile().mkdirs();
		Writer out = new FileWriter(file);
		try
		{
			for (int i = 0; i < m_lines.size(); i++)
				out.write(m_lines.elementAt(i) + EOL);
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * @return the index of the first (or last) parameter line whose key is instance.name, or name
	 *         or *.name for a null instance, ignoring case; -1 if none
	 */
	private int find(String instance, String name, boolean last)
	{
		int found = -1;
		for (int i = 0; i < m_lines.size(); i++)
		{
			String line = ((String) m_lines.elementAt(i)).trim();
			int eq = line.indexOf('=');
			if (line.startsWith("#") || eq == -1)
				continue;
			String key = line.substring(0, eq).trim();
			if (instance == null && key.startsWith("*."))
				key = key.substring(2);
			if (key.equalsIgnoreCase((instance == null) ? name : instance + "." + name))
			{
				found = i;
				if (!last)
					break;
			}
		}
		return found;
	}
}
