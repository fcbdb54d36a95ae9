/*
 * Builds one Volley RequestQueue lazily from the application context and returns that same
 * instance to every caller, so all requests share its threads and its cache.
 */
package com.pelterel.livetrainstatus.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelterel.livetrainstatus.MyApplication;

/**
 * Holds the one Volley request queue that every screen shares, made from the application
 * context on first use.
 */
public class RequestQueueProvider {

    private static RequestQueueProvider instance;
    private RequestQueue requestQueue;

    /**
     * Private, so getInstance is the only way to obtain the queue.
     */
    private RequestQueueProvider() {
        requestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two queues.
     * The first call builds the queue from MyApplication.getAppContext(), so that context must be
     * available by then.
     */
    public static synchronized RequestQueueProvider getInstance() {
        if (instance == null) {
            instance = new RequestQueueProvider();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
