/*
 * Lets the user lay text stickers over a video and burns them into a new video file with FFmpeg.
 * onCreate loads the video named by Constant.textVideo into the VideoView and sets up the
 * play/pause and ad views. TextBID opens a BubbleInputDialog3 and then adds a new sticker over the
 * video, and each confirmed sticker goes into the static svtAL. NextButtonFp builds the argument
 * array from svtAL in dynamicCommandCreation and runs it through LongOperation; on success the
 * output replaces Constant.textVideo, the old video and the copied fonts are deleted, and the
 * activity finishes. The static fields belong to the class rather than an instance, so they keep
 * their values across a recreated activity until back, reset or a successful save clears them.
 */
package com.galsarel.videoeditor.Anniversary.activities;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.ProgressDialog;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.fragments.BubbleInputDialog3;
import com.galsarel.videoeditor.Anniversary.model.TextModel;
import com.galsarel.videoeditor.Anniversary.utils.Const;
import com.galsarel.videoeditor.Anniversary.utils.Constant;
import com.galsarel.videoeditor.Anniversary.utils.PlayPause;
import com.galsarel.videoeditor.Anniversary.views.StickerTextView3;
import com.galsarel.videoeditor.Anniversary.views.StickerView;
import com.galsarel.videoeditor.Anniversary.views.StickerViewText3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TextActivity extends AppCompatActivity {

    private static final String TAG = "TextstickerFFMPEG";
    public static ArrayList<TextModel> textArray = new ArrayList<>();
    /**
     * Newest sticker made by showBubbleInputDialog; each dialog replaces it, so the callbacks hold
     * their own reference.
     */
    public static StickerViewText3 tv_sticker;
    /**
     * Sticker whose edit controls are shown; setCurrentEdit and onEdit hand this role from one
     * sticker to the next.
     */
    public static StickerViewText3 mCurrentEditTextView;
    public static StickerView mCurrentView;
    public static ViewGroup myCanvas;
    public static LinearLayout videoparam;
    /**
     * Parent of the video's layout; stickers are added here so they are drawn over the video.
     */
    public static ViewGroup vg;
    /**
     * Text from the last confirmed dialog; GetOriginal sets it to null.
     */
    public static String myfinaldata = "";
    /**
     * Output file for the running encode, set in dynamicCommandCreation and read again by the
     * FFmpeg callback.
     */
    public static String savingpath;
    /**
     * Temporary font copies made by getTextpath, one per confirmed sticker text, deleted on back,
     * reset and successful save.
     */
    ArrayList<File> fileTextFontArray = new ArrayList<>();
    /**
     * Stickers to render, in the order their drawtext filters are chained, so later entries are
     * drawn over earlier ones.
     */
    public static ArrayList<StickerViewText3> svtAL = new ArrayList<>();
    AdLoader adLoader;
    VideoView videoView;
    int count;
    MediaController mediaController;
    LinearLayout saveVideo;
    /**
     * Arguments for FFmpeg, filled by dynamicCommandCreation before LongOperation runs.
     */
    String[] cmd;
    Shader shadertexture;
    Shader shadergradient;
    int textShadowColor;
    float textShadowxvalue, textShadowyvalue, textShadowrvalue;
    int textcolor;
    Typeface textfont;
    ProgressDialog progressBar;
    RelativeLayout rll;
    String textpath;
    /**
     * String form of Constant.textVideo, set in onCreate and used as the FFmpeg input.
     */
    String inputpath;
    String mydata;
    String fontfile;
    String data;
    /**
     * Scratch values for one sticker while dynamicCommandCreation loops over svtAL.
     */
    int fsize;
    String tcolor;
    String scolor;
    int tsx, tsy;
    float tvx, tvy;
    public long timerMilliseconds = 3000;
    public CountDownTimer countDownTimer;
    AdLoader.Builder builder;
    private AdView adView;
    private PlayPause playview;
    private FrameLayout adContainerView;
    private TextView adtextCrop;
    private String ADMOB_AD_UNIT_ID;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text);

        // Keeps the screen on during playback and a long encode.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoView = findViewById(R.id.videoview);
        mediaController = new MediaController(this);

        videoparam = findViewById(R.id.videoparam);

        vg = (ViewGroup) videoparam.getParent();

        rll = findViewById(R.id.rlfinal);

        saveVideo = findViewById(R.id.nexttext2FP);

        // A new session starts with no text selected and with saving allowed.
        Const.textselect = false;
        Constant.saveclick = false;

        playview = findViewById(R.id.play_pause_view);
        // In this class change(false, ...) goes with playing and change(true, ...) with paused.
        playview.change(false, true);

        // At the end of the video the control shows the paused state, so the next tap starts
        // playback.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playview.change(true, true);
                videoView.pause();
            }
        });

        playview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    playview.change(true, true);
                    videoView.pause();

                } else {
                    playview.change(false, true);
                    videoView.start();
                }
            }
        });

        View tb = findViewById(R.id.font);
        // When Constant.popup is 1 the font button is tapped in code once, and the flag is reset
        // so a later onCreate does not tap it again.
        if (Constant.popup == 1) {
            tb.performClick();
            Constant.popup = 0;
        }

        Log.d("listdata", "svtAL:oncreate " + svtAL.size());

        adContainerView = findViewById(R.id.bannercontainer);
        // The banner view is created in code and sized in loadBanner before any ad loads.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();

        adtextCrop = findViewById(R.id.adtextCrop);
        ADMOB_AD_UNIT_ID = getString(R.string.nativeid);
        builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        // inputpath is assigned inside the parse call; the same string later becomes the FFmpeg
        // input. mediaPlayer starts playback and the next line pauses it at once.
        Uri fileUri = Uri.parse(inputpath = String.valueOf(Constant.textVideo));
        mediaPlayer(fileUri);
        videoView.pause();
        Log.d("ffmpegcommand", "savingFinalVideo:pathnewuri " + fileUri);

    }

    private void loadBanner() {
        // Create an ad request
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        // The listener is attached after loadAd has been called; once an ad loads, the placeholder
        // text adtextCrop is hidden.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adtextCrop.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // onCreate calls loadBanner before layout, so the container width is usually still 0 here.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        // Converts pixels to dp and truncates: a 1080 px wide screen with density 2.75 gives 392
        // dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Points the VideoView at the URI and starts playback; callers pause it right after when they
     * only want a frame shown.
     */
    private void mediaPlayer(Uri fileUri) {

        Log.d("mediaplayervgr", "mediaPlayer: " + fileUri);

        videoView.setVideoURI(fileUri);
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Copies the raw font resource to a new temporary .ttf file, because drawtext's fontfile
     * option takes a file path. Each call makes a new file, even for the same id. It returns that
     * path, or null if anything throws, and records the file in Const.lastfontpicked and
     * fileTextFontArray.
     */
    String getTextpath(int id) {
        String file = null;
        try {
            File fontFile = File.createTempFile("filefont", ".ttf");
            Log.d("textactivity12345", "font" + fontFile);
            InputStream in = getResources().openRawResource(id);
            OutputStream out = new FileOutputStream(fontFile);
            byte[] buff = new byte[1024];
            int read = 0;
            // read returns -1 at end of stream, so the loop ends there.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
            file = String.valueOf(fontFile);
            Log.d("textactivity12345", "font" + file);
            out.close();
            in.close();

            Const.lastfontpicked = fontFile.getPath();
            Log.d("cachememory", "font" + Const.lastfontpicked);

            fileTextFontArray.add(fontFile);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * createTempFile makes an empty .mp4 with a unique name, for example from the prefix
     * "textVideo"; FFmpeg's -y then lets the encode overwrite it. Returns the path, or null if
     * creation throws.
     */
    private String getOutputpath(String prefix) {
        String op = null;
        try {
            File f = File.createTempFile(prefix, ".mp4");
            if (f.exists()) {
                op = String.valueOf(f);
                // Path is also kept in Const.lastoutputvideo.
                Const.lastoutputvideo = f.getAbsolutePath();
                Log.d("text Temp File created: ", "textTemp File " + f.getAbsolutePath());
            } else {
                Log.d("Temp File cannot be created:", "" + f.getAbsolutePath());
                System.out.println("Temp File cannot be created: " + f.getAbsolutePath());

            }
        } catch (Exception e) {
            System.err.println(e);
        }
        return op;
    }

    /**
     * Font copies are deleted only when svtAL holds stickers; textclick is cleared in either case
     * before finishing.
     */
    public void onBackBtn(View view) {
        if (!svtAL.isEmpty()) {
            for (int i = 0; i < fileTextFontArray.size(); i++) {
                File delfile = fileTextFontArray.get(i);
                if (delfile.exists()) {
                    delfile.delete();
                }
                Log.d("galsarel", "fileTextFontArray" + fileTextFontArray.get(i));
            }
            svtAL.clear();
        }

        Constant.textclick = false;
        finish();
    }

    // saving video
    public void NextButtonFp(View view) {
        // saveclick stops a second tap from starting another encode. Only the FFmpeg callback
        // clears it, once the encode has ended.
        if (!Constant.saveclick) {
            // Set before anything else, so a second tap during this call is already ignored.
            Constant.saveclick = true;
            videoView.pause();
            // Must run before execute, because it fills cmd and savingpath, which the encode and
            // its callback read.
            dynamicCommandCreation();
            new LongOperation().execute(cmd);
            // Tells onPause that an encode is running, so leaving the screen cancels it.
            Constant.ffmpegsaving = true;
            progressBar = new ProgressDialog(this);
            // The dialog cannot be dismissed by the user; only the FFmpeg callback or onPause
            // closes it.
            progressBar.setCancelable(false);
            progressBar.setMessage("Please Wait....!");
            progressBar.setIndeterminate(true);
            progressBar.show();
        }

    }

    /**
     * Constant.textdialog gates the dialog; this method clears it, so another open needs it set
     * true again.
     */
    public void TextBID(View view) {
        if (Constant.textdialog) {
            Constant.textdialog = false;
            videoView.pause();
            showBubbleInputDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the activity returns, the video shows the frame at 10 ms and stays paused.
        videoView.seekTo(10);
        playview.change(true, true);
        videoView.pause();
    }

    private void showBubbleInputDialog() {
        System.out.println("textview sticker");
        // The dialog is shown first; the sticker it edits is built 100 ms later on the same thread
        // through the Handler.
        final BubbleInputDialog3 mBubbleInputDialog3 = new BubbleInputDialog3(this);
        mBubbleInputDialog3.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Style values in Const go back to their defaults, so each new sticker starts from
                // the same look.
                Const.colorpicked = "#000000";
                Const.fontsize = 24;
                Const.color = "#000000";
                Const.shadowx = 0;
                Const.shadowy = 0;
                tv_sticker = new StickerTextView3(TextActivity.this);
                // tv_sticker moves on to each newer sticker; the callbacks below act on this one.
                final StickerViewText3 sticker = tv_sticker;
                // Controls stay hidden until the text is confirmed in onComplete.
                tv_sticker.setControlsVisibility(false);
                tv_sticker.setOperationListener(new StickerViewText3.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        TextActivity.textArray.remove(sticker);
                        svtAL.remove(sticker);
                    }

                    @Override
                    public void onEdit(StickerViewText3 stickerViewText3) {
                        // mCurrentEditTextView is not null here, because setCurrentEdit below has
                        // already made this sticker current.
                        if (mCurrentView != null) {
                            mCurrentView.setInEdit(false);
                        }
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                        mCurrentEditTextView = stickerViewText3;
                        mCurrentEditTextView.setInEdit(true);
                        mCurrentEditTextView.setControlsVisibility(true);
                    }

                    @Override
                    public void onClick(StickerViewText3 stickerViewText3) {
                        // Tapping a sticker reopens the same dialog bound to that sticker, so its
                        // text can be changed.
                        mBubbleInputDialog3.setBubbleTextView(stickerViewText3);
                        mBubbleInputDialog3.show();
                    }

                    @Override
                    public void onTop(StickerViewText3 stickerViewText3) {
                    }
                });

                // Binds the dialog to the new sticker before the user confirms.
                mBubbleInputDialog3.setBubbleTextView(tv_sticker);

                mBubbleInputDialog3.setCompleteCallBack(new BubbleInputDialog3.CompleteCallBack() {
                    @Override
                    public void onComplete(View resultView, String text) {

                        sticker.setControlsVisibility(true);

                        String eachtext = mBubbleInputDialog3.getText();

                        // A sticker confirmed with empty text is removed from its parent and from
                        // svtAL, so it never reaches the FFmpeg command.
                        if (eachtext.equals("")) {
                            // The sticker's parent is vg, where it was added below.
                            myCanvas = (ViewGroup) sticker.getParent();
                            myCanvas.removeView(sticker);
                            svtAL.remove(sticker);
                        } else if (eachtext != "") {
                            myfinaldata = mBubbleInputDialog3.getText();
                            textcolor = mBubbleInputDialog3.getTextColor();
                            textfont = mBubbleInputDialog3.getTextfont();
                            shadertexture = mBubbleInputDialog3.getTextShader();
                            shadergradient = mBubbleInputDialog3.getTextShader();
                            textShadowColor = mBubbleInputDialog3.getscolor();
                            textShadowxvalue = mBubbleInputDialog3.getsx();
                            textShadowyvalue = mBubbleInputDialog3.getsy();
                            textShadowrvalue = mBubbleInputDialog3.getsr();
                            // Copies the currently picked font resource to a new temporary file
                            // for this sticker.
                            textpath = getTextpath(Const.fontpicked);
                            // Stores the font path, text and Const style values on the sticker;
                            // dynamicCommandCreation later reads the sticker's values back through
                            // its getters.
                            sticker.setTextModel(textpath, myfinaldata, Const.colorpicked, Const.fontsize, Const.color, Const.shadowx, Const.shadowy, sticker);
                            sticker.setTag(myfinaldata);
                            // The on-screen view gets the dialog's colour, font, shader and
                            // shadow.
                            StickerTextView3 mTV = (StickerTextView3) resultView;
                            mTV.setText(myfinaldata);
                            mTV.setColor(textcolor);
                            mTV.setFontFace(textfont);
                            mTV.setShader(shadertexture);
                            mTV.setShader(shadergradient);
                            mTV.setShadow(textShadowrvalue, textShadowxvalue, textShadowyvalue, textShadowColor);
                            // Only stickers in svtAL are rendered into the saved video, each once,
                            // also after its text is edited.
                            if (!svtAL.contains(sticker)) {
                                svtAL.add(sticker);
                            }
                            // Seeking redraws the paused frame under the updated sticker.
                            videoView.seekTo(10);

                        }

                    }
                });
                // Adding to vg puts the sticker over the video; it is then made the current edit.
                vg.addView(tv_sticker);
                tv_sticker.getLayoutParams();
                Log.d("textsize", "tvsticker-height" + tv_sticker.getLayoutParams().height);
                Log.d("textsize", "tvsticker-width" + tv_sticker.getLayoutParams().width);
                Log.d("textsize", "vg-height" + vg.getLayoutParams().height);
                Log.d("textsize", "vg-width" + vg.getLayoutParams().width);
                Log.d("textsize", "tvsticker-x" + tv_sticker.getX());
                Log.d("textsize", "tvsticker-y" + tv_sticker.getY());
                setCurrentEdit(tv_sticker);
            }
        }, 100);
    }

    /**
     * Moves the edit state to stickerView, so only one sticker at a time is in edit mode with
     * visible controls.
     */
    private void setCurrentEdit(StickerViewText3 stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
            mCurrentEditTextView.setControlsVisibility(false);
        }
        mCurrentEditTextView = stickerView;
        stickerView.setInEdit(true);
        mCurrentEditTextView.setControlsVisibility(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same cleanup as onBackBtn: font copies are deleted only when svtAL holds stickers.
        if (!svtAL.isEmpty()) {
            for (int i = 0; i < fileTextFontArray.size(); i++) {
                File delfile = fileTextFontArray.get(i);
                if (delfile.exists()) {
                    delfile.delete();
                }
                Log.d("galsarel", "fileTextFontArray" + fileTextFontArray.get(i));
            }
            svtAL.clear();
        }

        Constant.textclick = false;
        finish();
    }

    /**
     * Resets the Const style to its defaults and the font to the arial resource, deletes the font
     * copies, clears svtAL, then restarts this activity with the same intent. The video reloads
     * from Constant.textVideo, which has not changed, and the old stickers go away with the
     * finished activity.
     */
    public void GetOriginal(View view) {

        myfinaldata = null;
        Const.colorpicked = "#000000";
        Const.color = "#000000";
        Const.shadowx = 0;
        Const.shadowy = 0;
        Const.fontsize = 24;
        Const.fontpicked = R.raw.arial;
        for (int i = 0; i < fileTextFontArray.size(); i++) {
            File delfile = fileTextFontArray.get(i);
            if (delfile.exists()) {
                delfile.delete();
            }
            Log.d("galsarel", "fileTextFontArray" + fileTextFontArray.get(i));
        }
        svtAL.clear();
        finish();
        startActivity(getIntent());

    }


    public void dynamicCommandCreation() {

        // The output path is made first, because both branches end with it.
        savingpath = getOutputpath("textVideo");
        // With no stickers the input is encoded again without a filter, with audio copied; this
        // command string is split into arguments at each space.
        if (svtAL.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("-i ");
            stringBuilder.append(inputpath);
            stringBuilder.append(" -c:a ");
            stringBuilder.append("copy");
            stringBuilder.append(" -movflags +faststart ");
            stringBuilder.append("-y ");
            stringBuilder.append(savingpath);
            Log.d(TAG, "stringbuilder-->" + stringBuilder.toString());
            cmd = stringBuilder.toString().split(" ");

        } else if (!svtAL.isEmpty()) {
            Log.d("listdata", "svtAL:command " + svtAL.size());

            // count is needed to place the commas between filters.
            count = svtAL.size();
            StringBuilder finalStringBuilder = new StringBuilder();

            for (int i = 0; i < count; i++) {

                fontfile = svtAL.get(i).getTextpath();
                data = svtAL.get(i).getData();
                fsize = svtAL.get(i).getTsize();
                tcolor = svtAL.get(i).getTcolor();
                scolor = svtAL.get(i).getTscolor();
                tsx = svtAL.get(i).getTsx();
                tsy = svtAL.get(i).getTsy();
                // The sticker's view position plus fixed offsets becomes the drawtext position: a
                // view at x=100, y=200 gives x=180, y=255.
                tvx = (svtAL.get(i).getX()) + 80;
                tvy = (svtAL.get(i).getY()) + 55;

                Log.d("textdata", "1 fontfile-->" + fontfile);
                Log.d("textdata", "2 data-->" + data);
                Log.d("textdata", "3 fsize-->" + fsize);
                Log.d("textdata", "4 tcolor-->" + tcolor);
                Log.d("textdata", "5 scolor-->" + scolor);
                Log.d("textdata", "6 tsx-->" + tsx);
                Log.d("textdata", "7 tsy-->" + tsy);
                Log.d("textdata", "8 tvx-->" + tvx);
                Log.d("textdata", "9 tvy-->" + tvy);
                Log.d("textdata", "10 datalength-->" + data.length());


                // Each sticker becomes one drawtext filter. The single quotes keep spaces and
                // commas in the text from being read as filter graph syntax. Inside them,
                // backslashes, colons and quotes are escaped for the option parser, and
                // backslashes and percent signs for drawtext, so the text is drawn as typed.
                finalStringBuilder.append("drawtext=fontfile=" + fontfile + ":text=" + "'"
                        + data.replace("\\", "\\\\\\\\").replace("%", "\\\\%").replace(":", "\\:").replace("'", "\\'\\''")
                        + "'" + ":fontsize=" + fsize + ":fontcolor=" + tcolor + ":shadowcolor=" + scolor + ":shadowx=" + tsx + ":shadowy=" + tsy + ":y=" + tvy + ":x=" + tvx);

                // Commas chain the filters in order: three stickers give
                // drawtext=...,drawtext=...,drawtext=...
                if (i < count - 1) {
                    finalStringBuilder.append(",");
                }

            }

            Log.d(TAG, "stringbuilder-->" + finalStringBuilder.toString());
            Log.d(TAG, "stringbuilder-->" + finalStringBuilder.toString());

            // Each argument is an entry of its own, so the text and the paths stay whole whatever
            // they hold, and the whole filter graph is one FFmpeg argument.
            cmd = new String[]{"-i", inputpath, "-filter_complex", finalStringBuilder.toString(), "-c:a", "copy",
                    "-movflags", "+faststart", "-y", savingpath};
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback is paused whenever the activity leaves the foreground.
        playview.change(true, true);
        videoView.pause();
        // A running encode is stopped with its dialog. The FFmpeg callback then takes its failure
        // branch, which resets saveclick, so saving can start again after return.
        if (Constant.ffmpegsaving) {
            if (progressBar.isShowing())
                progressBar.cancel();
            FFmpeg.cancel();
            Constant.ffmpegsaving = false;
        }
    }


    /**
     * Wraps the FFmpeg call in an AsyncTask. doInBackground only starts executeAsync and returns,
     * so all work after the encode happens in the ExecuteCallback, not in onPostExecute.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            FFmpeg.executeAsync(params, new ExecuteCallback() {
                @Override
                public void apply(long id, int returnCode) {
                    if (returnCode == RETURN_CODE_SUCCESS) {

                        // The new file is played, then becomes the current video for the rest of
                        // the app.
                        Uri fileUri = Uri.parse(savingpath);
                        mediaPlayer(fileUri);
                        String textold = String.valueOf(Constant.textVideo).replaceAll("file://", "");
                        File fdelete = new File(textold);
                        if (fdelete.exists()) {
                            fdelete.delete();
                        }
                        Log.d("fileoutput", "textold" + textold);
                        // Both constants point at the new output, so a later visit to this
                        // activity loads the edited video.
                        Constant.textactivityURI = fileUri;
                        Constant.textVideo = Constant.textactivityURI;
                        Log.d("fileoutput", "textnew" + Constant.textVideo);
                        progressBar.dismiss();
                        if (svtAL != null) {
                            Log.d("listdata", "svtAL: " + svtAL.size());
                            // The font copies used by the filters are deleted now that the encode
                            // no longer needs them.
                            for (int i = 0; i < fileTextFontArray.size(); i++) {
                                File delfile = fileTextFontArray.get(i);
                                if (delfile.exists()) {
                                    delfile.delete();
                                }
                                Log.d("galsarel", "fileTextFontArray" + fileTextFontArray.get(i));
                            }
                            svtAL.clear();

                        }

                        Log.d("listdata", "svtAL: " + svtAL.size());

                        // All three flags are reset before finishing, so the next session can open
                        // text and save again.
                        Constant.textclick = false;
                        Constant.saveclick = false;
                        Constant.ffmpegsaving = false;
                        finish();

                    } else {
                        // A cancelled or failed encode keeps the current video; its dialog closes
                        // and saving can be tried again.
                        progressBar.dismiss();
                        Constant.ffmpegsaving = false;
                        Constant.saveclick = false;
                    }
                }
            });

            // Returned at once, while FFmpeg is still running; onPostExecute ignores it.
            return savingpath;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
}
