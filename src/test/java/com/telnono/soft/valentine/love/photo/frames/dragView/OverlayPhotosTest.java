/*
 * Tests photo overlays on canvasImage. Each photo goes through the chooser's camera or gallery,
 * then a crop screen, and comes back as an overlay. The first two photos fill two slots, a third
 * replaces the first, and bytes that are not an image leave both and show a toast. A finger drags
 * the topmost overlay under it, and a new launch starts empty. Started requests are read one by
 * one from the shadow activity, so each step must take the request it caused.
 */
package com.telnono.soft.valentine.love.photo.frames.dragView;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.mikelau.croperino.CropImage;
import com.telnono.soft.valentine.love.photo.frames.Editor;
import com.telnono.soft.valentine.love.photo.frames.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OverlayPhotosTest extends Editor {

    @Override
    protected void launch(Intent intent) {
        super.launch(intent);
        // onCreate asked for the storage permissions before it opened the chooser.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextRequest().intent.getAction());
    }

    private DraggableImageView canvasImage() {
        return activity.findViewById(R.id.canvasImage);
    }

    private ShadowActivity.IntentForResult nextRequest() {
        // Idling first lets the activity's posted work start its request before the request is
        // read.
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static byte[] photo(int color) {
        // A 60 by 40 picture of one colour. After cropping, the overlays are expected to be 40
        // wide.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Takes the photo with the chooser's camera or picks it from its gallery, then crops it. */
    private void addPhoto(byte[] photo, boolean camera) throws Exception {
        // The positive button picks the camera and the negative button picks the gallery.
        ShadowAlertDialog.getLatestAlertDialog().getButton(camera ? DialogInterface.BUTTON_POSITIVE
                : DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent request = nextRequest().intent;
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/" + photo.length));
        if (camera) {
            // The camera is faked by writing the bytes to the file the activity named in
            // EXTRA_OUTPUT. Its result then carries no data intent.
            FileOutputStream out = new FileOutputStream(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            out.write(photo);
            out.close();
        } else {
            // The gallery is faked by serving the bytes for the picked URI, which goes back as the
            // result's data.
            shadowOf(activity.getContentResolver()).registerInputStream(picked.getData(), new ByteArrayInputStream(photo));
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, camera ? null : picked);
        Intent crop = nextRequest().intent;
        // The crop screen is only created. Its result code is passed back to the editor with null
        // data.
        Activity cropScreen = Robolectric.buildActivity(CropImage.class, crop).create().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), null);
        idle();
    }

    private void assertOverlays(int... colors) {
        assertEquals(colors.length, canvasImage().overlays.size());
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = canvasImage().overlays.get(i).bitmap;
            // Each overlay should be 40 wide. Its colour is read at 20,20, inside the picture,
            // within JPEG-style tolerance.
            assertEquals(40, bitmap.getWidth());
            assertTrue(near(colors[i], bitmap.getPixel(20, 20)));
        }
    }

    @Test
    public void photosFillTwoSlotsThenReplaceTheFirst() throws Exception {
        addPhoto(photo(Color.RED), false);
        addPhoto(photo(Color.GREEN), true);
        assertOverlays(Color.RED, Color.GREEN);
        // A third photo takes the first slot, so blue replaces red and green stays second.
        addPhoto(photo(Color.BLUE), false);
        assertOverlays(Color.BLUE, Color.GREEN);

        // Bytes that are not a picture should give the toast and leave both overlays as they were.
        addPhoto("no image".getBytes(), false);
        assertEquals("no image selected", ShadowToast.getTextOfLatestToast());
        assertOverlays(Color.BLUE, Color.GREEN);
    }

    @Test
    public void aFingerDragsTheTopmostOverlayUnderItAndATapOffThemHidesTheStrip() throws Exception {
        addPhoto(photo(Color.RED), false);
        addPhoto(photo(Color.GREEN), false);
        DraggableBitmap top = canvasImage().overlays.get(1);
        float left = top.left;
        // Down at 20,20 inside the top overlay, then a move of 30 right and 20 down. Only the top
        // overlay moves, so its left grows by 30 and the lower overlay stays.
        touch(left + 20, top.top + 20, left + 50, top.top + 40, left + 50, top.top + 40);
        assertEquals(left + 30, top.left, 0.01);
        assertEquals(left, canvasImage().overlays.get(0).left, 0.01);

        activity.findViewById(R.id.flowers).performClick();
        // The strip is opened first. A tap at 5,5 lies off both overlays, so it falls through,
        // hides the strip and moves neither overlay.
        touch(5, 5, 5, 5);
        assertEquals(left + 30, top.left, 0.01);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void loadImagesFromSDCardAddsTheScaledImage() throws Exception {
        shadowOf(activity.getContentResolver()).registerInputStream(Uri.withAppendedPath(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), new ByteArrayInputStream(photo(Color.RED)));
        // get() waits for the background work, and idle then runs its main-thread part. The
        // picture should be scaled to 170 high, and bgImageView should end up in front.
        activity.new LoadImagesFromSDCard().execute("7").get();
        idle();
        assertEquals(170, canvasImage().overlays.get(0).bitmap.getHeight());
        ViewGroup canvas = activity.findViewById(R.id.canvasLayout);
        assertEquals(R.id.bgImageView, canvas.getChildAt(1).getId());
    }

    @Test
    public void leavingTheEditorEmptiesTheSlotsForTheNext() throws Exception {
        addPhoto(photo(Color.RED), false);
        // The overridden launch checks the permission request again. A single green overlay shows
        // the slots were emptied when the earlier editor was left.
        controller.destroy();
        launch();
        addPhoto(photo(Color.GREEN), false);
        assertOverlays(Color.GREEN);
    }
}
