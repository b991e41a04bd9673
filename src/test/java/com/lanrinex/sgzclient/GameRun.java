package com.lanrinex.sgzclient;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric and plays it from standard input (see GameSession and README).
 */
public final class GameRun {
    public static void main(String[] args) {
        // Run as a JUnit test so Robolectric sets up the app; any failure gives exit code 1.
        Result result = JUnitCore.runClasses(GameSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
