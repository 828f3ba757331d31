/*
 * Binds a list of social posts to rows inflated from one shared layout, one row per list entry, so
 * a list view can show them. getView reuses a recycled row through its ViewHolder, then either
 * hides or fills each part of the row from the post: type icon, description, message, link button,
 * large picture, date and place. Colours come from the Preferences singleton on each bind. The
 * picture opens a full-screen dialog, the link opens a view intent, and the place opens
 * navigation. A row stays hidden when its list entry is null.
 */
package com.Galvinor.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.objects.facebookpost.FacebookPost;
import com.Galvinor.objects.facebookpost.Location;
import com.Galvinor.objects.facebookpost.Place;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.widgets.ExpandableTextView;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class FacebookPostAdapter extends BaseAdapter
{

	private Activity _act;
	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference, so changes the caller makes to this list show after the next
	 * notifyDataSetChanged.
	 */
	private List<FacebookPost> facebookPostList;
	/**
	 * Kept as a field but set again at the start of every getView call, so it always points at the
	 * holder of the row being bound.
	 */
	private ViewHolder holder;
	
	public FacebookPostAdapter( Activity activity, List<FacebookPost> list )
	{
		this._act = activity;
		this.facebookPostList = list;
		mLayoutInflater = LayoutInflater.from( activity );
	}
	
	/**
	 * Empties the list given to the constructor, which the caller also holds, then asks the view
	 * to redraw with zero rows.
	 */
	public void clearData()
	{
		facebookPostList.clear();
	    notifyDataSetChanged();
	}
	 
	public int getCount()
	{
		return facebookPostList.size();
	}
 
	public Object getItem( int position )
	{
		return facebookPostList.get( position );
	}
 
	/**
	 * The id is the position, so it does not follow a post when the list is cleared or reordered.
	 */
	public long getItemId( int position )
	{
		return position;
	}
	
	/**
	 * Caches the child views of one inflated row so findViewById runs once per row, not on every
	 * bind.
	 */
	static class ViewHolder
	{
		RelativeLayout event_layout;
		ImageView post_img_triangle;
		ImageView post_img_triangle_logo;
		RelativeLayout post_layout_img_large;
		ImageView post_img_large;
		ImageView post_img_gps;
		RelativeLayout post_img_link;
		ImageView post_imglayout_link;
		ImageView post_img_full_screen;
		LinearLayout post_layout_message;
		TextView post_title;
		TextView post_date;
		LinearLayout post_layout_location;
		TextView post_message;
		ExpandableTextView post_desc;
		TextView post_loca;
		TextView post_address;
		TextView post_city;
		RelativeLayout post_layout_separe1;
	}
	
	/**
	 * Any part that depends on the post is reset before it is filled, because convertView may
	 * still show the post it was last bound to.
	 */
	public View getView( int position, View convertView, ViewGroup parent )
	{
		
		holder = null;
		if( convertView == null )
		{
			convertView = mLayoutInflater.inflate( R.layout.frag_social_list_post_adapter, parent, false );
			

			holder = new ViewHolder();
			holder.event_layout = (RelativeLayout) convertView.findViewById( R.id.event_layout );
			holder.post_img_triangle = (ImageView) convertView.findViewById( R.id.post_img_triangle );
			holder.post_img_triangle_logo = (ImageView) convertView.findViewById( R.id.post_img_triangle_logo );
			holder.post_layout_img_large = (RelativeLayout) convertView.findViewById( R.id.post_layout_img_large );
			holder.post_img_large = (ImageView) convertView.findViewById( R.id.post_img_large );
			holder.post_img_gps = (ImageView) convertView.findViewById( R.id.post_img_gps );
			holder.post_img_link = (RelativeLayout) convertView.findViewById( R.id.post_img_link );
			holder.post_imglayout_link = (ImageView) convertView.findViewById( R.id.post_imglayout_link );
			holder.post_img_full_screen = (ImageView) convertView.findViewById( R.id.post_img_full_screen );
			holder.post_layout_message = (LinearLayout) convertView.findViewById( R.id.post_layout_message );
			holder.post_title = (TextView) convertView.findViewById( R.id.post_title );
			holder.post_date = (TextView) convertView.findViewById( R.id.post_date );
			holder.post_layout_location = (LinearLayout) convertView.findViewById( R.id.post_layout_location );
			holder.post_message = (TextView) convertView.findViewById( R.id.post_message );
			holder.post_desc= (ExpandableTextView) convertView.findViewById( R.id.post_desc );
			holder.post_loca = (TextView) convertView.findViewById( R.id.post_loca );
			holder.post_address = (TextView) convertView.findViewById( R.id.post_address );
			holder.post_city = (TextView) convertView.findViewById( R.id.post_city );
			holder.post_layout_separe1 = (RelativeLayout) convertView.findViewById( R.id.post_layout_separe1 );
			

			// The tag is how later calls with a recycled convertView get this holder back.
			convertView.setTag( holder );
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The row stays hidden until every part is bound, and is shown at the end only for a
		// non-null post.
		holder.event_layout.setVisibility(View.GONE);
		
		
		final FacebookPost fp = facebookPostList.get( position );
		if ( fp != null )
		{
			
			holder.event_layout.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(_act).getCellcolor()));
			
			// Status icon is the default, and it stays when the post type is null.
			holder.post_img_triangle_logo.setImageDrawable(_act.getResources().getDrawable(R.drawable.ic_post_statut));
			
			if ( fp.getType() != null )
			{
				if ( fp.getType().equals("photo") )
				{
					holder.post_img_triangle_logo.setImageDrawable(_act.getResources().getDrawable(R.drawable.ic_post_photo));
				}
				else if ( fp.getType().equals("link") )
				{
					holder.post_img_triangle_logo.setImageDrawable(_act.getResources().getDrawable(R.drawable.ic_post_link));
				}
				else if ( fp.getType().equals("video") )
				{
					holder.post_img_triangle_logo.setImageDrawable(_act.getResources().getDrawable(R.drawable.ic_post_video));
				} 
				else
				{
					// Any type other than photo, link or video also gets the link icon.
					holder.post_img_triangle_logo.setImageDrawable(_act.getResources().getDrawable(R.drawable.ic_post_link));
				}
			}

			Drawable triangle_logo = holder.post_img_triangle_logo.getDrawable();
			// MULTIPLY blends the header text colour into the icon drawable the ImageView now
			// holds.
			triangle_logo.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getHtcolor()), PorterDuff.Mode.MULTIPLY);
			holder.post_img_triangle_logo.setImageDrawable(triangle_logo);

			// The corner triangle is found by name at run time; mutate below gives it its own
			// state, so this tint does not reach other uses of the drawable.
			Drawable dd = _act.getResources().getDrawable( _act.getResources().getIdentifier("ic_corner_triangle_post", "drawable", _act.getPackageName()) );
			if ( dd != null )
			{
				dd.mutate().setColorFilter( Utils.colorFromHexa(Preferences.getInstance(_act).getBgcolor()) , PorterDuff.Mode.MULTIPLY);
				holder.post_img_triangle.setBackgroundDrawable(dd);
			}
			
			// Hidden first so a recycled row does not keep the last post's description; shown
			// again only for non-empty text.
			holder.post_desc.setVisibility(View.GONE);
			holder.post_desc.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));
			if ( fp.getDescription() != null && fp.getDescription().length() > 0 )
			{
				
				holder.post_desc.setVisibility(View.VISIBLE);
			
				holder.post_desc.setText(fp.getDescription());
				
			} 
			
			holder.post_message.setVisibility(View.GONE);
			holder.post_message.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));
			if ( fp.getMessage() != null && fp.getMessage().length() > 0 )
			{
				holder.post_message.setVisibility(View.VISIBLE);
				holder.post_message.setText(fp.getMessage());
			}  
			

			
			// The title is always hidden; the negative top margin pulls the message block 10
			// pixels up into the space it leaves.
			holder.post_title.setVisibility(View.GONE);
			holder.post_title.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.setMargins(0, -10, 0, 0);
			holder.post_layout_message.setLayoutParams(llp);
			
			// The link button shows only when the post has a non-empty link and the round badge
			// drawable resolves.
			holder.post_img_link.setVisibility(View.GONE);
			if ( fp.getLink() != null && fp.getLink().length() > 0 )
			{
				Drawable d = _act.getResources().getDrawable( _act.getResources().getIdentifier("ic_pastille_round_map", "drawable", _act.getPackageName()) );
				if ( d != null )
				{
					d.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getHbgcolor()), PorterDuff.Mode.MULTIPLY);
					holder.post_imglayout_link.setImageDrawable(d);
					holder.post_img_link.setVisibility(View.VISIBLE);

					holder.post_img_link.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// The link is parsed as is, so the browser or app that opens depends
							// on its scheme.
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fp.getLink()));
							_act.startActivity(browserIntent);
						}
					});
				}
			} 			
			
			// The picture area is always visible; when there is no object id the image is cleared
			// instead of hidden.
			holder.post_layout_img_large.setVisibility(View.VISIBLE);
			if ( fp.getObject_id() != null && fp.getObject_id().length() > 0 )
			{
				// The picture URL is built from the object id; Ion shows the default photo while
				// loading and on failure.
				Ion.with(holder.post_img_large)
				.placeholder(R.drawable.img_photo_defaut)
				.error(R.drawable.img_photo_defaut)
				.load("https://graph.facebook.com/"+fp.getObject_id()+"/picture?access_token=YOUR_APP_ID%7cYOUR_APP_SECRET");
				holder.post_img_large.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {

						// Each tap builds a new dialog that loads the same picture again into a
						// full-size view on the background colour.
						final Dialog dialog = new Dialog(_act,R.style.MyThemedDialog);
						
						dialog.setContentView(R.layout.frag_social_tweet_event_post_adapter_fullimg);
	
						ImageView event_img_full = (ImageView) dialog.findViewById(R.id.event_img_full);
						RelativeLayout layout_global = (RelativeLayout) dialog.findViewById(R.id.layout_global);
						layout_global.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(_act).getBgcolor()));
						
						Ion.with(event_img_full)
	                    .placeholder(R.drawable.img_photo_defaut)
	                    .error(R.drawable.img_photo_defaut)
	                    .load("https://graph.facebook.com/"+fp.getObject_id()+"/picture?access_token=YOUR_APP_ID%7cYOUR_APP_SECRET");
						
						dialog.show();
						
					}
				});
			}
			else
			{
				// A recycled row keeps no picture of an earlier post.
				holder.post_img_large.setImageDrawable(null);
				holder.post_img_large.setOnClickListener(null);
			}
			
			// The date stays hidden when it is missing or when its formatted text is shorter than
			// two characters.
			holder.post_date.setVisibility(View.GONE);
			holder.post_date.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));
			if ( fp.getCreated_time() != null && fp.getCreated_time().length() > 0 )
			{
				// Parses ISO-style text with a numeric zone offset and re-formats it as weekday,
				// day, short month, year and 12-hour time.
				String formatedDate = Utils.changeDateFormatToString(fp.getCreated_time(), "yyyy-MM-dd'T'HH:mm:ssZ", "EEEE, d MMM yyyy hh:mm");
				if ( formatedDate != null && formatedDate.length() > 1 )
				{
					// Capitalize the first letter of the formatted date
					String firstLetters = formatedDate.substring(0, 1).toUpperCase();
					String secondLetters = formatedDate.substring(1, formatedDate.length());
					holder.post_date.setText(firstLetters+secondLetters);
					holder.post_date.setVisibility(View.VISIBLE);
				}
			}
			
			// The place block shows only when the post has a place and that place has a location.
			holder.post_layout_location.setVisibility(View.GONE);
			Place pl = fp.getPlace();
			if ( pl != null )
			{
				Location lo = pl.getLocation();
				if ( lo != null )
				{
					holder.post_layout_location.setVisibility(View.VISIBLE);
					holder.post_layout_separe1.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(_act).getBgcolor()));
					holder.post_loca.setText(pl.getName() != null ? pl.getName() : "");
					holder.post_address.setText(lo.getStreet() != null ? lo.getStreet() : "");
					// Parts are joined with spaces and skipped when null: zip Z, city C, country K
					// give "Z C K", and only a city C gives "C ".
					String addr = "";
					if ( lo.getZip() != null )
					{
						addr = lo.getZip() + " ";
					}
					if ( lo.getCity() != null )
					{
						addr += lo.getCity() + " ";
					}
					if ( lo.getCountry() != null )
					{
						addr += lo.getCountry();
					}					
					holder.post_city.setText(addr);
					Drawable d = _act.getResources().getDrawable( R.drawable.ic_directions );
					if ( d != null )
					{
						d.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getHbgcolor()), PorterDuff.Mode.MULTIPLY);
						holder.post_img_gps.setImageDrawable(d);
						holder.post_img_gps.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								// The intent is built only when both coordinates are present;
								// otherwise the tap does nothing.
								if ( lo.getLatitude() != null && lo.getLongitude() != null )
								{
									String url = "google.navigation:q="+lo.getLatitude()+","+lo.getLongitude();
									Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									// Without a navigation app the tap does nothing.
									try {
										_act.startActivity(i);
									} catch (ActivityNotFoundException e) {
										Config.log("No navigation app");
									}
								}
							}
						});
					}
				}
			}
			
			
			
			// Reached only for a non-null post, after all parts are bound.
			holder.event_layout.setVisibility(View.VISIBLE);
			
		} 
		
		return convertView;
		
	}

}
