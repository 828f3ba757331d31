/*
 * Hosts the Actus tab screen. It inflates the shared base layout and, on first creation only, puts
 * an ActusFragment in the container with the InitTabs object that getPositionInMenu reads from the
 * launching intent. getPositionInMenu turns that object's position into a zero-based menu index.
 * onBackPressed needs two presses within two seconds to close the screen unless the builder
 * preference is set.
 */
package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.ActusFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Preferences;

public class ActusActivity extends BaseMenuActivity {

    /**
     * Assigned only in getPositionInMenu; onCreate passes whatever is stored here at that moment,
     * and it stays null if that method has not run yet.
     */
    private InitTabs initTabs = null;
    private long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        // Skipped on recreation because the fragment manager restores the fragment already added,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ActusFragment.newInstance(initTabs))
                    .commit();
        }
    }

    @Override
    public int getPositionInMenu() {
        Intent intent = getIntent();
        if (intent != null) {
            initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
            if (initTabs != null) {
                // The extra's position is treated as one-based, so a pos of 3 gives menu index 2;
                // with no intent or no extra the index is 0.
                return initTabs.getPos() - 1;
            }
        }

        return 0;
    }

    @Override
    protected boolean showMenu() {
        return true;
    }

    @Override
    protected boolean hasMenu() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // When the builder preference is true the press is consumed and nothing happens.
        // Otherwise, presses at 10000 ms then 11500 ms differ by 1500, which is within 2000, so
        // the second press finishes the activity.
        if (!Preferences.getInstance(this).getBuilder()) {
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastPressTime <= 2000L) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Appuyez une autre fois pour quitter l'application", Toast.LENGTH_SHORT).show();
            }

            // Updated on every press, so a third press is measured against the second, not the
            // first.
            lastPressTime = currentTime;
        }
    }
}
