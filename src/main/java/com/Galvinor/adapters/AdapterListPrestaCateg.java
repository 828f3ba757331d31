/*
 * Binds a list of PrestaCateg items to rows showing the name, a switch for getState and a chevron
 * when the item has children. getView inflates or recycles a row through a ViewHolder tag and
 * fills it from the item on every bind. A switch click inverts the item's state: it passes the id,
 * getPrestashopUrl from Preferences and the new value to DatabaseOctopusWP for the item and its
 * children, then closes the database. It then updates the item and its direct children in memory
 * and redraws. No parent update is made.
 */
package com.Galvinor.adapters;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.objects.prestashop.PrestaCateg;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterListPrestaCateg extends BaseAdapter
{
    private Activity _act;
    private LayoutInflater mLayoutInflater;
    private List<PrestaCateg> listCateg;

    /**
     * Leaves every field null; getCount, getView and the other accessors need the two-argument
     * constructor.
     */
    public AdapterListPrestaCateg()
    {

    }

    public AdapterListPrestaCateg(Activity act, List<PrestaCateg> listCat)
    {
        _act = act;
        listCateg = listCat;
        mLayoutInflater = LayoutInflater.from(_act);
    }

    /**
     * getView uses a result of zero to hide the chevron for that row.
     */
    public int getChildrenCount(int groupPosition)
    {
       return listCateg.get(groupPosition).getChildren().size();
    }

    /**
     * Empties the very list passed to the constructor, so the caller's list ends up empty too,
     * then redraws zero rows.
     */
    public void clearData()
    {
        listCateg.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns what getChildren on the item gives; the click listener loops over the same call's
     * result to mirror a switch change.
     */
    public ArrayList<PrestaCateg> getChildren(int groupPosition)
    {
        return listCateg.get(groupPosition).getChildren();
    }

    public int getId(int groupPosition)
    {
        return listCateg.get(groupPosition).getId();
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

    @Override
    public long getItemId(int position) {
        // Uses the item's getId, the same value getId(int) returns, rather than the row position.
        return listCateg.get(position).getId();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent)
    {
        ViewHolder holder;
        // A null view means no row to recycle: one is inflated and its child views are cached in a
        // ViewHolder tag.
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.dialog_list_category_adapter_bis, parent, false);

            holder = new ViewHolder();

            holder.category_layout = (RelativeLayout) v.findViewById(R.id.category_layout);
            holder.category_title = (TextView) v.findViewById(R.id.category_title);
            holder.category_switch = (SwitchCompat) v.findViewById(R.id.category_switch);
            holder.category_indicator =  (ImageView) v.findViewById(R.id.category_indicator);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // INVISIBLE rather than GONE keeps the chevron's space, so titles stay aligned whether or
        // not an item has children.
        if(getChildrenCount(position) == 0)
        {
            holder.category_indicator.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.category_indicator.setVisibility(View.VISIBLE);
            holder.category_indicator.setImageResource(R.drawable.ic_chevron_down);
        }


        // Set on every bind because a recycled row keeps the checked state of the item it showed
        // last.
        if(listCateg.get(position).getState())
        {
            holder.category_switch.setChecked(true);
        }
        else
        {
            holder.category_switch.setChecked(false);
        }

        // Replaced on every bind so it acts on the item at this row's current position. It reads
        // getState from the model, not the switch, so each click inverts the stored value;
        // setChecked above does not fire a click listener.
        holder.category_switch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if(listCateg.get(position).getState())
                {
                    // The URL is read from Preferences at click time, so each write uses whatever
                    // value is stored when the user clicks; closeDatabase runs once after both
                    // instances.
                    new DatabaseOctopusWP(_act).updatePrestaCategEtat(listCateg.get(position).getId(),Preferences.getInstance(_act).getPrestashopUrl(),false);
                    new DatabaseOctopusWP(_act).updatePrestaCategEtatEnfant(listCateg.get(position).getId(),Preferences.getInstance(_act).getPrestashopUrl(),false);
                    DatabaseOctopusWP.closeDatabase();
                    listCateg.get(position).setState(false);
                    ArrayList<PrestaCateg> childs = listCateg.get(position).getChildren();
                    // Only the direct children list is changed in memory.
                    for(PrestaCateg c : childs)
                    {
                        c.setState(false);
                    }
                }
                else
                {
                    new DatabaseOctopusWP(_act).updatePrestaCategEtat(listCateg.get(position).getId(),Preferences.getInstance(_act).getPrestashopUrl(),true);
                    new DatabaseOctopusWP(_act).updatePrestaCategEtatEnfant(listCateg.get(position).getId(),Preferences.getInstance(_act).getPrestashopUrl(),true);
                    DatabaseOctopusWP.closeDatabase();
                    listCateg.get(position).setState(true);
                    ArrayList<PrestaCateg> childs = listCateg.get(position).getChildren();
                    for(PrestaCateg c : childs)
                    {
                        c.setState(true);
                    }
                }
                // Redraws every row from the updated in-memory states.
                notifyDataSetChanged();
            }
        });

        holder.category_title.setText(listCateg.get(position).getName());
        // The colour is parsed from a hex string in Preferences and reapplied on each bind.
        holder.category_title.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));

        return v;
    }

    /**
     * Holds one row's views and is stored as that row's tag.
     */
    class ViewHolder
    {
        private RelativeLayout category_layout;
        private TextView category_title;
        private SwitchCompat category_switch;
        private ImageView category_indicator;
    }

}
