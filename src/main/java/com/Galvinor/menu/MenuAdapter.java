/*
 * Binds a list of menu entries to rows, each showing a tab name and an icon decoded from a file
 * named after that tab in the app's external-storage Files folder. getView inflates a new row or
 * reuses a recycled one, keeping its views in a ViewHolder stored as the row's tag, then colors
 * label and icon from Preferences. The row at selectedPosition gets the highlight color and a
 * visible trait marker, every other row gets the text color and a hidden marker. Colors are only
 * applied inside getView, so after changing selectedPosition the list must be redrawn for it to
 * show.
 */
package com.Galvinor.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

	/**
	 * Used for inflating rows, reading Preferences, loading resources and building the icon path
	 * from the package name.
	 */
	Context context;
	/**
	 * Views of the row being bound
	 */
	private ViewHolder holder;

	/**
	 * Layout Inflater
	 */
	private final LayoutInflater mInflater;

	/**
	 * Data list
	 */
	private final List<MenuEntry> mList;

	/**
	 * Index of the highlighted row; the default 0 highlights the first entry until a caller sets
	 * it directly.
	 */
	public int selectedPosition = 0;

	public MenuAdapter(Context c, List<MenuEntry> input) {
		this.context = c;
		this.mList = input;
		mInflater = LayoutInflater.from(c);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is a field shared by all calls, so each call overwrites it before filling it.
		holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.app_menu_left_item,
					parent, false);

			holder = new ViewHolder();

			holder.navMenuIcon = (ImageView) convertView
					.findViewById(R.id.navMenuIcon);
			holder.navMenuLabel = (TextView) convertView
					.findViewById(R.id.navMenuLabel);
			holder.trait = (RelativeLayout) convertView.findViewById(R.id.trait);
			
			// Set only when a row is inflated, because recycled rows keep their background; a
			// later change to the highlight preference therefore only reaches newly inflated rows.
			holder.trait.setBackgroundColor(Color.parseColor(Preferences.getInstance(context).getHbgcolor()));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rows whose entry has no InitTabs get no label, color or icon set here.
		InitTabs tab = mList.get(position).getInitTabs();
		if(tab != null){
			holder.navMenuLabel.setText(tab.getTab_name());
			// Unselected styling is applied first; the selected branch below overrides color and
			// marker.
			holder.navMenuLabel.setTextColor(Utils.colorFromHexa(Preferences.getInstance(context).getTextcolor()));
			holder.trait.setVisibility(View.INVISIBLE);
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// ARGB_8888 keeps the alpha channel, so transparent parts of the icon stay transparent
			// after tinting.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Tab "News" reads external storage root + "/Android/data/<package>/Files/News", with
			// the tab name used as the file name.
			Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/Android/data/"+context.getApplicationContext().getPackageName()+"/Files/"+tab.getTab_name(),options);
			Drawable d = new BitmapDrawable(context.getResources(), bitmap);
			if(selectedPosition == position){
				holder.navMenuLabel.setTextColor(Utils.colorFromHexa(Preferences.getInstance(context).getHbgcolor()));		
				holder.trait.setVisibility(View.VISIBLE);
				// MULTIPLY scales each channel by the filter color, so white pixels take the full
				// highlight color and black pixels stay black.
				d.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(context).getHbgcolor()), PorterDuff.Mode.MULTIPLY);
			}else{
				d.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(context).getTextcolor()), PorterDuff.Mode.MULTIPLY);
			}
			holder.navMenuIcon.setImageDrawable(d);	
		}
		return convertView;
	}
	/**
	 * Cached child views of one row, so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {
		ImageView navMenuIcon;
		TextView navMenuLabel;
		RelativeLayout trait;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the MenuEntry, or null when the list is null or the position is past its end.
		return (mList != null && position < mList.size()) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}


}
