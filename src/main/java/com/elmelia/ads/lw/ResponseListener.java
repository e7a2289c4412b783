package com.elmelia.ads.lw;

import android.content.Context;

/**
 * Receives the answer of a server call made by ConfigFetcher.
 */
public interface ResponseListener {

    void onResponseHandle(ApiResponse response);

    Context getContext();
}
