/*
 * Launches the activity that the package manager names as this package's launch entry, draws its
 * decor view into a bitmap and writes it as a PNG under target. It then prints the absolute path
 * of the file.
 */
package com.telnono.soft.valentine.love.photo.frames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: launches the editor as the launcher would and writes the screen to
 * target/start.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity is resolved from the manifest rather than named, so this follows
        // any change of launcher. The call gives null if no launch entry is declared.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        View screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get().getWindow().getDecorView();
        // The decor view has a size here only because setup() has taken the activity through
        // resume and made it visible.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start.png").getAbsoluteFile();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        System.out.println("The screen is in " + file);
    }
}
