package com.Galvinor.webservices;

import android.content.Context;

import com.Galvinor.objects.facebookevent.FacebookEventResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

/**
 * Makes a request getting the event.
 * 
 */
public class GetFacebookEvent extends WebserviceBaseRequest<FacebookEventResult> {

	/**
	 * Requests the content of a given url.
	 * @param context is the context used for the request.
	 * @param url is the url to call.
	 * @param listener is used to notify the requester when it finished.
	 */
	public GetFacebookEvent(final Context context, String url,
			RequestListener listener) {
		// super() must already have set mListener, because the offline branch calls it.
		super(context, listener);

		if (Utils.isOnline(context)) {
            mFuture = Ion.with(context).load(url)
					.as(new TypeToken<FacebookEventResult>() {
					}).setCallback(this);

        } else {
            // When offline, the failure is reported synchronously from the constructor, before the
            // caller has the object; no request starts and requestId is never set.
            ResponseObject response = new ResponseObject();
            response.exception = new Exception("Error");
            mListener.onRequestFailed(response);
        }
	}

	@Override
    public ResponseObject processResponse(final FacebookEventResult event) {
        ResponseObject response = new ResponseObject();
        response.requestId = getRequestId();

        // A null event becomes a failure with a generic exception.
        if (event != null) {
			Config.log("GetFacebookEvent event = "+event);
            response.data = event;
        } else {
            response.exception = new Exception("Error");
        }
        return response;
    }

    @Override
    public int getRequestId() {
        // Every request type uses 0, so the id carries no type information.
        return 0;
    }

}
