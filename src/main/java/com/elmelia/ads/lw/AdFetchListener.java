package com.elmelia.ads.lw;

/**
 * Told when a prefetched ad has been used, so the queue can be topped up.
 */
public interface AdFetchListener {

    void adFetched();
}
