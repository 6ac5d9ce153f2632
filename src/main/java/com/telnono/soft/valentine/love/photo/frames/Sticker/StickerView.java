package com.telnono.soft.valentine.love.photo.frames.Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its children, then its stickers over them, then the icons at the corners of the current
 * sticker's bounds. A finger on a sticker makes it current and drags it, a finger on an icon of the
 * current sticker runs that icon's event, and any other touch goes on to the children.
 */
public class StickerView extends FrameLayout {

    final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private boolean handling;
    private boolean locked;
    private boolean constrained;
    private final Matrix downMatrix = new Matrix();
    private float downX, downY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
    }

    /**
     * A locked view leaves its stickers alone to touches.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * A constrained view keeps a dragged sticker's centre inside it.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void addSticker(Sticker sticker) {
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null) {
            RectF bounds = currentSticker.getBounds();
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, bounds);
            }
        }
    }

    /**
     * The icon of the current sticker under the point, or null.
     */
    BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker != null) {
            RectF bounds = currentSticker.getBounds();
            for (BitmapStickerIcon icon : icons) {
                if (icon.contains(bounds, x, y)) {
                    return icon;
                }
            }
        }
        return null;
    }

    /**
     * The topmost sticker under the point, or null.
     */
    Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).getBounds().contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Takes a touch that lands on an icon of the current sticker or on a sticker.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        currentIcon = findIcon(event.getX(), event.getY());
        Sticker sticker = currentIcon != null ? currentSticker : findSticker(event.getX(), event.getY());
        handling = sticker != null;
        if (handling) {
            currentSticker = sticker;
            downMatrix.set(sticker.matrix);
            downX = event.getX();
            downY = event.getY();
            invalidate();
        }
        return handling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!handling) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (currentIcon != null) {
                currentIcon.iconEvent.onActionMove(this, event);
            } else {
                moveCurrentSticker(event);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (currentIcon != null) {
                currentIcon.iconEvent.onActionUp(this, event);
            }
            handling = false;
        }
        invalidate();
        return true;
    }

    private void moveCurrentSticker(MotionEvent event) {
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
        if (constrained) {
            RectF bounds = currentSticker.getBounds();
            currentSticker.matrix.postTranslate(
                    Math.max(0, Math.min(bounds.centerX(), getWidth())) - bounds.centerX(),
                    Math.max(0, Math.min(bounds.centerY(), getHeight())) - bounds.centerY());
        }
    }

    /**
     * Scales the current sticker about its centre by how far the finger now lies from the centre,
     * against how far it lay when it came down.
     */
    void zoomCurrentSticker(MotionEvent event) {
        RectF bounds = currentSticker.getBounds();
        float scale = (float) (Math.hypot(event.getX() - bounds.centerX(), event.getY() - bounds.centerY())
                / Math.hypot(downX - bounds.centerX(), downY - bounds.centerY()));
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
    }

    void flipCurrentSticker() {
        currentSticker.matrix.preScale(-1, 1, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
    }

    void removeCurrentSticker() {
        stickers.remove(currentSticker);
        currentSticker = null;
    }
}
