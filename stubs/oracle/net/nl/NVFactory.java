/* Stand-in for the NV-pair parser library's NVFactory class: parses NV-pair text. */
package oracle.net.nl;

/**
 * Parses NV-pair text: "(NAME = value)", where a value is either NV pairs or an atom. Where a name
 * or a parenthesis is expected, "#" starts a comment that runs to the end of the line; double quotes
 * protect special characters.
 */
public class NVFactory
{
	String m_text = "";
	int m_pos;

	/**
	 * Parses one "(NAME=...)" text.
	 * @throws NLException if the text cannot be parsed
	 */
	public NVPair createNVPair(String text) throws NLException
	{
		m_text = text;
		m_pos = 0;
		NVPair pair = parsePair();
		skip();
		if (m_pos < m_text.length())
		{
			throw new NLException("Unexpected text after " + pair.getName() + ": " + m_text.substring(m_pos));
		}
		return pair;
	}

	/** Skips blanks and comments. */
	void skip()
	{
		while (m_pos < m_text.length())
		{
			char c = m_text.charAt(m_pos);
			if (c == '#')
			{
				int nl = m_text.indexOf('\n', m_pos);
				m_pos = nl < 0 ? m_text.length() : nl;
			}
			else if (!Character.isWhitespace(c))
			{
				return;
			}
			m_pos++;
		}
	}

	/** Index of the first stop character from the position, outside quotes (and nested parentheses when nest is set), or -1. */
	int scanTo(String stops, boolean nest)
	{
		int depth = 0;
		for (int i = m_pos; i < m_text.length(); i++)
		{
			char c = m_text.charAt(i);
			if (c == '"')
			{
				i = m_text.indexOf('"', i + 1);
				if (i < 0)
				{
					return -1;
				}
			}
			else if (depth == 0 && stops.indexOf(c) >= 0)
			{
				return i;
			}
			else if (nest && c == '(')
			{
				depth++;
			}
			else if (nest && c == ')')
			{
				depth--;
			}
		}
		return -1;
	}

	/** Parses "(NAME=value)" at the position. */
	NVPair parsePair() throws NLException
	{
		skip();
		int eq = -1;
		if (m_pos < m_text.length() && m_text.charAt(m_pos) == '(')
		{
			m_pos++;
			eq = scanTo("=()", false);
		}
		if (eq < 0 || m_text.charAt(eq) != '=')
		{
			throw new NLException("Expected (NAME=value) at: " + m_text.substring(Math.max(0, m_pos - 1)));
		}
		String name = m_text.substring(m_pos, eq).trim();
		m_pos = eq + 1;
		NVPair pair = parseValue(name, ")");
		skip();
		if (m_pos >= m_text.length() || m_text.charAt(m_pos) != ')')
		{
			throw new NLException("Missing ')' after " + name);
		}
		m_pos++;
		return pair;
	}

	/** Parses a value: NV pairs, or an atom that ends at a stop character outside parentheses. */
	NVPair parseValue(String name, String stops) throws NLException
	{
		skip();
		if (!isPairStart())
		{
			int end = scanTo(stops, true);
			end = end < 0 ? m_text.length() : end;
			String atom = m_text.substring(m_pos, end).trim();
			m_pos = end;
			return new NVPair(name, atom);
		}
		NVPair pair = new NVPair(name);
		int end;
		do
		{
			pair.addListElement(parsePair());
			end = m_pos;
			skip();
		}
		while (isPairStart());
		m_pos = end;
		return pair;
	}

	/** Tells whether an NV pair, not a value list such as "(a, b)", starts at the position. */
	boolean isPairStart()
	{
		if (m_pos >= m_text.length() || m_text.charAt(m_pos) != '(')
		{
			return false;
		}
		m_pos++;
		int i = scanTo("=()", false);
		m_pos--;
		return i >= 0 && m_text.charAt(i) == '=';
	}
}
