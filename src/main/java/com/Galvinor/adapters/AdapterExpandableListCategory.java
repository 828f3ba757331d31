/*
 * Feeds an ExpandableListView with a two-level tree of Categ objects, where each top-level entry
 * is a group and its getChildren() list gives the rows under it. Group and child rows share one
 * layout holding a title, an on/off switch and a chevron, cached in a ViewHolder attached as the
 * view's tag so recycled rows skip the findViewById lookups. Each switch flips the Categ's etat
 * flag both in DatabaseOctopusWP and in memory, and a group switch also carries the new value down
 * to all of its children. The list given to the constructor is kept by reference, so clearData
 * empties the caller's list too.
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
import com.Galvinor.objects.actus.Categ;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;

import java.util.List;

public class AdapterExpandableListCategory extends BaseExpandableListAdapter {

    private Activity         _act;
    /**
     * Top-level categories in display order; group positions index straight into it, and each
     * group's rows come from its getChildren().
     */
    private List<Categ>      listCateg;
    private LayoutInflater   mLayoutInflater;

    public AdapterExpandableListCategory(Activity act, List<Categ> listCateg) {
        super();
        this._act      = act;
        this.listCateg = listCateg;
        mLayoutInflater = LayoutInflater.from(act);
    }

    /**
     * Empties the shared list and tells the attached list view to redraw, leaving zero groups.
     */
    public void clearData() {
        this.listCateg.clear();
        this.notifyDataSetChanged();
    }

/*
 *      GROUP
 *     .......
 */
    @Override
    public int getGroupCount() {
        return listCateg.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is just the position, so ids shift when the list changes; hasStableIds returns
        // false to match.
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listCateg.get(groupPosition);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // convertView is null only when the list has no recycled row to offer; a recycled row
        // already carries its ViewHolder as its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.dialog_list_category_adapter_bis, parent, false);

            holder = new ViewHolder();
            holder.category_layout    = (RelativeLayout) convertView.findViewById(R.id.category_layout);
            holder.category_title     = (TextView) convertView.findViewById(R.id.category_title);
            holder.category_switch    = (Switch) convertView.findViewById(R.id.category_switch);

            holder.category_indicator = (ImageView) convertView.findViewById(R.id.category_indicator);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A group without children hides its chevron but keeps its space (INVISIBLE, not GONE) so
        // titles stay aligned; otherwise the chevron points up when expanded and down when
        // collapsed.
        if (getChildrenCount(groupPosition) == 0) {
            holder.category_indicator.setVisibility(View.INVISIBLE);
        } else {
            holder.category_indicator.setVisibility(View.VISIBLE);
            holder.category_indicator.setImageResource(isExpanded ? R.drawable.ic_chevron_up : R.drawable.ic_chevron_down );
        }

        // The switch is set from the model on every bind because a recycled row still shows the
        // state of whatever category it displayed before.
        if (listCateg.get(groupPosition).isEtat()) {
            holder.category_switch.setChecked(true);
        } else {
            holder.category_switch.setChecked(false);
        }

        // A new listener replaces the old one on each bind, so a click acts on the group now at
        // this position, and the current flag is read from the in-memory Categ at click time, not
        // from the switch.
        holder.category_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listCateg.get(groupPosition).isEtat()) {
                    // Turning off clears the category and its children in the database, closes the
                    // connection, then updates the in-memory objects to match; a group with two
                    // children ends with all three etat flags false.
                    new DatabaseOctopusWP(_act).updateCategEtat(listCateg.get(groupPosition).getTerm_id(), false);
                    new DatabaseOctopusWP(_act).updateCategEtatEnfant(listCateg.get(groupPosition).getTerm_id(), false);
                    DatabaseOctopusWP.closeDatabase();
                    listCateg.get(groupPosition).setEtat(false);
                    for (Categ categ : listCateg.get(groupPosition).getChildren()) {
                        categ.setEtat(false);
                    }
                } else {
                    new DatabaseOctopusWP(_act).updateCategEtat(listCateg.get(groupPosition).getTerm_id(), true);
                    new DatabaseOctopusWP(_act).updateCategEtatEnfant(listCateg.get(groupPosition).getTerm_id(), true);
                    // Turning on additionally calls updateCategEtatParentifEnfantTrue with this
                    // category's parent id, a step the off branch does not have.
                    new DatabaseOctopusWP(_act).updateCategEtatParentifEnfantTrue(listCateg.get(groupPosition).getParent());
                    DatabaseOctopusWP.closeDatabase();
                    listCateg.get(groupPosition).setEtat(true);
                    for (Categ categ : listCateg.get(groupPosition).getChildren()) {
                        categ.setEtat(true);
                    }
                }
                // Redraws so expanded child rows pick up the etat values just copied to them.
                notifyDataSetChanged();
            }
        });
        holder.category_title.setText(listCateg.get(groupPosition).getName());
        // The colour is parsed from the preference hex string on each bind, so a changed
        // preference shows on the next redraw.
        holder.category_title.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));
        return convertView;
    }


/*
 *      CHILDREN
 *     ...........
 */

    @Override
    public int getChildrenCount(int groupPosition) {
      // Zero here makes getGroupView hide the chevron.
      return  listCateg.get(groupPosition).getChildren().size();
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the category term_id, unlike group ids, which are positions.
        return listCateg.get(groupPosition).getChildren().get(childPosition).getTerm_id();
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listCateg.get(groupPosition).getChildren().get(childPosition);
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
         ViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.dialog_list_category_adapter_bis, parent, false);

            holder = new ViewHolder();
            holder.category_layout    = (RelativeLayout) convertView.findViewById(R.id.category_layout);
            holder.category_title     = (TextView) convertView.findViewById(R.id.category_title);
            holder.category_switch    = (Switch) convertView.findViewById(R.id.category_switch);
            holder.category_indicator = (ImageView) convertView.findViewById(R.id.category_indicator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Child rows never expand in this adapter, so their chevron is always hidden.
        holder.category_indicator.setVisibility(View.INVISIBLE);

        if ( listCateg.get(groupPosition).getChildren().get(childPosition).isEtat()) {
            holder.category_switch.setChecked(true);
        } else {
            holder.category_switch.setChecked(false);
        }

        // Only this child's own etat is written; the parent group's flag is left as it was.
        holder.category_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listCateg.get(groupPosition).getChildren().get(childPosition).isEtat()) {
                    new DatabaseOctopusWP(_act).updateCategEtat( listCateg.get(groupPosition).getChildren().get(childPosition).getTerm_id() , false);
                    DatabaseOctopusWP.closeDatabase();
                    listCateg.get(groupPosition).getChildren().get(childPosition).setEtat(false);
                } else {
                    new DatabaseOctopusWP(_act).updateCategEtat(listCateg.get(groupPosition).getChildren().get(childPosition).getTerm_id(), true);
                    DatabaseOctopusWP.closeDatabase();
                    listCateg.get(groupPosition).getChildren().get(childPosition).setEtat(true);
                }
            }
        });

        holder.category_title.setText(listCateg.get(groupPosition).getChildren().get(childPosition).getName());

        holder.category_title.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable, so interaction goes only through each row's switch.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    class ViewHolder {
        RelativeLayout category_layout;
        TextView category_title;
        Switch category_switch;
        ImageView category_indicator;
    }
}
