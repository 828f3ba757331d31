/*
 * Shows one video's detail fragment in the shared base layout, passing it the social type, page id
 * and the ObjectVideo taken from the intent. Both menu hooks return false, so this screen never
 * has a menu.
 */
package com.Galvinor.activities.social;

import android.os.Bundle;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.social.VideoDetailFragment;
import com.Galvinor.objects.ObjectVideo;

public class VideoDetailActivity extends BaseMenuActivity {

    private ObjectVideo myObjVideo;
    private String social_type, social_page_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        /**Get Parameters*/
        social_type = getIntent().getExtras().getString("social_type");
        social_page_id = getIntent().getExtras().getString("social_page_id");
        myObjVideo = (ObjectVideo) getIntent().getSerializableExtra("objVideo");

        // On recreation the fragment manager restores the fragment, so it is added only on a first
        // start to avoid a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, VideoDetailFragment.newInstance(social_type, social_page_id, myObjVideo))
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
