/*
 * Checks that CropImage.crop trims a bitmap to a width-to-height ratio by keeping its centre.
 * Marker pixels show which region was kept.
 */
package com.mikelau.croperino;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    @Test
    public void theCropKeepsTheMiddlePartOfTheAspect() {
        Bitmap wide = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        wide.setPixel(10, 0, Color.RED);
        wide.setPixel(19, 9, Color.GREEN);
        // 30 by 10 cropped to 1:1 keeps 10 columns and drops 10 on each side, so column 10 becomes
        // column 0 and column 19 becomes column 9.
        Bitmap square = CropImage.crop(wide, 1, 1);
        assertEquals(10, square.getWidth());
        assertEquals(10, square.getHeight());
        assertEquals(Color.RED, square.getPixel(0, 0));
        assertEquals(Color.GREEN, square.getPixel(9, 9));

        Bitmap tall = Bitmap.createBitmap(10, 41, Bitmap.Config.ARGB_8888);
        tall.setPixel(0, 18, Color.RED);
        // 10 by 41 cropped to 2:1 is 5 high. (41 − 5) / 2 = 18, so row 18 becomes row 0.
        Bitmap flat = CropImage.crop(tall, 2, 1);
        assertEquals(10, flat.getWidth());
        assertEquals(5, flat.getHeight());
        assertEquals(Color.RED, flat.getPixel(0, 0));
    }
}
