/*
 * Hosts the list of sites: it sets the toolbar colour and white title text, adds SitesFragment
 * into the container, and requires two back presses within two seconds to leave when this is the
 * task's last activity.
 */
package com.Galvinor.builder.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.builder.fragments.SitesFragment;
import com.Galvinor.utils.Utils;

public class SiteActivity extends ActionBarActivity {

    Toolbar toolbar;
    private long lastBackPress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.builder_activity_site);

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setBackgroundDrawable(new ColorDrawable(Utils.colorFromHexa("#6d6e71")));
            // The font tag, parsed by Html.fromHtml, colours the title text white.
            toolbar.setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getResources().getString(R.string.title_activity_site) + "</font>"));
        }

        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first launch avoids a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new SitesFragment())
                    .commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            // E.g. a press at t=10000 sets lastBackPress; another at 11500 passes 12000 > 11500
            // and exits, while one at 12500 shows the toast again and restarts the window.
            if (lastBackPress + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
                return;
            }

            Toast.makeText(getBaseContext(), R.string.two_back_to_close, Toast.LENGTH_SHORT).show();

            lastBackPress = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }

    }
}
