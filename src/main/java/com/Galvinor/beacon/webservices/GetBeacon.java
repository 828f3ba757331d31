/*
 * Fetches a BeaconResult from a URL with Ion, parsed by Gson. Ion's callback enters
 * WebserviceBaseRequest.onCompleted, which runs processResponse here on a background thread and
 * then notifies the listener.
 */
package com.Galvinor.beacon.webservices;

import android.content.Context;

import com.Galvinor.beacon.objects.BeaconResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

public class GetBeacon extends WebserviceBaseRequest<BeaconResult> {

    public GetBeacon(Context context, String sUrl, RequestListener listener) {
        super(context, listener);

        // Test if mobile device is online
        if (Utils.isOnline(context)) {
            mFuture = Ion.with(context).load(sUrl).as(new TypeToken<BeaconResult>() {
            }).setCallback(this);

        } else {
            // Offline: no request starts, mFuture stays null, and the failure reaches the listener
            // synchronously inside this constructor.
            ResponseObject responseObject = new ResponseObject();
            responseObject.exception = new Exception("Error");
            mListener.onRequestFailed(responseObject);
        }
    }

    @Override
    public int getRequestId() {
        return 0;
    }

    @Override
    public ResponseObject processResponse(BeaconResult beaconResult) {
        ResponseObject responseObject = new ResponseObject();
        responseObject.requestId = getRequestId();

        // The result is accepted only when both it and its beacon list are non-null; otherwise the
        // exception sends it to onRequestFailed.
        if (beaconResult != null && beaconResult.getBeaconList() != null) {
            Config.log("GetBeacon beaconResult = " + beaconResult);
            responseObject.data = beaconResult;
        } else {
            responseObject.exception = new Exception("Error");
        }

        return responseObject;
    }
}
