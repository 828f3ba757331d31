/*
 * Two callbacks through which a webservice request reports its outcome.
 */
package com.Galvinor.builder.webservices;

public interface RequestListener {
    public void onRequestCompleted(ResponseObject responseObject);

    public void onRequestFailed(ResponseObject responseObject);
}
