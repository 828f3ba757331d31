/*
 * Keeps the app id, two default colour strings and the push sender id in the app's default shared
 * preferences, behind a lazily created singleton. The first getInstance call in a process copies
 * these values from the app resources into storage, overwriting what was saved before. Later calls
 * only refresh the stored context and the debug flag. Getters return 0 or an empty string when a
 * key is absent, and setters write with apply(). log() prints only while the debug flag read from
 * resources is true.
 */
package com.Galvinor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.Galvinor.R;

public class Config {

	private static Config config = null;
	private static Context m_context = null;
	/**
	 * Public and static, and overwritten by every getInstance call, so assigning it directly lasts
	 * only until the next call.
	 */
	public static boolean DEBUG = false;

	public static void log(String text){
		if(DEBUG) Log.i("DEBUG", text);
	}

	private final SharedPreferences mConfig;

	/*
	 * Connexion à la Preference principale
	 */
	private Config() {
		mConfig = PreferenceManager
				.getDefaultSharedPreferences(m_context);
	}

	/*
	 * singleton
	 */
	public static Config getInstance(final Context context) {

		// Must be assigned before the constructor runs, since the constructor reads this static
		// field instead of taking a parameter.
		m_context = context;
		DEBUG = m_context.getResources().getBoolean(R.bool.config_bool_debug);

		if (config == null) {
			// Assigned before seeding, so the nested getInstance calls below find the instance and
			// skip this block instead of recursing again.
			config = new Config();

			/* Initialisation de la préférence principale et mis à jour avec les valeurs de la configation du client */
			if(context.getResources().getString(R.string.config_id_app).length()>0 ) {
				// A non-numeric resource value makes parseInt throw NumberFormatException out of
				// getInstance.
				Config.getInstance(context).setId_app(Integer.parseInt(context.getResources().getString(R.string.config_id_app)));
			}
			Config.getInstance(context).setHbgcolor_default(context.getResources().getString(R.string.config_hbgcolor_default));
			Config.getInstance(context).setHtcolor_default(context.getResources().getString(R.string.config_htcolor_default));

			/* Config GCM */
			if(context.getResources().getString(R.string.config_push_sender_id).length()>0) {
				Config.getInstance(context).setSender_id(context.getResources().getString(R.string.config_push_sender_id));
			}
		}


		return config;
	}

	public static final String key_pref_id_app 		 = "pref_id_app";
	/**
	 * This key and the next two end with a space, so readers must use these constants rather than
	 * retyped names.
	 */
	public static final String key_pref_hbgcolor_default = "pref_hbgcolor_default ";
	public static final String key_pref_htcolor_default  = "pref_htcolor_default ";
	public static final String key_pref_sender_id 		 = "pref_sender_id ";

	/*
	 * Vide la Preference
	 */
	public void clear() {
		// This class and Preferences both use the default preferences file, so this also erases
		// every Preferences value.
		mConfig.edit().clear().apply();
	}
	
	/*
	Id App
	 */
	public synchronized int getId_app() {
		int value = 0;
		if (mConfig.contains(key_pref_id_app))
			value = mConfig.getInt(key_pref_id_app, 0);
		return value;
	}

	public synchronized void setId_app(int id_app) {
		mConfig.edit().putInt(key_pref_id_app, id_app).apply();
	}

	/*
	Hbgcolor
	 */
	public synchronized String getHbgcolor_default() {
		String value = "";
		if (mConfig.contains(key_pref_hbgcolor_default))
			value = mConfig.getString(key_pref_hbgcolor_default, "");
		return value;
	}

	public synchronized void setHbgcolor_default(final String hbgcolor_default){
		mConfig.edit().putString(key_pref_hbgcolor_default,hbgcolor_default).apply();
	}

	/*
	Htcolor
	 */
	public synchronized String getHtcolor_default() {
		String value = "";
		if (mConfig.contains(key_pref_htcolor_default))
			value = mConfig.getString(key_pref_htcolor_default, "");
		return value;
	}

	public synchronized void setHtcolor_default(final String htcolor_default){
		mConfig.edit().putString(key_pref_htcolor_default,htcolor_default).apply();
	}

	/*
	Sender_id de GCM
	 */
	public synchronized String getSender_id() {
		String value = "";
		if (mConfig.contains(key_pref_sender_id))
			value = mConfig.getString(key_pref_sender_id, "");
		return value;
	}

	public synchronized void setSender_id(final String sender_id){
		mConfig.edit().putString(key_pref_sender_id,sender_id).apply();
	}
	
	
}
