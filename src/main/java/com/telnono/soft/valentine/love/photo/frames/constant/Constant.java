/*
 * Static tables of drawable resource ids, two per category; the tests read them as the pictures
 * they expect to see.
 */
package com.telnono.soft.valentine.love.photo.frames.constant;

import com.telnono.soft.valentine.love.photo.frames.R;

/**
 * The drawable ids of each category that the editor's strip shows.
 */
public class Constant {

    /**
     * These are the frames. The tests expect entry 0 at launch, and entry 1 when the pos extra or
     * a chosen result is 1.
     */
    public static int[] imageGallery = {R.drawable.frame_1, R.drawable.frame_2};
    public static int[] FLOWERS_ARRAY = {R.drawable.flower_1, R.drawable.flower_2};
    public static int[] HEART_ARRAY = {R.drawable.heart_1, R.drawable.heart_2};
    public static int[] CHOCOLATE_ARRAY = {R.drawable.chocolate_1, R.drawable.chocolate_2};
    public static int[] OTHERS_ARRAY = {R.drawable.other_1, R.drawable.other_2};
    public static int[] STICKERS_ARRAY = {R.drawable.sticker_1, R.drawable.sticker_2};
    public static int[] WISHES_ARRAY = {R.drawable.wish_1, R.drawable.wish_2};
    public static int[] WISHES_BG_ARRAY = {R.drawable.wish_bg_1, R.drawable.wish_bg_2};
}
