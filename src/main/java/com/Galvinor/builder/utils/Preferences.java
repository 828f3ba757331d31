/*
 * Wraps the app's default SharedPreferences in one shared instance with typed getters and setters
 * for login data, the chosen prestation and the pager position. Each getter returns a fixed
 * fallback when its key is absent: an empty string for text, false for autologin and -1 for the
 * integers. Each setter writes through apply, so the next getter sees the value at once while the
 * disk write happens in the background. The key names are public constants, so other code can
 * refer to the same entries.
 */
package com.Galvinor.builder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {


    /*************************************************************************************************
     ** ATTRIBUTES
     *************************************************************************************************/

    //  Objects
    private static Preferences preferences;
    /**
     * Opened once, from the context given to the first getInstance call.
     */
    private final SharedPreferences mPreferences;
    /**
     * Overwritten on every getInstance call.
     */
    private static Context mContext;

    //  Strings
    public final static String key_prefs_url_prestation = "url_prestation";
    public final static String key_prefs_token = "token";
    public final static String key_prefs_email = "email";
    public final static String key_prefs_pass = "pass";
    public final static String key_prefs_autologin = "autologin";
    public final static String key_prefs_prestation = "prestation";
    public final static String key_prefs_id_prestation = "id_prestation";
    public final static String key_prefs_pos = "pos";
    public final static String key_prefs_id_site_pos = "id_site_pos";


    /*************************************************************************************************
     ** CONSTRUCTOR
     *************************************************************************************************/

    //  Constructor
    private Preferences(Context ctx){
        mPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    //  Get object
    public static Preferences getInstance(Context context) {
        //  Context
        mContext = context;
        //  Object
        if(preferences == null){
            // Created lazily on the first call; later calls return this same object, so all
            // callers share one SharedPreferences handle.
            preferences = new Preferences(context);
        }
        //  Return
        return preferences;
    }


    /*************************************************************************************************
     ** METHODES
     *************************************************************************************************/

    //  CLEAR
    public void clear(){
        // Removes every key in the default preferences file, including any that other code wrote
        // to that same file.
        mPreferences.edit().clear().apply();
    }


    /*************************************************************************************************
     ** ACCESSORS
     *************************************************************************************************/

    //  URL PRESTATION
    public synchronized String getUrlPrestation(){
        // The key is checked first, so a missing key yields an empty string.
        return mPreferences.contains(key_prefs_url_prestation)? mPreferences.getString(key_prefs_url_prestation, ""): "";
    }
    public synchronized void setUrlPrestation(String urlPrestation){
        mPreferences.edit().putString(key_prefs_url_prestation, urlPrestation).apply();
    }
    //  TOKEN
    public synchronized String getToken(){
        return mPreferences.contains(key_prefs_token)? mPreferences.getString(key_prefs_token, ""): "";
    }
    public synchronized void setToken(String token){
        mPreferences.edit().putString(key_prefs_token, token).apply();
    }
    // EMAIL
    public synchronized String getEmail() {
        return mPreferences.contains(key_prefs_email) ? mPreferences.getString(key_prefs_email, "") : "";
    }
    public synchronized void setEmail(String email) {
        mPreferences.edit().putString(key_prefs_email, email).apply();
    }
    //PASSWORD
    public synchronized String getPass(){
        return mPreferences.contains(key_prefs_pass) ? mPreferences.getString(key_prefs_pass, "") : "";
    }
    public synchronized void setPass(String pass) {
        mPreferences.edit().putString(key_prefs_pass, pass).apply();
    }
    //AUTOLOGIN
    public synchronized Boolean getAutoLogin(){
        // Returns a boxed Boolean, false when the key is absent.
        return mPreferences.contains(key_prefs_autologin)? mPreferences.getBoolean(key_prefs_autologin, false): false;
    }
    public synchronized void setAutoLogin(Boolean autoLogin){
        mPreferences.edit().putBoolean(key_prefs_autologin, autoLogin).apply();
    }
    //  ID PRESTATION
    public synchronized int getIdPrestation(){
        // -1 marks an unset id; SiteFragment stores the tapped site's id here.
        return mPreferences.contains(key_prefs_id_prestation)? mPreferences.getInt(key_prefs_id_prestation, -1): -1;
    }
    public synchronized void setIdPrestation(int idPrestation){
        mPreferences.edit().putInt(key_prefs_id_prestation, idPrestation).apply();
    }

    public synchronized int getPos(){
        // -1 when unset; SitesFragment stores the result of selectPosSites here and passes it to
        // the indicator.
        return mPreferences.contains(key_prefs_pos)? mPreferences.getInt(key_prefs_pos, -1): -1;
    }
    public synchronized void setPos(int pos){
        mPreferences.edit().putInt(key_prefs_pos, pos).apply();
    }
    public synchronized int getIdSitePos(){
        // -1 when unset; SiteFragment writes this key only for non-zero site ids.
        return mPreferences.contains(key_prefs_id_site_pos)? mPreferences.getInt(key_prefs_id_site_pos, -1): -1;
    }
    public synchronized void setIdSitePos(int id_site_pos){
        mPreferences.edit().putInt(key_prefs_id_site_pos, id_site_pos).apply();
    }
}
