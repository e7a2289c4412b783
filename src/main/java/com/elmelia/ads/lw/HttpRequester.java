package com.elmelia.ads.lw;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to the ad server and the trackers. Calls block, so they are made off the main
 * thread.
 */
public class HttpRequester {

    private static final String TAG = HttpRequester.class.getSimpleName();

    /**
     * Returns the body of a 2xx answer, or null when the call fails or answers another code.
     */
    public static String sendRequest(String url, HttpMethodHolder.Method method, String body) {
        try {
            return fetch(url, method, body);
        } catch (IOException e) {
            Log.e(TAG, "Request failed for " + url + " : " + e);
            return null;
        }
    }

    /**
     * As sendRequest, but a failed call throws, so the caller can tell why it failed. A non-null
     * body is sent as UTF-8.
     */
    static String fetch(String url, HttpMethodHolder.Method method, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
