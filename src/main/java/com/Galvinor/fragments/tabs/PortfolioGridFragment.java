/*
 * Shows the images of one portfolio in a grid and opens a tapped image full-size in a dialog.
 * newInstance stores the InitTabs in the arguments, and onViewCreated reads it back and calls
 * init. init binds the views, registers the pull-to-refresh listener and starts the first
 * GetPortfolio request; each swipe re-runs the same request through onRefresh. The RequestListener
 * sends a PortfolioResult with a non-empty image list to successPortfolio, which builds a fresh
 * adapter and shows the grid. Every other outcome goes to errorPortfolio, which hides the grid and
 * shows a black-tinted error icon and message on a white background.
 */
package com.Galvinor.fragments.tabs;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.adapters.PortfolioGridAdapter;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.objects.portfolio.PortfolioResult;
import com.Galvinor.utils.ClassUrl;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.GetPortfolio;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.koushikdutta.ion.Ion;

/**
 * Portfolio en mode grid
 */
public class PortfolioGridFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Prefixes log lines so that messages from this fragment can be told apart.
     */
    private static final String TAG = PortfolioGridFragment.class.getName();

    /**
     * Set by initXml and left null if the view passed there is null; successPortfolio skips all
     * its work while this is null.
     */
    private GridView  gridview;
    private RelativeLayout layout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressbar;
    private ImageView information_img;
    private TextView information_txt;



    /**
     * Read from the arguments in onViewCreated. Its portfolio id is appended to the portfolio URL
     * on every request, so it must be set before initPortfolio runs.
     */
    private InitTabs initTabs;

    /**
     * Kept public and empty because the framework recreates fragments through the no-argument
     * constructor and then restores the arguments Bundle, so all input has to go through
     * newInstance.
     */
    public PortfolioGridFragment() {
    }

    /**
     * Puts the InitTabs into the arguments under the key "initTabs", which onViewCreated reads
     * back; the object must be Serializable for the Bundle to keep it when the fragment is
     * recreated.
     */
    public static PortfolioGridFragment newInstance(final InitTabs initTabs){

        PortfolioGridFragment pg = new PortfolioGridFragment();
        Bundle args = new Bundle();
        args.putSerializable("initTabs", initTabs);
        pg.setArguments(args);
        return pg;
    }

    // fragment lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_gallery_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is null when the fragment was built with the plain constructor, so this
        // line relies on newInstance having been used.
        initTabs = (InitTabs) getArguments().getSerializable("initTabs");

        init(view);
    }


    //********************************************
    // 1 - Menu
    //********************************************

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu, inflater);
        // Reuses the shared main menu but hides its category, favourites, share and refresh
        // actions, so none of them appear here; reloading is done by swiping instead.
        inflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    /**
     * No item is handled here; every selection falls through to the base implementation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    //********************************************
    // 2 - Initialisation et configuration des vues
    //********************************************

    @Override
    public void onRefresh() {
        // A swipe reloads the whole portfolio, and the adapter and click listener are rebuilt from
        // the new result.
        initPortfolio();
    }




    private void init(View view) {
        // Views must be bound first, since initPortfolio tests layout and drives
        // swipeRefreshLayout.
        initXml(view);

        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnRefreshListener(this);

        //Web service pour récuperer le contenu du portfolio
        initPortfolio();
    }

    private void initXml(View view) {
        if (view != null) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            gridview = (GridView) view.findViewById(R.id.gridview);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            // SRC_IN keeps the spinner's shape, its alpha, but paints it entirely in the header
            // background colour taken from Preferences.
            progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
            // Starts hidden, because the swipe layout's own indicator shows loading; success later
            // sets the bar to GONE.
            progressbar.setVisibility(View.INVISIBLE);
            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);


        } else {
            Config.log(TAG + " initXml() => view is null");
        }
    }

    private void initPortfolio() {
        // A non-null layout shows that initXml bound the views; without it no request is sent and
        // the error state is shown at once.
        if (layout != null) {

            // The swipe spinner is shown for the first load too, not only after a user swipe; both
            // callbacks turn it off again.
            swipeRefreshLayout.setRefreshing(true);

            // The portfolio id is concatenated straight onto the base URL from ClassUrl with no
            // separator added, so the base must already end where the id begins.
            new GetPortfolio(getActivity(),
                    ClassUrl.getUrl_portfolio() + initTabs.getPortfolio_id(),
                    new RequestListener() {
                @Override
                public void onRequestCompleted(final ResponseObject response) {
                    Config.log("GetPortfolio onRequestCompleted");
                    // The spinner is stopped before the result is checked, so it stops whichever
                    // branch follows.
                    swipeRefreshLayout.setRefreshing(false);
                    // instanceof is false for null data as well as for any other type, so an empty
                    // or unexpected payload ends in errorPortfolio.
                    if (response.data instanceof PortfolioResult) {
                        PortfolioResult portfolioResult = (PortfolioResult)response.data;
                        if (portfolioResult != null){
                            successPortfolio(portfolioResult);
                        } else{
                            Config.log("markerResult null" );
                            errorPortfolio();
                        }
                    }else{
                        Config.log("GetPortfolio error" );
                        errorPortfolio();
                    }
                }

                @Override
                public void onRequestFailed(final ResponseObject response) {
                    // A failed request shows the same error state as an empty or malformed result.
                    errorPortfolio();
                    swipeRefreshLayout.setRefreshing(false);
                    // Expects the failure response to carry an exception; its message is only
                    // logged.
                    Config.log("GetPortfolio onRequestFailed => " + response.exception.getMessage());
                }
            });

        } else {
            Config.log(TAG + " initPortfolio() => layout is null");
            errorPortfolio();
        }
    }

    /**
     * Retour de la requete succes du portfolio
     * @param portfolioResult
     */
    private void successPortfolio(final PortfolioResult portfolioResult) {
        // isAdded() guards against a response that arrives after the fragment has left its
        // activity, when getActivity() and resources are not usable; the gridview check covers a
        // view that initXml could not bind.
        if (isAdded() && gridview != null) {
            // A null list and an empty list both lead to the error state rather than to an empty
            // grid.
            if (portfolioResult.getPortfolioImagesList() != null) {
                if (portfolioResult.getPortfolioImagesList().size() > 0) {

                    // The themed background from the base class is applied only once there is
                    // content to show, while the error path forces white.
                    super.initBackground();

                    // A new adapter is made on every successful load, so a refresh replaces the
                    // previous images wholesale.
                    PortfolioGridAdapter portfolioGridAdapter = new PortfolioGridAdapter(getActivity(), portfolioResult.getPortfolioImagesList());
                    gridview.setAdapter(portfolioGridAdapter);
                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // A new themed dialog is created for each tap; its layout supplies
                            // event_img_full and layout_global, and the background takes the app's
                            // background colour from Preferences.
                            Dialog dialog = new Dialog(getActivity(), R.style.MyThemedDialog);
                            dialog.setContentView(R.layout.frag_social_tweet_event_post_adapter_fullimg);

                            final ImageView event_img_full = (ImageView) dialog.findViewById(R.id.event_img_full);
                            final RelativeLayout layout_global = (RelativeLayout) dialog.findViewById(R.id.layout_global);
                            layout_global.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getBgcolor()));

                            // Ion loads the image into the ImageView and shows img_photo_defaut
                            // while loading and on failure. position indexes the same list that
                            // was given to the adapter, so the tapped cell and the full-size image
                            // match only while both keep the same order.
                            Ion.with(event_img_full)
                                    .placeholder(R.drawable.img_photo_defaut)
                                    .error(R.drawable.img_photo_defaut)
                                    .load(portfolioResult.getPortfolioImagesList().get(position).getImg());

                            dialog.show(); // show the box
                        }
                    });

                    // Success makes the grid visible and hides the progress bar and the error icon
                    // and text, which undoes an earlier error state after a refresh.
                    gridview.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    information_img.setVisibility(View.INVISIBLE);
                    information_txt.setVisibility(View.INVISIBLE);
                } else{
                    Config.log("portfolioResult.getPortfolioImagesList().size() vide" );
                    errorPortfolio();
                }
            } else{
                Config.log("portfolioResult.getPortfolioImagesList() null" );
                errorPortfolio();
            }
        }
    }

    /**
     * Afficher un message d'erreur lors du listing
     */
    private void errorPortfolio() {

        // Runs only while attached, since getResources() and getActivity() need a host activity.
        if (isAdded())
        {
            // The drawable is looked up by its resource name in this app's package at runtime;
            // getIdentifier returns 0 when no such drawable exists.
            int id = getResources().getIdentifier("img_error_defaut", "drawable",
                    getActivity().getPackageName());
            Drawable d = getResources().getDrawable(id);

            // MULTIPLY with opaque black keeps each pixel's alpha but multiplies its colour
            // channels by zero, so the icon becomes a black silhouette; for example a pixel
            // 0xff3366cc becomes 0xff000000.
            d.setColorFilter(0xff000000, PorterDuff.Mode.MULTIPLY);
            information_img.setImageDrawable(d);
            information_txt.setTextColor(0xff000000);
            information_txt.setText(getResources().getString(R.string.error_element));

            // INVISIBLE rather than GONE keeps the grid's space in the layout while the icon and
            // text are shown.
            gridview.setVisibility(View.INVISIBLE);
            information_img.setVisibility(View.VISIBLE);
            information_txt.setVisibility(View.VISIBLE);
            if (layout !=  null){
                // Forces an opaque white background, replacing any themed background that
                // initBackground set on an earlier success.
                layout.setBackgroundColor(0xffffffff);
            }
        }
    }

}
