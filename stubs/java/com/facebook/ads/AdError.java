// Stand-in for Facebook Audience Network, which is not served here: an ad error with its message.
// The stand-in ads never fail, so errors only reach the app from a test.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
