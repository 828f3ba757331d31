/*
 * Shows the scratch game's entry tab: a single play button that opens ScratchDetailsActivity. The
 * InitTabs received in the fragment arguments is forwarded unchanged as an intent extra, under the
 * same "initTabs" key.
 */
package com.Galvinor.fragments.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.Galvinor.R;
import com.Galvinor.activities.tabs.ScratchDetailsActivity;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Config;

public class ScratchFragment extends BaseFragment {

    private static final String TAG = ScratchFragment.class.getName();

    private InitTabs initTabs;

    private ImageButton buttonPlay;

    /**
     * Stores the InitTabs under "initTabs", the key onViewCreated reads back.
     */
    public static ScratchFragment newInstance(InitTabs initTabs) {
        ScratchFragment f = new ScratchFragment();
        Bundle b = new Bundle();
        b.putSerializable("initTabs", initTabs);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_scratch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The click listener reads this field when tapped, so a button pressed after this point
        // forwards the stored value.
        initTabs = (InitTabs) getArguments().getSerializable("initTabs");

        init(view);
    }

    /**
     * -----------------------------------------
     * ------------ INITS
     * ------------------------------------------
     */
    private void init(View view) {
        // initActions attaches the listener only if initXml found the button.
        initXml(view);
        initActions();
    }

    private void initXml(View view) {
        if (view != null) {
            buttonPlay = (ImageButton) view.findViewById(R.id.frag_scratch_home_button_play);
        } else {
            Config.log("initXml() => view is null");
        }
    }

    private void initActions() {
        if (buttonPlay != null) {
            buttonPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ScratchDetailsActivity.class);
                    // Forwarded under the same key the fragments use for their arguments.
                    intent.putExtra("initTabs", initTabs);
                    startActivity(intent);
                }
            });
        }
    }

}
