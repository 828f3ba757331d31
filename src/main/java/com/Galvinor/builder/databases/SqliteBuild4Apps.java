/*
 * Defines the SITE table and lets SQLiteOpenHelper create or rebuild it as the version given by
 * DatabaseBuild4Apps changes. The column names and NUM_COL indices here are what
 * DatabaseBuild4Apps uses to build ContentValues and to read SELECT * cursors.
 */
package com.Galvinor.builder.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.Galvinor.builder.utils.ConfigVersion;

public class SqliteBuild4Apps extends SQLiteOpenHelper{


    public static final String TABLE_SITE = "SITE";

    /**
     * Autoincrement row key, separate from the site's own ID, which is neither unique nor the key.
     */
    public static final String COL_ID = "_ID";
        /**
         * Each index is the column's position in the CREATE statement, with _ID at 0; reordering
         * or adding columns before ORDRE shifts them and breaks every cursor read.
         */
        public static final String COL_SITE_ID = "ID"; public static final int NUM_COL_SITE_ID = 1;
        public static final String COL_SITE_LOGO = "LOGO"; public static final int NUM_COL_SITE_LOGO = 2;
        public static final String COL_SITE_NAME = "NAME"; public static final int NUM_COL_SITE_NAME = 3;
        public static final String COL_SITE_ORDRE = "ORDRE"; public static final int NUM_COL_SITE_ORDRE = 4;

    private static final String CREATE_TABLE_SITE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_SITE
                    + " ("
                    + COL_ID + " INTEGER" + " PRIMARY KEY" + " AUTOINCREMENT, "

                    + COL_SITE_ID + " INTEGER" + " NOT NULL, "
                    + COL_SITE_LOGO + " TEXT, "
                    + COL_SITE_NAME + " TEXT, "
                    + COL_SITE_ORDRE + " INTEGER"
                    + "); ";


    private final Context mContext;

    /**
     * Constructor
     * @param context
     * @param name
     * @param factory
     * @param version
     */
    public SqliteBuild4Apps(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
        mContext = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SITE);
    }


    /**
     * Drops the table and rebuilds it empty, so any version change that triggers an upgrade loses
     * all stored sites.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(ConfigVersion.DEBUG) {
            Log.w("SqliteOctopus", "oldVersion = " + oldVersion);
        }
        if(ConfigVersion.DEBUG) {
            Log.w("SqliteOctopus", "newVersion = " + newVersion);
        }

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SITE);
        onCreate(db);
    }
}
