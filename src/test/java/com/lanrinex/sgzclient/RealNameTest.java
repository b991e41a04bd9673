/*
 * Checks that real-name authentication opens its activity only for a logged-in user who is not yet
 * authenticated. It also checks that finishing that activity marks the user as authenticated with
 * age 20 and sends a 'realname 20' event.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.UserInfo;
import com.valmelor.sdk.plugin.base.ui.RealNameAuthActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppTesting.startServer();
    }

    @Test
    public void realNameCheckMarksTheLoggedUser() {
        AppTesting.startGame();
        AppTesting.Events events = new AppTesting.Events();
        KYGameSdk.registerEventsReceiver(events);

        KYGameSdk.launchRealnameAuth(); // not logged in
        // A null from nextStarted means no activity was started.
        assertNull(AppTesting.nextStarted());

        AppTesting.login();
        KYGameSdk.launchRealnameAuth();
        AppTesting.open(RealNameAuthActivity.class);
        UserInfo user = KYGameSdk.getLoggedUser();
        assertTrue(user.isRealnameAuth());
        assertEquals(20, user.getAge());
        // Only the last event is checked, so events sent earlier, such as during login, do not
        // matter.
        assertEquals("realname 20", events.seen.get(events.seen.size() - 1));

        KYGameSdk.launchRealnameAuth(); // already authenticated
        assertNull(AppTesting.nextStarted());
    }
}
