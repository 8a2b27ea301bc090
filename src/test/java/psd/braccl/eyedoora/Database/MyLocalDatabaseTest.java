package psd.braccl.eyedoora.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import psd.braccl.eyedoora.Database.DataModel.AddCameraModel;

@RunWith(RobolectricTestRunner.class)
public class MyLocalDatabaseTest {

    static final String CAMERA = "{\"device_UID\":\"UID1\",\"device_core_id\":\"7\",\"device_name\":\"Door\","
            + "\"device_password\":\"admin\",\"is_admin\":\"1\",\"product_id\":\"3\","
            + "\"settings\":{\"device_motion\":\"3\"},\"package\":{\"is_expired\":\"1\"}}";

    @Test
    public void storesAServerCameraAndAnswersFromIt() {
        MyLocalDatabase db = new MyLocalDatabase(RuntimeEnvironment.getApplication()).open();
        assertTrue(db.isCameraListEmpty());
        db.createDatabase(new Gson().fromJson(CAMERA, AddCameraModel.class), CAMERA);

        assertEquals(1, db.getTotalPresentCamera());
        assertFalse("present, so false", db.isCameraPresentInMyList("UID1"));
        assertTrue(db.isAdmin("UID1"));
        assertTrue(db.isPackageExpired("UID1"));
        assertEquals(3, db.getDeviceMotionSensitivity("UID1"));
        assertEquals(-1, db.getDeviceMotionSensitivity("OTHER"));
        assertEquals(1, db.updatePassword("UID1", "new"));

        db.deleteByUID("UID1");
        assertTrue(db.isCameraListEmpty());
        db.close();
    }
}
