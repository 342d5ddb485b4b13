/*
 * Shared numeric and string constants: screen ids, animation start and end positions in pixels,
 * per-frame step sizes, and element heights and widths.
 */
package org.renvavan.sticker.ultil;

public interface Constant {
    public static final String STICKERAPP = "sticker_app";
    public static final String TIMES = "times";
    public static final String Bought = "bought";
    /**
     * Distinct ids 0 to 4 for the five named screens.
     */
    public static final int MAINVIEW = 0;
    public static final int ABOUTVIEW = 1;
    public static final int CREATVIEW = 2;
    public static final int HELPVIEW = 3;
    public static final int STICKERVIEW = 4;
    public static final float X_BEGIN_BUNNY = 1200;
    public static final float Y_BEGIN_BUNNY = 400;
    public static final float X_DELTA_BUNNY = 50;
    /**
     * Negative, so a title centered here starts above the top edge of the screen.
     */
    public static final float Y_BEGIN_TITLE = -600;
    public static final float Y_DELTA_TITLE = 50;
    //ABOUT
    public static final float X_BEGIN_CONTENT = 2500;
    public static final float X_DELTA_CONTENT = 62;
    public static final float Y_BEGIN_ABOUT = 3000;
    public static final float Y_END_ABOUT = 230;
    public static final float Y_DELTA_ABOUT = 54;
    public static final float Y_DELTA_BACK = 52;
    /**
     * Stepping from Y_BEGIN_BACK down by Y_DELTA_BACK reaches Y_END_BACK in exactly 65 steps,
     * since 3500 - 120 = 3380 = 65 * 52.
     */
    public static final float Y_BEGIN_BACK = 3500;
    public static final float Y_END_BACK = 120;
    // help
    public static final float HEIGH_HELP = 350;
    public static final float Y_BEGIN_HELP = 3500;
    public static final float Y_END_HELP = 100;
    public static final float Y_DELTA_HELP = 56;
    // UPGRADE
    public static final float HEIGH_UPGRADE = 350;
    public static final float Y_BEGIN_UPGRADE = 2000;
    public static final float Y_END_UPGRADE = 450;
    public static final float Y_DELTA_UPGRADE = 50;
    //creat
    public static final float  HEIGH_CREAT=350;
    public static final float Y_BEGIN_CREAT=2500;
    public static final float Y_END_CREAT=350;
    public static final float  Y_DELTA_CREAT=52;
    //sticker
    public static final float WIDTH_BUTTON=620;
    public static final float  HEIGH_ABOUT=350;
    public static final float HEIGH_CREAT_TITLE = 120;
    public static final float HEIGH_CREAT_TITLE_ICON = 100;
    public static final float WIDTH_CREAT_TITLE_ICON = 100;
    public static final float HEIGH_BACK_ABOUT =312 ;
}
