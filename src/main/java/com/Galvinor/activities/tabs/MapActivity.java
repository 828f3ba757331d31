/*
 * Hosts the Map tab. A MapFragment is added on first creation with the InitTabs that
 * getPositionInMenu reads from the intent, and the menu index is that object's position minus one.
 * The back key exits only on a second press within 2000 ms, unless the builder preference is set.
 */
package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.MapFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Preferences;

public class MapActivity extends BaseMenuActivity {

    /**
     * Assigned only inside getPositionInMenu; until that runs it is null, and onCreate passes it
     * as it stands.
     */
    private InitTabs initTabs = null;
    private long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        // After a configuration change the fragment manager restores the existing fragment, so it
        // is added only when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MapFragment.newInstance(initTabs))
                    .commit();
        }
    }

    @Override
    public int getPositionInMenu() {
        Intent intent = getIntent();
        if (intent != null) {
            initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
            if (initTabs != null) {
                // One-based position to zero-based index, for example 4 becomes 3. The fallback is
                // 0 when nothing was passed.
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
        // If the builder preference is true the press is swallowed. Otherwise a gap of 2000 ms or
        // less finishes, and a longer gap only shows the toast.
        if (!Preferences.getInstance(this).getBuilder()) {
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastPressTime <= 2000L) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Appuyez une autre fois pour quitter l'application", Toast.LENGTH_SHORT).show();
            }

            // Recorded on each press, whether or not it finished the activity.
            lastPressTime = currentTime;
        }
    }
}
