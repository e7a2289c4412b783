// Stand-in for the Moat analytics SDK, which is not served here: the video ad events the app sends.
package com.moat.analytics.mobile.vdp;

public enum MoatAdEventType {
    AD_EVT_COMPLETE,
    AD_EVT_SKIPPED,
    AD_EVT_STOPPED,
    AD_EVT_VOLUME_CHANGE
}
