package com.Galvinor.webservices;

import android.content.Context;

import com.Galvinor.objects.cms.CmsResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

/**
 * Makes a request getting the cms.
 * 
 */
public class GetCms extends WebserviceBaseRequest<CmsResult> {

	/**
	 * Requests the content of a given url.
	 * @param context is the context used for the request.
	 * @param url is the url to call.
	 * @param listener is used to notify the requester when it finished.
	 */
	public GetCms(final Context context, String url,
			RequestListener listener) {
		// mListener is used in the offline branch, so super() must have set it.
		super(context, listener);

		if (Utils.isOnline(context)) {
            mFuture = Ion.with(context).load(url)
					.as(new TypeToken<CmsResult>() {
					}).setCallback(this);

        } else {
            // When offline, the listener fails inside the constructor, before the caller holds
            // this object, with no requestId and no request started.
            ResponseObject response = new ResponseObject();
            response.exception = new Exception("Error");
            mListener.onRequestFailed(response);
        }
	}

	@Override
    public ResponseObject processResponse(final CmsResult cms) {
        ResponseObject response = new ResponseObject();
        response.requestId = getRequestId();

        // A null result turns into a failure carrying a generic exception.
        if (cms != null) {
			Config.log("GetCms cmsResult = "+cms);
            response.data = cms;
        } else {
            response.exception = new Exception("Error");
        }
        return response;
    }

    @Override
    public int getRequestId() {
        // Every request class returns 0, so callers cannot distinguish them by id.
        return 0;
    }

}
