package com.galsarel.videoeditor.Anniversary.audio;

/**
 * One audio track of the device; track_data is the audio file's path.
 */
public class MusicData {
    public String track_data;

    public MusicData(String track_data) {
        this.track_data = track_data;
    }
}
