/*
 * Opens an Actus category screen. It reads the idCategory extra from the launching intent and, on
 * first creation, adds an ActusCategoriesFragment built with that id and an empty string, with
 * both menu flags off.
 */
package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.ActusCategoriesFragment;
import com.Galvinor.utils.Config;

public class ActusCategoriesActivity extends BaseMenuActivity {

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

                // Bundle.getInt returns 0 when the key is absent, so a missing extra passes
                // category 0 to the fragment.
                idCategory = extras.getInt("idCategory");
            }
        }

        // Not repeated after recreation, since the fragment manager restores the fragment it
        // already holds, and a second add would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ActusCategoriesFragment.newInstance(idCategory, ""))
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
