package com.dralatro.dralatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralatro.backend.BackendStandIn;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in, runs the main looper until a condition holds, and records the
 * callbacks a listener gets.
 */
public class Host {

    /**
     * A listener of any callback interface that records each call as its method name and
     * arguments.
     */
    public static class Calls implements InvocationHandler {
        public final List<String> names = new ArrayList<>();
        public final List<Object[]> args = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public <T> T as(Class<T> type) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] arguments) {
            names.add(method.getName());
            args.add(arguments == null ? new Object[0] : arguments);
            return null;
        }

        /**
         * Waits for the first callback, then checks that it is the only one and has this name.
         */
        public Object[] only(String name) throws Exception {
            until(() -> !names.isEmpty());
            idleFor(200);
            assertEquals(1, names.size());
            assertEquals(name, names.get(0));
            return args.get(0);
        }
    }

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

    public static void idleFor(long millis) throws Exception {
        for (long i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
