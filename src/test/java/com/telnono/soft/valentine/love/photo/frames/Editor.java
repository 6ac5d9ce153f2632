package com.telnono.soft.valentine.love.photo.frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launched editor, and what the tests do on its screen as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Editor {

    protected ActivityController<BackChangerActivity> controller;
    protected BackChangerActivity activity;
    protected RecyclerView strip;

    @Before
    public void launch() {
        launch(null);
    }

    protected void launch(Intent intent) {
        controller = Robolectric.buildActivity(BackChangerActivity.class, intent).setup();
        activity = controller.get();
        strip = activity.findViewById(R.id.framesRecycler);
    }

    @After
    public void leave() {
        controller.destroy();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, giving Glide's threads time, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** A finger down at the first point, moved through the others, and lifted at the last. */
    protected void touch(float... points) {
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i + 2 < points.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            activity.findViewById(R.id.stickerView).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, points[i], points[i + 1], 0));
            idle();
        }
    }

    /** The colour in the middle of what the view draws, or of a placeholder picture. */
    protected static int color(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    protected int color(int drawableId) {
        return BitmapFactory.decodeResource(activity.getResources(), drawableId).getPixel(0, 0);
    }

    /** Compares colours that may have gone through a JPEG, channel by channel. */
    protected static boolean near(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }
}
