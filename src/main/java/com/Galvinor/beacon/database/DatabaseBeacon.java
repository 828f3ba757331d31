/*
 * Stores beacon configuration in a local SQLite database and decides whether a detected iBeacon
 * should trigger a scheduled action. synchroBeacon clears the beacon, schedule, action-parameter,
 * hour and state tables, then refills them from Beacon objects, and each insert cascades down to
 * its child rows. getBeacon matches a detected iBeacon by UUID, major, minor and radius. It then
 * checks proximity, a minimum delay and a play-count limit against the beacon_etat row, picks a
 * schedule valid for today and the current hour, and attaches its action parameters. All queries
 * run on one static bdd handle that each method reopens and some methods close, so nested calls
 * act on the same field.
 */
package com.Galvinor.beacon.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.Galvinor.beacon.objects.Beacon;
import com.Galvinor.beacon.objects.BeaconSchedule;
import com.Galvinor.beacon.objects.BeaconScheduleActionParam;
import com.Galvinor.beacon.objects.BeaconScheduleHour;
import com.Galvinor.beacon.sdkbeacon.IBeacon;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DatabaseBeacon {
	/* ------------------------------------------------------------------------------------------------------- */
	/* VARIABLES STATICS */
	/* ------------------------------------------------------------------------------------------------------- */
	private static final int DATA_BASE_VERSION = 4;
	/**
	 * Created lazily by getInstance. Because sqlBeacon is static, any later constructor call
	 * replaces the helper that every instance uses.
	 */
	private static DatabaseBeacon myBdd;
	/**
	 * Helper that hands out database handles, built with the name "Beacon" and version 4 in the
	 * constructor. While it is null, the open methods do nothing and bdd keeps its previous value.
	 */
	private static SqliteBeacon sqlBeacon;

	/* ------------------------------------------------------------------------------------------------------- */
	/* CONSTANTES STATICS */
	/* ------------------------------------------------------------------------------------------------------- */
	private static final String DATA_BASE_NAME = "Beacon";
	private static final String TAG = "DatabaseBeacon";

	/* ------------------------------------------------------------------------------------------------------- */
	/* VARIABLES */
	/* ------------------------------------------------------------------------------------------------------- */
	private static SQLiteDatabase bdd;
	/**
	 * Detected iBeacon from the latest getBeacon call. verifProximity reads its proximity, so it
	 * must be set before verifProximity or verifFrequencyAndProximity run.
	 */
	public IBeacon bddibeacon;

	/* ------------------------------------------------------------------------------------------------------- */
	/* CONSTRUCTEUR */
	/* ------------------------------------------------------------------------------------------------------- */
	public DatabaseBeacon(Context ctx) { sqlBeacon = new SqliteBeacon(ctx, DATA_BASE_NAME, null, DATA_BASE_VERSION); }

	/* ------------------------------------------------------------------------------------------------------- */
	/* INSTANTE */
	/* ------------------------------------------------------------------------------------------------------- */
	public static DatabaseBeacon getInstance(Context context)
	{
		// Builds the instance on the first call only; later calls return it and ignore their
		// context argument.
		if (myBdd == null)
			myBdd = new DatabaseBeacon(context);

		return myBdd;
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* ------------------------------------------------------------------------------------------------------- */
	/* ------------------------------------------------------------------------------------------------------- */
	/* BDD Fonction */
	/* ------------------------------------------------------------------------------------------------------- */
	/* ------------------------------------------------------------------------------------------------------- */
	/* ------------------------------------------------------------------------------------------------------- */
	/* OUVERTURE BDD */
	/* ------------------------------------------------------------------------------------------------------- */
	private void openWritableDatabase () throws SQLiteException { if (sqlBeacon != null) bdd = sqlBeacon.getWritableDatabase(); }
	/**
	 * Both open helpers overwrite the static bdd field that every query and update uses. A failure
	 * surfaces as SQLiteException, which callers log before falling through to their null and
	 * isOpen checks on bdd.
	 */
	private static void openReadableDatabase () throws SQLiteException {
		// With no helper, bdd is left as it was, possibly a handle closed by an earlier
		// closeDatabase; the isOpen checks in callers detect that case.
		if (sqlBeacon != null)
			bdd = sqlBeacon.getReadableDatabase();
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* FERMETURE BDD */
	/* ------------------------------------------------------------------------------------------------------- */
	public static void closeDatabase () { if (bdd != null) bdd.close(); }

	/* ------------------------------------------------------------------------------------------------------- */
	/* GET UUID BEACON */
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres
		Aucun

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		String uuid = db.getUuid();
	 */
	public String getUuid()
	{
		// Returned unchanged when the table is empty, the handle is unusable or the query throws.
		String uuid = "";
		String selectQuery = "SELECT beacon_uuid FROM beacon";
		Cursor c = null;

		try { openReadableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Select
		try {
			if (bdd != null) {
				// closeDatabase leaves bdd non-null after closing it, so a reopen that failed is
				// only noticed through this check.
				if (bdd.isOpen()) {
					c = bdd.rawQuery(selectQuery, null);

					if (c != null)
					{
						if (c.moveToFirst())
						{
							// Only the first row of beacon is read; with several beacons, the UUID
							// of whichever row SQLite returns first is used.
							uuid = c.getString(c.getColumnIndex("beacon_uuid"));
							Config.log("bdd getBeacon UUID " + uuid);
						}
						c.close();
					} else
						Config.log("bdd getBeacon cursor is null ");
				} else
					Config.log("bdd getBeacon bdd is not open ");
			} else
				Config.log("bdd getBeacon bdd is null ");
		} catch (Exception e)
		{
			Config.log(e.getMessage());
			if (c != null)
				c.close();
		}

		// Closes the shared handle whether or not the query succeeded.
		closeDatabase();

		return uuid;
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* SYNCHRONISE BDD beacon */
	/* ------------------------------------------------------------------------------------------------------- */
	public void synchroBeacon(List<Beacon> beaconList)
	{
		// A null list leaves all tables untouched; an empty list still clears every table and
		// inserts nothing.
		if (beaconList != null)
		{
			// Child tables (hours, action parameters, schedules) are cleared before the beacon
			// rows they refer to by beacon and schedule id.
			this.deleteAllBeaconHours();
			this.deleteAllBeaconActionParam();
			this.deleteAllBeaconSchedules();
			this.deleteAllBeacon();
			// Clearing beacon_etat drops stored play counts, dates and timestamps;
			// insertBeaconSchedules recreates one zeroed row per beacon that has at least one
			// schedule.
			this.deleteAllBeaconEtat();
			// Each delete above closed the handle, so insertBeacon opens its own writable one.
			this.insertBeacon(beaconList);
		} else
			Config.log("NUll beaconList ");
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* DELETE BDD beacon */
	/* ------------------------------------------------------------------------------------------------------- */
	public void deleteAllBeacon()
	{
		// The five delete methods share one pattern: open writable, delete every row of one table,
		// log, close.
		try { openWritableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Delete
		if (bdd != null)
		{
			if (bdd.isOpen()) {
				try {
					// A null where clause removes all rows. Only IllegalStateException is caught
					// here; other runtime errors reach the caller.
					bdd.delete("beacon", null, null);
					Config.log("beacon deleteAllBeacon ok ");
				} catch (IllegalStateException e) {
					Config.log("deleteAllBeacon " + e.getMessage());
				}
			} else
				Config.log("bdd is not open ");
		} else
			Config.log("bdd is null ");

		// Because every delete closes afterwards, synchroBeacon opens and closes the database five
		// times before inserting.
		closeDatabase();
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* DELETE BDD beacon_schedules */
	/* ------------------------------------------------------------------------------------------------------- */
	public void deleteAllBeaconSchedules()
	{
		try { openWritableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Delete
		if (bdd != null)
		{
			if (bdd.isOpen()) {
				try {
					// Removes the schedules of every beacon; the hour and action-parameter rows
					// tied to them are cleared by their own methods.
					bdd.delete("beacon_schedules", null, null);
					Config.log("beacon deleteAllBeaconSchedules ok ");
				} catch (IllegalStateException e) { Config.log("deleteAllBeaconSchedules " + e.getMessage()); }
			}else
				Config.log("bdd is not open ");
		} else
			Config.log("bdd is null ");

		closeDatabase();
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* DELETE BDD beacon_action_param */
	/* ------------------------------------------------------------------------------------------------------- */
	public void deleteAllBeaconActionParam()
	{
		try { openWritableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Delete
		if (bdd != null)
		{
			if (bdd.isOpen()) {
				try {
					// beacon_action_param rows carry both a beacon id and a schedule id, so
					// clearing them is independent of the other tables.
					bdd.delete("beacon_action_param", null, null);
					Config.log("beacon deleteAllBeaconActionParam ok ");
				} catch (IllegalStateException e) { Config.log("deleteAllBeaconActionParam " + e.getMessage()); }
			}else
				Config.log("bdd is not open ");
		} else
			Config.log("bdd is null ");

		closeDatabase();
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* DELETE BDD beacon_hours */
	/* ------------------------------------------------------------------------------------------------------- */
	public void deleteAllBeaconHours()
	{
		try { openWritableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Delete
		if (bdd != null)
		{
			if (bdd.isOpen()) {
				try {
					// beacon_hours rows are keyed by beacon id and schedule id, like the action
					// parameters.
					bdd.delete("beacon_hours", null, null);
					Config.log("beacon deleteAllBeaconHours ok ");
				} catch (IllegalStateException e) { Config.log("deleteAllBeaconHours " + e.getMessage()); }
			}else
				Config.log("bdd is not open ");
		}else
			Config.log("bdd is null ");

		closeDatabase();
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* DELETE BDD beacon_etat */
	/* ------------------------------------------------------------------------------------------------------- */
	public void deleteAllBeaconEtat()
	{
		try { openWritableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Delete
		if (bdd != null)
		{
			if (bdd.isOpen()) {
				try {
					// Resets notification state for all beacons, including play counts that
					// remiseZeroBeaconEtatNbPlay otherwise clears once a day has passed.
					bdd.delete("beacon_etat", null, null);
					Config.log("beacon deleteAllBeaconEtat ok ");
				} catch (IllegalStateException e) { Config.log("deleteAllBeaconEtat " + e.getMessage()); }
			}else
				Config.log("bdd is not open ");
		} else
			Config.log("bdd is null ");

		closeDatabase();
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* INSERT BDD beacon */
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres : -liste de balise

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		db.insertBeacon(beaconList);
	 */
	public void insertBeacon(List<Beacon> beaconList)
	{
		// Opens the writable handle for the whole cascade. The child insert methods reopen it but
		// never close it, and this method closes it at the end.
		try { openWritableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Insert Beacon
		if (beaconList != null)
		{
			// Each beacon has its own try block, so an exception for one beacon is logged and the
			// remaining beacons are still inserted.
			for (Beacon beacon : beaconList) {
				try {
					// Création des valeurs
					ContentValues valeurs = new ContentValues();
					// _id comes from the Beacon object, so the row keeps the id that its schedules
					// and hours refer to. insert reports a duplicate id by returning -1, not by
					// throwing, so the loop carries on.
					valeurs.put("_id", beacon.getBeacon_id());
					valeurs.put("beacon_uuid", beacon.getUuid());
					valeurs.put("beacon_majour", beacon.getMajor());
					valeurs.put("beacon_minor", beacon.getMinor());
					valeurs.put("beacon_radius", beacon.getRadius());
					// The direction flags are stored from booleans; getBeacon reads them back as
					// integers and treats any value above 0 as true.
					valeurs.put("beacon_direction_in", beacon.isDirection_in());
					valeurs.put("beacon_direction_out", beacon.isDirection_out());
					valeurs.put("beacon_frequency", beacon.getFrequency());

					if (bdd != null)
					{
						if (bdd.isOpen())
						{
							Config.log("beacon insert id " + beacon.getBeacon_id());
							bdd.insert("beacon", null, valeurs);

							// Schedules are written with this beacon's id as their parent key, on
							// the same open handle.
							insertBeaconSchedules(beacon.getSchedulesList(), beacon.getBeacon_id());
						} else
							Config.log("bdd is not open ");
					} else
						Config.log("bdd is null ");
				} catch (Exception e) {
					Config.log(e.getMessage());
				}
			}
		} else
			Config.log("NUll beaconList ");

		// Closes the handle shared with the whole child insert chain.
		closeDatabase();

		Config.log("beacon insert close database");
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* INSERT BDD beacon_schedules, beacon_etat, beacon_action_param, beacon_hours */
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres : -liste de schedule
	   -id de la balise

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		db.insertBeaconSchedules(listBeaconSchedule, beaconId);
	 */
	public void insertBeaconSchedules(List<BeaconSchedule> beaconScheduleList, int beaconID)
	{
		// Normally reached from insertBeacon while its handle is open. Called on its own, this
		// method leaves the database open, because neither it nor its children call closeDatabase.
		try { openWritableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// insert Child
		if (beaconScheduleList != null)
		{
			// Per-schedule try block: a failure in one schedule is logged and the next schedule is
			// still processed.
			for (BeaconSchedule beaconSchedule : beaconScheduleList) {
				try {
					// Création des valeurs
					ContentValues valeurs = new ContentValues();
					valeurs.put("_id", beaconSchedule.getSchedule_id());
					valeurs.put("beacon_schedules_start_date", beaconSchedule.getStart_date());
					valeurs.put("beacon_schedules_end_date", beaconSchedule.getEnd_date());
					valeurs.put("beacon_schedules_action_id", beaconSchedule.getAction_id());
					// The parent beacon id comes from the argument, not from the schedule object.
					valeurs.put("beacon_schedules_beacon_id", beaconID);

					if (bdd != null)
					{
						if (bdd.isOpen())
						{
							Config.log("beacon beaconSchedule insert id " + beaconSchedule.getSchedule_id());
							bdd.insert("beacon_schedules", null, valeurs);
							// insertBeaconEtat inserts only when no state row exists, so a beacon
							// with three schedules still ends up with a single beacon_etat row.
							insertBeaconEtat(beaconID); // Ajout de l'etat de notification de la balise
							// One action-parameter row per schedule, tagged with both beacon and
							// schedule id so that getBeaconScheduleActionParam can find it.
							insertBeaconActionParam(beaconSchedule.getBeaconScheduleActionParam(), beaconID, beaconSchedule.getSchedule_id());
							// Hour windows for this schedule; a schedule with no hour rows is
							// later treated as valid at any time.
							insertBeaconHours(beaconSchedule.getScheduleHourList(), beaconID, beaconSchedule.getSchedule_id());
						} else
							Config.log("bdd is not open ");
					} else
						Config.log("bdd is null ");
				} catch (Exception e) {
					Config.log(e.getMessage());
				}
			}
		} else
			Config.log("NUll beaconScheduleList ");
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* INSERT BDD beacon_etat */
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres : -id de la balise

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		db.insertBeaconEtat(beaconId);
	 */
	public void insertBeaconEtat(int beaconId)
	{
		Config.log("beacon insertBeaconEtat ");

		try { openWritableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// insert Beacon Etat
		if (beaconId != 0)
		{
			// Beacon id 0 is rejected by the guard above, so no state row is ever created for id
			// 0.
			try {
				if (bdd != null)
				{
					if (bdd.isOpen())
					{
						// On vérifie qu'il n'y est pas encore un enregistrement
						String selectQuery = "SELECT * FROM beacon_etat WHERE beacon_etat_beacon_id = " + beaconId;
						// Looks up an existing state row; only the row count and the first row are
						// used.
						Cursor c = bdd.rawQuery(selectQuery, null);
						if (c != null)
						{
							Config.log("beacon c.getCount() " + c.getCount());

							// Aucun enregistrement on peut le créer
							if (c.getCount() == 0)
							{
								// A new state row starts at zero: no date recorded, no plays and
								// timestamp 0. Because of that zero timestamp, verifProximity's
								// 30-unit delay passes on first sight once the current timestamp
								// is at least 30.
								ContentValues valeurs = new ContentValues();
								valeurs.put("beacon_etat_date", 0);
								valeurs.put("beacon_etat_nb_play", 0);
								valeurs.put("beacon_etat_timestamp", 0);
								valeurs.put("beacon_etat_beacon_id", beaconId);

								Config.log("beacon beaconEtat insert id beacon " + beaconId);
								bdd.insert("beacon_etat", null, valeurs);
							} else {
								// On n'ajoute pas la ligne
								if (c.moveToFirst()) {
									// An existing row is kept as is, so inserting schedules again
									// does not reset its counters or timestamp.
									Config.log("beacon beaconEtat not insert id beacon " + beaconId);
									Config.log("beacon beaconEtat not insert date " + c.getInt(c.getColumnIndex("beacon_etat_date")));
									Config.log("beacon beaconEtat not insert nbplay " + c.getInt(c.getColumnIndex("beacon_etat_nb_play")));
									Config.log("beacon beaconEtat not insert proximity " + c.getInt(c.getColumnIndex("beacon_etat_timestamp")));
								}
							}
							c.close();
						}
					} else
						Config.log("bdd is not open ");
				} else
					Config.log("bdd is null ");
			} catch (Exception e) {
				Config.log(e.getMessage());
			}
		} else
			Config.log("NUll beaconEtat ");
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* INSERT BDD beacon_action_param */
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres : -parametres de l'action
	   -id de la balise
	   -id du schedule

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		db.insertBeaconActionParam(beaconScheduleActionParam, beaconId, beaconScheduleId);
	 */
	public void insertBeaconActionParam(BeaconScheduleActionParam beaconScheduleActionParam, int beaconId, int beaconScheduleId)
	{
		try { openWritableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// insert Child
		if (beaconScheduleActionParam != null)
		{
			// A null action parameter inserts nothing, and getBeaconScheduleActionParam then
			// returns null for this schedule.
			try {
				// Création des valeurs
				ContentValues valeurs = new ContentValues();
				valeurs.put("beacon_action_param_title", beaconScheduleActionParam.getAction_param_title());
				valeurs.put("beacon_action_param_content", beaconScheduleActionParam.getAction_param_content());
				valeurs.put("beacon_action_param_video", beaconScheduleActionParam.getAction_param_video());
				valeurs.put("beacon_action_param_html", beaconScheduleActionParam.getAction_param_html());
				valeurs.put("beacon_action_param_url", beaconScheduleActionParam.getAction_param_url());
				valeurs.put("beacon_action_param_date_start", beaconScheduleActionParam.getAction_param_date_start());
				valeurs.put("beacon_action_param_date_end", beaconScheduleActionParam.getAction_param_date_end());
				valeurs.put("beacon_action_param_reminder", beaconScheduleActionParam.getAction_param_reminder());
				valeurs.put("beacon_action_param_timezone", beaconScheduleActionParam.getAction_param_timezone());
				valeurs.put("beacon_action_param_location", beaconScheduleActionParam.getAction_param_location());
				valeurs.put("beacon_action_param_text", beaconScheduleActionParam.getAction_param_text());
				valeurs.put("beacon_action_param_phone", beaconScheduleActionParam.getAction_param_phone());
				valeurs.put("beacon_action_param_pdf", beaconScheduleActionParam.getAction_param_pdf());
				valeurs.put("beacon_action_param_beacon_id", beaconId);
				// These two columns form the lookup key used by getBeaconScheduleActionParam.
				valeurs.put("beacon_action_param_schedules_id", beaconScheduleId);

				if (bdd != null)
				{
					if (bdd.isOpen())
					{
						Config.log("beacon beaconScheduleActionParam insert title   " + beaconScheduleActionParam.getAction_param_title());
						Config.log("beacon beaconScheduleActionParam insert content " + beaconScheduleActionParam.getAction_param_content());
						Config.log("beacon beaconScheduleActionParam insert id beacon " + beaconId);
						Config.log("beacon beaconScheduleActionParam insert id beaconschedule " + beaconScheduleId);

						// No _id is put in the values here, unlike the beacon and schedule rows. A
						// failed insert comes back as -1 and is not logged.
						bdd.insert("beacon_action_param", null, valeurs);
					} else
						Config.log("bdd is not open ");
				} else
					Config.log("bdd is null ");
			} catch (Exception e) { Config.log(e.getMessage()); }
		} else
			Config.log("NUll beaconScheduleActionParam ");
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* INSERT BDD beacon_hours */
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres : -liste des heures
	   -id de la balise
	   -id du schedule

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		db.insertBeaconHours(beaconScheduleHourList, beaconId, beaconScheduleId);
	 */
	public void insertBeaconHours(List<BeaconScheduleHour> beaconScheduleHourList, int beaconId, int beaconScheduleId)
	{
		try { openWritableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// insert beaconScheduleHourList
		if (beaconScheduleHourList != null)
		{
			// One row per hour window. A null list inserts nothing, which leaves the schedule
			// without any hour restriction.
			for (BeaconScheduleHour beaconScheduleHour : beaconScheduleHourList) {
				try {
					// Création des valeurs
					ContentValues valeurs = new ContentValues();
					// The day value is later compared for equality with Utils.intDayOfWeek(), so
					// both must use the same numbering.
					valeurs.put("beacon_hours_day", beaconScheduleHour.getDay());
					valeurs.put("beacon_hours_start_hour", beaconScheduleHour.getStart_hour());
					valeurs.put("beacon_hours_end_hour", beaconScheduleHour.getEnd_hour());
					valeurs.put("beacon_hours_beacon_id", beaconId);
					valeurs.put("beacon_hours_schedules_id", beaconScheduleId);

					if (bdd != null)
					{
						if (bdd.isOpen())
						{
							Config.log("beacon beaconScheduleHourList insert day " + beaconScheduleHour.getDay());
							Config.log("beacon beaconScheduleHourList insert id beacon " + beaconId);
							Config.log("beacon beaconScheduleHourList insert id beaconschedule " + beaconScheduleId);
							// Start and end hours are later passed to SQLite Time() and compared
							// with the current HH:mm time.
							bdd.insert("beacon_hours", null, valeurs);
						} else
							Config.log("bdd is not open ");
					} else
						Config.log("bdd is null ");
				} catch (Exception e) { Config.log(e.getMessage()); }
			}
		} else
			Config.log("NUll beaconList hours ");
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* ------------------------------------------------------------------------------------------------------- */
	/* ------------------------------------------------------------------------------------------------------- */
	/* SELECT DONNEE BDD */
	/* ------------------------------------------------------------------------------------------------------- */
	/* ------------------------------------------------------------------------------------------------------- */
	/* ------------------------------------------------------------------------------------------------------- */
	/* SELECT GET BEACON */
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres : l'objet ibeacon provenant de la librairie

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		Beacon beacon = db.getBeacon(ibeacon);
	 */
	public Beacon getBeacon(IBeacon ibeacon)
	{
		// Stored so that verifProximity, reached through verifFrequencyAndProximity, can read the
		// current proximity.
		bddibeacon = ibeacon;

		Beacon beacon = null;
		// Matches on the dashed UUID text, major and minor, and requires the reported proximity to
		// be at most the stored radius. Example: radius 2 accepts proximity 0, 1 or 2 and rejects
		// 3.
		String selectQuery = "SELECT * FROM beacon WHERE beacon_uuid = '" + bddibeacon.getUuidHexStringDashed() + "' AND beacon_majour = " + bddibeacon.getMajor() + " AND beacon_minor = " + bddibeacon.getMinor() + " AND " + bddibeacon.getProximity() + " <= beacon_radius";
		Cursor c = null;

		try { openReadableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Select
		try {
			if (bdd != null) {
				if (bdd.isOpen()) {
					c = bdd.rawQuery(selectQuery, null);

					if (c != null)
					{
						// Only the first matching row is considered, even if several rows share
						// UUID, major and minor.
						if (c.moveToFirst())
						{
							int beaconId = c.getInt(c.getColumnIndex("_id"));
							Config.log("bdd getBeacon id " + beaconId);
							// This check has a side effect. When proximity and the delay pass,
							// verifProximity writes the current timestamp, so another getBeacon
							// for the same beacon within 30 units returns null.
							if (verifFrequencyAndProximity(beaconId))
							{
								Config.log("verifFrequencyAndProximity true");
								BeaconSchedule buildSchedule = this.getBeaconSchedules(beaconId);

								// A beacon with no schedule valid now is not returned, even when
								// the proximity and frequency checks passed.
								if (buildSchedule != null) {
									// Built with a null schedule argument and filled afterwards by
									// setSchedule; the direction flags become booleans by testing
									// the stored integers against 0.
									beacon = new Beacon(c.getInt(c.getColumnIndex("_id")),
											c.getString(c.getColumnIndex("beacon_uuid")),
											c.getInt(c.getColumnIndex("beacon_majour")),
											c.getInt(c.getColumnIndex("beacon_minor")),
											c.getInt(c.getColumnIndex("beacon_radius")),
											(c.getInt(c.getColumnIndex("beacon_direction_in")) > 0),
											(c.getInt(c.getColumnIndex("beacon_direction_out")) > 0),
											c.getInt(c.getColumnIndex("beacon_frequency")),
											null);

									beacon.setSchedule(buildSchedule);
								} else
									Config.log("bdd getBeacon schedules is null ");
							} else
								Config.log("verifFrequencyAndProximity false");
						}
						c.close();
					} else
						Config.log("bdd getBeacon cursor is null ");
				} else
					Config.log("bdd getBeacon bdd is not open ");
			} else
				Config.log("bdd getBeacon bdd is null ");
		} catch (Exception e) {
			Config.log(e.getMessage());
			if (c != null)
				c.close();
		}

		closeDatabase();

		// Null when the beacon is unknown, out of radius, seen too recently, over its play limit,
		// without a current schedule, or when any step failed.
		return beacon;
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* SELECT GET beacon_schedule */
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres : l'objet beacon_id

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		BeaconSchedule beaconSchedule = db.getBeaconSchedules(beacon_id);
	 */
	public BeaconSchedule getBeaconSchedules(int beaconId)
	{
		// Variable
		BeaconSchedule beaconSchedule = null;
		// Selects all schedules of the beacon, but only the first row decides which lookup
		// follows.
		String selectQuery = "SELECT * FROM beacon_schedules WHERE beacon_schedules_beacon_id = " + beaconId;
		Cursor c = null;

		try { openReadableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Select
		try {
			if (bdd != null) {
				if (bdd.isOpen()) {
					c = bdd.rawQuery(selectQuery, null);

					if (c != null) {
						if (c.moveToFirst()) {
							int beaconSchedulesId = c.getInt(c.getColumnIndex("_id"));
							Config.log("bdd getBeaconSchedules id : " + beaconSchedulesId);

							// Non-empty start and end dates select the date-bounded lookup; an
							// empty start or end date means no date range. A NULL date makes
							// length() throw, and the catch then leaves the result null.
							if (c.getString(c.getColumnIndex("beacon_schedules_start_date")).length() > 0 && c.getString(c.getColumnIndex("beacon_schedules_end_date")).length() > 0)
							{
								Config.log("bdd getBeaconSchedules avec date");
								// Receives the first row's id, but the date query itself considers
								// every schedule of the beacon.
								beaconSchedule = this.getBeaconSchedulesWithDate(beaconId, beaconSchedulesId);
							} else {
								Config.log("bdd getBeaconSchedules sans date");
								// The no-date path re-reads only this first schedule by its id.
								beaconSchedule = this.getBeaconSchedulesNoDate(beaconId, beaconSchedulesId);
							}
						} else {
							Config.log("bdd getBeaconSchedules c.moveToFirst() is null");
							c.close();
						}
					} else
						Config.log("bdd getBeaconSchedules cursor is null ");
				} else
					Config.log("bdd getBeaconSchedules bdd is not open ");
			} else
				Config.log("bdd getBeaconSchedules bdd is null ");
		} catch (Exception e) {
			Config.log(e.getMessage());
		} finally {
			// The finally block closes the cursor on every path, including the early-exit
			// branches.
			if (c != null)
				c.close();
		}

		// The database is left open here; getBeacon closes it at its end.
		return beaconSchedule;
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* SELECT GET beacon_schedules with date*/
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres : l'objet beacon_id et beaconSchedule_id

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		BeaconSchedule beaconSchedule = db.getBeaconSchedulesWithDate(beacon_id, beaconSchedule_id);
	 */
	public BeaconSchedule getBeaconSchedulesWithDate(int beaconId, int beaconSchedulesId)
	{
		// On recupère la date avec Date et Calendar
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date as yyyy-MM-dd in the default time zone, compared through SQLite date().
		// BETWEEN includes both ends, so a schedule whose start or end is today matches.
		String strDate = df.format(Calendar.getInstance().getTime());

		// Avec date
		String selectQuery = "SELECT * FROM beacon_schedules WHERE beacon_schedules_beacon_id = " + beaconId + " AND date('" + strDate + "') BETWEEN date(beacon_schedules_start_date) AND date(beacon_schedules_end_date)";
		// beaconSchedulesId is not used in this query. Every schedule of the beacon whose date
		// range contains today is a candidate, in the order SQLite returns them.
		Cursor c = null;

		try { openReadableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Select
		try {
			if (bdd != null) {
				if (bdd.isOpen()) {
					c = bdd.rawQuery(selectQuery, null);

					if (c != null) {
						if (c.moveToFirst()) {
							do {
								// The hours check, the action-param lookup and the returned
								// object all take the current row's _id. The first row that
								// passes the hours test is returned.
								boolean booleanBeaconScheduleHour = getBeaconSchedulesHours(beaconId, c.getInt(c.getColumnIndex("_id")));
								Config.log("bdd getBeaconSchedules booleanBeaconScheduleHour : " + booleanBeaconScheduleHour);

								if (booleanBeaconScheduleHour) {
									BeaconScheduleActionParam buildScheduleActionParam = this.getBeaconScheduleActionParam(beaconId, c.getInt(c.getColumnIndex("_id")));

									// Returning from inside the loop still runs the finally block,
									// which closes the cursor. The hour list is passed as null.
									return new BeaconSchedule(c.getInt(c.getColumnIndex("_id")),
											c.getString(c.getColumnIndex("beacon_schedules_start_date")),
											c.getString(c.getColumnIndex("beacon_schedules_end_date")),
											(c.getInt(c.getColumnIndex("beacon_schedules_action_id"))),
											buildScheduleActionParam, null);
								}
							}while (c.moveToNext());
						} else
							Config.log("bdd getBeaconSchedules c.moveToFirst() is null avec date ");

						c.close();
					} else
						Config.log("bdd getBeaconSchedules cursor is null ");
				} else
					Config.log("bdd getBeaconSchedules bdd is not open ");
			} else
				Config.log("bdd getBeaconSchedules bdd is null ");
		} catch (Exception e) {
			Config.log(e.getMessage());
		} finally {
			if (c != null)
				c.close();
		}

		// Null when no schedule covers today or none of those schedules passes its hour check.
		return null;
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* SELECT GET beacon_schedules without date*/
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres : l'objet beacon_id et beaconSchedule_id

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		BeaconSchedule beaconSchedule = db.getBeaconSchedulesNoDate(beacon_id, beaconSchedule_id);
	 */
	public BeaconSchedule getBeaconSchedulesNoDate(int beaconId, int beaconSchedulesId)
	{
		// Sans date, une seule ligne de schedules
		String selectQuery = "SELECT * FROM beacon_schedules WHERE beacon_schedules_beacon_id = " + beaconId + " AND _id = " + beaconSchedulesId;
		// Filtering on both beacon and schedule id returns at most one row when _id is unique, so
		// the do-while runs once.
		Cursor c = null;

		try { openReadableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Select
		try {
			if (bdd != null) {
				if (bdd.isOpen()) {
					c = bdd.rawQuery(selectQuery, null);

					if (c != null) {
						if (c.moveToFirst()) {
							do {
								// Uses the argument id, which equals the row's _id because the
								// query filtered on it.
								boolean booleanBeaconScheduleHour = getBeaconSchedulesHours(beaconId, beaconSchedulesId);
								Config.log("bdd getBeaconSchedules booleanBeaconScheduleHour : " + booleanBeaconScheduleHour);

								if (booleanBeaconScheduleHour) {
									BeaconScheduleActionParam buildScheduleActionParam = this.getBeaconScheduleActionParam(beaconId, beaconSchedulesId);

									return new BeaconSchedule(c.getInt(c.getColumnIndex("_id")),
											c.getString(c.getColumnIndex("beacon_schedules_start_date")),
											c.getString(c.getColumnIndex("beacon_schedules_end_date")),
											c.getInt(c.getColumnIndex("beacon_schedules_action_id")),
											buildScheduleActionParam, null);
								}
							}while(c.moveToNext());
						} else
							Config.log("bdd getBeaconSchedules c.moveToFirst() is null sans date ");


						c.close();
					} else
						Config.log("bdd getBeaconSchedules cursor is null ");
				} else
					Config.log("bdd getBeaconSchedules bdd is not open ");
			} else
				Config.log("bdd getBeaconSchedules bdd is null ");
		} catch (Exception e) {
			Config.log(e.getMessage());
		} finally {
			if (c != null)
				c.close();
		}

		// Null when the schedule row is missing or outside its hour windows.
		return null;
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* SELECT GET beacon_schedulesHours */
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres : l'objet beacon_id et beaconSchedule_id

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		boolean inHours = db.getBeaconSchedulesHours(beacon_id, beaconSchedule_id);
	 */
	public boolean getBeaconSchedulesHours(int beaconId, int beaconSchedulesId)
	{
		// Variable
		String selectQuery = "SELECT * FROM beacon_hours WHERE beacon_hours_beacon_id = " + beaconId + " AND beacon_hours_schedules_id = " + beaconSchedulesId;
		// Any hour row for this schedule means the schedule is limited to those windows.
		Cursor c = null;

		try { openReadableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Select
		try {
			if (bdd != null) {
				if (bdd.isOpen()) {
					c = bdd.rawQuery(selectQuery, null);

					if (c != null) {
						if (c.moveToFirst()) {
							// il y a des données dans la table beacon_hours
							Config.log("bdd getBeaconSchedulesHours avec heure");
							do {
								// Each pass makes the same call with the same ids, independent of
								// the cursor row. A true result returns at once; a false result
								// repeats for each remaining row and ends in false.
								if (this.getBeaconSchedulesWithHours(beaconId, beaconSchedulesId))
									return true;
							} while (c.moveToNext());

							c.close();
							return false;
						} else {
							Config.log("bdd getBeaconSchedulesHours sans heure");
							// No hour rows at all means no time restriction, so the schedule
							// counts as valid now.
							return true;
						}
					} else
						Config.log("bdd getBeaconSchedulesHours cursor is null ");
				} else
					Config.log("bdd getBeaconSchedulesHours bdd is not open ");
			} else
				Config.log("bdd getBeaconSchedulesHours bdd is null ");
		} catch (Exception e) {
			Config.log(e.getMessage());
		} finally {
			if (c != null)
				c.close();
		}

		// Reached only after a failure (unusable handle, null cursor or exception), which is
		// treated as not valid.
		return false;
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* SELECT GET beacon_schedulesHours with hours */
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres : l'objet beacon_id et beaconSchedule_id

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		boolean nowInHours = db.getBeaconSchedulesWithHours(beacon_id, beaconSchedule_id);
	 */
	public boolean getBeaconSchedulesWithHours(int beaconId, int beaconSchedulesId)
	{
		// On recupère l'heure avec Date et Calendar
		DateFormat df = new SimpleDateFormat("HH:mm");
		// Current local time as HH:mm, for example "14:05".
		String time = df.format(Calendar.getInstance().getTime());

		// Avec heure
		String selectQuery = "SELECT * FROM beacon_hours WHERE beacon_hours_beacon_id = " + beaconId + " AND beacon_hours_schedules_id = " + beaconSchedulesId + " AND beacon_hours_day = " + Utils.intDayOfWeek() + " AND Time('" + time + "') BETWEEN Time(beacon_hours_start_hour) AND Time(beacon_hours_end_hour)";
		// Matches today's day number and a window that contains the current minute, both ends
		// inclusive. Example: window 09:00 to 17:00 matches at 17:00 but not at 17:01. A window
		// ending earlier than it starts, such as 22:00 to 02:00, never matches, because BETWEEN
		// needs start <= time <= end.
		Cursor c = null;

		try { openReadableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		// Select
		try {
			if (bdd != null) {
				if (bdd.isOpen()) {
					// Création du cursor
					c = bdd.rawQuery(selectQuery, null);

					if (c != null) {
						// Any matching row is enough; the finally block closes the cursor after
						// the return.
						if (c.moveToFirst()) {
							// il y a des résultats
							return true;
						}
						c.close();
					} else
						Config.log("bdd getBeaconSchedulesHours cursor is null ");
				} else
					Config.log("bdd getBeaconSchedulesHours bdd is not open ");
			} else
				Config.log("bdd getBeaconSchedulesHours bdd is null ");
		} catch (Exception e) {
			Config.log(e.getMessage());
		} finally {
			if (c != null)
				c.close();
		}

		return false;
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* SELECT GET beacon_action_param */
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres : l'objet beacon_id et beaconSchedulesId

		Appel
		DatabaseBeacon db = DatabaseBeacon.getInstance(context);
		BeaconScheduleActionParam beaconScheduleActionParam = db.getBeaconScheduleActionParam(beaconId, beaconSchedulesId);
	 */
	public BeaconScheduleActionParam getBeaconScheduleActionParam(int beaconId, int beaconSchedulesId)
	{
		// Variable
		BeaconScheduleActionParam beaconScheduleActionParam = null;
		// Looks up action parameters by the same beacon and schedule id pair that
		// insertBeaconActionParam writes.
		String selectQuery = "SELECT * FROM beacon_action_param WHERE beacon_action_param_beacon_id = " + beaconId + " AND beacon_action_param_schedules_id = " + beaconSchedulesId;
		Cursor c = null;

		try { openReadableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		try {
			if (bdd != null) {
				if (bdd.isOpen()) {
					c = bdd.rawQuery(selectQuery, null);

					if (c != null) {
						// Only the first matching row is used. With none, the result stays null
						// and the schedule is built with null parameters.
						if (c.moveToFirst()) {
							Config.log("bdd getBeaconScheduleActionParam title : " + c.getString(c.getColumnIndex("beacon_action_param_title")));
							Config.log("bdd getBeaconScheduleActionParam content : " + c.getString(c.getColumnIndex("beacon_action_param_content")));
							beaconScheduleActionParam = new BeaconScheduleActionParam(c.getString(c.getColumnIndex("beacon_action_param_title")),
									c.getString(c.getColumnIndex("beacon_action_param_content")),
									c.getString(c.getColumnIndex("beacon_action_param_video")),
									c.getString(c.getColumnIndex("beacon_action_param_html")),
									c.getString(c.getColumnIndex("beacon_action_param_url")),
									c.getString(c.getColumnIndex("beacon_action_param_date_start")),
									c.getString(c.getColumnIndex("beacon_action_param_date_end")),
									c.getString(c.getColumnIndex("beacon_action_param_reminder")),
									c.getString(c.getColumnIndex("beacon_action_param_timezone")),
									c.getString(c.getColumnIndex("beacon_action_param_location")),
									c.getString(c.getColumnIndex("beacon_action_param_text")),
									c.getString(c.getColumnIndex("beacon_action_param_phone")),
									c.getString(c.getColumnIndex("beacon_action_param_pdf")));

						}
						c.close();
					} else
						Config.log("cursor is null ");
				} else
					Config.log("bdd is not open ");
			} else
				Config.log("bdd is null ");
		} catch (Exception e) {
			Config.log(e.getMessage());
			if (c != null)
				c.close();
		}

		return beaconScheduleActionParam;
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* SELECT VERIFIE LES FREQUENCES ET LA PROXIMITE */
	/* ------------------------------------------------------------------------------------------------------- */
	public Boolean verifFrequencyAndProximity(int idBeacon)
	{
		// Proximity and delay are checked first. When they pass, verifProximity has already stored
		// the new timestamp, even if the play-count check below then fails.
		if (this.verifProximity(idBeacon))
		{
			String selectQuery = "SELECT beacon_frequency FROM beacon WHERE _id = " + idBeacon;
			Cursor c = null;

			try { openReadableDatabase(); }
			catch (SQLiteException e) { Config.log(e.getMessage()); }

			try {
				if (bdd != null) {
					if (bdd.isOpen()) {
						c = bdd.rawQuery(selectQuery, null);

						if (c != null) {
							if (c.moveToFirst()) {
								Config.log("verifFrequencyAndProximity frequency        : " + c.getInt(c.getColumnIndex("beacon_frequency")));

								// A non-negative frequency caps plays through
								// verifNbPlayVsFrequency, and a negative one skips that check.
								// Example: frequency 3 passes with 2 plays and fails with 3.
								// Frequency 0 never passes while plays are 0 or more, and -1
								// always passes.
								return (c.getInt(c.getColumnIndex("beacon_frequency")) >= 0 ? this.verifNbPlayVsFrequency(idBeacon) : true);
							}
							c.close();
						} else
							Config.log("cursor is null ");
					} else
						Config.log("bdd is not open ");
				} else
					Config.log("bdd is null ");
			} catch (Exception e) {
				Config.log(e.getMessage());
			} finally {
				if (c != null)
					c.close();
			}
		}

		// False when proximity fails, the beacon row is missing or an error occurs.
		return false;
	}

	/* ************************************************************************************************* */
	/* SELECT GET beacon_etat_timestamp */
	/* ************************************************************************************************* */
	/* Parametres
		-int beaconId idbeacon

		Appel
		verifProximity(beaconId)
	 */
	public Boolean verifProximity(int beaconId)
	{
		// Units are those of Utils.getTimestampNow, the same units stored in
		// beacon_etat_timestamp.
		long timestampNow = Utils.getTimestampNow();

		// Defaults used when no state row exists: radius 0 and saved timestamp 0, so only a
		// proximity of 0 or less can pass.
		int radius = 0;
		int nbPlay = 0;
		long timestampSave = 0;

		// Select du rayon et du dernier affichage de la balise
		String selectQuery = "SELECT * FROM beacon_etat TBE,beacon TB WHERE TBE.beacon_etat_beacon_id = TB._id AND beacon_etat_beacon_id = " + beaconId;
		// Joins the state row with its beacon to read the radius, play count and last timestamp in
		// one query.
		Cursor c = null;

		try { openReadableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		try {
			if (bdd != null) {
				if (bdd.isOpen()) {
					// Création du cursor
					c = bdd.rawQuery(selectQuery, null);

					if (c != null) {
						if (c.moveToFirst()) {
							radius = c.getInt(c.getColumnIndex("beacon_radius"));
							// nbPlay is only logged here; the play limit is checked in
							// verifNbPlayVsFrequency.
							nbPlay = c.getInt(c.getColumnIndex("beacon_etat_nb_play"));
							timestampSave = c.getLong(c.getColumnIndex("beacon_etat_timestamp"));
						}
						c.close();
					} else
						Config.log("cursor is null ");
				} else
					Config.log("bdd is not open ");
			} else
				Config.log("bdd is null ");
		} catch (Exception e) {
			Config.log(e.getMessage());
			if (c != null)
				c.close();
		}

		Config.log("verifFrequencyAndProximity beaconId                         : " + beaconId);
		Config.log("verifFrequencyAndProximity radius                           : " + radius);
		Config.log("verifFrequencyAndProximity nb_play                          : " + nbPlay);
		Config.log("verifFrequencyAndProximity timestamp                        : " + timestampNow);
		Config.log("verifFrequencyAndProximity timestampSave                    : " + timestampSave);
		// bddibeacon is read outside the try block, so getBeacon must have set it; if it is still
		// null, this line throws to the caller.
		Config.log("verifFrequencyAndProximity getProximity()                   : " + bddibeacon.getProximity());

		// Both conditions are needed: within the radius, and at least 30 units since the last
		// stamp. Example: with saved 1000, now 1029 fails, while now 1030 passes and stamps 1030.
		if (bddibeacon.getProximity() <= radius && timestampNow >= timestampSave + 30)
		{
			// Updating here restarts the 30-unit wait; updateBeaconEtatTimestamp also closes the
			// shared handle.
			this.updateBeaconEtatTimestamp(beaconId, timestampNow);
			return true;
		} else
			return false;
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* NB PLAY VS FREQUENCE */
	/* ------------------------------------------------------------------------------------------------------- */
	public Boolean verifNbPlayVsFrequency(int idBeacon)
	{
		// Select pour vérifier la frequency d'affichage de la balise
		String selectQuery = "SELECT * FROM beacon TB,beacon_etat TBE WHERE TBE.beacon_etat_beacon_id = TB._id AND _id = " + idBeacon + " AND beacon_frequency > (SELECT beacon_etat_nb_play FROM beacon_etat WHERE beacon_etat_beacon_id = " + idBeacon + ")";
		// Returns the joined row only when beacon_frequency is greater than the current play
		// count. Example: frequency 2 with nb_play 1 yields a row, while nb_play 2 yields none. A
		// missing state row yields no row either.
		Cursor c = null;

		try { openReadableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		try {
			if (bdd != null) {
				if (bdd.isOpen()) {
					c = bdd.rawQuery(selectQuery, null);

					if (c != null) {
						if (c.moveToFirst()) {

							Config.log("verifFrequencyAndProximity nb play                          : " + c.getInt(c.getColumnIndex("beacon_etat_nb_play")));

							return true;
						}
						c.close();
					} else
						Config.log("cursor is null ");
				} else
					Config.log("bdd is not open ");
			} else
				Config.log("bdd is null ");
		} catch (Exception e) {
			Config.log(e.getMessage());
		} finally {
			if (c != null)
				c.close();
		}

		// False when the play limit is reached, no state row exists or the query failed.
		return false;
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* ------------------------------------------------------------------------------------------------------- */
	/* ------------------------------------------------------------------------------------------------------- */
	/* UPDATE DONNEE BDD beacon_etat */
	/* ------------------------------------------------------------------------------------------------------- */
	/* ------------------------------------------------------------------------------------------------------- */
	/* ------------------------------------------------------------------------------------------------------- */
	/* UPDATE beacon_etat */
	/* ------------------------------------------------------------------------------------------------------- */
	/* Parametres
		int 	- idbeacon
		int 	- date

		Appel
		updateBeaconEtatNbPlay(beaconId, date);
	 */
	public void updateBeaconEtatNbPlay(int beaconId, int date)
	{
		// Beacon id 0 or date 0 skips the update; 0 is the stored value that means no date has
		// been recorded.
		if (beaconId != 0 && date != 0)
		{
			// Select pour vérifier que l'identifiant est bon
			String selectQuery = "SELECT * FROM beacon_etat WHERE beacon_etat_beacon_id = " + beaconId;
			Cursor c = null;

			try { openReadableDatabase(); }
			catch (SQLiteException e) { Config.log(e.getMessage()); }

			try {
				if (bdd != null) {
					if (bdd.isOpen()) {
						// Création du cursor
						c = bdd.rawQuery(selectQuery, null);

						if (c != null) {
							// Proceeds only when a state row exists; otherwise nothing is updated.
							if (c.moveToFirst()) {
								Config.log("updateBeaconEtat BEACON_ETAT_DATE           " + date);

								// Aucune date enregistrée : on enregistre aussi la date
								if (c.getInt(c.getColumnIndex("beacon_etat_date")) == 0)
								{
									// Création de la requete
									ContentValues valeurs = new ContentValues();
									// incrementBeaconEtatNbPlay runs its own query on the shared
									// handle and returns the stored plays plus one, so 4 stored
									// plays are written back as 5.
									valeurs.put("beacon_etat_nb_play", incrementBeaconEtatNbPlay(beaconId));
									// The first play after a reset records its date, which
									// remiseZeroBeaconEtatNbPlay later uses as the start of its
									// 86400 window.
									valeurs.put("beacon_etat_date", date);
									bdd.update("beacon_etat", valeurs, "beacon_etat_beacon_id = ? ", new String[]{String.valueOf(beaconId)});

									Config.log("updateBeaconEtat update 1");
								} else {
									ContentValues valeurs = new ContentValues();
									// Once a date is set, later plays only raise the count and
									// keep the original date.
									valeurs.put("beacon_etat_nb_play", incrementBeaconEtatNbPlay(beaconId));
									bdd.update("beacon_etat", valeurs, "beacon_etat_beacon_id = ? ", new String[]{String.valueOf(beaconId)});

									Config.log("updateBeaconEtat update 2");
								}
							}
							c.close();
						} else
							Config.log("cursor is null ");
					} else
						Config.log("bdd is not open ");
				} else
					Config.log("bdd is null ");
			} catch (Exception e) {
				Config.log(e.getMessage());
				if (c != null)
					c.close();
			}
		} else
			Config.log("NUll updateBeaconEtat ");

		Config.log("updateBeaconEtat *************************************************************************************** ");

		// Closes the shared handle even when the guard skipped the update.
		closeDatabase();
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* INCREMENT NB PLAY A +1 */
	/* ------------------------------------------------------------------------------------------------------- */
	public int incrementBeaconEtatNbPlay(int beaconId)
	{
		// Select du nombre d'affichages de la balise
		String selectQuery = "SELECT * FROM beacon_etat WHERE beacon_etat_beacon_id = " + beaconId;
		Cursor c = null;

		try { openReadableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		try {
			if (bdd != null) {
				if (bdd.isOpen()) {
					c = bdd.rawQuery(selectQuery, null);

					if (c != null) {
						if (c.moveToFirst()) {
							Config.log("updateBeaconEtat nb play : " + c.getInt(c.getColumnIndex("beacon_etat_nb_play")));

							// Returns the stored count plus one, so 0 becomes 1; the finally block
							// closes the cursor.
							return (c.getInt(c.getColumnIndex("beacon_etat_nb_play"))) + 1;
						}
						c.close();
					} else
						Config.log("cursor is null ");
				} else
					Config.log("bdd is not open ");
			} else
				Config.log("bdd is null ");
		} catch (Exception e) {
			Config.log(e.getMessage());
		} finally {
			if (c != null)
				c.close();
		}

		// 0 when no state row exists or the query failed, which updateBeaconEtatNbPlay would then
		// store as the count.
		return 0;
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* update timestamp de l'affichage de la proximity */
	/* ------------------------------------------------------------------------------------------------------- */
	public void updateBeaconEtatTimestamp(int beaconId, long timestamp)
	{
		// Beacon id 0 or timestamp 0 skips the update.
		if (beaconId != 0 && timestamp != 0)
		{
			// Select pour vérifier que l'identifiant est bon
			String selectQuery = "SELECT * FROM beacon_etat WHERE beacon_etat_beacon_id = " + beaconId;
			Cursor c = null;

			try { openReadableDatabase(); }
			catch (SQLiteException e) { Config.log(e.getMessage()); }

			try {
				if (bdd != null) {
					if (bdd.isOpen()) {
						// Création du cursor
						c = bdd.rawQuery(selectQuery, null);

						if (c != null) {
							// Updates only when a state row exists for the beacon.
							if (c.moveToFirst()) {
								Config.log("updateBeaconEtat BEACON_ETAT_TIMESTAMP      " + timestamp);

								// Création de la requete
								ContentValues valeurs = new ContentValues();
								// Replaces the last timestamp, which verifProximity compares
								// against with a 30-unit margin.
								valeurs.put("beacon_etat_timestamp", timestamp);
								bdd.update("beacon_etat", valeurs, "beacon_etat_beacon_id = ? ", new String[]{String.valueOf(beaconId)});
							}
							c.close();
						} else
							Config.log("cursor is null ");
					} else
						Config.log("bdd is not open ");
				} else
					Config.log("bdd is null ");
			} catch (Exception e) {
				Config.log(e.getMessage());
				if (c != null)
					c.close();
			}
		} else
			Config.log("NUll updateBeaconEtat ");

		Config.log("updateBeaconEtat *************************************************************************************** ");

		// Closes the shared handle. When reached from verifProximity inside getBeacon, this closes
		// the handle getBeacon opened, and the schedule lookups that follow reopen it.
		closeDatabase();
	}

	/* ------------------------------------------------------------------------------------------------------- */
	/* AJOUT ET VERIFICATION DE LA DATE POUR REMISE A 0 DE NB DISPLAY */
	/* ------------------------------------------------------------------------------------------------------- */
	public void remiseZeroBeaconEtatNbPlay(int date)
	{
		Log.e("Beacon", "remiseZeroBeaconEtatNbPlay");

		// The writable handle opened here is replaced by the readable one opened just below, since
		// both assign bdd; the updates run on that second handle.
		try { openWritableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		String selectQuery = "SELECT * FROM beacon_etat";
		Cursor c = null;

		try { openReadableDatabase(); }
		catch (SQLiteException e) { Config.log(e.getMessage()); }

		try {
			if (bdd != null) {
				if (bdd.isOpen())
				{
					// Scans every state row; the update below runs per beacon while this cursor is
					// still open.
					c = bdd.rawQuery(selectQuery, null);
					if (c != null)
					{
						// Remise a zero au bout d'un jour (86400 secondes) ou si date vaut 0
						if (c.moveToFirst()) do {
							// Resets when at least 86400 has passed since the stored date, or for
							// every row when date is 0. Example: stored 1000 with date 87400
							// resets (1000 + 86400 <= 87400), while date 87399 keeps it. A stored
							// date of 0 resets once date reaches 86400.
							if ((c.getInt(c.getColumnIndex("beacon_etat_date")) + 86400) <= date || date == 0)
							{
								Log.e("Beacon", "remiseZeroBeaconEtatNbPlay");

								ContentValues valeurs = new ContentValues();
								valeurs.put("beacon_etat_nb_play", 0);
								valeurs.put("beacon_etat_date", 0);
								// Clears the plays and date of this row's beacon, so the next play
								// records a fresh date in updateBeaconEtatNbPlay.
								bdd.update("beacon_etat", valeurs, "beacon_etat_beacon_id = ? ", new String[]{String.valueOf(c.getInt(c.getColumnIndex("beacon_etat_beacon_id")))});

								Config.log("updateBeaconEtat update");
							}
						} while (c.moveToNext());

						c.close();
					} else
						Config.log("cursor is null ");
				} else
					Config.log("bdd is not open ");
			} else
				Config.log("bdd is null ");
		} catch (Exception e) {
			Config.log(e.getMessage());
			if (c != null)
				c.close();
		}

		// Closes the shared handle after the scan.
		closeDatabase();
	}
}
