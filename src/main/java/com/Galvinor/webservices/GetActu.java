package com.Galvinor.webservices;

import android.content.Context;

import com.Galvinor.objects.actus.Actus;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

/**
 * Makes a request getting the actu.
 * 
 */
public class GetActu extends WebserviceBaseRequest<Actus> {

	/**
	 * Requests the content of a given url.
	 * @param context is the context used for the request.
	 * @param url is the url to call.
	 * @param listener is used to notify the requester when it finished.
	 */
	public GetActu(final Context context, String url,
			RequestListener listener) {
		// The offline branch uses mListener, so it must already hold the listener once super()
		// returns.
		super(context, listener);

		if (Utils.isOnline(context)) {
            mFuture = Ion.with(context).load(url)
					.as(new TypeToken<Actus>() {
					}).setCallback(this);

        } else {
            // When offline, the failure is reported synchronously inside the constructor, before
            // the caller holds this object; requestId stays unset.
            ResponseObject response = new ResponseObject();
            response.exception = new Exception("Error");
            mListener.onRequestFailed(response);
        }
	}

	@Override
    public ResponseObject processResponse(final Actus actu) {
        ResponseObject response = new ResponseObject();
        response.requestId = getRequestId();

        // A null parse result becomes a failure with a generic exception.
        if (actu != null) {
			Config.log("GetActu actu = "+actu);
            response.data = actu;
        } else {
            response.exception = new Exception("Error");
        }
        return response;
    }

    @Override
    public int getRequestId() {
        // Every request type here returns 0, so the id cannot tell them apart.
        return 0;
    }

}
