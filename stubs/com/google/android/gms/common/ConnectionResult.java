/*
 * Stand-in for Google Play services' ConnectionResult (not served here): the reason a
 * GoogleApiClient failed to connect. The stand-in client always connects, so none is ever made;
 * the class exists for the onConnectionFailed signature.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult(" + errorCode + ")";
    }
}
