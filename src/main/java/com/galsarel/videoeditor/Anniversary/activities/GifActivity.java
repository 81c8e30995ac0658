/*
 * Lets the user pick animated GIF stickers from a grid dialog, drag them over the current video
 * and burn them into a new MP4 with FFmpeg. The input comes from Constant.textVideo. Each chosen
 * GIF becomes a CustomViewGif in rll and is kept in ivlist with its raw resource id. On save,
 * dynamicCommandCreationgif copies each raw GIF to a temp file and builds an overlay command from
 * the views' positions, and LongOperationgif runs it; on success Constant.textVideo points to the
 * new file and the activity finishes. Shared flags (gifdialog, gifselect, saveclick) stop the
 * picker, the confirm button and saving from running twice, and are reset on back, dismiss and
 * finish. Banner, native and interstitial ads load alongside, and a ready interstitial is shown
 * before a picked GIF is added.
 */
package com.galsarel.videoeditor.Anniversary.activities;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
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
import com.galsarel.videoeditor.Anniversary.adapter.gif_ofline1;
import com.galsarel.videoeditor.Anniversary.model.newMovie1;
import com.galsarel.videoeditor.Anniversary.utils.Const;
import com.galsarel.videoeditor.Anniversary.utils.Constant;
import com.galsarel.videoeditor.Anniversary.utils.PlayPause;
import com.galsarel.videoeditor.Anniversary.views.CustomViewGif;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GifActivity extends AppCompatActivity {
    private static final String TAG = "TextstickerFFMPEG";
    /**
     * Output file of the current save; dynamicCommandCreationgif sets it before building the
     * command, and the FFmpeg callback reads it again to make it the new Constant.textVideo.
     */
    public static String savingpath;
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Temporary .gif copies of raw resources made while building a save command; a successful
     * save, back with stickers placed, and GetOriginal delete the ones still on disk.
     */
    ArrayList<File> filegifArray = new ArrayList<>();
    LinearLayout saveVideo, okay;
    ImageView stickerivimg, stickerivdelete;
    RelativeLayout rll, stickerviewrl;
    VideoView videoView;
    ProgressDialog progressBar;
    MediaController mediaController;
    private Dialog pickerDialog;
    public static LinearLayout videoparam;
    /**
     * Stickers currently placed on the video, in the order added; that order gives each GIF its
     * FFmpeg input index and its place in the overlay chain.
     */
    ArrayList<CustomViewGif> ivlist = new ArrayList<>();
    String inputpath;
    /**
     * Argument array built by dynamicCommandCreationgif and handed to LongOperationgif by
     * NextButtonFp.
     */
    String[] cmd;
    private newMovie1 menustck;
    RecyclerView offline_Recycler, online_Recyclest;
    private gif_ofline1 stadapter;
    /**
     * Offset between the dragged view's position and the finger, set on ACTION_DOWN and reused on
     * each ACTION_MOVE; one pair serves all stickers.
     */
    private float xCoOrdinate, yCoOrdinate;
    AdLoader adLoader;
    AdLoader.Builder builder;
    /**
     * Static, so native ads loaded here stay in the list across instances of this activity and are
     * handed to the picker adapter.
     */
    public static List<NativeAd> mNativeAds = new ArrayList<NativeAd>();
    private String ADMOB_AD_UNIT_ID;
    private PlayPause playview;
    private FrameLayout adContainerView;
    private AdView adView;
    private InterstitialAd interstitial;
    private Dialog dialogad;
    private TextView adtextCrop;
    /**
     * Display names for the grid; only the first FileNameStick.length entries are read.
     */
    String[] FileNameStringsnames = {"1", "2","3", "4", "5", "6", "7", "8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};
    /**
     * Preview drawables; the list item at index i passes FileNameStick[i] as both icon arguments.
     */
    int[] FileNameStick = {R.drawable.g1, R.drawable.g2,R.drawable.g3, R.drawable.g4, R.drawable.g5, R.drawable.g6, R.drawable.g7, R.drawable.g8,R.drawable.g9,R.drawable.g10,R.drawable.g11,R.drawable.g12,R.drawable.g13,R.drawable.g14,R.drawable.g15,R.drawable.g16, R.drawable.g17, R.drawable.g18, R.drawable.g19, R.drawable.g20};
   /**
    * Twenty entries, matching FileNameStick one for one; the raw file, not the drawable, is what
    * gets copied to a temp file and overlaid on save.
    */
   int[] FileNameStickraw = {R.raw.g1, R.raw.g2, R.raw.g3, R.raw.g4, R.raw.g5, R.raw.g6, R.raw.g7, R.raw.g8,R.raw.g9, R.raw.g10,R.raw.g11,R.raw.g12,R.raw.g13,R.raw.g14,R.raw.g15,R.raw.g16,R.raw.g17,R.raw.g18,R.raw.g19,R.raw.g20};

    public static ViewGroup vg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        // Keeps the screen on so the display does not sleep during playback or a long FFmpeg
        // encode.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView=findViewById(R.id.videoview);
        mediaController = new MediaController(GifActivity.this);
        videoparam= findViewById(R.id.videoparam);
        vg = (ViewGroup)videoparam.getParent();
        rll=findViewById(R.id.rlfinal);
        saveVideo =findViewById(R.id.nextgif2FP);
        stickerviewrl=findViewById(R.id.framegif);
        stickerivimg=findViewById(R.id.gifiv2);
        // Resets the shared flags on entry: gifdialog true lets the picker open, and saveclick
        // false lets the next save start.
        Constant.gifdialog=true;
        Constant.saveclick=false;
        stickerivdelete=findViewById(R.id.deleteiv);
        View sticker=findViewById(R.id.gif);
        playview = findViewById(R.id.play_pause_view);
        // Throughout this activity change(false, true) is paired with starting the video and
        // change(true, true) with pausing it.
        playview.change(false,true);
        // When playback ends the video is paused and the control is put back in its paused state,
        // so the next tap restarts play.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playview.change(true, true);
                videoView.pause();
            }
        });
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
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gifdialog keeps a second picker from opening; it is set true again when the
                // dialog is dismissed, backed out of or confirmed.
                if (Constant.gifdialog)
                {
                    Constant.gifdialog=false;
                 videoView.pause();
                 // The list is rebuilt from scratch each time, so reopening the picker does not
                 // duplicate entries.
                 if (mRecyclerViewItems != null) {
                     mRecyclerViewItems.clear();
                 }
                 // Names are read at the same index as the drawables, so FileNameStringsnames must
                 // have at least as many entries as FileNameStick.
                 for (int i = 0; i < FileNameStick.length; i++) {
                     String sticker_name = FileNameStringsnames[i];
                     int icon = FileNameStick[i];
                     int icon1 = FileNameStick[i];
                     Log.d("contdada " + i, "k:asasas " + icon);
                     menustck = new newMovie1(i, sticker_name, icon, icon1);
                     mRecyclerViewItems.add(menustck);
                 }
                 offlinegallery(mRecyclerViewItems);
             }}

        });
        // A popup value of 1 opens the picker straight away on entry; resetting it to 0 limits
        // that to one launch.
        if (Constant.popup==1){
            sticker.performClick();
            Constant.popup=0;
        }
        Log.d("listdata", "ivlist:oncreate "+ivlist.size());
       // The banner view is created in code and added to its container before loadBanner runs,
       // because getAdSize reads the container's width.
       adContainerView = findViewById(R.id.bannercontainer);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();
        adtextCrop =findViewById(R.id.adtextCrop);
        ADMOB_AD_UNIT_ID = getString(R.string.nativeid);
        builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        loadnativeAdnew();
        loadAd();
        // Cleared so the first confirm in the picker is accepted.
        Const.gifselect=false;
        // Removes the layout's built-in sticker frame from rll; addStickerofline also removes it
        // before placing a GIF.
        stickerivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rll.removeView(stickerviewrl);
            }
        });
        // The same string serves as the playback URI here and as the FFmpeg -i input when saving.
        inputpath = String.valueOf(Constant.textVideo);
        Uri uri = Uri.parse(inputpath);
        // mediaPlayer starts playback and it is paused at once, so the video is loaded but waits
        // for the user to tap play.
        mediaPlayer(uri);
        videoView.pause();
        Log.d("ffmpegcommand", "savingFinalVideo:pathnewuri " + uri);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Seeks 10 ms in so a frame is visible after returning, and shows the paused control
        // because playback is not resumed.
        videoView.seekTo(10);
        playview.change(true, true);
    }

    /**
     * Loads native ads for the picker grid. Each loaded ad is appended to the static mNativeAds
     * and, if the adapter exists, the grid is refreshed so it can place the ad; a failed load is
     * only logged.
     */
    private void loadnativeAdnew() {
        adLoader = new AdLoader.Builder(this, getString(R.string.nativeid))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d("MainActivity00", "add10000000: " + mNativeAds.size());
                        mNativeAds.add(nativeAd);
                        if (stadapter != null) {
                            stadapter.notifyDataSetChanged();
                        }
                        if (adLoader.isLoading()) {
                        } else {
                            Log.d("loaded", "loaded1111: " + mNativeAds.size());
                        }
                    }
                }).withAdListener(new AdListener() {
                    // Implementation of AdListener.
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("MainActivity", "add1error load another.");
                        if (adLoader.isLoading()) {
                        } else {
                        }
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build()).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Requests an adaptive banner sized by getAdSize; once an ad loads the adtextCrop placeholder
     * is hidden, and if none loads it stays visible.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                adtextCrop.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }
    /**
     * Converts the container width from pixels to dp for the adaptive size; for example 1080 px at
     * density 2.75 gives 392.7, and the int cast makes it 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Points the VideoView at the URI and starts it; onCreate pauses right after calling this.
     */
    private void mediaPlayer(Uri uri) {
        Log.d("mediaplayervgr", "mediaPlayer: "+uri);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Creates an empty .mp4 temp file named from the prefix and returns its path, also storing it
     * in Const.lastoutputvideo. On any exception the error is printed and null is returned.
     */
    private String getOutputpath(String filename) {
        String outputPath = null;
        File outputFile = null;
        try {
            outputFile = File.createTempFile(filename, ".mp4");
            if (outputFile.exists()) {
                outputPath = String.valueOf(outputFile);
                Const.lastoutputvideo = outputFile.getAbsolutePath();
                Log.d("text Temp File created: ", "textTemp File " + outputFile.getAbsolutePath());
            } else {
                Log.d("Temp File cannot be created:", "" + outputFile.getAbsolutePath());
                System.out.println("Temp File cannot be created: " + outputFile.getAbsolutePath());
            }
        } catch (Exception e) {
            System.err.println(e);
        }
        return outputPath;
    }
    /**
     * Builds the same 20-item list as the sticker button in onCreate and opens the picker, but
     * without checking gifdialog; its (View) signature is the form Android uses for a layout
     * onClick handler.
     */
    public void GifBID(View view) {
        videoView.pause();
        if (mRecyclerViewItems != null) {
            mRecyclerViewItems.clear();
        }
        for (int i = 0; i < FileNameStick.length; i++) {
            String sticker_name = FileNameStringsnames[i];
            int icon = FileNameStick[i];
            int icon1 = FileNameStick[i];
            Log.d("contdada " + i, "k:asasas " + icon);
            menustck = new newMovie1(i, sticker_name, icon, icon1);
            mRecyclerViewItems.add(menustck);
        }
        offlinegallery(mRecyclerViewItems);
    }
    /**
     * Shows the full-screen picker dialog with a two-column grid of GIF items and native ads.
     * Tapping an item records its ids and reveals okay; okay adds the selected GIF to the video,
     * and back closes the dialog and removes the built-in frame.
     */
    private void offlinegallery(List<Object> mRecyclerViewItems) {
        pickerDialog = new Dialog(this, R.style.dialog_style);
        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickerDialog.setContentView(R.layout.gifrecyclegif);
        pickerDialog.getWindow().setLayout(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);
        pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.show();
        TextView titlename = pickerDialog.findViewById(R.id.titlename);
        LinearLayout back = pickerDialog.findViewById(R.id.backs);
        // Each fresh dialog starts with the confirm guard open.
        Const.gifselect=false;
        okay = pickerDialog.findViewById(R.id.okays);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.gifdialog=true;
                rll.removeView(stickerviewrl);
                pickerDialog.cancel();
            }
        });
        // gifselect makes okay act once per dialog. With an interstitial loaded, the GIF is added
        // only after the ad closes or fails to show; with none, it is added at once.
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.gifselect) {
                    Const.gifselect = true;
                    Constant.gifdialog=true;
                    if (interstitial != null) {
                        interstitial.show(GifActivity.this);
                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Seeks to 10 ms so a frame shows under the new sticker, then adds
                                // the GIF picked in the grid.
                                videoView.seekTo(10);
                                addStickerofline(Const.selectgifint);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // A shown interstitial cannot be shown again, so the field is
                                // cleared and a new one is requested for the next confirm.
                                interstitial = null;
                                loadAd();
                            }
                            // An ad that cannot be shown is out of the way too, so the GIF is added.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                onAdDismissedFullScreenContent();
                            }
                        });
                    }else if(interstitial == null){
                        videoView.seekTo(10);
                        addStickerofline(Const.selectgifint);
                    }
                }

            }
        });
        offline_Recycler = pickerDialog.findViewById(R.id.recycler_viewgif);
        online_Recyclest = pickerDialog.findViewById(R.id.recycler_view1);
        // Only the offline grid is used; the second recycler stays invisible.
        offline_Recycler.setVisibility(View.VISIBLE);
        online_Recyclest.setVisibility(View.INVISIBLE);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL);
        offline_Recycler.setLayoutManager(staggeredGridLayoutManager);
        offline_Recycler.setHasFixedSize(true);
        // The adapter gets both the GIF items and the shared native ad list, which loadnativeAdnew
        // keeps filling.
        stadapter = new gif_ofline1(this, mRecyclerViewItems,mNativeAds);
        offline_Recycler.setAdapter(stadapter);
        offllinevent();
        // Any way the dialog closes, cancel included, re-enables opening the picker.
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Constant.gifdialog=true;
            }
        });
        pickerDialog.show();
    }

    /**
     * Records the tapped item: the raw resource at the same index goes to Const.rawgifint, and the
     * id the adapter reports goes to Const.selectgifint, which addStickerofline loads as the
     * preview and dynamicCommandCreationgif tests for zero.
     */
    private void offllinevent() {
        stadapter.setOnItemClickListener(new gif_ofline1.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int ids, int pos) {
                Log.d("ImagesPng+ " + ids, "ids," + pos);
                // The body acts only when i equals pos, so the loop works as a direct lookup for
                // positions 0 to 29; any other position changes nothing.
                for (int i = 0; i <=29; i++) {
                    if (i == pos) {

                        // The adapter position is used directly as an index into FileNameStickraw.
                        // That array must stay in the same order as FileNameStick so the preview
                        // and the exported GIF match.
                        Const.rawgifint=FileNameStickraw[i];
                        Const.selectgifint = ids;
                        // Shows okay once a choice has been made.
                        okay.setVisibility(View.VISIBLE);
                        Log.d("rawid-->ids " + pos, "FileNameStickraw" + FileNameStickraw[i]);
                        Log.d("rawid-->ids " + pos, "Const.rawstickerint" + Const.rawgifint);
                    }
                    }
            }
        });
    }
    /**
     * Closes the picker, drops the layout's placeholder frame and adds a new draggable
     * CustomViewGif to both rll and ivlist.
     */
    private void addStickerofline(int selectgifint) {
        pickerDialog.cancel();
        rll.removeView(stickerviewrl);
        CustomViewGif customView = new CustomViewGif(this);

        // The preview animates the drawable id chosen in the grid, while the export later uses the
        // raw id set next, so both ids must refer to the same GIF.
        Glide.with(GifActivity.this)
                .asGif()
                .load(selectgifint)
                .into(customView.getImgPhoto());
        customView.setRawint(Const.rawgifint); //set raw int
        // Closing a sticker removes it from both the layout and ivlist, so it is left out of the
        // next export.
        customView.getBtnClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {rll.removeView(customView);
                ivlist.remove(customView);
            }
        });
        rll.addView(customView);
        ivlist.add(customView);
        // Drag handling: on down the offset between view and finger is stored, and on move the
        // view jumps to finger plus offset with zero duration. For example a view at x 100 touched
        // at rawX 400 stores -300; moving to rawX 450 puts the view at x 150. Other actions return
        // false and are not consumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        xCoOrdinate = view.getX() - event.getRawX();
                        yCoOrdinate = view.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        view.animate()
                                .x(event.getRawX() + xCoOrdinate)
                                .y(event.getRawY() + yCoOrdinate)
                                .setDuration(0)
                                .start();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }
    /**
     * Resets the shared flags and, when any sticker was placed, deletes the temp GIF files and
     * clears the list before finishing without saving.
     */
    public void onBackBtn(View view) {
        FPActivity.isAppResume = true;
        Const.gifselect = false;
        Constant.gifclick = false;
        Constant.gifdialog=true;
        if (ivlist.isEmpty()) {
        } else {
            for (int i = 0; i < filegifArray.size(); i++) {
                File file = filegifArray.get(i);
                if (file.exists()) {
                    file.delete();
                }
                Log.d("galsarel", "filegifArray" + String.valueOf(filegifArray.get(i)));
                Log.d("galsarel", "filegifArray" + filegifArray);
            }
            ivlist.clear();
        }
        finish();
    }
    /**
     * saveclick stops a second tap from starting another encode; the FFmpeg callback clears it
     * after both success and failure. The command is built before the task starts, and the
     * progress dialog cannot be cancelled, so the user waits for the result.
     */
    public void NextButtonFp(View view) {
        if (!Constant.saveclick) {
            Constant.saveclick = true;
            videoView.pause();
            dynamicCommandCreationgif();
            new LongOperationgif().execute(cmd);
            Constant.ffmpegsaving = true;
            progressBar = new ProgressDialog(this);
            progressBar.setCancelable(false);
            progressBar.setMessage("Please Wait....!");
            progressBar.setIndeterminate(true);
            progressBar.show();
        }
    }
  /**
   * doInBackground only hands the arguments to FFmpeg.executeAsync, which runs the encode on its
   * own and reports through the callback; the path it returns does not mean the file is written
   * yet, and the other hooks are empty.
   */
  private class LongOperationgif extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... paths) {
            FFmpeg.executeAsync(paths, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {
                    // On success the new file replaces the input: the old input file is deleted
                    // and Constant.textVideo points to savingpath, so the next screen gets the
                    // edited video.
                    if (returnCode == RETURN_CODE_SUCCESS) {
                        Constant.gifclick = false;
                        Uri resultUri  = Uri.parse(savingpath);
                        String gifold =  String.valueOf(Constant.textVideo).replaceAll("file://","");
                        File file = new File(gifold);
                        if(file.exists()){
                            file.delete();
                        }
                        Log.d("fileoutput", "gifold" + gifold);
                        Constant.gifactivityURI= resultUri;
                        Constant.textVideo=Constant.gifactivityURI;
                        Log.d("fileoutput", "gifnew" + Constant.textVideo);
                        // Both dialogs are closed before finish so no window stays attached to the
                        // finished activity.
                        if (pickerDialog != null)
                        {
                            pickerDialog.dismiss();
                        }
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                        // The temp GIF copies are no longer needed once the output exists.
                        if (ivlist != null) {
                        for (int i = 0; i < filegifArray.size(); i++) {
                        File file1 = filegifArray.get(i);
                        if (file1.exists()) {
                            file1.delete();
                        }
                        Log.d("galsarel", "filegifArray" + String.valueOf(filegifArray.get(i)));
                        Log.d("galsarel", "filegifArray" + filegifArray);
                    }
                        Log.d("listdata", "ivlist: "+ivlist.size());
                        ivlist.clear();
                    }
                        Log.d("listdata", "ivlist: "+ivlist.size());
                        // Both flags are reset so a later save can start and onPause no longer
                        // tries to cancel.
                        Constant.ffmpegsaving = false;
                        Constant.saveclick = false;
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
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String results) {
        }
    }
    /**
     * Discards all placed stickers by deleting the temp GIFs and restarting this activity with its
     * own intent; Constant.textVideo is unchanged, so the same video loads again.
     */
    public void GetOriginal(View view) {
        for (int i = 0; i < filegifArray.size(); i++) {
            File file = filegifArray.get(i);
            if (file.exists()) {
                file.delete();
            }
            Log.d("galsarel", "filegifArray" + String.valueOf(filegifArray.get(i)));
            Log.d("galsarel", "filegifArray" + filegifArray);
        }
        ivlist.clear();
        finish();
        startActivity(getIntent());
    }
    /**
     * Copies a raw GIF resource into a new .gif temp file in 1 KB chunks until read returns no
     * more bytes, then records the file in filegifArray for later deletion and in
     * Const.laststickerpicked, and returns its path. On any exception the trace is printed and
     * null is returned.
     */
    String getgifPath(int rawfile) {
        String gifPath = null;
        try {
            File file = File.createTempFile("giffile", ".gif");
            InputStream in = getResources().openRawResource(rawfile);
            OutputStream out = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            int read = 0;
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
            gifPath = String.valueOf(file);
            out.close();
            in.close();
            Const.laststickerpicked = file.getPath();
            Log.d("cachememory","sticker"+Const.laststickerpicked);
            filegifArray.add(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gifPath;
    }
    /**
     * Builds cmd for the current state. A selectgifint of 0 encodes the input alone; otherwise
     * every sticker in ivlist adds a looped GIF input and an overlay step. Pieces are joined with
     * single spaces because the string is split on spaces into arguments.
     */
    public void dynamicCommandCreationgif() {
          savingpath = getOutputpath("gifvideo");
        if (Const.selectgifint == 0) //directsaving
        {
            // Audio is copied unchanged, +faststart moves the MP4 index to the front of the file,
            // and -y lets FFmpeg overwrite the empty temp file.
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("-i ");
            stringbuilder.append(inputpath);
            stringbuilder.append(" -c:a ");
            stringbuilder.append("copy");
            stringbuilder.append(" -movflags +faststart ");
            stringbuilder.append("-y ");
            stringbuilder.append(savingpath);
            Log.d(TAG, "stringbuilder-->" + stringbuilder.toString());
            cmd = stringbuilder.toString().split(" ");

        } else if (Const.selectgifint != 0) {
            StringBuilder command = new StringBuilder();
            command.append("-i ");
            command.append(inputpath);
            // -stream_loop -1 repeats each GIF input without end, so a short animation keeps
            // playing for the whole video; input 0 is the video and sticker i becomes input i+1.
            for (int i = 0; i < ivlist.size(); i++) {
                command.append(" -stream_loop ");
                command.append("-1 ");
                command.append("-i ");
                command.append(getgifPath(ivlist.get(i).getRawint()));
            }
            command.append("");
            // -filter_complex is added only when there is at least one sticker, so an empty ivlist
            // yields no filter option.
            if (!(ivlist.isEmpty())) {
                command.append(" -filter_complex ");
            }
            StringBuilder filter_complex = new StringBuilder();
            int stickerCount = ivlist.size();
            // Overlays are chained with commas: the first draws input 1 on the video and each
            // later one draws the next GIF on the result so far. Positions are each view's X and Y
            // plus fixed offsets of 70 and 50, so stickers at (100, 200) and (300, 40) give
            // overlay=170.0:250.0:shortest=1,overlay=370.0:90.0:shortest=1. shortest=1 ends each
            // overlay with the video rather than the endlessly looping GIF.
            if (!(ivlist.isEmpty())) {
                for (int n = 0; n < ivlist.size(); n++) {
                    filter_complex.append("overlay=" + (ivlist.get(n).getX() + 70) + ":" + (ivlist.get(n).getY() + 50) + ":shortest=1");
                    if (n < stickerCount - 1) {
                        filter_complex.append(",");
                    }
                }
            }
            command.append(filter_complex.toString());
            command.append(" -c:a ");
            command.append("copy");
            command.append(" -movflags +faststart ");
            command.append("-y ");
            command.append(savingpath);
            Log.d(TAG, "stringbuilder-->" + command.toString());
            cmd = command.toString().split(" ");
        }
    }
    /**
     * Same cleanup as onBackBtn that also re-enables the sticker dialog flag; the temp GIFs are
     * deleted only when stickers were placed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constant.gifdialog=true;
        Const.gifselect =false;
        Constant.gifclick = false;
        Constant.stickerdialog=true;
        FPActivity.isAppResume = true;
        if (ivlist.isEmpty()) {
        } else {
            for (int i = 0; i < filegifArray.size(); i++) {
                File file = filegifArray.get(i);
                if (file.exists()) {
                    file.delete();
                }
                Log.d("galsarel", "filegifArray" + String.valueOf(filegifArray.get(i)));
                Log.d("galsarel", "filegifArray" + filegifArray);
            }
            ivlist.clear();
        }
        finish();
    }
    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        playview.change(true, true);
        // Leaving the screen mid-save cancels the encode; the callback then takes its failure
        // branch, which closes the dialog and resets the flags.
        if(Constant.ffmpegsaving) {
            if (progressBar.isShowing()){
                progressBar.cancel();
            }
            FFmpeg.cancel();
            Constant.ffmpegsaving=false;
        }
    }
    /**
     * Loads one interstitial into the field; on failure the field is null, so the okay button adds
     * the GIF without showing an ad.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitial = interstitialAd;
                Log.i("TAG", "onAdLoaded");
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                interstitial = null;
            }
        });
    }
}
