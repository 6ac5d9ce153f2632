/*
 * Draws a drawable centred on one corner of a rectangle the caller passes in, and tests whether a
 * point falls near that corner. getX and getY pick the corner from gravity, so drawing and hit
 * testing always use the same spot.
 */
package com.telnono.soft.valentine.love.photo.frames.Sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A small icon drawn centred on one corner of the current sticker's bounds. Gravity names the
 * corner: 0 top left, 1 top right, 2 bottom left, 3 bottom right.
 */
public class BitmapStickerIcon {

    private final Drawable drawable;
    final int gravity;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    private int getRadius() {
        // Half the intrinsic width; the height is never read, so the drawn square has side 2r. An
        // odd width such as 25 gives a radius of 12.
        return drawable.getIntrinsicWidth() / 2;
    }

    void draw(Canvas canvas, RectF bounds) {
        int x = (int) getX(bounds);
        int y = (int) getY(bounds);
        drawable.setBounds(x - getRadius(), y - getRadius(), x + getRadius(), y + getRadius());
        drawable.draw(canvas);
    }

    boolean contains(RectF bounds, float x, float y) {
        // The hit area is a circle, not the drawn square. With radius 12, a point 10 across and 10
        // down from the corner lies about 14.1 away, so it misses.
        return Math.hypot(x - getX(bounds), y - getY(bounds)) <= getRadius();
    }

    private float getX(RectF bounds) {
        return gravity % 2 == 0 ? bounds.left : bounds.right;
    }

    private float getY(RectF bounds) {
        return gravity < 2 ? bounds.top : bounds.bottom;
    }
}
