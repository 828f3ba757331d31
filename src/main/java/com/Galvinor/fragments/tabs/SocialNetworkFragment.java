/*
 * Builds a grid of social network shortcuts from the account fields of the InitTabs in the
 * fragment arguments. There is one ObjectSocialNetwork per non-empty account, and Facebook expands
 * into up to three entries chosen by flags. successSocial binds the list to the grid and routes a
 * tap to the activity matching the entry's type, passing its type and page id. If the list is
 * empty, errorSocial shows a network error panel on white instead. successSocial runs after
 * initList and again on every resume, rebinding the adapter and click listener each time.
 */
package com.Galvinor.fragments.tabs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.social.FacebookEventActivity;
import com.Galvinor.activities.social.FacebookPostActivity;
import com.Galvinor.activities.social.PhotoDetailActivity;
import com.Galvinor.activities.social.PhotoGalleryActivity;
import com.Galvinor.activities.social.TwitterActivity;
import com.Galvinor.activities.social.VideoGalleryActivity;
import com.Galvinor.adapters.AdapterGridSocialNetwork;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.ObjectSocialNetwork;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.widgets.ExpandableHeightGridView;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class SocialNetworkFragment extends BaseFragment {

    private static final String TAG = SocialNetworkFragment.class.getName();

    private InitTabs initTabs;

    /**
     * Filled only by initList. The order of its add calls fixes the grid order: youtube, vimeo,
     * dailymotion, picasa, instagram, pinterest, twitter, then the Facebook entries.
     */
    private List<ObjectSocialNetwork> listObjSocialNetwork;

    private ScrollView video_choice_social_network_scrollView;
    private ExpandableHeightGridView video_choice_social_network_gridview;
    private ProgressBar progressbar;
    private ImageView information_img;
    private TextView information_txt;
    private RelativeLayout layout;

    public static SocialNetworkFragment newInstance(InitTabs initTabs) {
        SocialNetworkFragment f = new SocialNetworkFragment();
        Bundle b = new Bundle();
        b.putSerializable("initTabs", initTabs);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_choice_social_network, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTabs = (InitTabs) getArguments().getSerializable("initTabs");

        init(view);
    }

    /**
     * -----------------------------------------
     * ------------ MENU
     * ------------------------------------------
     */
    /*
     * Inflate the main menu with all its actions hidden
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);

        // findItem results are used directly, so each of these four ids has to exist in
        // R.menu.main.
        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    /*
     * Options menu has been selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // Every selection, including home, is left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * -----------------------------------------
     * ------------ FRAGMENT - LIFE CYCLE
     * ------------------------------------------
     */
    @Override
    public void onResume() {
        super.onResume();
        // On first display this follows the call already made from initList, so the adapter is set
        // twice. The list itself is not rebuilt here.
        successSocial();
    }

    /**
     * -----------------------------------------
     * ------------ INITS
     * ------------------------------------------
     */
    private void init(View view) {
        // initXml must run first, because successSocial, reached through initList, uses the grid,
        // spinner and info views it assigns.
        initXml(view);
        initList();
    }

    private void initXml(View view) {
        if (view != null) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            video_choice_social_network_scrollView = (ScrollView) view.findViewById(R.id.video_choice_social_network_scrollView);
            // Kept invisible until successSocial has bound the grid, and invisible again on error.
            video_choice_social_network_scrollView.setVisibility(View.INVISIBLE);
            LinearLayout video_choice_social_network_gridview_layout = (LinearLayout) view.findViewById(R.id.video_choice_social_network_gridview_layout);
            video_choice_social_network_gridview_layout.setBackgroundColor(Color.TRANSPARENT);
            ImageView video_choice_social_network_img = (ImageView) view.findViewById(R.id.video_choice_social_network_img);
            // The logo URL comes from Preferences; img_photo_defaut is shown while loading and if
            // the load fails.
            Ion.with(video_choice_social_network_img)
                    .placeholder(R.drawable.img_photo_defaut)
                    .error(R.drawable.img_photo_defaut)
                    .load(Preferences.getInstance(getActivity()).getLogo());
            TextView video_choice_social_network_title = (TextView) view.findViewById(R.id.video_choice_social_network_title);
            // The title colour comes from the preference hex string, converted by
            // Utils.colorFromHexa.
            video_choice_social_network_title.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
            video_choice_social_network_gridview = (ExpandableHeightGridView) view.findViewById(R.id.video_choice_social_network_gridview);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
            progressbar.setVisibility(View.VISIBLE);
            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);
        } else {
            Config.log("initXml() => view is null");
        }
    }

    private void initList() {
        // A fresh list is built on each call, so entries are never duplicated across calls. With a
        // null initTabs it stays empty and successSocial shows the error panel.
        listObjSocialNetwork = new ArrayList<>();

        if (initTabs != null) {
            // An account is added only when its value is neither null nor empty. For example, if
            // only youtube and twitter are set, the grid has two cells, with youtube first.
            if (initTabs.getSocial_youtube() != null && !initTabs.getSocial_youtube().equals("")) {
                listObjSocialNetwork.add(new ObjectSocialNetwork("youtube", initTabs.getSocial_youtube()));
            }
            if (initTabs.getSocial_vimeo() != null && !initTabs.getSocial_vimeo().equals("")) {
                listObjSocialNetwork.add(new ObjectSocialNetwork("vimeo", initTabs.getSocial_vimeo()));
            }
            if (initTabs.getSocial_dailymotion() != null && !initTabs.getSocial_dailymotion().equals("")) {
                listObjSocialNetwork.add(new ObjectSocialNetwork("dailymotion", initTabs.getSocial_dailymotion()));
            }
            if (initTabs.getSocial_picasa() != null && !initTabs.getSocial_picasa().equals("")) {
                listObjSocialNetwork.add(new ObjectSocialNetwork("picasa", initTabs.getSocial_picasa()));
            }

            if (initTabs.getSocial_instagram() != null && !initTabs.getSocial_instagram().equals("")) {
                listObjSocialNetwork.add(new ObjectSocialNetwork("instagram", initTabs.getSocial_instagram()));
            }
            if (initTabs.getSocial_pinterest() != null && !initTabs.getSocial_pinterest().equals("")) {
                listObjSocialNetwork.add(new ObjectSocialNetwork("pinterest", initTabs.getSocial_pinterest()));
            }

            if (initTabs.getSocial_twitter() != null && !initTabs.getSocial_twitter().equals("")) {
                listObjSocialNetwork.add(new ObjectSocialNetwork("twitter", initTabs.getSocial_twitter()));
            }
            if (initTabs.getSocial_facebook() != null && !initTabs.getSocial_facebook().equals("")) {
                // All Facebook entries share the same page id and differ only in type. Each flag
                // must equal exactly 1. With news=1, events=0 and photos=1, the list gains
                // "facebook" and "facebook-image" in that order.
                if (initTabs.getSocial_facebook_news() == 1) {
                    listObjSocialNetwork.add(new ObjectSocialNetwork("facebook", initTabs.getSocial_facebook()));
                }

                if (initTabs.getSocial_facebook_events() == 1) {
                    listObjSocialNetwork.add(new ObjectSocialNetwork("facebook-event", initTabs.getSocial_facebook()));
                }

                if (initTabs.getSocial_facebook_photos() == 1) {
                    listObjSocialNetwork.add(new ObjectSocialNetwork("facebook-image", initTabs.getSocial_facebook()));
                }
            }
        }

        successSocial();
    }

    private void successSocial() {
        if (listObjSocialNetwork != null) {
            if (listObjSocialNetwork.size() > 0) {
                // The base fragment's initBackground is applied only when there is at least one
                // entry; errorSocial paints the layout white instead.
                super.initBackground();

                AdapterGridSocialNetwork adapterGridSocialNetwork = new AdapterGridSocialNetwork(getActivity(), listObjSocialNetwork);
                video_choice_social_network_gridview.setAdapter(adapterGridSocialNetwork);
                video_choice_social_network_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Connectivity is checked on each tap. When offline, only a long toast is
                        // shown and nothing is started.
                        if (Utils.isOnline(getActivity())) {
                            Intent i = null;
                            String social_type = listObjSocialNetwork.get(position).getSocial_type();
                            String social_page_id = listObjSocialNetwork.get(position).getSocial_page_id();

                            // The checks are separate ifs rather than an else chain; because the
                            // type strings are distinct, at most one of them assigns the intent.
                            // Video types go to VideoGalleryActivity, and picasa, facebook-image
                            // and pinterest share PhotoGalleryActivity.
                            if (listObjSocialNetwork.get(position).getSocial_type().equals("vimeo") ||
                                    listObjSocialNetwork.get(position).getSocial_type().equals("dailymotion") ||
                                    listObjSocialNetwork.get(position).getSocial_type().equals("youtube")) {
                                i = new Intent(getActivity(), VideoGalleryActivity.class);
                            }

                            if (listObjSocialNetwork.get(position).getSocial_type().equals("instagram")) {
                                i = new Intent(getActivity(), PhotoDetailActivity.class);
                                // Instagram is the only type that also sends the page id as
                                // "social_album_id", alongside the two extras added below.
                                i.putExtra("social_album_id", social_page_id);
                            }

                            if (listObjSocialNetwork.get(position).getSocial_type().equals("picasa") ||
                                    listObjSocialNetwork.get(position).getSocial_type().equals("facebook-image") ||
                                    listObjSocialNetwork.get(position).getSocial_type().equals("pinterest")) {
                                i = new Intent(getActivity(), PhotoGalleryActivity.class);
                            }

                            if (listObjSocialNetwork.get(position).getSocial_type().equals("facebook-event")) {
                                i = new Intent(getActivity(), FacebookEventActivity.class);
                            }

                            if (listObjSocialNetwork.get(position).getSocial_type().equals("facebook")) {
                                i = new Intent(getActivity(), FacebookPostActivity.class);
                            }

                            if (listObjSocialNetwork.get(position).getSocial_type().equals("twitter")) {
                                i = new Intent(getActivity(), TwitterActivity.class);
                            }

                            // Every target activity receives both "social_type" and
                            // "social_page_id".
                            i.putExtra("social_type", social_type);
                            i.putExtra("social_page_id", social_page_id);
                            startActivity(i);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                video_choice_social_network_gridview.setExpanded(true);

                video_choice_social_network_scrollView.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                // INVISIBLE rather than GONE hides the error panel while keeping its place in the
                // layout.
                information_img.setVisibility(View.INVISIBLE);
                information_txt.setVisibility(View.INVISIBLE);
            } else {
                Config.log("listObjSocialNetwork.size() == 0");
                errorSocial();
            }
        } else {
            Config.log("listObjSocialNetwork null");
            errorSocial();
        }
    }

    /**
     * Shows the network error string whether the list was null or only empty.
     */
    private void errorSocial() {
        // Icon error
        int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
        Drawable d = getResources().getDrawable(id);
        d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        information_img.setImageDrawable(d);

        information_txt.setTextColor(Color.BLACK);
        information_txt.setText(getResources().getString(R.string.error_network));

        // Appearance
        video_choice_social_network_scrollView.setVisibility(View.INVISIBLE);
        progressbar.setVisibility(View.GONE);
        information_img.setVisibility(View.VISIBLE);
        information_txt.setVisibility(View.VISIBLE);

        // A white background replaces the one initBackground would have applied on success.
        if (layout != null) {
            layout.setBackgroundColor(Color.WHITE);
        }
    }

}
