/* Stand-in for the Facebook SDK's GraphResponse: getError() is the error, null on success. */
package com.facebook;

public class GraphResponse {
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
