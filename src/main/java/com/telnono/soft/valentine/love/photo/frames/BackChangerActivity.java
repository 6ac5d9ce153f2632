/*
 * Builds a picture from a gallery background, photo overlays and stickers. The background named by
 * the intent extra "pos" is decoded into both canvasImage and bgImageView. The Constant arrays
 * feed a horizontal strip, where a tap either swaps the background or adds a sticker to
 * stickerView. Camera and gallery results are cropped through Croperino and placed into one of two
 * overlay slots on canvasImage. The slot is picked by the parity of imageAccount and remembered in
 * the static replaceMap. Several buttons first show an interstitial ad and defer their action to
 * onAdClosed, and saveImage writes stickerView's drawing cache to a JPEG.
 */
package com.telnono.soft.valentine.love.photo.frames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import com.telnono.soft.valentine.love.photo.frames.Sticker.BitmapStickerIcon;
import com.telnono.soft.valentine.love.photo.frames.Sticker.DeleteIconEvent;
import com.telnono.soft.valentine.love.photo.frames.Sticker.DrawableSticker;
import com.telnono.soft.valentine.love.photo.frames.Sticker.FlipHorizontallyEvent;
import com.telnono.soft.valentine.love.photo.frames.Sticker.StickerView;
import com.telnono.soft.valentine.love.photo.frames.Sticker.ZoomIconEvent;
import com.telnono.soft.valentine.love.photo.frames.constant.Constant;
import com.telnono.soft.valentine.love.photo.frames.dragView.DraggableBitmap;
import com.telnono.soft.valentine.love.photo.frames.dragView.DraggableImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class BackChangerActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult, matched by the switch in onActivityResult; that
     * switch also handles request code 4 as a bare literal.
     */
    private final int CAMERA_CAPTURE = 1;
    private final int LIBRARY_PIC_REQUEST = 2;
    private final int PIC_CROP = 3;
    /**
     * Category and save buttons, each wired to this activity's onClick in onCreate.
     */
    private LinearLayout frames, flowers, hearts, chocolates, stickers, others, wishes, wishesBackgrounds, save;
    private RecyclerView framesRecycler;
    private StickerView stickerView;
    private AdView adView;
    /**
     * These three views are static so that showvisible and showInvisible can reach them without an
     * instance; they always hold the views of whichever instance ran onCreate last.
     */
    private static DraggableImageView canvasImage;
    private static RelativeLayout canvasLayout;
    private static ImageView bgImageView;
    /**
     * Maps slot 1 or 2 to the index returned by canvasImage.addOverlayBitmap, so a later image for
     * the same slot replaces the earlier one instead of stacking. It never holds more than two
     * keys, and being static it outlives an instance until onDestroy assigns a fresh map.
     */
    private static HashMap<Integer, Integer> replaceMap = new HashMap<>();
    /**
     * Counts placed photos; odd values use slot 1 and even values use slot 2. Example: the first
     * photo makes it 1 (slot 1), the second 2 (slot 2), and the third 3, which replaces slot 1.
     */
    private int imageAccount = 0;
    private Uri imageUri;

    /**
     * Appended both to the external storage root and to getFilesDir in saveImage, whichever is
     * chosen there.
     */
    private static String newFolder = "/ValentineFrames";
    /**
     * Read once, when the class is loaded, not on each save.
     */
    private static String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
    /**
     * Loaded in onCreate and loaded again in every onAdClosed listener, so the next ad-gated
     * button has a fresh ad to show.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.back_changer);
        adView = findViewById(R.id.adView);

        // Banner ad request; the activity does not watch whether it loads.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        stickerView = findViewById(R.id.stickerView);
        Drawable drawableDelete = ContextCompat.getDrawable(
                this,
                R.drawable.sticker_ic_close_white_18dp);
        // Each icon pairs a drawable with an int for BitmapStickerIcon and an event object; the
        // list given to setIcons holds delete, flip and zoom, in that order.
        BitmapStickerIcon bitmapStickerDelete = new BitmapStickerIcon(drawableDelete, 0);
        bitmapStickerDelete.setIconEvent(new DeleteIconEvent());

        Drawable drawableZoom = ContextCompat.getDrawable(
                this,
                R.drawable.sticker_ic_scale_white_18dp);
        BitmapStickerIcon bitmapStickerZoom = new BitmapStickerIcon(drawableZoom, 3);
        bitmapStickerZoom.setIconEvent(new ZoomIconEvent());

        Drawable drawableFlip = ContextCompat.getDrawable(
                this,
                R.drawable.sticker_ic_flip_white_18dp);
        BitmapStickerIcon bitmapStickerFlip = new BitmapStickerIcon(drawableFlip, 1);
        bitmapStickerFlip.setIconEvent(new FlipHorizontallyEvent());
        stickerView.setIcons(Arrays.asList(bitmapStickerDelete, bitmapStickerFlip, bitmapStickerZoom));

        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);


        framesRecycler = findViewById(R.id.framesRecycler);
        // setHasFixedSize fits here because the strip's size does not depend on which adapter is
        // set; only its contents change.
        framesRecycler.setHasFixedSize(true);
        framesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        frames = findViewById(R.id.frames);
        flowers = findViewById(R.id.flowers);
        hearts = findViewById(R.id.hearts);
        chocolates = findViewById(R.id.chocolates);
        stickers = findViewById(R.id.stickers);
        others = findViewById(R.id.others);
        wishes = findViewById(R.id.wishes);
        wishesBackgrounds = findViewById(R.id.wishesBackgrounds);
        save = findViewById(R.id.save);

        canvasImage = findViewById(R.id.canvasImage);
        bgImageView = findViewById(R.id.bgImageView);
        canvasLayout = findViewById(R.id.canvasLayout);


        // pos defaults to 0 when the extra is absent. It indexes Constant.imageGallery directly,
        // so an out-of-range value throws ArrayIndexOutOfBoundsException. The resource is decoded
        // twice, giving each view its own bitmap.
        int pos = getIntent().getIntExtra("pos", 0);
        canvasImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), Constant.imageGallery[pos]));
        bgImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), Constant.imageGallery[pos]));


        // The config object is created only for its constructor's effect and is not kept; the file
        // name includes the current time in milliseconds. setupDirectory runs before any capture
        // or crop can use the temp file.
        new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg", "/MikeLau/Pictures", "/sdcard/MikeLau/Pictures");
        CroperinoFileUtil.setupDirectory(this);

        // Only on API 23 and later, and only when either permission check returns false, is
        // prepareChooser opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(CroperinoFileUtil.verifyStoragePermissions(this) && CroperinoFileUtil.verifyCameraPermissions(this))) {
                Croperino.prepareChooser(
                        this, "Capture photo...",
                        ContextCompat.getColor(this, android.R.color.background_dark)
                );
            }
        }

        frames.setOnClickListener(this);
        flowers.setOnClickListener(this);
        hearts.setOnClickListener(this);
        chocolates.setOnClickListener(this);
        stickers.setOnClickListener(this);
        others.setOnClickListener(this);
        wishes.setOnClickListener(this);
        wishesBackgrounds.setOnClickListener(this);
        save.setOnClickListener(this);
        // A tap on the canvas itself hides the strip (see the canvasLayout case).
        canvasLayout.setOnClickListener(this);
    }

    /**
     * Raises bgImageView above its siblings in canvasLayout and redraws; static, so it needs no
     * activity instance but depends on onCreate having run once.
     */
    public static void showvisible(Context context) {
        bgImageView.bringToFront();
        canvasLayout.invalidate();
    }

    /**
     * The reverse of showvisible: canvasImage goes on top.
     */
    public static void showInvisible(Context context) {
        canvasImage.bringToFront();
        canvasLayout.invalidate();
    }

    @Override
    public void onClick(View v) {
        // The frames, hearts, save, stickers and wishes cases share one pattern: if an
        // interstitial is loaded, show it and do the work in onAdClosed after requesting the next
        // ad; otherwise do the work at once. Flowers, chocolates, others and wishesBackgrounds
        // never wait for an ad. The stickers case is the only one that passes imgType 20.
        switch (v.getId()) {
            case R.id.frames:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // The listener is set after show(), yet it still runs when the ad closes, so
                    // the strip appears only after the user dismisses the ad.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            framesRecycler.setAdapter(new RecyclerAdapter(Constant.imageGallery, 10));
                            framesRecycler.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    framesRecycler.setAdapter(new RecyclerAdapter(Constant.imageGallery, 10));
                    framesRecycler.setVisibility(View.VISIBLE);
                }


                break;
            case R.id.flowers:
                framesRecycler.setAdapter(new RecyclerAdapter(Constant.FLOWERS_ARRAY, 10));
                framesRecycler.setVisibility(View.VISIBLE);
                break;
            case R.id.hearts:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            framesRecycler.setAdapter(new RecyclerAdapter(Constant.HEART_ARRAY, 10));
                            framesRecycler.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    framesRecycler.setAdapter(new RecyclerAdapter(Constant.HEART_ARRAY, 10));
                    framesRecycler.setVisibility(View.VISIBLE);
                }


                break;
            case R.id.chocolates:
                framesRecycler.setAdapter(new RecyclerAdapter(Constant.CHOCOLATE_ARRAY, 10));
                framesRecycler.setVisibility(View.VISIBLE);
                break;
            case R.id.others:
                framesRecycler.setAdapter(new RecyclerAdapter(Constant.OTHERS_ARRAY, 10));
                framesRecycler.setVisibility(View.VISIBLE);
                break;
            // Saving also hides the strip; an IOException from saveImage is only printed, so the
            // user then sees no toast.
            case R.id.save:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            try {
                                saveImage();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            framesRecycler.setVisibility(View.GONE);
                        }
                    });
                } else {
                    try {
                        saveImage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    framesRecycler.setVisibility(View.GONE);
                }


                break;
            case R.id.stickers:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            framesRecycler.setAdapter(new RecyclerAdapter(Constant.STICKERS_ARRAY, 20));
                            framesRecycler.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    framesRecycler.setAdapter(new RecyclerAdapter(Constant.STICKERS_ARRAY, 20));
                    framesRecycler.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.wishes:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            framesRecycler.setAdapter(new RecyclerAdapter(Constant.WISHES_ARRAY, 10));
                            framesRecycler.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    framesRecycler.setAdapter(new RecyclerAdapter(Constant.WISHES_ARRAY, 10));
                    framesRecycler.setVisibility(View.VISIBLE);
                }


                break;
            case R.id.wishesBackgrounds:
                framesRecycler.setAdapter(new RecyclerAdapter(Constant.WISHES_BG_ARRAY, 10));
                framesRecycler.setVisibility(View.VISIBLE);
                break;
            // Tapping empty canvas closes the strip without changing any image.
            case R.id.canvasLayout:
                framesRecycler.setVisibility(View.GONE);
                break;
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return false;
    }

    /**
     * Shows a horizontal strip of drawable resource ids. imgType decides what a tap does: the
     * stickers case in onClick passes 20, every other caller 10.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecylerViewHolder> {

        /**
         * The caller's array is kept by reference and is not copied; each entry is a drawable
         * resource id.
         */
        int[] array;
        int imgType;

        public RecyclerAdapter(int[] array, int imgType) {
            this.array = array;
            this.imgType = imgType;
        }

        @NonNull
        @Override
        public RecylerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_stickers_recycler, parent, false);
            return new RecylerViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecylerViewHolder holder, final int position) {
            // Glide loads the resource id into the recycled holder's ImageView, so a reused holder
            // shows the new item rather than the old one.
            Glide.with(BackChangerActivity.this).load(array[position]).into(holder.sticker);
            // A new listener is set on each bind, capturing this bind's position; an imgType other
            // than 10 or 20 makes taps do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type 10 replaces the background, type 20 adds a sticker
                    if (imgType == 10) {
                        // The same two-view update as in onCreate; bringing canvasImage to the
                        // front puts the new background and its overlays above bgImageView.
                        canvasImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), array[position]));
                        bgImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), array[position]));
                        canvasImage.bringToFront();
                    } else if (imgType == 20) {
                        Drawable drawable = ContextCompat.getDrawable(
                                BackChangerActivity.this,
                                array[position]);

                        // Every tap adds a new sticker, so tapping the same item twice gives two
                        // independent stickers.
                        stickerView.addSticker(new DrawableSticker(drawable));
                        stickerView.invalidate();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // An empty array gives an empty strip; the adapter has no fallback item.
            return array.length;
        }

        private class RecylerViewHolder extends RecyclerView.ViewHolder {
            ImageView sticker;

            public RecylerViewHolder(@NonNull View itemView) {
                super(itemView);
                // The ImageView is looked up once per holder and reused across binds.
                sticker = itemView.findViewById(R.id.sticker);
            }
        }
    }

    /**
     * Inserts an empty MediaStore row to get a content Uri, then asks the camera to write its
     * output there. insert may return null, and the result comes back under CAMERA_CAPTURE.
     */
    private void startCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Camera_Example.jpg");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, CAMERA_CAPTURE);
    }

    private boolean isSdPresent() {
        // Only MEDIA_MOUNTED counts; a read-only or missing card returns false, so saveImage falls
        // back to internal storage.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("MakeMachine", "resultCode: " + resultCode);
        switch (requestCode) {
            // The camera and gallery cases both end by handing Croperino's temp file to
            // runCropImage; the cropped result is read in the PIC_CROP case.
            case CAMERA_CAPTURE:
                if (resultCode == RESULT_OK) {
                    File imageFile = CroperinoFileUtil.getTempFile();
                    Croperino.runCropImage(imageFile, this, true, 1, 1, 0, 0);

                }
                break;
            case LIBRARY_PIC_REQUEST:
                if (resultCode == RESULT_OK) {
                    // This case differs from the camera case only in passing the returned intent
                    // to newGalleryFile before the temp file is fetched.
                    CroperinoFileUtil.newGalleryFile(data, this);
                    File imageFile = CroperinoFileUtil.getTempFile();
                    Croperino.runCropImage(imageFile, this, true, 1, 1, 0, 0);
                }
                break;
            case PIC_CROP:
                if (resultCode == RESULT_OK) {
                    // Decodes the temp file that the camera and gallery cases handed to the
                    // cropper. A null decode means nothing usable was produced, so no slot or
                    // counter changes.
                    Uri imageUri = Uri.fromFile(CroperinoFileUtil.getTempFile());
                    String path = CroperinoFileUtil.getPath(this, imageUri);
                    Bitmap thePic = BitmapFactory.decodeFile(path);
                    if (thePic != null) {
                        DraggableBitmap draggable = new DraggableBitmap(thePic);
                        imageAccount++;
                        // With no slot key yet, addOverlayBitmap's return value is stored under
                        // that key; otherwise the stored index is replaced. Example: with slots 1
                        // and 2 filled and imageAccount at 2, the next crop makes it 3 and
                        // replaces the overlay at replaceMap.get(1).
                        if (imageAccount % 2 != 0) {
                            if (!replaceMap.containsKey(1)) {
                                replaceMap.put(1, canvasImage.addOverlayBitmap(draggable));
                            } else {
                                canvasImage.replaceOverlayBitmap(draggable, replaceMap.get(1));
                            }
                        } else if (imageAccount % 2 == 0) {
                            if (!replaceMap.containsKey(2)) {
                                replaceMap.put(2, canvasImage.addOverlayBitmap(draggable));
                            } else {
                                canvasImage.replaceOverlayBitmap(draggable, replaceMap.get(2));
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "no image selected", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Request code 4 returns a gallery index as the string extra "result". Integer.valueOf
            // throws NumberFormatException if it is not numeric, and the index must lie within
            // Constant.imageGallery. When data is null nothing changes.
            case 4:
                if (data != null) {
                    int position = Integer.valueOf(data.getStringExtra("result"));
                    canvasImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), Constant.imageGallery[position]));
                    bgImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), Constant.imageGallery[position]));
                    canvasImage.bringToFront();
                }
                break;
        }
    }

    /**
     * Grants the camera package read and write access to imageUri and starts the system crop
     * action on it, asking for output back into the same Uri. The result is handled under
     * PIC_CROP.
     */
    private void performCrop() {
        getApplicationContext().grantUriPermission("com.android.camera", imageUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(imageUri, "image/*");

        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        cropIntent.putExtra("crop", "true");
        // indicate aspect of desired crop
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        // indicate output X and Y
        cropIntent.putExtra("outputX", 200);
        cropIntent.putExtra("outputY", 200);

        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);


        // start the activity - we handle returning in onActivityResult
        startActivityForResult(cropIntent, PIC_CROP);
    }

    /**
     * On Ok, removes canvasImage's active bitmap, drops the slot key matching the current parity
     * and decrements imageAccount. Example: after two photos imageAccount is 2, so key 2 goes and
     * the count becomes 1; the next photo makes it 2 again and, with key 2 absent, is added fresh.
     * Cancel closes the dialog with no change.
     */
    private void removeImage() {

        AlertDialog.Builder db = new AlertDialog.Builder(this);
        db.setTitle("Remove Change!");
        db.setMessage("Are you sure to want to remove selected image?");
        db.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                canvasImage.deleteActiveBitmap();
                if (imageAccount % 2 != 0) {
                    replaceMap.remove(1);
                } else if (imageAccount % 2 == 0) {
                    replaceMap.remove(2);
                }
                if (!replaceMap.containsKey(1))
                    if (!replaceMap.containsKey(1))
                        canvasImage.setActiveBitmap();
                canvasImage.invalidate();
                imageAccount--;
            }
        });
        db.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        db.create().show();
    }

    /**
     * Picks the folder: external storage plus newFolder when the card is mounted, else getFilesDir
     * plus newFolder, creating it if absent. The file is then written there.
     */
    private void saveImage() throws IOException {
        String savingPath = null;
        if (isSdPresent()) {
            File file = new File(extStorageDirectory + newFolder);

            if (!file.exists())
                file.mkdirs();

            savingPath = extStorageDirectory + newFolder;

        } else {
            try {
                File file = new File(getFilesDir() + newFolder);

                if (!file.exists()) {
                    file.mkdir();
                }

            } catch (Exception e) {
                Toast.makeText(this, "Desire folder in SD card not found", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

            savingPath = getFilesDir() + newFolder;
        }

        Calendar c = Calendar.getInstance();
        // The name is built from the year, abbreviated month (in the default locale), day,
        // unpadded hour, minutes and seconds. Two saves within the same second produce the same
        // name, and the second save overwrites the first.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMMddHmmss");
        String formattedDate = df.format(c.getTime());

        File file = new File(savingPath + "/" + formattedDate + ".9.JPEG");
        // try-with-resources closes the stream on both success and exception.
        try (FileOutputStream fOut = new FileOutputStream(file)) {

            // The cache is copied before drawing caching is turned off again, since the copy is
            // what gets compressed.
            stickerView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(stickerView.getDrawingCache());
            stickerView.setDrawingCacheEnabled(false);
            // Quality 100 is the highest JPEG setting; JPEG has no alpha, so transparent areas of
            // the cache are not kept as transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

            Toast.makeText(this, "Successfully saved", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(this, e.toString() + "Error", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Loads a MediaStore image by id in the background, scales it, and on the main thread places
     * it in the next overlay slot. The progress dialog opens in onPreExecute and closes in either
     * onPostExecute or onCancelled.
     */
    public class LoadImagesFromSDCard extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(BackChangerActivity.this);

        Bitmap mBitmap;

        @Override
        protected void onPreExecute() {
            Dialog.setMessage(" Loading image from SD card..");
            Dialog.show();
        }


        @Override
        protected Void doInBackground(String... urls) {
            try {
                // urls[0] is appended to EXTERNAL_CONTENT_URI as a path segment, so the argument
                // is a MediaStore image id, such as the string convertImageUriToFile returns.
                Uri path = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + urls[0]);
                InputStream in = getContentResolver().openInputStream(path);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();

                if (bitmap != null) {
                    // The image is forced to exactly 170 by 170 with filtering, ignoring aspect
                    // ratio; for example, 1000 by 500 ends up stretched to a square. The full-size
                    // bitmap is recycled at once to free its memory.
                    Bitmap b = Bitmap.createScaledBitmap
                            (bitmap, 170, 170, true);
                    bitmap.recycle();
                    if (b != null)
                        mBitmap = b;
                }
            } catch (IOException e) {
                // Cancelling makes AsyncTask skip onPostExecute, so no overlay is added for this
                // load, and onCancelled closes the dialog.
                cancel(true);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            Dialog.dismiss();
        }

        @Override
        protected void onPostExecute(Void unused) {

            // The dialog is dismissed first, even when there is no bitmap to place.
            Dialog.dismiss();

            if (mBitmap != null) {
                // Uses the same slot rotation as PIC_CROP. Afterwards it brings bgImageView
                // to the front.
                DraggableBitmap draggable = new DraggableBitmap(mBitmap);
                imageAccount++;
                if (imageAccount % 2 != 0) {
                    if (!replaceMap.containsKey(1)) {
                        replaceMap.put(1, canvasImage.addOverlayBitmap(draggable));
                    } else {
                        canvasImage.replaceOverlayBitmap(draggable, replaceMap.get(1));
                    }
                } else if (imageAccount % 2 == 0) {
                    if (!replaceMap.containsKey(2)) {
                        replaceMap.put(2, canvasImage.addOverlayBitmap(draggable));
                    } else {
                        canvasImage.replaceOverlayBitmap(draggable, replaceMap.get(2));
                    }
                }
                bgImageView.bringToFront();
                canvasLayout.invalidate();
            }

        }

    }

    /**
     * Queries the given Uri and returns the first row's _ID as a decimal string, or "0" when the
     * cursor has no rows. getColumnIndexOrThrow throws IllegalArgumentException if a requested
     * column is missing. The cursor is closed in finally even when a lookup throws.
     */
    public static String convertImageUriToFile(Uri imageUri, Activity activity) {
        Cursor cursor = null;
        int imageID = 0;
        int thumbID = 0;

        try {
            final String[] imageColumns = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.ImageColumns.ORIENTATION};
            final String imageOrderBy = null;

            cursor = activity.getContentResolver().query(imageUri, imageColumns, null, null, imageOrderBy);


            final int file_ColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

            final int file_PathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                imageID = cursor.getInt(file_ColumnIndex);
                thumbID = cursor.getInt(columnIndex);
                String Path = cursor.getString(file_PathColumn);
                String details = " CapturedImageDetails : " + "\n\n"
                        + " ImageID :" + imageID + "\n"
                        + " ThumbID :" + thumbID + "\n"
                        + " Path :" + Path + "\n";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return (imageID + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fresh map means the next instance starts with both slots empty, matching its
        // imageAccount, which starts at 0.
        replaceMap = new HashMap<>();
    }

    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives null and therefore false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
