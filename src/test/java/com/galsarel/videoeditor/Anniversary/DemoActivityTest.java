/*
 * Robolectric tests that drive the editor (DemoActivity) through its filter, transition, frame and
 * music menus, then through saving, sharing and its back dialog. Setup, clicks and waits go
 * through the Journey helpers. Private state of the editor and its renderer is read by reflection,
 * and shared statics in Constant and DemoActivity are asserted directly. Recorded videos are
 * checked for their streams and length: two pictures give about 4 s and three about 6 s.
 */
package com.galsarel.videoeditor.Anniversary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;


import com.galsarel.collagelib.PhotoMovieFactory.PhotoMovieType;
import com.galsarel.collagelib.filter.MovieFilter;
import com.galsarel.collagelib.model.PhotoData;
import com.galsarel.videoeditor.Anniversary.activities.DemoActivity;
import com.galsarel.videoeditor.Anniversary.activities.FPActivity;
import com.galsarel.videoeditor.Anniversary.activities.ShareActivity;
import com.galsarel.videoeditor.Anniversary.activities.StartActivity;
import com.galsarel.videoeditor.Anniversary.audio.SongEditActivity;
import com.galsarel.videoeditor.Anniversary.utils.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
    /**
     * A fresh folder per test holds the pictures and other files and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns an editor over that many pictures. The path checks below show they sit in the
     * temporary folder as picture0.png, picture1.png and so on.
     */
    private DemoActivity editor(int pictures) throws Exception {
        return Journey.editor(tmp.getRoot(), pictures);
    }

    /**
     * Reads a private field of the editor's private mMovieRenderer by name, so renaming either
     * field breaks these helpers.
     */
    private static <T> T renderer(DemoActivity demo, String field) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(demo, "mMovieRenderer"), field);
    }

    /**
     * Frame rows are tapped on frame_img. Filter and transition rows are tapped on filter_img,
     * because both lists share one item layout.
     */
    private static void tapItem(DemoActivity demo, int recycler, int position) {
        Journey.tapItem(demo.findViewById(recycler), position,
                recycler == R.id.recyclerviewFrame ? R.id.frame_img : R.id.filter_img);
    }

    private static String filterName(DemoActivity demo) {
        MovieFilter filter = renderer(demo, "movieFilter");
        return filter == null ? null : filter.getName();
    }

    /**
     * The renderer's watermark bitmap is the frame, and its Robolectric shadow tells which
     * drawable resource it was decoded from.
     */
    private static int frameShown(DemoActivity demo) {
        Bitmap waterMark = renderer(demo, "waterMark");
        return shadowOf(waterMark).getCreatedFromResId();
    }

    /** The ShareActivity intent, once the recording is written. */
    private static Intent saved(Activity from) {
        return Journey.awaitStart(from, ShareActivity.class);
    }

    @Test
    public void theEditorPlaysThePicksAndThePlayButtonPausesAndPlays() throws Exception {
        DemoActivity demo = editor(2);

        // The editor starts playing as soon as it opens.
        assertTrue(DemoActivity.mPhotoMoviePlayer.isPlaying());
        assertEquals("no ad loads, so the placeholder stays", View.VISIBLE,
                demo.findViewById(R.id.adtextCrop).getVisibility());
        // Index 1 holds the second pick, which shows the photo source keeps pick order.
        List<PhotoData> photos = ((com.galsarel.collagelib.PhotoMovie) ReflectionHelpers.getField(demo,
                "mPhotoMovie")).getPhotoSource().getPhotos();
        assertEquals(new File(tmp.getRoot(), "picture1.png").getPath(), photos.get(1).getPath());

        Journey.click(demo, R.id.play_pause_view);
        assertFalse(DemoActivity.mPhotoMoviePlayer.isPlaying());
        // A paused player shows the description play, and a playing one shows pause.
        assertEquals("play", demo.findViewById(R.id.play_pause_view).getContentDescription());
        Journey.click(demo, R.id.play_pause_view);
        assertTrue(DemoActivity.mPhotoMoviePlayer.isPlaying());
        assertEquals("pause", demo.findViewById(R.id.play_pause_view).getContentDescription());
    }

    @Test
    public void aFilterIsShownCommittedWithOkayAndBackReturnsToTheCommittedOne() throws Exception {
        DemoActivity demo = editor(1);
        Journey.click(demo, R.id.movie_filter);
        assertEquals(View.VISIBLE, demo.findViewById(R.id.recyclerviewFilter).getVisibility());
        View okay = DemoActivity.mTopViewFilter.findViewById(R.id.okay);
        // Okay stays hidden until a filter row is tapped.
        assertEquals(View.INVISIBLE, okay.getVisibility());

        // Tapping row 1 only previews GRAY in the renderer; okay then commits it under the name
        // Filter1.
        tapItem(demo, R.id.recyclerviewFilter, 1);
        assertEquals("GRAY", filterName(demo));
        assertEquals(View.VISIBLE, okay.getVisibility());
        okay.performClick();
        assertEquals(View.GONE, demo.findViewById(R.id.recyclerviewFilter).getVisibility());
        assertEquals(View.VISIBLE, demo.findViewById(R.id.movie_bottom_layout).getVisibility());
        assertEquals("Filter1", Constant.finalFilter.getName());

        Journey.click(demo, R.id.movie_filter);
        tapItem(demo, R.id.recyclerviewFilter, 2);
        assertEquals("KUWAHARA", filterName(demo));
        // Back drops the previewed KUWAHARA and puts the committed GRAY back.
        DemoActivity.mTopViewFilter.findViewById(R.id.back).performClick();
        assertEquals("GRAY", filterName(demo));
        assertEquals(View.GONE, demo.findViewById(R.id.recyclerviewFilter).getVisibility());

        // With the committed filter cleared, undoing a preview leaves the renderer with no filter
        // at all.
        Constant.finalFilter = null;
        Journey.click(demo, R.id.movie_filter);
        tapItem(demo, R.id.recyclerviewFilter, 3);
        demo.onBackPressed();
        assertNull("back without a committed filter shows none", filterName(demo));
    }

    @Test
    public void aTransitionRebuildsTheMovieOkayCommitsAndBackReverts() throws Exception {
        DemoActivity demo = editor(2);
        Journey.click(demo, R.id.movie_transfer);
        // Row 3 is VERTICAL_TRANS, named DownUp. The movie is rebuilt with that type and keeps
        // playing.
        tapItem(demo, R.id.recyclerviewTransition, 3);
        assertEquals(PhotoMovieType.VERTICAL_TRANS, ReflectionHelpers.getField(demo, "mMovieType"));
        Object movie = ReflectionHelpers.getField(demo, "mPhotoMovie");
        assertEquals(PhotoMovieType.VERTICAL_TRANS, ReflectionHelpers.getField(movie, "type"));
        assertTrue(DemoActivity.mPhotoMoviePlayer.isPlaying());
        DemoActivity.mTopViewTransfer.findViewById(R.id.okay).performClick();
        assertEquals("DownUp", Constant.finalTransfer.getName());

        Journey.click(demo, R.id.movie_transfer);
        tapItem(demo, R.id.recyclerviewTransition, 4);
        // Row 4 plays WINDOW only until back restores the committed VERTICAL_TRANS.
        assertEquals(PhotoMovieType.WINDOW, ReflectionHelpers.getField(demo, "mMovieType"));
        DemoActivity.mTopViewTransfer.findViewById(R.id.back).performClick();
        assertEquals(PhotoMovieType.VERTICAL_TRANS, ReflectionHelpers.getField(demo, "mMovieType"));
        assertEquals(View.GONE, demo.findViewById(R.id.recyclerviewTransition).getVisibility());
    }

    @Test
    public void aFrameBecomesTheWatermarkOkayCommitsAndBackReverts() throws Exception {
        DemoActivity demo = editor(1);
        Journey.click(demo, R.id.movie_frame);
        // Row 2 shows f2 and commits as finalFrame 2, so the stored value is the row position.
        tapItem(demo, R.id.recyclerviewFrame, 2);
        assertEquals(R.drawable.f2, frameShown(demo));
        DemoActivity.mTopViewFrames.findViewById(R.id.okay).performClick();
        assertEquals(2, Constant.finalFrame);

        Journey.click(demo, R.id.movie_frame);
        tapItem(demo, R.id.recyclerviewFrame, 1);
        assertEquals(R.drawable.f1, frameShown(demo));
        DemoActivity.mTopViewFrames.findViewById(R.id.back).performClick();
        assertEquals(R.drawable.f2, frameShown(demo));

        Journey.click(demo, R.id.movie_frame);
        tapItem(demo, R.id.recyclerviewFrame, 0);
        // Row 0 shows f_none rather than removing the watermark.
        assertEquals("the first frame is no frame", R.drawable.f_none, frameShown(demo));
    }

    @Test
    public void thePickedTrackIsTheMusicOfTheSavedVideo() throws Exception {
        DemoActivity demo = editor(2);
        // Adds one track titled Song to the fake media store before the picker queries it.
        String track = FakeMediaStore.addTrack(tmp.getRoot(), "Song", 10);
        Journey.click(demo, R.id.movie_music);
        // Opening the music picker pauses playback.
        assertFalse(DemoActivity.mPhotoMoviePlayer.isPlaying());
        Intent songs = Journey.nextStarted(demo, SongEditActivity.class);

        SongEditActivity songEdit = Robolectric.buildActivity(SongEditActivity.class, songs).setup().get();
        // SongEditActivity sets its ListView as the content view, so the list is the content
        // frame's first child.
        ListView tracks = (ListView) ((ViewGroup) songEdit.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Song", tracks.getAdapter().getItem(0));
        tracks.performItemClick(tracks.getChildAt(0), 0, 0);
        assertTrue(songEdit.isFinishing());
        // The picker's RESULT_OK is handed back to the editor by hand. After that,
        // Constant.savedMusic holds the picked track's path as a URI.
        shadowOf(demo).receiveResult(songs, Activity.RESULT_OK, null);
        assertEquals(Uri.parse(track), Constant.savedMusic);

        Journey.click(demo, R.id.movie_next);
        saved(demo);
        String video = Constant.savedVideo.getPath();
        // The saved video has both a video and an audio stream: h264, then aac.
        assertEquals("h264 aac", Journey.probe(video, "stream=codec_name"));
        // Two pictures give about 4 s; the added track does not make the video longer.
        assertEquals(4.0, Journey.duration(video), 0.2);
    }

    @Test
    public void saveRecordsTheSlideshowIntoMoviesAndShareActivityPlaysAndSharesIt() throws Exception {
        DemoActivity demo = editor(3);
        Journey.click(demo, R.id.movie_next);
        Intent share = saved(demo);

        File video = new File(Constant.savedVideo.getPath());
        // Saved videos go into the public Movies directory, in a subfolder named after the
        // package.
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/"
                + demo.getPackageName());
        assertEquals(movies, video.getParentFile());
        // The name is MY_OUTPUT_, then a four-digit group and five two-digit groups joined by
        // underscores, then .mp4.
        assertTrue(video.getName().matches("MY_OUTPUT_\\d{4}(_\\d\\d){5}\\.mp4"));
        assertEquals("h264", Journey.probe(video.getPath(), "stream=codec_name"));
        // Three pictures give about 6 s, within 0.2 s.
        assertEquals(6.0, Journey.duration(video.getPath()), 0.2);

        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        VideoView player = shareActivity.findViewById(R.id.sharevideo);
        // ShareActivity plays exactly the URI in Constant.savedVideo.
        assertEquals(Constant.savedVideo.toString(), shadowOf(player).getVideoURIString());
        Journey.click(shareActivity, R.id.share);
        // The share button starts a chooser that wraps an ACTION_SEND of video/mp4.
        Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's FileProvider, and its last segment is the
        // file name.
        assertEquals(demo.getPackageName() + ".fileprovider", stream.getAuthority());
        assertEquals(video.getName(), stream.getLastPathSegment());
        shareActivity.onBackPressed();
        // Back from ShareActivity raises Constant.shareback.
        assertTrue(Constant.shareback);
    }

    @Test
    public void theBackDialogCancelsLeavesOrSaves() throws Exception {
        DemoActivity demo = editor(1);
        demo.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancel closes the dialog and starts nothing.
        dialog.findViewById(R.id.cancelbtn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(demo).getNextStartedActivity());

        // No leaves for StartActivity and resets Constant.finalFrame to -1.
        demo.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.nobtn).performClick();
        Journey.nextStarted(demo, StartActivity.class);
        assertEquals(-1, Constant.finalFrame);

        // Yes saves in the same way as the next button: it ends in ShareActivity with a non-empty
        // file.
        demo.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.yesbtn).performClick();
        saved(demo);
        assertTrue(new File(Constant.savedVideo.getPath()).length() > 0);
    }

    @Test
    public void aRecordingThatFailsClosesItsDialogAndTheButtonsWorkAgain() throws Exception {
        DemoActivity demo = editor(1);
        // Deleting the only picture makes the recording fail.
        assertTrue("the picture is gone", new File(tmp.getRoot(), "picture0.png").delete());
        for (int button : new int[]{R.id.movie_next, R.id.movie_features}) {
            // Both the save and the more-features buttons are tried, and after each failure the
            // progress dialog is closed.
            Journey.failRun(demo, button, "GLMovieRecorder");
            assertFalse(demo.getResources().getResourceEntryName(button), ShadowDialog.getLatestDialog().isShowing());
        }
        // Neither click flag stays set, so both buttons can be tapped again, and no activity is
        // started.
        assertFalse(Constant.saveclick || Constant.fpclick);
        assertNull(shadowOf(demo).getNextStartedActivity());
    }

    @Test
    public void moreFeaturesRecordsATemporaryVideoAndOpensTheEffectsOnIt() throws Exception {
        DemoActivity demo = editor(2);
        // openEffects records a temporary video and opens the effects screen on it.
        FPActivity effects = Journey.openEffects(demo).get();

        String video = Constant.textVideo.getPath();
        // The temporary recording's name starts with fpvideo; two pictures give about 4 s, and
        // FPActivity plays it at once.
        assertTrue(new File(video).getName().startsWith("fpvideo"));
        assertEquals(4.0, Journey.duration(video), 0.2);
        VideoView player = effects.findViewById(R.id.fpplayer);
        assertEquals(Constant.textVideo.toString(), shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());
    }

    @Test
    public void musicThatCannotBeUsedLeavesASilentVideoAndSaysSo() throws Exception {
        DemoActivity demo = editor(1);
        // A text file named notes.mp3 is set as the music.
        File notSound = tmp.newFile("notes.mp3");
        java.nio.file.Files.write(notSound.toPath(), "not a sound".getBytes());
        demo.setMusic(Uri.parse(notSound.getPath()));
        ShadowToast.reset();

        Journey.click(demo, R.id.movie_next);
        saved(demo);
        assertEquals("h264", Journey.probe(Constant.savedVideo.getPath(), "stream=codec_name"));
        // Recording still yields a video-only file, and a toast beginning record audio failed
        // reports that the audio was dropped.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("record audio failed"));
    }
}
