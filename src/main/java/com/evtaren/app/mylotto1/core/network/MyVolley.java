package com.evtaren.app.mylotto1.core.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue, made by init from the application's onCreate.
 */
public final class MyVolley {
    /**
     * Null until init, so addRequestToQueue throws NullPointerException before then.
     */
    public static RequestQueue requestQueue;

    private MyVolley() {
    }

    /**
     * A second init stops the earlier queue's threads and replaces it.
     */
    public static void init(Context context) {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = Volley.newRequestQueue(context);
    }

    public static void addRequestToQueue(Request<?> request) {
        requestQueue.add(request);
    }
}
