/* Stand-in for the NV-pair parser library's NLParamParser class: reads and writes a parameter file such as tnsnames.ora. */
package oracle.net.nl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

/**
 * The top-level "NAME = value" entries of a parameter file. Names match without regard to case.
 * On save, entries left unchanged and all comments are written back as they were read.
 */
public class NLParamParser
{
	private String m_path;
	private Vector m_entries = new Vector();
	private String m_tail = "";

	/**
	 * Reads a parameter file.
	 * @param path the file
	 * @throws IOException if the file cannot be read
	 * @throws NLException if the file cannot be parsed
	 */
	public NLParamParser(String path) throws IOException, NLException
	{
		this(path, false);
	}

	/**
	 * Reads a parameter file, or starts an empty one when it is missing and that is allowed.
	 * @throws IOException if the file cannot be read
	 * @throws NLException if the file cannot be parsed
	 */
	public NLParamParser(String path, boolean mayBeMissing) throws IOException, NLException
	{
		m_path = path;
		File file = new File(path);
		if (mayBeMissing && !file.exists())
		{
			return;
		}
		NVFactory p = new NVFactory();
		p.m_text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		while (true)
		{
			int start = p.m_pos;
			p.skip();
			if (p.m_pos >= p.m_text.length())
			{
				m_tail = p.m_text.substring(start);
				return;
			}
			int nameStart = p.m_pos;
			int eq = p.scanTo("=\n", false);
			if (eq < 0 || p.m_text.charAt(eq) != '=')
			{
				throw new NLException(path + ": expected NAME = value at: " + p.m_text.substring(nameStart, eq < 0 ? p.m_text.length() : eq));
			}
			p.m_pos = eq + 1;
			NVPair pair = p.parseValue(p.m_text.substring(nameStart, eq).trim(), "\n");
			m_entries.addElement(new Object[] {p.m_text.substring(start, nameStart), p.m_text.substring(nameStart, p.m_pos), pair});
		}
	}

	/** Returns the names of all top-level pairs. */
	public String[] getNLPAllNames()
	{
		Vector names = new Vector();
		for (int i = 0; i < m_entries.size(); i++)
		{
			NVPair pair = (NVPair) ((Object[]) m_entries.elementAt(i))[2];
			if (pair != null)
			{
				names.addElement(pair.getName());
			}
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** Returns the top-level pair of a name, or null. */
	public NVPair getNLPListElement(String name)
	{
		Object[] entry = find(name);
		return entry == null ? null : (NVPair) entry[2];
	}

	/** Adds a top-level pair, or replaces the one of the same name unless it is equal. */
	public void putNLPListElement(NVPair pair)
	{
		Object[] entry = find(pair.getName());
		if (entry == null)
		{
			m_entries.addElement(new Object[] {null, null, pair});
		}
		else if (!entry[2].toString().equals(pair.toString()))
		{
			entry[1] = null;
			entry[2] = pair;
		}
	}

	/** Removes a top-level pair; the comments before it stay. Returns false when there is none. */
	public boolean removeNLPListElement(String name)
	{
		Object[] entry = find(name);
		if (entry != null)
		{
			entry[1] = "";
			entry[2] = null;
		}
		return entry != null;
	}

	/**
	 * Writes the entries back to the file, creating it and its folder when missing.
	 * @throws IOException if the file cannot be written
	 */
	public void saveNLParams() throws IOException
	{
		StringBuffer sb = new StringBuffer();
		String tail = m_tail;
		for (int i = 0; i < m_entries.size(); i++)
		{
			Object[] entry = (Object[]) m_entries.elementAt(i);
			if (entry[0] == null)
			{
				sb.append(tail);
				tail = "";
				if (sb.length() > 0)
				{
					sb.append(sb.charAt(sb.length() - 1) == '\n' ? "\n" : "\n\n");
				}
			}
			sb.append(entry[0] == null ? "" : (String) entry[0]);
			sb.append(entry[1] != null ? (String) entry[1] : render((NVPair) entry[2]));
		}
		sb.append(tail);
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n')
		{
			sb.append('\n');
		}
		File file = new File(m_path).getAbsoluteFile();
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private Object[] find(String name)
	{
		for (int i = 0; i < m_entries.size(); i++)
		{
			Object[] entry = (Object[]) m_entries.elementAt(i);
			if (entry[2] != null && ((NVPair) entry[2]).getName().equalsIgnoreCase(name))
			{
				return entry;
			}
		}
		return null;
	}

	/** Writes "NAME =" and the value, one nested pair a line, indented by two blanks a level. */
	private static String render(NVPair pair)
	{
		if (pair.getAtom() != null)
		{
			return pair.getName() + " = " + pair.getAtom();
		}
		StringBuffer sb = new StringBuffer(pair.getName() + " =");
		for (int i = 0; i < pair.getListSize(); i++)
		{
			sb.append("\n  ");
			render(sb, pair.getListElement(i), "  ");
		}
		return sb.toString();
	}

	private static void render(StringBuffer sb, NVPair pair, String indent)
	{
		boolean flat = true;
		for (int i = 0; i < pair.getListSize(); i++)
		{
			flat &= pair.getListElement(i).getAtom() != null;
		}
		if (flat)
		{
			sb.append("(" + pair.getName() + " = " + pair.valueToString().replaceAll("\\((.*?)=", "($1 = ") + ")");
			return;
		}
		sb.append("(" + pair.getName() + " =");
		for (int i = 0; i < pair.getListSize(); i++)
		{
			sb.append("\n" + indent + "  ");
			render(sb, pair.getListElement(i), indent + "  ");
		}
		sb.append("\n" + indent + ")");
	}
}
