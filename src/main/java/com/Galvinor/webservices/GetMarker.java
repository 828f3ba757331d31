package com.Galvinor.webservices;

import android.content.Context;

import com.Galvinor.objects.marker.MarkersResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

/**
 * <p>Webservice Request per reperire informazioni dall'applicazione dal server</p>
 * <p>L&#39;ochestrazione del processo di richiesta si basa su 2 livelli di astrazione:<br>
 * WebserviceBaseRequest<br>
 * WebserviceBaseRequest Extension&#58; in questa classe vengono parametrizzati ResponseType e i paramentri<br>
 * Nella funzione <code>processResponse</code> vengono fatte le operazioni di validazione della risposta dal server</p>
 * @see {@link com.Galvinor.webservices.GetMarker}
 */

public class GetMarker extends WebserviceBaseRequest<MarkersResult> {

	public GetMarker(Context context, String url, RequestListener listener) {
		super(context, listener);

		// If offline, onRequestFailed fires synchronously inside the constructor, with requestId 0
		// and mFuture left null. mListener must not be null here.
		if (Utils.isOnline(context)) {
			// The caller passes the full URL. The body is parsed into MarkersResult.
			mFuture = Ion.with(context)
					.load(url)
					.as(new TypeToken<MarkersResult>() {
					}).setCallback(this);
		} else {
			ResponseObject obj = new ResponseObject();
			obj.exception = new Exception("Error");
			mListener.onRequestFailed(obj);
		}
	}

	@Override
	public int getRequestId() {
		// Every request type here returns 0, so requestId cannot tell them apart.
		return 0;
	}

	@Override
	public ResponseObject processResponse(MarkersResult result) {
		ResponseObject obj = new ResponseObject();
		obj.requestId = getRequestId();
		// Runs in the background task. A null result is reported as a failure.
		if (result != null) {
			Config.log("GetMarker markerResult = " + result);
			obj.data = result;
		} else
			obj.exception = new Exception("Error");
		return obj;
	}

}
