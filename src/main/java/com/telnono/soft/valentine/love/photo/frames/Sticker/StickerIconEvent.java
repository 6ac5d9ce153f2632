package com.telnono.soft.valentine.love.photo.frames.Sticker;

import android.view.MotionEvent;

/**
 * What a finger on an icon of the current sticker does, as it moves and as it lifts.
 */
public interface StickerIconEvent {

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
