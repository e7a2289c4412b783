// Stand-in for the IAS AVID SDK, which is not served here: starts recording video ad sessions.
package com.integralads.avid.library.elmelia.session;

import android.content.Context;

public class AvidAdSessionManager {

    private AvidAdSessionManager() {
    }

    public static AvidManagedVideoAdSession startAvidManagedVideoAdSession(Context context,
                                                                           ExternalAvidAdSessionContext avidAdSessionContext) {
        return new AvidManagedVideoAdSession(avidAdSessionContext);
    }
}
