/*
 * Checks that entering the game and levelling up send signed role reports to the server. It also
 * checks that an emulator answer opens NotSupportEmulatorActivity, and that an empty server name
 * fails before any request is made. reported() takes each role request, decrypts its query,
 * verifies the signature and returns the fields.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lanrinex.sgzclient.sp.core.GameSP;
import com.lanrinex.sgzclient.sp.core.ServiceProvider;
import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.plugin.login.NotSupportEmulatorActivity;
import com.valmelor.sdk.util.EncryptUtils;

import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {
    private static final String ROLE = "/Auth/v2/updateGameRolev2";
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTesting.startServer();
        // Role reports are answered with success and null data until the test swaps in the
        // emulator answer.
        AppTesting.answers.put(ROLE, AppTesting.ok("null"));
    }

    /**
     * The expected sign is the MD5 of the query with 'sign=<value>&' cut out, followed by the app
     * key.
     */
    private static Map<String, String> reported() throws Exception {
        String query = AppTesting.decryptedQuery(AppTesting.take(server, ROLE));
        Map<String, String> fields = AppTesting.fields(query);
        // The replace matches only when another field follows sign, so the query must not end with
        // the sign field.
        String signed = query.replace("sign=" + fields.get("sign") + "&", "");
        assertEquals(EncryptUtils.encryptMD5ToString(signed + "sample-app-key"), fields.get("sign"));
        AppTesting.settle();
        return fields;
    }

    @Test
    public void roleReportsReachTheServerAndAnEmulatorIsTurnedAway() throws Exception {
        AppTesting.startGame();
        AppTesting.login();
        ServiceProvider sp = GameSP.sp;
        // The server name is read from this field; it comes back as servername.
        sp.m_ServerName = "S1";
        sp.userEnterGame(10001, "Hero", "r1", 5);
        Map<String, String> entered = reported();
        // dataType is 1 for entering the game and 2 for a level-up, as the second report shows.
        assertEquals("1", entered.get("dataType"));
        assertEquals("r1/Hero/5/10001/S1", entered.get("roleid") + "/" + entered.get("rolename") + "/"
                + entered.get("rolelevel") + "/" + entered.get("serverid") + "/" + entered.get("servername"));
        assertEquals(KYGameSdk.getLoggedUser().getUserId(), entered.get("game_uid"));
        // The emulator flag depends on the simulated device, so only its form, 0 or 1, is checked.
        assertTrue(entered.get("emulator").matches("[01]"));
        assertEquals("10000", entered.get("appid"));
        assertNull(AppTesting.nextStarted());

        // Later role reports get result 1305, after which NotSupportEmulatorActivity is expected
        // to open.
        AppTesting.answers.put(ROLE, "{\"result\":1305,\"error\":\"emulator\",\"data\":null}");
        sp.charLevelUp("5", "6", 6);
        Map<String, String> levelled = reported();
        assertEquals("2", levelled.get("dataType"));
        assertEquals("6", levelled.get("rolelevel"));
        AppTesting.open(NotSupportEmulatorActivity.class);

        // The count is taken before the call, so an unchanged count shows the rejected call sent
        // no report.
        int requests = server.getRequestCount();
        sp.m_ServerName = "";
        assertThrows(IllegalArgumentException.class, () -> sp.userEnterGame(10001, "Hero", "r1", 6));
        // Settling first lets any late request show up in the count.
        AppTesting.settle();
        assertEquals(requests, server.getRequestCount());
    }
}
