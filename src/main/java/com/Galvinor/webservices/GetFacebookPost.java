package com.Galvinor.webservices;

import android.content.Context;

import com.Galvinor.objects.facebookpost.FacebookPostResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

/**
 * Makes a request getting the post.
 * 
 */
public class GetFacebookPost extends WebserviceBaseRequest<FacebookPostResult> {

	/**
	 * Requests the content of a given url.
	 * @param context is the context used for the request.
	 * @param url is the url to call.
	 * @param listener is used to notify the requester when it finished.
	 */
	public GetFacebookPost(final Context context, String url,
			RequestListener listener) {
		// The offline branch depends on mListener, so super() has to set it first.
		super(context, listener);

		if (Utils.isOnline(context)) {
            mFuture = Ion.with(context).load(url)
					.as(new TypeToken<FacebookPostResult>() {
					}).setCallback(this);

        } else {
            // When offline, the listener fails inside the constructor before the caller gets a
            // reference; no request is made and requestId is left unset.
            ResponseObject response = new ResponseObject();
            response.exception = new Exception("Error");
            mListener.onRequestFailed(response);
        }
	}

	@Override
    public ResponseObject processResponse(final FacebookPostResult post) {
        ResponseObject response = new ResponseObject();
        response.requestId = getRequestId();

        // A null post is reported as a failure carrying a generic exception.
        if (post != null) {
			Config.log("GetFacebookPost post = "+post);
            response.data = post;
        } else {
            response.exception = new Exception("Error");
        }
        return response;
    }

    @Override
    public int getRequestId() {
        // All request types return 0 here.
        return 0;
    }

}
