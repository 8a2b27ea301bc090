/*
 * Holds the table and column names shared by the local SQLite schema and its queries.
 * MyLocalDatabase implements this interface so it can use them unqualified.
 */
package psd.braccl.eyedoora.Database;

public interface CameraLocalDatabaseKey {
	
	public static String key_camera_data = "camera_data", key_id = "id",
			key_uid = "uid_camera", key_device_core_id = "device_core_id",
			key_product_id = "key_product_id", key_device_name = "device_name",
			key_device_pass = "device_pass", is_admin = "is_admin",
			is_expired = "is_expired",key_time_id = "time_id", key_init_id = "_id",
			key_camera_all_installed = "camera_table",
			key_table_time_event="camera_time_event";

}
