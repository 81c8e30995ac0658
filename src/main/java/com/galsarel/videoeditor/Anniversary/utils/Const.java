/*
 * Holds process-wide mutable state in static fields that any screen reads and writes directly: the
 * last picked text, sticker, font and output, the current colors, size and shadowx/shadowy, plus a
 * set of boolean flags. Nothing is persisted, so every value resets to its initializer when the
 * process restarts.
 */
package com.galsarel.videoeditor.Anniversary.utils;

import com.galsarel.videoeditor.Anniversary.R;

public class Const {

    public static String textdata;
    public static String laststickerpicked;
    public static String lastoutputvideo;
    public static String lastfontpicked;
    /**
     * Both color fields start as the same "#000000" string and are stored separately, so changing
     * one leaves the other as it was.
     */
    public static String color = "#000000";
    /**
     * fontsize, shadowx and shadowy have no initializer and so read 0 until assigned.
     */
    public static int fontsize;
    public static String colorpicked = "#000000";

    public static int shadowx;

    public static int shadowy;


    /**
     * Defaults the picked font to the arial raw resource id.
     */
    public static int fontpicked=R.raw.arial;

    public static int selectstickerint = 0;

    public static int rawstickerint = 0;

    public static int selectgifint = 0;

    public static int rawgifint = 0;

    public static boolean reedit = false;

    public static boolean sharebtn = false;

    public static boolean rateusbtn = false;

    public static boolean privacybtn = false;

    public static boolean startbtn = false;

    public static boolean textselect = false;

  public static boolean stickerselect = false;

  public static boolean gifselect = false;

  public static boolean fpselct = false;

}
