/*
 * Hosts the social network tab. On first creation it adds a SocialNetworkFragment with the
 * InitTabs that getPositionInMenu reads from the launching intent, and it reports that object's
 * position minus one as the menu index. onBackPressed finishes only on a second press within two
 * seconds, and only while the builder preference is off.
 */
package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.SocialNetworkFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Preferences;

public class SocialNetworkActivity extends BaseMenuActivity {

    /**
     * Set only inside getPositionInMenu; onCreate passes its current value, which is null if that
     * method has not run yet.
     */
    private InitTabs initTabs = null;
    private long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        // On recreation the fragment manager restores the fragment, so adding here again would
        // duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SocialNetworkFragment.newInstance(initTabs))
                    .commit();
        }
    }

    @Override
    public int getPositionInMenu() {
        Intent intent = getIntent();
        if (intent != null) {
            initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
            if (initTabs != null) {
                // One-based position to zero-based index, so 6 becomes 5; the default is 0 when
                // the intent or extra is missing.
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
        // A true builder preference turns the back key into a no-op. Otherwise presses at 0 ms and
        // 2000 ms apart still count as a double press, because the check uses less than or equal.
        if (!Preferences.getInstance(this).getBuilder()) {
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastPressTime <= 2000L) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Appuyez une autre fois pour quitter l'application", Toast.LENGTH_SHORT).show();
            }

            // Stored after each press, so only two consecutive presses inside the window close the
            // screen.
            lastPressTime = currentTime;
        }
    }
}
