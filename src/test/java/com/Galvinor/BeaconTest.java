/*
 * Tests the beacon feature end to end under Robolectric. After the splash stores the beacons and
 * starts BeaconService, its scan callback is fed fake advertisements through the shadow Bluetooth
 * adapter, covering notifications, radius, unknown beacons and the play throttle. Other tests call
 * DatabaseBeacon directly for schedules and counters. They also build
 * BeaconNotificationReceiverActivity with each action id to see what it starts. BeaconService
 * keeps a static timer that outlives each test, so the @After step destroys the service, cancels
 * that timer and puts a fresh one back through reflection.
 */
package com.Galvinor;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;

import com.Galvinor.beacon.activities.BeaconNotificationReceiverActivity;
import com.Galvinor.beacon.activities.BeaconService;
import com.Galvinor.beacon.database.DatabaseBeacon;
import com.Galvinor.beacon.objects.Beacon;
import com.Galvinor.beacon.objects.BeaconSchedule;
import com.Galvinor.beacon.objects.BeaconScheduleActionParam;
import com.Galvinor.beacon.sdkbeacon.IBeacon;
import com.Galvinor.beacon.sdkbeacon.IBeaconProtocol;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeaconTest {

    /**
     * The uuid found in DatabaseBeacon once the splash has stored the init's beacons.
     */
    private static final String UUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";

    @Rule
    public StubRule stub = new StubRule();

    private ServiceController<BeaconService> service;

    @After
    public void stopTheScanTimer() throws Exception {
        if (service != null) {
            service.destroy();
        }
        // timer is a static field, so it is read and written with null as the target. A cancelled
        // Timer accepts no new tasks, so a new one takes its place for the next test.
        Field timer = BeaconService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(null)).cancel();
        timer.set(null, new Timer());
    }

    /** An iBeacon advertisement of the sample uuid, with this major and minor, sent at -59 dBm. */
    static byte[] advertisement(int major, int minor) {
        return Start.advertisement(UUID, major, minor);
    }

    /** Starts the service and waits until its timer has started a scan. */
    private BluetoothAdapter.LeScanCallback scanning() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is switched on here; bluetoothOffShowsTheToastOnce leaves it off.
        shadowOf(adapter).setEnabled(true);
        service = Robolectric.buildService(BeaconService.class).create();
        StubRule.idleUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // The first registered callback is the service's scan, and the tests call it as the
        // Bluetooth stack would.
        return shadowOf(adapter).getLeScanCallbacks().iterator().next();
    }

    /** An advertisement seen at rssi, then the end of the scan period. */
    private void seen(BluetoothAdapter.LeScanCallback scan, int minor, int rssi) {
        scan.onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), rssi, advertisement(1, minor));
        // Idling the main looper for exactly SCANNING_PERIOD runs the tasks due by then without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IBeaconProtocol.SCANNING_PERIOD));
    }

    @Test
    public void splashStoresTheBeaconsAndStartsTheService() throws Exception {
        AppStartTest.splash(0);
        assertEquals(UUID, DatabaseBeacon.getInstance(RuntimeEnvironment.getApplication()).getUuid());
        boolean beaconService = false;
        // The loop drains every service the application started, since the splash may start others
        // besides the beacon one.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            beaconService |= started.getComponent().getClassName().equals(BeaconService.class.getName());
        }
        assertTrue(beaconService);
    }

    @Test
    public void matchingAdvertisementNotifiesOnceWithinTheThrottle() throws Exception {
        AppStartTest.splash(0);
        BluetoothAdapter.LeScanCallback scan = scanning();
        seen(scan, 3, -59);
        // Minor 3 is seen at the same -59 dBm the advertisement gives, so it is within its radius
        // and gives one notification.
        assertEquals(1, shadowOf(Start.notifications()).size());
        Notification notification = shadowOf(Start.notifications()).getAllNotifications().get(0);
        assertEquals("Video", shadowOf(notification).getContentTitle().toString());
        // The increment returns the new count, 2 here, so 2 - 1 = 1 play was recorded by the
        // notification. This call also adds a play.
        assertEquals(1, DatabaseBeacon.getInstance(RuntimeEnvironment.getApplication()).incrementBeaconEtatNbPlay(3) - 1);

        // reset makes the protocol treat the second sighting as new, so only the play throttle can
        // stop it from notifying.
        IBeaconProtocol.getInstance(RuntimeEnvironment.getApplication()).reset();
        seen(scan, 3, -59);
        assertEquals(1, shadowOf(Start.notifications()).size());
    }

    @Test
    public void beaconOutOfItsRadiusOrUnknownDoesNotNotify() throws Exception {
        AppStartTest.splash(0);
        BluetoothAdapter.LeScanCallback scan = scanning();
        // Minor 2 at -90 dBm is out of its radius, and minor 42 is not a stored beacon.
        seen(scan, 2, -90);
        seen(scan, 42, -59);
        assertEquals(0, shadowOf(Start.notifications()).size());
    }

    @Test
    public void destroyedServiceScansNoMore() throws Exception {
        scanning();
        service.destroy();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        // The real-time sleep gives the static Timer, which runs on its own thread, time to fire.
        // Idling then runs whatever it posted, and no scan may have come back.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void scheduleOfTodayAndDailyResetOfEveryBeacon() throws Exception {
        DatabaseBeacon db = DatabaseBeacon.getInstance(RuntimeEnvironment.getApplication());
        // Format templates: a schedule with its id, end date and title, and a beacon whose minor
        // reuses its id through %1$d.
        String schedule = "{\"schedule_id\":%d,\"start_date\":\"2020-01-01\",\"end_date\":\"%s\",\"action_id\":2,\"action_params\":{\"action_param_title\":\"%s\"}}";
        String beacon = "{\"id\":%d,\"uuid\":\"" + UUID + "\",\"major\":1,\"minor\":%1$d,\"frequency\":3,\"schedules\":[%s]}";
        // Beacon 1 gets one schedule that has ended and one still running; beacon 2 gets one
        // running schedule. getBeaconSchedules(1) must pick the running one, id 2.
        db.synchroBeacon(new com.google.gson.Gson().<java.util.List<Beacon>>fromJson("[" + String.format(beacon, 1, String.format(schedule, 1, "2020-12-31", "Past") + ","
                + String.format(schedule, 2, "2999-12-31", "Today")) + "," + String.format(beacon, 2, String.format(schedule, 3, "2999-12-31", "Other")) + "]",
                new com.google.gson.reflect.TypeToken<java.util.List<Beacon>>() { }.getType()));
        BeaconSchedule today = db.getBeaconSchedules(1);
        assertEquals(2, today.getSchedule_id());
        assertEquals("Today", today.getBeaconScheduleActionParam().getAction_param_title());

        // After these updates, beacon 2's increment returns 2. After
        // remiseZeroBeaconEtatNbPlay(0), each beacon's increment returns 1, so the reset reaches
        // every beacon.
        db.updateBeaconEtatNbPlay(1, 1000);
        db.updateBeaconEtatNbPlay(2, 1000);
        assertEquals(2, db.incrementBeaconEtatNbPlay(2));
        db.remiseZeroBeaconEtatNbPlay(0);
        assertEquals(1, db.incrementBeaconEtatNbPlay(1));
        assertEquals(1, db.incrementBeaconEtatNbPlay(2));
    }

    @Test
    public void bluetoothOffShowsTheToastOnce() throws Exception {
        service = Robolectric.buildService(BeaconService.class).create();
        // No adapter is enabled, so the service finds Bluetooth off. The sleep and idle let its
        // timer run again, and the count must stay at one toast.
        StubRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Builds the receiver screen as a tapped notification would, with the action id and its
     * parameters as extras.
     */
    private static BeaconNotificationReceiverActivity tap(int actionId, BeaconScheduleActionParam param) {
        return Robolectric.buildActivity(BeaconNotificationReceiverActivity.class, new Intent()
                .putExtra("actionId", actionId).putExtra("BeaconScheduleActionParam", param)).setup().get();
    }

    @Test
    public void notificationActionsRun() throws Exception {
        AppStartTest.splash(0);
        BeaconScheduleActionParam param = new com.google.gson.Gson().fromJson("{\"action_param_title\":\"Open day\","
                + "\"action_param_html\":\"<p>Offer</p>\",\"action_param_url\":\"http://www.rest-host.example/sites/12\","
                + "\"action_param_phone\":\"+33100000002\",\"action_param_location\":\"1 Main Street\","
                + "\"action_param_date_start\":\"2027-01-15 10:00\",\"action_param_date_end\":\"2027-01-15 18:00\"}", BeaconScheduleActionParam.class);

        // Action 2 shows its content as a fragment in R.id.container. After recreate, exactly one
        // fragment must exist, so the restored fragment is not added twice.
        org.robolectric.android.controller.ActivityController<BeaconNotificationReceiverActivity> popup = Robolectric.buildActivity(
                BeaconNotificationReceiverActivity.class, new Intent().putExtra("actionId", 2).putExtra("BeaconScheduleActionParam", param)).setup();
        assertNotNull(popup.get().getSupportFragmentManager().findFragmentById(R.id.container));
        popup.recreate();
        assertEquals(1, popup.get().getSupportFragmentManager().getFragments().size());

        // Each tap builds a fresh screen: 3 opens the url, 7 dials the phone, 5 inserts a calendar
        // event and 1 only finishes.
        BeaconNotificationReceiverActivity url = tap(3, param);
        assertEquals("http://www.rest-host.example/sites/12", shadowOf(url).getNextStartedActivity().getDataString());

        BeaconNotificationReceiverActivity call = tap(7, param);
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+33100000002", dial.getDataString());

        BeaconNotificationReceiverActivity calendar = tap(5, param);
        Intent insert = shadowOf(calendar).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Open day", insert.getStringExtra(CalendarContract.Events.TITLE));
        // Only the order of the two parsed times is checked, not their values.
        assertTrue(insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) > insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        BeaconNotificationReceiverActivity close = tap(1, param);
        assertTrue(close.isFinishing());
        assertNull(shadowOf(close).getNextStartedActivity());
    }
}
