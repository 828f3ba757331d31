package com.Galvinor.webservices;

import android.content.Context;

import com.Galvinor.objects.facebookphoto.FacebookAlbumAndPhotoResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

/**
 * Makes a request getting the albums and photos.
 * 
 */
public class GetFacebookAlbum extends WebserviceBaseRequest<FacebookAlbumAndPhotoResult> {

	/**
	 * Requests the content of a given url.
	 * @param context is the context used for the request.
	 * @param url is the url to call.
	 * @param listener is used to notify the requester when it finished.
	 */
	public GetFacebookAlbum(final Context context, String url,
			RequestListener listener) {
		// The offline branch relies on mListener, so it must be set once super() returns.
		super(context, listener);

		if (Utils.isOnline(context)) {
            mFuture = Ion.with(context).load(url)
					.as(new TypeToken<FacebookAlbumAndPhotoResult>() {
					}).setCallback(this);

        } else {
            // When offline, the listener gets the failure before this constructor returns and
            // before the caller holds a reference; requestId stays unset and no request is
            // started.
            ResponseObject response = new ResponseObject();
            response.exception = new Exception("Error");
            mListener.onRequestFailed(response);
        }
	}

	@Override
    public ResponseObject processResponse(final FacebookAlbumAndPhotoResult album) {
        ResponseObject response = new ResponseObject();
        response.requestId = getRequestId();

        // A null result is reported as a failure with a generic exception.
        if (album != null) {
			Config.log("GetFacebookAlbum album = "+album);
            response.data = album;
        } else {
            response.exception = new Exception("Error");
        }
        return response;
    }

    @Override
    public int getRequestId() {
        // This id is 0 for every request type.
        return 0;
    }

}
