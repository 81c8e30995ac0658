/*
 * Drives the sticker and GIF editors as a user would. Each test builds a project in a temporary
 * folder, opens the effects screen and then one editor, picks items from the picker dialog, and
 * checks the CustomView children placed in the editor's rlfinal area. After Next, a test reads the
 * ffmpeg arguments from the editor's private cmd field and the new video through
 * Constant.textVideo. The fields fp and opened, and the static Constant fields, carry state
 * between the helpers, so editor must run before open, place or burnt in each test.
 */
package com.galsarel.videoeditor.Anniversary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.galsarel.videoeditor.Anniversary.activities.FPActivity;
import com.galsarel.videoeditor.Anniversary.activities.GifActivity;
import com.galsarel.videoeditor.Anniversary.activities.StickerActivity;
import com.galsarel.videoeditor.Anniversary.utils.Constant;
import com.galsarel.videoeditor.Anniversary.views.CustomView;
import com.galsarel.videoeditor.Anniversary.views.CustomViewGif;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The sticker and GIF editors, opened from the effects screen. */
@RunWith(RobolectricTestRunner.class)
public class StickerGifTest {
    /**
     * A new folder for each test, deleted after it, so project files that one test makes never
     * reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by editor and read by open and burnt; calling either before editor fails with a
     * NullPointerException at fp.get().
     */
    private ActivityController<FPActivity> fp;
    private ActivityController<? extends Activity> opened;

    /**
     * Resets two static Constant fields so that values an earlier test left there do not change
     * this journey, then opens the editor behind the given effects button.
     */
    private <T extends Activity> T editor(int button, Class<T> type) throws Exception {
        Constant.myMusicFile = null;
        Constant.saveclick = false;
        fp = Journey.openEffects(Journey.editor(tmp.getRoot(), 1));
        return open(button, type);
    }

    /** Opens the editor from the effects screen's button. */
    private <T extends Activity> T open(int button, Class<T> type) {
        Journey.click(fp.get(), button);
        // Robolectric does not start the activities that an activity asks for, so the editor is
        // built from the intent the effects screen started and taken through setup: create, start,
        // resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, Journey.nextStarted(fp.get(), type)).setup();
        opened = controller;
        return controller.get();
    }

    /** Picks the item in the open picker and places it with okay. */
    private static void place(int recycler, int position) {
        // The picker must be the latest dialog and must be showing; okay stays invisible until an
        // item is tapped, so the two visibility checks prove that the tap chose something.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        View okay = picker.findViewById(R.id.okays);
        assertEquals(View.INVISIBLE, okay.getVisibility());
        Journey.tapItem(picker.findViewById(recycler), position, 0);
        assertEquals(View.VISIBLE, okay.getVisibility());
        okay.performClick();
        Journey.idle();
        assertFalse(picker.isShowing());
    }

    /**
     * Keeps only CustomView children, in child order; the tests read index 0 as the first item
     * picked.
     */
    private static List<CustomView> placed(Activity editor) {
        List<CustomView> placed = new ArrayList<>();
        ViewGroup area = editor.findViewById(R.id.rlfinal);
        for (int i = 0; i < area.getChildCount(); i++) {
            if (area.getChildAt(i) instanceof CustomView) {
                placed.add((CustomView) area.getChildAt(i));
            }
        }
        return placed;
    }

    /**
     * Sends one down, move and up sequence that starts at (10, 10) inside the view and ends dx, dy
     * further, 10 ms apart, then lets 100 ms of main-thread time pass. For drag(view, 50, 30) the
     * finger goes from (10, 10) to (60, 40), and the sticker test then reads x 50 and y 30.
     */
    private static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** After Next: waits for the burnt-in video and checks that the effects screen plays it on return. */
    private String burnt(Activity editor) {
        // The editor is expected to finish after saving, so the wait uses finishing as its signal.
        // Pausing and then resuming the effects screen brings it back to the front, where its
        // player must hold the new path.
        Journey.idleUntil("the pictures burnt in", editor::isFinishing);
        String video = Constant.textVideo.getPath();
        fp.pause().stop().restart().start().resume();
        assertEquals(video, shadowOf((VideoView) fp.get().findViewById(R.id.fpplayer)).getVideoURIString());
        return video;
    }

    /**
     * True when the channel at channelShift beats each of the other two by at least 80; shifts 0,
     * 8 and 16 pick blue, green and red, since >> binds tighter than &. For 0x20C030 and shift 8,
     * green is 192, red 32 and blue 48; 192 is below neither 112 nor 128, so the result is true.
     */
    private static boolean mostly(int rgb, int channelShift) {
        int main = rgb >> channelShift & 0xFF;
        for (int shift : new int[]{0, 8, 16}) {
            if (shift != channelShift && main < (rgb >> shift & 0xFF) + 80) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void twoStickersArePlacedMovedAndClosedThenBurntIn() throws Exception {
        StickerActivity stickers = editor(R.id.sticker, StickerActivity.class);
        place(R.id.recycler_viewsticker, 10);
        assertNull("the placeholder goes", stickers.findViewById(R.id.framesticker));
        Journey.click(stickers, R.id.sticker);
        place(R.id.recycler_viewsticker, 20);
        Journey.click(stickers, R.id.sticker);
        place(R.id.recycler_viewsticker, 0);
        List<CustomView> placed = placed(stickers);
        assertEquals(3, placed.size());
        // placed still holds the three views from before the close, so index 0 below is the first
        // sticker.
        placed.get(2).getBtnClose().performClick();
        assertEquals(2, placed(stickers).size());
        drag(placed.get(0), 50, 30);
        assertEquals(50f, placed.get(0).getX(), 0.1);
        assertEquals(30f, placed.get(0).getY(), 0.1);

        Journey.click(stickers, R.id.nextsticker2FP);
        // Robolectric's default graphics draw no pixels into the sticker pictures, so the test reads
        // what ffmpeg was given: a 200 px PNG for each sticker, overlaid at its place, in order.
        String[] command = ReflectionHelpers.getField(stickers, "cmd");
        // Two overlays for two stickers: the first at its dragged 50, 30 and the second untouched
        // at 0, 0; the closed third sticker is absent.
        assertEquals("overlay=50.0:30.0,overlay=0.0:0.0", command[7]);
        assertEquals("png 200 200", Journey.probe(command[3], "stream=codec_name,width,height"));
        assertEquals("png 200 200", Journey.probe(command[5], "stream=codec_name,width,height"));
        String video = burnt(stickers);
        assertTrue(new File(video).getName().startsWith("stickervideo"));
        assertEquals(2.0, Journey.duration(video), 0.2);
    }

    @Test
    public void aSaveCancelledByLeavingIsRedoneWithTheStickersPlacedSince() throws Exception {
        StickerActivity stickers = editor(R.id.sticker, StickerActivity.class);
        place(R.id.recycler_viewsticker, 10);
        // The log is cleared so that the wait below can only match the end of this save. Pausing
        // while the save runs is expected to cancel it, so the wait looks for a mobile-ffmpeg end
        // with 255, which is Config.RETURN_CODE_CANCEL.
        ShadowLog.clear();
        stickers.findViewById(R.id.nextsticker2FP).performClick();
        String[] cancelled = ReflectionHelpers.getField(stickers, "cmd");
        opened.pause();
        Journey.idleUntil("the save cancelled", () -> Journey.ended("mobile-ffmpeg", "255"));
        opened.resume();

        Journey.click(stickers, R.id.sticker);
        place(R.id.recycler_viewsticker, 20);
        Journey.click(stickers, R.id.nextsticker2FP);
        String[] command = ReflectionHelpers.getField(stickers, "cmd");
        assertNotEquals("the first sticker's PNG is made anew", cancelled[3], command[3]);
        burnt(stickers);
    }

    @Test
    public void aFailedBurnInClosesItsDialogAndKeepsTheVideo() throws Exception {
        StickerActivity stickers = editor(R.id.sticker, StickerActivity.class);
        // Deleting the working video makes each burn fail while Constant.textVideo still names it;
        // the last check shows that neither editor replaced it.
        Uri before = Constant.textVideo;
        assertTrue("the video can no longer be read", new File(before.getPath()).delete());
        place(R.id.recycler_viewsticker, 1);
        Journey.failRun(stickers, R.id.nextsticker2FP, "mobile-ffmpeg");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(stickers.isFinishing());
        assertFalse("saving can be tried again", Constant.saveclick);

        // open reuses fp, so the GIF editor starts from the same effects screen, and opened now
        // holds it.
        GifActivity gifs = open(R.id.gif, GifActivity.class);
        place(R.id.recycler_viewgif, 1);
        Journey.failRun(gifs, R.id.nextgif2FP, "mobile-ffmpeg");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(gifs.isFinishing());
        assertFalse(Constant.saveclick);
        assertEquals(before, Constant.textVideo);
    }

    @Test
    public void stickerBackLeavesTheVideoAndGetOriginalStartsOver() throws Exception {
        StickerActivity stickers = editor(R.id.sticker, StickerActivity.class);
        Uri before = Constant.textVideo;
        // The picker opens with the editor, so it is already the latest dialog; backs closes it
        // with nothing placed.
        ShadowDialog.getLatestDialog().findViewById(R.id.backs).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(placed(stickers).isEmpty());

        Journey.click(stickers, R.id.sticker);
        place(R.id.recycler_viewsticker, 3);
        // original finishes the editor and starts a new one, which is built here from that intent
        // to show that it begins empty.
        Journey.click(stickers, R.id.original);
        assertTrue(stickers.isFinishing());
        StickerActivity again = Robolectric.buildActivity(StickerActivity.class,
                Journey.nextStarted(stickers, StickerActivity.class)).setup().get();
        assertTrue(placed(again).isEmpty());

        Journey.click(again, R.id.back);
        assertTrue(again.isFinishing());
        assertEquals(before, Constant.textVideo);
    }

    @Test
    public void gifsArePlacedAndBurntInAnimated() throws Exception {
        GifActivity gifs = editor(R.id.gif, GifActivity.class);
        place(R.id.recycler_viewgif, 6);
        Journey.click(gifs, R.id.gif);
        place(R.id.recycler_viewgif, 12);
        List<CustomView> placed = placed(gifs);
        assertEquals(2, placed.size());
        assertTrue(placed.get(0) instanceof CustomViewGif);
        placed.get(1).getBtnClose().performClick();
        drag(placed.get(0), 40, 20);

        Journey.click(gifs, R.id.nextgif2FP);
        String video = burnt(gifs);
        assertTrue(new File(video).getName().startsWith("gifvideo"));
        assertEquals(2.0, Journey.duration(video), 0.2);
        // The GIF (green) lies at its view's place plus 70, 50; its circle grows and shrinks.
        assertTrue(mostly(Journey.pixel(video, 0.2, 160, 120), 8));
        // The same pixel at 0.25 s and at 0.75 s differs only if the burnt-in GIF changes over
        // time rather than standing still.
        assertTrue("animated", Journey.pixel(video, 0.25, 160 + 40, 120) != Journey.pixel(video, 0.75, 160 + 40, 120));
    }

    @Test
    public void gifBackLeavesTheVideoAndGetOriginalStartsOver() throws Exception {
        GifActivity gifs = editor(R.id.gif, GifActivity.class);
        Uri before = Constant.textVideo;
        ShadowDialog.getLatestDialog().findViewById(R.id.backs).performClick();
        assertTrue(placed(gifs).isEmpty());

        Journey.click(gifs, R.id.gif);
        place(R.id.recycler_viewgif, 3);
        Journey.click(gifs, R.id.original);
        assertTrue(gifs.isFinishing());
        Journey.nextStarted(gifs, GifActivity.class);

        // Built without an intent, unlike in the sticker test, so this editor gets Robolectric's
        // default one.
        GifActivity again = Robolectric.buildActivity(GifActivity.class).setup().get();
        Journey.click(again, R.id.back);
        assertTrue(again.isFinishing());
        assertEquals(before, Constant.textVideo);
    }
}
