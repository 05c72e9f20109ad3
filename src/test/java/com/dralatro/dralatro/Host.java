package com.dralatro.dralatro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralatro.backend.BackendStandIn;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in and runs the main looper until a condition holds.
 */
public class Host {

    public static void startBackend() throws Exception {
        BackendStandIn.start();
    }

    /**
     * Volley and Picasso deliver on the main looper, Picasso with a delay, so it is run in steps
     * for at most ten seconds of real time.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
