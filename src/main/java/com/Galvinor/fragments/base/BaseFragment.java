/*
 * Shows a base layout and paints the background of its view with id layout according to the app
 * settings. onViewCreated calls init, which finds that view and then calls initBackground.
 * initBackground picks the background in this order: an image for the current orientation, then a
 * tiled general body image, then the background colour stored in Preferences. Subclasses that call
 * super.onViewCreated with their own view get this private init run on that view too. The layout
 * field set there is the state initBackground relies on, so a later call from a subclass repaints
 * the same view.
 */
package com.Galvinor.fragments.base;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Galvinor.R;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;

/**
 * Also the parent class of other screens, which inherit initBackground and can call it again after
 * their content loads.
 */
public class BaseFragment extends Fragment {

    /**
     *  IDENTIFICATION
     */
    private final static String TAG = BaseFragment.class.getName();

    /**
     *  XML
     */
    private RelativeLayout layout;

    /**
     * FRAGMENT LIFE
     */

    public BaseFragment() {
        super();
    }

    /**
     * Sets no arguments Bundle, so nothing here may rely on getArguments().
     */
    public static BaseFragment newInstance() {
        BaseFragment fragment = new BaseFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the full view exists; findViewById in initXml needs it.
        init(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     *  INIT
     */
    private void init(View view) {
        // A null view skips all setup, so layout stays null and initBackground later does nothing.
        if(view != null) {
            initXml(view);
            initBackground();
        }
    }

    private void initXml(View view) {
        if(view != null) {
            // If the inflated layout has no view with this id, layout is null and initBackground
            // skips painting.
            layout = (RelativeLayout) view.findViewById(R.id.layout);
        }
        else {
            Config.log("initXml() => view is null");
        }
    }

    /**
     * Protected so subclasses can repaint after their content changes; the image is re-read
     * through Utils.getBitmap on every call.
     */
    protected void initBackground() {
        Config.log("initBackground BaseFragment");

        // isAdded is needed because getActivity and getResources below require an attached
        // fragment, and layout is null until initXml has found it.
        if(isAdded() && layout != null) {
            //BUILDER
            if (Preferences.getInstance(getActivity()).getBuilder()) {
                // Any orientation other than portrait, including an undefined one, takes the
                // landscape branch below.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // In builder mode each file name is prefixed with the configured app id, so an
                    // id "x1" looks up "x1body_port_bg.png". The bitmap is fetched once to test
                    // and again to build the drawable.
                    if (Utils.getBitmap(getActivity(), Config.getInstance(getActivity()).getId_app() + "body_port_bg.png") != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getActivity().getResources(), Utils.getBitmap(getActivity(), Config.getInstance(getActivity()).getId_app() + "body_port_bg.png"));
                        // No tile mode is set, so the orientation-specific image is drawn once
                        // over the layout's bounds instead of repeated.
                        layout.setBackgroundDrawable(bitmapDrawable);
                    } else if (Utils.getBitmap(getActivity(), Config.getInstance(getActivity()).getId_app() + "body_bg.png") != null) {
                        Config.log("Builder --> body_bg.png");
                        Bitmap bitmap = Utils.getBitmap(getActivity(), Config.getInstance(getActivity()).getId_app() + "body_bg.png");
                        // The generic image is resized to the values convertPixelsToDp gives for
                        // its pixel width and height, cast to int, before tiling.
                        bitmap = Utils.getResizedBitmap(bitmap, (int) com.Galvinor.builder.utils.Utils.convertPixelsToDp(bitmap.getWidth(), getActivity()), (int) com.Galvinor.builder.utils.Utils.convertPixelsToDp(bitmap.getHeight(), getActivity()));
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                        // Repeating in both directions lets a small generic image cover the whole
                        // layout in either orientation.
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        layout.setBackgroundDrawable(bitmapDrawable);
                    } else {
                        Config.log("Builder --> bbg color = " + Preferences.getInstance(getActivity()).getBgcolor());
                        // Final fallback when no image exists: the hex colour string from
                        // Preferences, converted by Utils.colorFromHexa.
                        layout.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getBgcolor()));
                    }
                }
                else {
                    // Same three-step order as portrait, with the landscape image checked first.
                    if (Utils.getBitmap(getActivity(), Config.getInstance(getActivity()).getId_app() + "body_land_bg.png") != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getActivity().getResources(), Utils.getBitmap(getActivity(), Config.getInstance(getActivity()).getId_app() + "body_land_bg.png"));
                        layout.setBackgroundDrawable(bitmapDrawable);
                    } else if (Utils.getBitmap(getActivity(), Config.getInstance(getActivity()).getId_app() + "body_bg.png") != null) {
                        Bitmap bitmap = Utils.getBitmap(getActivity(), Config.getInstance(getActivity()).getId_app() + "body_bg.png");
                        bitmap = Utils.getResizedBitmap(bitmap, (int) com.Galvinor.builder.utils.Utils.convertPixelsToDp(bitmap.getWidth(), getActivity()), (int) com.Galvinor.builder.utils.Utils.convertPixelsToDp(bitmap.getHeight(), getActivity()));
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        layout.setBackgroundDrawable(bitmapDrawable);
                    } else {
                        layout.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getBgcolor()));
                    }
                }
            }
            //NO BUILDER
            else {
                // Without builder mode the same order applies, but file names carry no app id
                // prefix.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (Utils.getBitmap(getActivity(), "body_port_bg.png") != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getActivity().getResources(), Utils.getBitmap(getActivity(), "body_port_bg.png"));
                        layout.setBackgroundDrawable(bitmapDrawable);
                    } else if (Utils.getBitmap(getActivity(), "body_bg.png") != null) {
                        Bitmap bitmap = Utils.getBitmap(getActivity(), "body_bg.png");
                        bitmap = Utils.getResizedBitmap(bitmap, (int) com.Galvinor.builder.utils.Utils.convertPixelsToDp(bitmap.getWidth(), getActivity()), (int) com.Galvinor.builder.utils.Utils.convertPixelsToDp(bitmap.getHeight(), getActivity()));
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        layout.setBackgroundDrawable(bitmapDrawable);
                    } else {
                        layout.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getBgcolor()));
                    }
                }
                else {
                    if (Utils.getBitmap(getActivity(), "body_land_bg.png") != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getActivity().getResources(), Utils.getBitmap(getActivity(), "body_land_bg.png"));
                        layout.setBackgroundDrawable(bitmapDrawable);
                    } else if (Utils.getBitmap(getActivity(), "body_bg.png") != null) {
                        Bitmap bitmap = Utils.getBitmap(getActivity(), "body_bg.png");
                        bitmap = Utils.getResizedBitmap(bitmap, (int) com.Galvinor.builder.utils.Utils.convertPixelsToDp(bitmap.getWidth(), getActivity()), (int) com.Galvinor.builder.utils.Utils.convertPixelsToDp(bitmap.getHeight(), getActivity()));
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        layout.setBackgroundDrawable(bitmapDrawable);
                    } else {
                        layout.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getBgcolor()));
                    }
                }
            }
        }
    }
}
