/*
 * Hosts the portfolio tab. onCreate reads InitTabs from the launching intent itself and picks the
 * fragment from its portfolio layout value, a grid for 1 and a list for 2. getPositionInMenu reads
 * the same extra again to compute the zero-based menu index. onBackPressed uses the two-press exit
 * unless the builder preference is set.
 */
package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.PortfolioGridFragment;
import com.Galvinor.fragments.tabs.PortfolioListFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Preferences;

public class PortfolioActivity extends BaseMenuActivity {

    private InitTabs initTabs = null;
    private long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        Intent intent = getIntent();

        if (intent != null) {
            // Read directly here, so the layout choice below does not depend on getPositionInMenu
            // having run first.
            initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
        }

        // With no extra, or with a layout value other than 1 or 2, no fragment is added and the
        // container stays empty.
        if (initTabs != null) {
            if (initTabs.getPortfolio_layout() == 1) {
                // Each branch adds only on first creation; a recreated activity keeps the fragment
                // the manager restored.
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, PortfolioGridFragment.newInstance(initTabs))
                            .commit();
                }
            }

            if (initTabs.getPortfolio_layout() == 2) {
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, PortfolioListFragment.newInstance(initTabs))
                            .commit();
                }
            }
        }
    }

    @Override
    public int getPositionInMenu() {
        Intent intent = getIntent();
        if (intent != null) {
            // Overwrites the field that onCreate also fills from this same extra.
            initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
            if (initTabs != null) {
                // A pos of 2 gives index 1; without an intent or extra the index is 0.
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
        // Nothing happens while the builder preference is true. Otherwise two presses 1500 ms
        // apart finish the activity, and 2500 ms apart only shows the toast.
        if (!Preferences.getInstance(this).getBuilder()) {
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastPressTime <= 2000L) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Appuyez une autre fois pour quitter l'application", Toast.LENGTH_SHORT).show();
            }

            // Updated after every press, so the window is measured from the latest one.
            lastPressTime = currentTime;
        }
    }
}
