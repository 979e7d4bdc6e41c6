/*
 * Two-method callback that receives a request's result or failure payload as Object.
 */
package com.app.trimax.upsrtc.trackyourbus.callbacks;

public interface ResponseCallback {

    void onSuccess(Object jsonObject);

    void onFailure(Object jsonObject);
}
