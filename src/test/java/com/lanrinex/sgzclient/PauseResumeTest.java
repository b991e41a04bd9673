/*
 * Checks that pausing and resuming the game's MainActivity flips its static foreground flag and is
 * passed on through the plug-in host to a registered floater and event stats. It also checks that
 * a recreated activity is the last one the stats are told has resumed. The floater and the stats
 * record their calls into lists, and the assertions compare those lists in order.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valmelor.sdk.internal.PluginHost;
import com.valmelor.sdk.internal.PluginHostFactory;
import com.valmelor.sdk.internal.floater.Floater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the class's test, so the server is up before MainActivity is set up.
        AppTesting.startServer();
    }

    @Test
    public void pauseAndResumeReachTheFloaterAndTheStats() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        AppTesting.allowPermissions(game.get());
        List<String> floater = new ArrayList<>();
        PluginHost host = PluginHostFactory.newInstance().create();
        // The floater records only its lifecycle calls; show, hide, toggle and update do nothing,
        // so the list can hold nothing but pause and resume, in the order they arrived.
        host.setFloaterImpl(new Floater() {
            public void show(Activity activity) {}
            public void hide() {}
            public void toggle() {}
            public void update() {}
            public void onResume() { floater.add("resume"); }
            public void onPause() { floater.add("pause"); }
        });
        List<Activity> resumed = new ArrayList<>();
        // Extends AppTesting.Stats and calls super, so the base recording into seen is kept while
        // every resumed activity is also collected.
        AppTesting.Stats stats = new AppTesting.Stats() {
            @Override
            public void onGameResumed(Activity activity) {
                super.onGameResumed(activity);
                resumed.add(activity);
            }
        };
        // Adding the stats is itself what produces the 'initialize' entry expected below, before
        // any pause or resume.
        host.addEventStats(stats);
        assertTrue(MainActivity.sIsForeground);

        game.pause();
        assertFalse(MainActivity.sIsForeground);
        game.resume();
        assertTrue(MainActivity.sIsForeground);
        assertEquals(Arrays.asList("pause", "resume"), floater);
        // The order matters: 'initialize' comes from addEventStats, then 'paused' and 'resumed'
        // come from game.pause() and game.resume() above.
        assertEquals(Arrays.asList("initialize", "paused", "resumed"), stats.seen);

        // the player turns the device: the game's activity is made again, and the SDK follows it
        MainActivity turned = game.recreate().get();
        // resumed already holds the original activity from game.resume() above, so only the last
        // entry can show the recreated one.
        assertSame(turned, resumed.get(resumed.size() - 1));
    }
}
