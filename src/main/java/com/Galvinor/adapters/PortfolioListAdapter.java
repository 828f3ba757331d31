/*
 * Fills list rows for portfolio items, each with an image, a title and an excerpt on a band tinted
 * with the cell colour. Rows are recycled through a ViewHolder; the play badge and count band are
 * always hidden, while the text and colours are set again for each item. The image comes from the
 * item's URL through Ion, or the default photo when the URL is empty.
 */
package com.Galvinor.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.objects.portfolio.PortfolioImages;
import com.Galvinor.utils.Preferences;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class PortfolioListAdapter extends BaseAdapter
{
	private Activity _act;
	/**
	 * Kept by reference; clearData empties this same list, which the caller also holds.
	 */
	private List<PortfolioImages> portfolioImagesList;
	private LayoutInflater mLayoutInflater;

	public PortfolioListAdapter( Activity act, List<PortfolioImages> portfolioImagesList )
	{
		this.portfolioImagesList = portfolioImagesList;
		this._act = act;
		mLayoutInflater = LayoutInflater.from( act );
	}

	/**
	 * Clears the shared list and asks the list to redraw with no rows.
	 */
	public void clearData()
	{
		portfolioImagesList.clear();
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return portfolioImagesList.size();
	}

	public Object getItem( int position )
	{
		return portfolioImagesList.get( position );
	}

	public long getItemId( int position )
	{
		return position;
	}

	/**
	 * Unlike the grid holder, the text area is a LinearLayout with separate title and excerpt
	 * views.
	 */
	static class ViewHolder
	{
		ImageView img;
		ImageView img_play;
		RelativeLayout layout_nb;
		TextView nb;
		LinearLayout layout_txt;
		TextView txt_title;
		TextView txt_excerpt;
	}

	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder holder;
		if ( convertView == null )
		{
			convertView = mLayoutInflater.inflate( R.layout.frag_gallery_list_adapter, parent, false );

			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById( R.id.img );
			holder.img_play = (ImageView) convertView.findViewById( R.id.img_play );
			holder.layout_nb = (RelativeLayout) convertView.findViewById( R.id.layout_nb );
			holder.nb = (TextView) convertView.findViewById( R.id.nb );
			holder.layout_txt = (LinearLayout) convertView.findViewById( R.id.layout_txt );
			holder.txt_title = (TextView) convertView.findViewById( R.id.txt_title );
			holder.txt_excerpt = (TextView) convertView.findViewById( R.id.txt_excerpt );

			convertView.setTag( holder );
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		PortfolioImages pi = portfolioImagesList.get( position );
		// A null entry returns the recycled row unchanged, so it may still show an earlier item.
		if ( pi != null )
		{			
			holder.img_play.setVisibility(View.GONE);
			holder.layout_nb.setVisibility(View.GONE);
			
			// Every Color.parseColor call here throws IllegalArgumentException if its stored
			// preference is not a valid colour string.
			holder.layout_txt.setBackgroundColor(Color.parseColor(Preferences.getInstance(_act).getCellcolor()));
			// The title uses the highlight background colour rather than the text colour, so it
			// stands out from the excerpt.
			holder.txt_title.setTextColor(Color.parseColor(Preferences.getInstance(_act).getHbgcolor()));
			// Title and excerpt are set without a null check, so each bind replaces the text left
			// by the previous item.
			holder.txt_title.setText(pi.getName());
			holder.txt_excerpt.setTextColor(Color.parseColor(Preferences.getInstance(_act).getTextcolor()));
			holder.txt_excerpt.setText(pi.getExcerpt());

			if ( pi.getImg() != null && pi.getImg().length() > 0 )
			{
				
				// The default photo shows while the image loads and stays if the load fails.
				Ion.with(holder.img).placeholder(R.drawable.img_photo_defaut).error(R.drawable.img_photo_defaut).load(pi.getImg());
			} else
			{
				// With no URL the default photo is set directly, which also clears a recycled
				// row's old image.
				holder.img.setImageDrawable( _act.getResources().getDrawable(R.drawable.img_photo_defaut) );
			}
		}

		return convertView;
	}

}
