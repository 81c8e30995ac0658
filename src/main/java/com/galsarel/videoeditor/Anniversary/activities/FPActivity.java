/*
 * Shows the final preview of the edited video, held in Constant.textVideo, and lets the user open
 * the text, sticker and GIF editors, make a sped-up or slowed-down copy, or save the result into
 * the shared movies folder. Each action first checks and sets a static click flag so repeated taps
 * do nothing. It then builds an FFmpeg argument array with one of the dynamicCommandCreation
 * methods, hands the array to an AsyncTask that starts FFmpeg, and shows a progress dialog that
 * cannot be cancelled. The FFmpeg callback dismisses the dialog, clears the flag and switches the
 * preview to the new file. When the screen pauses, the flags are cleared and any running encode is
 * cancelled. A banner ad and an interstitial ad are loaded, and saving waits until the
 * interstitial is closed.
 */
package com.galsarel.videoeditor.Anniversary.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.utils.Const;
import com.galsarel.videoeditor.Anniversary.utils.Constant;
import com.galsarel.videoeditor.Anniversary.utils.PlayPause;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class FPActivity extends AppCompatActivity {
    /**
     * One dialog shared by every encode: each start replaces it, the FFmpeg callbacks dismiss it,
     * and onPause cancels it while ffmpegsaving is set.
     */
    private ProgressDialog progressBar;
    /**
     * Set by dynamicCommandCreation and read later by the LongOperation callback to play, scan and
     * share the saved file.
     */
    private String finalsavingpath;
    /**
     * Argument arrays are made by splitting one string on single spaces, so a path can stay a
     * single argument only if it contains no spaces.
     */
    String[] cmd, cmdfast, cmdslow;
    private static final String TAG = "FpActivityTag";
    PlayPause playview;
    private AdView adView;
    private InterstitialAd interstitial;
    private FrameLayout adContainerView;
    private TextView adtextCrop;
    static boolean isAppResume;
    private VideoView videoView;
    private MediaController mediaController;
    /**
     * Temp path of the most recent fast encode; on success the callback plays it and makes it the
     * working video.
     */
    public static String savingpathfast;
    public static String savingpathslow;
    /**
     * Used only by the first interstitial load in onCreate; loadBanner and loadAd each build their
     * own request.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp1);
        // Keeps the display awake during playback and during long encodes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView = findViewById(R.id.fpplayer);
        mediaController = new MediaController(this);
        Uri initialUri = Uri.parse(String.valueOf(Constant.textVideo));
        videoView.setVideoURI(initialUri);
        videoView.start();
        Log.d(TAG, "InitialUrifrom Demo" + initialUri);
        isAppResume = false;
        playview = findViewById(R.id.play_pause_view);
        // In this class change(false, true) goes with starting playback and change(true, true)
        // with pausing it, so the first argument follows the paused state.
        playview.change(false, true);
        // Marks the first start of this screen: onStart skips reloading the video while this is
        // set, and onResume clears it, so later starts reload and pause.
        Constant.fpcreated = true;
        // Resets every tap guard so a newly created screen accepts all actions, even if an earlier
        // instance left a flag set.
        Constant.textclick = false;
        Constant.stickerclick = false;
        Constant.gifclick = false;
        Constant.slowclick = false;
        Constant.fastclick = false;
        Constant.reverseclick = false;
        Constant.SaveClick = false;

        // At the end of the clip the control is switched to its paused look, so the next tap goes
        // to the start() branch of the toggle.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playview.change(true, true);
                videoView.pause();
            }
        });
        // Toggles playback by checking the VideoView itself, not a stored flag, so the control
        // stays correct after programmatic pauses.
        playview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    playview.change(true, true);
                    videoView.pause();
                } else {
                    playview.change(false, true);
                    videoView.start();
                }
            }
        });
        // The AdView is added to its container before loadBanner runs, because getAdSize reads the
        // container's width.
        adContainerView = findViewById(R.id.bannercontainer);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();
        // Save guard: it is cleared here so that the save button works on a new screen, set by
        // SavingFinalVideo, and cleared again by the save callback.
        Const.fpselct = false;
        adtextCrop = findViewById(R.id.adtextCrop);
        //Interstitial Ad extend
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        // If this load fails, interstitial stays null, and SavingFinalVideo then saves at once
        // without showing an ad.
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded( InterstitialAd mInterstitialAd) {
                        interstitial = mInterstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        interstitial = null;
                    }
                });
    }

    /**
     * Switches the preview to a new source and starts it; onStart and the encode callbacks use it
     * to show the current working file.
     */
    private void mediaPlayer(Uri initialUri) {
        Log.d(TAG, "mediaPlayer:URI " + initialUri);
        videoView.setVideoURI(initialUri);
        videoView.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Constant.shareback) {
            Constant.shareback = false;
        }
        // fpcreated is true only before the first onResume. Later starts, such as a return from an
        // editor, reload Constant.textVideo, which those screens may have replaced, and leave it
        // paused.
        if (!Constant.fpcreated) {
            mediaPlayer(Constant.textVideo);
            videoView.pause();
            playview.change(true, true);
        }
    }

    /**
     * Save button handler. The guard blocks taps while an ad or save is pending. With an
     * interstitial, saving begins only in the dismiss callback, so the progress dialog appears
     * after the ad closes. Without one, the same steps run at once.
     */
    @SuppressLint("IntentReset")
    public void SavingFinalVideo(View view) {

        if (!Const.fpselct){
            Const.fpselct = true;
            videoView.pause();
            if (interstitial != null) {
                interstitial.show(FPActivity.this);
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        videoView.pause();
                        dynamicCommandCreation();
                        new LongOperation().execute(cmd);
                        Constant.ffmpegsaving = true;
                        progressBar = new ProgressDialog(FPActivity.this);
                        progressBar.setCancelable(false);
                        progressBar.setMessage("Saving File....");
                        progressBar.setIndeterminate(true);
                        progressBar.show();
                        // The shown interstitial has been used, so the next one is requested for a
                        // later save.
                        loadAd();
                    }
                    // An ad that cannot be shown is out of the way too, so saving starts.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) { onAdDismissedFullScreenContent(); }
                });
            } else {
                videoView.pause();
                dynamicCommandCreation();
                new LongOperation().execute(cmd);
                Constant.ffmpegsaving = true;
                progressBar = new ProgressDialog(FPActivity.this);
                progressBar.setCancelable(false);
                progressBar.setMessage("Saving File....");
                progressBar.setIndeterminate(true);
                progressBar.show();
            }
        }
    }

    /**
     * Each editor button pauses playback and opens its screen once. In this class its click flag
     * is set back to false only in onCreate.
     */
    public void Text(View view) {
        if (!Constant.textclick) {
            Constant.textclick = true;
            Constant.popup = 1;
            videoView.pause();
            Intent tx = new Intent(FPActivity.this, TextActivity.class);
            startActivity(tx);
        }
    }

    public void Sticker(View view) {
        if (!Constant.stickerclick) {
            Constant.stickerclick = true;
            Constant.popup = 1;
            videoView.pause();
            Intent stx = new Intent(FPActivity.this, StickerActivity.class);
            startActivity(stx);
        }
    }

    public void Gif(View view) {
        if (!Constant.gifclick) {
            Constant.gifclick = true;
            Constant.popup = 1;
            videoView.pause();
            Intent gif = new Intent(FPActivity.this, GifActivity.class);
            startActivity(gif);
        }
    }

    public void Fast(View view) {
        // fastclick stays true until the encode ends or the screen pauses.
        if (!Constant.fastclick) {
            Constant.fastclick = true;
            videoView.pause();
            // The command is built before execute because FastLongOperation receives cmdfast as
            // its params.
            dynamicCommandCreationFast();
            new FastLongOperation().execute(cmdfast);
            // Tells onPause that an encode may be running and must be cancelled along with its
            // dialog.
            Constant.ffmpegsaving = true;
            progressBar = new ProgressDialog(FPActivity.this);
            progressBar.setCancelable(false);
            progressBar.setMessage("Please Wait....!");
            progressBar.setIndeterminate(true);
            progressBar.show();
        }
    }

    /**
     * Works like Fast, but with setpts=2*PTS. slowclick is cleared by the encode callback or by
     * onPause.
     */
    public void Slow(View view) {
        if (!Constant.slowclick) {
            Constant.slowclick = true;
            videoView.pause();
            dynamicCommandCreationSlow();
            new SlowLongOperation().execute(cmdslow);
            Constant.ffmpegsaving = true;
            progressBar = new ProgressDialog(FPActivity.this);
            progressBar.setCancelable(false);
            progressBar.setMessage("Please Wait....!");
            progressBar.setIndeterminate(true);
            progressBar.show();
        }
    }

    /**
     * Builds the final output file as Constant.filename plus a yyyy_MM_dd_HH_mm_ss timestamp plus
     * .mp4. The name has one-second resolution, so two saves in the same second get the same name,
     * and FFmpeg's -y then overwrites the earlier file.
     */
    private String initVideoFile() {
        SimpleDateFormat s = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String format = s.format(new Date(System.currentTimeMillis()));
        // The target is Movies/<package name> under the public external storage root.
        String path = Environment.DIRECTORY_MOVIES + "/" +getPackageName();
        File sharingAppDir = Environment.getExternalStoragePublicDirectory(path);
        if (!sharingAppDir.exists()) {
            sharingAppDir.mkdirs();
        } else {
            // Checking for directory existence and permissions
            if (sharingAppDir.canWrite() || sharingAppDir.canRead()) {
                Log.d("Directory", "Permission given");
            } else {
                Log.d("Directory", "Lack of permission");
            }
        }
        // If mkdirs failed, the file goes into the app cache directory instead.
        if (!sharingAppDir.exists())
            sharingAppDir = this.getCacheDir();
        File takeCopyMuxFile = new File(
                sharingAppDir,
                String.format(Constant.filename + format + ".mp4")
        );
        // Creates an empty placeholder. A failure is only printed, and the path is still returned.
        try {
            takeCopyMuxFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return String.valueOf(takeCopyMuxFile);
    }

    // dyanmic command creation for the video saving

    public void dynamicCommandCreation() {
        // Only the audio is copied; with no video codec option, FFmpeg picks its default video
        // encoder for .mp4. +faststart puts the index at the front, and -y is needed because
        // initVideoFile has already created the empty target.
        finalsavingpath = initVideoFile();
        StringBuilder commandString = new StringBuilder();
        commandString.append("-i")
                .append(" ")
                .append(Constant.textVideo)
                .append(" ")
                .append("-c:a")
                .append(" ")
                .append("copy")
                .append(" ")
                .append("-movflags")
                .append(" ")
                .append("+faststart")
                .append(" ")
                .append("-y")
                .append(" ")
                .append(finalsavingpath);
        Log.d(TAG, "stringbuilder-->" + commandString.toString());
        cmd = commandString.toString().split(" ");
    }

    // dyanmic command creation for the Fast Video

    private void dynamicCommandCreationFast() {
        savingpathfast = getOutputpath("fastvideo");
        // The two branches depend on whether a music track has been chosen; each one assigns
        // cmdfast.
        if (Constant.myMusicFile == null) {

            StringBuilder commandString = new StringBuilder();
            // setpts=0.5*PTS halves every video timestamp, so a 10 s clip plays in 5 s. No audio
            // filter is given in this branch.
            commandString.append("-y")
                    .append(" ")
                    .append("-i")
                    .append(" ")
                    .append(Constant.textVideo)
                    .append(" ")
                    .append("-filter:v")
                    .append(" ")
                    .append("setpts=0.5*PTS")
                    .append(" ")
                    .append("-movflags").append(" ")
                    .append("+faststart").append(" ")
                    .append(savingpathfast);
            Log.d(TAG, "stringbuilder-->" + commandString.toString());
            cmdfast = commandString.toString().split(" ");
        }
        // With music, -stream_loop -1 repeats the music input without end, apad pads audio with
        // silence, and -shortest stops the output at the shortest stream, which ends the endless
        // loop.
        if (Constant.myMusicFile != null) {
            StringBuilder commandString = new StringBuilder();
            commandString.append("-y")
                    .append(" ")
                    .append("-filter_complex")
                    .append(" ")
                    .append("[0:v]setpts=0.5*PTS")
                    .append(" ")
                    .append("-i")
                    .append(" ")
                    .append(Constant.textVideo)
                    .append(" ")
                    .append("-stream_loop")
                    .append(" ")
                    .append("-1")
                    .append(" ")
                    .append("-i")
                    .append(" ")
                    .append(Constant.myMusicFile)
                    .append(" ")
                    .append("-filter_complex")
                    .append(" ")
                    .append("[1:a]apad")
                    .append(" ")
                    .append("-shortest -y -preset ultrafast")
                    .append(" ")
                    .append(savingpathfast);
            Log.d(TAG, "stringbuilder-->" + commandString.toString());
            // The appended group "-shortest -y -preset ultrafast" becomes three separate arguments
            // after the split.
            cmdfast = commandString.toString().split(" ");
        }
    }

    // dyanmic command creation for the Slow Video

    private void dynamicCommandCreationSlow() {
        // setpts=2*PTS doubles every video timestamp, so a 10 s clip becomes 20 s.
        savingpathslow = getOutputpath("slowvideo");
        Log.d(TAG, "stringaudio-->" + Constant.myMusicFile);
        if (Constant.myMusicFile == null) {
            StringBuilder commandString = new StringBuilder();
            commandString.append("-y")
                    .append(" ")
                    .append("-i")
                    .append(" ")
                    .append(Constant.textVideo)
                    .append(" ")
                    .append("-filter:v")
                    .append(" ")
                    .append("setpts=2*PTS")
                    .append(" ")
                    .append("-movflags").append(" ")
                    .append("+faststart").append(" ")
                    .append(savingpathslow);
            Log.d(TAG, "stringbuilder-->" + commandString.toString());
            cmdslow = commandString.toString().split(" ");
            Log.d("reverseCrashingLog", Arrays.toString(cmdslow) + "   Slow");
        }
        if (Constant.myMusicFile != null) {
            StringBuilder commandString = new StringBuilder();
            commandString.append("-y")
                    .append(" ")
                    .append("-filter_complex")
                    .append(" ")
                    .append("[0:v]setpts=2*PTS")
                    .append(" ")
                    .append("-i")
                    .append(" ")
                    .append(Constant.textVideo)
                    .append(" ")
                    .append("-stream_loop")
                    .append(" ")
                    .append("-1")
                    .append(" ")
                    .append("-i")
                    .append(" ")
                    .append(Constant.myMusicFile)
                    .append(" ")
                    .append("-filter_complex")
                    .append(" ")
                    .append("[1:a]apad")
                    .append(" ")
                    .append("-shortest -y -preset ultrafast")
                    .append(" ")
                    .append(savingpathslow);
            Log.d(TAG, "stringbuilder-->" + commandString.toString());
            cmdslow = commandString.toString().split(" ");
            Log.d("reverseCrashingLog", Arrays.toString(cmdslow) + "   Slow");
        }
    }

    // Refresh Gallery when video saved

    public void refreshGallery(File file) {
        // On API 19 and up, a scan request is broadcast for the one saved file. On older versions,
        // a media-mounted broadcast is sent for the whole external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        } else {
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    // onBackPress button overided when click on backpress then appear alert dialog box
    @Override
    public void onBackPressed() {
        // Overridden without calling super, so back never closes the screen directly; the dialog
        // decides. Yes saves, No leaves without saving, and Cancel only closes the dialog.
        LayoutInflater li = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.alertdialogback, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        Button yes = promptsView.findViewById(R.id.yesbtn);
        Button no = promptsView.findViewById(R.id.nobtn);
        Button cancel = promptsView.findViewById(R.id.cancelbtn);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Runs the same save steps as SavingFinalVideo's no-ad branch, but skips the
                // fpselct guard and the ad. On success the callback opens ShareActivity.
                dynamicCommandCreation();
                new LongOperation().execute(cmd);
                Constant.ffmpegsaving = true;
                progressBar = new ProgressDialog(FPActivity.this);
                progressBar.setCancelable(false);
                progressBar.setMessage("Saving File....");
                progressBar.setIndeterminate(true);
                progressBar.show();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without starting an encode.
                alertDialog.dismiss();
                getCacheDir().delete();
                FPActivity.this.finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    // Temp output path creation
    private String getOutputpath(String filename) {
        // createTempFile adds random digits between the name and .mp4 in the default temp
        // directory. The prefix must be at least three characters, otherwise the exception is
        // caught and null is returned. The path is also kept in Const.lastoutputvideo.
        String outputpath = null;
        try {
            File outputFile = File.createTempFile(filename, ".mp4");
            if (outputFile.exists()) {
                outputpath = String.valueOf(outputFile);
                Const.lastoutputvideo = outputFile.getAbsolutePath();
                Log.d("text Temp File created: ", "textTemp File " + outputFile.getAbsolutePath());
            } else {
                Log.d("Temp File cannot be created:", "" + outputFile.getAbsolutePath());
                System.out.println("Temp File cannot be created: " + outputFile.getAbsolutePath());
            }
        } catch (Exception e){
            System.err.println(e);
        }
        return outputpath;
    }
    // Bottom Aadmob
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // The size must be set before loadAd, which is why getAdSize runs first.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The placeholder text is hidden only once a banner has actually loaded.
                adtextCrop.setVisibility(View.GONE);
            }
            @Override
            public void onAdClicked() { }
            @Override
            public void onAdClosed() { }
            @Override
            public void onAdOpened() { }
        });
    }
    /**
     * Same request as the one in onCreate; an InterstitialAd can be shown once, so a fresh one is
     * needed after each display.
     */
    private void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstial),adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded( InterstitialAd mInterstitialAd) {
                        interstitial = mInterstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        interstitial = null;
                    }
                });
    }
    /**
     * Converts the container width to dp for the adaptive banner. In onCreate the container is not
     * laid out yet and reports 0, so the screen width is used; for example, 1080 px / 2.625
     * density = 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
    /**
     * doInBackground only starts FFmpeg.executeAsync, which returns at once, so the background
     * thread ends right away. The real result arrives in the apply callback, not in onPostExecute.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() { // onPreExecute() used for the things from where work started
        }
        @Override
        protected String doInBackground(String... params) {
            // doInBackground used for the big task
            FFmpeg.executeAsync(params, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {
                    // On success the preview switches to the saved file, Constant.savedVideo
                    // records it for the share screen, and the gallery is told about it.
                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        mediaPlayer(Uri.parse(finalsavingpath));
                        Constant.savedVideo = Uri.parse(finalsavingpath);
                        progressBar.dismiss();
                        Uri outputUri = Uri.parse(finalsavingpath);
                        // finalsavingpath is a plain file path, so the Uri's getPath gives back
                        // the same path for the File.
                        File savedFile = new File(outputUri.getPath());
                        refreshGallery(savedFile);
                        // Clearing the guard only once the save has ended keeps the save button
                        // locked while a save is running.
                        Const.fpselct = false;
                        startActivity(new Intent(FPActivity.this, ShareActivity.class));
                    } else {
                        // A cancelled or failed save closes its dialog, and saving can be tried
                        // again.
                        progressBar.dismiss();
                        Const.fpselct = false;
                    }
                }
            });
            return finalsavingpath;
        }
        @Override
        protected void onPostExecute(String outputpath) { }
        @Override
        protected void onProgressUpdate(Void... values) { }
    }

    @Override
    protected void onPause() {
        // onPause runs whenever the screen leaves the foreground, including when an editor or the
        // share screen opens.
        super.onPause();
        if (Constant.reverseclick) {
            Constant.reverseclick = false;
        }
        // The fast and slow guards are cleared here as well as when the encode ends, so the
        // buttons work again on return.
        if (Constant.slowclick) {
            Constant.slowclick = false;
        }
        if (Constant.fastclick) {
            Constant.fastclick = false;
        }
        videoView.pause();
        playview.change(true, true);
        // FFmpeg.cancel stops the running encode, and its callback then takes the failure branch.
        // ffmpegsaving is set by every encode start and is cleared only here.
        if (Constant.ffmpegsaving) {
            progressBar.cancel();
            FFmpeg.cancel();
            Constant.ffmpegsaving = false;
            Constant.SaveClick = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses again in case playback was restarted between onPause and onStop.
        videoView.pause();
        playview.change(true, true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing fpcreated here is what makes every later onStart reload the working video.
        if (Constant.SaveClick){
            Constant.SaveClick = false;
        }
        if (Constant.fpcreated){
            Constant.fpcreated = false;
        }
    }
    /**
     * Same structure as LongOperation. On success the slowed copy becomes Constant.textVideo, so
     * later speed changes, edits and the final save all start from it.
     */
    private class SlowLongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() { // onPreExecute() used for the things from where work started
        }
        @Override
        protected String doInBackground(String... params) {
            // doInBackground used for the big task
            FFmpeg.executeAsync(params, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {
                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        Constant.slowclick = false;
                        Uri outputUri = Uri.parse(savingpathslow);
                        mediaPlayer(outputUri);
                        Constant.slowactivityURI = outputUri;
                        // Replacing the working video lets speed changes stack: a 10 s clip made
                        // fast becomes 5 s, and slowing that gives 10 s again.
                        Constant.textVideo = Constant.slowactivityURI;
                        Log.d("fileoutput", "slownew" + Constant.textVideo);
                        playview.change(false,true);
                        progressBar.dismiss();
                    } else {
                        // A cancelled or failed encode keeps the working video as it was.
                        Constant.slowclick = false;
                        progressBar.dismiss();
                        playview.change(false,true);
                    }
                }
            });
            // Returns the path at once, before FFmpeg finishes; onPostExecute ignores it.
            return savingpathslow;
        }

        @Override
        protected void onPostExecute(String outputpath) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
    /**
     * Mirrors SlowLongOperation for the 0.5x timestamps. Only this task shows a toast when the
     * encode fails or is cancelled.
     */
    private class FastLongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() { // onPreExecute() used for the things from where work started
        }
        @Override
        protected String doInBackground(String... params) {
            // doInBackground used for the big task
            FFmpeg.executeAsync(params, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {
                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        Constant.fastclick = false;
                        Uri outputUri = Uri.parse(savingpathfast);
                        mediaPlayer(outputUri);
                        Constant.fastactivityURI = outputUri;
                        // From here on the editors, further speed changes and saving all read this
                        // fast copy.
                        Constant.textVideo = Constant.fastactivityURI;
                        Log.d("fileoutput", "fastnew" + Constant.textVideo);
                        playview.change(false,true);
                        progressBar.dismiss();
                    } else {
                        // A cancelled or failed encode keeps the working video as it was.
                        Constant.fastclick = false;
                        progressBar.dismiss();
                        playview.change(false,true);
                        Toast.makeText(FPActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return savingpathfast;
        }

        @Override
        protected void onPostExecute(String outputpath) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
}
