/*
 * Backs a grid of videos with the same recycling pattern: each cell is inflated once, its views
 * are cached in a ViewHolder tag, and the cell is refilled from the video at that position. Colors
 * for the title strip and the text come from Preferences through Color.parseColor, which throws if
 * a stored value is not a color it can parse. The upload date is rewritten from day/month/year
 * into a long form with the weekday and month names. The count strip and its text are always set
 * INVISIBLE, so they keep their space in the cell without being seen.
 */
package com.Galvinor.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.objects.ObjectVideo;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class VideoGalleryAdapter extends BaseAdapter {
    private Activity _act;
    private List<ObjectVideo> 	listObjVideo;
    private LayoutInflater		mLayoutInflater;

    public VideoGalleryAdapter(Activity act, List<ObjectVideo> listObjVideo) {
        super();
        this.listObjVideo = listObjVideo;
        _act = act;
        mLayoutInflater = LayoutInflater.from(act);
    }

    /**
     * Clears the list object handed to the constructor, not a copy, then refreshes the grid.
     */
    public void clearData() {
    	listObjVideo.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listObjVideo.size();
    }

    @Override
    public Object getItem(int position) {
        return listObjVideo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
    	TextView txt;
    	TextView date;
    	TextView nb;
    	ImageView img;
    	RelativeLayout layout_txt;
    	RelativeLayout layout_nb;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
 
        // With no cell to recycle, a new one is inflated and its children are looked up once; a
        // recycled cell returns them through its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.frag_gallery_grid_adapter, parent, false);

            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.layout_nb = (RelativeLayout) convertView.findViewById(R.id.layout_nb);
            holder.nb = (TextView) convertView.findViewById(R.id.nb);
            holder.layout_txt = (RelativeLayout) convertView.findViewById(R.id.layout_txt);
            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ObjectVideo ov = listObjVideo.get(position);
        // The title and date are always overwritten here, so, unlike the count views, they need no
        // visibility reset on a recycled cell.
        if (ov != null) {
            holder.layout_txt.setBackgroundColor(Color.parseColor(Preferences.getInstance(_act).getCellcolor()));
            holder.txt.setText(ov.getVideo_title());
            holder.txt.setTextColor(Color.parseColor(Preferences.getInstance(_act).getTextcolor()));
            
            Config.log("DATE = " + ov.getVideo_date_upload());
            
            // The input is read as day/month/year and written with the full weekday and month
            // names, for example a date of 05/03/2020 becomes its weekday followed by "5", the
            // month name and "2020".
            holder.date.setText(Utils.changeDateFormatToString(
            		ov.getVideo_date_upload(),
            		"dd/MM/yyyy",
            		"EEEE d MMMM yyyy"));
            holder.date.setTextColor(Color.parseColor(Preferences.getInstance(_act).getTextcolor()));
            holder.layout_nb.setVisibility(View.INVISIBLE);
            holder.nb.setVisibility(View.INVISIBLE);
            
            // The HD thumbnail is used when its URL is non-empty, otherwise the standard one. In
            // both cases Ion shows the default photo while loading and again if the load fails.
            if (ov.getVideo_img_hd().length() > 0) {
                Ion.with(holder.img)
                .placeholder(R.drawable.img_photo_defaut)
                .error(R.drawable.img_photo_defaut)
                .load(ov.getVideo_img_hd());
            } else {
                Ion.with(holder.img)
                .placeholder(R.drawable.img_photo_defaut)
                .error(R.drawable.img_photo_defaut)
                .load(ov.getVideo_img());
            }
        }
        
        return convertView;
    }

}
