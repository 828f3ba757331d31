/*
 * Replacement for WScratchView, which no registry serves: a layer drawn with the scratch drawable
 * over what lies below; a finger erases it, and each stroke reports the share scratched away (in
 * percent) to OnScratchCallback.onScratch. setScratchAll(true) clears the whole layer.
 */
package com.winsontan520;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Paints a bitmap layer from the scratch drawable, or plain gray when none is set, over the view's
 * content, and erases round strokes along the finger's path. The scratched share is estimated from
 * a 20 by 20 grid: a cell counts once its centre lies within the stroke radius, one tenth of the
 * view's shorter side. That share goes to the callback only when the finger lifts, followed by
 * onDetach(true).
 */
public class WScratchView extends View {

    public interface OnScratchCallback {
        void onScratch(float percentage);

        void onDetach(boolean fingerDetach);
    }

    /** The erased grid: the layer is cut in GRID x GRID cells to measure the share scratched. */
    private static final int GRID = 20;
    private final boolean[][] erased = new boolean[GRID][GRID];
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable scratchDrawable;
    private Bitmap layer;
    private Canvas layerCanvas;
    private boolean scratchAll = false;
    private OnScratchCallback callback;
    private float lastX, lastY;

    public WScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnScratchCallback(OnScratchCallback callback) {
        this.callback = callback;
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        layer = null;
        invalidate();
    }

    public void setScratchAll(boolean scratchAll) {
        this.scratchAll = scratchAll;
        invalidate();
    }

    public boolean isScratchAll() {
        return scratchAll;
    }

    /** The share of the layer scratched away, in percent. */
    public float getScratchedPercentage() {
        int count = 0;
        for (boolean[] row : erased) {
            for (boolean cell : row) {
                count += cell ? 1 : 0;
            }
        }
        return count * 100f / (GRID * GRID);
    }

    private void makeLayer() {
        if (layer == null && getWidth() > 0 && getHeight() > 0) {
            layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            if (scratchDrawable != null) {
                scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
                scratchDrawable.draw(layerCanvas);
            } else {
                layerCanvas.drawColor(Color.GRAY);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scratchAll) {
            return;
        }
        makeLayer();
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    private void erase(float fromX, float fromY, float toX, float toY) {
        makeLayer();
        if (layer == null) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        erasePaint.setStrokeWidth(radius * 2);
        layerCanvas.drawLine(fromX, fromY, toX, toY, erasePaint);
        float length = (float) Math.hypot(toX - fromX, toY - fromY);
        int steps = Math.max(1, (int) (length / (radius / 2)));
        for (int s = 0; s <= steps; s++) {
            float x = fromX + (toX - fromX) * s / steps;
            float y = fromY + (toY - fromY) * s / steps;
            for (int i = 0; i < GRID; i++) {
                for (int j = 0; j < GRID; j++) {
                    float cx = (i + 0.5f) * getWidth() / GRID;
                    float cy = (j + 0.5f) * getHeight() / GRID;
                    if (Math.hypot(cx - x, cy - y) <= radius) {
                        erased[i][j] = true;
                    }
                }
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scratchAll) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                erase(lastX, lastY, lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                erase(lastX, lastY, event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    callback.onScratch(getScratchedPercentage());
                    callback.onDetach(true);
                }
                break;
        }
        return true;
    }
}
