package oracle.sysman.assistants.util;

import java.util.ResourceBundle;

/**
 * Gives the resource bundles of the utility classes.
 */
public class UtilResource
{
	private static UtilResource s_utilResource;

	private ResourceBundle m_messageResource;
	private ResourceBundle m_stringResource;

	private UtilResource()
	{
		m_messageResource = ResourceBundle.getBundle("oracle.sysman.assistants.util.UtilMessages");
		m_stringResource = ResourceBundle.getBundle("oracle.sysman.assistants.util.UtilStrings");
	}

	/** The shared instance. */
	public static synchronized UtilResource getUtilResource()
	{
		if (s_utilResource == null)
		{
			s_utilResource = new UtilResource();
		}
		return s_utilResource;
	}

	/** The message bundle. */
	public ResourceBundle getMessageResource()
	{
		return m_messageResource;
	}

	/** The string bundle. */
	public ResourceBundle getStringResource()
	{
		return m_stringResource;
	}
}
