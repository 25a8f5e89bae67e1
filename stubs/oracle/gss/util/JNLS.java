/* Stand-in for the NLS data library's JNLS class: the lists of character sets, languages and
   territories the database knows. */
package oracle.gss.util;

/**
 * The character sets, languages and territories known to the database.
 */
public class JNLS
{
	/** @return the names of all database character sets */
	public static String[] getAllCharset()
	{
		throw new UnsupportedOperationException();
	}

	/** @return the names of the national character sets */
	public static String[] getNationalCharset()
	{
		throw new UnsupportedOperationException();
	}

	/** @return the names of all languages */
	public static String[] getAllLanguage()
	{
		throw new UnsupportedOperationException();
	}

	/** @return the names of all territories */
	public static String[] getAllTerritory()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * @return [0] the database character sets and [1] the national character sets common to the
	 *         languages, the preferred one first
	 */
	public static String[][] getCommonCharsets(String[] languages, String[] territories)
	{
		throw new UnsupportedOperationException();
	}
}
