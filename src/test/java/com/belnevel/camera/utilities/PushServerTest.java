/*
 * Drives the push-binding path from start to end. Two cameras with the same password are added to
 * the stub server and the phone's registration token is read. The landing page is opened on the
 * first camera. The test then polls the server until the relay knows the token and lists it for
 * the second camera.
 */
package com.belnevel.camera.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import psd.braccl.eyedoora.MyFirebaseInstanceIDService;
import psd.braccl.eyedoora.PushHost;
import psd.braccl.eyedoora.TestHost;

/** The camera list registers the phone with the legacy push relay and binds each camera to it. */
@RunWith(RobolectricTestRunner.class)
public class PushServerTest {

    @Test
    public void cameraListRegistersThePhoneAndBindsItsCameras() throws Exception {
        PushHost.phone();
        String first = TestHost.addCamera("Yard", "cam12345");
        String second = TestHost.addCamera("Shed", "cam12345");
        final String token = new MyFirebaseInstanceIDService(RuntimeEnvironment.getApplication())
                .getRegistrationId(RuntimeEnvironment.getApplication());
        // Nothing is bound before the landing page opens, so any binding seen afterwards comes
        // from opening it.
        assertTrue(TestHost.server().relayBindings(first).isEmpty());

        PushHost.landing(first);
        TestHost.waitFor(() -> TestHost.server().relayRegistered(token)
                && TestHost.server().relayBindings(second).contains(token));
        // Comparing against a one-element list also fails if the token was bound to the first
        // camera twice.
        assertEquals(Collections.singletonList(token), TestHost.server().relayBindings(first));
    }
}
