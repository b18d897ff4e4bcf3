// Plain stand-in for the Google Play services class common.api.Status.
package com.google.android.gms.common.api;

/**
 * The outcome of a call that failed, told by its message.
 */
public final class Status {
    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
