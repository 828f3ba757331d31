/*
 * Callbacks that receive a request's outcome, success or failure, from WebserviceBaseRequest.
 */
package com.Galvinor.beacon.webservices;

public interface RequestListener {
    void onRequestCompleted(ResponseObject responseObject);
    void onRequestFailed(ResponseObject responseObject);
}
