/*
 * Shows portfolio images in the same grid cell layout as the photo albums, but as plain pictures.
 * Every cell hides the play badge, the count band and the title band, then loads the item's image
 * URL through Ion or falls back to the default photo. Cells are recycled through a ViewHolder, and
 * clearData empties the caller's list before asking the grid to redraw.
 */
package com.Galvinor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.objects.portfolio.PortfolioImages;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class PortfolioGridAdapter extends BaseAdapter {
	private Activity _act;
	/**
	 * Held by reference, so clearData also empties the caller's list.
	 */
	private List<PortfolioImages> portfolioImagesList;
	private LayoutInflater mLayoutInflater;
	
	public PortfolioGridAdapter(Activity act, List<PortfolioImages> portfolioImagesList ) {
		this.portfolioImagesList = portfolioImagesList;
		this._act = act;
		mLayoutInflater = LayoutInflater.from(act);
	}
	public void clearData()
	{
		portfolioImagesList.clear();
	    notifyDataSetChanged();
	}
	 
	public int getCount() {
		return portfolioImagesList.size();
	}
 
	public Object getItem(int position) {
		return portfolioImagesList.get(position);
	}
 
	/**
	 * Uses the position as the id, so an id does not follow an item when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Mirrors the gallery cell layout; only img is given content, and the other views are only
	 * hidden.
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
		
		
		PortfolioImages pi = portfolioImagesList.get( position );
		// A null entry returns the recycled cell unchanged.
		if ( pi != null )
		{
			
			// All three overlays are hidden on every bind because this grid shows images only.
			holder.img_play.setVisibility(View.GONE);
			holder.layout_txt.setVisibility(View.GONE);
			holder.layout_nb.setVisibility(View.GONE);
			
			
			if ( pi.getImg() != null && pi.getImg().length() > 0 )
			{
				// Loads the image URL, with the default photo shown while loading and on failure.
				Ion.with(holder.img)
				    .placeholder(R.drawable.img_photo_defaut)
				    .error(R.drawable.img_photo_defaut)
				    .load(pi.getImg());
			} else
			{
				// Resets to the default photo so a recycled cell does not keep an earlier image.
				holder.img.setImageDrawable(_act.getResources().getDrawable(R.drawable.img_photo_defaut));
			}
		}
		
		return convertView;
	}

}
