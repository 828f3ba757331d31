package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.MapFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Preferences;

/**
 * Top-level tab screen with the double-press back rule, disabled while the builder preference is
 * on.
 */
public class MapActivity extends BaseMenuActivity {

    private InitTabs initTabs = null;
    private long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_base);
        this.invalidateOptionsMenu();

        if (savedInstanceState == null) {
            // initTabs is still null here unless getPositionInMenu has already run, since only
            // that method assigns it.
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MapFragment.newInstance(this.initTabs))
                    .commit();
        }
    }

    @Override
    public int getPositionInMenu() {
        Intent intent = this.getIntent();
        if (intent != null) {
            this.initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
            if (this.initTabs != null) {
                // 1-based position to 0-based index, e.g. 2 gives 1. A missing extra yields 0.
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
        // When the builder preference is on, back neither finishes nor calls super.
        if (!Preferences.getInstance(this).getBuilder()) {
            long currentTime = System.currentTimeMillis();

            // With lastPressTime starting at 0, the first press always toasts. The second must
            // come within 2000 ms.
            if (currentTime - this.lastPressTime <= 2000L) {
                this.finish();
            } else {
                Toast.makeText(getApplicationContext(), "Appuyez une autre fois pour quitter l'application", Toast.LENGTH_SHORT).show();
            }

            this.lastPressTime = currentTime;
        }
    }
}
