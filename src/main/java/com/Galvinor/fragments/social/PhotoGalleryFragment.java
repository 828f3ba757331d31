/*
 * Shows a grid of photo albums fetched from Picasa, Facebook or Pinterest, depending on the type
 * and page id passed as fragment arguments. After the view is created, init binds the widgets and
 * initListAlbum resets the shared list, paging fields and url, then starts the request for the
 * chosen service. Each request callback turns the reply into ObjectPhotoAlbum items in
 * objectPhotoAlbumList and then either builds the adapter through successGallery or refreshes the
 * existing one. For Picasa and Facebook, an endless scroll listener requests later pages into the
 * same list. Pull-to-refresh calls initListAlbum again. A tap on an album opens the detail screen
 * for that album.
 */
package com.Galvinor.fragments.social;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.social.PhotoDetailActivity;
import com.Galvinor.adapters.PhotoGalleryAdapter;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.ObjectPhotoAlbum;
import com.Galvinor.objects.facebookevent.Cursors;
import com.Galvinor.objects.facebookevent.Paging;
import com.Galvinor.objects.facebookphoto.FacebookAlbumAndPhoto;
import com.Galvinor.objects.facebookphoto.FacebookAlbumAndPhotoResult;
import com.Galvinor.objects.picasa.Entry;
import com.Galvinor.objects.picasa.Feed;
import com.Galvinor.objects.picasa.Gphoto$id;
import com.Galvinor.objects.picasa.Gphoto$numphotos;
import com.Galvinor.objects.picasa.Link;
import com.Galvinor.objects.picasa.Media$group;
import com.Galvinor.objects.picasa.Media$thumbnail;
import com.Galvinor.objects.picasa.PicasaResult;
import com.Galvinor.objects.picasa.Title;
import com.Galvinor.objects.pinterest.PinterestAlbum;
import com.Galvinor.objects.pinterest.PinterestAlbumResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.GetFacebookAlbum;
import com.Galvinor.webservices.GetPicasa;
import com.Galvinor.webservices.GetPinterest;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.Galvinor.widgets.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener, so onRefresh reloads the whole album list from the
 * first page.
 */
public class PhotoGalleryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Holds the class name, usable as a log tag.
     */
    private static final String TAG = PhotoGalleryFragment.class.getName();

    //Default facebook informations
    private static String FACEBOOK_API_ID = "YOUR_FACEBOOK_APP_ID";
    private static String FACEBOOK_API_SECRET = "YOUR_FACEBOOK_APP_SECRET";
    /**
     * Built once, when the class is initialised, from the two fields above joined by an encoded
     * separator; assigning either field later does not change this token.
     */
    private static String FACEBOOK_ACCES_TOKEN = FACEBOOK_API_ID+"%7c"+FACEBOOK_API_SECRET;

    /**
     * The fields from here to layout are bound in initXml and stay null if it received no view.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressbar;
    private ImageView information_img;
    private TextView information_txt;
    private RelativeLayout layout;
    private GridView gridview;
    /**
     * Holds the request address for the next fetch; an empty string means no further page is
     * known.
     */
    private String url;
    /**
     * Holds every album loaded since the last reset; a reset replaces it with a new empty list
     * rather than clearing it.
     */
    private List<ObjectPhotoAlbum> objectPhotoAlbumList;
    private PhotoGalleryAdapter photoGalleryAdapter;
    /**
     * Holds the page number last passed to the Picasa scroll listener; it is reset to 1 on every
     * reload.
     */
    private int currentPage;

    /**
     * Sets the page size sent to both paged services; it is also the size limit that decides
     * whether a reply builds a new adapter or refreshes the current one.
     */
    private int ITEMS_PER_PAGE = 20;
    /**
     * Holds the Picasa start index; the value 1 marks the first page, which is the only page where
     * an empty feed shows the error view.
     */
    private int index = 1;


    private String social_type;
    private String social_page_id;

    /**
     * Stores both values in the argument bundle rather than in fields, so the Android framework
     * can restore them when it recreates the fragment.
     */
    public static PhotoGalleryFragment newInstance(String social_type,String social_page_id) {
        PhotoGalleryFragment ph = new PhotoGalleryFragment();
        Bundle args = new Bundle();
        args.putString("social_type", social_type);
        args.putString("social_page_id", social_page_id);
        ph.setArguments(args);
        return ph;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this call the framework would never call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_gallery_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument becomes an empty string, so no service branch in initListAlbum
        // matches: no request is sent and the progress bar keeps spinning.
        social_type = getArguments().getString("social_type", "");
        social_page_id = getArguments().getString("social_page_id", "");

        // Reports a screen view whose label ends with the service type.
        Utils.trackerGoogleAnalytics(getActivity(),"Photos "+social_type);
        init(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
        // The shared main menu is inflated, then the four action items that have no meaning on an
        // album grid are hidden.
        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The home button acts like the back button; every other item goes to the parent
            // class.
            case android.R.id.home:
                getActivity().onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onRefresh() {
        initListAlbum();
    }

    /**
     * The widgets must be bound before initListAlbum runs, since the request code touches gridview
     * and swipeRefreshLayout.
     */
    private void init(View view) {

        initXml(view);

        // The refresh listener is only attached when the swipe container exists in the inflated
        // layout.
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        initListAlbum();
    }
    // INITIALISATION
    private void initXml(View view) {
        if(view != null) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            //Gridview
            gridview  = (GridView) view.findViewById(R.id.gridview);
            // Opens PhotoDetailActivity with the service type, the page id and the tapped album's
            // id; when the device is offline, it only shows a network error toast.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if(Utils.isOnline(getActivity())) {
                        Intent i = new Intent(getActivity(), PhotoDetailActivity.class);
                        i.putExtra("social_type", social_type);
                        i.putExtra("social_page_id", social_page_id);
                        // The album is read from the adapter, which still shows the earlier list
                        // while a refresh fills objectPhotoAlbumList anew.
                        i.putExtra("social_album_id", ((ObjectPhotoAlbum) parent.getItemAtPosition(position)).getPhoto_album_id());
                        startActivity(i);
                    }
                    else {
                        Toast.makeText(getActivity().getApplicationContext(),
                                getActivity().getResources().getString(R.string.error_network),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
            //SwipeRefreshLayout
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            //Progressbar
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            // Tints the spinner with the colour stored in preferences; SRC_IN keeps the spinner's
            // shape and replaces its colour.
            progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            progressbar.setVisibility(View.VISIBLE);
            //Information TextView
            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);
        }
        else {
            Config.log("initXml() => view is null");
        }
    }


    /**
     * Resets the list and paging state, then starts the first request for the configured service;
     * a swipe refresh reaches this method as well.
     */
    private void initListAlbum() {

        objectPhotoAlbumList = new ArrayList<>();
        url			       = "";
        index		       = 1;
        currentPage   		   = 1;


        // Type matching is exact and case sensitive: "picasa", "facebook-image" and "pinterest"
        // each have a branch, and any other value sends no request.
        if(social_type.equals("picasa")) {
            // GOOGLE PICASA
            url = "https://picasaweb.google.com/data/feed/api/user/"+social_page_id+"?alt=json&thumbsize=300&fields=entry(title,published,gphoto:user,gphoto:id,gphoto:numphotos," +
                    "media:group(media:thumbnail)),link&start-index="+index+"&max-results="+ITEMS_PER_PAGE;
            // Picasa paging works by start index: each page the listener reports makes the next
            // request start just after the items already fetched.
            gridview.setOnScrollListener(new EndlessScrollListener(0,ITEMS_PER_PAGE) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    currentPage = page;
                    // For example, with 20 items per page, page 1 gives index 21 and page 2 gives
                    // index 41, so the request asks for items 21 to 40 and then 41 to 60.
                    index   = (((ITEMS_PER_PAGE*currentPage))+1);
                    swipeRefreshLayout.setRefreshing(true);
                    // This rebuilds the whole url from the new index, so the next-page link saved
                    // in successPicasa is replaced before the request is sent.
                    url = "https://picasaweb.google.com/data/feed/api/user/"+social_page_id+"?alt=json&thumbsize=300&fields=entry(title,published,gphoto:user,gphoto:id,gphoto:numphotos," +
                            "media:group(media:thumbnail)),link&start-index="+index+"&max-results="+ITEMS_PER_PAGE;

                    initListPicasa();
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    // Reads the top edge of the first visible cell; an empty grid counts as being
                    // at the top.
                    int topRowVerticalPosition =
                            (gridview == null || gridview.getChildCount() == 0) ?
                                    0 : gridview.getChildAt(0).getTop();
                    // Pull-to-refresh stays active only while the grid is scrolled to its top;
                    // otherwise a downward swipe mid-list would reload everything.
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });
            initListPicasa();
        }
        else if(social_type.equals("facebook-image")) {
            // FACEBOOK
            url = "https://graph.facebook.com/v2.6/"+social_page_id+"/albums?access_token="+FACEBOOK_ACCES_TOKEN+
                    "&fields=count,cover_photo,id,name&limit="+ITEMS_PER_PAGE;
            // Facebook paging uses the cursor url that successFacebookAlbum stored; the page
            // number from the listener is not used.
            gridview.setOnScrollListener(new EndlessScrollListener(0,ITEMS_PER_PAGE) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    swipeRefreshLayout.setRefreshing(true);
                    initListFacebookAlbum();
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    int topRowVerticalPosition =
                            (gridview == null || gridview.getChildCount() == 0) ?
                                    0 : gridview.getChildAt(0).getTop();
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });
            initListFacebookAlbum();
        }
        else if(social_type.equals("pinterest")) {
            // PINTEREST
            url = "http://pinterestapi.co.uk/"+social_page_id+"/boards";
            // Pinterest gets no scroll listener, so all its boards arrive in this one request.
            initListPinterest();
        }
        // The Facebook URL carries the app secret, so it is masked before logging
        Config.log("URL : "+url.replace(FACEBOOK_ACCES_TOKEN, "***"));

    }
    // PICASA
    private void initListPicasa() {

        // The social type is checked again, so this method does nothing when called for any other
        // service.
        if(social_type.equals("picasa")) {
            if (gridview != null) {
                Config.log("GetPicasa url : " + url);
                swipeRefreshLayout.setRefreshing(true);
                new GetPicasa(getActivity(), url, new RequestListener() {

                    @Override
                    public void onRequestCompleted(ResponseObject response) {
                        Config.log("GetPicasa onRequestCompleted");
                        // The spinner is stopped before the reply is read, so it stops on every
                        // outcome.
                        swipeRefreshLayout.setRefreshing(false);

                        // A null payload fails this instanceof test too, so it takes the same path
                        // as a payload of the wrong type.
                        if (response.data instanceof PicasaResult) {
                            PicasaResult picasaResult = (PicasaResult) response.data;
                            if (picasaResult != null) {

                                successPicasa(picasaResult);
                            } else {
                                Config.log("picasaResult null");
                                // On Picasa, a failed later page leaves the albums already shown
                                // in place; the error view only appears when nothing has loaded
                                // yet.
                                if (objectPhotoAlbumList.size() == 0) {
                                    errorGallery();
                                }
                            }
                        } else {
                            Config.log("GetPicasa error");
                            if (objectPhotoAlbumList.size() == 0) {
                                errorGallery();
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(ResponseObject response) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (objectPhotoAlbumList.size() == 0) {
                            errorGallery();
                        }
                        Config.log("GetPicasa onRequestFailed => " + response.exception.getMessage());
                    }
                });
            } else {
                Config.log("initListPicasa() => gridview is null");
                errorGallery();
            }
        }
    }

    /**
     * Reads the feed's next link into url, maps each entry to an album, then either shows the list
     * or refreshes the adapter according to its total size.
     */
    private void successPicasa(PicasaResult picasaResult){
        if(picasaResult.getFeed() != null) {
            Feed fe = picasaResult.getFeed();
            if (fe != null) {
                // The url is cleared first, so it stays empty when the feed carries no link whose
                // rel is "next".
                url = "";
                if (fe.getLinkList() != null) {
                    List<Link> linkList = fe.getLinkList();
                    for (Link li : linkList) {

                        if (li.getRel() != null && li.getHref() != null) {
                            if (li.getRel().equals("next")) {
                                url = li.getHref();
                            }
                        }
                    }
                }
                if (fe.getEntryList() != null) {
                    List<Entry> entryList = fe.getEntryList();
                    // An entry list that is present but empty shows the error view only on the
                    // first page, while index is still 1.
                    if (entryList.size() > 0) {

                        for (Entry en : entryList) {
                            if (en != null) {
                                ObjectPhotoAlbum opa = new ObjectPhotoAlbum();
                                //title
                                if (en.getTitle() != null) {
                                    Title ti = en.getTitle();
                                    if (ti.get$t() != null) {
                                        opa.setPhoto_album_title(ti.get$t());
                                    }
                                }
                                //id
                                if (en.getGphoto$id() != null) {
                                    Gphoto$id gp = en.getGphoto$id();
                                    if (gp.get$t() != null) {
                                        opa.setPhoto_album_id(gp.get$t());
                                    }
                                }
                                //nb
                                if (en.getGphoto$numphotos() != null) {
                                    Gphoto$numphotos gp = en.getGphoto$numphotos();
                                    if (gp.get$t() != null) {
                                        opa.setPhoto_album_nb(gp.get$t());
                                    }
                                }
                                //thumbnail
                                if (en.getMedia$group() != null) {
                                    Media$group gp = en.getMedia$group();
                                    if (gp.getMedia$thumbnailList() != null) {
                                        // Each thumbnail in the group overwrites the previous one,
                                        // so the album keeps the url of the last thumbnail listed.
                                        for (Media$thumbnail me : gp.getMedia$thumbnailList()) {
                                            opa.setPhoto_album_img(me.getUrl());
                                        }
                                    }
                                }
                                objectPhotoAlbumList.add(opa);
                            }
                        }
                        // A total of 20 or fewer items means this is the first page, so a new
                        // adapter is built. Above 20, later pages already share the adapter's
                        // list, so notifyDataSetChanged is enough: after page two, 40 items
                        // refresh the current grid.
                        if (objectPhotoAlbumList.size() <= ITEMS_PER_PAGE) {
                            successGallery();
                        } else {
                            if (photoGalleryAdapter != null) {
                                Config.log("notifyDataSetChanged");
                                photoGalleryAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Config.log("GetPicasa getFeed.size() vide");
                        if (objectPhotoAlbumList.size() == 0 && index == 1) {
                            errorGallery();
                        }
                    }
                }
            }
        }
        else {
            Config.log("PicasaResult.getFeed) null");
            if (objectPhotoAlbumList.size() == 0 && index == 1) {
                errorGallery();
            }
        }
    }

    // FACEBOOK
    private void initListFacebookAlbum() {
        // Unlike Picasa, a Facebook reply that fails or has the wrong type shows the error view
        // even when albums from earlier pages are already listed.
        if(social_type.equals("facebook-image")) {
            if (gridview != null) {
                swipeRefreshLayout.setRefreshing(true);
                new GetFacebookAlbum(getActivity(), url, new RequestListener() {

                    @Override
                    public void onRequestCompleted(ResponseObject response) {
                        Config.log("GetFacebookAlbum onRequestCompleted");
                        swipeRefreshLayout.setRefreshing(false);

                        if (response.data instanceof FacebookAlbumAndPhotoResult) {
                            FacebookAlbumAndPhotoResult facebookAlbumAndPhotoResult = (FacebookAlbumAndPhotoResult) response.data;
                            if (facebookAlbumAndPhotoResult != null) {
                                successFacebookAlbum(facebookAlbumAndPhotoResult);
                            } else {
                                Config.log("facebookAlbumResult null");
                                errorGallery();
                            }
                        } else {
                            Config.log("GetFacebookAlbum error");
                            errorGallery();
                        }
                    }

                    @Override
                    public void onRequestFailed(ResponseObject response) {
                        swipeRefreshLayout.setRefreshing(false);
                        errorGallery();
                        Config.log("GetFacebookAlbum onRequestFailed => " + response.exception.getMessage());
                    }
                });
            } else {
                Config.log("initListFacebookAlbum() => gridview is null");
                errorGallery();
            }
        }
    }

    private void successFacebookAlbum(FacebookAlbumAndPhotoResult facebookAlbumAndPhotoResult){
        if(facebookAlbumAndPhotoResult != null) {

            // When the reply carries no after cursor, url stays empty and no further page address
            // is kept.
            url = "";
            if (facebookAlbumAndPhotoResult.getPaging() != null) {
                Paging pa = facebookAlbumAndPhotoResult.getPaging();
                if (pa.getCursors() != null) {
                    Cursors cu = pa.getCursors();
                    if (cu.getAfter() != null) {
                        // The next-page url asks for more fields than the first request and adds
                        // the after cursor; the token travels in the query string.
                        url = "https://graph.facebook.com/v2.6/"+social_page_id+"/albums?fields=count,cover_photo,created_time,id,name,type,description,link,updated_time&limit=" +
                                ITEMS_PER_PAGE+"&access_token="+FACEBOOK_ACCES_TOKEN+"&after="+cu.getAfter();
                    }
                }
            }

            if (facebookAlbumAndPhotoResult.getFacebookAlbumAndPhotoList() != null) {
                for (FacebookAlbumAndPhoto fa : facebookAlbumAndPhotoResult.getFacebookAlbumAndPhotoList()) {
                    if (fa != null) {
                        ObjectPhotoAlbum opa = new ObjectPhotoAlbum();
                        if (fa.getName() != null) {
                            opa.setPhoto_album_title(fa.getName());
                        }
                        if (fa.getId() != null) {
                            opa.setPhoto_album_id(fa.getId());
                        }
                        // Concatenating with an empty string always gives a non-null String, so
                        // this test always passes and every album gets a count; a count of 0 is
                        // stored as "0".
                        if ("" + fa.getCount() != null) {
                            opa.setPhoto_album_nb(fa.getCount() + "");
                        }
                        if (fa.getCover_photo() != null) {
                            // The thumbnail is a 100 by 100 picture addressed by the cover photo's
                            // id on the Graph API.
                            opa.setPhoto_album_img("https://graph.facebook.com/" + fa.getCover_photo().getId() + "/picture?width=100&height=100");
                        }
                        objectPhotoAlbumList.add(opa);
                    }
                }
                // The same size rule as for Picasa applies: the first page builds the adapter and
                // later pages only notify it.
                if (objectPhotoAlbumList.size() <= ITEMS_PER_PAGE) {
                    successGallery();
                }
                else {
                    if (photoGalleryAdapter != null) {
                        photoGalleryAdapter.notifyDataSetChanged();
                    }
                }

            } else {
                Config.log("facebookAlbumResult.getFacebookAlbumList() null");
                if (objectPhotoAlbumList.size() == 0) {
                    errorGallery();
                }
            }

        }
        else {
            Config.log("facebookAlbumResult null");
            if (objectPhotoAlbumList.size() == 0) {
                errorGallery();
            }
        }
    }

    // PINTEREST
    private void initListPinterest() {
        // Loads every Pinterest board in one request; a failure or a payload of the wrong type
        // always shows the error view.
        if(social_type.equals("pinterest")) {
            if (gridview != null) {
                swipeRefreshLayout.setRefreshing(true);
                new GetPinterest(getActivity(), url, new RequestListener() {

                    @Override
                    public void onRequestCompleted(ResponseObject response) {
                        Config.log("GetPinterest onRequestCompleted");
                        swipeRefreshLayout.setRefreshing(false);

                        if (response.data instanceof PinterestAlbumResult) {
                            PinterestAlbumResult pinterestAlbumResult = (PinterestAlbumResult) response.data;
                            if (pinterestAlbumResult != null) {
                                successPinterest(pinterestAlbumResult);
                            } else {
                                Config.log("pinterestAlbumResult null");
                                errorGallery();
                            }
                        } else {
                            Config.log("GetPinterest error");
                            errorGallery();
                        }
                    }

                    @Override
                    public void onRequestFailed(ResponseObject response) {
                        swipeRefreshLayout.setRefreshing(false);
                        errorGallery();
                        Config.log("GetPinterest onRequestFailed => " + response.exception.getMessage());
                    }
                });
            } else {
                Config.log("initListPinterest() => gridview is null");
                errorGallery();
            }
        }
    }

    /**
     * Maps each board to an album and then always calls successGallery, even when the list comes
     * back empty.
     */
    private void successPinterest(PinterestAlbumResult pinterestAlbumResult){
        if(pinterestAlbumResult != null) {
            if (pinterestAlbumResult.getPinterestAlbumList() != null) {
                for (PinterestAlbum pa : pinterestAlbumResult.getPinterestAlbumList()) {
                    if (pa != null) {
                        ObjectPhotoAlbum opa = new ObjectPhotoAlbum();
                        if (pa.getName() != null) {
                            opa.setPhoto_album_title(pa.getName());
                        }
                        // Boards carry no photo count, so the count is set to an empty string.
                        opa.setPhoto_album_nb("");
                        if (pa.getHref() != null) {
                            // The board's href serves as the album id that the detail screen
                            // receives on a tap.
                            opa.setPhoto_album_id(pa.getHref());
                        }
                        if (pa.getSrc() != null) {
                            opa.setPhoto_album_img(pa.getSrc());
                        }
                        objectPhotoAlbumList.add(opa);
                    }
                }
                successGallery();
            } else {
                Config.log("pinterestAlbumResult.getPinterestAlbumList() null");
                if (objectPhotoAlbumList.size() == 0) {
                    errorGallery();
                }
            }
        }
        else {
            Config.log("pinterestAlbumResult null");
            if (objectPhotoAlbumList.size() == 0) {
                errorGallery();
            }
        }
    }

    // UTILS
    private void successGallery(){
        // A reply that arrives after the fragment is detached is dropped, since the activity and
        // resources are no longer reachable.
        if (isAdded()) {
            super.initBackground();
            // A new adapter is bound to the current list object; later pages add to that same list
            // and call notifyDataSetChanged on this adapter.
            photoGalleryAdapter = new PhotoGalleryAdapter(getActivity(), objectPhotoAlbumList);
            gridview.setAdapter(photoGalleryAdapter);

            gridview.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            information_img.setVisibility(View.INVISIBLE);
            information_txt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the error state in place of the grid. A fragment that is no longer attached shows
     * nothing, since resources and the activity are out of reach.
     */
    private void errorGallery(){
        if (!isAdded()) {
            return;
        }
        // The error image is looked up by name at run time instead of through a generated resource
        // constant.
        int id = getResources().getIdentifier("img_error_defaut","drawable",getActivity().getPackageName());
        Drawable d = getResources().getDrawable(id);
        // MULTIPLY with black tints the image black, to match the black text set below.
        d.setColorFilter(Color.BLACK,PorterDuff.Mode.MULTIPLY);
        information_img.setImageDrawable(d);
        information_txt.setTextColor(Color.BLACK);
        information_txt.setText(getResources().getString(R.string.error_element));

        gridview.setVisibility(View.INVISIBLE);
        progressbar.setVisibility(View.GONE);
        information_img.setVisibility(View.VISIBLE);
        information_txt.setVisibility(View.VISIBLE);

        // The layout's background is only set to white when the layout was found in initXml.
        if(layout != null){
            layout.setBackgroundColor(Color.WHITE);
        }
    }

}
