/*
 * Hosts the Cms tab. On first creation it adds a CmsFragment with the InitTabs that
 * getPositionInMenu stores from the launching intent, and it reports that object's one-based
 * position as a zero-based menu index. Back presses close the screen only when two come within two
 * seconds, and only while the builder preference is off.
 */
package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.CmsFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Preferences;

public class CmsActivity extends BaseMenuActivity {

    /**
     * Assigned only in getPositionInMenu, so onCreate hands the fragment null unless that method
     * has already run.
     */
    private InitTabs initTabs = null;
    private long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        // Guarded so that a recreated activity keeps its restored fragment instead of adding a
        // duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CmsFragment.newInstance(initTabs))
                    .commit();
        }
    }

    @Override
    public int getPositionInMenu() {
        Intent intent = getIntent();
        if (intent != null) {
            initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
            if (initTabs != null) {
                // For example, a pos of 1 maps to index 0. A missing intent or extra also yields
                // 0.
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
        // With the builder preference true the press does nothing at all, not even the superclass
        // behaviour.
        if (!Preferences.getInstance(this).getBuilder()) {
            // Logs each handled press at error level under the CmsActivity tag.
            Log.e("CmsActivity","onBackPressed");
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastPressTime <= 2000L) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Appuyez une autre fois pour quitter l'application", Toast.LENGTH_SHORT).show();
            }

            // Stored on every press, so the two-second window always starts at the most recent
            // press.
            lastPressTime = currentTime;
        }
    }
}
