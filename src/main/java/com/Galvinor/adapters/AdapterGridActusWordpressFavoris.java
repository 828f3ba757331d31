/*
 * Binds favourite Actus posts to rows the same way as AdapterGridActusWordpress: thumbnail, title,
 * optional excerpt, reformatted date, categories and a tinted corner button. Here, un-favouriting
 * a post through the corner button also removes it from the list. notifyDataSetChanged is
 * overridden so that whenever the list ends up empty, the owner's CheckSizeListener is called. The
 * list lives in a static field, so every instance reads whichever list the most recent constructor
 * received.
 */
package com.Galvinor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.activities.tabs.ActusDetailActivity;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.objects.actus.Actus;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class AdapterGridActusWordpressFavoris extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the list seen by all instances. The list is the
     * caller's own object, so removals here also shrink it for the caller.
     */
    public static List<Actus> listActus;
    private Activity _act;
    /**
     * Called from notifyDataSetChanged when the list is empty. It must be non-null by then, since
     * it is called without a check.
     */
    private CheckSizeListener listener;
    private LayoutInflater mLayoutInflater;
    private ViewHolder holder;

    static class ViewHolder {

        LinearLayout actus_layout;
        RelativeLayout actus_img_layout;
        ImageView actus_img;
        TextView actus_title;
        TextView actus_txt;
        TextView actus_date;
        TextView actus_categ;
        ImageButton post_img_button;
    }

    /**
     * Sets the static list for the whole class, not just for this adapter.
     */
    public AdapterGridActusWordpressFavoris(Activity act, List<Actus> listActus, CheckSizeListener listener) {
        super();
        this._act = act;
        AdapterGridActusWordpressFavoris.listActus = listActus;
        this.listener = listener;
        this.mLayoutInflater = LayoutInflater.from(act);
    }

    /**
     * Goes through the overridden notifyDataSetChanged, so clearing ends in a
     * listener.onCheckSize() call because the count is then 0.
     */
    public void clearData() {
        listActus.clear();
        notifyDataSetChanged();
    }

    /**
     * After the usual redraw request, a getCount() of 0 triggers onCheckSize. With two favourites,
     * removing one calls nothing; removing the second calls the listener once.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (getCount() == 0) {
            listener.onCheckSize();
        }
    }

    @Override
    public int getCount() {
        return listActus.size();
    }

    @Override
    public Object getItem(int position) {
        return listActus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, which shift down by one for every row after a removed favourite.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        holder = null;
        // Lorsqu'aucun layout  n'est disponible, update
        if (convertView == null) {
            // Inflated with attachToRoot false; the AdapterView adds the row itself.
            convertView = mLayoutInflater.inflate(R.layout.frag_actus_adapter,
                    parent, false);
            holder = new ViewHolder();

            holder.actus_layout = (LinearLayout) convertView
                    .findViewById(R.id.actus_layout);
            holder.actus_img_layout = (RelativeLayout) convertView
                    .findViewById(R.id.actus_img_layout);
            holder.actus_img = (ImageView) convertView
                    .findViewById(R.id.actus_img);
            holder.actus_title = (TextView) convertView
                    .findViewById(R.id.actus_title);
            holder.actus_txt = (TextView) convertView
                    .findViewById(R.id.actus_txt);
            holder.actus_date = (TextView) convertView
                    .findViewById(R.id.actus_date);
            holder.actus_categ = (TextView) convertView
                    .findViewById(R.id.actus_categ);
            holder.post_img_button = (ImageButton) convertView
                    .findViewById(R.id.post_img_triangle);

            convertView.setTag(holder);
        } else {
            // Recycled rows keep their ViewHolder in the tag and still display the previous post,
            // so every field below is reset.
            holder = (ViewHolder) convertView.getTag();
        }

        // Color
        holder.actus_img_layout.setBackgroundColor(Utils
                .colorFromHexa(Preferences.getInstance(_act).getTextcolor()));


        // Image
        Ion.with(holder.actus_img).placeholder(R.drawable.img_photo_defaut)
                .error(R.drawable.img_photo_defaut)
                .load(listActus.get(position).getThumbnail());

        // Title
        holder.actus_title.setText(listActus.get(position).getTitle());
        holder.actus_title.setTextColor(Utils.colorFromHexa(Preferences
                .getInstance(_act).getTextcolor()));

        // Desc
        holder.actus_txt.setVisibility(View.GONE);
        // The excerpt view was hidden just above so a recycled row does not keep an old excerpt.
        // Only a non-empty excerpt shows it again.
        if (listActus.get(position).getExcerpt().length() > 0) {
            holder.actus_txt.setVisibility(View.VISIBLE);
            holder.actus_txt.setText(listActus.get(position).getExcerpt());
            holder.actus_txt.setTextColor(Utils.colorFromHexa(Preferences
                    .getInstance(_act).getTextcolor()));
        }

        // Date
        holder.actus_date.setText(_act.getString(
                R.string.date,
                Utils.changeDateFormatToString(listActus.get(position)
                        .getDate(), "yyyy-MM-dd HH:mm",
                        "EEEE d MMMM yyyy")));
        // The date string is R.string.date with the post date converted from the yyyy-MM-dd HH:mm
        // pattern to EEEE d MMMM yyyy (weekday, day, month name, year).
        holder.actus_date.setTextColor(Utils.colorFromHexa(Preferences
                .getInstance(_act).getTextcolor()));

        // Categorie
        holder.actus_categ.setText(DatabaseOctopusWP.getInstance(_act)
                .getCategNames(listActus.get(position).getCategories()));
        // Category names are resolved from the post's categories through the DatabaseOctopusWP
        // singleton and tinted with Hbgcolor.
        holder.actus_categ.setTextColor(Utils.colorFromHexa(Preferences
                .getInstance(_act).getHbgcolor()));

        // favoris
        Drawable iconFavoris;
        Drawable iconActus;
        // Favourite rows get the on triangle tinted Htcolor over the news triangle tinted
        // Hbgcolor. Other rows get the off triangle tinted Cellcolor over the news triangle tinted
        // Textcolor.
        if (listActus.get(position).getEtat()) {

            iconFavoris = _act.getResources().getDrawable(
                    _act.getResources().getIdentifier("ic_corner_triangle_actus_on",
                            "drawable", _act.getPackageName()));
            // mutate() keeps the tint on this drawable instance instead of on the state shared by
            // all drawables from the same resource.
            iconFavoris.mutate().setColorFilter(
                    Utils.colorFromHexa(Preferences.getInstance(_act)
                            .getHtcolor()), PorterDuff.Mode.MULTIPLY);
            iconActus = _act.getResources().getDrawable(
                    _act.getResources().getIdentifier("ic_corner_triangle_news",
                            "drawable", _act.getPackageName()));
            iconActus.mutate().setColorFilter(
                    Utils.colorFromHexa(Preferences.getInstance(_act)
                            .getHbgcolor()), PorterDuff.Mode.MULTIPLY);

        } else {

            iconFavoris = _act.getResources().getDrawable(
                    _act.getResources().getIdentifier("ic_corner_triangle_actus_off",
                            "drawable", _act.getPackageName()));
            iconFavoris.mutate().setColorFilter(
                    Utils.colorFromHexa(Preferences.getInstance(_act)
                            .getCellcolor()), PorterDuff.Mode.MULTIPLY);
            iconActus = _act.getResources().getDrawable(
                    _act.getResources().getIdentifier("ic_corner_triangle_news",
                            "drawable", _act.getPackageName()));
            iconActus.mutate().setColorFilter(
                    Utils.colorFromHexa(Preferences.getInstance(_act)
                            .getTextcolor()), PorterDuff.Mode.MULTIPLY);

        }

        holder.post_img_button.setImageDrawable(iconFavoris);
        holder.post_img_button.setBackgroundDrawable(iconActus);

        // Favoris
        holder.post_img_button.setOnClickListener(new View.OnClickListener() {

            // position is the value captured when this row was last bound. Rebinding replaces this
            // listener, so it follows whatever post the row shows.
            @Override
            public void onClick(View v) {

                Drawable iconFavorisInner;
                Drawable iconActusInner;

                // A favourite is un-favourited in the database and in the model, its button is
                // redrawn with the off icons, and then it is removed from the list.
                if (listActus.get(position).getEtat()) {

                    new DatabaseOctopusWP(_act).updateActusFavoris(listActus
                            .get(position).getId(), false);

                    listActus.get(position).setEtat(false);

                    iconFavorisInner = _act.getResources().getDrawable(
                            _act.getResources().getIdentifier(
                                    "ic_corner_triangle_actus_off", "drawable",
                                    _act.getPackageName()));
                    iconFavorisInner.mutate().setColorFilter(
                            Utils.colorFromHexa(Preferences.getInstance(_act)
                                    .getCellcolor()), PorterDuff.Mode.MULTIPLY);
                    iconActusInner = _act.getResources().getDrawable(
                            _act.getResources().getIdentifier(
                                    "ic_corner_triangle_news", "drawable",
                                    _act.getPackageName()));
                    iconActusInner.mutate().setColorFilter(
                            Utils.colorFromHexa(Preferences.getInstance(_act)
                                    .getTextcolor()), PorterDuff.Mode.MULTIPLY);

                    // Removing the item shifts later posts down one position. The
                    // notifyDataSetChanged at the end of this listener rebinds the rows, so their
                    // captured positions match again.
                    listActus.remove(position);

                } else {

                    // Marks the post as a favourite in the database and the model; the post stays
                    // in the list.
                    new DatabaseOctopusWP(_act).updateActusFavoris(listActus
                            .get(position).getId(), true);

                    listActus.get(position).setEtat(true);

                    iconFavorisInner = _act.getResources().getDrawable(
                            _act.getResources().getIdentifier(
                                    "ic_corner_triangle_actus_on", "drawable",
                                    _act.getPackageName()));
                    iconFavorisInner.mutate().setColorFilter(
                            Utils.colorFromHexa(Preferences.getInstance(_act)
                                    .getHtcolor()), PorterDuff.Mode.MULTIPLY);
                    iconActusInner = _act.getResources().getDrawable(
                            _act.getResources().getIdentifier(
                                    "ic_corner_triangle_news", "drawable",
                                    _act.getPackageName()));
                    iconActusInner.mutate().setColorFilter(
                            Utils.colorFromHexa(Preferences.getInstance(_act)
                                    .getHbgcolor()), PorterDuff.Mode.MULTIPLY);
                }

                ((ImageButton) v).setBackgroundDrawable(iconActusInner);
                ((ImageButton) v).setImageDrawable(iconFavorisInner);

                // Rebinds all rows after a change and, through the override, calls onCheckSize
                // once the last favourite is gone.
                notifyDataSetChanged();
            }
        });

        // Background Color
        holder.actus_layout.setBackgroundColor(Utils.colorFromHexa(Preferences
                .getInstance(_act).getCellcolor()));

        // Opens ActusDetailActivity with the id_actus and etat_actus extras for the post at this
        // row.
        holder.actus_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(_act, ActusDetailActivity.class);
                i.putExtra("id_actus", listActus.get(position).getId());
                i.putExtra("etat_actus", listActus.get(position).getEtat());

                // Starts the detail screen only when online. Otherwise a long
                // R.string.error_network toast is shown and nothing starts.
                if (Utils.isOnline(_act)) {
                    _act.startActivity(i);
                } else {
                    Toast.makeText(_act,
                            _act.getResources()
                                    .getString(R.string.error_network),
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        return convertView;
    }

    /**
     * Implemented by the owner to react when the favourites list is empty after a
     * notifyDataSetChanged.
     */
    public interface CheckSizeListener {
        void onCheckSize();
    }

}
