/* Stand-in for the Facebook SDK's GraphResponse: a() is the error, null on success. */
package com.facebook;

public class GraphResponse {
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    public String a() {
        return error;
    }
}
