/* Stand-in for the management library's list of initialization parameter category names. */
package oracle.sysman.vto.vtoi;

/**
 * The message keys of the initialization parameter categories.
 */
public class VtoiIPCategoryMapping
{
	/**
	 * Category message keys of the "Vtoi" message bundle; VboiInitParamCategory numbers them from 1.
	 */
	public static String[] category_name_mapping = { "4002", "4004", "4006", "4008", "4010",
		"4012", "4014", "4016", "4018", "4020", "4022", "4024", "4026", "4028", "4030", "4032",
		"4034", "4036", "4042" };
}
