/*
 * Checks that a recharge needs a logged-in user and opens PayActivity with a pay request built
 * from the given server, price and role. It also checks that the pay activity's answer reaches
 * both the events receiver and the stats. The recharge helper opens PayActivity and parses the
 * JSON request that the activity was started with.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.lanrinex.sgzclient.sp.core.GameSP;
import com.lanrinex.sgzclient.sp.core.ServiceProvider;
import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.PayRequest;
import com.valmelor.sdk.internal.PluginHostFactory;
import com.valmelor.sdk.internal.ktx.PayRequestKt;
import com.valmelor.sdk.plugin.pay.PayActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppTesting.startServer();
    }

    /**
     * The fixed 7 and 'r1' match the other calls; only server id, price and role name vary.
     */
    private static PayRequest recharge(int serverId, int price, String roleName) {
        GameSP.sp.recharge(serverId, price, 7, "r1", roleName, "", "S1", "");
        PayActivity pay = AppTesting.open(PayActivity.class);
        return PayRequestKt.PayRequest(pay.getIntent().getStringExtra("PAY_REQUEST_JSON"));
    }

    @Test
    public void rechargeReachesThePayPluginAndReportsItsAnswer() {
        AppTesting.startGame();
        ServiceProvider sp = GameSP.sp;
        AppTesting.Events events = new AppTesting.Events();
        KYGameSdk.registerEventsReceiver(events);
        AppTesting.Stats stats = new AppTesting.Stats();
        PluginHostFactory.newInstance().create().addEventStats(stats);

        // not logged in: no plug-in is started
        sp.recharge(10001, 6, 7, "r1", "Hero", "", "S1", "");
        assertNull(AppTesting.nextStarted());

        AppTesting.login();
        PayRequest request = recharge(10001, 6, "Hero");
        // Price 6 on server 10001 becomes amount 600, a factor of 100.
        assertEquals(600, request.getAmount());
        assertEquals("60元宝", request.getProductName());
        // The payload joins server id, role name, the 7 passed in and 0, with slashes.
        assertEquals("10001/Hero/7/0", request.getPayload());
        assertEquals("S1", request.getServerName());
        // The event at index 0 is left out; after it only payFailure is expected, since the
        // activity answered without paying.
        assertEquals(Collections.singletonList("payFailure"), events.seen.subList(1, events.seen.size()));

        // servers below 10000 pay 1 元; the player pays (a test's own call makes the stand-in pay)
        PayActivity.answerPaidInTests(true);
        // Server 9999 is below 10000, so the amount is 100 even though the price is still 6.
        assertEquals(100, recharge(9999, 6, "Hero").getAmount());
        // Reset so later recharges in the same process answer unpaid again.
        PayActivity.answerPaidInTests(false);
        assertEquals(Arrays.asList("payFailure", "paySuccess"), events.seen.subList(1, events.seen.size()));
        // The stats see the paid amount, 100, as their last entry.
        assertEquals("payed 100", stats.seen.get(stats.seen.size() - 1));

        // An empty role name throws, and the next check shows that no activity was started for it.
        assertThrows(IllegalArgumentException.class, () -> sp.recharge(10001, 6, 7, "r1", "", "", "S1", ""));
        assertNull(AppTesting.nextStarted());
    }
}
