/*
 * Stand-in for Google Play services' Status (not served here): a status code, with
 * startResolutionForResult for codes that ask the user to change a setting. The stand-in has no
 * resolution screen to show, so startResolutionForResult always throws SendIntentException, as
 * the real one does when its resolution cannot be started.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public final class Status implements Result {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution for status " + statusCode);
    }
}
