package com.lanrinex.sgzclient;

import org.junit.BeforeClass;

/** As PluginUpgradeFailureTest, with a download that the server gives no MD5 for. */
public class PluginWithoutMd5Test extends PluginUpgradeFailureTest {
    @BeforeClass
    public static void dropTheMd5() {
        // This runs after the parent's setup and serves the same file with an empty MD5, which
        // must also fail the upgrade.
        AppTesting.answers.put("/Auth/updategame_v5", AppTesting.updateAnswer(1, "", 0,
                "{\"version\":2,\"filename\":\"login\",\"path\":\"" + AppTesting.url("/files/login.apk") + "\",\"md5\":\"\"}"));
    }
}
