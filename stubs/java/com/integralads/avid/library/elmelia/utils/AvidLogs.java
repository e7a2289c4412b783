// Stand-in for the IAS AVID SDK, which is not served here: its debug log, written to
// android.util.Log.
package com.integralads.avid.library.elmelia.utils;

import android.util.Log;

public class AvidLogs {

    private static final String TAG = "AVID";

    private AvidLogs() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
