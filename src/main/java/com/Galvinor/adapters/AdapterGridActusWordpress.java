/*
 * Binds a list of Actus posts to grid rows. Each row shows a thumbnail loaded by Ion, a title, an
 * optional excerpt, a reformatted date, category names looked up in DatabaseOctopusWP, and a
 * corner button marking the post as a favourite. Colours come from Preferences as hex strings that
 * Utils.colorFromHexa turns into ints. Tapping the corner button flips the post's favourite state
 * in the database and in the in-memory Actus, then redraws the button in place. Tapping the row
 * opens ActusDetailActivity when Utils.isOnline reports a connection; otherwise a toast is shown.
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

public class AdapterGridActusWordpress extends BaseAdapter {

    /**
     * Held by reference, not copied, so clearData and updateActusList change the caller's own
     * list. Changes the caller makes show up after notifyDataSetChanged, because getCount and
     * getView read this list directly.
     */
    public List<Actus> listActus;
    private Activity _act;
    private LayoutInflater mLayoutInflater;
    /**
     * Scratch field that every getView call reassigns. It only carries the holder of the row being
     * bound at that moment, so nothing outside getView should rely on it.
     */
    private ViewHolder holder;

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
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
     * The activity is the context for inflation, resources, preferences, database access and
     * starting the detail screen.
     */
    public AdapterGridActusWordpress(Activity act, List<Actus> listActus) {
        super();
        this._act = act;
        this.listActus = listActus;
        this.mLayoutInflater = LayoutInflater.from(act);
    }

    /**
     * Empties the shared list in place and asks the attached view to redraw with zero rows.
     */
    public void clearData() {
        listActus.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents rather than the list object, so the reference given to the constructor
     * stays valid. newlist must be a different object, because clearing first would otherwise
     * empty it before addAll copies it.
     */
    public void updateActusList(List<Actus> newlist) {
        listActus.clear();
        listActus.addAll(newlist);
        notifyDataSetChanged();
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
        // Row ids are just positions, so they change whenever items are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        holder = null;
        // Lorsqu'aucun layout  n'est disponible, update
        if (convertView == null) {
            // Inflated with attachToRoot false, so the parent's layout params apply while the
            // AdapterView, not the inflater, adds the row.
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
            // Recycled row: the cached children are reused. Every field below is set again because
            // the row still shows the values of the post it held before.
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
        // The excerpt view was hidden just above, so a recycled row that showed an excerpt does
        // not keep it. It is shown again only for a non-empty excerpt, and a null excerpt would
        // throw on length().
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
        // The date text above is R.string.date filled with the post date, reparsed from the
        // yyyy-MM-dd HH:mm pattern into the EEEE d MMMM yyyy form: weekday, day, month name, year.
        holder.actus_date.setTextColor(Utils.colorFromHexa(Preferences
                .getInstance(_act).getTextcolor()));

        // Categorie
        holder.actus_categ.setText(DatabaseOctopusWP.getInstance(_act)
                .getCategNames(listActus.get(position).getCategories()));
        // Categories take the Hbgcolor preference, while title, excerpt and date use Textcolor.
        holder.actus_categ.setTextColor(Utils.colorFromHexa(Preferences
                .getInstance(_act).getHbgcolor()));

        // favoris
        Drawable iconFavoris;
        Drawable iconActus;
        // The corner button has two layers: the image is the on or off triangle and the background
        // is the news triangle. Favourite posts tint them Htcolor and Hbgcolor; other posts tint
        // them Cellcolor and Textcolor.
        if (listActus.get(position).getEtat()) {

            iconFavoris = _act.getResources().getDrawable(
                    _act.getResources().getIdentifier("ic_corner_triangle_actus_on",
                            "drawable", _act.getPackageName()));
            // mutate() gives this drawable its own state, so the colour filter does not spread to
            // other drawables loaded from the same resource, such as the icons of other rows.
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

            // Captures the final position of this binding. Because getView replaces this listener
            // whenever the row is rebound, a tap acts on the post the row currently shows.
            @Override
            public void onClick(View v) {

                Drawable iconFavorisInner;
                Drawable iconActusInner;

                // Reads the current state from the model, not from the icon, then writes the
                // opposite through a new DatabaseOctopusWP instance and mirrors it in the Actus,
                // so a later getView for this position draws matching icons. The button is redrawn
                // directly with the same icon and tint pairs as getView, without
                // notifyDataSetChanged, so the rest of the grid is not rebound.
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

                } else {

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
            }
        });

        // Background Color
        holder.actus_layout.setBackgroundColor(Utils.colorFromHexa(Preferences
                .getInstance(_act).getCellcolor()));

        // A row tap passes the post id and its current favourite state to ActusDetailActivity
        // under the keys id_actus and etat_actus.
        holder.actus_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(_act, ActusDetailActivity.class);
                i.putExtra("id_actus", listActus.get(position).getId());
                i.putExtra("etat_actus", listActus.get(position).getEtat());

                // The detail screen starts only when Utils.isOnline is true. Offline, a long toast
                // with R.string.error_network appears instead and no activity starts.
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

        // Returns the view that was either inflated or recycled, now fully rebound for this
        // position.
        return convertView;
    }

}
