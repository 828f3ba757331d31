/*
 * Places the photo gallery fragment in the shared base layout, configured with the social type and
 * page id read from the intent extras. If the intent carries an InitTabs object, the screen acts
 * as a menu tab. Its menu index then comes from that object, and back needs two quick presses to
 * leave. Without that object the menu is off and back uses the superclass behaviour.
 */
package com.Galvinor.activities.social;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.social.PhotoGalleryFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Preferences;

public class PhotoGalleryActivity extends BaseMenuActivity {

    /**
     * Timestamp of the preceding back press; being 0 at first, the opening press always lands
     * outside the 2000 ms limit.
     */
    private long lastPressTime;
    private String social_type, social_page_id;
    private InitTabs initTabs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        /**Get Extras*/
        Intent intent = getIntent();
        if (intent != null) {
            initTabs = (InitTabs) intent.getSerializableExtra("initTabs");

            /**Get Parameters*/
            Bundle extras = intent.getExtras();
            if (extras != null) {
                social_type = extras.getString("social_type");
                social_page_id = extras.getString("social_page_id");
            }
        }

        // Runs only on first creation; on recreation the restored fragment already sits in the
        // container and adding another would double it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, PhotoGalleryFragment.newInstance(social_type, social_page_id))
                    .commit();
        }
    }

    @Override
    public int getPositionInMenu() {
        Intent intent = getIntent();
        if (intent != null) {
            initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
            if (initTabs != null) {
                // getPos() is reduced by one to give the menu index, e.g. 2 gives 1; the default
                // without tab data is 0.
                return initTabs.getPos() - 1;
            }
        }
        return 0;
    }

    @Override
    protected boolean showMenu() {
        Intent intent = getIntent();
        if (intent != null) {
            initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
            if (initTabs != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean hasMenu() {
        Intent intent = getIntent();
        if (intent != null) {
            initTabs = (InitTabs) intent.getSerializableExtra("initTabs");
            if (initTabs != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (hasMenu()) {
            // A true builder preference makes back do nothing here.
            if (!Preferences.getInstance(this).getBuilder()) {
                long currentTime = System.currentTimeMillis();
                // Within 2000 ms of the previous press the activity finishes, e.g. 1200 ms later;
                // beyond that the toast is shown and the timer restarts at this press.
                if (currentTime - lastPressTime <= 2000L){
                    finish();
                } else{
                    Toast.makeText(getApplicationContext(), "Appuyez une autre fois pour quitter l'application", Toast.LENGTH_SHORT).show();
                }
                lastPressTime = currentTime;
            }
        } else {
            super.onBackPressed();
        }
    }

}
