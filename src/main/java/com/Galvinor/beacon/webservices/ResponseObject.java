/*
 * Result carrier: data on success, exception on failure, plus requestId.
 */
package com.Galvinor.beacon.webservices;

public class ResponseObject {
    public Object data;
    public Exception exception;
    public int requestId;
}
