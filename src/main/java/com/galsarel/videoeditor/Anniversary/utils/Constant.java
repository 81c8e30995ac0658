/*
 * Holds shared editor state as static fields: click flags, the URIs of results passed between
 * screens, the chosen music, filter, transfer and frame with their positions, and lists of removed
 * items. Screens communicate by writing these fields and reading them later, so the values depend
 * on the order in which screens run. Nothing here is synchronized or persisted.
 */
package com.galsarel.videoeditor.Anniversary.utils;

import android.net.Uri;

import com.galsarel.videoeditor.Anniversary.model.FilterItem;
import com.galsarel.videoeditor.Anniversary.model.TransferItem;

import java.util.List;

public class Constant {

    public static boolean textclick = false;
    public static boolean stickerclick = false;
    public static boolean fpclick = false;
    public static boolean gifclick = false;
    public static boolean fastclick = false;

    public static boolean reverseclick = false;
    public static boolean slowclick = false;
    public static boolean fpcreated = false;

    public static String IMAGE = "IMAGE";
    /**
     * Prefix used to build output file names.
     */
    public static String filename = "MY_OUTPUT_";
    /**
     * Each URI is null until some screen assigns it, so readers have to handle the unset case.
     */
    public static Uri textactivityURI,fastactivityURI,gifactivityURI,
            reverseactivityURI, fpactivityURI,stickeractivityURI,slowactivityURI;
    public static String lastSavedName;


    public static String myMusicFile;


    public static int finalMusic;

    public static int finalMusicPosition;
    /**
     * Starts at -1, which no list index can equal, unlike the other position fields, which default
     * to 0 and cannot tell "unset" apart from the first item.
     */
    public static int finalTransferPosition=-1;
    public static TransferItem finalTransfer;

    public static FilterItem finalFilter;
    public static int finalFilterPosition=-1;

    public static int finaLastFrameposition=-1;
    public static int finalFrame;
    public static int lastFramePosition;
    public static int popup;
    public static int itemLastFrame ;
    public static int itemLastFilterPosition ;
    public static FilterItem itemLastFilter;

    public static int itemLastTransferPosition ;
    public static TransferItem itemLastTransfer;

    /**
     * Both lists are null until assigned, so reading them before a screen sets them yields null,
     * not an empty list.
     */
    public static List<FilterItem> itemListRemove;
    public static List<TransferItem> itemListsRemove;

    public static boolean pictureselection = false;

    public static boolean demoselect = false;

    /**
     * These three dialog flags start true, while every other boolean here starts false.
     */
    public static boolean stickerdialog = true;

    public static boolean gifdialog = true;

    public static boolean textdialog = true;

  public static boolean ffmpegnext=false;

  public static boolean ffmpegsaving=false;

  /**
   * SaveClick and saveclick are two separate fields, because Java names are case-sensitive.
   */
  public static boolean SaveClick=false;
  public static boolean saveclick=false;

    public static Uri textVideo, savedVideo, videouri;

    public static Uri savedMusic;

    /**
     * Set when the user goes back from ShareActivity; FPActivity.onStart clears it.
     */
    public static boolean shareback = false;



}
