// Stand-in for the Moat analytics SDK, which is not served here: makes the recording video
// trackers.
package com.moat.analytics.mobile.vdp;

import android.app.Activity;

public class MoatFactory {

    private MoatFactory() {
    }

    public static MoatFactory create(Activity activity) {
        return new MoatFactory();
    }

    public NativeVideoTracker createNativeVideoTracker(String partnerCode) {
        return new NativeVideoTracker(partnerCode);
    }
}
