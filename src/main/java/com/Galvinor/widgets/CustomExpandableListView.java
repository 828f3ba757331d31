package com.Galvinor.widgets;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * A category list nested in another one's row: tall enough for its rows, so the outer list shows
 * it whole.
 */
public class CustomExpandableListView extends ExpandableListView {

    private int rows;

    public CustomExpandableListView(Context context, int rows) {
        super(context);
        this.rows = rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
