package com.Galvinor.builder.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.Galvinor.R;

public class SplashBuilderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.builder_activity_splash);

        // After 3000 ms, opens LoginActivity and finishes the splash so back does not return to
        // it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(SplashBuilderActivity.this, LoginActivity.class));
                SplashBuilderActivity.this.finish();
            }
        }, 3000);
    }
}
