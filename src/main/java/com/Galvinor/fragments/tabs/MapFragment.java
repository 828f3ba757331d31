/*
 * Loads a list of map markers from a web service for one tab and shows them as clustered pins on a
 * Google Map, or shows an error image and text when the request, the map or Google Play services
 * fail. The flow is: onViewCreated reads the InitTabs argument and any saved camera position,
 * binds the views and starts the GetMarker request. The response is stored, and successMap places
 * a nested map fragment built from it as a child. That child sets up the camera, the cluster
 * manager and an optional downloaded pin icon, and opens a bottom panel with call, email, link and
 * navigation buttons when a pin is tapped. The views and the saved camera position are held in
 * static fields so the static nested fragment can reach them, which means initXml must have run
 * before a map child is created.
 */
package com.Galvinor.fragments.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.objects.marker.Markers;
import com.Galvinor.objects.marker.MarkersItem;
import com.Galvinor.objects.marker.MarkersResult;
import com.Galvinor.utils.ClassUrl;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.GetMarker;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;


/***************************************************************************************************
 * MapFragment.java
 *
 * Marqueur clusterisé sur google maps API v2 (Android)
 *
 **************************************************************************************************/

public class MapFragment extends BaseFragment {

    private static final String TAG = MapFragment.class.getName();

    private InitTabs            initTabs;

    private LinearLayout        marker_layout_global;
    /**
     * Static so the nested GoogleMapFragment can reach them; each initXml call overwrites them
     * with the views of the latest inflated layout.
     */
    private static TextView     markerAddress, markerName, markerDesc;

    private static RelativeLayout layout, layout_map, layout_shadow, panel_marker;
    private static ProgressBar  progressbar;

    private static ImageView    information_img;
    private static TextView     information_txt;

    /**
     * Played on panel_marker when the marker panel slides in and out; loaded again on every
     * initXml.
     */
    private static Animation    bottomUp, bottomDown;
    private static RelativeLayout markerLayoutTel, markerLayoutEmail, markerLayoutUrl, markerLayoutIti;
    private static ImageButton  markerButTel, markerButEmail, markerButUrl, markerButIti;

    /**
     * Last response that was a MarkersResult; it stays null until the first such response, and
     * onResume rebuilds the map from it.
     */
    private MarkersResult      markerResult;

    /**
     * Current child map; replaced by every successMap that finds Play services available, and null
     * before the first one.
     */
    private GoogleMapFragment   mMapFragment;

    /**
     * Shared with the nested map fragment, which reads it on creation to restore the view. It is
     * written on save and again when the camera is fitted to the markers, and being static it
     * outlives this fragment instance.
     */
    private static CameraPosition mSavedCameraPosition;
    private final String        KEY_CAMERA_POSITION = "cameraPosition";

    /**********************************************************************************************/

    public MapFragment() {

    }

    /**
     * Stores InitTabs in the argument bundle under "initTabs", the key onViewCreated reads back;
     * the same bundle is later handed to the child map fragment as its arguments.
     */
    public static MapFragment newInstance(InitTabs initTabs) {

        MapFragment ma = new MapFragment();

        // Passage de paramètres au fragment
        Bundle args = new Bundle();
        args.putSerializable("initTabs", initTabs);
        ma.setArguments(args);

        return ma;
    }

    /**********************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        // Keeps this instance, and so markerResult, across configuration changes, so a rotation
        // redraws the map without a new request.
        setRetainInstance(true);

        return inflater.inflate(R.layout.frag_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read without a check, so the fragment has to be created through
        // newInstance; initTabs must be set before init, because initMarker builds the request URL
        // from its map id.
        initTabs = (InitTabs) getArguments().getSerializable("initTabs");

        // Null on first creation, in which case the static position left by any earlier map stays
        // in effect.
        if (savedInstanceState != null) {
            mSavedCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }

        init(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only once a map child exists: the current camera is captured, then the child is removed,
        // and the next successMap builds a fresh one that reads the position back from the static
        // field.
        if (mMapFragment != null) {
            mSavedCameraPosition = mMapFragment.getMap().getCameraPosition();
            getChildFragmentManager().beginTransaction().remove(mMapFragment).commit();
            outState.putParcelable(KEY_CAMERA_POSITION, mSavedCameraPosition);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);

        // These four items of the shared main menu are hidden on this tab.
        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);

        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**********************************************************************************************/

    @Override
    public void onResume() {

        super.onResume();

        // Puts a new map child in place of the previous one on every resume, built from whatever
        // markerResult holds at that moment. Before the first response arrives, it is still null.
        successMap(markerResult);
    }

    /***********************************************************************************************
     * INIT
     **********************************************************************************************/

    private void init(View view) {

        // Views must be bound first: initMarker tests layout and shows the progress bar.
        initXml(view);

        initMarker();
    }

    private void initXml(View view) {

        // On a null view only a log is written, and the static fields keep whatever an earlier
        // view set.
        if (view != null) {

            layout = (RelativeLayout) view.findViewById(R.id.layout);
            layout_map = (RelativeLayout) view.findViewById(R.id.layout_map);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            // The spinner is tinted with the header background colour from Preferences.
            progressbar.getIndeterminateDrawable().setColorFilter(
                    Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            // Starting state: spinner visible, error image and text hidden until a result or an
            // error arrives.
            progressbar.setVisibility(View.VISIBLE);
            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_img.setVisibility(View.INVISIBLE);
            information_txt = (TextView) view.findViewById(R.id.information_txt);
            information_txt.setVisibility(View.INVISIBLE);

            // begin map marker
            layout_shadow = (RelativeLayout) view.findViewById(R.id.layout_shadow);

            panel_marker = (RelativeLayout) view.findViewById(R.id.panel_marker);

            bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
            bottomDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);

            marker_layout_global = (LinearLayout) view.findViewById(R.id.marker_layout_global);
            // The marker panel takes the cell colour from Preferences.
            marker_layout_global.setBackgroundColor(
                    Utils.colorFromHexa(Preferences.getInstance(getActivity()).getCellcolor()));


            markerName = (TextView) view.findViewById(R.id.markerName);
            markerAddress = (TextView) view.findViewById(R.id.markerAddress);
            markerDesc = (TextView) view.findViewById(R.id.markerDesc);

            markerLayoutTel = (RelativeLayout) view.findViewById(R.id.markerLayoutTel);
            markerButTel = (ImageButton) view.findViewById(R.id.markerButTel);
            markerLayoutEmail = (RelativeLayout) view.findViewById(R.id.markerLayoutEmail);
            markerButEmail = (ImageButton) view.findViewById(R.id.markerButEmail);
            markerLayoutUrl = (RelativeLayout) view.findViewById(R.id.markerLayoutUrl);
            markerButUrl = (ImageButton) view.findViewById(R.id.markerButUrl);
            markerLayoutIti = (RelativeLayout) view.findViewById(R.id.markerLayoutIti);
            markerButIti = (ImageButton) view.findViewById(R.id.markerButIti);
            // end map marker

        } else {

            Config.log(TAG + " initXml() => view is null");
        }
    }

    private void initMarker() {

        // A non-null layout means initXml has bound the views, so the request can start.
        if (layout != null) {

            progressbar.setVisibility(View.VISIBLE);

            // The map id is appended directly to the base map URL, so the request is a plain
            // concatenation of the two strings.
            new GetMarker(getActivity(),
                    ClassUrl.getUrl_map() + initTabs.getMap_id(), new RequestListener() {

                @Override
                public void onRequestCompleted(ResponseObject response) {

                    Config.log("GetMarker onRequestCompleted");

                    // instanceof is false for null data as well, so any data that is not a
                    // MarkersResult, null included, ends in errorMap.
                    if (response.data instanceof MarkersResult) {

                        // Kept in the field as well as passed on, so later onResume calls can
                        // rebuild the map without another request.
                        markerResult = (MarkersResult) response.data;

                        if (markerResult != null) {

                            successMap(markerResult);

                        } else {
                            Config.log("markerResult null");
                            errorMap();
                        }
                    } else {
                        Config.log("GetMarker error");
                        errorMap();
                    }
                }

                @Override
                public void onRequestFailed(ResponseObject response) {
                    // Errors are shown first, then the exception message is logged.
                    errorMap();
                    Config.log("GetMarker onRequestFailed => " + response.exception.getMessage());
                }
            });

        } else {

            Config.log(TAG + " initMarker() => layout_map is null");

            // -> ERROR !!!

            errorMap();
        }
    }

    /**
     * The parameter shadows the field of the same name. Play services status decides the outcome:
     * SUCCESS adds a new map child, SERVICE_VERSION_UPDATE_REQUIRED shows an error that links to
     * the store, and for any other status nothing changes, so the spinner stays as it was.
     */
    private void successMap(MarkersResult markerResult) {

        // A response that arrives after the user left the tab has nothing to show.
        if (!isAdded())
            return;

        // GooglePlayServices
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext());

        if (status == ConnectionResult.SUCCESS) {

            super.initBackground();

            // The result goes through the constructor rather than the bundle, so the child sees
            // whatever was current when it was built, null included before the first response.
            mMapFragment = new GoogleMapFragment(markerResult);

            Bundle arguments = getArguments();
            mMapFragment.setArguments(arguments);
            // replace swaps out any earlier child in R.id.map, so repeated calls from responses
            // and resumes leave a single map.
            getChildFragmentManager().beginTransaction().replace(R.id.map, mMapFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

        } else if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {

            // The drawable is looked up by name at runtime instead of by a generated R constant.
            int idPlayServices = getResources().getIdentifier("img_error_playservices", "drawable",
                    getActivity().getPackageName());
            Drawable d = getResources().getDrawable(idPlayServices);
            information_img.setImageDrawable(d);
            information_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the store page for Google Play services through a market: URI.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.gms")));
                }
            });
            information_txt.setText(getResources().getString(R.string.error_playservices));
            information_txt.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()));

            // Cache map
            layout_map.setVisibility(View.INVISIBLE);

            // Affichage des informations d'erreurs
            progressbar.setVisibility(View.GONE);
            information_img.setVisibility(View.VISIBLE);
            information_txt.setVisibility(View.VISIBLE);

            // le layout parent garde son fond de d'ecran
        }
    }

    /**
     * Shows the generic network error in place of the map; it is called from this fragment and
     * from the child map, and the isAdded guard drops calls that come after this fragment left its
     * activity.
     */
    private void errorMap() {

        if (!isAdded())
            return;

        int idGeneric = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
        Drawable d = getResources().getDrawable(idGeneric);
        // MULTIPLY with opaque black sets every colour channel to zero and keeps alpha, so the
        // image becomes a black silhouette of its shape.
        d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        information_img.setImageDrawable(d);
        information_txt.setTextColor(Color.BLACK);
        information_txt.setText(getResources().getString(R.string.error_network));

        // Cache map
        layout_map.setVisibility(View.INVISIBLE);

        // Affichage des informations d'erreurs
        progressbar.setVisibility(View.GONE);
        information_img.setVisibility(View.VISIBLE);
        information_txt.setVisibility(View.VISIBLE);

        // The white background replaces the themed one for the error state.
        if (layout != null)
            layout.setBackgroundColor(Color.WHITE);
    }

    /***********************************************************************************************
     * GOOGLE MAPS
     **********************************************************************************************/

    @SuppressLint("ValidFragment")
    public static class GoogleMapFragment extends SupportMapFragment implements
            LocationListener, ClusterManager.OnClusterClickListener<MarkersItem>,
            ClusterManager.OnClusterInfoWindowClickListener<MarkersItem>,
            ClusterManager.OnClusterItemClickListener<MarkersItem>,
            ClusterManager.OnClusterItemInfoWindowClickListener<MarkersItem> {

        private LocationManager locationManager;
        /**
         * Minimum time between location updates, in milliseconds, as requestLocationUpdates takes
         * it.
         */
        private static final long MIN_TIME = 400;
        /**
         * Minimum distance between location updates, in metres.
         */
        private static final float MIN_DISTANCE = 1000;
        private CameraUpdate cameraUpdate;
        /**
         * Created in onViewCreated; PersonRenderer receives it in its constructor, so it must
         * exist before the renderer is built.
         */
        private ClusterManager<MarkersItem> mClusterManager;
        private MarkersResult markerResult;
        /**
         * Empty string when no icon is set, otherwise the icon URL; PersonRenderer reads it to
         * choose between the downloaded icon and the default pin.
         */
        private String      urlMarkerImg;

        /**
         * Private, so only MapFragment's code can build the child, always with the current result.
         */
        private GoogleMapFragment(MarkersResult markerResult) {
            this.markerResult = markerResult;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // getMap() is null when the map is not ready or not available; the parent then shows
            // its error.
            if (getMap() != null) {
                // Localisation de l'appareil de l'utilisateur
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                // A saved position takes priority; otherwise location updates are requested.
                // onLocationChanged only stops them and does not move the camera.
                if (mSavedCameraPosition != null) {

                    // Restaurer la position de la map à la rotation de l'écran
                    cameraUpdate = CameraUpdateFactory.newCameraPosition(mSavedCameraPosition);
                    getMap().moveCamera(cameraUpdate);

                } else {

                    // Position de la localisation de l'appareil de l'utilisateur
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MapFragment.GoogleMapFragment.MIN_TIME, MapFragment.GoogleMapFragment.MIN_DISTANCE, this);
                }

                getMap().setMyLocationEnabled(true);
                getMap().getUiSettings().setZoomControlsEnabled(true);

                // The cluster manager receives camera, marker and info window events, so clusters
                // are recomputed on zoom and taps reach the four listeners registered below.
                mClusterManager = new ClusterManager<MarkersItem>(getActivity(), getMap());
                mClusterManager.setRenderer(new PersonRenderer());
                getMap().setOnCameraChangeListener(mClusterManager);
                getMap().setOnMarkerClickListener(mClusterManager);
                getMap().setOnInfoWindowClickListener(mClusterManager);

                // Once tiles are loaded, the camera is fitted to all markers. For example, pins at
                // (48.85, 2.35) and (45.76, 4.83) give bounds from (45.76, 2.35) to (48.85, 4.83).
                // The saved position is read right after the animation starts, so it holds the
                // camera at that moment.
                getMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {

                        if (markerResult != null && markerResult.getMarkersList() != null
                                && markerResult.getMarkersList().size() > 0) {

                            LatLngBounds.Builder builder = new LatLngBounds.Builder();

                            MarkersItem monItem;
                            for (Markers markers : markerResult.getMarkersList()) {
                                // Built here only for its LatLng; these items are not added to the
                                // cluster manager.
                                monItem = new MarkersItem(markers.getLat(), markers.getLng(), markers);

                                builder.include(monItem.getPosition());
                            }

                            // The second argument is padding in pixels between the bounds and the
                            // map edges.
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 10);
                            getMap().animateCamera(cu);

                            mSavedCameraPosition = getMap().getCameraPosition();

                        }
                    }
                });

                mClusterManager.setOnClusterClickListener(GoogleMapFragment.this);
                mClusterManager.setOnClusterInfoWindowClickListener(GoogleMapFragment.this);
                mClusterManager.setOnClusterItemClickListener(GoogleMapFragment.this);
                mClusterManager.setOnClusterItemInfoWindowClickListener(GoogleMapFragment.this);

                // A null result shows the parent's error but still sets up an empty map.
                if (markerResult != null) {

                    // Reset to empty so the renderer draws the default pin unless an icon URL is
                    // given.
                    urlMarkerImg = "";

                    if (markerResult.getIcon() != null && markerResult.getIcon().length() > 0) {
                        urlMarkerImg = markerResult.getIcon();
                        // On lance le téléchargement, off the UI thread. myMarker.png is written
                        // once it ends, and only then are the items added below drawn, since
                        // PersonRenderer decodes the file by that name.
                        new Utils.DownloadImagesTask(urlMarkerImg) {
                            @Override
                            protected void onPostExecute(Bitmap bitmap) {
                                // A download that ends after this fragment is detached is dropped,
                                // since getActivity() would be needed to save the file.
                                if (!isAdded())
                                    return;
                                Utils.saveImage(bitmap, "myMarker.png", getActivity());
                                mClusterManager.cluster();
                            }
                        }.execute();
                    }

                    if (mClusterManager != null) {

                        mClusterManager.clearItems();

                        MarkersItem monItem;

                        // An empty or null list is treated as an error, but the map stays set up
                        // without items.
                        if (markerResult.getMarkersList() != null && markerResult.getMarkersList().size() > 0) {
                            for (Markers markers : markerResult.getMarkersList()) {
                                monItem = new MarkersItem(markers.getLat(), markers.getLng(), markers);
                                mClusterManager.addItem(monItem);
                            }
                        } else {
                            Config.log("markerResult.getMarkersList() is null");
                            ((MapFragment) getParentFragment()).errorMap();
                        }

                        // Items added to the manager are only drawn once cluster() runs; with an
                        // icon, that waits for its download.
                        if (urlMarkerImg.length() == 0)
                            mClusterManager.cluster();
                    }

                } else {
                    Config.log("markerResult is null");
                    ((MapFragment) getParentFragment()).errorMap();
                }

                // Closes any panel still open from an earlier map, then moves the view from the
                // loading state to the map.
                closePanel();

                layout_map.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.INVISIBLE);
                information_img.setVisibility(View.INVISIBLE);
                information_txt.setVisibility(View.INVISIBLE);
            } else {
                ((MapFragment) getParentFragment()).errorMap();
            }
        }


        /**
         * Returning true consumes the tap, so tapping a cluster neither zooms nor opens an info
         * window.
         */
        @Override
        public boolean onClusterClick(Cluster<MarkersItem> cluster) {
            return true;
        }

        @Override
        public void onClusterInfoWindowClick(Cluster<MarkersItem> cluster) {

        }

        /**
         * Any open panel is closed first so its closing animation runs before the new content is
         * filled in. Returning false lets the map's default marker behaviour, centring and info
         * window, still run.
         */
        @Override
        public boolean onClusterItemClick(final MarkersItem markerItem) {

            // Fermeture panel si ouvert
            closePanel();

            if (markerItem != null) {

                // The shadow covers the map behind the panel, and a tap on it closes the panel.
                layout_shadow.setVisibility(View.VISIBLE);
                layout_shadow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closePanel();
                    }
                });

                // The panel is filled before it slides in, so it never appears with the previous
                // marker's data.
                openPanel(markerItem.getMarkers());

                panel_marker.startAnimation(bottomUp);
                panel_marker.setVisibility(View.VISIBLE);
            }

            return false;
        }

        @Override
        public void onClusterItemInfoWindowClick(MarkersItem markerItem) {

        }

        /**
         * Fills the bottom panel for one marker; each action row is shown only when its field is
         * set. Desc, tel, email and url are read with length(), so they must be non-null, and an
         * empty string hides the row. Coordinates of exactly 0,0 hide the navigation row.
         */
        public void openPanel(final Markers markers) {

            markerName.setText(markers.getName());
            markerName.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
            markerAddress.setText(markers.getAddress());
            markerAddress.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
            if (markers.getDesc().length() > 0) {
                markerDesc.setVisibility(View.VISIBLE);
                markerDesc.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
                markerDesc.setText(markers.getDesc());
            } else {
                markerDesc.setVisibility(View.GONE);
            }

            int idres = getResources().getIdentifier("ic_pastille_round_map", "drawable",
                    getActivity().getPackageName());

            // One drawable serves as the background base for all four buttons, and each shown row
            // sets the same header colour filter on it again.
            Drawable d = getResources().getDrawable(idres);

            // Only both values at exactly zero count as missing; a marker at latitude 0 with a
            // non-zero longitude still gets navigation.
            if (markers.getLat() == 0f && markers.getLng() == 0f) {
                // PAS DE COORDONNEES, PAS D'ITINERAIRE
                markerLayoutIti.setVisibility(View.GONE);
            } else {
                // COORDONNEES PRESENTES
                Log.e("Markers", "ITINERAIRES OK");
                markerLayoutIti.setVisibility(View.VISIBLE);
                d.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.MULTIPLY);
                markerButIti.setBackgroundDrawable(Utils.createStateListDrawable(d, "#99000000", Preferences
                        .getInstance(getActivity()).getHbgcolor()));
                Drawable icon = markerButIti.getDrawable();
                icon.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.MULTIPLY);
                markerButIti.setImageDrawable(icon);
                markerButIti.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // For example, lat 48.85 and lng 2.35 give
                        // "google.navigation:q=48.85,2.35", opened by any app that handles that
                        // scheme.
                        String url = "google.navigation:q=" + markers.getLat() + "," + markers.getLng();
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    }
                });
            }
            if (markers.getTel().length() > 0) {
                markerLayoutTel.setVisibility(View.VISIBLE);
                d.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.MULTIPLY);
                markerButTel.setBackgroundDrawable(Utils.createStateListDrawable(d, "#99000000", Preferences
                        .getInstance(getActivity()).getHbgcolor()));
                Drawable icon = markerButTel.getDrawable();
                icon.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.MULTIPLY);
                markerButTel.setImageDrawable(icon);
                markerButTel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // startActivity throws when no app handles ACTION_DIAL, and the catch
                        // turns that into a short toast.
                        try {
                            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + markers.getTel()));
                            startActivity(call);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Aucun logiciel d'appel installer", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                markerLayoutTel.setVisibility(View.GONE);
            }
            if (markers.getEmail().length() > 0) {
                markerLayoutEmail.setVisibility(View.VISIBLE);
                d.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.MULTIPLY);
                markerButEmail.setBackgroundDrawable(Utils.createStateListDrawable(d, "#99000000", Preferences
                        .getInstance(getActivity()).getHbgcolor()));
                Drawable icon = markerButEmail.getDrawable();
                icon.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.MULTIPLY);
                markerButEmail.setImageDrawable(icon);

                markerButEmail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_SENDTO with a bare mailto: URI lets only email apps answer. The
                        // address goes in EXTRA_EMAIL, the subject and body start empty, and a
                        // chooser titled by the emailenvoye string is shown.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{markers.getEmail()});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(Intent.createChooser(emailIntent, getActivity().getString(R.string.emailenvoye)));
                    }
                });
            } else {
                markerLayoutEmail.setVisibility(View.GONE);
            }
            if (markers.getUrl().length() > 0) {
                markerLayoutUrl.setVisibility(View.VISIBLE);
                int hbgcolor = Color.parseColor(Preferences.getInstance(getActivity()).getHbgcolor());
                d.setColorFilter(hbgcolor, PorterDuff.Mode.MULTIPLY);
                markerButUrl.setBackgroundDrawable(Utils.createStateListDrawable(d, "#99000000", Preferences
                        .getInstance(getActivity()).getHbgcolor()));
                Drawable icon = markerButUrl.getDrawable();
                icon.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.MULTIPLY);
                markerButUrl.setImageDrawable(icon);
                markerButUrl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is passed to ACTION_VIEW as given, so a browser is picked from
                        // its scheme.
                        String url = markers.getUrl();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });
            } else {
                markerLayoutUrl.setVisibility(View.GONE);
            }
        }

        /**
         * Acts only when the panel is visible, so it can be called at any time; it hides the
         * shadow together with the panel.
         */
        private void closePanel() {

            if (panel_marker.getVisibility() == View.VISIBLE) {
                panel_marker.startAnimation(bottomDown);
                panel_marker.setVisibility(View.GONE);
                layout_shadow.setVisibility(View.GONE);
            }
        }

        /*******************************************************************************************
         * GPS MANAGER
         ******************************************************************************************/

        @Override
        public void onLocationChanged(Location location) {
            // release the GPS
            locationManager.removeUpdates(this);
        }

        @Override
        public void onDestroy() {
            // Runs whether or not a fix arrived; locationManager is null when getMap() was null at
            // creation.
            super.onDestroy();
            // release the GPS when no location came
            if (locationManager != null)
                locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        /**
         * Inner, not static, so it reads urlMarkerImg and mClusterManager of the enclosing
         * fragment at render time; it is built after mClusterManager is set, because its super
         * constructor takes it.
         */
        public class PersonRenderer extends DefaultClusterRenderer<MarkersItem> {

            public PersonRenderer() {
                super(getActivity(), getMap(), mClusterManager);
            }

            /**
             * The saved file is decoded again for every item drawn and scaled to twice its size: a
             * 32 by 48 icon is drawn at 64 by 96.
             */
            @Override
            protected void onBeforeClusterItemRendered(MarkersItem person, MarkerOptions markerOptions) {
                // Icône téléchargée (agrandie x2) si fournie, sinon marqueur par défaut
                if (urlMarkerImg != null && urlMarkerImg.length() > 0) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // The path is under the app's folder in external storage, with the file name
                    // the download callback saves to.
                    Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getApplicationContext().getPackageName() + "/Files/myMarker.png", options);

                    // A failed download leaves no file to decode: the default marker is drawn.
                    markerOptions.icon(bitmap == null ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE) : BitmapDescriptorFactory.fromBitmap(
                            Utils.getResizedBitmap(bitmap, bitmap.getWidth()*2, bitmap.getHeight()*2)));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                }
            }

            @Override
            protected boolean shouldRenderAsCluster(Cluster cluster) {
                // Cluster dès deux marqueurs
                return cluster.getSize() > 1;
            }
        }
    }
}
