package com.galsarel.collagelib.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galsarel.collagelib.model.PhotoData;
import com.galsarel.collagelib.render.GLSurfaceMovieRenderer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 * Records for real by handing on to the machine's ffmpeg program (system property "ffmpeg.path",
 * "ffmpeg" on the PATH by default): the photos of the renderer's movie, in order, each for
 * PHOTO_SECONDS, into an H.264 mp4 of the configured size, bit rate and frame rate, with the music
 * (when set) as its sound, cut to the video's length. It runs off the main thread and reports on
 * the main thread.
 */
public class GLMovieRecorder {
    private static final String TAG = "GLMovieRecorder";
    public static final int PHOTO_SECONDS = 2;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int width, height, bitRate, frameRate;
    private String outputPath;
    private String musicPath;
    private GLSurfaceMovieRenderer renderer;
    private volatile Exception audioRecordException;

    public GLMovieRecorder(Context context) {
    }

    public void configOutput(int width, int height, int bitRate, int frameRate, int iFrameInterval, String outputPath) {
        // H.264 with 4:2:0 colour needs even sides.
        this.width = width & ~1;
        this.height = height & ~1;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.outputPath = outputPath;
    }

    public void setMusic(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setDataSource(GLSurfaceMovieRenderer renderer) {
        this.renderer = renderer;
    }

    /** Not null when the music could not be used; the video is then written without it. */
    public Exception getAudioRecordException() {
        return audioRecordException;
    }

    public void startRecord(final OnRecordListener listener) {
        final List<PhotoData> photos = renderer.getPhotoMovie().getPhotoSource().getPhotos();
        new Thread(() -> {
            boolean success = record(photos, musicPath, listener);
            if (!success && musicPath != null) {
                audioRecordException = new IOException("The music could not be used: " + musicPath);
                success = record(photos, null, listener);
            }
            final boolean finished = success;
            mainHandler.post(() -> listener.onRecordFinish(finished));
        }, "GLMovieRecorder").start();
    }

    private boolean record(List<PhotoData> photos, String music, final OnRecordListener listener) {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("ffmpeg.path", "ffmpeg"));
        Collections.addAll(command, "-nostdin", "-y", "-loglevel", "error", "-nostats", "-progress", "pipe:1");
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < photos.size(); i++) {
            Collections.addAll(command, "-loop", "1", "-framerate", String.valueOf(frameRate), "-t", String.valueOf(PHOTO_SECONDS),
                    "-i", photos.get(i).getPath());
            filter.append(String.format("[%d:v]scale=%d:%d:force_original_aspect_ratio=decrease,"
                    + "pad=%d:%d:(ow-iw)/2:(oh-ih)/2,setsar=1[v%d];", i, width, height, width, height, i));
        }
        for (int i = 0; i < photos.size(); i++) {
            filter.append("[v").append(i).append(']');
        }
        filter.append("concat=n=").append(photos.size()).append(":v=1:a=0[v]");
        final int seconds = photos.size() * PHOTO_SECONDS;
        if (music != null) {
            Collections.addAll(command, "-i", music);
        }
        Collections.addAll(command, "-filter_complex", filter.toString(), "-map", "[v]");
        if (music != null) {
            Collections.addAll(command, "-map", photos.size() + ":a", "-c:a", "aac");
        }
        Collections.addAll(command, "-c:v", "libx264", "-b:v", String.valueOf(bitRate), "-pix_fmt", "yuv420p",
                "-r", String.valueOf(frameRate), "-t", String.valueOf(seconds), outputPath);

        final int totalFrames = seconds * frameRate;
        StringBuilder output = new StringBuilder();
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (line.startsWith("frame=")) {
                        final int frame = Math.min(Integer.parseInt(line.substring(6).trim()), totalFrames);
                        mainHandler.post(() -> listener.onRecordProgress(frame, totalFrames));
                    } else if (!line.contains("=")) {
                        output.append(line).append('\n');
                    }
                }
            }
            int exitCode = process.waitFor();
            Log.d(TAG, command + " -> " + exitCode + "\n" + output);
            return exitCode == 0;
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "ffmpeg did not run", e);
            return false;
        }
    }

    public interface OnRecordListener {
        void onRecordProgress(int times, int totalTimes);

        void onRecordFinish(boolean success);
    }
}
