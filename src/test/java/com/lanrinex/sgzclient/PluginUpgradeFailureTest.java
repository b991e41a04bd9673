/*
 * Offers an upgrade to version 2 of the login plug-in whose download cannot be accepted. It checks
 * that the partial download is deleted and that no plug-ins are loaded at startup. It then checks
 * that a later login still gets the plug-ins loaded and the user logged in. The failing path and
 * the update answer are static and set in @BeforeClass, so subclasses can replace them in their
 * own @BeforeClass before the inherited test runs.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lanrinex.sgzclient.sp.core.GameSP;
import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.plugin.login.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginUpgradeFailureTest {
    /**
     * Kept from setup so the test can take the request for the failing path from it.
     */
    static MockWebServer server;
    /** The download that fails. */
    static String failing = "/files/login.apk";

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTesting.startServer();
        // The served bytes are the real version-2 plug-in, so here the failure comes from the MD5
        // check rather than from the download.
        AppTesting.files.put("/files/login.apk", Files.readAllBytes(PluginUpgradeTest.NEW_LOGIN.toPath()));
        // the download does not match its MD5
        AppTesting.answers.put("/Auth/updategame_v5", AppTesting.updateAnswer(1, "", 0,
                "{\"version\":2,\"filename\":\"login\",\"path\":\"" + server.url("/files/login.apk")
                        + "\",\"md5\":\"0123456789abcdef0123456789abcdef\"}"));
    }

    @Test
    public void failedUpgradeDeletesTheDownloadAndLoginLoadsThePluginsFromTheAssets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        File dir = app.getDir("plugins-6.9.0", Context.MODE_PRIVATE);
        // Takes the request for the failing path from the server, so that download has at least
        // been asked for before the wait below.
        AppTesting.take(server, failing);
        // The wait ends only when the plug-in loader logs this exact message with a false outcome.
        AppTesting.idleUntil("the failed upgrade", () -> ShadowLog.getLogsForTag("PluginLoader").stream()
                .anyMatch(log -> log.msg.equals("插件加载是否成功？ false")));
        // login.downloading is the partial file's name; it must be gone once the upgrade has
        // failed.
        assertFalse(new File(dir, "login.downloading").exists());
        assertFalse(AppTesting.pluginsLoaded(app));

        // Login has to load the plug-ins itself, since startup left none loaded.
        GameSP.sp.login();
        AppTesting.idleUntil("the plug-ins from the assets", () -> AppTesting.pluginsLoaded(app));
        AppTesting.open(LoginActivity.class);
        assertTrue(KYGameSdk.isLogged());
    }
}
