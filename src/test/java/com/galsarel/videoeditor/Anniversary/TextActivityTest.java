/*
 * Drives the text editor from the effects screen. Each test types into the BubbleInputDialog3 that
 * the editor shows, may style the text, and places it with fabbtn as a StickerTextView3 in the
 * static list TextActivity.svtAL; every test taps okay before fabbtn. After Next, a test reads the
 * ffmpeg arguments from the editor's private cmd field and checks the burnt-in video that
 * Constant.textVideo then names. The input field, the sticker list and the chosen styles are
 * static fields of BubbleInputDialog3, TextActivity and Const, so textEditor resets some of them
 * before each journey.
 */
package com.galsarel.videoeditor.Anniversary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;


import com.flask.colorpicker.ColorPickerView;
import com.galsarel.videoeditor.Anniversary.activities.FPActivity;
import com.galsarel.videoeditor.Anniversary.activities.TextActivity;
import com.galsarel.videoeditor.Anniversary.fragments.BubbleInputDialog3;
import com.galsarel.videoeditor.Anniversary.utils.Const;
import com.galsarel.videoeditor.Anniversary.utils.Constant;
import com.galsarel.videoeditor.Anniversary.views.StickerTextView3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by textEditor; the first test brings it back to the front to check that it plays the
     * edited video.
     */
    private ActivityController<FPActivity> fp;

    /** From the effects screen's Text: the editor with its dialog open. */
    private TextActivity textEditor() throws Exception {
        Constant.myMusicFile = null;
        // A dialog a test left open keeps the flag down, and a failed save keeps its stickers; a new
        // process starts with the flag up and no stickers.
        Constant.textdialog = true;
        TextActivity.svtAL.clear();
        fp = Journey.openEffects(Journey.editor(tmp.getRoot(), 1));
        Journey.click(fp.get(), R.id.text);
        TextActivity text = Robolectric.buildActivity(TextActivity.class,
                Journey.nextStarted(fp.get(), TextActivity.class)).setup().get();
        // Lets 200 ms of main-thread time pass; the tests then expect the editor's text dialog to
        // be the latest dialog and to be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return text;
    }

    /**
     * Casts the latest dialog, so it throws ClassCastException if another dialog, such as the
     * colour picker, was shown last.
     */
    private static BubbleInputDialog3 dialog() {
        return (BubbleInputDialog3) ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Journey.idle();
    }

    private static void tapRow(Dialog dialog, int recycler, int position, int child) {
        Journey.tapItem(dialog.findViewById(recycler), position, child);
    }

    @Test
    public void typedTextIsStyledPlacedAndBurntIn() throws Exception {
        TextActivity text = textEditor();
        BubbleInputDialog3 dialog = dialog();
        assertTrue(dialog.isShowing());
        // et_bubble_input is static, so the test types into the dialog's field without looking it
        // up.
        BubbleInputDialog3.et_bubble_input.setText("Happy day");
        tap(dialog, R.id.okay);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bar).getVisibility());

        tap(dialog, R.id.fontll);
        tapRow(dialog, R.id.recycleFontView, 1, R.id.fonts_txt);
        assertEquals(R.raw.arialbd, Const.fontpicked);
        tap(dialog, R.id.colorll);
        tapRow(dialog, R.id.recycleColorView, 2, R.id.imagecolor1);
        assertEquals("#FF0000", Const.colorpicked);
        tap(dialog, R.id.shadowll);
        tap(dialog, R.id.shadowColorBtn);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = (ColorPickerView) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        // The picker shows one swatch per unit of density, with hues spaced evenly from its
        // initial colour. With 15 swatches each step is 360 / 15 = 24 degrees, so index 5 sits 5 *
        // 24 = 120 degrees past red, which HSVToColor turns into 0x00FF00 at full saturation and
        // value.
        assertEquals(15, wheel.getChildCount());
        wheel.getChildAt(5).performClick();
        // The positive button hands the last swatch selected to the app's listener, which is
        // expected to store it as Const.color.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Journey.idle();
        assertEquals("the sixth of 15 hues from red is green", "#00FF00", Const.color);
        tap(dialog, R.id.xincrease);
        // One tap on xincrease should bring the shadow's x offset to 5; the test waits for that
        // value, and the filter later shows shadowx=5.
        Journey.idleUntil("the shadow moved", () -> BubbleInputDialog3.getsx() == 5f);
        tap(dialog, R.id.fabbtn);
        assertFalse(dialog.isShowing());

        // fabbtn closed the dialog and put one StickerTextView3 in svtAL; it holds the typed text
        // and shows it in its first child, in the red picked above.
        assertEquals(1, TextActivity.svtAL.size());
        StickerTextView3 sticker = (StickerTextView3) TextActivity.svtAL.get(0);
        assertEquals("Happy day", sticker.getData());
        TextView shown = (TextView) sticker.getChildAt(0);
        assertEquals("Happy day", shown.getText().toString());
        assertEquals(Color.RED, shown.getCurrentTextColor());

        String before = Constant.textVideo.getPath();
        Journey.click(text, R.id.nexttext2FP);
        Journey.idleUntil("the text burnt in", text::isFinishing);
        String[] command = ReflectionHelpers.getField(text, "cmd");
        String filter = command[3];
        // startsWith leaves room for more drawtext options after shadowy. The font is the
        // sticker's own file, the text is in single quotes, and size 24 comes with the red text
        // and green shadow picked above.
        assertTrue(filter, filter.startsWith("drawtext=fontfile=" + sticker.getTextpath() + ":text='Happy day'"
                + ":fontsize=24:fontcolor=#FF0000:shadowcolor=#00FF00:shadowx=5:shadowy=0"));
        String edited = Constant.textVideo.getPath();
        assertTrue(new java.io.File(edited).getName().startsWith("textVideo"));
        assertEquals(Journey.duration(edited), 2.0, 0.2);
        assertFalse("the old working video is deleted", new java.io.File(before).exists());

        fp.pause().stop().restart().start().resume();
        assertEquals(edited, shadowOf((VideoView) fp.get().findViewById(R.id.fpplayer)).getVideoURIString());
    }

    @Test
    public void emptyTextRemovesTheStickerAndOverlongTextKeepsTheDialogUntilShortened() throws Exception {
        TextActivity text = textEditor();
        // tv_sticker is already placed, before any text is typed, in the parent of videoparam.
        ViewGroup videoArea = (ViewGroup) text.findViewById(R.id.videoparam).getParent();
        StickerTextView3 sticker = (StickerTextView3) TextActivity.tv_sticker;
        assertEquals(videoArea, sticker.getParent());
        // okay and then fabbtn, with nothing typed, take the sticker off the screen and leave
        // svtAL empty.
        tap(dialog(), R.id.okay);
        tap(dialog(), R.id.fabbtn);
        assertNull(sticker.getParent());
        assertTrue(TextActivity.svtAL.isEmpty());

        Journey.click(text, R.id.font);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        BubbleInputDialog3 dialog = dialog();
        // This text has 33 characters, against 15 for the text accepted at the end; the toast's
        // text comes from over_text_limit.
        BubbleInputDialog3.et_bubble_input.setText("A text that is longer than thirty");
        tap(dialog, R.id.okay);
        // Cleared so that the toast checked next is the one this tap shows.
        ShadowToast.reset();
        tap(dialog, R.id.fabbtn);
        assertEquals(text.getString(R.string.over_text_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(TextActivity.svtAL.isEmpty());

        // To type again the test taps okay and then reedit, and only after that sets the shorter
        // text.
        tap(dialog, R.id.okay);
        tap(dialog, R.id.reedit);
        BubbleInputDialog3.et_bubble_input.setText("Thirty or fewer");
        tap(dialog, R.id.okay);
        tap(dialog, R.id.fabbtn);
        assertFalse(dialog.isShowing());
        assertEquals("Thirty or fewer", ((StickerTextView3) TextActivity.svtAL.get(0)).getData());
    }

    /** The first frame of the video, grey. */
    private static byte[] frame(String video) throws Exception {
        // Decodes only the first frame into raw 8-bit grey, one byte per pixel, on standard
        // output. The output is read to the end before waitFor, so a full pipe cannot stall
        // ffmpeg.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video, "-frames:v", "1", "-f", "rawvideo",
                "-pix_fmt", "gray", "-").start();
        byte[] grey = ffmpeg.getInputStream().readAllBytes();
        ffmpeg.waitFor();
        return grey;
    }

    @Test
    public void textWithAnApostropheAColonAndAnAmpersandIsBurntInAsTyped() throws Exception {
        TextActivity text = textEditor();
        String typed = "Tom & Jerry's day: 100%";
        BubbleInputDialog3.et_bubble_input.setText(typed);
        tap(dialog(), R.id.okay);
        tap(dialog(), R.id.fabbtn);
        // The input video and the sticker's font are copied before Next, because the burn deletes
        // the working video, as the first test checks; the typed text goes to a UTF-8 file.
        File input = tmp.newFile("input.mp4");
        File font = tmp.newFile("font.ttf");
        File typedFile = tmp.newFile("typed.txt");
        Files.copy(Paths.get(Constant.textVideo.getPath()), input.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(Paths.get(((StickerTextView3) TextActivity.svtAL.get(0)).getTextpath()), font.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Files.write(typedFile.toPath(), typed.getBytes(StandardCharsets.UTF_8));

        Journey.click(text, R.id.nexttext2FP);
        Journey.idleUntil("the text burnt in", text::isFinishing);
        String filter = ((String[]) ReflectionHelpers.getField(text, "cmd"))[3];
        // The same drawing, with the text read as it is from a file.
        String literal = "drawtext=fontfile=" + font + ":textfile=" + typedFile + ":expansion=none"
                + filter.substring(filter.indexOf(":fontsize="));
        File expected = new File(tmp.getRoot(), "expected.mp4");
        // textfile reads the text from the file and expansion=none turns off drawtext's %
        // sequences, so nothing needs escaping. From :fontsize= on, the filter is the app's own,
        // so only the font path and the way the text arrives differ.
        Journey.ffmpeg("-i", input.getPath(), "-filter_complex", literal, "-c:a", "copy", "-movflags", "+faststart",
                expected.getPath());
        // Equal first frames, byte for byte, show that the app's quoted text drew the same pixels
        // as the literal text.
        assertArrayEquals(frame(expected.getPath()), frame(Constant.textVideo.getPath()));
    }

    @Test
    public void aFailedBurnInClosesItsDialogAndKeepsTheVideo() throws Exception {
        TextActivity text = textEditor();
        Uri before = Constant.textVideo;
        // With the working video gone the burn fails, and Constant.textVideo must still name it
        // afterwards.
        assertTrue("the video can no longer be read", new File(before.getPath()).delete());
        BubbleInputDialog3.et_bubble_input.setText("Happy day");
        tap(dialog(), R.id.okay);
        tap(dialog(), R.id.fabbtn);

        Journey.failRun(text, R.id.nexttext2FP, "mobile-ffmpeg");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(text.isFinishing());
        assertFalse("saving can be tried again", Constant.saveclick);
        assertEquals(before, Constant.textVideo);
    }

    @Test
    public void theDeleteControlRemovesAStickerAndGetOriginalStartsOver() throws Exception {
        TextActivity text = textEditor();
        BubbleInputDialog3.et_bubble_input.setText("One");
        tap(dialog(), R.id.okay);
        tap(dialog(), R.id.fabbtn);
        StickerTextView3 sticker = (StickerTextView3) TextActivity.svtAL.get(0);
        // The delete control is found by its tag iv_delete inside the sticker.
        sticker.findViewWithTag("iv_delete").performClick();
        assertNull(sticker.getParent());
        assertTrue(TextActivity.svtAL.isEmpty());

        Journey.click(text, R.id.font);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        BubbleInputDialog3.et_bubble_input.setText("Two");
        tap(dialog(), R.id.okay);
        tap(dialog(), R.id.fabbtn);
        assertEquals(1, TextActivity.svtAL.size());
        // original empties svtAL and finishes the editor; the last line looks for the new
        // TextActivity that it starts.
        text.findViewById(R.id.original).performClick();
        assertTrue(TextActivity.svtAL.isEmpty());
        assertTrue(text.isFinishing());
        Journey.nextStarted(text, TextActivity.class);
    }
}
