package oracle.sysman.assistants.util.attributes;

/**
 * One initialization parameter: its name, value and unit, the instance it belongs to (null for
 * all instances) and how it is written to a parameter file.
 */
public class DBParameter implements Cloneable
{
	/** A value in bytes, or a value without unit. */
	public static final short BYTE = 1;

	/** A value in kilobytes. */
	public static final short KBYTE = 2;

	/** A value in megabytes. */
	public static final short MEGABYTE = 4;

	private String m_name;
	private String m_value;
	private short m_unit = BYTE;
	private String m_instance;
	private boolean m_bInclude;
	private boolean m_bBasic;
	private String m_category = "4042";
	private String m_comment;
	private boolean m_bCommented;
	private boolean m_bMandatory;

	/** A parameter of all instances. */
	public DBParameter(String name, String value, boolean include)
	{
		this(name, value, null, include);
	}

	/** A parameter of all instances with a number value. */
	public DBParameter(String name, int value, boolean include)
	{
		this(name, Integer.toString(value), null, include);
	}

	/** A parameter of all instances with a TRUE or FALSE value. */
	public DBParameter(String name, boolean value, boolean include)
	{
		this(name, value ? "TRUE" : "FALSE", null, include);
	}

	/** A parameter of all instances, marked basic or not. */
	public DBParameter(String name, String value, boolean include, boolean basic)
	{
		this(name, value, null, include);
		m_bBasic = basic;
	}

	/** A parameter of one instance. */
	public DBParameter(String name, String value, String instance, boolean include)
	{
		m_name = name;
		m_value = value;
		m_instance = instance;
		m_bInclude = include;
	}

	/** A parameter of one instance with a number value. */
	public DBParameter(String name, int value, String instance, boolean include)
	{
		this(name, Integer.toString(value), instance, include);
	}

	/** @return the name */
	public String getName()
	{
		return m_name;
	}

	/** @return the value without its unit */
	public String getStringValue()
	{
		return m_value;
	}

	/**
	 * @return the value as a number in the parameter's unit
	 * @throws NumberFormatException if the value is not a number
	 */
	public int getIntValue()
	{
		return Integer.parseInt(m_value.trim());
	}

	/**
	 * @return the value as a number in the parameter's unit
	 * @throws NumberFormatException if the value is not a number
	 */
	public long getLongValue()
	{
		return Long.parseLong(m_value.trim());
	}

	/** @return BYTE, KBYTE or MEGABYTE */
	public short getUnit()
	{
		return m_unit;
	}

	/** Sets the unit of the value. */
	public void setUnit(short unit)
	{
		m_unit = unit;
	}

	/** Sets the value and includes the parameter. */
	public void setValue(String value)
	{
		setValue(value, true);
	}

	/** Sets the value and whether the parameter is included. */
	public void setValue(String value, boolean include)
	{
		m_value = value;
		m_bInclude = include;
	}

	/** Sets a number value and includes the parameter. */
	public void setValue(int value)
	{
		setValue(Integer.toString(value), true);
	}

	/** Sets a number value and whether the parameter is included. */
	public void setValue(int value, boolean include)
	{
		setValue(Integer.toString(value), include);
	}

	/** Sets TRUE or FALSE and includes the parameter. */
	public void setValue(boolean value)
	{
		setValue(value ? "TRUE" : "FALSE", true);
	}

	/**
	 * Sets a value as read from a database or a file: a number ending in K or M keeps the number
	 * and takes that unit, for example "32M". The parameter is included if the value is not empty.
	 */
	public void parseNsetValue(String value)
	{
		value = value.trim();
		short unit = BYTE;
		if (value.length() > 1)
		{
			char last = Character.toUpperCase(value.charAt(value.length() - 1));
			String number = value.substring(0, value.length() - 1).trim();
			if ((last == 'K' || last == 'M') && isNumber(number))
			{
				unit = (last == 'K') ? KBYTE : MEGABYTE;
				value = number;
			}
		}
		m_unit = unit;
		setValue(value, value.length() > 0);
	}

	private static boolean isNumber(String text)
	{
		try
		{
			Long.parseLong(text);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/** @return the value followed by its unit letter, if any, for example "32M" */
	public String getFullValue()
	{
		if (m_unit == KBYTE)
			return m_value + "K";
		if (m_unit == MEGABYTE)
			return m_value + "M";
		return m_value;
	}

	/**
	 * @return the value as written on the right of "=" in a parameter file: each comma-separated
	 *         item that is not a plain word, number, path, quoted text or one parenthesised list of
	 *         values without "=" is put in double quotes; a value with an empty item is put in double
	 *         quotes whole, and an empty value gives ""
	 */
	public String getFullQuotedValue()
	{
		String value = getFullValue();
		if (value.trim().length() == 0)
			return "\"\"";
		StringBuffer result = new StringBuffer();
		int depth = 0;
		int start = 0;
		char openQuote = 0;
		for (int i = 0; i <= value.length(); i++)
		{
			char c = (i < value.length()) ? value.charAt(i) : ',';
			if (c == '"' || c == '\'')
				openQuote = (openQuote == 0) ? c : (openQuote == c ? 0 : openQuote);
			else if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			else if (c == ',' && depth <= 0 && (openQuote == 0 || i == value.length()))
			{
				String item = value.substring(start, i).trim();
				if (item.length() == 0)
					return "\"" + value + "\"";
				if (result.length() > 0)
					result.append(", ");
				result.append(quote(item));
				start = i + 1;
			}
		}
		return result.toString();
	}

	private static String quote(String item)
	{
		if (item.indexOf('"') != -1 || item.startsWith("'")
			|| (item.startsWith("(") && item.indexOf(')') == item.length() - 1 && item.indexOf('=') == -1))
			return item;
		for (int i = 0; i < item.length(); i++)
		{
			char c = item.charAt(i);
			if (!Character.isLetterOrDigit(c) && "_$#.:/\\{}%+-".indexOf(c) == -1)
				return "\"" + item + "\"";
		}
		return item;
	}

	/** @return whether the parameter is written */
	public boolean isInclude()
	{
		return m_bInclude;
	}

	/** Sets whether the parameter is written. */
	public void setInclude(boolean include)
	{
		m_bInclude = include;
	}

	/** @return whether the parameter is a basic one */
	public boolean isBasic()
	{
		return m_bBasic;
	}

	/** Sets whether the parameter is a basic one. */
	public void setBasic(boolean basic)
	{
		m_bBasic = basic;
	}

	/** @return whether the parameter is mandatory */
	public boolean isMandatory()
	{
		return m_bMandatory;
	}

	/** Sets whether the parameter is mandatory. */
	public void setMandatory(boolean mandatory)
	{
		m_bMandatory = mandatory;
	}

	/** @return whether the parameter is written as a disabled line */
	public boolean isCommented()
	{
		return m_bCommented;
	}

	/** Sets whether the parameter is written as a disabled line. */
	public void setCommented(boolean commented)
	{
		m_bCommented = commented;
	}

	/** @return the comment written above the parameter, or null */
	public String getComment()
	{
		return m_comment;
	}

	/** Sets the comment written above the parameter. */
	public void setComment(String comment)
	{
		m_comment = comment;
	}

	/** @return the category message key, "4042" unless set */
	public String getCategory()
	{
		return m_category;
	}

	/** Sets the category message key. */
	public void setCategory(String category)
	{
		m_category = category;
	}

	/** @return the instance, or null for all instances */
	public String getInstance()
	{
		return m_instance;
	}

	/** Sets the instance; null means all instances. */
	public void setInstance(String instance)
	{
		m_instance = instance;
	}

	/** @return whether the parameter belongs to one instance */
	public boolean isInstanceSpecific()
	{
		return m_instance != null;
	}

	/** @return a copy with the same fields */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}
}
