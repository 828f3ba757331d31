package com.Galvinor.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.Galvinor.fragments.base.SplashScreenFragment;

/**
 * The app's start: hosts the splash, which loads the app's init and opens its first tab. Opened
 * from the builder, the extras builder_key_name, builder_key_img and builder_key_id name the site.
 */
public class SplashScreenActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SplashScreenFragment.newInstance(
                            intent.getStringExtra("builder_key_name"),
                            intent.getStringExtra("builder_key_img"),
                            intent.getIntExtra("builder_key_id", 0)))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
