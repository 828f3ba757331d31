package com.Galvinor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal strip that tells its listener when it is scrolled to its end, once per load:
 * startLoad marks a page as coming, completeLoad lets the next end be reported.
 */
public class ScrollViewExt extends HorizontalScrollView {

    public interface ScrollViewListener {
        void onScrollEnded(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;
    private boolean loading = false;

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void startLoad() {
        loading = true;
    }

    public void completeLoad() {
        loading = false;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (getChildCount() > 0 && !loading && scrollViewListener != null
                && x + getWidth() >= getChildAt(0).getRight()) {
            scrollViewListener.onScrollEnded(this, x, y, oldx, oldy);
        }
    }
}
