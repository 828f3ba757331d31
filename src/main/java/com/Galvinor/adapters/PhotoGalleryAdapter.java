/*
 * Feeds a grid of photo albums, filling each cell from one album: its cover image, plus a title
 * band and a count band that show only when their text is non-empty. Cells are recycled through a
 * ViewHolder, so every band is hidden first and shown again only when the current album has that
 * text. Colours for the bands come from the Preferences singleton and are read as colour strings
 * on each bind.
 */
package com.Galvinor.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.objects.ObjectPhotoAlbum;
import com.Galvinor.utils.Preferences;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class PhotoGalleryAdapter extends BaseAdapter {
	private Activity _act;
	/**
	 * The caller's list is kept by reference, and clearData empties that same list.
	 */
	private List<ObjectPhotoAlbum> listObjPhotoAlbum;
	private LayoutInflater mLayoutInflater;
	
	public PhotoGalleryAdapter(Activity act, List<ObjectPhotoAlbum> listObjPhotoAlbum ) {
		this.listObjPhotoAlbum = listObjPhotoAlbum;
		this._act = act;
		mLayoutInflater = LayoutInflater.from(act);
	}
	/**
	 * Clears the caller's list and tells the grid to redraw with no cells.
	 */
	public void clearData()
	{
		listObjPhotoAlbum.clear();
	    notifyDataSetChanged();
	}
	 
	public int getCount() {
		return listObjPhotoAlbum.size();
	}
 
	public Object getItem(int position) {
		return listObjPhotoAlbum.get(position);
	}
 
	/**
	 * The position is also the id, so ids are not stable when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Holds the cell's child views, found once when the cell is inflated and reused on each bind.
	 */
	static class ViewHolder
	{
		ImageView img;
		ImageView img_play;
		RelativeLayout layout_nb;
		TextView nb;
		RelativeLayout layout_txt;
		TextView txt;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate( R.layout.frag_gallery_grid_adapter, parent, false );
			

			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById( R.id.img );
			holder.img_play = (ImageView) convertView.findViewById( R.id.img_play );
			holder.layout_nb = (RelativeLayout) convertView.findViewById( R.id.layout_nb );
			holder.nb = (TextView) convertView.findViewById( R.id.nb );
			holder.layout_txt = (RelativeLayout) convertView.findViewById( R.id.layout_txt );
			holder.txt = (TextView) convertView.findViewById( R.id.txt );

			convertView.setTag( holder );
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		ObjectPhotoAlbum opa = listObjPhotoAlbum.get( position );
		// A null entry leaves the cell as it was, so a recycled cell keeps whatever it last
		// showed.
		if ( opa != null )
		{
			
			// The play badge is never used for albums and is always hidden.
			holder.img_play.setVisibility(View.GONE);
			
			holder.layout_txt.setVisibility(View.GONE);
			if ( opa.getPhoto_album_title() != null && opa.getPhoto_album_title().length() > 0 )
			{
				holder.layout_txt.setVisibility(View.VISIBLE);
				// Color.parseColor throws IllegalArgumentException if the stored cell colour is
				// not a valid colour string.
				holder.layout_txt.setBackgroundColor(Color.parseColor(Preferences.getInstance(_act).getCellcolor()));
				// The title is rendered as HTML, so an entity such as &amp; shows as &.
				holder.txt.setText(Html.fromHtml(opa.getPhoto_album_title()));
				holder.txt.setTextColor(Color.parseColor(Preferences.getInstance(_act).getTextcolor()));
			}
			
			holder.layout_nb.setVisibility(View.GONE);
			// The count is shown as it is stored, as text, without any number check.
			if ( opa.getPhoto_album_nb() != null && opa.getPhoto_album_nb().length() > 0 )
			{
				holder.layout_nb.setVisibility(View.VISIBLE);
				holder.layout_nb.setBackgroundColor(Color.parseColor(Preferences.getInstance(_act).getCellcolor()));
				holder.nb.setText(opa.getPhoto_album_nb());
				holder.nb.setTextColor(Color.parseColor(Preferences.getInstance(_act).getTextcolor()));
			}
			
			if ( opa.getPhoto_album_img() != null && opa.getPhoto_album_img().length() > 0 )
			{
				// Ion shows the default photo while loading and when the load fails.
				Ion.with(holder.img)
				    .placeholder(R.drawable.img_photo_defaut)
				    .error(R.drawable.img_photo_defaut)
				    .load(opa.getPhoto_album_img());
			} else
			{
				// An album with no image URL gets the default photo, so a recycled cell does not
				// keep the last album's cover.
				holder.img.setImageDrawable(_act.getResources().getDrawable(R.drawable.img_photo_defaut));
			}
		}
		
		return convertView;
	}

}
