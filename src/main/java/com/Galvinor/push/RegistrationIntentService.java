/*
 * Runs on the IntentService's worker thread. It registers with Google Cloud Messaging for the
 * sender id from Config, then posts the token through PostPush to the URL from ClassUrl. The
 * success callback, the failure callback and any exception all lead to registrationDone. That
 * method stores whether the server accepted the token, then broadcasts completion within the app.
 */
package com.Galvinor.push;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.Galvinor.utils.ClassUrl;
import com.Galvinor.utils.Config;
import com.Galvinor.webservices.PostPush;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Gets a push token for the app's sender id and sends it to the back end; then marks it as sent
 * (GcmPreferences.SENT_TOKEN_TO_SERVER) and broadcasts GcmPreferences.REGISTRATION_COMPLETE.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // register blocks until a token comes back, which fits the worker thread. Any failure
            // throws and lands in the catch below.
            String token = GoogleCloudMessaging.getInstance(this).register(Config.getInstance(this).getSender_id());
            Config.log("RegistrationIntentService token = " + token);
            new PostPush(getApplicationContext(), ClassUrl.getUrl_reg_push(), token, new RequestListener() {
                @Override
                public void onRequestCompleted(ResponseObject response) {
                    // Counts as sent only when response.data is exactly Boolean.TRUE. A null or
                    // any other value, such as the string "true", gives false.
                    registrationDone(Boolean.TRUE.equals(response.data));
                }

                @Override
                public void onRequestFailed(ResponseObject response) {
                    registrationDone(false);
                }
            });
        } catch (Exception e) {
            Config.log("RegistrationIntentService => " + e.getMessage());
            // A failed registration is recorded as not sent, so the stored flag never keeps an
            // older true value.
            registrationDone(false);
        }
    }

    private void registrationDone(boolean sent) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(GcmPreferences.SENT_TOKEN_TO_SERVER, sent).apply();
        // The preference is applied before the broadcast. apply updates the in-memory preferences
        // at once, so a receiver reading SENT_TOKEN_TO_SERVER sees the new value.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(GcmPreferences.REGISTRATION_COMPLETE));
    }
}
