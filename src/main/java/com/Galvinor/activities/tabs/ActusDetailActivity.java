/*
 * Shows one Actus item. It copies the id_actus and etat_actus extras into fields and, on first
 * creation, adds an ActusDetailFragment built from them, with both menu flags off.
 */
package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.ActusDetailFragment;
import com.Galvinor.utils.Config;

public class ActusDetailActivity extends BaseMenuActivity {

    private int id_actus;
    private boolean etat_actus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        Intent intent = getIntent();

        if (intent != null) {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                Config.log("extras != null");

                // Missing keys fall back to the Bundle defaults of 0 and false. The same defaults
                // reach the fragment when the intent carries no extras at all, because the fields
                // are never assigned.
                id_actus = extras.getInt("id_actus");
                etat_actus = extras.getBoolean("etat_actus");
            }
        }

        // Only on first creation; after recreation the restored fragment is reused instead of a
        // new one being added.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ActusDetailFragment.newInstance(id_actus, etat_actus))
                    .commit();
        }
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }
}
