/*
 * Lets the user pick stickers from a dialog grid, drag them over a playing video, and burn them
 * into a new MP4 with FFmpeg overlays. The video URI comes from the shared Constant.textVideo.
 * Each added sticker is a CustomView kept in ivlist, which later supplies its raw image id and
 * on-screen position to dynamicCommandCreation. NextButtonFp builds the argument array, starts
 * LongOperation and shows a blocking progress dialog; a successful encode makes the new file the
 * working video, deletes the old one and the temporary sticker PNGs, and closes the screen. Static
 * flags in Constant and Const keep the picker from opening twice, a sticker from being confirmed
 * twice and a second save from starting, while banner, native and interstitial ads load alongside.
 */
package com.galsarel.videoeditor.Anniversary.activities;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.adapter.sts_ofline1;
import com.galsarel.videoeditor.Anniversary.model.newMovie1;
import com.galsarel.videoeditor.Anniversary.utils.Const;
import com.galsarel.videoeditor.Anniversary.utils.Constant;
import com.galsarel.videoeditor.Anniversary.utils.PlayPause;
import com.galsarel.videoeditor.Anniversary.views.CustomView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends AppCompatActivity {
    /**
     * Two lists inside the picker dialog; only the offline one is shown and filled, and the other
     * is made invisible.
     */
    RecyclerView offline_Recycler, online_Recyclest;
    private Dialog pickerDialog;
    private sts_ofline1 stadapter;
    private newMovie1 menustck;
    /**
     * The view whose click opens the sticker picker; onCreate clicks it itself when Constant.popup
     * is 1.
     */
    public View myView;

    private static final String TAG = "TextstickerFFMPEG";
    private Bitmap icon;
    /**
     * Hold the most recent temporary sticker PNG while dynamicCommandCreation writes it.
     */
    private File file, f1;
    LinearLayout okay;


    /**
     * Picker entries rebuilt from the sticker arrays each time the picker opens; the list is
     * cleared first so repeated openings do not stack duplicate entries.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private String s;
    private PlayPause playview;
    /**
     * Every temporary sticker PNG created for a save, so back, reset and a finished save can
     * delete them from disk.
     */
    ArrayList<File> filestickerArray = new ArrayList<>();

    LinearLayout saveVideo;
    VideoView videoView;
    MediaController mediaController;
    public static LinearLayout videoparam;
    public static ViewGroup vg;
    ProgressDialog progressBar;
    RelativeLayout rll;
    ImageView stickerivimg;
    ImageView stickerivdelete;
    RelativeLayout stickerviewrl;
    /**
     * Offset between the dragged sticker's position and the finger's raw screen position, captured
     * on ACTION_DOWN and reused on every ACTION_MOVE.
     */
    private float xCoOrdinate, yCoOrdinate;
    /**
     * Stickers currently placed on the video, in the order they were added; this order becomes the
     * order of FFmpeg inputs and overlay filters.
     */
    ArrayList<CustomView> ivlist = new ArrayList<>();
    /**
     * Names, thumbnail drawables and raw images for the same 30 stickers, kept index-aligned so
     * that index i of each array describes one sticker.
     */
    String[] FileNameStringsnames = new String[]{"1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
    int[] FileNameStick = new int[]{R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7,
            R.drawable.s8, R.drawable.s9, R.drawable.s10, R.drawable.s11, R.drawable.s12, R.drawable.s13, R.drawable.s14, R.drawable.s15, R.drawable.s16, R.drawable.s17, R.drawable.s18,
            R.drawable.s19, R.drawable.s20, R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24, R.drawable.s25, R.drawable.s26, R.drawable.s27, R.drawable.s28, R.drawable.s29, R.drawable.s30};
    /**
     * Raw-resource copies of the stickers; these, not the drawables, are decoded into the PNGs
     * that FFmpeg overlays.
     */
    int[] FileNameStickraw = new int[]{R.raw.s1, R.raw.s2, R.raw.s3, R.raw.s4, R.raw.s5, R.raw.s6, R.raw.s7, R.raw.s8, R.raw.s9, R.raw.s10,
            R.raw.s11, R.raw.s12, R.raw.s13, R.raw.s14, R.raw.s15, R.raw.s16, R.raw.s17, R.raw.s18, R.raw.s19, R.raw.s20, R.raw.s21, R.raw.s22, R.raw.s23, R.raw.s24, R.raw.s25, R.raw.s26, R.raw.s27, R.raw.s28, R.raw.s29, R.raw.s30};


    /**
     * Paths of the PNGs written in the current save, one per entry of ivlist at the same index.
     */
    private ArrayList<String> bitmaplist = new ArrayList<>();
    String inputpath;
    /**
     * Output file of the current save; static so the FFmpeg callback can read it.
     */
    public static String savingpath;
    /**
     * FFmpeg arguments built by dynamicCommandCreation and handed to LongOperation.
     */
    String[] cmd;
    /**
     * Loaded interstitial ad, or null when none is ready or the last one has already been shown.
     */
    private InterstitialAd interstitial;
    private TextView adtextCrop;
    private FrameLayout adContainerView;
    private AdView adView;
    private Dialog dialogad;
    /**
     * Native ads shared with the picker adapter; each loaded ad is appended and the adapter is
     * refreshed if the picker exists.
     */
    public static List<NativeAd> mNativeAds = new ArrayList<>();

    AdLoader.Builder builder;
    AdLoader adLoader;
    private String ADMOB_AD_UNIT_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        // Keeps the screen on while the video is edited and encoded.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView = findViewById(R.id.videoview);
        mediaController = new MediaController(this);
        videoparam = findViewById(R.id.videoparam);
        vg = (ViewGroup) videoparam.getParent();

        rll = findViewById(R.id.rlfinal);
        saveVideo = findViewById(R.id.nextsticker2FP);
        stickerviewrl = findViewById(R.id.framesticker);
        stickerivimg = findViewById(R.id.stickeriv2);
        stickerivdelete = findViewById(R.id.deleteiv);
        // Resets the guards so the picker can open and a save can start on a fresh screen.
        Constant.stickerdialog = true;
        Constant.saveclick = false;
        myView = findViewById(R.id.sticker);


        playview = findViewById(R.id.play_pause_view);
        playview.change(false, true);
        // When playback ends, the control switches to the same state used on every pause, so the
        // next tap restarts the video.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playview.change(true, true);
                videoView.pause();
            }
        });
        // Toggles playback and keeps the control's state in step with the video.
        playview.setOnClickListener(v ->
        {
            if (videoView.isPlaying()) {
                playview.change(true, true);
                videoView.pause();
            } else {
                playview.change(false, true);
                videoView.start();
            }
        });

        // Same flow as StickerBID: only when no picker is open does it pause the video, rebuild
        // the entries and show the picker. stickerdialog stays false until the picker closes.
        myView.setOnClickListener(v ->
        {
            if (Constant.stickerdialog) {
                Constant.stickerdialog = false;
                videoView.pause();
                playview.change(true, true);


                if (mRecyclerViewItems != null) {
                    mRecyclerViewItems.clear();
                }

                // Each entry gets its index, its name and the drawable id twice; the raw id is
                // looked up later by position in offllinevent.
                for (int i = 0; i < FileNameStick.length; i++) {
                    String s = FileNameStringsnames[i];
                    int k = FileNameStick[i];
                    int stickerdrawable = FileNameStick[i];
                    Log.d("contdada " + i, "k:asasas " + k);
                    menustck = new newMovie1(i, s, k, stickerdrawable);
                    mRecyclerViewItems.add(menustck);
                }
                offlinegallery(mRecyclerViewItems);

            }
        });
        // A value of 1 in Constant.popup opens the picker as soon as the screen starts, and the
        // value is reset so this fires only once.
        if (Constant.popup == 1) {

            myView.performClick();

            Constant.popup = 0;
        }

        Log.d("listdata", "ivlist:oncreate " + ivlist.size());

        adContainerView = findViewById(R.id.bannercontainer);
        // The banner is created in code and added to its container before loadBanner sizes it from
        // the container width.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();


        adtextCrop = findViewById(R.id.adtextCrop);
        ADMOB_AD_UNIT_ID = getString(R.string.nativeid);
        builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        loadnativeAdnew();
        loadAd();
        // Clears the confirm guard so the first OK tap in the picker is accepted.
        Const.stickerselect = false;
        // Removes the fixed sticker frame from the layout; placed stickers are CustomViews with
        // their own close buttons.
        stickerivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rll.removeView(stickerviewrl);
            }
        });
        // The working video comes from the shared Constant.textVideo; it is started and paused at
        // once so a frame is ready without playback running.
        inputpath = String.valueOf(Constant.textVideo);
        Uri uri = Uri.parse(inputpath);
        mediaPlayer(uri);
        videoView.pause();
        Log.d("ffmpegcommand", "savingFinalVideo:pathnewuri " + uri);
    }

    private void loadnativeAdnew() {


        // Requests native ads for the picker grid; each arrival is appended to mNativeAds, and the
        // adapter, if already created, redraws so the new ad can appear.
        adLoader = new AdLoader.Builder(this, getString(R.string.nativeid)).forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd nativead) {
                        Log.d("MainActivity00", "add10000000: " +
                                (mNativeAds.size()));

                        mNativeAds.add(nativead);
                        if (stadapter != null) {
                            stadapter.notifyDataSetChanged();
                        }
                        if (!adLoader.isLoading()) {
                            Log.d("loaded", "loaded1111: " +
                                    (mNativeAds.size()));
                        }
                    }
                }

        ).withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                Log.d("MainActivity", "add1error load another.");

                adLoader.isLoading();

            }

        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sizes the banner adaptively, loads it, and hides the placeholder text once an ad arrives.
     */
    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adtextCrop.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }


    /**
     * Converts the container width to dp for an anchored adaptive banner. Before layout the
     * container width is 0, so the screen width is used instead; for example, 1080 px at density
     * 2.75 gives 392 dp after truncation.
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

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Points the video view at the URI and starts it; callers that want a still frame pause right
     * after.
     */
    private void mediaPlayer(Uri outputpaths) {
        Log.d("mediaplayervgr", "mediaPlayer: " + outputpaths);
        videoView.setVideoURI(outputpaths);

        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Creates an empty temporary .mp4 in the default temporary directory, with a name starting
     * with the given prefix. It records the file in Const.lastoutputvideo and returns its path. If
     * creation throws, the error is printed and null is returned instead of an exception.
     */
    private String getOutputpath(String filename) {
        String absolutePath = null;
        File outputFile = null;
        try {

            outputFile = File.createTempFile(filename, ".mp4");
            if (outputFile.exists()) {
                absolutePath = String.valueOf(outputFile);
                Const.lastoutputvideo = outputFile.getAbsolutePath();
                Log.d("text Temp File created: ", "textTemp File " + outputFile.getAbsolutePath());

            } else {
                Log.d("Temp File cannot be created:", "" + outputFile.getAbsolutePath());
                System.out.println("Temp File cannot be created: " + outputFile.getAbsolutePath());

            }
        } catch (Exception e) {
            System.err.println(e);
        }
        return absolutePath;
    }

    /**
     * Opens the picker from a layout click; the stickerdialog flag lets only one picker be open at
     * a time.
     */
    public void StickerBID(View view) {
        if (Constant.stickerdialog) {
            Constant.stickerdialog = false;
            videoView.pause();
            playview.change(true, true);


            if (mRecyclerViewItems != null) {
                mRecyclerViewItems.clear();
            }

            for (int i = 0; i < FileNameStick.length; i++) {
                String s = FileNameStringsnames[i];
                int k = FileNameStick[i];
                int stickerdrawable = FileNameStick[i];
                Log.d("contdada " + i, "k:asasas " + k);
                menustck = new newMovie1(i, s, k, stickerdrawable);
                mRecyclerViewItems.add(menustck);
            }
            offlinegallery(mRecyclerViewItems);

        }

    }


    /**
     * Builds and shows a full-screen, transparent picker dialog with a two-column staggered grid
     * of stickers and native ads. Back, OK and dismissal all set stickerdialog back to true so the
     * picker can open again later.
     */
    private void offlinegallery(List<Object> mRecyclerViewItems) {
        pickerDialog = new Dialog(this, R.style.dialog_style);
        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickerDialog.setContentView(R.layout.recycle);
        pickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.show();
        TextView titlename = pickerDialog.findViewById(R.id.titlename);
        LinearLayout back = pickerDialog.findViewById(R.id.backs);
        okay = pickerDialog.findViewById(R.id.okays);
        // Each new picker accepts one OK tap.
        Const.stickerselect = false;
        // Back discards the choice: the fixed frame is removed and the dialog is cancelled without
        // adding a sticker.
        back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Constant.stickerdialog = true;
                                        videoView.seekTo(10);
                                        rll.removeView(stickerviewrl);
                                        pickerDialog.cancel();
                                    }
                                }
        );

        // OK adds the chosen sticker once. If an interstitial is loaded, it is shown first and the
        // sticker is added after it closes; otherwise the sticker is added at once.
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {if (!Const.stickerselect)
            {
                Const.stickerselect = true;
                Constant.stickerdialog = true;

                if (interstitial != null) {
                    interstitial.show(StickerActivity.this);
                    interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            videoView.seekTo(10);
                            addStickerofline(Const.selectstickerint);
                        }

                        // An ad that cannot be shown is out of the way too, so the sticker is added.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }

                        // A shown ad cannot be reused, so the reference is dropped and the next
                        // one is requested.
                        @Override
                        public void onAdShowedFullScreenContent() {
                            interstitial = null;
                            loadAd();
                        }
                    });

                } else if (interstitial == null) {
                    videoView.seekTo(10);
                    addStickerofline(Const.selectstickerint);
                }
            }
            }
        });

        // Runs for every way the dialog closes, including cancel from back, cancel from OK and
        // touches outside it.
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Constant.stickerdialog = true;

                videoView.seekTo(10);
            }
        });

        offline_Recycler = pickerDialog.findViewById(R.id.recycler_viewsticker);
        online_Recyclest = pickerDialog.findViewById(R.id.recycler_view1);
        offline_Recycler.setVisibility(View.VISIBLE);
        online_Recyclest.setVisibility(View.INVISIBLE);
        // Two vertical columns; setHasFixedSize tells the RecyclerView that item changes do not
        // alter its own size.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                OrientationHelper.VERTICAL);
        offline_Recycler.setLayoutManager(staggeredGridLayoutManager);
        offline_Recycler.setHasFixedSize(true);
        stadapter = new sts_ofline1(this, mRecyclerViewItems, mNativeAds);
        offline_Recycler.setAdapter(stadapter);

        // The click listener is attached after the adapter exists, because offllinevent calls into
        // stadapter.
        offllinevent();
        pickerDialog.show();

    }

    /**
     * Records a grid click, where y is the sticker's index into the arrays and x is stored as the
     * drawable to show. For y from 0 to 29, the matching raw id is taken and the OK button is
     * revealed; any other y selects nothing. For example, y = 4 picks FileNameStickraw[4], the raw
     * image of the fifth sticker.
     */
    private void offllinevent() {
        stadapter.setOnItemClickListener(new sts_ofline1.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int x, int y) {
                Log.d("ImagesPng+ " + x, "ids," + y);
                for (int i = 0; i <= 29; i++) {

                    if (i == y) {

                        Const.rawstickerint = FileNameStickraw[i];
                        Const.selectstickerint = x;
                        okay.setVisibility(View.VISIBLE);
                        Log.d("rawid-->ids " + y, "FileNameStickraw" + FileNameStickraw[i]);
                        Log.d("rawid-->ids " + y, "Const.rawstickerint" + Const.rawstickerint);

                    }

                }


            }

        });
    }


    /**
     * Closes the picker and places a new draggable sticker view on the video layout. The view
     * shows the given drawable and carries the raw id for the save.
     */
    private void addStickerofline(int selectstickerint) {
        pickerDialog.cancel();
        rll.removeView(stickerviewrl);
        CustomView customView = new CustomView(StickerActivity.this);
        customView.getImgPhoto().setImageResource(selectstickerint);
        // The raw id travels with the view so that dynamicCommandCreation can decode the full
        // image later.
        customView.setRawint(Const.rawstickerint);
        // Closing a sticker removes it from the screen and from ivlist, so it is left out of the
        // next save.
        customView.getBtnClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rll.removeView(customView);
                ivlist.remove(customView);

            }
        });
        rll.addView(customView);
        ivlist.add(customView);
        // Drags the sticker with the finger. For example, a view at x 100 touched at raw x 150
        // stores an offset of -50; when the finger reaches 200, the view moves to 150, so the grab
        // point stays under the finger.
        customView.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        xCoOrdinate = view.getX() - motionEvent.getRawX();
                        yCoOrdinate = view.getY() - motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        view.animate()
                                .x(motionEvent.getRawX() + xCoOrdinate)
                                .y(motionEvent.getRawY() + yCoOrdinate)
                                .setDuration(0)
                                .start();
                        break;
                    default:
                        // Other actions, such as ACTION_UP, are not consumed.
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Leaves without saving: it resets the guards and, if stickers were placed, deletes their
     * temporary PNGs before finishing.
     */
    public void onBackBtn(View view) {
        Const.stickerselect = false;
        Constant.stickerdialog = true;
        Constant.stickerclick = false;
        if (!ivlist.isEmpty()) {
            for (int t = 0; t < filestickerArray.size(); t++) {
                File fileSticker = filestickerArray.get(t);
                if (fileSticker.exists()) {
                    fileSticker.delete();
                }

                Log.d("galsarel", "fileTextFontArray" + String.valueOf(filestickerArray.get(t)));
                Log.d("galsarel", "fontdirectory" + filestickerArray);

            }
            ivlist.clear();
            bitmaplist.clear();

        }

        finish();
    }

    /**
     * Starts the save only once, because saveclick blocks further taps until the encode ends or
     * the screen pauses. The command is built before LongOperation runs, since the task receives
     * cmd. ffmpegsaving tells onPause that an encode is running and must be cancelled.
     */
    public void NextButtonFp(View view) throws IOException {
        if (!Constant.saveclick) {
            Constant.saveclick = true;
            videoView.pause();
            dynamicCommandCreation();
            new LongOperation().execute(cmd);
            Constant.ffmpegsaving = true;
            progressBar = new ProgressDialog(this);
            progressBar.setCancelable(false);
            progressBar.setMessage("Please Wait....!");
            progressBar.setIndeterminate(true);
            progressBar.show();
        }
    }


    /**
     * Does the same cleanup as onBackBtn, and also cancels the picker if it is open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Const.stickerselect = false;
        Constant.stickerdialog = true;
        Constant.stickerclick = false;
        if (!ivlist.isEmpty()) {
            for (int t = 0; t < filestickerArray.size(); t++) {
                File fileSticker = filestickerArray.get(t);
                if (fileSticker.exists()) {
                    fileSticker.delete();
                }

                Log.d("galsarel", "fileTextFontArray" + String.valueOf(filestickerArray.get(t)));
                Log.d("galsarel", "fontdirectory" + filestickerArray);

            }
            ivlist.clear();
            bitmaplist.clear();

        }
        // The sticker dialog exists only after it has been opened once
        if (pickerDialog != null) {
            pickerDialog.cancel();
        }

        finish();
    }

    /**
     * Discards placed stickers and their PNGs, then restarts the activity with the same intent.
     * Constant.textVideo is not changed, so the same video loads again without stickers.
     */
    public void GetOriginal(View view) {
        for (int t = 0; t < filestickerArray.size(); t++) {
            File fileSticker = filestickerArray.get(t);
            if (fileSticker.exists()) {
                fileSticker.delete();
            }


            Log.d("galsarel", "fileTextFontArray" + String.valueOf(filestickerArray.get(t)));
            Log.d("galsarel", "fontdirectory" + filestickerArray);

        }


        ivlist.clear();
        bitmaplist.clear();

        finish();
        startActivity(getIntent());

    }


    /**
     * Builds the FFmpeg argument array in cmd. With no sticker chosen (selectstickerint 0), the
     * input is simply rewritten to the output; otherwise every placed sticker becomes an extra PNG
     * input and an overlay at its on-screen position. Both forms keep the audio unchanged with
     * -c:a copy, move the index to the start of the file with +faststart, and overwrite the output
     * with -y.
     */
    public void dynamicCommandCreation() throws IOException {
        // Each save writes to a new temporary file, whose path LongOperation plays on success.
        savingpath = getOutputpath("stickervideo");

        if (Const.selectstickerint == 0) {

            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("-i ");
            stringbuilder.append(inputpath);
            stringbuilder.append(" -c:a ");
            stringbuilder.append("copy");
            stringbuilder.append(" -movflags +faststart ");
            stringbuilder.append("-y ");
            stringbuilder.append(savingpath);
            Log.d(TAG, "stringbuilder-->" + stringbuilder.toString());
            // The arguments are split on single spaces.
            cmd = stringbuilder.toString().split(" ");
            cmd = stringbuilder.toString().split(" ");

        } else if (Const.selectstickerint != 0) {

            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("-i ");
            stringbuilder.append(inputpath);

            // Each sticker is written to a temporary PNG and added as an extra input. The PNGs of a
            // save that did not finish are dropped first.
            bitmaplist.clear();
            for (int i = 0; i < ivlist.size(); i++) {
                // Decodes the sticker's raw image and scales it to 200 by 200 pixels before saving
                // it as a PNG input.
                icon = BitmapFactory.decodeResource(StickerActivity.this.getResources(), (ivlist.get(i).getRawint()));
                Bitmap resizedBitmap = getResizedBitmap(icon, 200, 200);
                OutputStream fOut = null;

                try {
                    f1 = File.createTempFile("sticker", ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                file = f1;
                // Recorded so that the cleanup on save, back and reset deletes it.
                filestickerArray.add(file);
                Log.e(TAG, "dynamicCommandCreation: " + file);
                try {
                    fOut = new BufferedOutputStream(new FileOutputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                s = String.valueOf(f1);
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
                bitmaplist.add(s);
                stringbuilder.append(" -i ");
                Log.d("textdata", "0 sticker_x-->" + ivlist.get(i).getX());
                Log.d("textdata", "0 sticker_y-->" + ivlist.get(i).getY());
                // bitmaplist was emptied before the loop, so index i is this sticker's PNG.
                stringbuilder.append(bitmaplist.get(i));

            }
            stringbuilder.append("");

            // Without placed stickers no filter is added, and the command matches the plain
            // rewrite.
            if (!ivlist.isEmpty()) {

                stringbuilder.append(" -filter_complex ");

            }

            // Chains one overlay per sticker, separated by commas. FFmpeg feeds unlabeled chains
            // in input order: the first overlay puts input 1 on input 0, and each later one puts
            // the next PNG on the previous result. Two stickers at (100.0, 50.0) and (300.0,
            // 400.0) give overlay=100.0:50.0,overlay=300.0:400.0.
            StringBuilder filter_complex = new StringBuilder();

            int stickerCount = ivlist.size();

            int i = 0;
            while (i < ivlist.size()) {

                filter_complex.append("overlay=" + ivlist.get(i).getX() + ":" + ivlist.get(i).getY());
                i++;
                // The comma goes only between entries and never after the last one.
                if (i < stickerCount) {

                    filter_complex.append(",");

                }

            }

            stringbuilder.append(filter_complex.toString());

            stringbuilder.append(" -c:a ");
            stringbuilder.append("copy");
            stringbuilder.append(" -movflags +faststart ");
            stringbuilder.append("-y ");
            stringbuilder.append(savingpath);
            Log.d(TAG, "stringbuilder-->" + stringbuilder.toString());
            cmd = stringbuilder.toString().split(" ");


        }

    }

    /**
     * Requests an interstitial with the application context; the result arrives asynchronously in
     * the callbacks below.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(),getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The interstitial reference stays null until an ad is loaded.
                        StickerActivity.this.interstitial = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        interstitial = null;
                    }
                });
    }

    /**
     * Scales a bitmap to exactly the given size, stretching it if the aspect ratio differs; 400 by
     * 300 scales by 0.5 and about 0.667 to reach 200 by 200. The source bitmap is recycled, so
     * callers must not use it afterwards.
     */
    public Bitmap getResizedBitmap(Bitmap bmp, int newWidth, int newHeight) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bmp, 0, 0, width, height, matrix, false);
        bmp.recycle();
        return resizedBitmap;
    }


    /**
     * Each return to the screen shows a paused frame 10 ms in, instead of resuming playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoView.seekTo(10);
        playview.change(true, true);
        videoView.pause();


    }

    /**
     * Leaving the screen stops playback and re-enables saving. If an encode is running, it also
     * closes the encode's dialog and cancels FFmpeg, so the save is abandoned and the cancelled
     * run reaches the callback's non-success branch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        playview.change(true, true);
        videoView.pause();
        if (Constant.saveclick) {

            Constant.saveclick = false;

        }
        if (Constant.ffmpegsaving) {

            if (progressBar.isShowing()) {
                progressBar.cancel();

            }
            FFmpeg.cancel();
            Constant.ffmpegsaving = false;
        }


    }

    /**
     * Hands the arguments to FFmpeg.executeAsync, which returns at once. doInBackground therefore
     * returns savingpath immediately and onPostExecute does nothing, so all results are handled in
     * the ExecuteCallback.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... cmd) {
            FFmpeg.executeAsync(cmd, new ExecuteCallback() {

                @Override
                public void apply(long executionId, final int returnCode) {

                    // Only a success result replaces the working video. Cancel or failure just
                    // re-enables saving.
                    if (returnCode == RETURN_CODE_SUCCESS) {


                        if (progressBar.isShowing()) {
                            progressBar.dismiss();

                        }


                        Uri uri = Uri.parse(StickerActivity.savingpath);

                        mediaPlayer(uri);
                        Constant.ffmpegsaving = false;
                        String stickerold = String.valueOf(Constant.textVideo);
                        stickerold = stickerold.replaceAll("file://", "");


                        File filesticker = new File(stickerold);
                        if (filesticker.exists()) {

                            filesticker.delete();
                        }
                        Log.d("fileoutput", "stickerold" + stickerold);
                        Constant.stickeractivityURI = uri;
                        Constant.textVideo = Constant.stickeractivityURI;
                        Log.d("fileoutput", "stickernew" + Constant.textVideo);

                        Constant.stickerclick = false;
                        // The temporary PNGs are no longer needed once the overlay is encoded.
                        if (StickerActivity.this.ivlist != null) {
                            for (int t = 0; t < filestickerArray.size(); t++) {
                                File fileSticker = filestickerArray.get(t);
                                if (fileSticker.exists()) {
                                    fileSticker.delete();
                                }


                                Log.d("galsarel", "fileTextFontArray" + String.valueOf(filestickerArray.get(t)));
                                Log.d("galsarel", "fontdirectory" + filestickerArray);

                            }
                            Log.d("listdata", "ivlist: " + ivlist.size());
                            ivlist.clear();
                            bitmaplist.clear();


                        }
                        Log.d("listdata", "ivlist: " + ivlist.size());
                        Constant.saveclick = false;
                        // Finishing closes this screen once the new video is in place.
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
            return savingpath;
        }

        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


}
