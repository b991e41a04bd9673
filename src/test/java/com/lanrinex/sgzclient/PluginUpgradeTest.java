/*
 * Serves version 2 of the login plug-in with its true MD5. It checks that starting the game
 * downloads the plug-in into the app's versioned plug-in directory, loads it with version code 2,
 * and leaves no partial file behind.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.didi.virtualapk.PluginManager;
import com.valmelor.sdk.util.EncryptUtils;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginUpgradeTest {
    /** Version 2 of the login plug-in, which the build makes with aapt. */
    static final File NEW_LOGIN = new File("target/server-files/login.apk");

    @BeforeClass
    public static void startServer() throws Exception {
        MockWebServer server = AppTesting.startServer();
        // NEW_LOGIN is a path relative to the working directory, so the file must already exist
        // there when this runs; PluginUpgradeFailureTest serves the same bytes.
        AppTesting.files.put("/files/login.apk", Files.readAllBytes(NEW_LOGIN.toPath()));
        // The MD5 in the answer is computed from the served file itself, so the download's check
        // is expected to pass.
        AppTesting.answers.put("/Auth/updategame_v5", AppTesting.updateAnswer(1, "", 0,
                "{\"version\":2,\"filename\":\"login\",\"path\":\"" + server.url("/files/login.apk")
                        + "\",\"md5\":\"" + EncryptUtils.encryptMD5File2String(NEW_LOGIN) + "\"}"));
    }

    @Test
    public void newerPluginIsDownloadedCheckedAndLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        AppTesting.startGame();
        // The loaded plug-in is looked up by its package name; version code 2 shows the downloaded
        // file replaced the bundled one.
        assertEquals(2, PluginManager.getInstance(app).getLoadedPlugin("com.valmelor.sdk.plugin.login").getVersionCode());
        File dir = app.getDir("plugins-6.9.0", Context.MODE_PRIVATE);
        // Equal digests show the saved login.apk is exactly the served file.
        assertEquals(EncryptUtils.encryptMD5File2String(NEW_LOGIN), EncryptUtils.encryptMD5File2String(new File(dir, "login.apk")));
        assertFalse(new File(dir, "login.downloading").exists());
    }
}
