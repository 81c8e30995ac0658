package com.galsarel.videoeditor.Anniversary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.videoeditor.Anniversary.activities.DemoActivity;
import com.galsarel.videoeditor.Anniversary.activities.FPActivity;
import com.galsarel.videoeditor.Anniversary.activities.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/**
 * Walks the app the way a user does, from the launcher on, on pictures made for the run.
 */
public class Journey {
    public static final Color[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /** Writes the pictures into folder "1" of the media store and launches the app with access. */
    public static StartActivity launch(File dir, int pictures) throws Exception {
        FakeMediaStore.install();
        for (int i = 0; i < pictures; i++) {
            FakeMediaStore.addPicture(dir, "picture" + i, "1", COLORS[i % COLORS.length]);
        }
        // On a device the public folders lie inside external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO);
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Taps the picture at the position, once its image has loaded. */
    public static void pick(StartActivity start, int position) {
        RecyclerView grid = start.findViewById(R.id.rvImageAlbum);
        idleUntil("picture " + position + " shown", () -> {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            return holder != null && ((android.widget.ImageView) holder.itemView.findViewById(R.id.imageView1))
                    .getDrawable() != null;
        });
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clickableView).performClick();
        idle();
    }

    /** Picks the pictures and opens the editor with them. */
    public static DemoActivity openEditor(StartActivity start, int... positions) {
        for (int position : positions) {
            pick(start, position);
        }
        start.findViewById(R.id.btnCreate).performClick();
        return Robolectric.buildActivity(DemoActivity.class, nextStarted(start, DemoActivity.class)).setup().get();
    }

    /** Launches on the pictures, picks each once, in order, and opens the editor. */
    public static DemoActivity editor(File dir, int pictures) throws Exception {
        int[] positions = new int[pictures];
        for (int i = 0; i < pictures; i++) {
            positions[i] = i;
        }
        return openEditor(launch(dir, pictures), positions);
    }

    /** "More features": records the slideshow and opens the effects screen on it. */
    public static ActivityController<FPActivity> openEffects(DemoActivity demo) {
        demo.findViewById(R.id.movie_features).performClick();
        return Robolectric.buildActivity(FPActivity.class, awaitStart(demo, FPActivity.class)).setup();
    }

    /** Waits for the background work (ffmpeg) that ends by starting the next activity. */
    public static Intent awaitStart(Activity activity, Class<?> expected) {
        idleUntil(expected.getSimpleName() + " started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextStarted(activity, expected);
    }

    public static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started from " + activity, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the child of a list's item, laying the list out first where its window has not. */
    public static void tapItem(RecyclerView list, int position, int childId) {
        idle();
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 2000, list.getMeasuredHeight());
        }
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? item : item.findViewById(childId)).performClick();
        idle();
    }

    /**
     * Whether a run of ffmpeg logged under the tag (the FFmpeg or the recorder stand-in's) has ended
     * with an exit code that matches, and its thread has handed the result to the main looper.
     */
    public static boolean ended(String tag, String exitCode) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.matches("(?s).* -> " + exitCode + "\n.*"))
                && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().matches("ffmpeg-\\d+|GLMovieRecorder"));
    }

    /** Taps the control and waits until the run of ffmpeg that it starts, logged under the tag, has failed. */
    public static void failRun(Activity activity, int control, String tag) {
        ShadowLog.clear();
        click(activity, control);
        idleUntil("a failed run", () -> ended(tag, "[1-9]\\d*"));
        idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as background work (ffmpeg) finishes. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the machine's ffmpeg to make a test file. */
    public static void ffmpeg(String... arguments) throws Exception {
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(java.util.Arrays.asList(arguments));
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new java.io.IOException("ffmpeg failed: " + command);
        }
    }

    /** What ffprobe reads of a media file: "duration" in seconds, "streams" as codec types. */
    public static String probe(String path, String entries) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of",
                "default=nw=1:nk=1", path.replace("file://", "")).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ffprobe.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line.trim()).append(' ');
            }
        }
        ffprobe.waitFor();
        return out.toString().trim();
    }

    /** The colour of one pixel of the video's frame at the time, as 0xRRGGBB. */
    public static int pixel(String path, double seconds, int x, int y) throws Exception {
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", path,
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-")
                .start();
        byte[] rgb = ffmpeg.getInputStream().readAllBytes();
        ffmpeg.waitFor();
        return (rgb[0] & 0xFF) << 16 | (rgb[1] & 0xFF) << 8 | (rgb[2] & 0xFF);
    }

    public static double duration(String path) throws Exception {
        return Double.parseDouble(probe(path, "format=duration"));
    }
}
