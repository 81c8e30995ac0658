/*
 * Stands in for the media store provider. Two static lists hold one row per picture or track, each
 * row a map from column name to value, and query turns them into a cursor for whatever columns are
 * asked for. install must run first, because it empties both lists and registers the provider
 * under the media authority. addPicture and addTrack then write real files the app can decode and
 * add their rows.
 */
package com.galsarel.videoeditor.Anniversary;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The device's media store, which is a host part under Robolectric: serves the pictures and tracks
 * that a test writes and adds.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Picture rows, keyed by DATA (file path) and BUCKET_ID (folder).
     */
    private static final List<Map<String, String>> images = new ArrayList<>();
    /**
     * Track rows, keyed by DATA (file path) and TITLE.
     */
    private static final List<Map<String, String>> audio = new ArrayList<>();

    /** Registers the store, empty. */
    public static void install() {
        images.clear();
        audio.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a real PNG picture of one colour and adds it to the folder. */
    public static String addPicture(File dir, String name, String folder, Color color) throws IOException {
        // Each picture is 160 by 120 and filled with a single colour, so pictures stay apart by
        // colour in frames and screenshots.
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 160, 120);
        graphics.dispose();
        File file = new File(dir, name + ".png");
        ImageIO.write(image, "png", file);
        Map<String, String> row = new HashMap<>();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // The folder string is stored as the bucket id the app groups pictures by.
        row.put(MediaStore.Images.Media.BUCKET_ID, folder);
        images.add(row);
        return file.getAbsolutePath();
    }

    /** Writes a real sound file with ffmpeg (seconds of a tone) and adds it as a track. */
    public static String addTrack(File dir, String title, int seconds) throws Exception {
        File file = new File(dir, title + ".m4a");
        // A 440 Hz lavfi sine tone of the given length, encoded to whatever format ffmpeg picks
        // for the .m4a name.
        Journey.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getAbsolutePath());
        Map<String, String> row = new HashMap<>();
        row.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Audio.Media.TITLE, title);
        audio.add(row);
        return file.getAbsolutePath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the images content URI gets picture rows; every other URI, the audio one included,
        // gets track rows.
        List<Map<String, String>> rows =
                uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? images : audio;
        // Selection, arguments and sort order are ignored: every row comes back in insertion
        // order, and columns a row lacks are null. projection must not be null, because the column
        // list comes from it.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, String> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Reports the provider as loaded; it has nothing to open.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The write calls change nothing, so the lists only grow through addPicture and addTrack.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
