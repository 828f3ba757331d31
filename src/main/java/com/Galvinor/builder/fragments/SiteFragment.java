/*
 * Shows one site as a pager page. The logo is loaded into an image view and the name into a text
 * view, and tapping the row stores the site's id in Preferences and replaces the hosting activity
 * with SplashScreenActivity. The Site arrives as a Serializable argument under the key "site".
 * init binds the views, then reads that argument, then fills the views; this order matters because
 * initDatas needs both the views and the site. When a view, the arguments or the site is missing,
 * that step is skipped and, if ConfigVersion.DEBUG is true, logged.
 */
package com.Galvinor.builder.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.base.SplashScreenActivity;
import com.Galvinor.builder.objects.Site;
import com.Galvinor.builder.utils.ConfigVersion;
import com.Galvinor.builder.utils.Preferences;
import com.koushikdutta.ion.Ion;

public class SiteFragment extends Fragment {

    //  DEBUG
    private static final String TAG = SiteFragment.class.getName();


    /*************************************************************************************************
     ** ATTRIBUTES
     *************************************************************************************************/

    //  Objects
    private Site site;

    //  GRAPHICAL COMPONENTS
    private ImageView imageView;
    private TextView textView;
    private LinearLayout linearLayout;


    /*************************************************************************************************
     ** LYFECYCLE
     *************************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the container adds the view itself; onViewCreated then
        // receives this inflated view.
        return inflater.inflate(R.layout.builder_fragment_site, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so the findViewById calls inside init can reach the layout's
        // children.
        init(view);
    }


    /*************************************************************************************************
     ** METHODES
     *************************************************************************************************/

    //  INIT
    private void init(View view){
        //  Init graphical components
        initGraphicalComponents(view);
        //  Get extras
        getExtras();
        //  Init datas
        initDatas();
    }

    //  INIT GRAPHICAL COMPONENTS
    private void initGraphicalComponents(View view){
        //  Init components
        if(view != null){
            //  Image View
            imageView = (ImageView) view.findViewById(R.id.item_site_iv);
            //  Text View
            textView = (TextView) view.findViewById(R.id.item_site_tv);
            //  Linear Layout
            linearLayout = (LinearLayout) view.findViewById(R.id.item_site_ll);
        }else{
            if(ConfigVersion.DEBUG){ Log.e(TAG, "initGraphicalComponents => view is null"); }
        }
    }

    //  INIT DATAS
    private void initDatas(){
        //  Datas
        if(site != null){
            //  Image View
            if(imageView != null) {
                // Ion loads the logo asynchronously into the view. The same default drawable is
                // set as placeholder and as error image, so the view shows a picture both while
                // waiting and after a failed load.
                Ion.with(imageView)
                        .error(R.drawable.img_photo_defaut)
                        .placeholder(R.drawable.img_photo_defaut)
                        .load(site.getUrlLogo());
            }
            //  Text View
            if(textView != null){
                textView.setText(site.getName());
            }
            //  Linear Layout
            if(linearLayout != null){
                // The whole row is the click target, and the listener reads the site field when
                // the click happens rather than when it is set.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //  Preferences
                        //  Id prestation
                        savePreferences();
                        //  New activity
                        Intent i = new Intent(getActivity(), SplashScreenActivity.class);
                        //  Extras
                        i.putExtra("builder_key_name", site.getName());
                        // These three extras go with the intent to SplashScreenActivity. The
                        // intent is built before the id check, but it is only started when the id
                        // is non-zero.
                        i.putExtra("builder_key_img", site.getUrlLogo());
                        i.putExtra("builder_key_id", site.getId());

                            if(ConfigVersion.DEBUG){
                                Log.e(TAG, "site.getId() : "+site.getId());
                            }
                            // An id of 0 counts as no usable site. For example, id 0 shows the
                            // Error toast and stays on this screen, while id 12 stores 12 as
                            // id_site_pos, finishes the hosting activity and starts the splash
                            // screen. savePreferences has already written id_prestation in both
                            // cases.
                            if(site.getId()!=0){
                                // SitesFragment later turns id_site_pos back into a pager position
                                // through selectPosSites.
                                Preferences.getInstance(getActivity()).setIdSitePos(site.getId());
                                //  Stop activity
                                getActivity().finish();
                                //  Start activity
                                startActivity(i);
                            }else{
                                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();

                            }


                    }
                });
            }
        }else{
            if(ConfigVersion.DEBUG){ Log.e(TAG, "initDatas => site is null"); }
        }
    }

    //  GET EXTRAS
    private void getExtras(){
        // getArguments is null when the fragment was created without arguments; a bundle without
        // the "site" key gives a null site, so initDatas only logs.
        Bundle bundle = getArguments();
        if (bundle != null){
            site = (Site) bundle.getSerializable("site");
        }else{
            if(ConfigVersion.DEBUG){ Log.e(TAG, "getExtras => bundle is null"); }
        }

    }

    //  SAVE PREFERENCES
    private void savePreferences(){
        if(site != null){
            // Writes the id even when it is 0, because the zero check only happens afterwards in
            // the click listener.
            Preferences.getInstance(getActivity()).setIdPrestation(site.getId());
        }else{
            if(ConfigVersion.DEBUG){ Log.e(TAG, "savePreferences => site is null"); }
        }
    }
}
