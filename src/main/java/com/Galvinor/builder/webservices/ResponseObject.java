/*
 * Plain holder for a request's payload, failure cause and request id.
 */
package com.Galvinor.builder.webservices;

public class ResponseObject {
    public Object data;
    public Exception exception;
    public int requestId;
}
