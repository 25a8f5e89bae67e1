/* Stand-in for the management library's list of initialization parameter category names. */
package oracle.sysman.vto.vtoi;

/**
 * The message keys of the initialization parameter categories.
 */
public class VtoiIPCategoryMapping
{
	/**
	 * Category message keys, indexed from 0; the list's data is not supplied yet.
	 */
	public static String[] category_name_mapping = new String[0];
}
