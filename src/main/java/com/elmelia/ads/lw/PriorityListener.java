package com.elmelia.ads.lw;

/**
 * Told the priority level an ad response carries; -1 means the response named none.
 */
public interface PriorityListener {

    void onPriorityLevel(int priorityLevel);
}
