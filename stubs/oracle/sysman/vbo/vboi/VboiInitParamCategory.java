/* Stand-in for the management library's table of initialization parameter categories. */
package oracle.sysman.vbo.vboi;

/**
 * Which category each initialization parameter belongs to.
 */
public class VboiInitParamCategory
{
	/**
	 * Rows of {parameter name, 1-based index into VtoiIPCategoryMapping.category_name_mapping};
	 * the table's data is not supplied yet.
	 */
	public static String[][] category = new String[0][];
}
