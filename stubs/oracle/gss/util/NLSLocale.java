/* Stand-in for the NLS data library's NLSLocale class: maps a Java locale to the database's
   language and territory names. */
package oracle.gss.util;

import java.util.Locale;

/**
 * Maps Java locales to database language and territory names.
 */
public class NLSLocale
{
	private static final NLSLocale INSTANCE = new NLSLocale();

	/** @return the shared instance */
	public static NLSLocale getInstance()
	{
		return INSTANCE;
	}

	/** @return the database language name of the locale, for example AMERICAN */
	public String getNLSLanguage(Locale locale)
	{
		throw new UnsupportedOperationException();
	}

	/** @return the database territory name of the locale, for example AMERICA */
	public String getNLSTerritory(Locale locale)
	{
		throw new UnsupportedOperationException();
	}
}
