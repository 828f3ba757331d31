/*
 * Sends the email and password as form fields to the builder web service and, when the reply
 * reports success, hands the returned site list to the local database. Offline, it fails at once
 * through the listener and shows a network toast. Online, Ion runs the request with this object as
 * its callback, so the base class calls processResponse on a background thread. The listener
 * learns the outcome from whether the returned ResponseObject carries an exception.
 */
package com.Galvinor.builder.webservices;

import android.content.Context;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.builder.databases.DatabaseBuild4Apps;
import com.Galvinor.builder.objects.SiteResult;
import com.Galvinor.builder.utils.Utils;
import com.Galvinor.utils.ClassUrl;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

public class Login extends WebserviceBaseRequest<SiteResult> {

    public Login(final Context context, String email, String password, final RequestListener listener) {
        super(context, listener);

        if (Utils.isOnline(context)) {
            mFuture = Ion.with(context)
                    .load(ClassUrl.getUrl_ws_builder())
                    .setBodyParameter("login", email)
                    .setBodyParameter("password", password)
                    .setBodyParameter("presta_id", ClassUrl.PRESTA_ID_WP)
                    .as(new TypeToken<SiteResult>() {
                    })
                    .setCallback(this);
        } else {
            // No future is stored on this path, so isNotRequesting stays true and cancel has
            // nothing to stop.
            ResponseObject responseObject = new ResponseObject();
            responseObject.exception = new Exception("Error");
            mListener.onRequestFailed(responseObject);
            Toast.makeText(context, context.getString(R.string.toast_error_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getRequestId() {
        // Written into each ResponseObject this request builds, on both the failure and success
        // paths.
        return 0;
    }

    @Override
    public ResponseObject processResponse(SiteResult response) {

        ResponseObject responseObject = new ResponseObject();
        responseObject.requestId = getRequestId();
        // A null reply, a null site list or success false becomes a connection error, which
        // routes to onRequestFailed.
        if (response != null&&
                response.getSiteList() != null) {
            // Boolean.FALSE.equals treats a null success flag as success, so only an explicit
            // false is an error.
            if (Boolean.FALSE.equals(response.getSuccess())) {
                responseObject.exception = new Exception(mContext.getString(R.string.toast_error_connection));
            } else {
            // The database write runs on the AsyncTask's background thread; with no exception set,
            // the base class reports onRequestCompleted.
            DatabaseBuild4Apps.getInstance(mContext).synchroSites(response.getSiteList());
            }
        } else {
            responseObject.exception = new Exception(mContext.getString(R.string.toast_error_connection));
        }
        return responseObject;
    }
}
