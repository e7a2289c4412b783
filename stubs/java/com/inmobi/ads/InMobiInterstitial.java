// Stand-in for InMobi's InMobiInterstitial, which is not served here: the app only declares a field
// of this type and never makes or calls one, so it has no members.
package com.inmobi.ads;

public class InMobiInterstitial {
}
