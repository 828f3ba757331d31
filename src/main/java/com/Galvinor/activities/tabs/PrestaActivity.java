/*
 * Hosts the Presta tab. On first creation it adds a PrestaFragment with the InitTabs that
 * getPositionInMenu obtains from the launching intent, and it exposes that object's position minus
 * one as the menu index. Back presses finish the screen only when two fall within two seconds and
 * the builder preference is off.
 */
package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.PrestaFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Preferences;

public class PrestaActivity extends BaseMenuActivity {

    /**
     * Only getPositionInMenu assigns this, so the fragment receives null if that method has not
     * been called before onCreate reaches the transaction.
     */
    private InitTabs initTabs = null;
    private long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        // A saved state means the fragment manager has already restored the fragment, so it is not
        // added twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PrestaFragment.newInstance(initTabs))
                    .commit();
        }
    }

    @Override
    public int getPositionInMenu() {
        Intent intent = getIntent();
        if (intent != null) {
            initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
            if (initTabs != null) {
                // Treats the stored position as one-based: 5 becomes index 4, and a missing extra
                // gives 0.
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
        // A true builder preference makes the back key inert here. Otherwise presses 800 ms apart
        // finish the activity, and a single press only shows the toast.
        if (!Preferences.getInstance(this).getBuilder()) {
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastPressTime <= 2000L) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Appuyez une autre fois pour quitter l'application", Toast.LENGTH_SHORT).show();
            }

            // Saved on each press, so every press opens a new two-second window.
            lastPressTime = currentTime;
        }
    }
}
