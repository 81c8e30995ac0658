package com.galsarel.videoeditor.Anniversary.model;

/**
 * One picture of the device: its path, how often it has been picked and the most pictures a video
 * takes.
 */
public class ImagePictureData {
    public String imagePath;
    public int imageCount = 0;
    public int imageCountMax = 10;
}
