/*
 * Fills a list of Facebook events. Each row shows the title, a description in an expandable text
 * view, the formatted start date and a cover image loaded by Ion, which opens full size in a
 * dialog when tapped. When the event carries a place with a location, the row also shows the
 * street, a zip/city/country line and a button that launches turn-by-turn navigation. Looked-up
 * views are cached in the row's tag. Colours are read from Preferences on every bind.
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
import com.Galvinor.objects.facebookevent.Cover;
import com.Galvinor.objects.facebookevent.EventLocation;
import com.Galvinor.objects.facebookevent.EventPlace;
import com.Galvinor.objects.facebookevent.FacebookEvent;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.widgets.ExpandableTextView;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class FacebookEventAdapter extends BaseAdapter {

	private Activity _act;
	private LayoutInflater mLayoutInflater;
	/**
	 * The caller's list itself, so clearData empties it for the caller too.
	 */
	private List<FacebookEvent> facebookEventList;
	/**
	 * Reassigned at the start of every getView and only meaningful during that call.
	 */
	private ViewHolder holder;

	public FacebookEventAdapter(Activity act, List<FacebookEvent> list) {
		_act = act;
		facebookEventList = list;
		mLayoutInflater = LayoutInflater.from(act);
	}

	static class ViewHolder {

		LinearLayout event_layout;
		ImageView event_img;
		TextView event_title;
		TextView event_date;
		LinearLayout event_layout_location;
		TextView event_loca;
		TextView event_address;
		TextView event_city;
		ImageView event_img_gps;
		ExpandableTextView event_desc;
		RelativeLayout event_layout_separe1;
		RelativeLayout event_layout_separe2;

	}

	public void clearData() {
		facebookEventList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return facebookEventList.size();
	}

	@Override
	public Object getItem(int position) {
		return facebookEventList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.frag_social_list_event_adapter, parent, false);
			holder = new ViewHolder();
			holder.event_layout = (LinearLayout) convertView.findViewById(R.id.event_layout);
			holder.event_img = (ImageView) convertView.findViewById(R.id.event_img);
			holder.event_title = (TextView) convertView.findViewById(R.id.event_title);
			holder.event_date = (TextView) convertView.findViewById(R.id.event_date);
			holder.event_desc = (ExpandableTextView) convertView.findViewById(R.id.event_desc);
			holder.event_layout_location = (LinearLayout) convertView.findViewById(R.id.event_layout_location);
			holder.event_loca = (TextView) convertView.findViewById(R.id.event_loca);
			holder.event_address = (TextView) convertView.findViewById(R.id.event_address);
			holder.event_city = (TextView) convertView.findViewById(R.id.event_city);
			holder.event_img_gps = (ImageView) convertView.findViewById(R.id.event_img_gps);
			holder.event_layout_separe1 = (RelativeLayout) convertView.findViewById(R.id.event_layout_separe1);
			holder.event_layout_separe2 = (RelativeLayout) convertView.findViewById(R.id.event_layout_separe2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Hides the row first, so a null event leaves it hidden instead of showing a recycled
		// row's old content.
		holder.event_layout.setVisibility(View.GONE);

		// On récupère les données de l'event
		FacebookEvent fe = facebookEventList.get(position);
		if (fe != null) {

			// On affiche nos infos
			holder.event_layout.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(_act).getCellcolor()));

			// On affiche le titre
			holder.event_title.setText(fe.getName());
			holder.event_title.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));

			// On affiche la description
			holder.event_desc.setText(fe.getDescription());
			holder.event_desc.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));

			// Parses the start time as date, time and numeric zone offset, then rewrites it as
			// full weekday, day, full month name, year, hours and minutes.
			String formatedDate = Utils.changeDateFormatToString(fe.getStart_time(), "yyyy-MM-dd'T'HH:mm:ssZ",
					"EEEE, d MMMM yyyy HH:mm");

			// Upper-cases only the first character, because some locales give weekday names in
			// lower case, for example "samedi" becomes "Samedi".
			if (formatedDate != null && formatedDate.length() > 1) {
				String firstLetters = formatedDate.substring(0, 1).toUpperCase();
				String secondLetters = formatedDate.substring(1, formatedDate.length());
				holder.event_date.setText(firstLetters + secondLetters);
				holder.event_date.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));
			}

			// Resets the place block to hidden on every bind; it is shown again only when both a
			// place and its location exist.
			holder.event_layout_location.setVisibility(View.GONE);
			holder.event_layout_separe1.setVisibility(View.GONE);
			
			// On rempli la zone place
			final EventPlace place = fe.getEventPlace();
			if (place != null) {

				final EventLocation location = place.getLocation();
				if (location != null) {

					holder.event_layout_location.setVisibility(View.VISIBLE);
					holder.event_layout_separe1.setVisibility(View.VISIBLE);
					
					holder.event_loca.setText("");
					holder.event_loca.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));

					holder.event_address.setText(location.getStreet());
					holder.event_address.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));

					// Builds the line by appending, so missing parts are skipped: zip Z, city C
					// and country N give "Z C N", and with no zip it is "C N".
					holder.event_city.setText("");
					if (location.getZip() != null) {
						holder.event_city.setText(location.getZip() + " ");
					}
					if (location.getCity() != null) {
						holder.event_city.setText(holder.event_city.getText() + location.getCity() + " ");
					}
					if (location.getCountry() != null) {
						holder.event_city.setText(holder.event_city.getText() + location.getCountry());
					}

					holder.event_city.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));

					final Drawable drawable = _act.getResources().getDrawable(R.drawable.ic_directions);

					// Tints the directions icon and wires its tap only when the resource loaded.
					if (drawable != null) {
						drawable.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getHbgcolor()),
								PorterDuff.Mode.MULTIPLY);
						holder.event_img_gps.setImageDrawable(drawable);

						holder.event_img_gps.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// On ouvre google map pour atteindre les
								// coordonnees
								String url = "google.navigation:q=" + location.getLatitude() + ","
										+ location.getLongitude();
								// Opens turn-by-turn navigation to the event coordinates. It
								// needs an app that handles the google.navigation scheme,
								// otherwise the tap does nothing.
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								try {
									_act.startActivity(i);
								} catch (ActivityNotFoundException e) {
									Config.log("No navigation app");
								}
							}
						});
					}
					// Both separators take the page background colour.
					holder.event_layout_separe1.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(_act).getBgcolor()));
					holder.event_layout_separe2.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(_act).getBgcolor()));
				} else {
					// The place block stays hidden from the reset above.
					Config.log("location is null");
				}
			} else {
				Config.log("place is null");
			}

			// On affiche l'image de couverture
			final Cover co = fe.getCover();
			// Without a cover, the else branch clears the image and its click handler so a
			// recycled row shows neither.
			if (co != null) {
				Ion.with(holder.event_img).placeholder(R.drawable.img_photo_defaut).error(R.drawable.img_photo_defaut)
						.load(co.getSource());

				// On gere l'affichage en full img
				holder.event_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// on affiche une dialog avec l'image
						Dialog dialog = new Dialog(_act, R.style.MyThemedDialog);
						dialog.setContentView(R.layout.frag_social_tweet_event_post_adapter_fullimg);
						// On recup l'image
						ImageView event_img_full = (ImageView) dialog.findViewById(R.id.event_img_full);
						// On recup le layout
						RelativeLayout layout_global = (RelativeLayout) dialog.findViewById(R.id.layout_global);
						layout_global.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(_act).getBgcolor()));
						// On load la photo
						Ion.with(event_img_full).placeholder(R.drawable.img_photo_defaut)
								.error(R.drawable.img_photo_defaut).load(co.getSource());
						dialog.show();
					}
				});
			} else {
				// A recycled row keeps no cover of an earlier event.
				holder.event_img.setImageDrawable(null);
				holder.event_img.setOnClickListener(null);
			}
			// The row becomes visible only after all its fields have been bound.
			holder.event_layout.setVisibility(View.VISIBLE);
		} else {
			// The row keeps the hidden state set at the start of this bind.
			Config.log("Event is null");
		}
		return convertView;
	}
}
