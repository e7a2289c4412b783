package com.elmelia.ads.lw;

/**
 * The HTTP methods HttpRequester sends.
 */
public class HttpMethodHolder {

    public enum Method {
        GET, POST
    }
}
