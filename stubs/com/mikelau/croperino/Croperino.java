// Small replacement for the Croperino library, which is not served: the photo chooser and the
// start of the crop screen. The camera app and the gallery are the device's.
package com.mikelau.croperino;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class Croperino {

    /**
     * A dialog on the given colour: Camera has the photo written to the temp file (request 1),
     * Gallery picks an image (request 2).
     */
    public static void prepareChooser(final Activity activity, String message, int color) {
        AlertDialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle(message)
                .setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(CroperinoFileUtil.getTempFile()));
                        activity.startActivityForResult(intent, 1);
                    }
                })
                .setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(intent, 2);
                    }
                })
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        dialog.show();
    }

    /**
     * Starts the crop screen on the file for request 3. The screen shows no picture, so scalable
     * and the colours are not read.
     */
    public static void runCropImage(File file, Activity activity, boolean scalable, int aspectX, int aspectY,
                                    int color, int bgColor) {
        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra(CropImage.PATH, file.getPath());
        intent.putExtra(CropImage.ASPECT_X, aspectX);
        intent.putExtra(CropImage.ASPECT_Y, aspectY);
        activity.startActivityForResult(intent, 3);
    }
}
