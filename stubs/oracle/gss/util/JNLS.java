/* Stand-in for the NLS data library's JNLS class: the character sets, languages and territories
   the database knows, from a table in the stand-in. */
package oracle.gss.util;

import java.util.Vector;

/**
 * The character sets, languages and territories known to the database.
 */
public class JNLS
{
	/**
	 * Rows of {language, its territory, Java locale, the language's database character sets,
	 * preferred first}.
	 */
	static final String[][] LANGUAGES = {
		{ "AMERICAN", "AMERICA", "en_US", "WE8ISO8859P1 WE8MSWIN1252 AL32UTF8 UTF8 US7ASCII" },
		{ "ENGLISH", "UNITED KINGDOM", "en_GB", "WE8ISO8859P1 WE8ISO8859P15 WE8MSWIN1252 AL32UTF8 UTF8" },
		{ "GERMAN", "GERMANY", "de_DE", "WE8ISO8859P15 WE8ISO8859P1 WE8MSWIN1252 AL32UTF8 UTF8" },
		{ "FRENCH", "FRANCE", "fr_FR", "WE8ISO8859P15 WE8ISO8859P1 WE8MSWIN1252 AL32UTF8 UTF8" },
		{ "CANADIAN FRENCH", "CANADA", "fr_CA", "WE8ISO8859P1 WE8MSWIN1252 AL32UTF8 UTF8" },
		{ "SPANISH", "SPAIN", "es_ES", "WE8ISO8859P15 WE8ISO8859P1 WE8MSWIN1252 AL32UTF8 UTF8" },
		{ "ITALIAN", "ITALY", "it_IT", "WE8ISO8859P15 WE8ISO8859P1 WE8MSWIN1252 AL32UTF8 UTF8" },
		{ "DUTCH", "THE NETHERLANDS", "nl_NL", "WE8ISO8859P15 WE8ISO8859P1 WE8MSWIN1252 AL32UTF8 UTF8" },
		{ "BRAZILIAN PORTUGUESE", "BRAZIL", "pt_BR", "WE8ISO8859P1 WE8MSWIN1252 AL32UTF8 UTF8" },
		{ "RUSSIAN", "RUSSIA", "ru_RU", "CL8ISO8859P5 CL8MSWIN1251 AL32UTF8 UTF8" },
		{ "JAPANESE", "JAPAN", "ja_JP", "JA16EUC JA16SJIS AL32UTF8 UTF8" },
		{ "KOREAN", "KOREA", "ko_KR", "KO16KSC5601 KO16MSWIN949 AL32UTF8 UTF8" },
		{ "SIMPLIFIED CHINESE", "CHINA", "zh_CN", "ZHS16GBK ZHS16CGB231280 AL32UTF8 UTF8" },
		{ "TRADITIONAL CHINESE", "TAIWAN", "zh_TW", "ZHT16BIG5 ZHT16MSWIN950 AL32UTF8 UTF8" } };

	/** The national character sets, preferred first. */
	private static final String NATIONAL = "AL16UTF16 UTF8";

	/** @return the names of all database character sets */
	public static String[] getAllCharset()
	{
		Vector names = new Vector();
		for (int i = 0; i < LANGUAGES.length; i++)
		{
			String[] charsets = LANGUAGES[i][3].split(" ");
			for (int j = 0; j < charsets.length; j++)
				if (!names.contains(charsets[j]))
					names.addElement(charsets[j]);
		}
		return toArray(names);
	}

	/** @return the names of the national character sets */
	public static String[] getNationalCharset()
	{
		return NATIONAL.split(" ");
	}

	/** @return the names of all languages */
	public static String[] getAllLanguage()
	{
		return column(0);
	}

	/** @return the names of all territories */
	public static String[] getAllTerritory()
	{
		return column(1);
	}

	/**
	 * @param territories not used by the stand-in
	 * @return [0] the database character sets common to the known languages (AL32UTF8 and UTF8
	 *         when none is known) and [1] the national character sets, the preferred one first
	 */
	public static String[][] getCommonCharsets(String[] languages, String[] territories)
	{
		Vector common = null;
		for (int i = 0; i < languages.length; i++)
		{
			for (int j = 0; j < LANGUAGES.length; j++)
			{
				if (!LANGUAGES[j][0].equalsIgnoreCase(languages[i]))
					continue;
				Vector kept = new Vector();
				String[] charsets = LANGUAGES[j][3].split(" ");
				for (int k = 0; k < charsets.length; k++)
					if (common == null || common.contains(charsets[k]))
						kept.addElement(charsets[k]);
				common = kept;
			}
		}
		String[] charsets = (common == null) ? "AL32UTF8 UTF8".split(" ") : toArray(common);
		return new String[][] { charsets, getNationalCharset() };
	}

	private static String[] column(int index)
	{
		String[] names = new String[LANGUAGES.length];
		for (int i = 0; i < names.length; i++)
			names[i] = LANGUAGES[i][index];
		return names;
	}

	private static String[] toArray(Vector names)
	{
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}
}
