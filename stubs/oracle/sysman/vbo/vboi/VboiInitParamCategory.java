/* Stand-in for the management library's table of initialization parameter categories. */
package oracle.sysman.vbo.vboi;

/**
 * Which category each initialization parameter belongs to.
 */
public class VboiInitParamCategory
{
	/**
	 * Rows of {parameter name, 1-based index into VtoiIPCategoryMapping.category_name_mapping}.
	 */
	public static String[][] category = {
		{ "log_archive_format", "1" }, { "log_archive_dest_1", "1" }, { "log_archive_dest_2", "1" },
		{ "db_block_size", "2" }, { "db_cache_size", "2" }, { "db_block_buffers", "2" },
		{ "db_file_multiblock_read_count", "2" }, { "open_cursors", "3" }, { "db_name", "4" },
		{ "db_domain", "4" }, { "db_unique_name", "4" }, { "service_names", "4" },
		{ "background_dump_dest", "5" }, { "core_dump_dest", "5" }, { "user_dump_dest", "5" },
		{ "control_files", "6" }, { "db_create_file_dest", "6" }, { "db_recovery_file_dest", "6" },
		{ "db_recovery_file_dest_size", "6" }, { "ifile", "6" }, { "spfile", "6" },
		{ "instance_name", "7" }, { "job_queue_processes", "8" }, { "nls_language", "9" },
		{ "nls_territory", "9" }, { "cluster_database", "10" }, { "cluster_database_instances", "10" },
		{ "thread", "10" }, { "instance_number", "10" }, { "remote_listener", "10" },
		{ "java_pool_size", "11" }, { "large_pool_size", "11" }, { "shared_pool_size", "11" },
		{ "processes", "12" }, { "fast_start_mttr_target", "13" },
		{ "remote_login_passwordfile", "14" }, { "dispatchers", "15" }, { "local_listener", "15" },
		{ "pga_aggregate_target", "16" }, { "sort_area_size", "16" }, { "undo_management", "17" },
		{ "undo_tablespace", "17" }, { "rollback_segments", "17" }, { "sga_target", "18" } };
}
