package com.Galvinor.webservices;

import android.content.Context;

import com.Galvinor.objects.dailymotion.DailymotionResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

/**
 * Makes a request to dailymotion.
 * 
 */
public class GetDailymotion extends WebserviceBaseRequest<DailymotionResult> {

	/**
	 * Requests the content of a given url.
	 * @param context is the context used for the request.
	 * @param url is the url to call.
	 * @param listener is used to notify the requester when it finished.
	 */
	public GetDailymotion(final Context context, String url,
			RequestListener listener) {
		// super() comes first, since the offline branch relies on mListener.
		super(context, listener);

		if (Utils.isOnline(context)) {
            mFuture = Ion.with(context).load(url)
					.as(new TypeToken<DailymotionResult>() {
					}).setCallback(this);

        } else {
            // When offline, the failure is delivered synchronously during construction, before the
            // caller gets the object; no request starts and requestId is left unset.
            ResponseObject response = new ResponseObject();
            response.exception = new Exception("Error");
            mListener.onRequestFailed(response);
        }
	}

	@Override
    public ResponseObject processResponse(final DailymotionResult playlist) {
        ResponseObject response = new ResponseObject();
        response.requestId = getRequestId();

        // A null playlist becomes a failure with a generic exception.
        if (playlist != null) {
			Config.log("GetDaylimotion tube = "+playlist);
            response.data = playlist;
        } else {
            response.exception = new Exception("Error");
        }
        return response;
    }

    @Override
    public int getRequestId() {
        // Every request class returns 0, so the id does not distinguish them.
        return 0;
    }

}
