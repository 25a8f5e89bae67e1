/* Stand-in for the management SDK's MessageBundle class: translated messages of a named bundle. */
package oracle.sysman.emSDK.common.nls;

import java.util.Locale;

/**
 * The translated messages of a named bundle in one locale.
 */
public class MessageBundle
{
	private String m_name;
	private Locale m_locale;

	/**
	 * The bundle in the default locale.
	 */
	public MessageBundle(String name)
	{
		this(name, Locale.getDefault());
	}

	/**
	 * The bundle in the given locale.
	 */
	public MessageBundle(String name, Locale locale)
	{
		m_name = name;
		m_locale = locale;
	}

	/**
	 * @return the message of the key
	 */
	public String getMessage(String key, boolean flag)
	{
		throw new UnsupportedOperationException();
	}
}
