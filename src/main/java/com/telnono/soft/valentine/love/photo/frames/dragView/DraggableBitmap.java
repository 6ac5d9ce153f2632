package com.telnono.soft.valentine.love.photo.frames.dragView;

import android.graphics.Bitmap;

/**
 * A photo laid over DraggableImageView, with its place on it.
 */
public class DraggableBitmap {

    Bitmap bitmap;
    float left, top;
    int handle;

    public DraggableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    boolean contains(float x, float y) {
        return x >= left && x < left + bitmap.getWidth() && y >= top && y < top + bitmap.getHeight();
    }
}
