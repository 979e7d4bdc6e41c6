package com.app.trimax.upsrtc.trackyourbus.controller;

import android.app.Application;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the single request queue and exposes the running Application through a static field set in
 * onCreate.
 */
public class AppController extends Application{
    public static final String TAG = "AppController";
    /**
     * System property naming the server that every request goes to instead of the host in its URL,
     * e.g. "http://127.0.0.1:8080"; the URL's path and query stay. Unset, URLs are used as written.
     */
    public static final String SERVER_PROPERTY = "trackyourbus.server";
    private RequestQueue requestQueue;
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * The queue is created lazily on first use from the application context.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    String server = System.getProperty(SERVER_PROPERTY);
                    if (server == null || server.isEmpty())
                        return originalUrl;
                    Uri target = Uri.parse(server);
                    return Uri.parse(originalUrl).buildUpon().scheme(target.getScheme())
                            .encodedAuthority(target.getEncodedAuthority()).build().toString();
                }
            }));
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // tag every request with the default tag
        request.setTag(TAG);
        getRequestQueue().add(request);
    }


}
