package com.Galvinor.webservices;

import android.content.Context;

import com.Galvinor.objects.actus.ActusResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

/**
 * Makes a request getting the actus.
 * 
 */
public class GetActus extends WebserviceBaseRequest<ActusResult> {

	/**
	 * Requests the content of a given url.
	 * @param context is the context used for the request.
	 * @param url is the url to call.
	 * @param listener is used to notify the requester when it finished.
	 */
	public GetActus(final Context context, String url,
			RequestListener listener) {
		// mListener must already be set by super(), because the offline branch calls it.
		super(context, listener);

		if (Utils.isOnline(context)) {
            mFuture = Ion.with(context).load(url)
					.as(new TypeToken<ActusResult>() {
					}).setCallback(this);

        } else {
            // When offline, no request starts and the listener fails during construction, before
            // the caller gets a reference; requestId is left unset.
            ResponseObject response = new ResponseObject();
            response.exception = new Exception("Error");
            mListener.onRequestFailed(response);
        }
	}

	@Override
    public ResponseObject processResponse(final ActusResult actus) {
        ResponseObject response = new ResponseObject();
        response.requestId = getRequestId();

        // A null result is reported as a failure carrying a generic exception.
        if (actus != null) {
			Config.log("GetActus actus = "+actus);
            response.data = actus;
        } else {
            response.exception = new Exception("Error");
        }
        return response;
    }

    @Override
    public int getRequestId() {
        // Shared by all request types, so this id identifies none of them.
        return 0;
    }

}
