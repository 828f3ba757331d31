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
        // it; a splash that was left with back by then opens nothing.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isFinishing()) return;
                startActivity(new Intent(SplashBuilderActivity.this, LoginActivity.class));
                SplashBuilderActivity.this.finish();
            }
        }, 3000);
    }
}
