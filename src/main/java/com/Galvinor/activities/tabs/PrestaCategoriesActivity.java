/*
 * Opens a Presta category screen. It reads idCategory from the intent's extras and, on first
 * creation, adds a PrestaCategoriesFragment built from that id and an empty string, with both menu
 * flags off.
 */
package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.PrestaCategoriesFragment;
import com.Galvinor.utils.Config;

public class PrestaCategoriesActivity extends BaseMenuActivity {

    private int idCategory;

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

                // A missing key, or a missing extras bundle, leaves the field at 0, and that value
                // is what the fragment receives.
                idCategory = extras.getInt("idCategory");
            }
        }

        // Guarded so that recreation keeps the restored fragment instead of adding a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PrestaCategoriesFragment.newInstance(idCategory, ""))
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
