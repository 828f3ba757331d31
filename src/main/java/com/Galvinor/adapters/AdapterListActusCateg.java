/*
 * Binds a list of Categ items to rows that show the name, a switch for the item's isEtat flag and
 * a chevron when the item has children. getView inflates or recycles a row through a ViewHolder
 * tag, then copies the item's values into it on every bind. A click on the switch inverts isEtat.
 * It passes the new value for the item and its children to DatabaseOctopusWP and hands the item's
 * parent to updateCategEtatParent. It then closes the database, mirrors the change on the item and
 * its direct children in memory, and redraws. The list is held by reference, not copied.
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
import com.Galvinor.objects.actus.Categ;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;

import java.util.List;

public class AdapterListActusCateg extends BaseAdapter
{
    private Activity _act;
    private LayoutInflater mLayoutInflater;
    private List<Categ> listCateg;

    /**
     * Leaves every field null; getCount, getView and the other accessors need the two-argument
     * constructor.
     */
    public AdapterListActusCateg()
    {

    }

    public AdapterListActusCateg(Activity act, List<Categ> listCat)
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
     * Empties the very list passed to the constructor, so the caller's list ends up empty too;
     * notifyDataSetChanged then redraws zero rows.
     */
    public void clearData()
    {
        listCateg.clear();
        notifyDataSetChanged();
    }

    public List<Categ> getChildren(int groupPosition)
    {
        return listCateg.get(groupPosition).getChildren();
    }

    public int getId(int groupPosition)
    {
        return listCateg.get(groupPosition).getTerm_id();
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
     * Uses the term id, the same value getId returns, rather than the row position.
     */
    @Override
    public long getItemId(int position) {
        return listCateg.get(position).getTerm_id();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent)
    {
        ViewHolder holder;
        // A null view means there is no row to recycle, so one is inflated and its child views are
        // cached in a ViewHolder tag so later binds skip findViewById.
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


        // Set on every bind because a recycled row keeps the checked state of whichever item it
        // showed last.
        if(listCateg.get(position).isEtat())
        {
            holder.category_switch.setChecked(true);
        }
        else
        {
            holder.category_switch.setChecked(false);
        }

        // Replaced on every bind so the listener acts on the item at this row's current position.
        // It decides from the item's isEtat, not from the switch, which has already toggled
        // itself, so each click inverts the stored value; setChecked above does not fire a click
        // listener.
        holder.category_switch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if(listCateg.get(position).isEtat())
                {
                    // Order is item, then children, then the item's parent passed to
                    // updateCategEtatParent; the static closeDatabase runs once after all three
                    // instances.
                    new DatabaseOctopusWP(_act).updateCategEtat(listCateg.get(position).getTerm_id(),false);
                    new DatabaseOctopusWP(_act).updateCategEtatEnfant(listCateg.get(position).getTerm_id(),false);
                    new DatabaseOctopusWP(_act).updateCategEtatParent(listCateg.get(position).getParent());
                    DatabaseOctopusWP.closeDatabase();
                    listCateg.get(position).setEtat(false);
                    List<Categ> childs = listCateg.get(position).getChildren();
                    // Only the direct children list is changed in memory; notifyDataSetChanged
                    // below redraws rows from these values.
                    for(Categ c : childs)
                    {
                        c.setEtat(false);
                    }
                }
                else
                {
                    new DatabaseOctopusWP(_act).updateCategEtat(listCateg.get(position).getTerm_id(),true);
                    new DatabaseOctopusWP(_act).updateCategEtatEnfant(listCateg.get(position).getTerm_id(),true);
                    new DatabaseOctopusWP(_act).updateCategEtatParent(listCateg.get(position).getParent());
                    DatabaseOctopusWP.closeDatabase();
                    listCateg.get(position).setEtat(true);
                    List<Categ> childs = listCateg.get(position).getChildren();
                    for(Categ c : childs)
                    {
                        c.setEtat(true);
                    }
                }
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
