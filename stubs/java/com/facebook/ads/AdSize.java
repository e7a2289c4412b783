// Stand-in for Facebook Audience Network, which is not served here: the banner sizes the app asks
// for.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
