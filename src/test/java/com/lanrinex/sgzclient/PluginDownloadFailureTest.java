/*
 * Reruns the inherited failed-upgrade test with login and pay plug-ins both offered without an
 * MD5, with the pay download being the one that fails.
 */
package com.lanrinex.sgzclient;

import org.junit.BeforeClass;

/** As PluginUpgradeFailureTest, with a download that fails (HTTP 500) after one that worked. */
public class PluginDownloadFailureTest extends PluginUpgradeFailureTest {
    @BeforeClass
    public static void failThePayDownload() {
        failing = "/files/pay.apk";
        AppTesting.answers.put("/Auth/updategame_v5", AppTesting.updateAnswer(1, "", 0,
                "{\"version\":2,\"filename\":\"login\",\"path\":\"" + AppTesting.url("/files/login.apk") + "\",\"md5\":\"\"}",
                "{\"version\":2,\"filename\":\"pay\",\"path\":\"" + AppTesting.url("/files/pay.apk") + "\",\"md5\":\"\"}"));
    }
}
