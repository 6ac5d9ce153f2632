package com.telnono.soft.valentine.love.photo.frames.dragView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageView that draws its overlay photos over its picture, in the order they were added. A
 * finger that lands on an overlay makes it the active one and drags it; any other touch is left
 * to the views below.
 */
public class DraggableImageView extends ImageView {

    final List<DraggableBitmap> overlays = new ArrayList<>();
    DraggableBitmap activeBitmap;
    private int lastHandle;
    private float lastX, lastY;

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the overlay on top, in the middle of the view, and makes it the active one. Returns the
     * handle that replaceOverlayBitmap takes.
     */
    public int addOverlayBitmap(DraggableBitmap draggable) {
        draggable.left = (getWidth() - draggable.bitmap.getWidth()) / 2f;
        draggable.top = (getHeight() - draggable.bitmap.getHeight()) / 2f;
        draggable.handle = ++lastHandle;
        overlays.add(draggable);
        activeBitmap = draggable;
        invalidate();
        return draggable.handle;
    }

    /**
     * Puts the overlay in the place of the one with that handle, which it takes over, and makes it
     * the active one.
     */
    public void replaceOverlayBitmap(DraggableBitmap draggable, int handle) {
        for (int i = 0; i < overlays.size(); i++) {
            DraggableBitmap old = overlays.get(i);
            if (old.handle == handle) {
                draggable.left = old.left;
                draggable.top = old.top;
                draggable.handle = handle;
                overlays.set(i, draggable);
                activeBitmap = draggable;
                invalidate();
                return;
            }
        }
    }

    public void deleteActiveBitmap() {
        overlays.remove(activeBitmap);
        activeBitmap = null;
        invalidate();
    }

    /**
     * Makes the topmost overlay that is left the active one.
     */
    public void setActiveBitmap() {
        activeBitmap = overlays.isEmpty() ? null : overlays.get(overlays.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DraggableBitmap overlay : overlays) {
            canvas.drawBitmap(overlay.bitmap, overlay.left, overlay.top, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int i = overlays.size() - 1;
            while (i >= 0 && !overlays.get(i).contains(event.getX(), event.getY())) {
                i--;
            }
            if (i < 0) {
                return false;
            }
            activeBitmap = overlays.get(i);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            activeBitmap.left += event.getX() - lastX;
            activeBitmap.top += event.getY() - lastY;
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
