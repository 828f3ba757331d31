/*
 * Shows a gallery of photos from one of four remote sources, chosen by the social_type argument. A
 * web service task fetches one page, and a success method turns the result into ObjectPhoto
 * entries. viewPhotoList then shows one photo large, with its caption, and every photo so far as a
 * thumbnail in a scrolling strip. objectPhotoList gathers photos across pages, and the last entry
 * of url says which page to request next. When the strip reports that its scroll has ended, that
 * next page is fetched. While no photo has loaded yet, a failed or empty response shows an error
 * panel instead.
 */
package com.Galvinor.fragments.social;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.ObjectPhoto;
import com.Galvinor.objects.facebookevent.Cursors;
import com.Galvinor.objects.facebookevent.Paging;
import com.Galvinor.objects.facebookphoto.FacebookAlbumAndPhoto;
import com.Galvinor.objects.facebookphoto.FacebookAlbumAndPhotoResult;
import com.Galvinor.objects.instagram.Caption;
import com.Galvinor.objects.instagram.Images;
import com.Galvinor.objects.instagram.Instagram;
import com.Galvinor.objects.instagram.InstagramResult;
import com.Galvinor.objects.instagram.Low_resolution;
import com.Galvinor.objects.instagram.Standard_resolution;
import com.Galvinor.objects.picasa.Entry;
import com.Galvinor.objects.picasa.Feed;
import com.Galvinor.objects.picasa.Link;
import com.Galvinor.objects.picasa.Media$group;
import com.Galvinor.objects.picasa.Media$thumbnail;
import com.Galvinor.objects.picasa.PicasaResult;
import com.Galvinor.objects.pinterest.Image237x;
import com.Galvinor.objects.pinterest.ImagesPins;
import com.Galvinor.objects.pinterest.Pins;
import com.Galvinor.objects.pinterest.PinterestAlbumResult;
import com.Galvinor.objects.pinterest.PinterestPhoto;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.GetFacebookAlbum;
import com.Galvinor.webservices.GetInstagram;
import com.Galvinor.webservices.GetPicasa;
import com.Galvinor.webservices.GetPinterest;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.Galvinor.widgets.ScrollViewExt;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ScrollViewListener so the thumbnail strip, registered in initXml, can call
 * onScrollEnded when the user reaches its end.
 */
public class PhotoDetailOldFragment extends BaseFragment implements ScrollViewExt.ScrollViewListener {

    private static final String TAG = PhotoDetailOldFragment.class.getName();

    /**
     * Only the Picasa request URL reads the page id; the album id is part of the URL for all four
     * sources.
     */
    private String social_page_id;
    private String social_album_id;

    /**
     * Set by viewPhotoDetail to the photo currently shown large, and passed to Utils.share by the
     * share menu item; it stays null until a photo has been shown.
     */
    private String image_url;

    private static String FACEBOOK_API_ID = "YOUR_FACEBOOK_APP_ID";
    private static String FACEBOOK_API_SECRET = "YOUR_FACEBOOK_APP_SECRET";
    /**
     * Built once when the class is initialised, from the two fields above, so later changes to
     * those fields at runtime do not reach this value.
     */
    private static String FACEBOOK_ACCES_TOKEN = FACEBOOK_API_ID + "%7c" + FACEBOOK_API_SECRET;

    private static String INSTAGRAM_API_ID = "YOUR_INSTAGRAM_CLIENT_ID";

    /**
     * Filled by the success methods across every page and never cleared after initListPhoto, so
     * each page's photos are appended after the earlier ones.
     */
    private List<ObjectPhoto> objectPhotoList;
    // Last entry is the URL of the next page to load, or "" when there is none
    private List<String> url;

    private ScrollViewExt photo_detail_horizontalscrollview;
    private LinearLayout photo_detail_horizontalscrollview_layout;
    private ScrollView photo_detail_scrollview;
    private ImageView photo_detail_imageview;
    private LinearLayout photo_detail_layout_info_photo;
    private TextView photo_detail_description_photo;
    private ProgressBar photo_detail_progressbar;

    private RelativeLayout layout;

    private ImageView information_img;
    private TextView information_txt;

    private String social_type;

    /**
     * Stores the three values in the argument Bundle rather than in fields, so the framework keeps
     * them when it recreates the fragment; onViewCreated reads them back.
     */
    public static PhotoDetailOldFragment newInstance(String social_type, String social_page_id, String social_album_id) {
        PhotoDetailOldFragment pd = new PhotoDetailOldFragment();

        Bundle args = new Bundle();
        args.putString("social_type", social_type);
        args.putString("social_page_id", social_page_id);
        args.putString("social_album_id", social_album_id);
        pd.setArguments(args);

        return pd;
    }


    public PhotoDetailOldFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the framework would not call onCreateOptionsMenu for this fragment,
        // and the share item would not appear.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_photo_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each argument defaults to "" when absent, so the equals checks on social_type later
        // never run on null; a type that matches none of the four strings starts no request.
        social_type = getArguments().getString("social_type", "");
        social_page_id = getArguments().getString("social_page_id", "");
        social_album_id = getArguments().getString("social_album_id", "");
        init(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        Drawable drawable = menu.findItem(R.id.action_share).getIcon();
        // Tints the share icon with the header text colour from Preferences; of the four items
        // touched below, only share is left visible.
        drawable.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.SRC_IN);
        menu.findItem(R.id.action_share).setIcon(drawable);
        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {

            case android.R.id.home :
                getActivity().onBackPressed();
                break;
            case R.id.action_share :
                // Shares whatever image_url holds at the moment, that is, the last photo passed to
                // viewPhotoDetail.
                Utils.share(getActivity(), image_url);
                break;
            default :
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Views must be bound first, because every request method checks
     * photo_detail_horizontalscrollview before it fetches anything, and the callbacks write to the
     * bound views.
     */
    private void init(View view) {
        initXml(view);
        initListPhoto();
    }

    private void initXml(View view) {
        // When the view is null nothing is bound, and the request methods then take their branch
        // for a missing scroll view.
        if(view != null) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            photo_detail_scrollview = (ScrollView) view.findViewById(R.id.photo_detail_scrollview);
            photo_detail_imageview = (ImageView) view.findViewById(R.id.photo_detail_imageview);

            photo_detail_layout_info_photo = (LinearLayout) view.findViewById(R.id.photo_detail_layout_info_photo);
            photo_detail_description_photo = (TextView) view.findViewById(R.id.photo_detail_description_photo);

            photo_detail_horizontalscrollview = (ScrollViewExt) view.findViewById(R.id.photo_detail_horizontalscrollview);
            // Registers this fragment so that onScrollEnded fires when the strip reaches its end;
            // that is the only trigger for loading later pages.
            photo_detail_horizontalscrollview.setScrollViewListener(this);
            photo_detail_horizontalscrollview_layout = (LinearLayout) view.findViewById(R.id.photo_detail_horizontalscrollview_layout);

            photo_detail_progressbar = (ProgressBar) view.findViewById(R.id.photo_detail_progressbar);
            photo_detail_progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
            // The spinner stays visible until viewPhotoDetail or errorPhotoDetails hides it.
            photo_detail_progressbar.setVisibility(View.VISIBLE);

            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);
        } else {
            Config.log("initXml() => view is null");
        }
    }

    /**
     * Both lists start empty here, and url receives the first-page address before the matching
     * request method runs, because each of those methods reads the last url entry.
     */
    private void initListPhoto() {
        objectPhotoList = new ArrayList<ObjectPhoto>();
        url = new ArrayList<String>();
        if(social_type.equals("instagram")) {
            url.add("https://api.instagram.com/v1/users/" + social_album_id + "/media/recent/?client_id=" + INSTAGRAM_API_ID);
            initListInstagram();
        } else if(social_type.equals("picasa")) {
            // Asks for 20 entries starting at index 1, with images sized to 800; later pages come
            // from the feed's "next" link, not from this string.
            url.add("https://picasaweb.google.com/data/feed/api/user/" + social_page_id + "/albumid/" + social_album_id + "?alt=json&thumbsize=800&imgmax=800&fields=entry(title,published,content,media:group(media:thumbnail)),link&start-index=1&max-results=20");
            initListPicasa();
        } else if(social_type.equals("facebook-image")) {
            // Asks for 20 photos per page; successFacebookAlbum builds the next-page URL from the
            // same fields plus an after cursor.
            url.add("https://graph.facebook.com/v2.0/" + social_album_id + "/photos?access_token=" + FACEBOOK_ACCES_TOKEN + "&fields=id,created_time,updated_time,link,name,source,picture,width,height&limit=20");
            initListFacebookAlbum();
        } else if(social_type.equals("pinterest")) {
            url.add("https://api.pinterest.com/v3/pidgets/boards" + social_album_id + "pins/");
            initListPinterest();
        }

        // Replaces the access token value with "***" before logging, so the logged Facebook URL
        // does not carry it.
        Config.log("initListPhoto()  URL : " + url.get(0).replace(FACEBOOK_ACCES_TOKEN, "***"));
    }

    /**
     * Serves both the first page and every later page, since it always requests the last entry of
     * url; onScrollEnded calls it again once a success method has appended the next address.
     */
    private void initListInstagram() {
        if(social_type.equals("instagram")) {
            if(photo_detail_horizontalscrollview != null) {
                Config.log("GetInstagram url.get(url.size()-1) : " + url.get(url.size()-1));
                new GetInstagram(getActivity(), url.get(url.size()-1), new RequestListener() {
                    @Override
                    public void onRequestCompleted(ResponseObject response) {

                        Config.log("GetInstagram onRequestCompleted");

                        // A null response.data fails this instanceof test and lands in the outer
                        // else branch.
                        if (response.data instanceof InstagramResult) {
                            InstagramResult instagramResult = (InstagramResult) response.data;

                            if (instagramResult != null) {
                                successInstagram(instagramResult);
                            } else {
                                Config.log("picasaResult null");
                                // The error panel appears only while nothing has loaded, so a
                                // failure on a later page leaves the photos already in the strip
                                // in place.
                                if(objectPhotoList.size() == 0) errorPhotoDetails();
                            }
                        } else {
                            Config.log("GetInstagram error");
                            if(objectPhotoList.size() == 0) errorPhotoDetails();
                        }
                    }

                    @Override
                    public void onRequestFailed(ResponseObject response) {
                        if(objectPhotoList.size() == 0) errorPhotoDetails();
                        Config.log("GetInstagram onRequestFailed => "+response.exception.getMessage());
                    }
                });
            } else {
                Config.log("initListInstagram() => photo_detail_horizontalscrollview is null");
                if(objectPhotoList.size() == 0) errorPhotoDetails();
            }
        }
    }

    private void successInstagram(InstagramResult instagramResult) {
        // Ends the loading state that onScrollEnded started with startLoad; it is called before
        // parsing, so it runs even if the result holds no photos.
        photo_detail_horizontalscrollview.completeLoad();

        if(instagramResult != null) {
            // The empty string goes in first and the next URL after it, so the last entry is the
            // next page when one exists. Example: after page one with a next_url, url is [first,
            // "", next]; without one it is [first, ""], and onScrollEnded then stops.
            url.add("");

            if (instagramResult.getPagination() != null) {
                if (instagramResult.getPagination().getNext_url() != null && instagramResult.getPagination().getNext_url().length() > 0) {
                    url.add(instagramResult.getPagination().getNext_url());
                }
            }

            if (instagramResult.getInstagramList() != null) {
                for (Instagram in : instagramResult.getInstagramList()) {
                    ObjectPhoto op = new ObjectPhoto();

                    // Each field is copied only when the response has it; a missing caption leaves
                    // photo_name unset, and the thumbnail and detail view then show no text.
                    if(in.getId() != null) {
                        op.setPhoto_id(in.getId());
                    }

                    if(in.getCaption() != null) {
                        Caption ca = in.getCaption();
                        if(ca != null) {
                            if(ca.getText() != null)
                                op.setPhoto_name(ca.getText());

                            if(ca.getCreated_time() != null)
                                op.setPhoto_date_upload(ca.getCreated_time());
                        }
                    }

                    if(in.getImages() != null) {
                        Images im = in.getImages();

                        if(im != null) {
                            // The standard-resolution URL is preferred; the low-resolution one is
                            // used only when the standard object itself is absent, not when it is
                            // present but has a null URL.
                            if (im.getStandard_resolution() != null) {
                                Standard_resolution st = im.getStandard_resolution();

                                if (st != null) {
                                    if (st.getUrl() != null) {
                                        op.setPhoto_img(st.getUrl());
                                    }
                                }
                            } else if (im.getLow_resolution() != null) {
                                Low_resolution lo = im.getLow_resolution();

                                if (lo != null) {
                                    if (lo.getUrl() != null) {
                                        op.setPhoto_img(lo.getUrl());
                                    }
                                }
                            }
                        }
                    }

                    // The photo is added even when none of its fields were found, so the strip
                    // gets one thumbnail per list item.
                    objectPhotoList.add(op);
                }
                // Redraws the whole strip with every photo gathered so far; this runs whenever the
                // list is non-null, even if this page added nothing.
                viewPhotoList();
            }

        } else {
            Config.log("InstagramResult null");
        }
    }

    /**
     * Same request flow as initListInstagram: it fetches the last url entry, and on success hands
     * the parsed feed to successPicasa.
     */
    private void initListPicasa() {
        if(social_type.equals("picasa")) {
            if(photo_detail_horizontalscrollview != null) {
                Config.log("GetPicasa url : " + url.get(url.size()-1));
                new GetPicasa(getActivity(), url.get(url.size()-1), new RequestListener() {
                    @Override
                    public void onRequestCompleted(ResponseObject response) {

                        Config.log("GetPicasa onRequestCompleted");

                        if (response.data instanceof PicasaResult) {
                            PicasaResult picasaResult = (PicasaResult) response.data;

                            if (picasaResult != null) {
                                successPicasa(picasaResult);
                            } else {
                                Config.log("picasaResult null");
                                if(objectPhotoList.size() == 0) errorPhotoDetails();
                            }
                        } else {
                            Config.log("GetPicasa error");
                            if(objectPhotoList.size() == 0) errorPhotoDetails();
                        }
                    }

                    @Override
                    public void onRequestFailed(ResponseObject response) {
                        if(objectPhotoList.size() == 0) errorPhotoDetails();
                        Config.log("GetPicasa onRequestFailed => " + response.exception.getMessage());
                    }
                });
            } else {
                Config.log("initListInstagram() => photo_detail_horizontalscrollview is null");
                if(objectPhotoList.size() == 0) errorPhotoDetails();
            }
        }
    }

    private void successPicasa(PicasaResult picasaResult) {
        photo_detail_horizontalscrollview.completeLoad();

        if (picasaResult.getFeed() != null) {
            Feed fe = picasaResult.getFeed();

            if (fe != null) {
                // Same ordering as the other sources: "" first, then the href of any link whose
                // rel is "next", so the last entry decides whether more pages exist.
                url.add("");

                if (fe.getLinkList() != null) {

                    List<Link> linkList = fe.getLinkList();

                    for(Link li : linkList) {
                        if(li.getRel() != null && li.getHref() != null) {
                            if(li.getRel().equals("next")) {
                                url.add(li.getHref());
                            }
                        }
                    }
                }

                if (fe.getEntryList() != null) {
                    List<Entry> entryList = fe.getEntryList();

                    if (entryList.size() > 0) {
                        for (Entry en : entryList) {
                            if (en != null) {
                                ObjectPhoto op = new ObjectPhoto();

                                if (en.getMedia$group() != null) {
                                    Media$group gp = en.getMedia$group();

                                    if (gp.getMedia$thumbnailList() != null) {
                                        // Each thumbnail overwrites photo_img, so the entry keeps
                                        // the URL of the last thumbnail in the list.
                                        for (Media$thumbnail me : gp.getMedia$thumbnailList()) {
                                            op.setPhoto_img(me.getUrl());
                                        }
                                    }
                                }

                                // An entry without a media group is still added, with no image URL
                                // set.
                                objectPhotoList.add(op);
                            }
                        }
                        viewPhotoList();
                    } else {
                        // An empty entry list returns without calling viewPhotoList, so nothing is
                        // redrawn and the error panel is not shown either.
                        Config.log("getFeed.size() vide");
                    }
                } else {
                    Config.log("fe.getEntryList() null");
                }
            } else {
                Config.log("fe null");
            }
        } else {
            Config.log("PicasaResult.getFeed null");
        }
    }

    private void initListFacebookAlbum() {
        if (social_type.equals("facebook-image")) {
            if (photo_detail_horizontalscrollview != null) {
                Config.log("GetFacebookAlbum url : " + url.get(url.size()-1).replace(FACEBOOK_ACCES_TOKEN, "***"));
                new GetFacebookAlbum(getActivity(), url.get(url.size()-1), new RequestListener() {
                    @Override
                    public void onRequestCompleted(ResponseObject response) {

                        Config.log("GetFacebookAlbum onRequestCompleted");

                        if (response.data instanceof FacebookAlbumAndPhotoResult) {
                            FacebookAlbumAndPhotoResult facebookAlbumAndPhotoResult = (FacebookAlbumAndPhotoResult) response.data;

                            if (facebookAlbumAndPhotoResult != null) {
                                successFacebookAlbum(facebookAlbumAndPhotoResult);
                            } else {
                                Config.log("facebookAlbumResult null");
                                if(objectPhotoList.size() == 0) errorPhotoDetails();
                            }
                        } else {
                            Config.log("GetFacebookAlbum error");
                            if(objectPhotoList.size() == 0) errorPhotoDetails();
                        }
                    }

                    @Override
                    public void onRequestFailed(ResponseObject response) {
                        if(objectPhotoList.size() == 0) errorPhotoDetails();
                        Config.log("GetFacebookAlbum onRequestFailed => "+response.exception.getMessage());
                    }
                });
            } else {
                Config.log("initListFacebookAlbum() => gridview is null");
                if(objectPhotoList.size() == 0) errorPhotoDetails();
            }
        }
    }

    /**
     * Unlike the other sources, the next page is not taken from a link in the response; it is
     * rebuilt from the cursor.
     */
    private void successFacebookAlbum(FacebookAlbumAndPhotoResult facebookAlbumAndPhotoResult) {
        photo_detail_horizontalscrollview.completeLoad();

        if(facebookAlbumAndPhotoResult != null) {
            url.add("");

            if (facebookAlbumAndPhotoResult.getPaging() != null) {
                Paging pa = facebookAlbumAndPhotoResult.getPaging();

                if (pa.getCursors() != null) {
                    Cursors cu = pa.getCursors();

                    if (cu.getAfter() != null) {
                        // Rebuilds the first-page URL and adds the after cursor, so later pages
                        // request the same fields and the same limit of 20.
                        url.add("https://graph.facebook.com/v2.0/" + social_album_id + "/photos?access_token=" + FACEBOOK_ACCES_TOKEN + "&fields=id,created_time,updated_time,link,name,source,picture,width,height&limit=20&after=" + cu.getAfter());
                    }
                }
            }

            if (facebookAlbumAndPhotoResult.getFacebookAlbumAndPhotoList() != null) {
                for (FacebookAlbumAndPhoto fa : facebookAlbumAndPhotoResult.getFacebookAlbumAndPhotoList()) {
                    if (fa != null) {
                        ObjectPhoto op = new ObjectPhoto();

                        if (fa.getName() != null)
                            op.setPhoto_name(fa.getName());

                        if (fa.getId() != null)
                            op.setPhoto_id(fa.getId());

                        // The source field supplies the image loaded in both the strip and the
                        // detail view.
                        if (fa.getSource() != null) {
                            op.setPhoto_img(fa.getSource());
                        }

                        objectPhotoList.add(op);
                    }
                }
                viewPhotoList();
            } else {
                Config.log("facebookAlbumResult.getFacebookAlbumList() null");
            }
        } else {
            Config.log("facebookAlbumResult null");
        }
    }

    /**
     * Same request flow as the other init methods, but onScrollEnded never calls it, so it runs
     * only once, from initListPhoto.
     */
    private void initListPinterest() {
        if(social_type.equals("pinterest")) {
            if(photo_detail_horizontalscrollview != null) {
                Config.log("GetPinterest url : " + url.get(url.size()-1));
                new GetPinterest(getActivity(), url.get(url.size()-1), new RequestListener() {
                    @Override
                    public void onRequestCompleted(ResponseObject response) {

                        Config.log("GetPinterest onRequestCompleted");

                        if (response.data instanceof PinterestAlbumResult) {
                            PinterestAlbumResult pinterestAlbumResult = (PinterestAlbumResult) response.data;

                            if (pinterestAlbumResult != null) {
                                successPinterest(pinterestAlbumResult);
                            } else {
                                Config.log("pinterestAlbumResult null");
                                if(objectPhotoList.size() == 0) errorPhotoDetails();
                            }
                        } else {
                            Config.log("GetPinterest error");
                            if(objectPhotoList.size() == 0) errorPhotoDetails();
                        }
                    }

                    @Override
                    public void onRequestFailed(ResponseObject response) {
                        if(objectPhotoList.size() == 0) errorPhotoDetails();
                        Config.log("GetPinterest onRequestFailed => " + response.exception.getMessage());
                    }
                });
            } else {
                Config.log("initListPinterest() => gridview is null");
                if(objectPhotoList.size() == 0) errorPhotoDetails();
            }
        }
    }

    /**
     * Does not call completeLoad, and appends only "" to url, so Pinterest never gets a next page;
     * when the pins list is null, neither url nor the strip changes.
     */
    private void successPinterest(PinterestAlbumResult pinterestAlbumResult) {
                    if (pinterestAlbumResult != null) {

                        if (pinterestAlbumResult.getPinterestPhoto() != null) {
                            PinterestPhoto pi = pinterestAlbumResult.getPinterestPhoto();

                            if (pi != null && pi.getPinsList() != null) {
                                for (Pins pins : pi.getPinsList()) {
                                    if (pins != null) {
                                        ObjectPhoto op = new ObjectPhoto();

                                        if (pins.getDescription() != null)
                                            op.setPhoto_name(pins.getDescription());

                                        if (pins.getId() != null)
                                            op.setPhoto_id(pins.getId());

                                        if (pins.getImagesPins() != null) {
                                            ImagesPins im = pins.getImagesPins();

                                            if (im != null) {
                                                // Only the 237x image is used; a pin without it is
                                                // added with no image URL.
                                                Image237x ima = im.getImage237x();

                                                if (ima != null) {
                                                    op.setPhoto_img(ima.getUrl());
                                                }
                                            }
                                        }
                                        objectPhotoList.add(op);
                                    }
                                }
                                // Appended after the pins, so the check for a last url entry in
                                // viewPhotoList and onScrollEnded finds it empty.
                                url.add("");
                                viewPhotoList();
                            }
                        }
                    } else {
                        Config.log("pinterestAlbumResult null");
                    }
    }

    /**
     * Rebuilds the entire thumbnail strip from objectPhotoList, so it depends on every earlier
     * page still being in the list.
     */
    private void viewPhotoList() {
        // A page that arrives after the user left has nowhere to be shown.
        if(!isAdded()) {
            return;
        }
        if(objectPhotoList != null) {
            if (objectPhotoList.size() > 0) {

                // initBackground belongs to BaseFragment and runs each time a non-empty list is
                // shown.
                super.initBackground();

                // Instagram and Pinterest always reset the large view to the first photo. The next
                // line does the same for any source while the list holds at most 20 photos.
                // Example: a first Picasa page of 20 shows photo 0; after a second page the list
                // holds 40, and the large view keeps whatever was picked before.
                if (social_type.equals("instagram") || social_type.equals("pinterest")) viewPhotoDetail(objectPhotoList.get(0));
                if (objectPhotoList.size() <= 20) viewPhotoDetail(objectPhotoList.get(0));

                // Clears the old thumbnails and any loader cell before re-adding every photo.
                // Example: after page two, 40 cells are inflated again, not just the 20 new ones.
                photo_detail_horizontalscrollview_layout.removeAllViews();

                for (final ObjectPhoto op : objectPhotoList) {
                    LinearLayout view = (LinearLayout) View.inflate(getActivity(), R.layout.frag_gallery_grid_adapter, null);
                    // The width of 400 here and the image height of 250 below are raw pixels, not
                    // dp, so the cells look smaller on denser screens.
                    view.setLayoutParams(new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
                    final ImageView img = (ImageView) view.findViewById(R.id.img);
                    Ion.with(img)
                            .placeholder(R.drawable.img_photo_defaut)
                            .error(R.drawable.img_photo_defaut)
                            .load(op.getPhoto_img());
                    // Each thumbnail captures its own ObjectPhoto, so tapping it shows that photo
                    // in the large view and makes it the one to share.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPhotoDetail(op);
                        }
                    });
                    img.getLayoutParams().height = 250;

                    RelativeLayout layout_txt = (RelativeLayout) view.findViewById(R.id.layout_txt);
                    // Uses Color.parseColor on the header background string, while other places
                    // convert the same preference with Utils.colorFromHexa.
                    layout_txt.setBackgroundColor(Color.parseColor(Preferences.getInstance(getActivity()).getHbgcolor()));

                    ImageView video_play = (ImageView) view.findViewById(R.id.img_play);
                    video_play.setVisibility(View.GONE);

                    RelativeLayout layout_nb = (RelativeLayout) view.findViewById(R.id.layout_nb);
                    layout_nb.setVisibility(View.GONE);

                    // Captions appear only for these three sources; Picasa cells hide the caption
                    // bar because successPicasa never sets a name.
                    if (social_type.equals("instagram") || social_type.equals("pinterest") || social_type.equals("facebook-image")) {
                        TextView txt = (TextView) view.findViewById(R.id.txt);
                        // Html.fromHtml renders any markup in the caption; when there is no name,
                        // the text view keeps whatever text the layout gives it.
                        if (op.getPhoto_name() != null) txt.setText(Html.fromHtml(op.getPhoto_name()));
                    } else {
                        layout_txt.setVisibility(View.GONE);
                    }

                    photo_detail_horizontalscrollview_layout.addView(view);
                }

                // Adds a spinner cell at the end of the strip only when a next page URL exists;
                // the next call to viewPhotoList removes it with all other cells.
                if(url.get(url.size()-1).length() > 0) viewListPhotoLoader();
            } else {
                errorPhotoDetails();
            }
        } else {
            errorPhotoDetails();
        }
    }

    /**
     * Loads the photo into the large image view, records its URL for sharing and shows or hides
     * the caption panel. It also hides the first spinner and reveals the scroll view, which is how
     * the first page becomes visible.
     */
    private void viewPhotoDetail(ObjectPhoto myObjPhoto) {
        Ion.with(photo_detail_imageview)
                .placeholder(R.drawable.img_photo_defaut)
                .error(R.drawable.img_photo_defaut)
                .load(myObjPhoto.getPhoto_img());
        image_url = myObjPhoto.getPhoto_img();

        // The caption panel and its text are shown together only when the photo has a name;
        // otherwise both are hidden, and Picasa always hides them.
        if (social_type.equals("instagram") || social_type.equals("pinterest") || social_type.equals("facebook-image")) {
            photo_detail_layout_info_photo.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()));
            if (myObjPhoto.getPhoto_name() != null) {
                photo_detail_description_photo.setText(Html.fromHtml(myObjPhoto.getPhoto_name()));
                photo_detail_description_photo.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()));
                photo_detail_layout_info_photo.setVisibility(View.VISIBLE);
                photo_detail_description_photo.setVisibility(View.VISIBLE);
            } else {
                photo_detail_layout_info_photo.setVisibility(View.GONE);
                photo_detail_description_photo.setVisibility(View.GONE);
            }
        } else {
            photo_detail_layout_info_photo.setVisibility(View.GONE);
            photo_detail_description_photo.setVisibility(View.GONE);
        }

        photo_detail_progressbar.setVisibility(View.GONE);
        photo_detail_scrollview.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the strip when its scroll ends; the last url entry being non-empty means a success
     * method has queued another page.
     */
    @Override
    public void onScrollEnded(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
        if(url.get(url.size()-1).length() > 0) {
            // Puts the strip into its loading state; completeLoad in the success method ends it.
            photo_detail_horizontalscrollview.startLoad();

            // Pinterest has no branch here, and its success method never queues a non-empty URL.
            if(social_type.equals("instagram")) {
                initListInstagram();
            } else if (social_type.equals("picasa")) {
                initListPicasa();
            } else if (social_type.equals("facebook-image")) {
                initListFacebookAlbum();
            }
        }
    }

    private void viewListPhotoLoader() {
        // Converts 100 dp to pixels for the loader cell; on a screen with density 2.0 this gives
        // 200, so the cell is 200 by 200 pixels.
        int dim100 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getActivity().getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dim100,dim100);
        layout.setGravity(Gravity.CENTER);

        ProgressBar progress = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
        progress.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
        layout.addView(progress);
        photo_detail_horizontalscrollview_layout.addView(layout, layoutParams);
    }

    private void errorPhotoDetails() {

        // Runs only while the fragment is attached, because getResources and getActivity are not
        // available once it is detached.
        if(isAdded()) {
            // Finds the error drawable by name at run time, then tints it by multiplying with
            // black.
            int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
            Drawable d = getResources().getDrawable(id);
            d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
            information_img.setImageDrawable(d);

            information_txt.setTextColor(Color.BLACK);
            information_txt.setText(getResources().getString(R.string.error_element));

            photo_detail_progressbar.setVisibility(View.GONE);

            // INVISIBLE, not GONE, so the scroll view still takes up its space while the error
            // image and text are shown.
            photo_detail_scrollview.setVisibility(View.INVISIBLE);

            information_img.setVisibility(View.VISIBLE);
            information_txt.setVisibility(View.VISIBLE);

            if (layout != null) {
                // The white background is set only when the root layout was found in initXml.
                layout.setBackgroundColor(Color.WHITE);
            }
        }
    }

}
