/*
 * Holds two string constants, registrationComplete and sentTokenToServer; no logic.
 */
package com.Galvinor.push;

public class GcmPreferences {
    public GcmPreferences() {}

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
