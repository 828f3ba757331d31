package com.Galvinor;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.Galvinor.activities.base.SplashScreenActivity;
import com.Galvinor.builder.activities.SplashBuilderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): run by start.sh, it plays the host's part. It launches the builder or the
 * app under Robolectric with the stand-in server running, starts each activity and service that the
 * app asks for, and once the screen has settled prints its texts and writes a screenshot to
 * target/start. Steps given after the start (type:ID=TEXT, click:ID or click:TEXT, back, menu) act
 * on the screen, one after another, each followed by its texts and screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Rule
    public StubRule stub = new StubRule();

    private Activity current;
    /** The activities opened, the current one last: back to the one below when it finishes. */
    private final List<Activity> stack = new ArrayList<Activity>();
    private int shot = 0;

    @Test
    public void start() throws Exception {
        String target = System.getProperty("start", "builder");
        Class<? extends Activity> first = target.equals("app") ? SplashScreenActivity.class : SplashBuilderActivity.class;
        current = Robolectric.buildActivity(first, new Intent(RuntimeEnvironment.getApplication(), first)).setup().get();
        stack.add(current);
        settle();
        for (String step : System.getProperty("steps", "").split(" ")) {
            if (step.length() > 0) {
                System.out.println("\n>>> " + step);
                act(step);
                settle();
            }
        }
    }

    private void act(String step) {
        View root = current.getWindow().getDecorView();
        if (step.equals("back")) {
            current.onBackPressed();
        } else if (step.equals("menu")) {
            ((android.support.v4.widget.DrawerLayout) root.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START);
        } else if (step.startsWith("type:")) {
            String[] idText = step.substring(5).split("=", 2);
            ((EditText) root.findViewById(id(idText[0]))).setText(idText[1]);
        } else if (step.startsWith("click:")) {
            String what = step.substring(6);
            int id = id(what);
            View view = id != 0 ? root.findViewById(id) : findText(root, what.replace('_', ' '));
            if (view == null && clickItem(root, what.replace('_', ' '))) {
                return;
            }
            if (view == null) {
                throw new IllegalArgumentException("nothing to click: " + what);
            }
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        }
    }

    /** Clicks the row of a list that shows the text, also one scrolled out of sight. */
    private static boolean clickItem(View view, String text) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                List<View> found = new ArrayList<View>();
                View row = list.getAdapter().getView(i, null, (ViewGroup) list);
                findAll(row, text, found);
                if (!found.isEmpty()) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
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
        return current.getResources().getIdentifier(name, "id", current.getPackageName());
    }

    /** The view showing the text: a list's row first (a closed menu's too), else one on screen. */
    private static View findText(View root, String text) {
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
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Runs the app until its screen stays the same for 1.5 s (at most 30 s), then shows it. */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        long stableSince = System.currentTimeMillis();
        String last = "";
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 1500) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
            runServices();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(screen, next).setup().get();
                stack.add(current);
                stableSince = System.currentTimeMillis();
            } else if (current.isFinishing() && stack.size() > 1 && stack.indexOf(current) == stack.size() - 1) {
                stack.remove(current);
                current = stack.get(stack.size() - 1);
                stableSince = System.currentTimeMillis();
            } else if (next != null) {
                System.out.println("[the app asks another app: " + next.getAction() + " " + next + "]");
            }
            String texts = texts();
            if (!texts.equals(last)) {
                last = texts;
                stableSince = System.currentTimeMillis();
            }
        }
        show();
    }

    private void runServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> cls = Class.forName(service.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(cls)) {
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            lines.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), lines);
        }
        if (ShadowToast.getLatestToast() != null) {
            lines.add("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        return current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : "") + "\n" + String.join("\n", lines);
    }

    private static void collect(View view, List<String> lines) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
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

    private void show() throws Exception {
        View root = current.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        System.out.println("=== Screen: " + texts());
        File file = new File("target/start/screen-" + (++shot) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Screenshot: " + file.getAbsolutePath());
    }
}
