package com.app.trimax.upsrtc.trackyourbus.controller;

import android.app.Application;

/**
 * Holds the single request queue and exposes the running Application through a static field set in
 * onCreate.
 */
public class AppController extends Application{
    public static final String TAG = "AppController";
    private com.a.a.o requestQueue;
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
    public com.a.a.o getRequestQueue() {
        if (requestQueue == null)
            requestQueue = com.a.a.a.o.a(getApplicationContext());
        return requestQueue;
    }

    public <T> void addToRequestQueue(com.a.a.n<T> request) {
        // tag every request with the default tag
        request.a((Object)TAG);
        getRequestQueue().a(request);
    }


}
