package com.galsarel.videoeditor.Anniversary;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import com.galsarel.videoeditor.Anniversary.audio.MusicData;
import com.galsarel.videoeditor.Anniversary.model.ImagePictureData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the device's pictures grouped by folder, the pictures picked for the video and the music
 * chosen for it.
 */
public class MyApplication extends Application {

    public static int VIDEO_WIDTH = 640;
    public static int VIDEO_HEIGHT = 360;
    private static MyApplication instance;
    private final Map<String, ArrayList<ImagePictureData>> allAlbum = new LinkedHashMap<>();
    private final ArrayList<ImagePictureData> selectedImages = new ArrayList<>();
    private String selectedFolderId = "";
    private MusicData musicData;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Reads the device's pictures from MediaStore, grouped by folder (bucket), and starts the picks
     * afresh. The first folder is selected until another is chosen.
     */
    public void loadAlbums() {
        allAlbum.clear();
        selectedImages.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImagePictureData data = new ImagePictureData();
                data.imagePath = cursor.getString(0);
                allAlbum.computeIfAbsent(cursor.getString(1), folderId -> new ArrayList<>()).add(data);
            }
        }
        if (!allAlbum.containsKey(selectedFolderId) && !allAlbum.isEmpty()) {
            selectedFolderId = allAlbum.keySet().iterator().next();
        }
    }

    public ArrayList<ImagePictureData> getImageByAlbum(String folderId) {
        ArrayList<ImagePictureData> images = allAlbum.get(folderId);
        return images == null ? new ArrayList<>() : images;
    }

    public String getSelectedFolderId() {
        return selectedFolderId;
    }

    public ArrayList<ImagePictureData> getSelectedImages() {
        return selectedImages;
    }

    /** Adds the picture to the picks and counts how often it has been picked. */
    public void addSelectedImage(ImagePictureData data) {
        selectedImages.add(data);
        data.imageCount++;
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }
}
