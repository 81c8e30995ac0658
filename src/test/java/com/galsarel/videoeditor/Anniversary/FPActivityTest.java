/*
 * Tests the effects screen under Robolectric by walking the real flow. Journey launches the picker
 * on generated pictures, opens the editor, records the slideshow and opens FPActivity on that
 * recording. Encoding runs ffmpeg in the background, so each test taps a control and then runs the
 * main looper until the static fields in Constant and Const change. Journey then measures the
 * output files with ffprobe. Constant carries the working video, the saved video, the music path
 * and the click flags between activities, which is why every test starts by clearing the music
 * path.
 */
package com.galsarel.videoeditor.Anniversary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import com.galsarel.videoeditor.Anniversary.activities.DemoActivity;
import com.galsarel.videoeditor.Anniversary.activities.FPActivity;
import com.galsarel.videoeditor.Anniversary.activities.GifActivity;
import com.galsarel.videoeditor.Anniversary.activities.ShareActivity;
import com.galsarel.videoeditor.Anniversary.activities.StickerActivity;
import com.galsarel.videoeditor.Anniversary.activities.TextActivity;
import com.galsarel.videoeditor.Anniversary.utils.Const;
import com.galsarel.videoeditor.Anniversary.utils.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FPActivityTest {
    /**
     * Holds the pictures, tracks and videos each test generates, and is removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void noMusicYet() {
        // Makes sure a test only has a sound track where it sets one itself, as the music test
        // does through the editor.
        Constant.myMusicFile = null;
    }

    private FPActivity effects(int pictures) throws Exception {
        // Picks the first given number of pictures in order, records them through "More features"
        // and returns the effects screen already set up.
        return Journey.openEffects(Journey.editor(tmp.getRoot(), pictures)).get();
    }

    /** Taps the control and waits until the working video is replaced. */
    private static String retimed(FPActivity fp, int control) {
        // Remembers the working video so the wait can end once an encode has stored its output in
        // Constant.textVideo; if that never happens, idleUntil fails after 120 seconds.
        Uri before = Constant.textVideo;
        Journey.click(fp, control);
        Journey.idleUntil("the new working video", () -> !before.equals(Constant.textVideo));
        return Constant.textVideo.getPath();
    }

    private static String playing(FPActivity fp) {
        // The URI last handed to the VideoView's Robolectric shadow, that is, what the screen is
        // playing.
        return shadowOf((VideoView) fp.findViewById(R.id.fpplayer)).getVideoURIString();
    }

    @Test
    public void fastPlaysTheVideoAtDoubleSpeed() throws Exception {
        FPActivity fp = effects(2);
        String fast = retimed(fp, R.id.fast);

        assertTrue(new File(fast).getName().startsWith("fastvideo"));
        // Two pictures make a working video of about 4 s, as the save test measures, so double
        // speed gives 2 s within 0.3 s.
        assertEquals(2.0, Journey.duration(fast), 0.3);
        assertEquals(fast, playing(fp));
        // The flag is cleared again once the encode ends, so the button responds to the next tap.
        assertFalse(Constant.fastclick);
    }

    @Test
    public void slowPlaysTheVideoAtHalfSpeed() throws Exception {
        FPActivity fp = effects(2);
        String slow = retimed(fp, R.id.slow);

        // The 4 s working video at half speed lasts 8 s.
        assertEquals(8.0, Journey.duration(slow), 0.3);
        assertEquals(slow, playing(fp));
    }

    @Test
    public void withMusicFromTheEditorFastKeepsASoundTrack() throws Exception {
        DemoActivity demo = Journey.editor(tmp.getRoot(), 2);
        // Gives the editor a 10 s tone track from the fake media store before the effects screen
        // opens.
        demo.setMusic(Uri.parse(FakeMediaStore.addTrack(tmp.getRoot(), "Song", 10)));
        FPActivity fp = Journey.openEffects(demo).get();
        // The editor hands its music on as the string form of Constant.savedMusic.
        assertEquals(Constant.savedMusic.toString(), Constant.myMusicFile);

        String fast = retimed(fp, R.id.fast);
        // probe prints one codec per stream, joined by a space, so this expects an h264 video
        // stream followed by an aac audio stream.
        assertEquals("h264 aac", Journey.probe(fast, "stream=codec_name"));
        // The 10 s track does not lengthen the output, which keeps the video's 2 s.
        assertEquals(2.0, Journey.duration(fast), 0.3);
    }

    @Test
    public void saveWritesTheWorkingVideoToMoviesAndOpensShare() throws Exception {
        FPActivity fp = effects(2);
        Journey.click(fp, R.id.save);
        // Saving runs ffmpeg and ends by starting ShareActivity; awaitStart polls until that start
        // shows up.
        Journey.awaitStart(fp, ShareActivity.class);

        File saved = new File(Constant.savedVideo.getPath());
        // Journey.launch points external storage at the public folders, so the file lands in a
        // folder named after the package under Movies.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/"
                + fp.getPackageName()), saved.getParentFile());
        assertTrue(saved.getName().startsWith("MY_OUTPUT_"));
        assertEquals(4.0, Journey.duration(saved.getPath()), 0.3);
        assertEquals(saved.getPath(), playing(fp));
    }

    @Test
    public void backAsksToCancelLeaveOrSave() throws Exception {
        FPActivity fp = effects(2);
        // Each back press opens a fresh three-button dialog, so each step reads the latest dialog.
        fp.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.cancelbtn).performClick();
        // Cancel only closes the dialog and keeps the screen.
        assertFalse(fp.isFinishing());

        fp.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.yesbtn).performClick();
        // Yes saves, just like the save button, and opens the share screen.
        Journey.awaitStart(fp, ShareActivity.class);

        fp.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.nobtn).performClick();
        // No leaves without saving.
        assertTrue(fp.isFinishing());
    }

    @Test
    public void textStickerAndGifOpenTheirEditorsOnce() throws Exception {
        FPActivity fp = effects(1);
        Journey.click(fp, R.id.text);
        // nextStarted consumes the started intent, so the check below only sees starts made after
        // it.
        Journey.nextStarted(fp, TextActivity.class);
        // popup is 1 after the first tap, and while it stays 1 a second text tap starts nothing.
        assertEquals(1, Constant.popup);
        Journey.click(fp, R.id.text);
        assertNull("a second tap opens no second editor", shadowOf(fp).getNextStartedActivity());
        Journey.click(fp, R.id.sticker);
        // Sticker and gif each still start their own editor after the text editor has opened.
        Journey.nextStarted(fp, StickerActivity.class);
        Journey.click(fp, R.id.gif);
        Journey.nextStarted(fp, GifActivity.class);
    }

    @Test
    public void aFailedEncodeLeavesTheWorkingVideoAndClosesItsDialog() throws Exception {
        FPActivity fp = effects(1);
        Uri missing = Uri.fromFile(new File(tmp.getRoot(), "missing.mp4"));
        // The working video points at a file that was never created, so every ffmpeg run on it
        // fails.
        Constant.textVideo = missing;

        for (int control : new int[]{R.id.fast, R.id.slow, R.id.save}) {
            // failRun clears the log, taps, and waits until the "mobile-ffmpeg" tag logs a
            // non-zero exit code and no ffmpeg thread is left.
            Journey.failRun(fp, control, "mobile-ffmpeg");
            // The message is the control's resource name, such as "fast", so a failure names the
            // control whose progress dialog stayed open.
            assertFalse(fp.getResources().getResourceEntryName(control), ShadowDialog.getLatestDialog().isShowing());
        }
        // A failed run neither replaces the working video nor switches the player to the missing
        // file.
        assertEquals(missing, Constant.textVideo);
        assertNotEquals(missing.getPath(), playing(fp));
        // A failed save opens no share screen.
        assertNull(shadowOf(fp).getNextStartedActivity());
        assertFalse("the buttons work again", Constant.fastclick || Constant.slowclick || Const.fpselct);
    }

    @Test
    public void leavingDuringAnEncodeCancelsIt() throws Exception {
        File longVideo = tmp.newFile("long.mp4");
        // A 60 s test pattern keeps the encode running long enough to be interrupted.
        Journey.ffmpeg("-f", "lavfi", "-i", "testsrc2=size=640x360:rate=30:duration=60", "-c:v", "mpeg4",
                longVideo.getPath());
        Constant.textVideo = Uri.fromFile(longVideo);
        // Opens the effects screen directly on that video, skipping the picker and the editor.
        ActivityController<FPActivity> fp = Robolectric.buildActivity(FPActivity.class).setup();
        // Clears earlier toasts so the "Failed" checked below comes from this run.
        ShadowToast.reset();

        Journey.click(fp.get(), R.id.fast);
        // Waits until a child process whose command ends in ffmpeg exists, so the pause lands
        // mid-encode.
        Journey.idleUntil("ffmpeg running", () -> ProcessHandle.current().descendants()
                .anyMatch(process -> process.info().command().orElse("").endsWith("ffmpeg")));
        // Pausing the screen cancels the encode, which ends with a "Failed" toast and leaves the
        // working video and flag unchanged.
        fp.pause();
        Journey.idleUntil("the encode cancelled", () -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Uri.fromFile(longVideo), Constant.textVideo);
        assertFalse(Constant.fastclick);
    }
}
