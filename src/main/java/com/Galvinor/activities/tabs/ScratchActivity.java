/*
 * Hosts the Scratch tab. onCreate calls getExtras to load InitTabs from the intent before adding a
 * ScratchFragment, so the fragment gets the object without relying on getPositionInMenu. That
 * method reads the same extra again for the zero-based menu index. onBackPressed needs two presses
 * within two seconds to finish unless the builder preference is set, and onResume only calls the
 * superclass.
 */
package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.ScratchFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Preferences;

public class ScratchActivity extends BaseMenuActivity {

    private InitTabs initTabs;
    private long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        // Must run before the transaction below, which passes initTabs to the fragment.
        getExtras();

        // Skipped when restoring, since the existing fragment comes back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ScratchFragment.newInstance(initTabs))
                    .commit();
        }
    }

    @Override
    public int getPositionInMenu() {
        Intent intent = getIntent();
        if (intent != null) {
            initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
            if (initTabs != null) {
                // Position minus one, for example 2 gives 1; with no intent or extra the index is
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
        // When the builder preference is true, back presses are ignored entirely.
        if (!Preferences.getInstance(this).getBuilder()) {
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastPressTime <= 2000L) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Appuyez une autre fois pour quitter l'application", Toast.LENGTH_SHORT).show();
            }

            // Updated on every press, including the one that shows the toast, so the next press is
            // timed from it.
            lastPressTime = currentTime;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Leaves initTabs unchanged, null by default, when there is no intent or no extras bundle.
     */
    private void getExtras() {
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                initTabs = (InitTabs) extras.getSerializable("initTabs");
            }
        }
    }
}
