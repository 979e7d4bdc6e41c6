package com.app.trimax.upsrtc.trackyourbus;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.controller.AppController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * Starts the server stand-in for each test and points the app's requests at it.
 */
public abstract class ServerTestSupport {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(AppController.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(AppController.SERVER_PROPERTY);
        server.stop();
    }

    /** Takes the device's network away, as the app sees it. */
    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * Idles the main looper, where Volley delivers, until the condition holds or 20 s have passed.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Collects the URL of each request that the app's queue finishes from now on, as the app wrote
     * it (before the server setting redirects it).
     */
    public static List<String> requestedUrls() {
        List<String> urls = Collections.synchronizedList(new ArrayList<>());
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> urls.add(request.getUrl()));
        return urls;
    }

    /**
     * Sends a request through the callback it is handed and returns what onSuccess got.
     */
    @SuppressWarnings("unchecked")
    public static <T> T success(Consumer<ResponseCallback> request) {
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        request.accept(new ResponseCallback() {
            @Override
            public void onSuccess(Object jsonObject) {
                result[0] = jsonObject;
                done[0] = true;
            }

            @Override
            public void onFailure(Object jsonObject) {
                fail("request failed: " + jsonObject);
            }
        });
        waitFor(() -> done[0]);
        return (T) result[0];
    }
}
