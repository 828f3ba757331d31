package com.Galvinor.webservices;

import android.content.Context;

import com.Galvinor.objects.facebookpost.FacebookPostThumbResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

/**
 * Makes a request getting the thumbnail.
 * 
 */
public class GetFacebookPostThumb extends WebserviceBaseRequest<FacebookPostThumbResult> {

	/**
	 * Requests the content of a given url.
	 * @param context is the context used for the request.
	 * @param url is the url to call.
	 * @param listener is used to notify the requester when it finished.
	 */
	public GetFacebookPostThumb(final Context context, String url,
			RequestListener listener) {
		// super() must run before the offline branch, which uses mListener.
		super(context, listener);

		if (Utils.isOnline(context)) {
            mFuture = Ion.with(context).load(url)
					.as(new TypeToken<FacebookPostThumbResult>() {
					}).setCallback(this);

        } else {
            // When offline, the failure is delivered synchronously during construction, before the
            // caller holds the object; no request starts and requestId stays unset.
            ResponseObject response = new ResponseObject();
            response.exception = new Exception("Error");
            mListener.onRequestFailed(response);
        }
	}

	@Override
    public ResponseObject processResponse(final FacebookPostThumbResult postThumb) {
        ResponseObject response = new ResponseObject();
        response.requestId = getRequestId();

        // Only the source is passed on as data, not the parsed object; a null source still counts
        // as success.
        if (postThumb != null) {
			Config.log("GetFacebookPost post = "+postThumb.getSource());
            response.data = postThumb.getSource();
        } else {
            response.exception = new Exception("Error");
        }
        return response;
    }

    @Override
    public int getRequestId() {
        // Every request type returns 0, so the id cannot tell them apart.
        return 0;
    }

}
