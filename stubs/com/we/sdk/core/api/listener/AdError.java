// Stand-in for the mediation ad SDK's load error: carries a message saying why the ad failed,
// e.g. "AdError{ad unit id is empty}".
package com.we.sdk.core.api.listener;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{" + message + "}";
    }
}
