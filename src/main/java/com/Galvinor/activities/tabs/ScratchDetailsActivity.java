/*
 * Shows Scratch details. getExtras loads InitTabs from the intent's extras, then on first creation
 * a ScratchDetailsFragment is added with it. Both menu flags are off, and onDestroy does nothing
 * beyond the superclass.
 */
package com.Galvinor.activities.tabs;

import android.os.Bundle;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.ScratchDetailsFragment;
import com.Galvinor.objects.init.InitTabs;

public class ScratchDetailsActivity extends BaseMenuActivity {

    private InitTabs initTabs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        // Called before the transaction because the fragment is built from initTabs.
        getExtras();

        // Only when there is no saved state, so recreation does not stack a second fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ScratchDetailsFragment.newInstance(initTabs))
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

    /**
     * Without an intent or extras, the field keeps its null initial value and the fragment
     * receives null.
     */
    private void getExtras() {
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                initTabs = (InitTabs) extras.getSerializable("initTabs");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
