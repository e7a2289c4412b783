/*
 * Keeps one Volley request queue per process: getInstance builds it on first call and reuses it,
 * and addToRequestQueue sends each request there.
 */
package helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** One Volley request queue for the app. */
public class MyVolleySingleton {

    private static MyVolleySingleton instance;
    private final RequestQueue requestQueue;

    private MyVolleySingleton(Context context) {
        // The queue holds the application context, not the caller's activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized keeps concurrent first calls from building two queues.
     */
    public static synchronized MyVolleySingleton getInstance(Context context) {
        if (instance == null) instance = new MyVolleySingleton(context);
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
