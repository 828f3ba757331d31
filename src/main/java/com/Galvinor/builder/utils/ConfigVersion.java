/*
 * Holds app-wide debug switches that other classes check before they log, and turns on Ion's
 * request logging when DEBUG is set.
 */
package com.Galvinor.builder.utils;

import android.content.Context;
import android.util.Log;

import com.koushikdutta.ion.Ion;

public class ConfigVersion {


    /*************************************************************************************************
     ** ATTRIBUTES
     *************************************************************************************************/

    public static String Mode = "DEBUG";

    /**
     * Public and not final, so it can be changed at run time; each if(DEBUG) unboxes it.
     */
    public static Boolean DEBUG = true;


    /*************************************************************************************************
     ** METHODES
     *************************************************************************************************/

    //  INIT ION
    public static void initIon(Context context){
        if(DEBUG){
            Log.w("OCTOPUS", "initIon");
            // Makes Ion's default instance log at INFO and above under the tag OCTOPUS_WS.
            Ion.getDefault(context).configure().setLogging("OCTOPUS_WS", Log.INFO);
        }
    }

}
