/*
 * Starts the app the way a player does and follows its startup. The test checks the application
 * class, then the activity and its service provider. Next it checks the failed update check that
 * leaves the plug-ins to load from the assets, and the storage permission request. Last comes the
 * activation request, which waits until the player has answered that request.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.lanrinex.sgzclient.sp.MXK.MXKServiceProvider;
import com.lanrinex.sgzclient.sp.MXK.SgzApplication;
import com.lanrinex.sgzclient.sp.core.GameSP;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTesting.startServer();
    }

    @Test
    public void appStartsTheGameAndLoadsThePluginsAfterTheUpdateCheckFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class that the manifest declares.
        assertTrue(app instanceof SgzApplication);

        // setup() drives the activity through create, start and resume, so onCreate installs the
        // provider.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity, MainActivity.singleton);
        assertTrue(GameSP.sp instanceof MXKServiceProvider);

        // the update check is answered with an error, so the plug-ins load from the assets
        assertEquals("/Auth/updategame_v5", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // Waits until all five plug-ins report as installed.
        AppTesting.idleUntil("the plug-ins to load", () -> AppTesting.pluginsLoaded(app));

        // the SDK asks for storage; the startup (OAID, then activation) waits for the answer
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The SDK's request covers exactly the two storage permissions in AppTesting.STORAGE.
        assertArrayEquals(AppTesting.STORAGE, request.requestedPermissions);
        AppTesting.settle();
        assertEquals(1, server.getRequestCount()); // the update check alone

        // One denial for each requested permission. The startup proceeds whatever the answer.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The result goes through MainActivity, which hands it to the permission handlers the
        // provider registered.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        RecordedRequest activate = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/Auth/activate", activate.getPath());
        // The activation request carries a non-empty form body.
        assertFalse(activate.getBody().readUtf8().isEmpty());
    }
}
