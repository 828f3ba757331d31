/*
 * Binds a list of Categ items to rows with a title and a Switch for each item's isEtat flag, while
 * the arrow and sub-category text stay hidden. getView recycles rows through a ViewHolder tag and
 * sets the switch and title on each bind. A switch click passes the inverted isEtat for the item
 * and its children to DatabaseOctopusWP. Turning the switch on also calls
 * updateCategEtatParentifEnfantTrue with the parent. The database is then closed and only the
 * clicked item's isEtat is changed in memory.
 */
package com.Galvinor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.objects.actus.Categ;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;

import java.util.List;

public class AdapterListCategory extends BaseAdapter
{
    /**
     * Reassigned on every getView call, so it holds the holder of the row bound last.
     */
    private ViewHolder holder;
    private LayoutInflater mLayoutInflater;
    private List<Categ> listCateg;
    private Activity _act;

    public AdapterListCategory(Activity act, List<Categ> listCat)
    {
        _act = act;
        listCateg = listCat;
        mLayoutInflater = LayoutInflater.from(_act);
    }

    /**
     * Empties the caller's list, which the adapter holds by reference, then redraws.
     */
    public void clearData()
    {
        listCateg.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listCateg.size();
    }

    @Override
    public Object getItem(int i)
    {
        return listCateg.get(i);
    }

    /**
     * Returns the position itself, so an item's id changes when items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent)
    {
        holder = null;
        if (v == null)
        {
            v = mLayoutInflater.inflate(R.layout.dialog_list_category_adapter, parent, false);
            holder = new ViewHolder();
            holder.category_layout = (RelativeLayout) v.findViewById(R.id.category_layout);
            holder.category_title = (TextView) v.findViewById(R.id.category_title);
            holder.category_switch = (Switch) v.findViewById(R.id.category_switch);
            holder.category_arrow = (ImageView) v.findViewById(R.id.category_arrow);
            holder.category_sub_categ = (TextView) v.findViewById(R.id.category_sub_categ);
            // Set only when a row is inflated; a recycled row keeps this colour, which does not
            // depend on the item.
            holder.category_sub_categ.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getHbgcolor()));
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Hidden on every bind, so these views never show for any item.
        holder.category_arrow.setVisibility(View.INVISIBLE);
        holder.category_sub_categ.setVisibility(View.INVISIBLE);

        // Set on each bind because a recycled row keeps its last checked state.
        if(listCateg.get(position).isEtat())
        {
            holder.category_switch.setChecked(true);
        }
        else
        {
            holder.category_switch.setChecked(false);
        }

        // The listener reads the model's isEtat, not the switch, which has already toggled itself,
        // so the click inverts the stored value. setChecked above does not trigger it.
        holder.category_switch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if(listCateg.get(position).isEtat())
                {
                    new DatabaseOctopusWP(_act).updateCategEtat(listCateg.get(position).getTerm_id(),false);
                    new DatabaseOctopusWP(_act).updateCategEtatEnfant(listCateg.get(position).getTerm_id(),false);
                    // Turning off touches only the item and its children; the parent call is made
                    // only on the turn-on path below.
                    DatabaseOctopusWP.closeDatabase();
                    listCateg.get(position).setEtat(false);
                }
                else
                {
                    new DatabaseOctopusWP(_act).updateCategEtat(listCateg.get(position).getTerm_id(),true);
                    new DatabaseOctopusWP(_act).updateCategEtatEnfant(listCateg.get(position).getTerm_id(),true);
                    new DatabaseOctopusWP(_act).updateCategEtatParentifEnfantTrue(listCateg.get(position).getParent());
                    DatabaseOctopusWP.closeDatabase();
                    listCateg.get(position).setEtat(true);
                }
            }
        });

        holder.category_title.setText(listCateg.get(position).getName());
        // The title uses getHbgcolor, the same preference as the sub-category text, and is
        // recoloured on every bind.
        holder.category_title.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getHbgcolor()));

        return v;
    }

    /**
     * Static, so each holder carries no reference to the adapter.
     */
    static class ViewHolder
    {
        private RelativeLayout category_layout;
        private TextView category_title;
        private Switch category_switch;
        private ImageView category_arrow;
        private TextView category_sub_categ;
    }

}
