/*
 * Stand-in for Google Play services' PendingResult (not served here): a result that is handed to
 * a ResultCallback later, on the main thread.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
