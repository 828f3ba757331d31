package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.SocialNetworkFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Preferences;

/**
 * Top-level tab screen with the double-press back rule, switched off while the builder preference
 * is on.
 */
public class SocialNetworkActivity extends BaseMenuActivity {

    private InitTabs initTabs = null;
    private long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_base);
        this.invalidateOptionsMenu();

        if (savedInstanceState == null) {
            // initTabs is set only in getPositionInMenu, so it is null here unless that method has
            // already run.
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SocialNetworkFragment.newInstance(this.initTabs))
                    .commit();
        }
    }

    @Override
    public int getPositionInMenu() {
        Intent intent = this.getIntent();
        if (intent != null) {
            this.initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
            if (this.initTabs != null) {
                // 1-based position becomes a 0-based index, e.g. 3 gives 2. A missing extra gives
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
        if (!Preferences.getInstance(this).getBuilder()) {
            long currentTime = System.currentTimeMillis();

            // lastPressTime starts at 0, so the first press toasts. A second press within 2000 ms
            // finishes, and a later one toasts again.
            if (currentTime - this.lastPressTime <= 2000L) {
                this.finish();
            } else {
                Toast.makeText(getApplicationContext(), "Appuyez une autre fois pour quitter l'application", Toast.LENGTH_SHORT).show();
            }

            this.lastPressTime = currentTime;
        }
    }
}
