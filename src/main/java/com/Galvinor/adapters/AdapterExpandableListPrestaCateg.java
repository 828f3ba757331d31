/*
 * Feeds an ExpandableListView with PrestaCateg objects and, for any child that has sub-categories
 * of its own, nests another instance of itself, so trees deeper than two levels can be shown.
 * Every row uses the same title, switch and chevron layout, and each switch flips the PrestaCateg
 * state both in DatabaseOctopusWP, passing the id together with the Prestashop URL from
 * Preferences, and in memory. Group switches cascade the new state to their children, while leaf
 * child switches change only themselves. Views are inflated fresh on every call instead of reusing
 * convertView, since a child slot may hold either a plain row or a whole nested list.
 */
package com.Galvinor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.objects.prestashop.PrestaCateg;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.widgets.CustomExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class AdapterExpandableListPrestaCateg extends BaseExpandableListAdapter {

    private Activity _act;
    /**
     * Top-level categories for this adapter; for a nested adapter it is a one-element slice of a
     * parent's children list.
     */
    private List<PrestaCateg> listCateg;
    private LayoutInflater mLayoutInflater;

    public AdapterExpandableListPrestaCateg(Activity act, List<PrestaCateg> listCateg) {
        this._act = act;
        this.listCateg = listCateg;
        mLayoutInflater = LayoutInflater.from(act);
    }

    /**
     * Empties the list given to the constructor and redraws with zero groups.
     */
    public void clearData() {
        this.listCateg.clear();
        this.notifyDataSetChanged();
    }

    // Group
    @Override
    public int getGroupCount() {
        return listCateg.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position doubles as the id, so ids are not stable across changes, matching
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listCateg.get(groupPosition);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // convertView is ignored, so each call builds a new row and holder, and the holder is not
        // stored as a tag.
        convertView = mLayoutInflater.inflate(R.layout.dialog_list_category_adapter_bis, parent, false);

        ViewHolder holder;

        holder = new ViewHolder();
        holder.category_layout = (RelativeLayout) convertView.findViewById(R.id.category_layout);
        holder.category_title = (TextView) convertView.findViewById(R.id.category_title);
        holder.category_switch = (Switch) convertView.findViewById(R.id.category_switch);
        holder.category_indicator = (ImageView) convertView.findViewById(R.id.category_indicator);

        // A childless group hides its chevron but keeps its space; otherwise the chevron points up
        // when expanded and down when collapsed.
        if (getChildrenCount(groupPosition) == 0) {
            holder.category_indicator.setVisibility(View.INVISIBLE);
        } else {
            holder.category_indicator.setVisibility(View.VISIBLE);
            holder.category_indicator.setImageResource(isExpanded ? R.drawable.ic_chevron_up : R.drawable.ic_chevron_down);
        }

        // Sets the switch from the model on every bind so it always reflects the stored state.
        if (listCateg.get(groupPosition).getState()) {
            holder.category_switch.setChecked(true);
        } else {
            holder.category_switch.setChecked(false);
        }

        holder.category_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listCateg.get(groupPosition).getState()) {
                    // Turning off writes false for the category and then for its children, closes
                    // the connection, and copies the value onto the in-memory group and each of
                    // its children.
                    new DatabaseOctopusWP(_act).updatePrestaCategEtat(listCateg.get(groupPosition).getId(), Preferences.getInstance(_act).getPrestashopUrl(), false);
                    new DatabaseOctopusWP(_act).updatePrestaCategEtatEnfant(listCateg.get(groupPosition).getId(), Preferences.getInstance(_act).getPrestashopUrl(), false);
                    DatabaseOctopusWP.closeDatabase();
                    listCateg.get(groupPosition).setState(false);
                    for (PrestaCateg categ : listCateg.get(groupPosition).getChildren()) {
                        categ.setState(false);
                    }
                } else {
                    new DatabaseOctopusWP(_act).updatePrestaCategEtat(listCateg.get(groupPosition).getId(), Preferences.getInstance(_act).getPrestashopUrl(), true);
                    new DatabaseOctopusWP(_act).updatePrestaCategEtatEnfant(listCateg.get(groupPosition).getId(), Preferences.getInstance(_act).getPrestashopUrl(), true);
                    // Turning on also calls updatePrestaCategEtatParentifEnfantTrue with the
                    // parent id and the shop URL, a step the off branch does not have.
                    new DatabaseOctopusWP(_act).updatePrestaCategEtatParentifEnfantTrue(listCateg.get(groupPosition).getIdParent(), Preferences.getInstance(_act).getPrestashopUrl());
                    DatabaseOctopusWP.closeDatabase();
                    listCateg.get(groupPosition).setState(true);
                    for (PrestaCateg categ : listCateg.get(groupPosition).getChildren()) {
                        categ.setState(true);
                    }
                }
                // Redraws so the children rows show the state just cascaded to them.
                notifyDataSetChanged();
            }
        });
        holder.category_title.setText(listCateg.get(groupPosition).getName());
        holder.category_title.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));
        return convertView;
    }

    /**
     * Counts the children of the entry at groupPosition in the given list. getChildView passes a
     * child position and the group's children list, so it yields that child's own sub-category
     * count; childPosition 1 in a group whose second child has three sub-categories gives 3.
     */
    private int getChildrenCount(int groupPosition, ArrayList<PrestaCateg> listCateg) {
        return listCateg.get(groupPosition).getChildren().size();
    }


    //Child
    @Override
    public int getChildrenCount(int groupPosition) {
        // Number of direct children of the group, which also decides whether its chevron shows.
        return listCateg.get(groupPosition).getChildren().size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the PrestaCateg id, while group ids are positions.
        return listCateg.get(groupPosition).getChildren().get(childPosition).getId();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listCateg.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Logs every child name of the group each time any of its child rows is bound.
        for (PrestaCateg categ : listCateg.get(groupPosition).getChildren()) {
            Config.log("Categ child = " + categ.getName());
        }
        Config.log("getChildrenCount of childView = " + getChildrenCount(childPosition, listCateg.get(groupPosition).getChildren()));

        // A child with no sub-categories gets a plain leaf row; otherwise its slot is filled by a
        // nested expandable list.
        if (getChildrenCount(childPosition, listCateg.get(groupPosition).getChildren()) == 0) {
            convertView = mLayoutInflater.inflate(R.layout.dialog_list_category_adapter_bis, parent, false);
            ViewHolder holder;
            holder = new ViewHolder();
            holder.category_layout = (RelativeLayout) convertView.findViewById(R.id.category_layout);
            holder.category_title = (TextView) convertView.findViewById(R.id.category_title);
            holder.category_switch = (Switch) convertView.findViewById(R.id.category_switch);
            holder.category_indicator = (ImageView) convertView.findViewById(R.id.category_indicator);

            // Leaf rows cannot expand, so their chevron is always hidden.
            holder.category_indicator.setVisibility(View.INVISIBLE);

            if (listCateg.get(groupPosition).getChildren().get(childPosition).getState()) {
                holder.category_switch.setChecked(true);
            } else {
                holder.category_switch.setChecked(false);
            }

            // Only this child's own state is written to the database and the model; the parent
            // group keeps its value.
            holder.category_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listCateg.get(groupPosition).getChildren().get(childPosition).getState()) {
                        new DatabaseOctopusWP(_act).updatePrestaCategEtat(listCateg.get(groupPosition).getChildren().get(childPosition).getId(), Preferences.getInstance(_act).getPrestashopUrl(), false);
                        DatabaseOctopusWP.closeDatabase();
                        listCateg.get(groupPosition).getChildren().get(childPosition).setState(false);
                    } else {
                        new DatabaseOctopusWP(_act).updatePrestaCategEtat(listCateg.get(groupPosition).getChildren().get(childPosition).getId(), Preferences.getInstance(_act).getPrestashopUrl(), true);
                        DatabaseOctopusWP.closeDatabase();
                        listCateg.get(groupPosition).getChildren().get(childPosition).setState(true);
                    }
                }
            });
            holder.category_title.setText(listCateg.get(groupPosition).getChildren().get(childPosition).getName());
            holder.category_title.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));
        } else {
            Config.log("Child expandable : " + getChildrenCount(groupPosition));
            // The nested list holds the current child alone, as its group, with the child's own
            // sub-categories under it. The group's child count is passed both to the constructor
            // and to setRows.
            CustomExpandableListView customExpandableListView = new CustomExpandableListView(_act, getChildrenCount(groupPosition));
            customExpandableListView.setRows(getChildrenCount(groupPosition));
            // subList(childPosition, childPosition + 1) is a view over just this child, so the
            // nested adapter edits the same PrestaCateg objects and, when one of the child's own
            // sub-categories has children, nests again at the next level.
            AdapterExpandableListPrestaCateg adapter = new AdapterExpandableListPrestaCateg(_act, listCateg.get(groupPosition).getChildren().subList(childPosition, childPosition + 1));
            customExpandableListView.setAdapter(adapter);
            // Drops the default group indicator so only the layout's own chevron shows.
            customExpandableListView.setGroupIndicator(null);
            // The nested list itself becomes the child view returned to the outer list.
            convertView = customExpandableListView;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; changes happen only through each row's switch.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Bundles the widgets found after inflation so the binding code can reach them; here it is a
     * local object, not kept on the view.
     */
    class ViewHolder {

        AdapterExpandableListPrestaCateg adapter;
        RelativeLayout category_layout;
        TextView category_title;
        Switch category_switch;
        ImageView category_indicator;
    }
}
