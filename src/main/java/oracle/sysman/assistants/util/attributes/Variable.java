package oracle.sysman.assistants.util.attributes;

/**
 * A named value that {NAME} markers in texts are replaced with.
 */
public class Variable
{
	/** The name, without markers. */
	String m_name;

	/** The value. */
	String m_value;

	/** False for the variables the attributes define themselves. */
	boolean m_bUserDefined;

	/**
	 * @param userDefined false for a built-in variable
	 */
	public Variable(String name, String value, boolean userDefined)
	{
		m_name = name;
		m_value = value;
		m_bUserDefined = userDefined;
	}

	/**
	 * A user-defined variable.
	 */
	public Variable(String name, String value)
	{
		this(name, value, true);
	}
}
