// Small replacement for the Croperino library, which is not served: the temp file, the runtime
// permissions and the copy of a picked image.
package com.mikelau.croperino;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CroperinoFileUtil {

    private static File getDirectory() {
        return new File(Environment.getExternalStorageDirectory(), CroperinoConfig.directory);
    }

    public static void setupDirectory(Activity activity) {
        getDirectory().mkdirs();
    }

    public static File getTempFile() {
        return new File(getDirectory(), CroperinoConfig.imageName);
    }

    public static boolean verifyStoragePermissions(Activity activity) {
        return verifyPermissions(activity, 1, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean verifyCameraPermissions(Activity activity) {
        return verifyPermissions(activity, 2, Manifest.permission.CAMERA);
    }

    /**
     * True when every permission is granted, else asks for them all and returns false.
     */
    private static boolean verifyPermissions(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the picked image into the temp file.
     */
    public static void newGalleryFile(Intent data, Activity activity) {
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(getTempFile())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getPath(Context context, Uri uri) {
        return uri.getPath();
    }
}
