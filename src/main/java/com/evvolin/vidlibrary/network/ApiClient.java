package com.evvolin.vidlibrary.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Eager singleton holding one Retrofit instance. getApi returns null until initRetrofit has run,
 * and repeated initRetrofit calls do nothing.
 */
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
        if (retrofit == null) {
            // Date fields are parsed with this pattern, which ends in a numeric zone offset such
            // as +0530.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .create();

            retrofit = new Retrofit.Builder()
                    .baseUrl("https://media.example")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            api = retrofit.create(EvvolinApi.class);
        }
    }

    public EvvolinApi getApi() {
        return api;
    }
}
