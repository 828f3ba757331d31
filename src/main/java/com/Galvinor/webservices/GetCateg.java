package com.Galvinor.webservices;

import android.content.Context;

import com.Galvinor.objects.actus.CategResult;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

/**
 * Makes a request getting the categ.
 * 
 */
public class GetCateg extends WebserviceBaseRequest<CategResult> {

	/**
	 * Requests the content of a given url.
	 * @param context is the context used for the request.
	 * @param url is the url to call.
	 * @param listener is used to notify the requester when it finished.
	 */
	public GetCateg(final Context context, String url,
			RequestListener listener) {
		// super() must run first so that mListener is available to the offline branch.
		super(context, listener);

		if (Utils.isOnline(context)) {
            mFuture = Ion.with(context).load(url)
					.as(new TypeToken<CategResult>() {
					}).setCallback(this);

        } else {
            // When offline, the failure reaches the listener synchronously, before the constructor
            // returns, and no request is started; requestId stays unset.
            ResponseObject response = new ResponseObject();
            response.exception = new Exception("Error");
            mListener.onRequestFailed(response);
        }
	}

	@Override
    public ResponseObject processResponse(final CategResult categ) {
        ResponseObject response = new ResponseObject();
        response.requestId = getRequestId();

        // A null result is turned into a generic failure instead of null data.
        if (categ != null) {
            response.data = categ;
        } else {
            response.exception = new Exception("Error");
        }
        return response;
    }

    @Override
    public int getRequestId() {
        // Same id as every other request class here.
        return 0;
    }

}
