/*
 * Drives the app or its builder from the command line under Robolectric, one step at a time. start
 * builds the splash screen that the start property picks, then runs each space-separated step of
 * the steps property through act, with settle after each step. settle idles the main looper,
 * launches each activity that the current one starts onto stack, pops finished ones and hands
 * their results down by the matching entry of started, runs queued services, and waits until the
 * texts and the drawing stop changing; show then prints the texts and writes a numbered PNG. act
 * finds its targets through id, first, findText, findAll, clickItem and tap, in the dialog's view
 * tree when a dialog shows and in the activity's otherwise.
 */
package com.Galvinor;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.Galvinor.activities.base.SplashScreenActivity;
import com.Galvinor.beacon.sdkbeacon.IBeaconProtocol;
import com.Galvinor.builder.activities.SplashBuilderActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): run by start.sh, it plays the host's part. It launches the builder or the
 * app under Robolectric with the stand-in server running, starts each activity and service that the
 * app asks for, hands a finished screen's result to the one below, and once the screen has settled
 * (its texts and its drawing stay the same) prints its texts and writes a screenshot to
 * target/start. Steps given after the start act on the screen, or on the dialog that shows, one after
 * another, each followed by its texts and screenshot: type:ID=TEXT, click:ID or click:TEXT, back,
 * menu, option:ID, item:ID:N, end:ID, marker:N, stroke:ID, bluetooth, beacon:UUID:MAJOR:MINOR:RSSI,
 * notification:N and wait (README.md tells what each does).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Start {

    /**
     * Before start runs, the rule clears the app's static singletons and starts the server.
     */
    @Rule
    public StubRule stub = new StubRule();

    /**
     * The activity that steps act on and texts describes; it is always the last entry of stack.
     */
    private Activity current;
    /** The activities opened, the current one last: back to the one below when it finishes. */
    private final List<Activity> stack = new ArrayList<Activity>();
    /** What each activity of the stack was started with, and for which request code. */
    private final List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
    /**
     * Raised before each write, so the first screenshot is screen-1.png; files of an earlier run
     * with the same numbers are overwritten.
     */
    private int shot = 0;

    @Test
    public void start() throws Exception {
        // -Dstart=app opens the app's splash screen; any other value, or none, opens the
        // builder's.
        String target = System.getProperty("start", "builder");
        Class<? extends Activity> first = target.equals("app") ? SplashScreenActivity.class : SplashBuilderActivity.class;
        current = Robolectric.buildActivity(first, new Intent(RuntimeEnvironment.getApplication(), first)).setup().get();
        stack.add(current);
        // The first activity was started by no request, so it gets null here, which keeps stack
        // and started the same length; settle never pops it, since it pops only while more than
        // one entry remains.
        started.add(null);
        settle();
        // Steps are split on single spaces, so a click text writes its spaces as underscores; the
        // empty pieces left by doubled spaces or an empty property are skipped.
        for (String step : System.getProperty("steps", "").split(" ")) {
            if (step.length() > 0) {
                System.out.println("\n>>> " + step);
                act(step);
                settle();
            }
        }
    }

    private void act(String step) throws Exception {
        // While a dialog shows, it takes the step, so ids are looked up in its window and back
        // closes it rather than the activity.
        Dialog dialog = shownDialog();
        View root = (dialog != null ? dialog.getWindow() : current.getWindow()).getDecorView();
        // Split on colons, so item:list:3 gives the id list in args[1] and the row 3 in args[2].
        String[] args = step.split(":");
        if (step.equals("back") && dialog != null) {
            dialog.onBackPressed();
        } else if (step.equals("back")) {
            current.onBackPressed();
        } else if (step.equals("bluetooth")) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        } else if (step.startsWith("option:")) {
            Menu menu = first(root, Toolbar.class).getMenu();
            MenuItem item = menu.findItem(id(args[1]));
            // A hidden item is refused the same way as a missing one, since a user could not tap
            // it.
            if (item == null || !item.isVisible()) {
                throw new IllegalArgumentException("no options item: " + args[1]);
            }
            menu.performIdentifierAction(item.getItemId(), 0);
        } else if (step.startsWith("item:")) {
            tap((AdapterView<?>) root.findViewById(id(args[1])), Integer.parseInt(args[2]));
        } else if (step.startsWith("end:")) {
            View view = root.findViewById(id(args[1]));
            // A list jumps to its last row; any other view must be a ViewGroup with a first child,
            // and is scrolled by that child's full width and height.
            if (view instanceof AbsListView) {
                ((AbsListView) view).setSelection(((AbsListView) view).getCount() - 1);
            } else {
                view.scrollTo(((ViewGroup) view).getChildAt(0).getWidth(), ((ViewGroup) view).getChildAt(0).getHeight());
            }
        } else if (step.startsWith("marker:")) {
            GoogleMap map = map(((FragmentActivity) current).getSupportFragmentManager().getFragments());
            // N indexes the markers of the map that map() finds, the topmost one shown.
            map.clickMarker(map.getMarkers().get(Integer.parseInt(args[1])));
        } else if (step.startsWith("stroke:")) {
            stroke(root.findViewById(id(args[1])));
        } else if (step.startsWith("beacon:")) {
            hear(args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
        } else if (step.startsWith("notification:")) {
            StatusBarNotification tapped = notifications().getActiveNotifications()[Integer.parseInt(args[1])];
            tapped.getNotification().contentIntent.send();
            // A tap on a notification with FLAG_AUTO_CANCEL removes it on a device, so it is
            // cancelled here by tag and id after its intent is sent.
            if ((tapped.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                notifications().cancel(tapped.getTag(), tapped.getId());
            }
        } else if (step.equals("menu")) {
            ((android.support.v4.widget.DrawerLayout) root.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START);
        } else if (step.startsWith("type:")) {
            // Split at the first '=' only, so the typed text may itself contain '='.
            String[] idText = step.substring(5).split("=", 2);
            ((EditText) root.findViewById(id(idText[0]))).setText(idText[1]);
        } else if (step.startsWith("click:")) {
            String what = step.substring(6);
            int id = id(what);
            // getIdentifier gives 0 for a name that is no id, and the step is then read as a
            // visible text with underscores for spaces: click:Log_in looks for "Log in".
            View view = id != 0 ? root.findViewById(id) : findText(root, what.replace('_', ' '));
            // Rows of lists, including rows that are not laid out, are searched only when no view
            // shows the text.
            if (view == null && clickItem(root, what.replace('_', ' '))) {
                return;
            }
            if (view == null) {
                throw new IllegalArgumentException("nothing to click: " + what);
            }
            // Climbs from the matched view to its first clickable ancestor, but stops below a
            // list, since a row must be tapped through its list.
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            // A row that is not clickable itself is handed to tap, which picks the row's own
            // listener or the list's item listener.
            if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                tap(list, list.getPositionForView(view));
            } else {
                view.performClick();
            }
        } else if (!step.equals("wait")) {
            throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** Finger strokes across the view, from left to right, row after row from the top down. */
    private static void stroke(View view) {
        // One stroke every twentieth of the height, half a step down from the top: a 200 px view
        // gets step 10 and strokes at y = 5, 15 and so on to 195.
        int step = Math.max(1, view.getHeight() / 20);
        for (int y = step / 2; y < view.getHeight(); y += step) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            // Moves in tenths of the width from 0 to the right edge, so a 300 px wide view gets 11
            // moves, at x = 0, 30 and so on to 300; every event of a stroke shares one timestamp.
            for (int x = 0; x <= view.getWidth(); x += Math.max(1, view.getWidth() / 10)) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
        }
    }

    /**
     * Hands an iBeacon advertisement to every running scan, once the beacon service's timer has
     * started one, then lets the scan period pass.
     */
    private static void hear(String uuid, int major, int minor, int rssi) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No scan is running until the beacon service's timer starts one, so the beacon is sent
        // only once a callback is registered.
        StubRule.idleUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // A copy is walked, so a callback that stops its own scan does not change the list during
        // the loop.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), rssi, advertisement(uuid, major, minor));
        }
        // Advancing the looper by one scan period lets the beacon code end its scan and act on
        // what it heard.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(IBeaconProtocol.SCANNING_PERIOD));
    }

    /** An iBeacon advertisement of the uuid, with this major and minor, sent at -59 dBm at 1 m. */
    static byte[] advertisement(String uuid, int major, int minor) {
        // 30 bytes in all: the 9-byte head at 0 to 8, the 16 UUID bytes at 9 to 24, major and
        // minor big-endian at 25 to 28, and the power byte at 29.
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        // With its dashes removed, the UUID must hold at least 32 hex digits, or substring or
        // parseInt throws.
        String hex = uuid.replace("-", "");
        for (int i = 0; i < 16; i++) {
            record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // The high byte comes first: major 258 writes 0x01 at 25 and 0x02 at 26.
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        record[29] = (byte) -59;
        return record;
    }

    /** The dialog that shows, or null. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays recorded after it is dismissed, so it counts only while it still
        // shows.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The map that shows: that of the topmost map fragment shown, among these fragments and theirs. */
    private static GoogleMap map(List<Fragment> fragments) {
        // Walks the list from the end, where the most recently added fragments are, and goes into
        // the children of each visible fragment that is not a map; a null list starts i at -1 and
        // finds nothing.
        for (int i = fragments != null ? fragments.size() - 1 : -1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible()) {
                GoogleMap map = fragment instanceof SupportMapFragment ? ((SupportMapFragment) fragment).getMap()
                        : map(fragment.getChildFragmentManager().getFragments());
                if (map != null) {
                    return map;
                }
            }
        }
        return null;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // Depth-first and in child order, so the view itself is checked first and the first match
        // wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps row N as a finger would: the row is brought into sight first, then its own click
     * listener gets the tap where it has one, otherwise the list's item listener does.
     */
    private static void tap(AdapterView<?> list, int position) throws Exception {
        // A row out of sight has no child view yet, so the list is moved to it and the looper
        // idled until the row falls inside the visible range.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            StubRule.idleUntil(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        }
        // Children are counted from the first visible row: position 12 with row 9 first visible is
        // child 3.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    /** Taps the row of a list that shows the text, also one scrolled out of sight. */
    private static boolean clickItem(View view, String text) throws Exception {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                List<View> found = new ArrayList<View>();
                // Each row is built fresh from the adapter without a convertView, so rows out of
                // sight are searched too; the first row holding the text is the one tapped.
                View row = list.getAdapter().getView(i, null, (ViewGroup) list);
                findAll(row, text, found);
                if (!found.isEmpty()) {
                    tap(list, i);
                    return true;
                }
            }
        }
        // Searches every child as well, so a list nested anywhere in the tree is found; the first
        // match ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickItem(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int id(String name) {
        // Names are resolved in the current activity's package, also for steps aimed at a dialog.
        return current.getResources().getIdentifier(name, "id", current.getPackageName());
    }

    /** The view showing the text: a list's row first (a closed menu's too), else one on screen. */
    private static View findText(View root, String text) {
        // Every exact match is gathered first; a match inside a list wins even when it is not
        // shown, such as a row of a closed drawer, and otherwise the first match shown is taken.
        List<View> found = new ArrayList<View>();
        findAll(root, text, found);
        for (View view : found) {
            for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
                if (p instanceof AdapterView) {
                    return view;
                }
            }
        }
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static void findAll(View view, String text, List<View> found) {
        // contentEquals needs the whole text to match, so a part of a label finds nothing.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /**
     * Runs the app until its screen (texts and drawing, so also its images) stays the same for 1.5 s
     * and for 4 s of the app's clock, which runs faster (at most 30 s), then shows it.
     */
    private void settle() throws Exception {
        // Two clocks must both be steady: real time for 1.5 s and the app's clock for 4 s, with 30
        // s of real time at most.
        long end = System.currentTimeMillis() + 30000;
        long stableSince = System.currentTimeMillis();
        long appStableSince = SystemClock.uptimeMillis();
        String last = "";
        Bitmap lastFrame = null;
        while (System.currentTimeMillis() < end
                && (System.currentTimeMillis() - stableSince < 1500 || SystemClock.uptimeMillis() - appStableSince < 4000)) {
            // Each round advances the app's clock by 200 ms but sleeps only 50 ms of real time, so
            // 4 s of the app's clock take 20 rounds.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            runServices();
            ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
            // Only an intent aimed at a component is opened here; one given only by an action
            // would go to another app, so it is printed instead.
            if (next != null && next.intent.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(screen, next.intent).setup().get();
                stack.add(current);
                started.add(next);
                // A new screen resets the real clock, so its first load is waited for.
                stableSince = System.currentTimeMillis();
            } else if (current.isFinishing() && stack.size() > 1) {
                Activity finished = stack.remove(stack.size() - 1);
                ShadowActivity.IntentForResult request = started.remove(started.size() - 1);
                current = stack.get(stack.size() - 1);
                // startActivity records a requestCode of -1, so only a screen started for a result
                // returns its result code and data to the one below.
                if (request.requestCode >= 0) {
                    shadowOf(current).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                }
                stableSince = System.currentTimeMillis();
            } else if (next != null) {
                System.out.println("[the app asks another app: " + next.intent.getAction() + " " + next.intent + "]");
            }
            String texts = texts();
            Bitmap frame = draw();
            // The first round always counts as a change, since there is no last frame yet; any
            // change resets both clocks.
            if (!texts.equals(last) || lastFrame == null || !frame.sameAs(lastFrame)) {
                last = texts;
                lastFrame = frame;
                stableSince = System.currentTimeMillis();
                appStableSince = SystemClock.uptimeMillis();
            }
        }
        show(lastFrame);
    }

    private void runServices() {
        Intent service;
        // Drains the whole queue, including services that a service started while running; one
        // that fails is printed and skipped, so the screen still settles.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> cls = Class.forName(service.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(cls)) {
                    // startCommand passes flags 0 and start id 1.
                    Robolectric.buildIntentService(cls.asSubclass(IntentService.class), service).create().startCommand(0, 1);
                } else {
                    Robolectric.buildService(cls.asSubclass(Service.class), service).create().startCommand(0, 1);
                }
                System.out.println("[service started: " + cls.getSimpleName() + "]");
            } catch (Exception e) {
                System.out.println("[service " + service + " failed: " + e + "]");
            }
        }
    }

    private String texts() {
        List<String> lines = new ArrayList<String>();
        collect(current.getWindow().getDecorView(), lines);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            lines.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), lines);
        }
        // The latest toast stays recorded after it has gone, so once shown it is printed on each
        // screen that follows.
        if (ShadowToast.getLatestToast() != null) {
            lines.add("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        GoogleMap map = current instanceof FragmentActivity ? map(((FragmentActivity) current).getSupportFragmentManager().getFragments()) : null;
        for (int i = 0; map != null && i < map.getMarkers().size(); i++) {
            Marker marker = map.getMarkers().get(i);
            lines.add("[marker] " + i + " at " + marker.getPosition().latitude + ", " + marker.getPosition().longitude
                    + (marker.getTitle() != null ? " " + marker.getTitle() : ""));
        }
        for (StatusBarNotification posted : notifications().getActiveNotifications()) {
            ShadowNotification shadow = shadowOf(posted.getNotification());
            // Falls back to the big text when a notification has no content text.
            lines.add("[notification] " + shadow.getContentTitle() + " / " + (shadow.getContentText() != null ? shadow.getContentText() : shadow.getBigText()));
        }
        // The header names the current activity and marks it when it is finishing, as it is before
        // settle pops it.
        return current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : "") + "\n" + String.join("\n", lines);
    }

    private static void collect(View view, List<String> lines) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            // Page data loaded with a base URL is preferred, then plain loaded data; with neither,
            // only the loaded URL is printed.
            String page = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                    : web.getLastLoadData() != null ? web.getLastLoadData().data : null;
            // Drops style and script blocks with their contents, then every other tag, and
            // collapses whitespace: "<p>Hi<script>x</script></p>" gives "Hi".
            lines.add("[web] " + (page != null ? page.replaceAll("(?s)<(style|script).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim()
                    : "url=" + web.getLastLoadedUrl()));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            lines.add("  (" + ((TextView) view).getHint() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    /**
     * Lays the screen out and draws it as a device would (images start loading then), with the
     * dialog that shows centred over it.
     */
    private Bitmap draw() {
        Bitmap bitmap = StubRule.draw(current);
        Canvas canvas = new Canvas(bitmap);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View box = dialog.getWindow().getDecorView();
            // The dialog is measured to at most the 480 x 800 screen, then centred: one of 400 x
            // 300 is drawn at (40, 250).
            box.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
            canvas.translate((480 - box.getWidth()) / 2, (800 - box.getHeight()) / 2);
            box.draw(canvas);
        }
        return bitmap;
    }

    private void show(Bitmap bitmap) throws Exception {
        System.out.println("=== Screen: " + texts());
        // The parent folder is created before each write, so target/start need not exist.
        File file = new File("target/start/screen-" + (++shot) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Screenshot: " + file.getAbsolutePath());
    }
}
