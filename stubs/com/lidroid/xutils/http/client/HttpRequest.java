package com.lidroid.xutils.http.client;

/** Stand-in for xUtils 2's HttpRequest (not served here): only its method names are used. */
public class HttpRequest {

    /**
     * xUtils also has PUT, DELETE and other methods.
     */
    public enum HttpMethod {
        GET, POST
    }
}
