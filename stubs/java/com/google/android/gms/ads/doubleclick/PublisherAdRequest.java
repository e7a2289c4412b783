// Stand-in for Google Mobile Ads' PublisherAdRequest, which is not served here: a request carries
// nothing, as no ad is fetched.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
