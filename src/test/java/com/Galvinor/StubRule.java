package com.Galvinor;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for a test class, and waits for the app's answers on the main looper.
 */
public class StubRule extends ExternalResource {

    public StubServer server;

    /** The app's singletons, which would otherwise outlive the application of the previous test. */
    private static final String[] SINGLETONS = {"utils.Preferences", "utils.Config", "builder.utils.Preferences",
            "databases.DatabaseOctopusWP", "builder.databases.DatabaseBuild4Apps", "beacon.database.DatabaseBeacon",
            "beacon.sdkbeacon.IBeaconProtocol", "objects.ObjectVideoList", "android.support.v4.content.LocalBroadcastManager"};

    @Override
    protected void before() throws Throwable {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name.startsWith("android") ? name : "com.Galvinor." + name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()
                        && !field.getType().equals(String.class) && !field.getType().equals(Object.class)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Ion's instance counts the image loads of earlier tests as pending, and defers new ones.
        Field ions = Class.forName("com.koushikdutta.ion.Ion").getDeclaredField("instances");
        ions.setAccessible(true);
        ((java.util.Map<?, ?>) ions.get(null)).clear();
        server = StubServer.start();
    }

    /**
     * Draws the activity's screen once at 480 x 800, as a device would (Ion starts loading images
     * then), and returns the drawing.
     */
    public static android.graphics.Bitmap draw(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** Leaves the screen at once, then lets the answers to what it asked arrive (2 s). */
    public static void leave(org.robolectric.android.controller.ActivityController<?> screen) throws Exception {
        screen.pause().stop().destroy();
        long end = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Idles the main looper, with short real waits, until the condition holds (at most 20 s). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the screen");
    }
}
