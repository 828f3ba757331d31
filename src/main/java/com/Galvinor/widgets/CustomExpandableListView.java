package com.Galvinor.widgets;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * A category list nested in another one's row: as tall as its rows (at least the given number of
 * rows' height), so the outer list shows it whole.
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
        if (getChildCount() > 0 && getMeasuredHeight() < rows * getChildAt(0).getMeasuredHeight()) {
            setMeasuredDimension(getMeasuredWidth(), rows * getChildAt(0).getMeasuredHeight());
        }
    }
}
