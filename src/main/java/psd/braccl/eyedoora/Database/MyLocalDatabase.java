/*
 * Stores paired cameras and seen time events in a local SQLite database through an inner
 * SQLiteOpenHelper. open() must run before the query methods, which use the database field
 * directly, and that field is null until open() runs. isTlimeExist is the one method that opens it
 * itself. Cameras are keyed by UID for lookups, deletes and password updates, while their full
 * settings sit as JSON in camera_data and are parsed back with Gson. Cursors returned by the two
 * getAllConnectedCamera methods belong to the caller, who must close them.
 */
package psd.braccl.eyedoora.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import psd.braccl.eyedoora.Database.DataModel.AddCameraModel;

public class MyLocalDatabase implements CameraLocalDatabaseKey {
	
	public String DatabaseName = "TFD.db";
	/**
	 * Changing this version makes onUpgrade drop and recreate both tables, losing every stored
	 * row.
	 */
	public int DatabaseVersion = 10;
	
	public SQLiteDatabase database;
	
	public DBHelper ourhelper;
	/**
	 * Camera rows: every column except id and is_expired is NOT NULL, so a null value from the
	 * model makes the insert fail and no row is added. is_admin is TEXT, and isAdmin compares it
	 * against "1".
	 */
	public static String CREATE_CAMERA_NAME_LIST = "CREATE TABLE "
			+ key_camera_all_installed + " (" + key_id
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +

			key_uid + " TEXT NOT NULL, " +

			key_device_core_id + " TEXT NOT NULL, " +
			
			key_product_id + " TEXT NOT NULL, "+
			key_device_name + " TEXT NOT NULL, " + key_device_pass
			+ " TEXT NOT NULL, " + is_admin + " TEXT NOT NULL, " + is_expired
			+ " INTEGER DEFAULT 0, " + key_camera_data + " TEXT NOT NULL " + " );";
			
	
	/**
	 * Time event rows: time_id is required and uid may be null. Nothing makes time_id unique, so
	 * only the check in isTlimeExist stops repeats.
	 */
	public static String CREATE_CAMERA_TIME = "CREATE TABLE "+ key_table_time_event+" ("+key_init_id

			+" INTEGER PRIMARY KEY AUTOINCREMENT, "+key_time_id
			+" INTEGER NOT NULL, "+
			key_uid+" TEXT  "
			
            + " );";
	
	public class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			// Uses the outer instance's name and version; field initializers set both before any
			// helper can be built.
			super(context, MyLocalDatabase.this.DatabaseName, null, MyLocalDatabase.this.DatabaseVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
			database.execSQL(CREATE_CAMERA_NAME_LIST);
			database.execSQL(CREATE_CAMERA_TIME);
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion,
				int newVersion) {
			
			// Whatever the old version, both tables are dropped and rebuilt empty; stored data is
			// not carried over.
			database.execSQL("DROP TABLE IF EXISTS " + key_camera_all_installed);
			database.execSQL("DROP TABLE IF EXISTS " + key_table_time_event);
			onCreate(database);

		}

	}

	public Context ourcontext;

	public MyLocalDatabase(Context c) {
		ourcontext = c;
	}

	/**
	 * Each call builds a new helper and replaces the database field, then returns this so calls
	 * can chain, e.g. new MyLocalDatabase(c).open().
	 */
	public MyLocalDatabase open() {
		ourhelper = new DBHelper(ourcontext);
		database = ourhelper.getWritableDatabase();
		return this;
	}

	/**
	 * Throws NullPointerException if open() was never called, since ourhelper is still null.
	 */
	public void close() {
		ourhelper.close();
	}
	
	
	/**
	 * Check-and-record: returns true if tid is already stored, otherwise inserts (tid, uid) and
	 * returns false. Only time_id is matched, so calling with 7 and then 7 again gives false, then
	 * true, even with a different uid. Any error is printed and yields false.
	 */
	public boolean isTlimeExist(int tid,String uid) {
		boolean temp = false;
		try {
			if (database == null || !database.isOpen()) {
				open();
			}
			String sql_query = "select * from " + key_table_time_event+ " where "+key_time_id+" = '"
					+ tid + "' ;";
			Cursor mCur = database.rawQuery(sql_query, null);
			if (mCur != null) {
				if (mCur.getCount() > 0) {
					temp = true;
				} else {
					ContentValues cv = new ContentValues();
					cv.put(key_time_id, tid);
					cv.put(key_uid, uid);
					database.insert(key_table_time_event, null, cv);
				}
				mCur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
		
	}

	/**
	 * Adds one camera row. camera_data_json is stored as given and is what
	 * getDeviceMotionSensitivity parses later; seemo_package must be non-null or this throws.
	 */
	public void createDatabase(AddCameraModel comming_camera_object,String camera_data_json) {
		ContentValues content_values_camera_list = new ContentValues();
		content_values_camera_list.put(key_uid,
				comming_camera_object.getDevice_UID());
		content_values_camera_list
				.put(key_device_name, comming_camera_object.getDevice_name());
		content_values_camera_list.put(key_device_core_id,
				comming_camera_object.getDevice_core_id());
		
		content_values_camera_list.put(key_product_id,
				comming_camera_object.getProduct_id());
		
		
		content_values_camera_list.put(key_device_pass,
				comming_camera_object.getDevice_password());
		content_values_camera_list.put(key_camera_data,camera_data_json);
		content_values_camera_list.put(is_expired,
				comming_camera_object.seemo_package.getIs_expired());
		
		content_values_camera_list.put(is_admin,
				comming_camera_object.getIs_admin());

		
		database.insert(key_camera_all_installed, null,
				content_values_camera_list);
	}

	/**
	 * Returns an open cursor over all camera rows; the caller must close it.
	 */
	public Cursor getAllConnectedCamera() {
		String selectQuery = "select * from  "
				+ key_camera_all_installed;
		Cursor cur = database.rawQuery(selectQuery, null);
		if (cur != null) {
            return cur;
        }
		return null;
	}
	
	
	/**
	 * The uid is bound as a query parameter, and the cursor stays open for the caller to close.
	 */
	public Cursor getAllConnectedCameraByUID(String uid) {
		String selectQuery = "select * from  "
				+ key_camera_all_installed + " where "+key_uid+" = ?";
		Cursor cur = database.rawQuery(selectQuery, new String[] { String.valueOf(uid) });
		if (cur != null) {
            return cur;
        }
		return null;
	}
	/**
	 * Counts by loading every row and reading getCount(), then closes the cursor.
	 */
	public int getTotalPresentCamera() {
		String selectQuery = "select * from  "
				+ key_camera_all_installed ;
		Cursor cur = database.rawQuery(selectQuery, null);
		if (cur != null) {
           int count = cur.getCount();
           cur.close();
           return count;
        }
		return 0;
	}
	
	
	/**
	 * Returns -1 when no row has this UID, 0 when the stored device_motion is blank, and its
	 * integer value otherwise: "3" gives 3 and "  " gives 0. A non-numeric value throws
	 * NumberFormatException to the caller. The finally block closes the cursor on every path.
	 */
	public int getDeviceMotionSensitivity(String uid_of_current_camera){
		String selectQuery = "select "+key_camera_data+" from  "
				+ key_camera_all_installed + " where "+key_uid+" = ?";
		Cursor cur = database.rawQuery(selectQuery, new String[] { String.valueOf(uid_of_current_camera) });
		try {
		if (cur != null&&cur.getCount()>0) {
			cur.moveToFirst();
			int sensitivity_level = 0;
			Gson gson = new Gson();
			AddCameraModel current_camera = gson.fromJson(cur.getString(cur.getColumnIndex(key_camera_data)), AddCameraModel.class);
			if(current_camera.getSettings().getDevice_motion().trim().length()==0){
				sensitivity_level=0;
			}else{
				sensitivity_level= Integer.parseInt(current_camera.getSettings().getDevice_motion());
			}
			
			return sensitivity_level;
			
        }
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return -1;
	}
	
	
	
	
	/**
	 * True only when the camera table has no rows.
	 */
	public boolean isCameraListEmpty() {
		
		boolean temp = false;
		String selectQuery = "select * from  "
				+ key_camera_all_installed;
		Cursor cur = database.rawQuery(selectQuery, null);
		if (cur != null && cur.getCount() <= 0) {
			temp = true;
        }
		if (cur != null) {
			cur.close();
		}
		
		return temp;
	}
	/****************************************
	  True when no camera with this UID is stored yet
	 ***************************************/
	public boolean isCameraPresentInMyList(String current_device_uid) {
		
		boolean temp = false;
		String selectQuery = "select * from  "
				+ key_camera_all_installed+" where "+key_uid+" = ?";
		Cursor cur = database.rawQuery(selectQuery, new String[] { String.valueOf(current_device_uid) });
		if (cur == null || cur.getCount() <= 0) {
			temp = true;
        }
		if (cur != null) {
			cur.close();
		}
		
		return temp;
	}
	
	/**
	 * Any nonzero is_expired counts as expired; an unknown UID gives false.
	 */
	public boolean isPackageExpired(String current_device_uid) {
		boolean temp = false;
		String selectQuery = "select "+is_expired+" from  "
				+ key_camera_all_installed + " where "+key_uid+" = ?";
		Cursor cur = database.rawQuery(selectQuery, new String[] { String.valueOf(current_device_uid) });
		if (cur != null&&cur.getCount()>0) {
			cur.moveToFirst();
			int is_expired = cur.getInt(cur.getColumnIndex(MyLocalDatabase.is_expired));
			temp = (is_expired != 0);
        }
		if (cur != null) {
			cur.close();
		}
		
		return temp;
	}
	
	
	/**
	 * Only the exact string "1" counts as admin; an unknown UID gives false.
	 */
	public boolean isAdmin(String current_device_uid) {
		boolean temp = false;
		String selectQuery = "select "+is_admin+" from  "
				+ key_camera_all_installed + " where "+key_uid+" = ?";
		Cursor cur = database.rawQuery(selectQuery, new String[] { String.valueOf(current_device_uid) });
		if (cur != null&&cur.getCount()>0) {
			cur.moveToFirst();
			String is_admin_val = cur.getString(cur.getColumnIndex(MyLocalDatabase.is_admin));
			temp = (is_admin_val.equals("1"));
        }
		if (cur != null) {
			cur.close();
		}
		
		return temp;
	}
	
	
	/**
	 * The parameter hides the interface constant key_uid, so the column name is qualified as
	 * MyLocalDatabase.key_uid.
	 */
	public void deleteFromDatabase(String key_uid){
		database.delete(key_camera_all_installed, MyLocalDatabase.key_uid
				+ " = ?", new String[] { key_uid });
	}
	
	
	
	/**
	 * Returns the number of rows changed, which is 0 when no camera has this UID.
	 */
	public long updatePassword(String uid,String password) {
		ContentValues content_values_camera_list = new ContentValues();
		content_values_camera_list.put(key_device_pass,password);
		return database.update(key_camera_all_installed, content_values_camera_list,
				key_uid + " = ? ", new String[] { uid });
		
	}
	
	/**
	 * Clears only the camera table; time events stay.
	 */
	public void deleteAll(){
		database.execSQL("delete from "+ key_camera_all_installed);
	}
	
	
	
	/**
	 * Does the same delete as deleteFromDatabase, with no name clash since the parameter is uid.
	 */
	public void deleteByUID(String uid){
		database.delete(key_camera_all_installed, key_uid + " = ?", new String[]{uid});
	}
	
}
