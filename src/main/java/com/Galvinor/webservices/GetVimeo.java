package com.Galvinor.webservices;

import android.content.Context;

import com.Galvinor.objects.vimeo.Vimeo;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * <p>Webservice Request per reperire informazioni dall'applicazione dal server</p>
 * <p>L&#39;ochestrazione del processo di richiesta si basa su 2 livelli di astrazione:<br>
 * WebserviceBaseRequest<br>
 * WebserviceBaseRequest Extension&#58; in questa classe vengono parametrizzati ResponseType e i paramentri<br>
 * Nella funzione <code>processResponse</code> vengono fatte le operazioni di validazione della risposta dal server</p>
 * @see {@link com.Galvinor.webservices.GetVimeo}
 */

public class GetVimeo extends WebserviceBaseRequest<List<Vimeo>> {

	public GetVimeo(Context context, String url, RequestListener listener) {
		super(context, listener);

		// If offline, onRequestFailed fires synchronously inside the constructor, with requestId 0
		// and mFuture left null. mListener must not be null here.
		if (Utils.isOnline(context)) {
			// The TypeToken subclass is needed here so Gson knows the list's element type.
			mFuture = Ion.with(context)
					.load(url)
					.as(new TypeToken<List<Vimeo>>() {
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
	public ResponseObject processResponse(List<Vimeo> result) {
		ResponseObject obj = new ResponseObject();
		obj.requestId = getRequestId();
		// Runs in the background task. A null list is reported as a failure.
		if (result != null) {
			Config.log("GetVimeo tube = " + result);
			obj.data = result;
		} else
			obj.exception = new Exception("Error");
		return obj;
	}

}
