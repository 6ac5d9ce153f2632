/*
 * Drives the launched editor through the screen as a user would. The tests cover the launch frame
 * and photo chooser, the category buttons filling the strip, picking a picture, saving, frame
 * results, layer order, connectivity and media lookups. A picture is compared by the colour at the
 * middle of what a view draws against pixel 0,0 of the resource, so each check relies on the
 * picture being one even colour.
 */
package com.telnono.soft.valentine.love.photo.frames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.telnono.soft.valentine.love.photo.frames.constant.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackChangerActivityTest extends Editor {

    private void assertFrame(int drawableId) {
        // A frame counts as shown only if canvasImage and bgImageView both draw it.
        assertEquals(color(drawableId), color(activity.findViewById(R.id.canvasImage)));
        assertEquals(color(drawableId), color(activity.findViewById(R.id.bgImageView)));
    }

    private void assertInFront(int id) {
        ViewGroup canvas = activity.findViewById(R.id.canvasLayout);
        // Child 1 of canvasLayout is taken as the front layer, which depends on the child order
        // the activity leaves there.
        assertEquals(id, canvas.getChildAt(1).getId());
    }

    @Test
    public void theLaunchShowsItsFrameAndOpensTheChooser() {
        assertFrame(Constant.imageGallery[0]);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chooser.isShowing());
        // The title is matched as literal text, so changing that string breaks this check.
        assertEquals("Capture photo...", shadowOf(chooser).getTitle().toString());
        // The first launch is destroyed before the relaunch with pos 1, which should show the
        // second frame.
        controller.destroy();
        launch(new Intent().putExtra("pos", 1));
        assertFrame(Constant.imageGallery[1]);
    }

    @Test
    public void eachCategoryShowsItsPicturesInTheStrip() throws Exception {
        // buttons[i] pairs with pictures[i]. Reordering one array without the other breaks both
        // the colour checks and the even/odd visibility check.
        int[] buttons = {R.id.frames, R.id.flowers, R.id.hearts, R.id.chocolates, R.id.stickers, R.id.others,
                R.id.wishes, R.id.wishesBackgrounds};
        int[][] pictures = {Constant.imageGallery, Constant.FLOWERS_ARRAY, Constant.HEART_ARRAY,
                Constant.CHOCOLATE_ARRAY, Constant.STICKERS_ARRAY, Constant.OTHERS_ARRAY, Constant.WISHES_ARRAY,
                Constant.WISHES_BG_ARRAY};
        for (int i = 0; i < buttons.length; i++) {
            // The strip is hidden first so that each click's own effect on visibility is what gets
            // checked.
            strip.setVisibility(View.GONE);
            activity.findViewById(buttons[i]).performClick();
            // Frames, hearts, stickers and wishes wait for the interstitial to close.
            assertEquals(i % 2 == 0 ? View.GONE : View.VISIBLE, strip.getVisibility());
            // Copied to a local so the lambda below can capture it.
            int[] category = pictures[i];
            // Glide may give the picture back from its disk cache, as a JPEG.
            waitFor(() -> strip.getChildCount() == 2 && near(color(category[0]), color(strip.getChildAt(0)))
                    && near(color(category[1]), color(strip.getChildAt(1))));
        }
    }

    @Test
    public void aPictureFromTheStripGoesInBothViewsAndATapOnTheCanvasHidesTheStrip() throws Exception {
        activity.findViewById(R.id.flowers).performClick();
        waitFor(() -> strip.getChildCount() == 2);
        // Tapping the second item should put that flower in both views and bring canvasImage to
        // the front.
        strip.getChildAt(1).performClick();
        assertFrame(Constant.FLOWERS_ARRAY[1]);
        assertInFront(R.id.canvasImage);
        // With no sticker at 5,5, StickerView passes the tap on to its children, and the strip
        // should then hide.
        touch(5, 5, 5, 5);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void saveWritesWhatStickerViewDraws() throws Exception {
        // The save directory is a private static field, so it is read by reflection; get(null)
        // works because the field is static.
        Field external = BackChangerActivity.class.getDeclaredField("extStorageDirectory");
        external.setAccessible(true);
        // The save runs twice. With storage removed the file should land in the app's files
        // directory, and with storage mounted it should land in the external directory.
        for (String state : new String[]{Environment.MEDIA_REMOVED, Environment.MEDIA_MOUNTED}) {
            ShadowEnvironment.setExternalStorageState(state);
            activity.findViewById(R.id.flowers).performClick();
            activity.findViewById(R.id.save).performClick();
            idle();
            assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, strip.getVisibility());
            // saved[0] is expected to be the file this pass wrote. The delete at the end keeps it
            // the only file there.
            File[] saved = new File(state.equals(Environment.MEDIA_MOUNTED) ? external.get(null).toString()
                    : activity.getFilesDir().toString(), "ValentineFrames").listFiles();
            Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
            // The JPEG should be as wide as stickerView, and its centre should be close to the
            // launch frame's colour despite compression.
            assertEquals(activity.findViewById(R.id.stickerView).getWidth(), jpeg.getWidth());
            assertTrue(near(color(Constant.imageGallery[0]), jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2)));
            assertTrue(saved[0].delete());
        }
    }

    @Test
    public void aFrameChosenElsewhereGoesInBothViews() {
        // Request code 4 with a result extra of "1" should switch both views to the second frame.
        activity.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("result", "1"));
        assertFrame(Constant.imageGallery[1]);
    }

    @Test
    public void showvisibleAndShowInvisibleBringALayerToTheFront() {
        // Each helper is static and takes the activity; visible puts bgImageView in front and
        // invisible puts canvasImage in front.
        BackChangerActivity.showvisible(activity);
        assertInFront(R.id.bgImageView);
        BackChangerActivity.showInvisible(activity);
        assertInFront(R.id.canvasImage);
    }

    @Test
    public void isOnlineFollowsTheConnection() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // CONNECTING should count as online and DISCONNECTED should not. With no active network at
        // all, isOnline must be false.
        for (NetworkInfo.State state : new NetworkInfo.State[]{NetworkInfo.State.CONNECTING, NetworkInfo.State.DISCONNECTED}) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, 1, 0, true, state));
            assertEquals(state == NetworkInfo.State.CONNECTING, activity.isOnline());
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(activity.isOnline());
    }

    @Test
    public void convertImageUriToFileGivesTheFirstRowsId() {
        final MatrixCursor rows = new MatrixCursor(new String[]{"_data", "_id", "orientation"});
        // This provider returns the same cursor to every query under the images authority, so rows
        // added later are seen by the second call.
        ShadowContentResolver.registerProviderInternal("images", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] c, String s, String[] a, String o) { return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        Uri uri = Uri.parse("content://images/all");
        // With no rows the result is "0". With two rows it is the first row's _id, 42, not 7.
        assertEquals("0", BackChangerActivity.convertImageUriToFile(uri, activity));
        rows.addRow(new Object[]{"/a.jpg", 42, 0});
        rows.addRow(new Object[]{"/b.jpg", 7, 0});
        assertEquals("42", BackChangerActivity.convertImageUriToFile(uri, activity));
    }
}
