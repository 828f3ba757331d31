/*
 * Shows the details of one PrestaShop product. The product id, favourite flag and InitTabs arrive
 * as arguments, and onViewCreated binds the views. Every onResume recolours those views from
 * Preferences and requests the product through GetPrestaProduct, using the URL, key and language
 * from InitTabs. On success, successProduct fills the name, prices, HTML description, image pager,
 * combinations spinner and promo marker, and ImageGetterAsyncTask fetches the description images.
 * On failure, errorActus swaps the content for an error image and message. The options menu
 * toggles the favourite flag in DatabaseOctopusWP and shares the product link saved by the last
 * successful load.
 */
package com.Galvinor.fragments.tabs;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.adapters.AdapterSpinnerCombinations;
import com.Galvinor.adapters.ViewPagerAdapter;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.objects.prestashop.PrestaCombi;
import com.Galvinor.objects.prestashop.PrestaImage;
import com.Galvinor.objects.prestashop.PrestaProduct;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.Galvinor.webservices.prestashop.GetPrestaProduct;
import com.koushikdutta.ion.Ion;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PrestaDetailsFragment extends BaseFragment {
    private static final String TAG = PrestaDetailsFragment.class.getName();
    /**
     * Argument keys. newInstance writes them and onViewCreated reads them back from the same
     * Bundle.
     */
    public static final String FRAG_ID = "id_product";
    public static final String FRAG_FAVORITES = "is_favoris";
    public static final String FRAG_INIT_TABS = "initTabs";

    /**
     * Rebuilt on each initProduct call from the current InitTabs, then handed to GetPrestaProduct
     * as request parameters.
     */
    private ContentValues contentValues;
    private InitTabs initTabs;

    private RelativeLayout layout;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private ViewPagerAdapter adapter;
    private TextView textViewName, textViewDesc, textViewDesc1, textViewPrice, textViewPrice2;
    private Spinner spinner;
    private View separator1, separator2;
    private RelativeLayout relativeLayoutCombinations;
    private ImageView imageViewPromo;
    private ProgressBar progressbar;
    private ScrollView scrollView;
    private Button buttonDetails;
    private int idProduct;
    /**
     * Empty until successProduct stores the product URL, so a share before a successful load
     * passes an empty string.
     */
    private String link = "";
    private ImageView information_img;
    private TextView information_txt;
    /**
     * Set from the arguments with a default of false, then flipped by each favourite tap so the
     * icon and the database write follow the current state.
     */
    private Boolean isFavoris;
    /**
     * Assigned in onCreateOptionsMenu. onOptionsItemSelected uses it to swap the favourite icon,
     * which can only happen after the menu has been built.
     */
    private MenuItem itemFavoris;

    public PrestaDetailsFragment() {

    }

    /**
     * Packs the three values into the fragment's arguments Bundle, where they stay attached to the
     * fragment. InitTabs goes in through putSerializable, so it must be Serializable.
     */
    public static PrestaDetailsFragment newInstance(int idProduct, boolean isFavoris, InitTabs initTabs) {
        PrestaDetailsFragment fragment = new PrestaDetailsFragment();

        Bundle args = new Bundle();
        args.putInt(FRAG_ID, idProduct);
        args.putBoolean(FRAG_FAVORITES, isFavoris);
        args.putSerializable(FRAG_INIT_TABS, initTabs);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected would
        // not be invoked.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_presta_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing id falls back to 0, which is then sent to GetPrestaProduct as is.
        idProduct = getArguments().getInt(FRAG_ID, 0);
        isFavoris = getArguments().getBoolean(FRAG_FAVORITES, false);
        initTabs = (InitTabs) getArguments().getSerializable(FRAG_INIT_TABS);
        init(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);

        // The share icon is tinted with the stored htcolor in SRC_IN mode, so only its shape keeps
        // the original pixels.
        Drawable drawableFavoris = menu.findItem(R.id.action_share).getIcon();
        drawableFavoris.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.SRC_IN);
        menu.findItem(R.id.action_share).setIcon(drawableFavoris);

        // The category and refresh actions from the shared main menu are hidden on this screen.
        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);

        // Share stays visible when the site id is anything but "0". With site id "0", it shows
        // only if a URL is stored.
        if (!Preferences.getInstance(getActivity()).getSiteId().equals("0")) {
            menu.findItem(R.id.action_share).setVisible(true);
        } else {
            if (Preferences.getInstance(getActivity()).getUrl().length() > 0) {
                menu.findItem(R.id.action_share).setVisible(true);
            } else {
                menu.findItem(R.id.action_share).setVisible(false);
            }
        }

        itemFavoris = menu.findItem(R.id.action_favoris);

        // Picks the icon that matches the current favourite state: ic_favoris when it is a
        // favourite, ic_favoris_plus when it is not. Both get the same htcolor tint.
        if (isFavoris) {
            Drawable drawableFavorisPlus = getResources().getDrawable(R.drawable.ic_favoris);
            if (drawableFavorisPlus != null) {
                drawableFavorisPlus.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.SRC_IN);
                itemFavoris.setIcon(drawableFavorisPlus);
            }
        } else {
            Drawable drawableFavorisPlus = getResources().getDrawable(R.drawable.ic_favoris_plus);
            if (drawableFavorisPlus != null) {
                drawableFavorisPlus.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.SRC_IN);
                itemFavoris.setIcon(drawableFavorisPlus);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the three handled items. Any other item is passed to the superclass, and
        // its answer is returned.
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;

            case R.id.action_share:
                Utils.share(getActivity(), link);
                break;

            // The favourite row is keyed by product id and the PrestaShop URL from Preferences,
            // not the InitTabs URL used for the request. Each tap writes the opposite state, swaps
            // the icon and flips isFavoris, so the next tap reverses it.
            case R.id.action_favoris:
                if (isFavoris) {
                    DatabaseOctopusWP.getInstance(getActivity()).updateProductFavoris(idProduct, Preferences.getInstance(getActivity()).getPrestashopUrl(), false);
                    Drawable drawableFavoris = getResources().getDrawable(R.drawable.ic_favoris_plus);
                    if (drawableFavoris != null) {
                        drawableFavoris.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.SRC_IN);
                        itemFavoris.setIcon(drawableFavoris);
                    }
                    isFavoris = false;
                } else {
                    DatabaseOctopusWP.getInstance(getActivity()).updateProductFavoris(idProduct, Preferences.getInstance(getActivity()).getPrestashopUrl(), true);
                    Drawable drawableFavoris = getResources().getDrawable(R.drawable.ic_favoris);
                    if (drawableFavoris != null) {
                        drawableFavoris.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.SRC_IN);
                        itemFavoris.setIcon(drawableFavoris);
                    }
                    isFavoris = true;
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated runs before onResume, so the views are bound by the time this runs.
        // Because this happens on every resume, coming back to the fragment recolours the views
        // and downloads the product again.
        init();
    }

    private void init(View view) {
        initXml(view);
    }

    /**
     * Caches every view that later steps touch. It hides the scroll view and shows the tinted
     * progress bar until a response arrives. A null view is only logged, and the fields stay null.
     */
    private void initXml(View view) {
        if (view != null) {

            layout = (RelativeLayout) view.findViewById(R.id.layout);
            scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            scrollView.setVisibility(View.GONE);
            viewPager = (ViewPager) view.findViewById(R.id.pager);
            indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            textViewName = (TextView) view.findViewById(R.id.frag_presta_details_tv_name);
            textViewDesc = (TextView) view.findViewById(R.id.frag_presta_details_tv_desc);
            textViewDesc1 = (TextView) view.findViewById(R.id.frag_presta_details_tv_desc_1);
            textViewPrice = (TextView) view.findViewById(R.id.frag_presta_details_tv_price);
            textViewPrice2 = (TextView) view.findViewById(R.id.frag_presta_details_tv_price_2);
            spinner = (Spinner) view.findViewById(R.id.frag_presta_details_spinner_dispo);
            separator1 = view.findViewById(R.id.frag_presta_details_separator_1);
            separator2 = view.findViewById(R.id.frag_presta_details_separator_2);
            relativeLayoutCombinations = (RelativeLayout) view.findViewById(R.id.frag_presta_details_rl_separator);
            imageViewPromo = (ImageView) view.findViewById(R.id.frag_presta_details_iv_promo);
            buttonDetails = (Button) view.findViewById(R.id.frag_presta_details_button);

            progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
            // The loading spinner uses the hbgcolor from Preferences, tinted in SRC_IN mode.
            progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
            progressbar.setVisibility(View.VISIBLE);

            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);

        } else {
            Config.log("initXml() => view is null");
        }
    }

    private void init() {
        initColors();
        initProduct();
    }

    /**
     * Text views use textcolor. Prices, separators and the promo icon use hbgcolor. The button
     * gets a background built from textcolor and hbgcolor twice, and a text colour state list from
     * htcolor and hbgcolor. Each view is null-checked, so this runs even if initXml did not bind
     * it.
     */
    private void initColors() {
        if (textViewName != null) {
            textViewName.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
        }
        if (textViewDesc != null) {
            textViewDesc.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
        }
        if (textViewDesc1 != null) {
            textViewDesc1.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
        }
        if (textViewPrice != null) {
            textViewPrice.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()));
        }
        if (textViewPrice2 != null) {
            textViewPrice2.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()));
        }
        if (buttonDetails != null) {
            buttonDetails.setBackgroundDrawable(Utils.convertColorIntoDrawable(Preferences.getInstance(getActivity()).getTextcolor(),
                    Preferences.getInstance(getActivity()).getHbgcolor(), Preferences.getInstance(getActivity()).getHbgcolor()));
            buttonDetails.setTextColor(Utils.createColorStateList(Preferences.getInstance(getActivity()).getHtcolor(),
                    Preferences.getInstance(getActivity()).getHbgcolor()));
        }
        if (separator1 != null) {
            separator1.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()));
        }
        if (separator2 != null) {
            separator2.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()));
        }
        if (imageViewPromo != null) {
            // The promo image keeps its own drawable; only a colour filter is added to it.
            Drawable drawablePromo = imageViewPromo.getDrawable();
            drawablePromo.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
            imageViewPromo.setImageDrawable(drawablePromo);
        }
    }

    private void initProduct() {
        // Without InitTabs, no request is sent, and the progress bar shown by initXml stays
        // visible.
        if (initTabs != null) {
            contentValues = new ContentValues();
            contentValues.put("url", initTabs.getPrestashopUrl());
            contentValues.put("key", initTabs.getPrestashopKey());
            // The language id is sent as a string, alongside the shop URL and key.
            contentValues.put("language", String.valueOf(initTabs.getPrestashopLang()));

            new GetPrestaProduct(getActivity(), idProduct, contentValues, new RequestListener() {
                @Override
                public void onRequestCompleted(ResponseObject response) {
                    Config.log("GetActu onRequestCompleted");

                    // Any response data that is not a PrestaProduct, including null, goes to
                    // errorActus.
                    if (response.data instanceof PrestaProduct) {
                        PrestaProduct actuResult = (PrestaProduct) response.data;
                        if (actuResult != null) {
                            successProduct(actuResult);
                        } else {
                            Config.log("actuResult null");
                            errorActus();
                        }
                    } else {
                        Config.log("GetActu error");
                        errorActus();
                    }
                }

                @Override
                public void onRequestFailed(ResponseObject response) {
                    // A failed request shows the error views first and then logs the exception
                    // message from the response.
                    errorActus();
                    Config.log("GetActu onRequestFailed => " + response.exception.getMessage());
                }
            });
        }
    }

    private void successProduct(final PrestaProduct product) {
        // The response can arrive after the fragment has left its activity. Skipping then avoids
        // getString and getResources calls, which need an attached fragment.
        if (isAdded()) {
            if (product != null) {
                super.initBackground();

                Utils.trackerGoogleAnalytics(getActivity(), product.getName());

                textViewName.setText(product.getName());

                // The same formatted price goes into both price views. An empty price hides both.
                // Which one stays visible is settled below by the combinations, promo and
                // showPrice checks, in that order.
                if (!product.getPrice().equals("")) {
                    textViewPrice.setText(getString(R.string.prestashop_details_text_price, product.getPrice()));
                    textViewPrice2.setText(getString(R.string.prestashop_details_text_price, product.getPrice()));
                } else {
                    textViewPrice.setVisibility(View.GONE);
                    textViewPrice2.setVisibility(View.GONE);
                }


                // With no description, textViewDesc1 is hidden. Otherwise the HTML is parsed into
                // textViewDesc, and LinkMovementMethod makes its links clickable.
                if (product.getDescription().equals("")) {
                    textViewDesc1.setVisibility(View.GONE);
                } else {
                    Spanned spanned = Html.fromHtml(product.getDescription(),
                            new Html.ImageGetter() {
                                public Drawable getDrawable(String source) {
                                    LevelListDrawable d = new LevelListDrawable();
                                    Drawable empty = getResources().getDrawable(R.drawable.img_default);
                                    d.addLevel(0, 0, empty);
                                    d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

                                    // textViewDesc is passed as the execute argument, so the task
                                    // knows which view to resize and redraw.
                                    new ImageGetterAsyncTask(getActivity(), source, d).execute(textViewDesc);

                                    return d;
                                }
                            }, null);

                    textViewDesc.setText(spanned);
                    textViewDesc.setMovementMethod(LinkMovementMethod.getInstance());
                }

                if (product.getImages().size() == 0) {
                    product.getImages().add(new PrestaImage("http://"));
                }

                // With a single page, including the placeholder case, the page indicator is
                // hidden.
                if (product.getImages().size() == 1) {
                    indicator.setVisibility(View.GONE);
                }

                adapter = new ViewPagerAdapter(getActivity(), product.getImages());
                viewPager.setAdapter(adapter);
                indicator.setViewPager(viewPager);

                if (getActivity() != null) {
                    // A 5 dip radius is converted to pixels, and only while an activity is
                    // attached.
                    indicator.setRadius(Utils.dipToPixels(getActivity(), 5));
                }


                // Position 0 of the spinner list is the hint text, followed by the combination
                // names in product order. Combination n therefore sits at spinner position n+1.
                // Selecting 0 shows the hint first.
                if (product.getCombinations().size() > 0) {
                    ArrayList<String> combinations = new ArrayList<String>();
                    combinations.add(getString(R.string.prestashop_details_spinner_hint));

                    for (PrestaCombi combi : product.getCombinations()) {
                        combinations.add(combi.getName());
                    }

                    AdapterSpinnerCombinations dataAdapter = new AdapterSpinnerCombinations(getActivity(), android.R.layout.simple_spinner_item, combinations);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(dataAdapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            // After each selection, the first child (the collapsed view showing
                            // the choice) is set to 18sp. The null check covers the case where no
                            // child has been laid out yet.
                            if (parent.getChildAt(0) != null) {
                                ((TextView) parent.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    spinner.setSelection(0);
                    // With combinations, the second price line is hidden. Only textViewPrice can
                    // still show a price.
                    textViewPrice2.setVisibility(View.GONE);
                } else {
                    // Without combinations, the container, spinner and both separators are hidden.
                    // The promo branch below can make the container visible again.
                    relativeLayoutCombinations.setVisibility(View.GONE);
                    spinner.setVisibility(View.GONE);
                    separator1.setVisibility(View.GONE);
                    separator2.setVisibility(View.GONE);
                }

                // Opens the product URL in whichever app handles ACTION_VIEW. product is final, so
                // the listener keeps it.
                buttonDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getUrl()));
                        startActivity(browserIntent);
                    }
                });

                // A specific price shows the promo icon and re-shows the container hidden above.
                // It also hides the second price line and strikes through the first.
                if (product.getSpecificPrices()) {
                    imageViewPromo.setVisibility(View.VISIBLE);
                    relativeLayoutCombinations.setVisibility(View.VISIBLE);
                    textViewPrice2.setVisibility(View.GONE);
                    textViewPrice.setPaintFlags(textViewPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    textViewPrice2.setPaintFlags(textViewPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    imageViewPromo.setVisibility(View.GONE);
                }

                // Only the exact string "1" shows the price, and only a price that is not empty,
                // whose text was set above.
                if (product.getShowPrice().equals("1") && !product.getPrice().equals("")) {
                    textViewPrice.setVisibility(View.VISIBLE);
                } else {
                    textViewPrice.setVisibility(View.GONE);
                }
                // Saved for the share action in onOptionsItemSelected.
                link = product.getUrl();
                // Reverses the loading state set in initXml, and errorActus's after a failed load:
                // content shown, spinner hidden, error views hidden.
                layout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                buttonDetails.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                information_img.setVisibility(View.INVISIBLE);
                information_txt.setVisibility(View.INVISIBLE);
            } else {
                Config.log("actus null");
            }
        }
    }

    /**
     * Runs on a failed or unusable response, and only while the fragment is attached. It hides the
     * content, spinner and details button, then shows the error image, tinted black by
     * multiplication, with the network error text in black.
     */
    private void errorActus() {
        if (isAdded()) {
            // The error drawable is resolved by name at runtime through getIdentifier, not through
            // a generated R field.
            int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
            Drawable d = getResources().getDrawable(id);
            d.setColorFilter(0xff000000, android.graphics.PorterDuff.Mode.MULTIPLY);
            information_img.setImageDrawable(d);
            information_txt.setTextColor(0xff000000);
            information_txt.setText(getResources().getString(R.string.error_network));
            progressbar.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            buttonDetails.setVisibility(View.GONE);
            information_img.setVisibility(View.VISIBLE);
            information_txt.setVisibility(View.VISIBLE);
            if (layout != null) {
                // The layout is already GONE at this point, so its white background shows only if
                // a later success makes it visible again.
                layout.setBackgroundColor(0xffffffff);
            }
        }
    }

    /**
     * An inner, non-static class, so it can call the fragment's getResources and getActivity. It
     * downloads one description image and replaces the placeholder level of the LevelListDrawable
     * that the ImageGetter handed to Html.
     */
    class ImageGetterAsyncTask extends AsyncTask<TextView, Void, Bitmap> {
        private Context context;
        private String source;
        private LevelListDrawable levelListDrawable;
        private TextView textView;

        public ImageGetterAsyncTask(Context context, String source, LevelListDrawable levelListDrawable) {
            this.context = context;
            this.source = source;
            this.levelListDrawable = levelListDrawable;
        }

        @Override
        protected Bitmap doInBackground(TextView... params) {
            // The TextView comes from the execute argument, not the constructor, and is kept for
            // onPostExecute.
            textView = params[0];
            Bitmap bitmap = null;

            try {
                // get() blocks this background thread until Ion finishes loading. Any exception is
                // swallowed and leaves the bitmap null.
                bitmap = Ion.with(context)
                        .load(source)
                        .withBitmap()
                        .asBitmap()
                        .get();
            } catch (Exception e) {
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            try {
                // Wraps the downloaded bitmap with the fragment's resources, so its density
                // matches the screen. If the fragment has lost its activity, the getActivity call
                // below throws, and the catch keeps the placeholder.
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                Point size = new Point();
                PrestaDetailsFragment.this.getActivity().getWindowManager().getDefaultDisplay().getSize(size);
                // Integer division: a text view 1080 px wide and a bitmap 400 px wide give 2, so
                // the image is drawn at 800 px. A bitmap wider than the text view is scaled down
                // to its width. A null bitmap throws here, and the catch leaves the placeholder in
                // place.
                float multiplier = textView.getWidth() >= bitmap.getWidth() ? textView.getWidth() / bitmap.getWidth() : (float) textView.getWidth() / bitmap.getWidth();
                // The bitmap becomes the only drawable for level 1. The bounds are set to the
                // scaled size, and switching to level 1 stops the placeholder from drawing.
                levelListDrawable.addLevel(1, 1, d);
                levelListDrawable.setBounds(0, 0, (int) (bitmap.getWidth() * multiplier), (int) (bitmap.getHeight() * multiplier));
                levelListDrawable.setLevel(1);

                // Setting the same text again makes the TextView lay out anew, so the larger
                // drawable bounds take effect.
                textView.setText(textView.getText());

            } catch (Exception e) {
            }
        }
    }
}
