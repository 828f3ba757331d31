/*
 * Lists the stored sites in a swipeable pager with a circle indicator, or shows an error icon and
 * text when there are none. Views are bound once in onViewCreated, but data loading runs on every
 * onResume. It resets beacon play counts, logs in again with the stored email and password, and
 * only when that login answers does it open the database, read the sites and build the pager. A
 * failed login, a null or empty site list, or a missing pager all end in errorSites. The first
 * page shown comes from the saved id_site_pos, which is converted to a position and stored as pos.
 */
package com.Galvinor.builder.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.beacon.database.DatabaseBeacon;
import com.Galvinor.builder.adapter.SitePagerAdapter;
import com.Galvinor.builder.databases.DatabaseBuild4Apps;
import com.Galvinor.builder.objects.Site;
import com.Galvinor.builder.utils.ConfigVersion;
import com.Galvinor.builder.utils.Preferences;
import com.Galvinor.builder.utils.Utils;
import com.Galvinor.builder.webservices.Login;
import com.Galvinor.builder.webservices.RequestListener;
import com.Galvinor.builder.webservices.ResponseObject;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class SitesFragment extends Fragment {

    //  DEBUG
    private static final String TAG = SitesFragment.class.getName();


    /*************************************************************************************************
     ** ATTRIBUTES
     *************************************************************************************************/

    //  Objects
    private DatabaseBuild4Apps database;
    /**
     * Both are filled only after a successful login in onResume and stay null until then.
     */
    private SitePagerAdapter adapter;
    private List<Site> siteList;

    //  Graphical components
    private LinearLayout layout;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private ProgressBar progressBar;
    private ImageView information_img;
    private TextView information_txt;


    /*************************************************************************************************
     ** LYFECYCLE
     *************************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.builder_fragment_sites, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only binds views here; data loading is left to onResume so it runs again each time the
        // fragment comes back.
        init(view);
    }



    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"onResume()");

        //************************************ Remise RAZ nb_play si nouvelle prestation *****************
        DatabaseBeacon.getInstance(getActivity()).remiseZeroBeaconEtatNbPlay(0);

        //************************************* Je refais une connexion au serveur ***********************
        //  Web service login
        new Login(getActivity(), Preferences.getInstance(getActivity()).getEmail(), Preferences.getInstance(getActivity()).getPass(), new RequestListener() {
            @Override
            public void onRequestCompleted(ResponseObject response) {
                // The login callback can arrive after the fragment is detached. isAdded stops the
                // calls below, which need getActivity and getResources, from running then.
                if (!isAdded()) return;
                // initialisation BBd
                    initDatabase();
                    // Initialisation des site
                    initSites();
                    //  View pager
                    initViewPager();
            }

            @Override
            public void onRequestFailed(ResponseObject response) {
                if (!isAdded()) return;
                // pas de nouvel essai immédiat : le prochain onResume refait la connexion
                errorSites();
            }
        });
    }


    /*************************************************************************************************
     ** METHODES
     *************************************************************************************************/

    //  INIT
    private void init(View view){
        //  Init graphical components
        initGraphicalComponents(view);


    }

    //  INIT GRAPHICAL COMPONENTS
    private void initGraphicalComponents(View view){
        //  Init components
        if(view != null){
            //  Linear Layout
            layout = view.findViewById(R.id.layout);
            //  View pager
            viewPager = view.findViewById(R.id.pager);
            //  Circle page indicator
            indicator = view.findViewById(R.id.indicator);
            //  Progress bar
            progressBar = view.findViewById(R.id.progressBar);
            //  Color progressbar
            progressBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN );
            //  Icon no application
            information_img = view.findViewById(R.id.information_img);
            //  Text information
            information_txt = view.findViewById(R.id.information_txt);

        }else{
            if(ConfigVersion.DEBUG){ Log.e(TAG, "initGraphicalComponents => view is null"); }
        }
    }


    //  INIT DATABASE
    private void initDatabase(){
        //  Database
        database = DatabaseBuild4Apps.getInstance(getActivity());
    }

    //  INIT SITES
    private void initSites(){
        //  Datas
        if(database != null){
            // The progress bar is hidden here only when the database is available. When the list
            // turns out empty, errorSites hides it instead.
            siteList = database.selectSites();
            //  Progress bar
            progressBar.setVisibility(View.GONE);
        }
    }

    //  INIT VIEW PAGER
    private void initViewPager(){
        //  Datas
        if(viewPager != null && siteList != null && siteList.size() > 0) {
            //  On initialise la position
            //  On envoit l'id du site sur la quel on veut vérifier à la fonction selectPosSites
            if(Preferences.getInstance(getActivity()).getIdSitePos()!= 0 )
            {
                // The saved site id is turned into a pager index by selectPosSites and stored as
                // pos, which setCurrentItem reads below. getIdSitePos returns -1 when nothing was
                // saved, and -1 also passes this non-zero check.
                Preferences.getInstance(getActivity()).setPos(DatabaseBuild4Apps.getInstance(getActivity()).selectPosSites(Preferences.getInstance(getActivity()).getIdSitePos()));
            }

            //  Set visibility
            layout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the hidden views keep their space in the layout.
            information_img.setVisibility(View.INVISIBLE);
            information_txt.setVisibility(View.INVISIBLE);
            //  View pager
            adapter = new SitePagerAdapter(getFragmentManager(), siteList);
            //  Adapter
            viewPager.setAdapter(adapter);
            //  Page indicator
            indicator.setViewPager(viewPager);
            if(getActivity() != null) {
                // The indicator dot radius is 7 dp, converted to pixels for this device.
                indicator.setRadius(Utils.dipToPixels(getActivity(), 7));
                // Moves to the page of the last chosen site; pos is -1 if setPos was never called.
                indicator.setCurrentItem(Preferences.getInstance(getActivity()).getPos());
            }
        }else{
            // Also reached when siteList is null or empty, not only when the pager is missing.
            if(ConfigVersion.DEBUG){ Log.e(TAG, "initViewPager => viewPager is null"); }
            //  We show error message
            errorSites();
        }
    }

    //  IF ERROR IN LIST OF SITES
    private void errorSites(){
        //  Icon error
        int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
        // The error drawable is looked up by name at run time and then tinted with MULTIPLY, so
        // its colours are darkened toward the grey #6d6e71.
        Drawable d = getResources().getDrawable(id);
        int iconColor = Color.parseColor("#6d6e71");
        d.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        information_img.setImageDrawable(d);
        //  Information text
        information_txt.setText(getResources().getString(R.string.no_app));
        // Same grey as the icon tint above.
        information_txt.setTextColor(Utils.colorFromHexa("#6d6e71"));
        //  Hide items
        layout.setVisibility(View.INVISIBLE);
        // The spinner is hidden here too, because the failure paths never reach initSites.
        progressBar.setVisibility(View.GONE);
        //  Show information items
        information_img.setVisibility(View.VISIBLE);
        information_txt.setVisibility(View.VISIBLE);
    }
}
