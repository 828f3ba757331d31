/*
 * Shows one icon per ObjectSocialNetwork in a grid. getView builds a drawable resource name from
 * the object's social type and looks it up by name in the app package. It then tints the icon with
 * the Textcolor preference using a MULTIPLY filter; no click handling is set here.
 */
package com.Galvinor.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Galvinor.R;
import com.Galvinor.objects.ObjectSocialNetwork;
import com.Galvinor.utils.Preferences;

import java.util.List;

public class AdapterGridSocialNetwork extends BaseAdapter {

    private Activity _act;
    private List<ObjectSocialNetwork> listObjSocialNetwork;
    private LayoutInflater mLayoutInflater;

    /**
     * Holds the single child view, cached in the row tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView social_img;
    }

    public AdapterGridSocialNetwork(Activity act,
                                    List<ObjectSocialNetwork> listObjSocialNetwork) {
        super();

        this._act = act;
        this.listObjSocialNetwork = listObjSocialNetwork;
        this.mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public int getCount() {
        return listObjSocialNetwork.size();
    }

    @Override
    public Object getItem(int position) {
        return listObjSocialNetwork.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.frag_choice_social_network_adapter, parent, false);
            holder = new ViewHolder();
            holder.social_img = (ImageView) convertView
                    .findViewById(R.id.social_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Color

        Drawable changeColor;

        // The name is ic_social_ followed by the social type, so a type x gives ic_social_x.
        String imgString = "ic_social_"
                + listObjSocialNetwork.get(position).getSocial_type();

        // Android resource names cannot contain hyphens, so the facebook-image and facebook-event
        // types are mapped to underscore names. Any other hyphenated type would not be found.
        if (imgString.equals("ic_social_facebook-image"))
            imgString = "ic_social_facebook_image";
        if (imgString.equals("ic_social_facebook-event"))
            imgString = "ic_social_facebook_event";

        // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        int id = _act.getResources().getIdentifier(imgString, "drawable",
                _act.getPackageName());

        changeColor = _act.getResources().getDrawable(id);

        // Color.parseColor needs a string such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException otherwise. Unlike the news adapters, Utils.colorFromHexa is not
        // used here.
        int iconColor = Color.parseColor(Preferences.getInstance(_act)
                .getTextcolor());
        changeColor.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);

        holder.social_img.setImageDrawable(changeColor);

        return convertView;
    }

}
