// Small replacement for the Croperino library, which is not served: its crop screen, which crops
// the file in place to its middle part of the asked aspect and returns at once.
package com.mikelau.croperino;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

    static final String PATH = "path";
    static final String ASPECT_X = "aspectX";
    static final String ASPECT_Y = "aspectY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(PATH);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A file that holds no image is left as it is, for the caller's own check.
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                crop(bitmap, getIntent().getIntExtra(ASPECT_X, 1), getIntent().getIntExtra(ASPECT_Y, 1))
                        .compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The largest aspectX:aspectY part of the bitmap, from its middle.
     */
    static Bitmap crop(Bitmap bitmap, int aspectX, int aspectY) {
        int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectX / aspectY);
        int height = width * aspectY / aspectX;
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
    }
}
