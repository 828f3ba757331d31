/*
 * Declares the SQLite schema for locally stored beacons, their state counters, schedules, daily
 * hours and per-schedule action parameters, and builds it through Android's SQLiteOpenHelper. The
 * public column-name constants are the names callers use in queries, and the CREATE statements are
 * assembled from the same constants, so the two always match. SQLiteOpenHelper calls onCreate when
 * the database file is first opened, and calls onUpgrade when the version passed to the
 * constructor is higher than the stored one. onUpgrade throws away all five tables and rebuilds
 * them through onCreate. No foreign keys are declared, so rows are tied together only by plain
 * INTEGER beacon and schedule id columns.
 */
package com.Galvinor.beacon.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Callers open the database through the inherited getWritableDatabase or getReadableDatabase, and
 * that call is what makes SQLiteOpenHelper run onCreate or onUpgrade when needed.
 */
public class SqliteBeacon extends SQLiteOpenHelper {

    // Saisie du nom de la table
    public static final String TABLE_BEACON = "beacon";
    /**
     * Created as INTEGER PRIMARY KEY, so in SQLite it aliases the rowid and gets a value
     * automatically when an insert leaves it null.
     */
    public static final String BEACON_ID = "_id";
    public static final String BEACON_UUID = "beacon_uuid";
    public static final String BEACON_MAJOR = "beacon_majour";
    public static final String BEACON_MINOR = "beacon_minor";
    public static final String BEACON_RADIUS = "beacon_radius";
    public static final String BEACON_DIRECTION_IN = "beacon_direction_in";
    public static final String BEACON_DIRECTION_OUT = "beacon_direction_out";
    public static final String BEACON_FREQUENCY = "beacon_frequency";


    // Saisie du nom de la table
    public static final String TABLE_BEACON_ETAT = "beacon_etat";
    /**
     * The state table has no key of its own: a row is linked to a beacon only through
     * BEACON_ETAT_BEACON_ID, and the schema accepts several rows for the same beacon.
     */
    public static final String BEACON_ETAT_DATE = "beacon_etat_date";
    public static final String BEACON_ETAT_NB_PLAY = "beacon_etat_nb_play";
    public static final String BEACON_ETAT_TIMESTAMP = "beacon_etat_timestamp";
    public static final String BEACON_ETAT_BEACON_ID = "beacon_etat_beacon_id";


    // Saisie du nom de la table
    public static final String TABLE_BEACON_SCHEDULES = "beacon_schedules";
    /**
     * Uses the same column name as BEACON_ID, but the column is created as a plain INTEGER with no
     * primary key, so the database accepts duplicate or null schedule ids.
     */
    public static final String BEACON_SCHEDULES_ID = "_id";
    public static final String BEACON_SCHEDULES_START_DATE = "beacon_schedules_start_date";
    public static final String BEACON_SCHEDULES_END_DATE = "beacon_schedules_end_date";
    public static final String BEACON_SCHEDULES_ACTION_ID = "beacon_schedules_action_id";
    public static final String BEACON_SCHEDULES_BEACON_ID = "beacon_schedules_beacon_id";

    // Saisie du nom de la table
    public static final String TABLE_BEACON_HOURS = "beacon_hours";
    /**
     * An hours row refers to its schedule and its beacon only through these two INTEGER columns,
     * so one schedule may have any number of hours rows.
     */
    public static final String BEACON_HOURS_SCHEDULES_ID = "beacon_hours_schedules_id";
    public static final String BEACON_HOURS_BEACON_ID = "beacon_hours_beacon_id";
    public static final String BEACON_HOURS_DAY = "beacon_hours_day";
    /**
     * Start and end hours are VARCHAR, so SQL compares them as text, not as times; for example
     * '9:00' sorts after '10:00' because '9' is greater than '1'.
     */
    public static final String BEACON_HOURS_START_HOUR = "beacon_hours_start_hour";
    public static final String BEACON_HOURS_END_HOUR = "beacon_hours_end_hour";


    /**
     * All action parameters, including the start and end dates and the phone number, are stored as
     * VARCHAR. They are keyed to a beacon and a schedule by two INTEGER columns that are declared
     * first here but created last in the table.
     */
    public static final String TABLE_BEACON_ACTION_PARAM = "beacon_action_param";
    public  static final String BEACON_ACTION_PARAM_BEACON_ID = "beacon_action_param_beacon_id";
    public  static final String BEACON_ACTION_PARAM_SCHEDULES_ID = "beacon_action_param_schedules_id";
    public static final String BEACON_ACTION_PARAM_TITLE = "beacon_action_param_title";
    public static final String BEACON_ACTION_PARAM_CONTENT = "beacon_action_param_content";
    public static final String BEACON_ACTION_PARAM_VIDEO = "beacon_action_param_video";
    public static final String BEACON_ACTION_PARAM_HTML = "beacon_action_param_html";
    public static final String BEACON_ACTION_PARAM_URL = "beacon_action_param_url";
    public static final String BEACON_ACTION_PARAM_DATE_START = "beacon_action_param_date_start";
    public static final String BEACON_ACTION_PARAM_DATE_END = "beacon_action_param_date_end";
    public static final String BEACON_ACTION_PARAM_REMINDER = "beacon_action_param_reminder";
    public static final String BEACON_ACTION_PARAM_TIMEZONE = "beacon_action_param_timezone";
    public static final String BEACON_ACTION_PARAM_LOCATION = "beacon_action_param_location";
    public static final String BEACON_ACTION_PARAM_TEXT = "beacon_action_param_text";
    public static final String BEACON_ACTION_PARAM_PHONE = "beacon_action_param_phone";
    public static final String BEACON_ACTION_PARAM_PDF = "beacon_action_param_pdf";

    // Requête de création de la table
    private static final String CREATE_TABLE_BEACON = "CREATE TABLE IF NOT EXISTS " + TABLE_BEACON + "(" +
            BEACON_ID + " INTEGER PRIMARY KEY, "
            + BEACON_UUID + " VARCHAR, "
            + BEACON_MAJOR + " INTEGER, "
            + BEACON_MINOR + " INTEGER, "
            + BEACON_RADIUS + " INTEGER, "
            + BEACON_DIRECTION_IN + " BOOLEAN, "
            + BEACON_DIRECTION_OUT + " BOOLEAN, "
            + BEACON_FREQUENCY + " INTEGER );";

    // Requête de création de la table
    private static final String CREATE_TABLE_BEACON_ETAT = "CREATE TABLE IF NOT EXISTS " + TABLE_BEACON_ETAT + "(" +
            BEACON_ETAT_DATE + " INTEGER, "
            + BEACON_ETAT_NB_PLAY + " INTEGER, "
            + BEACON_ETAT_TIMESTAMP + " INTEGER, "
            + BEACON_ETAT_BEACON_ID + " INTEGER );";


    // Requête de création de la table
    private static final String CREATE_TABLE_BEACON_SCHEDULES = "CREATE TABLE IF NOT EXISTS "
            + TABLE_BEACON_SCHEDULES + "("
            + BEACON_SCHEDULES_ID + " INTEGER, "
            + BEACON_SCHEDULES_START_DATE + " VARCHAR, "
            + BEACON_SCHEDULES_END_DATE + " VARCHAR ,"
            + BEACON_SCHEDULES_ACTION_ID + " INTEGER, "
            + BEACON_SCHEDULES_BEACON_ID + " INTEGER );";


    // Requête de création de la table
    private static final String CREATE_TABLE_BEACON_HOURS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_BEACON_HOURS + "(" + BEACON_HOURS_DAY + " INTEGER,"
            + BEACON_HOURS_START_HOUR + " VARCHAR, "
            + BEACON_HOURS_END_HOUR + " VARCHAR, "
            + BEACON_HOURS_BEACON_ID + " INTEGER, "
            + BEACON_HOURS_SCHEDULES_ID + " INTEGER );";

    // Requête de création de la table
    private static final String CREATE_TABLE_BEACON_ACTION_PARAM = "CREATE TABLE IF NOT EXISTS "
            + TABLE_BEACON_ACTION_PARAM + "("
            + BEACON_ACTION_PARAM_TITLE + " VARCHAR, "
            + BEACON_ACTION_PARAM_CONTENT + " VARCHAR, "
            + BEACON_ACTION_PARAM_VIDEO + " VARCHAR, "
            + BEACON_ACTION_PARAM_HTML + " VARCHAR, "
            + BEACON_ACTION_PARAM_URL + " VARCHAR, "
            + BEACON_ACTION_PARAM_DATE_START + " VARCHAR, "
            + BEACON_ACTION_PARAM_DATE_END + " VARCHAR, "
            + BEACON_ACTION_PARAM_REMINDER + " VARCHAR, "
            + BEACON_ACTION_PARAM_TIMEZONE + " VARCHAR, "
            + BEACON_ACTION_PARAM_LOCATION + " VARCHAR, "
            + BEACON_ACTION_PARAM_TEXT + " VARCHAR, "
            + BEACON_ACTION_PARAM_PHONE + " VARCHAR, "
            + BEACON_ACTION_PARAM_PDF + " VARCHAR, "
            + BEACON_ACTION_PARAM_BEACON_ID + " INTEGER, "
            + BEACON_ACTION_PARAM_SCHEDULES_ID + " INTEGER );";

    /**
     * Passes name, cursor factory and version straight to SQLiteOpenHelper; the version number
     * decides whether onUpgrade runs the next time the database is opened.
     */
    public SqliteBeacon(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Execute la création de la bd dans la base
     *
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses CREATE TABLE IF NOT EXISTS, so running onCreate again from onUpgrade
        // skips tables that already exist. The order of the five statements has no effect because
        // no table references another.
        db.execSQL(CREATE_TABLE_BEACON);
        db.execSQL(CREATE_TABLE_BEACON_ETAT);
        db.execSQL(CREATE_TABLE_BEACON_SCHEDULES);
        db.execSQL(CREATE_TABLE_BEACON_ACTION_PARAM);
        db.execSQL(CREATE_TABLE_BEACON_HOURS);

    }
    /**
     * Execute l'upgarde de la bd dans la base
     *
     * @param db SQLiteDatabase
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops every table whatever oldVersion and newVersion are, so any version increase
        // discards all stored beacons, states, schedules, hours and action parameters.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BEACON);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BEACON_ETAT );
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BEACON_SCHEDULES );
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BEACON_ACTION_PARAM );
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BEACON_HOURS );

        // Recreates the empty schema; without this call the database would be left with no tables
        // after an upgrade.
        onCreate(db);
    }

}
