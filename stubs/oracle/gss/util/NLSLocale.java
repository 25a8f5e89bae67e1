/* Stand-in for the NLS data library's NLSLocale class: maps a Java locale to the database's
   language and territory names, from the table of the JNLS stand-in. */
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

	/** @return the database language name of the locale, for example AMERICAN; AMERICAN if unknown */
	public String getNLSLanguage(Locale locale)
	{
		return find(locale, false)[0];
	}

	/** @return the database territory name of the locale, for example AMERICA; AMERICA if unknown */
	public String getNLSTerritory(Locale locale)
	{
		return find(locale, true)[1];
	}

	/**
	 * @return the row of the locale's language and country, else (for a territory) of its country,
	 *         else of its language, else the first row
	 */
	private static String[] find(Locale locale, boolean byCountry)
	{
		String[] best = JNLS.LANGUAGES[0];
		int bestScore = 0;
		for (int i = 0; i < JNLS.LANGUAGES.length; i++)
		{
			String[] parts = JNLS.LANGUAGES[i][2].split("_");
			boolean language = parts[0].equals(locale.getLanguage());
			boolean country = parts[1].equals(locale.getCountry());
			int score = (language && country) ? 3 : (byCountry && country) ? 2 : language ? 1 : 0;
			if (score > bestScore)
			{
				best = JNLS.LANGUAGES[i];
				bestScore = score;
			}
		}
		return best;
	}
}
