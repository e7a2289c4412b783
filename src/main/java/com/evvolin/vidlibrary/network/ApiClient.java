/*
 * Holds one Retrofit client and the EvvolinApi built from it, shared by all callers. initRetrofit
 * builds both on its first call only and reads AppConfig.baseUrl at that moment; getApi returns
 * null until then.
 */
package com.evvolin.vidlibrary.network;

import android.os.Handler;
import android.os.Looper;

import com.evvolin.vidlibrary.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();
    private static ApiClient INSTANCE = new ApiClient();
    private Retrofit retrofit;
    private EvvolinApi api;

    private ApiClient() {

    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void initRetrofit() {
        // Once the client exists, a later change to AppConfig.baseUrl has no effect.
        if (retrofit == null) {
            // Dates in responses are parsed with this ISO-style pattern, which ends in a numeric
            // zone offset such as +0000.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .create();

            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.baseUrl)
                    // Answers come on the main thread on every host, as the callers touch views.
                    .callbackExecutor(new Executor() {
                        // A Handler bound to the main looper posts each callback onto the UI
                        // thread's queue.
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            api = retrofit.create(EvvolinApi.class);
        }
    }

    public EvvolinApi getApi() {
        return api;
    }
}
