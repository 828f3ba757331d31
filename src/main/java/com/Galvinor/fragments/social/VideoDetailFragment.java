/*
 * Shows one video's details (thumbnail, title, duration, upload date, play count, description)
 * above a horizontal strip of other videos, and lets the user switch the shown video in place or
 * open it in a player activity. newInstance packs the type, page id and video into the arguments,
 * which onViewCreated reads back before init binds the views and fills first the detail area, then
 * the strip. myObjVideo and video_url are shared state: strip taps replace myObjVideo and redraw
 * the detail, and that redraw rebuilds video_url, which the share action and the thumbnail click
 * then use. onRefresh redraws both parts from what is already in memory.
 */
package com.Galvinor.fragments.social;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.activities.social.VideoDetailFullActivity;
import com.Galvinor.activities.social.VideoDetailFullYoutubeActivity;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.ObjectVideo;
import com.Galvinor.objects.ObjectVideoList;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.widgets.ScrollViewExt;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class VideoDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = VideoDetailFragment.class.getName();

    /**
     * video_url starts empty and is rebuilt in viewVideoDetail only for "vimeo", "dailymotion" or
     * "youtube"; for any other social_type it keeps its previous value.
     */
    private String social_type, social_page_id, video_url = "";

    /**
     * The video in the detail area; strip taps overwrite it, so share and the player act on
     * whichever video was tapped last.
     */
    private ObjectVideo myObjVideo;
    /**
     * Taken from the ObjectVideoList singleton rather than the arguments, so the strip shows
     * whatever that holder contains when the view is created.
     */
    private List<ObjectVideo> objectVideoList;

    private RelativeLayout layout;

    private ImageView video_detail_imageview;
    private LinearLayout video_detail_layout_info_video;
    private TextView video_detail_title;
    private TextView video_detail_duration;
    private TextView video_detail_date_upload;
    private TextView video_detail_nb_plays;
    private TextView video_detail_description;
    private ProgressBar video_detail_progressbar;

    private ScrollViewExt video_detail_horizontalscrollview;
    private LinearLayout video_detail_horizontalscrollview_layout;

    private ImageView information_img;
    private TextView information_txt;

    // =================================================================================
    // Init
    // =================================================================================
    public static VideoDetailFragment newInstance(String social_type, String social_page_id, ObjectVideo myObjVideo) {
        // Values go into the arguments bundle rather than fields so they survive the fragment
        // being recreated; onViewCreated reads them back under the same keys.
        VideoDetailFragment vd = new VideoDetailFragment();

        // Add Passed Info
        Bundle args = new Bundle();
        args.putString("social_type", social_type);
        args.putString("social_page_id", social_page_id);
        args.putSerializable("objVideo", myObjVideo);
        vd.setArguments(args);

        return vd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_video_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing strings default to "", so the later social_type.equals checks never run on null.
        social_type = getArguments().getString("social_type", "");
        social_page_id = getArguments().getString("social_page_id", "");
        myObjVideo = (ObjectVideo) getArguments().getSerializable("objVideo");
        objectVideoList = ObjectVideoList.getInstance().getObjVideoList();

        Utils.trackerGoogleAnalytics(getActivity(), social_type + " : " + myObjVideo.getVideo_title());

        // init must run after the arguments are read, because viewVideoDetail and viewListVideo
        // use social_type, myObjVideo and objectVideoList.
        init(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        // The share icon is tinted with the Htcolor preference in SRC_IN mode, so only the icon's
        // opaque pixels take the color; of the four menu items only share is left visible.
        Drawable drawable = menu.findItem(R.id.action_share).getIcon();
        drawable.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.SRC_IN);
        menu.findItem(R.id.action_share).setIcon(drawable);
        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ret stays true for the two items handled here; any other item is passed to the
        // superclass, whose result is returned.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;

            case R.id.action_share:
                // Shares the embed URL built for the video currently in the detail area.
                Utils.share(getActivity(), video_url);
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    // =================================================================================
    // Fragment Interface function
    // =================================================================================
    @Override
    public void onRefresh() {
        // Redraws from the fields already held; nothing is fetched again.
        viewVideoDetail();
        viewListVideo();
    }

    // =================================================================================
    // Fragment Function
    // =================================================================================
    private void init(View view) {
        // initXml must come first because both later steps write into the views it binds.
        initXml(view);

        // Load detail video
        viewVideoDetail();

        // Load other videos
        viewListVideo();
    }

    private void initXml(View view) {
        if (view != null) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            video_detail_imageview = (ImageView) view.findViewById(R.id.video_detail_imageview);
            video_detail_layout_info_video = (LinearLayout) view.findViewById(R.id.video_detail_layout_info_video);
            video_detail_title = (TextView) view.findViewById(R.id.video_detail_title);
            // The title uses the Hbgcolor preference through Color.parseColor, while the other
            // text fields use Textcolor through Utils.colorFromHexa.
            video_detail_title.setTextColor(Color.parseColor(Preferences.getInstance(getActivity()).getHbgcolor()));
            video_detail_duration = (TextView) view.findViewById(R.id.video_detail_duration);
            video_detail_date_upload = (TextView) view.findViewById(R.id.video_detail_date_upload);
            video_detail_nb_plays = (TextView) view.findViewById(R.id.video_detail_nb_plays);
            video_detail_description = (TextView) view.findViewById(R.id.video_detail_description);
            video_detail_horizontalscrollview = (ScrollViewExt) view.findViewById(R.id.video_detail_horizontalscrollview);
            video_detail_horizontalscrollview_layout = (LinearLayout) view.findViewById(R.id.video_detail_horizontalscrollview_layout);
            video_detail_progressbar = (ProgressBar) view.findViewById(R.id.video_detail_progressbar);
            video_detail_progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
            // The spinner stays visible until viewVideoDetail makes it INVISIBLE or errorDetail
            // makes it GONE.
            video_detail_progressbar.setVisibility(View.VISIBLE);

            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);
        }
        else {
            Config.log("initXml() => view is null");
        }
    }

    private void viewVideoDetail() {
        if (myObjVideo != null) {
            super.initBackground();

            // The video id is inserted after each service's embed path and followed by that
            // player's query string.
            if (social_type.equals("vimeo"))
                video_url = "http://player.vimeo.com/video/" + myObjVideo.getVideo_id() + "?title=0&byline=0&autoplay=1";
            else if (social_type.equals("dailymotion"))
                video_url = "http://www.dailymotion.com/embed/video/" + myObjVideo.getVideo_id() + "?logo=0&info=0&related=0";
            else if (social_type.equals("youtube"))
                video_url = "http://www.youtube.com/embed/" + myObjVideo.getVideo_id() + "?showinfo=0&rel=0";

            // The HD thumbnail is preferred when its string is non-empty; the default photo stands
            // in both while loading and on a load error.
            if (myObjVideo.getVideo_img_hd().length() > 0)
                Ion.with(video_detail_imageview).placeholder(R.drawable.img_photo_defaut).error(R.drawable.img_photo_defaut).load(myObjVideo.getVideo_img_hd());
            else
                Ion.with(video_detail_imageview).placeholder(R.drawable.img_photo_defaut).error(R.drawable.img_photo_defaut).load(myObjVideo.getVideo_img());

            // The listener reads social_type, video_url and myObjVideo when clicked, not when set,
            // so after a strip tap it opens the newly selected video.
            video_detail_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // YouTube goes to its own activity with the URL and video id; every other type
                    // goes to the generic player with type, page id and URL.
                    if (social_type.equals("youtube")) {
                        Intent i = new Intent(getActivity(), VideoDetailFullYoutubeActivity.class);
                        i.putExtra("video_url", video_url);
                        i.putExtra("video_id", myObjVideo.getVideo_id());
                        startActivity(i);
                    }
                    else {
                        Intent i = new Intent(getActivity(), VideoDetailFullActivity.class);
                        i.putExtra("social_type", social_type);
                        i.putExtra("social_page_id", social_page_id);
                        i.putExtra("video_url", video_url);
                        startActivity(i);
                    }
                }
            });

            // Each optional field is hidden first and shown only if its value is non-empty, so a
            // field from a previously shown video does not linger when the newly tapped one lacks
            // it.
            video_detail_title.setVisibility(View.GONE);
            if (myObjVideo.getVideo_title() != null && myObjVideo.getVideo_title().length() > 0) {
                video_detail_title.setVisibility(View.VISIBLE);
                video_detail_title.setText(myObjVideo.getVideo_title());
            }

            video_detail_duration.setVisibility(View.GONE);
            if (myObjVideo.getVideo_duration() != null && myObjVideo.getVideo_duration().length() > 0) {
                video_detail_duration.setVisibility(View.VISIBLE);
                video_detail_duration.setText(getResources().getString(R.string.video_time, myObjVideo.getVideo_duration()));
                video_detail_duration.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
            }

            video_detail_date_upload.setVisibility(View.GONE);
            if (myObjVideo.getVideo_date_upload() != null && myObjVideo.getVideo_date_upload().length() > 0) {
                video_detail_date_upload.setVisibility(View.VISIBLE);
                // The upload date is parsed as "dd/MM/yyyy" and rewritten in the long "EEEE d MMMM
                // yyyy" form, with weekday and month names spelled out, before being put into the
                // R.string.date template.
                video_detail_date_upload.setText(getResources().getString(R.string.date, Utils.changeDateFormatToString(myObjVideo.getVideo_date_upload(), "dd/MM/yyyy", "EEEE d MMMM yyyy")));
                video_detail_date_upload.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
            }

            video_detail_nb_plays.setVisibility(View.GONE);
            // Besides null and empty, the literal text "null" is also treated as no play count.
            if (myObjVideo.getVideo_nb_plays() != null && myObjVideo.getVideo_nb_plays().length() > 0 && !myObjVideo.getVideo_nb_plays().equals("null")) {
                video_detail_nb_plays.setVisibility(View.VISIBLE);
                video_detail_nb_plays.setText(myObjVideo.getVideo_nb_plays() + " " + getResources().getString(R.string.nb_plays));
                video_detail_nb_plays.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
            }

            video_detail_description.setVisibility(View.GONE);
            if (myObjVideo.getVideo_desc() != null && myObjVideo.getVideo_desc().length() > 0) {
                video_detail_description.setVisibility(View.VISIBLE);
                video_detail_description.setText(Html.fromHtml(myObjVideo.getVideo_desc()));
                video_detail_description.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
                // ScrollingMovementMethod lets a long description scroll inside its own TextView.
                video_detail_description.setMovementMethod(new ScrollingMovementMethod());
            }

            // Loading ends here: the info block shows, while the spinner and the error image and
            // text are hidden.
            video_detail_layout_info_video.setVisibility(View.VISIBLE);
            video_detail_progressbar.setVisibility(View.INVISIBLE);
            information_img.setVisibility(View.INVISIBLE);
            information_txt.setVisibility(View.INVISIBLE);
        }
        else {
            errorDetail();
        }
    }

    private void viewListVideo() {
        // The strip is emptied first so that onRefresh rebuilds it instead of appending a second
        // copy of each tile.
        video_detail_horizontalscrollview_layout.removeAllViews();

        if (objectVideoList != null && objectVideoList.size() > 0) {
            // An exception while building a tile stops the loop; tiles already added stay in the
            // strip.
            try {
                for (ObjectVideo objVideo : objectVideoList) {
                    LinearLayout view = (LinearLayout) View.inflate(getActivity(), R.layout.frag_gallery_grid_adapter_bis, null);
                    // Each tile is a fixed 400 pixels wide with height wrapping its content.
                    view.setLayoutParams(new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));

                    // Thumbnail
                    ImageView video_img = (ImageView) view.findViewById(R.id.img);
                    Ion.with(video_img).placeholder(R.drawable.img_photo_defaut).error(R.drawable.img_photo_defaut).load(objVideo.getVideo_img_hd().length() > 0 ? objVideo.getVideo_img_hd() : objVideo.getVideo_img());

                    // Show the selected video in the detail area
                    final ObjectVideo objectVideo = objVideo;
                    video_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myObjVideo = objectVideo;
                            viewVideoDetail();
                        }
                    });

                    // Vimeo thumbnails are 200 pixels tall, all other types 250.
                    if (social_type.equals("vimeo"))
                        video_img.getLayoutParams().height = 200;
                    else
                        video_img.getLayoutParams().height = 250;

                    RelativeLayout video_layout_txt = (RelativeLayout) view.findViewById(R.id.layout_txt);
                    video_layout_txt.setBackgroundColor(Color.parseColor(Preferences.getInstance(getActivity()).getHbgcolor()));

                    TextView video_txt = (TextView) view.findViewById(R.id.txt);
                    video_txt.setText(objVideo.getVideo_title());

                    RelativeLayout video_layout_nb = (RelativeLayout) view.findViewById(R.id.layout_nb);
                    TextView video_nb = (TextView) view.findViewById(R.id.nb);
                    // The count badge from the shared tile layout is not used in this strip.
                    video_layout_nb.setVisibility(View.INVISIBLE);
                    video_nb.setVisibility(View.INVISIBLE);

                    video_detail_horizontalscrollview_layout.addView(view);
                }
            }
            catch (Exception e) {

            }
        }
        // Runs whether the list was empty, fully built or cut short by an exception.
        video_detail_horizontalscrollview.completeLoad();
    }

    private void errorDetail() {
        // The error drawable is looked up by name at runtime and tinted black with MULTIPLY before
        // being shown.
        int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
        Drawable errorImage = getResources().getDrawable(id);
        errorImage.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        information_img.setImageDrawable(errorImage);
        information_txt.setTextColor(Color.BLACK);
        information_txt.setText(getResources().getString(R.string.error_network));

        // The video info is hidden, the spinner removed from layout and the network error message
        // shown; the root background turns white when the root view was found.
        video_detail_layout_info_video.setVisibility(View.INVISIBLE);
        video_detail_progressbar.setVisibility(View.GONE);
        information_img.setVisibility(View.VISIBLE);
        information_txt.setVisibility(View.VISIBLE);

        if (layout != null)
            layout.setBackgroundColor(Color.WHITE);
    }
}
