package com.Galvinor.webservices;

import android.content.Context;
import android.util.Log;

import com.Galvinor.objects.init.InitResult;
import com.Galvinor.utils.ClassUrl;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

/**
 * <p>Webservice Request per reperire informazioni dall'applicazione dal server</p>
 * <p>L&#39;ochestrazione del processo di richiesta si basa su 2 livelli di astrazione:<br>
 * WebserviceBaseRequest<br>
 * WebserviceBaseRequest Extension&#58; in questa classe vengono parametrizzati ResponseType e i paramentri<br>
 * Nella funzione <code>processResponse</code> vengono fatte le operazioni di validazione della risposta dal server</p>
 * @see {@link com.Galvinor.webservices.GetInit}
 */

public class GetInit extends WebserviceBaseRequest<InitResult> {

	public GetInit(Context context, RequestListener listener) {
		super(context, listener);

		// If offline, no request is sent: onRequestFailed is called synchronously inside this
		// constructor, with requestId 0 and mFuture left null. mListener must not be null here.
		if (Utils.isOnline(context)) {
			String url;
			// The builder preference picks which of the two init URLs is loaded.
			if(Preferences.getInstance(context).getBuilder()) url = ClassUrl.getUrl_init_builder(context);
			else url = ClassUrl.getUrl_init(context);
			// The anonymous TypeToken subclass keeps the generic type for Gson parsing.
			mFuture = Ion.with(context)
					.load(url)
					.setLogging("INIT", Log.INFO)
					.as(new TypeToken<InitResult>() {
					}).setCallback(this);
		} else {
			ResponseObject obj = new ResponseObject();
			obj.exception = new Exception("Error");
			mListener.onRequestFailed(obj);
		}
	}

	@Override
	public int getRequestId() {
		return 0;
	}

	@Override
	public ResponseObject processResponse(InitResult result) {
		ResponseObject obj = new ResponseObject();
		obj.requestId = getRequestId();
		// Runs on the AsyncTask background thread. A null result becomes a failure.
		if (result != null) {
			Config.log("GetInit init = " + result);
			obj.data = result;
		} else
			obj.exception = new Exception("Error");
		return obj;
	}

}
