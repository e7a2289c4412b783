/*
 * Runs one asynchronous status fetch through the shared Retrofit API and reports the parsed
 * EvvolinModel to a StatusListener. The constructor makes sure the client exists, requestStatus
 * enqueues the call, and cancelRequest stops it. requestStatus must come first, because it creates
 * the call.
 */
package com.evvolin.vidlibrary.controller;

import android.util.Log;

import com.evvolin.vidlibrary.model.EvvolinModel;
import com.evvolin.vidlibrary.network.ApiClient;
import com.evvolin.vidlibrary.network.EvvolinApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusManager {

    private static final String TAG = StatusManager.class.getSimpleName();
    private StatusListener listener;
    private EvvolinApi api = null;
    /**
     * Holds the last enqueued call so cancelRequest can stop it; null until requestStatus runs.
     */
    private Call<EvvolinModel> call = null;


    public interface StatusListener {
        void onStatusResult(boolean success, EvvolinModel model);
    }


    public StatusManager(StatusListener listener) {
        this.listener = listener;
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.initRetrofit();
        api = apiClient.getApi();

    }

    public void requestStatus() {
        Log.d(TAG, " baseUrl : https://media.example/prod/channel/channel_sdk_new.status");
        // The leading slash makes Retrofit resolve this path against the host of the base URL and
        // drop any path the base URL has.
        call = api.getStatus("/prod/channel/channel_sdk_new.status");
        call.enqueue(new Callback<EvvolinModel>() {
            @Override
            public void onFailure(Call<EvvolinModel> call, Throwable t) {
                Log.e(TAG, " onFailure : " + t);
                if (listener != null) {
                    listener.onStatusResult(false, null);
                }
            }

            @Override
            public void onResponse(Call<EvvolinModel> call, Response<EvvolinModel> response) {
                EvvolinModel model = response.body();
                if (model != null) {
                    Log.d(TAG, " status : " + model.toString());
                    if (listener != null) {
                        listener.onStatusResult(true, model);
                    }
                } else {
                    if (listener != null) {
                        listener.onStatusResult(false, null);
                    }
                }
            }
        });

    }

    public void cancelRequest() {
        // A cancelled enqueued call gets onFailure from Retrofit, so the listener can still
        // receive a false result.
        call.cancel();
    }



}
