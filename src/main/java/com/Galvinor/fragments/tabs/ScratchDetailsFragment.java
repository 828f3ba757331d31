/*
 * Shows a scratch-card prize screen built from the InitTabs passed in the fragment arguments. Ion
 * loads the prize image URL into the image view. Once that load succeeds, a WScratchView overlay
 * is sized to a centred square over it, and the whole overlay clears once 60 percent has been
 * scratched. A null or empty URL, a failed load or a missing overlay view all lead to
 * errorScratch, which hides the scratch area and shows an error icon and text on white. An
 * orientation change reruns the image load, so the square is recomputed from the container's new
 * size.
 */
package com.Galvinor.fragments.tabs;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.winsontan520.WScratchView;

public class ScratchDetailsFragment extends BaseFragment {

    private static final String TAG = ScratchDetailsFragment.class.getName();

    /**
     * Read back from the arguments in onViewCreated; it stays null until then, and initImageView
     * treats null as an error.
     */
    private InitTabs initTabs;

    private WScratchView scratchView;
    private ImageView imageViewGain, information_img;
    private RelativeLayout layout, layoutScratchView;
    private ProgressBar progressbar;
    /**
     * Written by onConfigurationChanged; initScratchView builds and applies its own local params
     * rather than reading this field.
     */
    private RelativeLayout.LayoutParams params;
    private TextView information_txt;

    /**
     * Stores the InitTabs as a Serializable under the key "initTabs", which onViewCreated reads
     * back, so the data survives the system re-creating the fragment from its arguments.
     */
    public static ScratchDetailsFragment newInstance(InitTabs initTabs) {
        ScratchDetailsFragment f = new ScratchDetailsFragment();
        Bundle b = new Bundle();
        b.putSerializable("initTabs", initTabs);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_scratch_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before init, because initImageView decides between loading and the error panel
        // from initTabs.
        initTabs = (InitTabs) getArguments().getSerializable("initTabs");

        init(view);
    }

    /**
     * -----------------------------------------
     * ------------ MENU
     * ------------------------------------------
     */
    /*
     * Options menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.empty, menu);
    }

    /*
     * Options menu has been selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item behaves like the back key and reports the event as handled; any other
        // id returns whatever the superclass returns.
        boolean flag = false;
        switch (item.getItemId()) {
            // Back
            case android.R.id.home:
                getActivity().onBackPressed();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }

    /**
     * -----------------------------------------
     * ------------ CONFIGURATION ORIENTATION
     * ------------------------------------------
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape uses the container height as the square's side and portrait uses the width, so
        // the square fits the shorter dimension. For example, a 1920 by 1080 landscape container
        // gives a 1080 by 1080 centred square.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = new RelativeLayout.LayoutParams(layout.getHeight(), layout.getHeight());
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            Config.log("Height = " + layout.getHeight());
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = new RelativeLayout.LayoutParams(layout.getWidth(), layout.getWidth());
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            Config.log("Width = " + layout.getWidth());
        }

        // Reloading the image runs the load callback again, and initScratchView then lays the
        // views out from the container's current size.
        initImageView();
    }

    /**
     * -----------------------------------------
     * ------------ INITS
     * ------------------------------------------
     */
    private void init(View view) {
        // initXml must come first, since the load callback and errorScratch use the views it looks
        // up.
        initXml(view);
        initImageView();
    }

    private void initXml(View view) {
        if (view != null) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            layoutScratchView = (RelativeLayout) view.findViewById(R.id.frag_scratch_layout_scratch);
            imageViewGain = (ImageView) view.findViewById(R.id.frag_scratch_imageview);
            scratchView = (WScratchView) view.findViewById(R.id.frag_scratch_view);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            // The spinner is tinted with the preference colour through SRC_IN and stays visible
            // until the load finishes or errorScratch hides it.
            progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
            progressbar.setVisibility(View.VISIBLE);
            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);
        } else {
            Config.log("initXml() => view is null");
        }
    }

    private void initImageView() {
        if (initTabs != null) {
            // A null or empty URL skips the network load entirely and goes straight to the error
            // panel.
            if (initTabs.getScratchImage() != null && !initTabs.getScratchImage().equals("")) {
                Log.e(TAG, "getScratchImage = " + initTabs.getScratchImage());
                // onCompleted runs whether the load succeeded or failed (e is then non-null): the
                // scratch layer is set up over a loaded prize, the error panel shown otherwise.
                // A fragment the user has left shows nothing.
                Ion.with(getActivity()).load(initTabs.getScratchImage()).intoImageView(imageViewGain).setCallback(new FutureCallback<ImageView>() {
                    @Override
                    public void onCompleted(Exception e, ImageView result) {
                        if (!isAdded()) return;
                        if (e != null) errorScratch();
                        else initScratchView();
                    }
                });
            } else {
                errorScratch();
            }
        } else {
            Log.e(TAG, "initTabs is null");
            errorScratch();
        }
    }

    private void initScratchView() {
        Log.e(TAG, "initScratchView");
        // Only the success path calls the base fragment's initBackground; the error path paints
        // the layout white instead.
        super.initBackground();

        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }

        if (scratchView != null) {
            if (layoutScratchView != null) {
                layoutScratchView.setVisibility(View.VISIBLE);
            }

            scratchView.setOnScratchCallback(new WScratchView.OnScratchCallback() {
                @Override
                public void onScratch(float percentage) {
                    // Once the reported scratched percentage reaches 60 or more, the rest of the
                    // overlay is revealed in one step.
                    if (percentage >= 60) {
                        scratchView.setScratchAll(true);
                    }
                }

                @Override
                public void onDetach(boolean fingerDetach) {
                    // Do nothing
                }
            });

            // The square stays 0 by 0 if the orientation is neither portrait nor landscape,
            // because neither branch below then replaces it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);

            // In portrait the side is the container width, so a 720 px wide layout gives a 720 by
            // 720 square centred in its parent.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params = new RelativeLayout.LayoutParams(layout.getWidth(), layout.getWidth());
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params = new RelativeLayout.LayoutParams(layout.getHeight(), layout.getHeight());
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }

            scratchView.requestLayout();
            scratchView.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_here));
            // Both the overlay and the prize image get the same params object, so the overlay
            // exactly covers the image.
            scratchView.setLayoutParams(params);
            imageViewGain.setLayoutParams(params);
        } else {
            errorScratch();
        }
    }

    /**
     * The isAdded guard matters because this method calls getResources and getActivity, which need
     * the fragment to be attached.
     */
    private void errorScratch() {
        Log.e(TAG, "errorScratch");
        if (isAdded()) {
            try {
                // Icon error
                int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
                Drawable d = getResources().getDrawable(id);
                // MULTIPLY with black tints the icon black.
                d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                information_img.setImageDrawable(d);
            } catch (Exception e) {
                e.printStackTrace();
            }

            information_txt.setTextColor(Color.BLACK);
            information_txt.setText(getResources().getString(R.string.error_element));

            // Appearance
            progressbar.setVisibility(View.GONE);
            // The scratch container and the overlay are both hidden, so no part of the card stays
            // on screen next to the error panel.
            layoutScratchView.setVisibility(View.GONE);
            scratchView.setVisibility(View.GONE);
            information_img.setVisibility(View.VISIBLE);
            information_txt.setVisibility(View.VISIBLE);

            if (layout != null) {
                layout.setBackgroundColor(Color.WHITE);
            }
        }
    }

}
