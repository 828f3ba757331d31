/*
 * Keeps a Bluetooth beacon scan running in the background and turns beacon region events into
 * notifications. onCreate registers the service as listener of the IBeaconProtocol instance and
 * schedules ScanTask on a shared timer. Each timer tick goes through scanHandler to scanBeacons,
 * which restarts the scan. Entering or leaving a region calls sendNotification, which looks the
 * beacon up in DatabaseBeacon, records a play timestamp and hands a prepared builder to runAction.
 * runAction posts a notification whose tap opens BeaconNotificationReceiverActivity with the
 * action id and its parameters.
 */
package com.Galvinor.beacon.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.beacon.database.DatabaseBeacon;
import com.Galvinor.beacon.objects.Beacon;
import com.Galvinor.beacon.objects.BeaconSchedule;
import com.Galvinor.beacon.objects.BeaconScheduleActionParam;
import com.Galvinor.beacon.sdkbeacon.IBeacon;
import com.Galvinor.beacon.sdkbeacon.IBeaconListener;
import com.Galvinor.beacon.sdkbeacon.IBeaconProtocol;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BeaconService extends Service implements IBeaconListener {

	private IBeaconProtocol _ibp;
	/**
	 * Drawn anew in runAction for each notification, in the range 0 to 99, and used both as the
	 * PendingIntent request code and as the notification id.
	 */
	private int NOTIFICATION_ID;
    private NotificationManager mNotificationManager;
    /**
     * Limits the bluetooth warning toast to once per service instance, however many ticks find the
     * adapter off.
     */
    private boolean toast_bluetooth = false;
    private static Timer timer = new Timer(); // le timer pour le scan des beacons
    private TimerTask task; // la tâche de scan de ce service, annulée à sa destruction

	@Override
	public void onCreate() {
		super.onCreate();

	    // The listener must be set before the first scan, so that enterRegion, exitRegion and the
	    // other callbacks reach this service.
	    _ibp = IBeaconProtocol.getInstance(this);
	    _ibp.setListener(this);
        startService();
	}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startService()
    {
        Config.log("Beacon startService");
        // The first scan comes after 1000 ms, then one every 2000 ms. The timer is static, so
        // every instance of the service shares it; each instance cancels its own task when destroyed.
        timer.scheduleAtFixedRate(task = new ScanTask(), 1000, 2000); // on lance le scan des beacons tous les 2s
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only this instance's task; the static timer keeps running for any other task
        // scheduled on it.
        task.cancel();
        _ibp.stopScan(); // on stop le scan beacons
    }

    /**
     * Runs on the timer's own thread, so it does no scanning itself and only posts a message to
     * scanHandler.
     */
    private class ScanTask extends TimerTask
    {
        public void run()
        {
            scanHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Created with no looper argument while the service is being built, so it binds to that
     * thread's looper and scanBeacons runs there rather than on the timer thread.
     */
    private final Handler scanHandler = new Handler() {
        public void handleMessage(Message msg) {
            scanBeacons(); // à chaque tick du timer, on lance véritablement le scan des beacons
        }
    };

    /**
     * Called on every tick, so with bluetooth on, the scan is stopped, reset and started again
     * every 2000 ms.
     */
    private void scanBeacons() {
        // Returns false when the adapter cannot be used; the tick then only logs and, the first
        // time, shows the toast, and scanning is tried again on the next tick.
        if (!IBeaconProtocol.configureBluetoothAdapter(this)) { // si bluetooth non activé
            Config.log("Beacon no bluetooth");
            if (!toast_bluetooth) {
                Toast.makeText(getApplicationContext(), "Application interactive! Activez votre bluetooth pour utiliser les beacons", Toast.LENGTH_LONG).show();
                toast_bluetooth = true;
            }
        } else { // si bluetooth activé
            // Stopping a running scan first lets reset and startScan begin from a stopped state.
            if (_ibp.isScanning())
                _ibp.stopScan();
            _ibp.reset();
            _ibp.startScan();
        }
    }

	@Override
	public void beaconFound(IBeacon ibeacon) {
		if (ibeacon!=null) Config.log("Beacon getProximity " + ibeacon.getProximity());
	}

	@Override
	public void searchState(int state) {
	}

	/**
	 * Entering and leaving a region go through the same path and produce the same kind of
	 * notification.
	 */
	@Override
	public void enterRegion(IBeacon ibeacon) {
        sendNotification(ibeacon, 1, 0);
	}

	@Override
	public void exitRegion(IBeacon ibeacon) {
        sendNotification(ibeacon, 0, 1);
	}

	@Override
	public void operationError(int status) {
		Log.i("easiBeacon", "Bluetooth error: " + status);
	}

    /**
     * A beacon missing from the database, a missing schedule or missing action parameters each
     * stop here with a log line and no notification.
     */
    private void sendNotification(IBeacon ibeacon, int enterRegion, int exitRegion) {
        Beacon beacon = DatabaseBeacon.getInstance(getApplicationContext()).getBeacon(ibeacon);
        if (beacon != null) {
            if (beacon.getSchedule() != null) {
                BeaconSchedule beaconSchedule = beacon.getSchedule();
                if (beaconSchedule.getBeaconScheduleActionParam() != null) {

                    // The title and content of the action parameters become the notification's
                    // title and its expanded text.
                    String title = beaconSchedule.getBeaconScheduleActionParam().getAction_param_title();
                    String msg = beaconSchedule.getBeaconScheduleActionParam().getAction_param_content();

                    //configuration de la notification à lancer
                    this.mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .setContentTitle(title)
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(msg));

                    // The light blinks 500 ms on and 500 ms off.
                    mBuilder.setLights(Color.YELLOW, 500, 500);
                    // In a vibration pattern the first value is the delay before vibrating and the
                    // second is how long to vibrate, so this waits 500 ms and then vibrates once
                    // for 500 ms.
                    long[] pattern = {500,500};
                    mBuilder.setVibrate(pattern);

                    // gestion du nombre de notification par beacon
                    int timestamp = (int) Utils.getTimestampNow();
                    DatabaseBeacon.getInstance(getApplicationContext()).updateBeaconEtatNbPlay(beacon.getBeacon_id(), timestamp);
                    //fin de la gestion du nombre de notification

                    runAction(beaconSchedule.getAction_id(), beaconSchedule.getBeaconScheduleActionParam(), mBuilder);
                } else {
                    Config.log("beacon schedules action param null");
                }
            } else {
                Config.log("beacon schedules null");
            }
        } else {
            Config.log("beacon null");
        }
    }

    // configuration des actions après click notification
    private void runAction(int actionId, BeaconScheduleActionParam beaconScheduleActionParam, NotificationCompat.Builder mBuilder) {
        // Every case targets this activity; it reads "actionId" and "BeaconScheduleActionParam"
        // from the extras and performs the action itself when the notification is tapped.
        Intent intent = new Intent(this, BeaconNotificationReceiverActivity.class);
        PendingIntent pi = null;

        Random rand = new Random();
        // With FLAG_UPDATE_CURRENT, a PendingIntent with the same request code is updated rather
        // than created, so two notifications that draw the same number share one intent and one
        // notification slot, the later replacing the earlier. For example, a first notification
        // with id 42 and a second with id 17 stay separate, but a second 42 replaces the first.
        NOTIFICATION_ID = rand.nextInt(100);

        // action appelée après click notification
        switch (actionId) {
            // Each case from 1 to 8 builds the same intent and differs only in the action id put
            // in the extras; any other id leaves pi null.
            case 1: // par défaut aucune action
                intent.putExtra("actionId", 1);
                intent.putExtra("BeaconScheduleActionParam", beaconScheduleActionParam);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pi = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 2: // afficher un pop up html
                intent.putExtra("actionId", 2);
                intent.putExtra("BeaconScheduleActionParam", beaconScheduleActionParam);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pi = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 3: // ouvrir navigateur à une url
                intent.putExtra("actionId", 3);
                intent.putExtra("BeaconScheduleActionParam", beaconScheduleActionParam);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pi = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 4: // afficher une pop up vidéo
                intent.putExtra("actionId", 4);
                intent.putExtra("BeaconScheduleActionParam", beaconScheduleActionParam);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pi = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 5: // ajouter un évènement au calendrier
                intent.putExtra("actionId", 5);
                intent.putExtra("BeaconScheduleActionParam", beaconScheduleActionParam);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pi = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 6: // ouvrir le client sms
                intent.putExtra("actionId", 6);
                intent.putExtra("BeaconScheduleActionParam", beaconScheduleActionParam);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pi = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 7: // appeler le numéro téléphonique
                intent.putExtra("actionId", 7);
                intent.putExtra("BeaconScheduleActionParam", beaconScheduleActionParam);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pi = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 8: // ouvrir le fichier pdf
                intent.putExtra("actionId", 8);
                intent.putExtra("BeaconScheduleActionParam", beaconScheduleActionParam);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pi = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
        }

        // A null pi, which only happens for an action id outside 1 to 8, means no notification is
        // posted.
        if (pi != null && mBuilder != null && beaconScheduleActionParam != null) {
            mBuilder.setContentIntent(pi);
            Config.log("notification beacon ");
            Notification notif = mBuilder.build();
            // Auto cancel removes the notification from the tray once it is tapped.
            notif.flags |= Notification.FLAG_AUTO_CANCEL;
            // mNotificationManager was set in sendNotification just before runAction was called,
            // so it is not null here.
            mNotificationManager.notify(NOTIFICATION_ID, notif);
            Config.log("send Notification");
        }
    }

}
