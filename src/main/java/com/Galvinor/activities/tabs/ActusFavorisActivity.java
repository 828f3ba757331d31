/*
 * Adds an ActusFavorisFragment, which takes no arguments, to the base layout container the first
 * time the activity is created. Recreation reuses the restored fragment, and both menu flags are
 * off.
 */
package com.Galvinor.activities.tabs;

import android.os.Bundle;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.ActusFavorisFragment;

public class ActusFavorisActivity extends BaseMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ActusFavorisFragment.newInstance())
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
