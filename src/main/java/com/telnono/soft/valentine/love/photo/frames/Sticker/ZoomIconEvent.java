/*
 * Icon action that rescales the current sticker on each move and does nothing when the finger
 * lifts.
 */
package com.telnono.soft.valentine.love.photo.frames.Sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
