package com.Galvinor.webservices;

/**
 * <p>Singola risposta da un web service</p>
 * @see {@link com.Galvinor.webservices.ResponseObject}
 */

public class ResponseObject {

	/**
	 * Typed result, cast by the listener. A null exception means success.
	 */
	public Object data;
	public int requestId;
	public Exception exception;
	
}
