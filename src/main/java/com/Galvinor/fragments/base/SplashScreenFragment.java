/*
 * Runs the app's launch sequence. It shows a splash image, or a fallback logo and caption, while
 * it fetches the remote configuration and the beacon list, caches theme, tabs and images, and then
 * opens the screen that matches the first stored tab. onViewCreated settles builder mode from the
 * fragment arguments and, outside that mode, starts push registration before calling init, which
 * lays out the views and fires the init and beacon requests side by side. Each callback or
 * download completion sets one of five readiness flags and calls successSplashScreen, which acts
 * only once all five are true and no screen has been opened yet. Failures end in errorGet, which
 * toasts and backs out, or in errorActive, which shows an inactive message in place.
 */
package com.Galvinor.fragments.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.base.SplashScreenActivity;
import com.Galvinor.activities.social.FacebookEventActivity;
import com.Galvinor.activities.social.FacebookPostActivity;
import com.Galvinor.activities.social.PhotoDetailActivity;
import com.Galvinor.activities.social.PhotoGalleryActivity;
import com.Galvinor.activities.social.TwitterActivity;
import com.Galvinor.activities.social.VideoGalleryActivity;
import com.Galvinor.activities.tabs.ActusActivity;
import com.Galvinor.activities.tabs.CmsActivity;
import com.Galvinor.activities.tabs.MapActivity;
import com.Galvinor.activities.tabs.PortfolioActivity;
import com.Galvinor.activities.tabs.PrestaActivity;
import com.Galvinor.activities.tabs.ScratchActivity;
import com.Galvinor.activities.tabs.SocialNetworkActivity;
import com.Galvinor.beacon.activities.BeaconService;
import com.Galvinor.beacon.database.DatabaseBeacon;
import com.Galvinor.beacon.objects.BeaconResult;
import com.Galvinor.beacon.webservices.GetBeacon;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.objects.init.InitArchitecture;
import com.Galvinor.objects.init.InitResult;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.objects.init.InitTheme;
import com.Galvinor.push.RegistrationIntentService;
import com.Galvinor.utils.ClassUrl;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.DownloadImage;
import com.Galvinor.webservices.GetInit;
import com.Galvinor.webservices.PostPush;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Must be built through newInstance, because onViewCreated dereferences getArguments(). Every
 * other field is filled during onViewCreated or by asynchronous callbacks, so one instance drives
 * one launch attempt.
 */
public class SplashScreenFragment extends Fragment {

    private static final String TAG = SplashScreenFragment.class.getName();
    private ImageView imageViewSplash;
    private ProgressBar progressbar;
    /**
     * information_txt and information_img show the fallback caption and logo when no splash bitmap
     * is cached, and the error text and tinted icon in errorActive.
     */
    private TextView information_txt;
    private ImageView information_img;
    /**
     * Application context, assigned only outside builder mode; registerInBackground passes it to
     * GoogleCloudMessaging.getInstance and to storeRegistrationId.
     */
    private Context context;

    /**
     * gcm is created lazily on the background thread of registerInBackground; regid holds the id
     * it returns and is read by sendRegistrationIdToBackend.
     */
    private GoogleCloudMessaging gcm;
    private String regid;
    /**
     * Created only when not in builder mode. onResume registers it for "registrationComplete"
     * local broadcasts and onPause removes it, so it listens only while the fragment is resumed.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * boolImgLogo, boolImgTabs, boolTabs, boolBeacon and boolDownloadImg are the five launch
     * gates. Each starts false, is raised by branches of successInit, saveImages or
     * initListBeacon, and is checked together with the others in successSplashScreen.
     */
    private boolean boolImgLogo = false;
    private boolean boolImgTabs = false;
    private boolean boolTabs = false;
    private boolean boolBeacon = false;
    /**
     * Set once the first tab's activity has been started, so the repeated successSplashScreen
     * calls that later callbacks make do nothing.
     */
    private boolean boolOpen = false;
    private boolean boolDownloadImg = false;

    /**
     * Filled from the database inside successSplashScreen once every gate is open; it supplies the
     * tab type and the extras passed to the next screen.
     */
    private InitTabs firstTab = null;

    /**
     * Key of the registration id inside the preferences file returned by getGcmPreferences.
     */
    private String PROPERTY_REG_ID = "registration_id";

    /**
     * Copied from the arguments in onViewCreated. In builder mode the id also prefixes every
     * cached image name, so id 42 reads and writes "42splash_port.png" rather than
     * "splash_port.png".
     */
    private String builder_key_name;
    private String builder_key_img;
    private int builder_key_id;

    /**
     * Root of the inflated layout. Its background starts as the configured default header color
     * and switches to the stored background color when no splash bitmap is cached.
     */
    private RelativeLayout layout;

    /**
     * An empty public constructor lets the framework recreate the fragment; the arguments set by
     * newInstance are restored with it.
     */
    public SplashScreenFragment() {
    }

    /**
     * Packs the three builder values into the argument bundle under the same keys onViewCreated
     * reads. Passing 0 as the id produces a normal, non-builder launch.
     */
    public static SplashScreenFragment newInstance(String builder_key_name, String builder_key_img, int builder_key_id) {
        SplashScreenFragment ss = new SplashScreenFragment();
        Bundle args = new Bundle();
        args.putString("builder_key_name", builder_key_name);
        args.putString("builder_key_img", builder_key_img);
        args.putInt("builder_key_id", builder_key_id);
        ss.setArguments(args);
        return ss;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_splashscreen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bundle.getString with a default returns that default when the key is missing or holds
        // null, so these two strings are never null and the id falls back to 0.
        builder_key_name = getArguments().getString("builder_key_name", "");
        builder_key_img = getArguments().getString("builder_key_img", "");
        builder_key_id = getArguments().getInt("builder_key_id", 0);

        // Define if launched as a builder or not
        Preferences.getInstance(getActivity()).setBuilder(false);
        // The flag is reset to false first, so a value left in the Preferences singleton by an
        // earlier launch cannot leak in. Since the strings cannot be null here, the non-zero id
        // alone decides: newInstance("", "", 7) turns builder mode on, while newInstance("Shop",
        // "url", 0) leaves it off.
        if (builder_key_name != null && builder_key_img != null && builder_key_id != 0 ) {
            Preferences.getInstance(getActivity()).setBuilder(true);
        }

        // Push registration runs only for the normal app, never for a builder preview.
        if (!Preferences.getInstance(getActivity()).getBuilder()) {
            context = getActivity().getApplicationContext();

            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                }
            };

            // checkPlayServices may show a recovery dialog or finish the activity; the
            // registration service starts only when Play services report success.
            if (checkPlayServices()) {
                // Start IntentService to register this application with GCM.
                Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
                getActivity().startService(intent);
            }
        }

        // init comes after the builder flag is written, since initSplashScreen and initListBeacon
        // read that flag from Preferences.
        init(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered here rather than in onViewCreated so that it pairs with the
        // unregister in onPause across every pause and resume.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    public static void onBackPressed() {

    }

    // ### FRAG ### //

    private void init(View view) {

        // initXml must run first, because initSplashScreen writes to the views it looks up and
        // later callbacks reuse them.
        initXml(view);
        initSplashScreen();
    }

    // ### XML ### //

    private void initXml(View view) {

        // Without a view nothing is looked up and the view fields stay null.
        if(view != null){

            // Relative layout
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            // This default color shows until a splash bitmap covers the screen or a fallback
            // branch replaces it with the stored background color.
            layout.setBackgroundColor(Utils.colorFromHexa(Config.getInstance(getActivity()).getHbgcolor_default()));

            // Progressbar
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            // The progress bar stays visible until successSplashScreen hides it just before
            // launching, or until errorActive hides it.
            progressbar.setVisibility(View.VISIBLE);

            imageViewSplash = (ImageView) view.findViewById(R.id.splashscreen_iv);

            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_img.setVisibility(View.VISIBLE);

            information_txt = (TextView) view.findViewById(R.id.information_txt);
            information_txt.setTextColor(Utils.colorFromHexa(Config.getInstance(getActivity()).getHtcolor_default()));
            information_txt.setVisibility(View.VISIBLE);

        }else{
            Config.log("initXml() => view is null");
        }
    }

    // ### MAIN ### //

    private void initSplashScreen() {
        // Builder mode
        if (Preferences.getInstance(getActivity()).getBuilder()) {

            // Builder mode wipes stored news and switches the app id to the builder id.
            // initListBeacon reads that id, so this has to happen before it builds its URL.
            DatabaseOctopusWP.getInstance(getActivity()).deleteAllActus();
            Config.getInstance(getActivity()).setId_app(builder_key_id);
            // Show the good splash screen (by its orientation)
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                // The bitmap file is one that saveImages wrote on an earlier run, and
                // Utils.getBitmap is called a second time to build the drawable. When the file is
                // absent, the screen falls back to a colored background, the builder image loaded
                // by Ion, and a caption ending with the builder name.
                if (Utils.getBitmap(getActivity(), builder_key_id + "splash_port.png") != null) {
                    Config.log("GetBitmap != null");
                    imageViewSplash.setImageDrawable(new BitmapDrawable(getActivity().getResources(), Utils.getBitmap(getActivity(), builder_key_id + "splash_port.png")));
                }else{
                    layout.setBackgroundColor(Utils.colorFromHexa( Preferences.getInstance(getActivity()).getBgcolor() ));

                    // Ion shows img_photo_defaut while loading and also if the load fails.
                    Ion.with(information_img).error(R.drawable.img_photo_defaut).placeholder(R.drawable.img_photo_defaut).load(builder_key_img);
                    information_txt.setText(getResources().getString(R.string.splash_txt) + "  " + builder_key_name);
                }
            } else {

                // Landscape mirrors the portrait branch, using the "splash_land.png" file.
                if (Utils.getBitmap(getActivity(), builder_key_id + "splash_land.png") != null) {
                    imageViewSplash.setImageDrawable(new BitmapDrawable(getActivity().getResources(), Utils.getBitmap(getActivity(), builder_key_id + "splash_land.png")));
                }else{
                    layout.setBackgroundColor(Utils.colorFromHexa( Preferences.getInstance(getActivity()).getBgcolor() ));

                    Ion.with(information_img).error(R.drawable.img_photo_defaut).placeholder(R.drawable.img_photo_defaut).load(builder_key_img);
                    information_txt.setText(getResources().getString(R.string.splash_txt) + "  " + builder_key_name);

                }
            }

            // Not in a builder mode
        } else {

            // Outside builder mode the cached files carry no id prefix.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {


                if (Utils.getBitmap(getActivity(), "splash_port.png") != null) {
                    imageViewSplash.setImageDrawable(new BitmapDrawable(getActivity().getResources(), Utils.getBitmap(getActivity(), "splash_port.png")));
                }else{
                    layout.setBackgroundColor(Utils.colorFromHexa( Preferences.getInstance(getActivity()).getBgcolor() ));

                    // The foreground drawable is cleared so that the launcher-style background
                    // resource is what shows.
                    information_img.setImageDrawable(null);
                    information_img.setBackgroundResource(R.drawable.ic_launcher_splash);
                    information_txt.setText(getResources().getString(R.string.splash_txt));
                }

            } else {

                if (Utils.getBitmap(getActivity(), "splash_land.png") != null) {
                    imageViewSplash.setImageDrawable(new BitmapDrawable(getActivity().getResources(), Utils.getBitmap(getActivity(), "splash_land.png")));
                }else{
                    layout.setBackgroundColor(Utils.colorFromHexa( Preferences.getInstance(getActivity()).getBgcolor() ));

                    information_img.setImageDrawable(null);
                    information_img.setBackgroundResource(R.drawable.ic_launcher_splash);
                    information_txt.setText(getResources().getString(R.string.splash_txt));
                }

            }

        }

        // Call Init
        initInit();
        // Init Beacon
        initListBeacon();

    }

    // ### INIT ### //

    private void initInit() {

        // Get first tab info info
        DatabaseOctopusWP.getInstance(getActivity()).getFirstTabs();
        // Get Init
        new GetInit(getActivity(), new com.Galvinor.webservices.RequestListener() {

            @Override
            public void onRequestCompleted(ResponseObject response) {
                Config.log("GetInit onRequestCompleted");
                // instanceof is false for null, so a missing payload, like one of another type,
                // goes to errorGet.
                if (response.data instanceof InitResult) {

                    InitResult initResult = (InitResult) response.data;
                    if ( initResult != null ) {
                        successInit(initResult);
                    } else {
                        Config.log("initResult null");
                        errorGet();
                    }

                } else {
                    errorGet();
                }
            }

            @Override
            public void onRequestFailed(ResponseObject response) {
                // Any request failure counts as a network error: the user sees a toast and
                // onBackPressed is invoked on the host activity.
                errorGet();
                Config.log("GetInit onRequestFailed => " + response.exception.getMessage());
            }
        });
    }

    /**
     * Applies the init payload. It stores the active state, then either refreshes URLs, keys,
     * images, tabs and theme when the server date changed, or opens all four of its gates at once
     * when the date matches the stored one. Null data, a null date or an inactive app stop the
     * launch through errorGet or errorActive.
     */
    private void successInit(InitResult initResult) {

        if ( initResult != null ) {

            // The active state is persisted before it is tested, because successSplashScreen reads
            // it again from Preferences right before launching.
            Preferences.getInstance(getActivity()).setActive(initResult.getActive());

            Config.log("Preferences.getInstance(getActivity()).getActive() : " + Preferences.getInstance(getActivity()).getActive());

            // Only the value 1 continues. Anything else, such as 0, shows the inactive message and
            // raises none of this method's gates.
            if (Preferences.getInstance(getActivity()).getActive() == 1) {

                // Get date
                String date = initResult.getDate();

                // A null date is treated as a failed load. Otherwise the date acts as a change
                // marker: stored "v1" and received "v1" takes the else branch and reuses cached
                // data, while received "v2" triggers a full refresh.
                if (date != null) {

                    // Si la nouvelle date est différente +, on remplace les données
                    if (!date.equals(Preferences.getInstance(getActivity()).getDate())) {

                        Config.log("Date OK");

                        // These values replace the stored ones only on a refresh; the site id is
                        // turned into a string by concatenating it with "".
                        Preferences.getInstance(getActivity()).setUrl(initResult.getUrl());
                        Preferences.getInstance(getActivity()).setKey(initResult.getKey());
                        Preferences.getInstance(getActivity()).setLogo(initResult.getLogo());
                        Preferences.getInstance(getActivity()).setAnalytics(initResult.getAnalytics());
                        Preferences.getInstance(getActivity()).setSiteId(initResult.getSite_id() + "");

                        // Create a fake icon for action bar
                        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                        // A 1x1 ARGB_8888 bitmap is written as "ic_actionbar" first, so that file
                        // exists even when no logo URL is given or the download below saves
                        // nothing.
                        Bitmap myBitmap = Bitmap.createBitmap(1, 1, conf);
                        Utils.saveImage(myBitmap, "ic_actionbar", getActivity());

                        // Get logo image (ic_actionbar) from server
                        if (initResult.getLogo() != null) {
                            // A null or empty logo URL opens the logo gate straight away and keeps
                            // the placeholder icon.
                            if (initResult.getLogo().length() > 0) {
                                // The bitmap is saved once the download ends, off the UI thread,
                                // and only then is the logo flag set. A failed download saves
                                // null, which leaves the placeholder.
                                new Utils.DownloadImagesTask(initResult.getLogo()) {
                                    @Override
                                    protected void onPostExecute(Bitmap bitmap) {
                                        // The fragment may have been detached while the download
                                        // ran, and getActivity() would then be null. In that case
                                        // the result is dropped and the gate stays closed.
                                        if (!isAdded()) return;
                                        Utils.saveImage(bitmap, "ic_actionbar", getActivity());
                                        boolImgLogo = true;
                                        successSplashScreen();
                                    }
                                }.execute();
                            } else {
                                boolImgLogo = true;
                                successSplashScreen();
                            }
                        } else {
                            boolImgLogo = true;
                            successSplashScreen();
                        }

                        // Get InitArchitecture
                        InitArchitecture initArchitecture = initResult.getArchitecture();
                        if (initArchitecture != null) {

                            // saveImages starts the chained image downloads; boolDownloadImg is
                            // raised only at the end of that chain, not here.
                            saveImages(initArchitecture);

                            // Get tab icons
                            List<InitTabs> initTabsList = initArchitecture.getTabsList();
                            if (initTabsList != null) {
                                if (initTabsList.size() > 0) {

                                    for (int i = 0; i < initTabsList.size(); i++) {

                                        // Declared final so the anonymous task below can read the
                                        // tab's name when its download completes.
                                        final InitTabs initTabs = initTabsList.get(i);
                                        if (initTabs.getTab_icon() != null) {

                                            if (initTabs.getTab_icon().length() > 0) {
                                                // Each icon is saved under its tab name once it is
                                                // downloaded, off the UI thread.
                                                new Utils.DownloadImagesTask(initTabs.getTab_icon()) {
                                                    @Override
                                                    protected void onPostExecute(Bitmap bitmap) {
                                                        // The icon is stored under the tab name, so two tabs
                                                        // sharing a name write to the same file and the last
                                                        // save wins.
                                                        if (isAdded()) Utils.saveImage(bitmap, initTabs.getTab_name(), getActivity());
                                                    }
                                                }.execute();
                                            }

                                        }
                                        // The flag is raised on the last index only, after every
                                        // icon has been handled: AsyncTask runs its tasks one
                                        // after another, so this one ends after the downloads
                                        // above. An empty or null list raises it through the else
                                        // branches.
                                        if (i == initResult.getArchitecture().getTabsList().size() - 1) {
                                            // With three tabs the index check passes only at i =
                                            // 2, so a single empty task is queued. Its
                                            // doInBackground returns at once, and only its
                                            // onPostExecute matters.
                                            new AsyncTask<Void, Void, Void>() {
                                                @Override
                                                protected Void doInBackground(Void... params) {
                                                    return null;
                                                }

                                                @Override
                                                protected void onPostExecute(Void result) {
                                                    // Same detach guard as the logo task: a detached
                                                    // fragment leaves boolImgTabs false.
                                                    if (!isAdded()) return;
                                                    boolImgTabs = true;
                                                    successSplashScreen();
                                                }
                                            }.execute();
                                        }
                                    }

                                } else {
                                    boolImgTabs = true;
                                    successSplashScreen();
                                }
                            } else {
                                boolImgTabs = true;
                                successSplashScreen();
                            }
                        } else {
                            // Without an architecture there are no images to download either.
                            boolImgTabs = true;
                            boolDownloadImg = true;
                            successSplashScreen();
                        }

                        // Set new tabs in database
                        boolTabs = DatabaseOctopusWP.getInstance(getActivity()).synchroTabs(initResult.getArchitecture());
                        // successSplashScreen may be called many times during one launch. It does
                        // nothing until every gate is open, and boolOpen stops a second launch.
                        successSplashScreen();

                        // Get theme
                        if (initResult.getArchitecture() != null) {
                            InitTheme initTheme = initResult.getArchitecture().getTheme();

                            Preferences.getInstance(getActivity()).setHbgcolor(initTheme.getHbgcolor());
                            Preferences.getInstance(getActivity()).setBgcolor(initTheme.getBgcolor());
                            Preferences.getInstance(getActivity()).setHtcolor(initTheme.getHtcolor());
                            Preferences.getInstance(getActivity()).setTextcolor(initTheme.getTextcolor());
                            Preferences.getInstance(getActivity()).setCellcolor(initTheme.getCellcolor());
                        }

                        // Save new date
                        Preferences.getInstance(getActivity()).setDate(initResult.getDate());

                    } else {

                        Config.log("Date not okay");
                        // A matching date means the cached tabs and images are reused. The logo,
                        // tab-icon, tab and download gates therefore open together, and only the
                        // beacon gate can still hold the launch.
                        boolImgLogo = true;
                        boolImgTabs = true;
                        boolTabs = true;
                        boolDownloadImg = true;
                        successSplashScreen();

                    }

                } else {
                    Config.log("date null ");
                    errorGet();
                }
            } else {
                Config.log("getActive 0");
                // errorActive keeps the user on this screen with a message instead of backing out.
                errorActive();
            }

        } else {
            Config.log("initResult null");
            errorGet();
        }

    }

    // ### Beacon ### //

    private void initListBeacon() {

        // The app id is whatever Config holds, which builder mode replaced with builder_key_id;
        // for id 12 the query string is "?id=12".
        String url = ClassUrl.getUrl_beacon() + "?id=" + Config.getInstance(getActivity()).getId_app();

        new GetBeacon(getActivity(), url, new com.Galvinor.beacon.webservices.RequestListener() {
            @Override
            public void onRequestCompleted(com.Galvinor.beacon.webservices.ResponseObject response) {
                Config.log("GetBeacon onRequestCompleted");

                // Only a BeaconResult payload raises boolBeacon on this path.
                if (response.data instanceof BeaconResult) {

                    BeaconResult beaconResult = (BeaconResult) response.data;

                    // Beacons are resynchronized when the server reports a change, and on every
                    // builder launch regardless.
                    if (beaconResult.isChange() ||  Preferences.getInstance(getActivity()).getBuilder()){

                        DatabaseBeacon.getInstance(getActivity()).synchroBeacon(beaconResult.getBeaconList());

                        // The current timestamp is cast to int and passed to the reset call below,
                        // which runs after the beacon list has been synchronized.
                        int ts = (int) Utils.getTimestampNow();

                        DatabaseBeacon.getInstance(getActivity()).remiseZeroBeaconEtatNbPlay(ts);
                        Config.log("Beacon start");
                        // BeaconService starts only after the database holds the new list.
                        getActivity().startService(new Intent(getActivity(), BeaconService.class));

                    }else{
                        Config.log("GetBeacon isChange false ");
                    }

                    boolBeacon = true;
                    successSplashScreen();

                }
            }

            @Override
            public void onRequestFailed(com.Galvinor.beacon.webservices.ResponseObject response) {
                // A failed beacon request still opens its gate, so a beacon outage does not block
                // the launch.
                boolBeacon = true;
                successSplashScreen();
                Config.log("GetBeacon onRequestFailed => " + response.exception.getMessage());

            }

        });
    }

    // ### SUCCESS ### //

    private void successSplashScreen() {

        Config.log("boolImgLogo " + boolImgLogo);
        Config.log("boolImgTabs " + boolImgTabs);
        Config.log("boolTabs    " + boolTabs);
        Config.log("boolBeacon  " + boolBeacon);
        Config.log("boolDownloadImg  " + boolDownloadImg);

        if (boolImgLogo && boolImgTabs && boolTabs && boolBeacon && boolDownloadImg && !boolOpen) {

            firstTab = DatabaseOctopusWP.getInstance(getActivity()).getFirstTabs();
            if (firstTab != null) {

                Utils.Type mytype = null;

                try {
                    // valueOf needs the exact constant name. A tab type of "news" maps to
                    // Utils.Type.news, while an unknown string throws, is caught, and leaves
                    // mytype null.
                    mytype = Utils.Type.valueOf(firstTab.getTab_type());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                if (mytype != null) {

                    Intent intent = null;

                    // Most tab types open their own activity with the whole tab as the "initTabs"
                    // extra. The social types also pass a "social_type" label and the page or
                    // album id the screen should load.
                    switch (mytype) {

                        case news:
                            intent = new Intent(getActivity(), ActusActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            break;

                        case cms:
                            intent = new Intent(getActivity(), CmsActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            break;

                        case prestashop:
                            intent = new Intent(getActivity(), PrestaActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            break;

                        case map:
                            intent = new Intent(getActivity(), MapActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            break;

                        case scratch:
                            intent = new Intent(getActivity(), ScratchActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            break;

                        case portfolio:
                            intent = new Intent(getActivity(), PortfolioActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            break;

                        case share:
                            intent = new Intent(getActivity(), SocialNetworkActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            break;

                        case contact:

                            // The contact tab opens no screen of the app. Instead it builds a
                            // mailto chooser addressed to the tab's email, with an empty subject
                            // and body.
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{firstTab.getContact_email()});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                            intent = Intent.createChooser(emailIntent, "");
                            break;

                        case social_facebook:

                            // The three checks are separate ifs matched on the exact strings
                            // "news", "events" and "photos", and each picks a different activity
                            // and social_type label.
                            if ( firstTab.getSocial_facebook_type().equals( "news" )){

                                intent = new Intent(getActivity(), FacebookPostActivity.class);
                                intent.putExtra("initTabs", firstTab);
                                intent.putExtra("social_type", "facebook");
                                intent.putExtra("social_page_id", firstTab.getSocial_facebook() );

                            }if ( firstTab.getSocial_facebook_type().equals( "events" )){

                                intent = new Intent(getActivity(), FacebookEventActivity.class);
                                intent.putExtra("initTabs", firstTab);
                                intent.putExtra("social_type", "facebook-event");
                                intent.putExtra("social_page_id", firstTab.getSocial_facebook() );

                            }if ( firstTab.getSocial_facebook_type().equals( "photos" )){

                                intent = new Intent(getActivity(), PhotoGalleryActivity.class);
                                intent.putExtra("initTabs", firstTab);
                                intent.putExtra("social_type", "facebook-image");
                                intent.putExtra("social_page_id", firstTab.getSocial_facebook());

                            }

                            // NEW_TASK combined with CLEAR_TASK starts the Facebook screen in a
                            // fresh task, clearing the existing one; the other types rely on
                            // finish() below.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            break;

                        case social_twitter:
                            intent = new Intent(getActivity(), TwitterActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            intent.putExtra("social_type", "twitter");
                            intent.putExtra("social_page_id", firstTab.getSocial_twitter() );
                            break;

                        case social_instagram:
                            // Instagram opens the detail screen directly, passing an empty page id
                            // and the Instagram value as the album id.
                            intent = new Intent(getActivity(), PhotoDetailActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            intent.putExtra("social_type", "instagram");
                            intent.putExtra("social_page_id", "");
                            intent.putExtra("social_album_id", firstTab.getSocial_instagram() );
                            break;

                        case social_picasa:
                            intent = new Intent(getActivity(), PhotoGalleryActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            intent.putExtra("social_type", "picasa");
                            intent.putExtra("social_page_id", firstTab.getSocial_picasa() );
                            break;

                        case social_pinterest:
                            intent = new Intent(getActivity(), PhotoGalleryActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            intent.putExtra("social_type", "pinterest");
                            intent.putExtra("social_page_id", firstTab.getSocial_pinterest());
                            break;

                        case social_youtube:
                            intent = new Intent(getActivity(), VideoGalleryActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            intent.putExtra("social_type", "youtube");
                            intent.putExtra("social_page_id", firstTab.getSocial_youtube() );
                            break;

                        case social_dailymotion:
                            intent = new Intent(getActivity(), VideoGalleryActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            intent.putExtra("social_type", "dailymotion");
                            intent.putExtra("social_page_id", firstTab.getSocial_dailymotion() );
                            break;

                        case social_vimeo:
                            intent = new Intent(getActivity(), VideoGalleryActivity.class);
                            intent.putExtra("initTabs", firstTab);
                            intent.putExtra("social_type", "vimeo");
                            intent.putExtra("social_page_id", firstTab.getSocial_vimeo());
                            break;

                        default:
                            // Any other type returns without starting anything or hiding the
                            // progress bar, and boolOpen stays false.
                            return;

                    }

                    progressbar.setVisibility(View.GONE);

                    // The active state is checked again from Preferences before the screen is
                    // opened.
                    if (Preferences.getInstance(getActivity()).getActive() == 1) {
                        startActivity(intent);
                        // finish() removes the splash activity so that Back from the first tab
                        // does not return here; boolOpen is set afterwards to block another
                        // launch.
                        getActivity().finish();
                        boolOpen = true;
                    } else {
                        Config.log("active == 0");
                        errorActive();
                    }

                } else {
                    Config.log("mytype  == null");
                    errorGet();
                }
            } else {
                Config.log("firstTab == null ");
                errorGet();
            }
        }
    }

    // ## ERRORS ## //

    private void errorGet() {
        // isAdded guards against callbacks that arrive after the fragment is detached, when
        // getActivity() and resources are unavailable. The toast is followed by onBackPressed on
        // the host activity, which leaves the splash screen.
        if (isAdded()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
        }
    }

    /**
     * Shows an inactive-app state in place: a tinted error icon, the error text in the default
     * header text color, and no progress bar. Nothing is launched and no gate changes.
     */
    private void errorActive() {

        if (isAdded()) {
            information_img.setImageDrawable(null);

            // On change le theme des images
            int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
            Drawable d = getResources().getDrawable(id);
            int iconColor = Color.parseColor(Config.getInstance(getActivity()).getHtcolor_default());
            d.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
            information_img.setImageDrawable(d);

            information_txt.setText(getResources().getString(R.string.error_actif));
            information_txt.setTextColor(Utils.colorFromHexa( Config.getInstance(getActivity()).getHtcolor_default()));
            progressbar.setVisibility(View.GONE);
        }
    }

    // ### GCM PUSHER ### //

    private boolean checkPlayServices() {
        // Returns true only when Play services report SUCCESS. A recoverable problem shows the
        // library's error dialog over the activity, and an unrecoverable one finishes the
        // activity. Both return false, so no registration service is started.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 9000).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                getActivity().finish();
            }
            return false;
        }
        return true;
    }

    /**
     * commit() writes the id synchronously before returning; it is called from the background
     * thread of registerInBackground.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.commit();

    }

    /**
     * Returns "" when no id has been stored.
     */
    private String getRegistrationId(Context context) {
        Config.log("getRegistrationId if not builder");
        final SharedPreferences prefs = getGcmPreferences(context);
        return prefs.getString(PROPERTY_REG_ID, "");
    }

    /**
     * Runs on an AsyncTask thread: it gets the GCM instance, registers with the configured sender
     * id, sends the id to the backend and then stores it. An IOException from registration is
     * logged, and nothing is sent or stored.
     */
    private void registerInBackground() {
        Config.log("registerInBackground if not builder");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regid = gcm.register(Config.getInstance(getActivity()).getSender_id());
                    sendRegistrationIdToBackend();

                    // Persist the regID - no need to register again.
                    storeRegistrationId(context, regid);
                    Config.log("Device registered, registration ID=" + regid);
                } catch (IOException ex) {
                    Config.log("Error registered :" + ex.getMessage());

                }
                return null;
            }

        }.execute(null, null, null);
    }

    /**
     * All GCM values live in a private preferences file named after SplashScreenActivity's simple
     * class name, opened through the host activity.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        return getActivity().getSharedPreferences(SplashScreenActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private void sendRegistrationIdToBackend() {

        // Posts regid to the push registration URL; the outcome is only logged and changes no
        // state.
        new PostPush(getActivity(), ClassUrl.getUrl_reg_push(), regid, new RequestListener() {
            @Override
            public void onRequestCompleted(ResponseObject response) {
                Config.log(TAG + " PostPush onRequestCompleted");
                if (response.data instanceof Boolean) {
                    Boolean bool = (Boolean) response.data;
                    if (bool == null) {
                        Config.log(TAG + " postSpotResult null");
                    }
                } else {
                    Config.log(TAG + " PostPush error");
                }
            }

            @Override
            public void onRequestFailed(ResponseObject response) {
                Config.log(TAG + " PostPush onRequestFailed => " + response.exception.getMessage());
            }
        });
    }

    // Downloads the architecture images one after another, then marks the download as done

    private void saveImages( final InitArchitecture architecture ){

        if ( architecture != null ) {

            // Builder mode prefixes each file name with builder_key_id, so a preview writes
            // "42header_bg.png" beside the app's own "header_bg.png" instead of replacing it.
            if ( Preferences.getInstance(getActivity()).getBuilder() ){

                Config.log("SaveIMAGES");

                new DownloadImage( getActivity(), architecture.getImages().getBodyBackground(), builder_key_id + "body_bg.png", new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File result) {
                        // This first builder step also deletes the file when the callback returns
                        // a null result without an error; the later steps delete only when an
                        // exception is reported.
                        if (e != null || result == null ) {
                            Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + builder_key_id + "body_bg.png");
                        }

                        new DownloadImage( getActivity(), architecture.getImages().getBodyLandBackground(), builder_key_id + "body_land_bg.png", new FutureCallback<File>() {
                            @Override
                            public void onCompleted(Exception e, File result) {
                                if (e != null) {
                                    Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + builder_key_id + "body_land_bg.png");
                                }

                                new DownloadImage( getActivity(), architecture.getImages().getBodyPortBackground(), builder_key_id + "body_port_bg.png", new FutureCallback<File>() {
                                    @Override
                                    public void onCompleted(Exception e, File result) {
                                        if (e != null) {
                                            Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + builder_key_id + "body_port_bg.png");
                                        }

                                        new DownloadImage( getActivity(), architecture.getImages().getHeaderBackground(), builder_key_id + "header_bg.png", new FutureCallback<File>() {
                                            @Override
                                            public void onCompleted(Exception e, File result) {
                                                if (e != null) {
                                                    Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + builder_key_id + "header_bg.png");
                                                }

                                                new DownloadImage( getActivity(), architecture.getImages().getHeaderLogo(), builder_key_id + "header_logo.png", new FutureCallback<File>() {
                                                    @Override
                                                    public void onCompleted(Exception e, File result) {
                                                        if (e != null) {
                                                            Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + builder_key_id + "header_logo.png");
                                                        }

                                                        new DownloadImage( getActivity(), architecture.getImages().getSplashLandBackground(), builder_key_id + "splash_land.png", new FutureCallback<File>() {
                                                            @Override
                                                            public void onCompleted(Exception e, File result) {
                                                                if (e != null) {
                                                                    Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + builder_key_id + "splash_land.png");
                                                                }

                                                                new DownloadImage( getActivity(), architecture.getImages().getSplashPortBackground(), builder_key_id + "splash_port.png", new FutureCallback<File>() {
                                                                    @Override
                                                                    public void onCompleted(Exception e, File result) {
                                                                        if (e != null) {
                                                                            Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + builder_key_id + "splash_port.png");
                                                                        }
                                                                        // Reached only after all seven callbacks have run,
                                                                        // whatever their outcome; it opens the download gate
                                                                        // and rechecks the launch.
                                                                        boolDownloadImg = true;
                                                                        successSplashScreen();
                                                                    }

                                                                });
                                                            }

                                                        });
                                                    }

                                                });
                                            }

                                        });
                                    }

                                });
                            }

                        });
                    }

                });

            } else {

                // The non-builder chain runs the same seven steps with unprefixed file names.
                new DownloadImage( getActivity(), architecture.getImages().getBodyBackground(), "body_bg.png", new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File result) {
                        if (e != null) {
                            Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + "body_bg.png");
                        }

                        new DownloadImage( getActivity(), architecture.getImages().getBodyLandBackground(), "body_land_bg.png", new FutureCallback<File>() {
                            @Override
                            public void onCompleted(Exception e, File result) {
                                if (e != null) {
                                    Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + "body_land_bg.png");
                                }

                                new DownloadImage( getActivity(), architecture.getImages().getBodyPortBackground(), "body_port_bg.png", new FutureCallback<File>() {
                                    @Override
                                    public void onCompleted(Exception e, File result) {
                                        if (e != null) {
                                            Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + "body_port_bg.png");
                                        }

                                        new DownloadImage( getActivity(), architecture.getImages().getHeaderBackground(), "header_bg.png", new FutureCallback<File>() {
                                            @Override
                                            public void onCompleted(Exception e, File result) {
                                                if (e != null) {
                                                    Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + "header_bg.png");
                                                }

                                                new DownloadImage( getActivity(), architecture.getImages().getHeaderLogo(), "header_logo.png", new FutureCallback<File>() {
                                                    @Override
                                                    public void onCompleted(Exception e, File result) {
                                                        if (e != null) {
                                                            Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + "header_logo.png");
                                                        }

                                                        new DownloadImage( getActivity(), architecture.getImages().getSplashLandBackground(), "splash_land.png", new FutureCallback<File>() {
                                                            @Override
                                                            public void onCompleted(Exception e, File result) {
                                                                if (e != null) {
                                                                    Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + "splash_land.png");
                                                                }

                                                                new DownloadImage( getActivity(), architecture.getImages().getSplashPortBackground(), "splash_port.png", new FutureCallback<File>() {
                                                                    @Override
                                                                    public void onCompleted(Exception e, File result) {
                                                                        if (e != null) {
                                                                            Utils.deleteFile(Utils.getMediaStorePath(getActivity()) + "/" + "splash_port.png");
                                                                        }
                                                                        // Same final step as the builder chain: the download
                                                                        // gate opens once the last splash file has been
                                                                        // handled.
                                                                        boolDownloadImg = true;
                                                                        successSplashScreen();
                                                                    }

                                                                });
                                                            }

                                                        });
                                                    }

                                                });
                                            }

                                        });
                                    }

                                });
                            }

                        });
                    }

                });

            }

        }
    }

}
