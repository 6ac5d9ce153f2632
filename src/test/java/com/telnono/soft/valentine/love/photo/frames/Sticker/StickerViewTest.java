/*
 * Tests StickerView inside the editor with a sticker taken from the strip. The sticker is dragged,
 * then flipped, zoomed and deleted through its corner icons. A locked view leaves the sticker
 * alone, the activity leaves dragging constrained so the centre stays in the view, and a touch
 * finds an icon only near that icon's corner. Every touch goes through Editor.touch, so it reaches
 * the view as a real finger would.
 */
package com.telnono.soft.valentine.love.photo.frames.Sticker;

import android.graphics.RectF;
import android.view.View;

import com.telnono.soft.valentine.love.photo.frames.Editor;
import com.telnono.soft.valentine.love.photo.frames.R;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StickerViewTest extends Editor {

    private StickerView stickerView;

    /** Opens the stickers strip and taps its first sticker. */
    @Before
    public void addSticker() throws Exception {
        stickerView = activity.findViewById(R.id.stickerView);
        activity.findViewById(R.id.stickers).performClick();
        waitFor(() -> strip.getChildCount() == 2);
        strip.getChildAt(0).performClick();
    }

    private RectF bounds() {
        return stickerView.currentSticker.getBounds();
    }

    private void drag(RectF from, float x, float y) {
        // Down at the centre, one move, then up at the same spot. Only the move translates the
        // sticker, so the up point does not matter.
        touch(from.centerX(), from.centerY(), from.centerX() + x, from.centerY() + y, from.centerX() + x, from.centerY() + y);
    }

    @Test
    public void aStickerFromTheStripIsDraggedFlippedZoomedAndDeleted() {
        assertEquals(1, stickerView.stickers.size());
        RectF bounds = bounds();
        // addSticker translates by (view − sticker) / 2, which puts the sticker's centre at the
        // view's centre.
        assertEquals(stickerView.getWidth() / 2f, bounds.centerX(), 0.01);
        assertEquals(stickerView.getHeight() / 2f, bounds.centerY(), 0.01);
        drag(bounds, 20, 10);
        bounds.offset(20, 10);
        assertEquals(bounds, bounds());

        // A tap on the top right icon should mirror the sticker, so scale x turns negative. The
        // bounds stay the same because the flip is about the sticker's own centre.
        touch(bounds.right, bounds.top, bounds.right, bounds.top);
        float[] values = new float[9];
        stickerView.currentSticker.matrix.getValues(values);
        assertTrue(values[0] < 0);
        assertEquals(bounds, bounds());

        // The zoom scales by the new distance from the centre over the old one. A 24-unit move on
        // each axis doubles it only if the corner starts 24 across and 24 down, which means a 48
        // by 48 sticker. The centre stays fixed.
        touch(bounds.right, bounds.bottom, bounds.right + 24, bounds.bottom + 24, bounds.right + 24, bounds.bottom + 24);
        assertEquals(bounds.width() * 2, bounds().width(), 0.01);
        assertEquals(bounds.centerX(), bounds().centerX(), 0.01);

        // A tap on the top left icon should delete the sticker. A tap away from any sticker then
        // reaches the canvas and hides the strip.
        touch(bounds().left, bounds().top, bounds().left, bounds().top);
        assertEquals(0, stickerView.stickers.size());
        touch(5, 5, 5, 5);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void aLockedViewLeavesItsStickersToTheCanvas() {
        RectF bounds = bounds();
        stickerView.setLocked(true);
        // While the view is locked, both drags should pass through to the canvas. The sticker
        // stays put and the strip hides.
        drag(bounds, 20, 0);
        drag(bounds, 0, 0);
        assertEquals(bounds, bounds());
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void aConstrainedStickerKeepsItsCentreInTheView() {
        // Dragged far past the top right, the centre is clamped to x = width and y = 0.
        drag(bounds(), 1000, -1000);
        assertEquals(stickerView.getWidth(), bounds().centerX(), 0.01);
        assertEquals(0, bounds().centerY(), 0.01);
        stickerView.setConstrained(false);
        // Without the constraint, −100 then +200 leaves the centre 100 past the clamped x.
        drag(bounds(), -100, 0);
        drag(bounds(), 200, 0);
        assertEquals(stickerView.getWidth() + 100, bounds().centerX(), 0.01);
    }

    @Test
    public void aTouchHitsOnlyTheIconOfItsCorner() {
        RectF bounds = bounds();
        // A point 3 units outside the corner on each axis lies about 4.2 from it, inside the
        // icon's radius. The bottom left corner and the centre return nothing.
        assertEquals(3, stickerView.findIcon(bounds.right - 3, bounds.bottom + 3).gravity);
        assertEquals(1, stickerView.findIcon(bounds.right + 3, bounds.top - 3).gravity);
        assertNull(stickerView.findIcon(bounds.left, bounds.bottom));
        assertNull(stickerView.findIcon(bounds.centerX(), bounds.centerY()));
    }
}
