/*
 * Checks the builder splash's delay with the main looper's clock advanced by hand. After 2900 ms
 * nothing has started. Another 200 ms, 3100 in all, passes the three-second mark, when
 * LoginActivity is started and the splash finishes.
 */
package com.Galvinor;

import android.content.Intent;
import android.os.Looper;

import com.Galvinor.builder.activities.LoginActivity;
import com.Galvinor.builder.activities.SplashBuilderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuilderSplashTest {

    @Test
    public void splashOpensLoginAfterThreeSeconds() {
        SplashBuilderActivity splash = Robolectric.buildActivity(SplashBuilderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
