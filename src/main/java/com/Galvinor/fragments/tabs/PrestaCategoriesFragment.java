/*
 * Lists the product categories below one parent category, read from the local database, and lets
 * the user drill down into subcategories. newInstance stores the parent id and the path text, and
 * onViewCreated reads them back and loads the children once for the shop URL in Preferences. init
 * then binds the views, colours the path text and OK button, fills the list and makes OK close the
 * activity. Tapping a category that has children replaces this fragment in R.id.container with a
 * new instance one level down, added to the back stack, so Back or Up returns to the parent level.
 */
package com.Galvinor.fragments.tabs;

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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.adapters.AdapterListPrestaCateg;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.prestashop.PrestaCateg;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;

import java.util.List;

/**
 * Présentation des catégories de produits
 */
public class PrestaCategoriesFragment extends BaseFragment {
    private static final String TAG = PrestaCategoriesFragment.class.getName();

    private RelativeLayout layout;
    private ListView listView;
    private Button buttonOk;
    private TextView textViewFilAriane;

    /**
     * Recreated on every initListView call; the click listener reads child counts and ids from the
     * adapter current at the time of the tap.
     */
    private AdapterListPrestaCateg adapter;

    /**
     * Loaded in onViewCreated and reused by each initListView call, so onResume rebuilds the
     * adapter from the same data without querying again.
     */
    private List<PrestaCateg> categArrayList;
    /**
     * Parent category whose children are listed; 0 when the argument is missing.
     */
    private int idCategory;
    /**
     * Path text shown above the list; each level down appends " > " and the tapped category's
     * name.
     */
    private String filAriane;

    public PrestaCategoriesFragment() {
    }

    /**
     * Both values go into the arguments so they survive recreation; onViewCreated reads them back
     * with defaults 0 and "".
     */
    public static PrestaCategoriesFragment newInstance(int idCategory, String filAriane){

        PrestaCategoriesFragment fragment = new PrestaCategoriesFragment();
        Bundle args = new Bundle();
        args.putInt("idCategory", idCategory);
        args.putString("filAriane", filAriane);
        fragment.setArguments(args);
        return fragment;
    }


    // fragment lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_presta_categ, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        idCategory = getArguments().getInt("idCategory", 0);
        filAriane = getArguments().getString("filAriane", "");
        // Loads the children of idCategory for the shop URL stored in Preferences, so the list is
        // ready before init fills it.
        categArrayList = new DatabaseOctopusWP(getActivity()).getAllProductCategWithChildren(idCategory, Preferences.getInstance(getActivity()).getPrestashopUrl());

        init(view);
    }


    //********************************************
    // 1 - Menu
    //********************************************

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);

        final Drawable drawable = menu.findItem(R.id.action_share).getIcon();

        // Tints the share icon with the header text colour from Preferences; the lines below then
        // hide it together with the other three actions.
        drawable.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.SRC_IN);
        menu.findItem(R.id.action_share).setIcon(drawable);


        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back, popping the last subcategory transaction from the back
                // stack, or leaving the activity when none is left.
                getActivity().onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    //********************************************
    // 2 - Initialisation et configuration des vues
    //********************************************

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter whenever the fragment resumes; on first display this runs after
        // init has already built it once.
        initListView();
    }

    private void init(View view) {
        // Views are bound first, because initTextView, initListView and actionButtonOk each skip
        // their work when their view is null.
        initXml(view);
        initTextView();
        initListView();
        actionButtonOk();
    }

    /**
     * View xml
     * @param view
     */
    private void initXml(View view) {
        if (view != null) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            listView = (ListView) view.findViewById(R.id.listView);
            buttonOk = (Button) view.findViewById(R.id.frag_presta_categ_button_ok);
            textViewFilAriane = (TextView) view.findViewById(R.id.frag_presta_categ_tv_fil_arianne);

        } else {
            Config.log("initXml() => view is null");
        }
    }

    private void initTextView() {
        if (textViewFilAriane != null) {
            textViewFilAriane.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
            textViewFilAriane.setText(filAriane);
        }

        if (buttonOk != null){
            // Builds the button's background and text colours from the text colour and header
            // background colour in Preferences.
            buttonOk.setBackgroundDrawable(Utils.convertColorIntoDrawable(
                    Preferences.getInstance(getActivity()).getTextcolor(),
                    Preferences.getInstance(getActivity()).getHbgcolor(),
                    Preferences.getInstance(getActivity()).getHbgcolor()));
            buttonOk.setTextColor(Utils.createColorStateList(
                    Preferences.getInstance(getActivity()).getTextcolor(),
                    Preferences.getInstance(getActivity()).getHbgcolor()));
        }
    }

    /**
     * Action bouton ok
     */
    private void actionButtonOk(){
        if (buttonOk != null){
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK closes the whole hosting activity, not only this level, at whatever depth
                    // the user has reached.
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Affichage de la listview avec les categories des produits
     */
    private void initListView() {
        // Does nothing when the list view was not bound or no categories were loaded.
        if (listView != null && categArrayList != null) {

            adapter = new AdapterListPrestaCateg(getActivity(), categArrayList);

            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Only a category with at least one child opens a new level; a tap on a leaf
                    // category does nothing.
                    if (adapter != null && adapter.getChildrenCount(position) > 0){
                        // The id comes from the adapter and the name from categArrayList at the
                        // same position, so both must hold the same order. For example the path
                        // "Shoes" and a tapped category named "Boots" give "Shoes > Boots";
                        // addToBackStack lets Back restore this level.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, PrestaCategoriesFragment.newInstance(adapter.getId(position), filAriane + " > " + categArrayList.get(position).getName()))
                                .addToBackStack(null)
                                .commit();
                    }

                }
            });

        }
    }


}
