/*
 * Plays a single YouTube video in landscape through a YouTubePlayerFragment, with a share action
 * for the video URL. onCreate starts player initialization, and the result comes back through the
 * two OnInitializedListener callbacks. Success loads video_id and shows the player area. Failure
 * shows an error icon and message tinted with the header colour, offers the library's recovery
 * dialog when the error is recoverable, and sets a flag so that onResume starts initialization
 * again. There is no side menu; the options menu only exposes share.
 */
package com.Galvinor.activities.social;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

public class VideoDetailFullYoutubeActivity extends BaseMenuActivity implements YouTubePlayer.OnInitializedListener {

    /** Fragment & Layout **/
    private RelativeLayout layout_youtube_player;
    /**
     * Player fragment declared in the layout; the same instance is initialized in onCreate and
     * again from onResume after a failure.
     */
    private YouTubePlayerFragment fragment_youtube_player;
    /**
     * Request code passed to the recovery error dialog.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /** Set when the player could not start, so that a resume (after the recovery dialog) tries again. */
    private boolean initializationFailed;
    /** Quality & Progress **/
    private ImageView information_img;
    /**
     * Together with information_img, shown in place of the player when initialization fails and
     * hidden on success.
     */
    private TextView information_txt;
    /**Parameters*/
    private String video_url, video_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_video_detail_full_youtube);
        // Forces landscape, following the sensor between the two landscape orientations.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        /**Get Parameters*/
        video_url = getIntent().getExtras().getString("video_url");
        video_id = getIntent().getExtras().getString("video_id");

        /**Get Layout*/
        layout_youtube_player = (RelativeLayout) findViewById(R.id.layout_youtube_player);
        fragment_youtube_player = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.fragment_youtube_player);
        // Initialization is asynchronous; this activity receives the outcome in
        // onInitializationSuccess or onInitializationFailure, using the key from the
        // config_map_api_key string resource.
        fragment_youtube_player.initialize(getString(R.string.config_map_api_key), this);

        /**Quality & Progress**/
        information_img = (ImageView) findViewById(R.id.information_img);
        information_txt = (TextView) findViewById(R.id.information_txt);
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Only share is left visible from the shared main menu.
        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_refresh).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_share:
                Utils.share(this, video_url);
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player that onCreate started keeps its video and position across a pause.
        if(fragment_youtube_player != null && initializationFailed){
            initializationFailed = false;
            fragment_youtube_player.initialize(getString(R.string.config_map_api_key), this);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // When wasRestored is true the player kept its own state, so the video is not reloaded and
        // the visibility switch below is not repeated.
        if (!wasRestored) {
            youTubePlayer.loadVideo(video_id);
            // With the custom layout flag the player leaves layout changes on entering fullscreen
            // to the app; the listener here is empty, so no change is made.
            youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
            youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean isFullscreen) {}
            });
            successDetailFullYoutube();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Set before the dialog is shown, so that returning from the recovery dialog triggers a
        // new attempt in onResume.
        initializationFailed = true;
        errorDetailFullYoutube();
        // For errors the user cannot resolve, only the inline error message remains on screen.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        }
    }

    private void successDetailFullYoutube(){
        layout_youtube_player.setVisibility(View.VISIBLE);
        information_img.setVisibility(View.INVISIBLE);
        information_txt.setVisibility(View.INVISIBLE);
    }

    private void errorDetailFullYoutube(){
        /**Error icon tinted with the header color*/
        int id = getResources().getIdentifier("img_error_defaut", "drawable", getPackageName());
        Drawable d = getResources().getDrawable(id);
        // parseColor expects a colour string such as #RRGGBB from the header colour preference.
        int iconColor = Color.parseColor(Preferences.getInstance(this).getHbgcolor());
        // MULTIPLY scales each channel, so white parts of the icon take the header colour and
        // black parts stay black.
        d.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        information_img.setImageDrawable(d);
        information_txt.setText(getResources().getString(R.string.error_network));
        information_txt.setTextColor(Utils.colorFromHexa(Preferences.getInstance(this).getHbgcolor()));
        // Hiding the player and showing the message is the exact inverse of
        // successDetailFullYoutube.
        layout_youtube_player.setVisibility(View.INVISIBLE);
        information_img.setVisibility(View.VISIBLE);
        information_txt.setVisibility(View.VISIBLE);
    }

}
