/*
 * Shows a full-screen video fragment in the shared base layout for the social type, page id and
 * video URL given by the intent, with no menu. Back is handled through the platform fragment
 * manager's back stack rather than the superclass.
 */
package com.Galvinor.activities.social;

import android.app.FragmentManager;
import android.os.Bundle;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.social.VideoDetailFullFragment;

public class VideoDetailFullActivity extends BaseMenuActivity {

    private String social_type, social_page_id, video_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        /**Get Parameters*/
        social_type = getIntent().getExtras().getString("social_type");
        social_page_id = getIntent().getExtras().getString("social_page_id");
        video_url = getIntent().getExtras().getString("video_url");

        // Added only on a fresh start so that restoration after a configuration change does not
        // stack a second fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, VideoDetailFullFragment.newInstance(social_type, social_page_id, video_url))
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

    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        // With an empty back stack the activity closes; otherwise one entry is popped and the
        // activity stays open.
        if (fm.getBackStackEntryCount() == 0) {
            finish();
        } else {
            fm.popBackStack();
        }
    }

}
