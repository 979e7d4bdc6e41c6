/*
 * Stand-in for Google Play services' Status (not served here): a status code, with
 * startResolutionForResult for codes that ask the user to change a setting. The stand-in's
 * resolution is the platform's location settings screen, started for result with the given
 * request code; it throws SendIntentException, as the real one does, when that screen cannot be
 * started.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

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
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        } catch (ActivityNotFoundException e) {
            throw new IntentSender.SendIntentException("no resolution for status " + statusCode);
        }
    }
}
