/*
 * Builds a looping slideshow preview from image paths passed in the launching intent. It lets the
 * user pick a transition, a color filter, a frame overlay and a music track, and records the
 * result to an MP4 file. onCreate wires a GL texture view to a PhotoMoviePlayer and calls
 * onPhotoPick, which turns the paths into a PhotoSource, builds a PhotoMovie for the committed
 * transition and prepares the player, starting it once preparation reports back. Each bottom-bar
 * button opens a top panel whose taps apply a pending choice at once; okay commits it into static
 * Constant fields, after an interstitial ad when one is loaded, and back reverts to the committed
 * one. saveVideoFinal and loadingAdditionalFeatures both re-render the current movie through
 * GLMovieRecorder and, on success, open ShareActivity or FPActivity, while static Constant flags
 * block double taps and let onPause close an open progress dialog.
 */
package com.galsarel.videoeditor.Anniversary.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.galsarel.collagelib.PhotoMovie;
import com.galsarel.collagelib.PhotoMovieFactory;
import com.galsarel.collagelib.PhotoMoviePlayer;
import com.galsarel.collagelib.model.PhotoData;
import com.galsarel.collagelib.model.PhotoSource;
import com.galsarel.collagelib.model.SimplePhotoData;
import com.galsarel.collagelib.record.GLMovieRecorder;
import com.galsarel.collagelib.render.GLSurfaceMovieRenderer;
import com.galsarel.collagelib.render.GLTextureMovieRender;
import com.galsarel.collagelib.render.GLTextureView;
import com.galsarel.collagelib.timer.IMovieTimer;
import com.galsarel.collagelib.util.AppResources;
import com.galsarel.collagelib.util.MLog;
import com.galsarel.videoeditor.Anniversary.MyApplication;
import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.adapter.FilterAdapter;
import com.galsarel.videoeditor.Anniversary.adapter.FrameAdapter;
import com.galsarel.videoeditor.Anniversary.adapter.TransitionAdapter;
import com.galsarel.videoeditor.Anniversary.audio.MusicData;
import com.galsarel.videoeditor.Anniversary.audio.SongEditActivity;
import com.galsarel.videoeditor.Anniversary.interfaces.IDemoView;
import com.galsarel.videoeditor.Anniversary.interfaces.frameOnClickInterface;
import com.galsarel.videoeditor.Anniversary.model.FilterItem;
import com.galsarel.videoeditor.Anniversary.model.FilterType;
import com.galsarel.videoeditor.Anniversary.model.FrameItem;
import com.galsarel.videoeditor.Anniversary.model.TransferItem;
import com.galsarel.videoeditor.Anniversary.utils.Constant;
import com.galsarel.videoeditor.Anniversary.utils.PlayPause;
import com.galsarel.videoeditor.Anniversary.widget.MovieBottomView;
import com.galsarel.videoeditor.Anniversary.widget.MovieTopViewFilter;
import com.galsarel.videoeditor.Anniversary.widget.MovieTopViewFrame;
import com.galsarel.videoeditor.Anniversary.widget.MovieTopViewTransition;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is the callback target for the bottom bar, the three top panels, the player's movie
 * listener and both the transition and filter adapters; frame taps arrive instead through
 * frameonclickInterface, which is handed to each new FrameAdapter.
 */
public class DemoActivity extends AppCompatActivity
        implements IDemoView, MovieBottomView.MovieBottomCallback, MovieTopViewFilter.MovieTopCallbackFilter,
        MovieTopViewTransition.MovieTopCallbackTransition, MovieTopViewFrame.MovieTopCallbackFrame, IMovieTimer.MovieListener,
        TransitionAdapter.TransferCallback, FilterAdapter.FilterCallback {
    static {
        // Runs once when the class is loaded, before any instance inflates its layout, so vector
        // drawables referenced from resources can be inflated through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private final int REQUEST_PICK_AUDIO = 101;
    public long timerMilliseconds = 3000;
    public RelativeLayout params;
    /**
     * Holds the progress dialog of whichever recording started last; both recording paths replace
     * it with a new ProgressDialog, and onPause dismisses it while ffmpegsaving or ffmpegnext
     * marks a recording as running.
     */
    public ProgressDialog dialog;
    public CountDownTimer countDownTimer;
    /**
     * Image paths from the Constant.IMAGE extra; mPlaybtn reads the extra again on every replay,
     * so the list always comes from the intent rather than from an earlier copy.
     */
    public ArrayList<String> imageFinal;
    private frameOnClickInterface frameonclickInterface;
    private MyApplication application;
    int[] imageRes;
    /**
     * Registered while the activity is being constructed, as the activity-result API requires
     * registration before the activity starts. The callback ignores the result code and the
     * returned intent: it reads whatever MusicData the application object holds and, when present,
     * parses its track_data string into Constant.savedMusic.
     */
    ActivityResultLauncher<Intent> musicActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    MusicData musicData = application.getMusicData();
                    if (musicData != null) {
                        // The preview is not rebuilt here; the new track reaches the player the
                        // next time mPlaybtn, onPhotoPick or onTransferSelect hands savedMusic to
                        // it.
                        Constant.savedMusic = Uri.parse(musicData.track_data);
                        Log.d("new test", "onActivityResult: music data ");
                    } else {
                        Log.d("new test", "onActivityResult: no data");
                    }
                }
            });
    /**
     * 1 while a filter, transition or frame panel is open and 0 once okay or back closes it;
     * onBackPressed closes the panel when it is 1 and shows the exit dialog when it is 0.
     */
    private int Selected = 0;
    /**
     * The single player behind the preview and every transition change; it is assigned only in
     * initMoviePlayer, so each new activity instance replaces it in onCreate.
     */
    public static PhotoMoviePlayer mPhotoMoviePlayer;
    private GLTextureView mGLTextureView;
    /**
     * Draws the preview into mGLTextureView and receives the filter through setMovieFilter and the
     * frame overlay through setWaterMark; both recording paths construct their
     * GLSurfaceMovieRenderer from it.
     */
    private GLSurfaceMovieRenderer mMovieRenderer;
    /**
     * The movie currently handed to the player; its PhotoSource is reused by onTransferSelect and
     * by both recording paths to build new movies with another transition type.
     */
    private PhotoMovie mPhotoMovie;
    /**
     * Transition used by onTransferSelect and by both recordings; onPhotoPick does not read it and
     * takes the type from Constant.finalTransfer instead, falling back to HORIZONTAL_TRANS.
     */
    private PhotoMovieFactory.PhotoMovieType mMovieType = PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS;
    /**
     * Filter and transition lists built by initFilters and initTransfers; opening a panel passes
     * them to the adapter class through its static setItemList.
     */
    private List<FilterItem> mFilters;
    private List<TransferItem> mTransfers;
    private MovieBottomView mBottomView;
    public static MovieTopViewFilter mTopViewFilter;
    public static MovieTopViewTransition mTopViewTransfer;
    public static MovieTopViewFrame mTopViewFrames;
    private RecyclerView mrecyclerviewFilter;
    private InterstitialAd interstitial;
    private RecyclerView mrecyclerviewFrame;
    private RecyclerView mrecyclerviewTransition;
    private Dialog dialogad;
    private TextView adtextCrop;
    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Adapters and item arrays are static and shared across instances: onCreate refills the
     * arrays, and each panel opening creates a new adapter over them.
     */
    public static FilterAdapter filteradapter;
    public static TransferItem[] transferListData;
    public static FrameItem[] frameListData;
    public static TransitionAdapter transitionAdapter;
    public static FilterItem[] filterListData;
    public static FrameAdapter frameAdapter;
    /**
     * Play/pause toggle; in this class change(true, true) accompanies every pause or stop of the
     * player and change(false, true) every start.
     */
    PlayPause playview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initializes the library's resource holder before super.onCreate and before the layout is
        // inflated, so it is ready by the time any GL view, movie or filter is created.
        AppResources.getInstance().init(this.getResources());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        // Keeps the display on while this window is visible, covering both the preview and the
        // recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mGLTextureView = findViewById(R.id.gl_texture);
        mBottomView = findViewById(R.id.movie_bottom_layout);
        mTopViewFilter = findViewById(R.id.top_layoutfilter);
        mTopViewTransfer = findViewById(R.id.top_layouttransition);
        mTopViewFrames = findViewById(R.id.top_layoutframes);
        mrecyclerviewTransition = findViewById(R.id.recyclerviewTransition);
        mrecyclerviewFilter = findViewById(R.id.recyclerviewFilter);
        mrecyclerviewFrame = findViewById(R.id.recyclerviewFrame);
        params = findViewById(R.id.params);
        playview = findViewById(R.id.play_pause_view);

        // Must be set before the music launcher can return, because its callback reads the music
        // data from this object.
        application = MyApplication.getInstance();

        // Lists first, then the player; initMoviePlayer reads mGLTextureView through getGLView, so
        // it has to follow the findViewById calls above.
        initFilters();
        initTransfers();
        initMoviePlayer();
        // These guard flags are static and outlive a previous instance, so each new screen starts
        // with the okay, feature and save buttons enabled.
        Constant.demoselect = false;
        Constant.fpclick = false;
        Constant.saveclick = false;
        // The banner view is created in code and added to its container before loading so
        // getAdSize can measure the container; during onCreate the container is usually not laid
        // out yet and reports width 0, which triggers the screen-width fallback.
        adContainerView = findViewById(R.id.bannercontainer);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();
        adtextCrop = findViewById(R.id.adtextCrop);
        // Mobile Ads initialization starts with an empty completion listener; loadAd below is
        // called right away without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadAd();
        // Each new screen starts without music and with no committed transition, so onPhotoPick
        // uses HORIZONTAL_TRANS until a transition is confirmed.
        Constant.savedMusic = null;
        Constant.finalTransfer = null;
        mBottomView.setCallback(this);
        mTopViewFilter.setCallback(this);
        mTopViewTransfer.setCallback(this);
        mTopViewFrames.setCallback(this);
        // The same ten transitions, in the same order, as initTransfers; TransitionAdapter is
        // built over this array and finalTransferPosition is fed back as its highlighted index, so
        // positions refer to this order.
        transferListData = new TransferItem[]{new TransferItem(R.drawable.t1c, "LeftRight", PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS), new TransferItem(R.drawable.t1cc, "RightLeft", PhotoMovieFactory.PhotoMovieType.VERTICAL_TRANSR),
                new TransferItem(R.drawable.t2c, "UpDown", PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANSR), new TransferItem(R.drawable.t2cc, "DownUp", PhotoMovieFactory.PhotoMovieType.VERTICAL_TRANS),
                new TransferItem(R.drawable.t3c, "Window", PhotoMovieFactory.PhotoMovieType.WINDOW), new TransferItem(R.drawable.t4c, "Gradient", PhotoMovieFactory.PhotoMovieType.GRADIENT),
                new TransferItem(R.drawable.t4cc, "GradientR", PhotoMovieFactory.PhotoMovieType.GRADIENTR), new TransferItem(R.drawable.t5c, "Transition", PhotoMovieFactory.PhotoMovieType.SCALE_TRANS),
                new TransferItem(R.drawable.t6c, "Thaw", PhotoMovieFactory.PhotoMovieType.THAW), new TransferItem(R.drawable.t7c, "Scale", PhotoMovieFactory.PhotoMovieType.SCALE),};

        // Ten filter entries mirroring initFilters; filteradapter is built over this array and its
        // highlighted index is taken from Constant.finalFilterPosition.
        filterListData = new FilterItem[]{new FilterItem(R.drawable.b0, "None", FilterType.NONE), new FilterItem(R.drawable.b1, "Filter1", FilterType.GRAY),
                new FilterItem(R.drawable.b2, "Filter2", FilterType.KUWAHARA), new FilterItem(R.drawable.b3, "Filter3", FilterType.SNOW), new FilterItem(R.drawable.b4, "Filter4", FilterType.CAMEO),
                new FilterItem(R.drawable.b5, "Filter5", FilterType.LUT1), new FilterItem(R.drawable.b6, "Filter6", FilterType.LUT2), new FilterItem(R.drawable.b7, "Filter7", FilterType.LUT3),
                new FilterItem(R.drawable.b8, "Filter8", FilterType.LUT4), new FilterItem(R.drawable.b9, "Filter9", FilterType.LUT5),};
        // Sixteen frames, f0 to f15, shown by FrameAdapter; imageRes lists the same drawables in
        // the same order, and the frame number received by setFrame is used as an index into
        // imageRes.
        frameListData = new FrameItem[]{new FrameItem(R.drawable.f0), new FrameItem(R.drawable.f1), new FrameItem(R.drawable.f2), new FrameItem(R.drawable.f3), new FrameItem(R.drawable.f4),
                new FrameItem(R.drawable.f5), new FrameItem(R.drawable.f6), new FrameItem(R.drawable.f7), new FrameItem(R.drawable.f8), new FrameItem(R.drawable.f9), new FrameItem(R.drawable.f10),
                new FrameItem(R.drawable.f11), new FrameItem(R.drawable.f12), new FrameItem(R.drawable.f13), new FrameItem(R.drawable.f14), new FrameItem(R.drawable.f15),};


        // Indexed by the frame number from setFrame and by Constant.finalFrame on back, so its
        // sixteen entries must keep the order of frameListData; index 0 is never decoded from
        // here, since 0 selects f_none instead.
        imageRes = new int[]{R.drawable.f0, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10,
                R.drawable.f11, R.drawable.f12, R.drawable.f13, R.drawable.f14, R.drawable.f15};
        // FrameAdapter receives this in onFrameClick and calls it with a frame number. The pending
        // choice goes into both Constant.itemLastFrame and Constant.lastFramePosition, which
        // onOkayClick later copies into finalFrame and finaLastFrameposition.
        frameonclickInterface = new frameOnClickInterface() {
            @Override
            public void setFrame(int itemLastFrame) {
                Constant.itemLastFrame = itemLastFrame;
                Constant.lastFramePosition = itemLastFrame;
                // The overlay rectangle spans the params layout's current size; for a 1080 by 1350
                // layout it is (0, 0, 1080, 1350).
                int viewHeight = params.getHeight();
                int viewWidth = params.getWidth();
                // Frame 0 stands for no frame, so the f_none drawable is drawn instead of an
                // imageRes entry; any other number, for example 4, decodes imageRes[4], which is
                // f4.
                if (itemLastFrame == 0) {
                    Bitmap frameImg = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.f_none);
                    mMovieRenderer.setWaterMark(frameImg, new RectF(0, 0, viewWidth, viewHeight), 1.0f);
                    frameAdapter.notifyDataSetChanged();
                } else if (itemLastFrame != 0) {
                    Bitmap frameImg = BitmapFactory.decodeResource(getActivity().getResources(), imageRes[itemLastFrame]);
                    mMovieRenderer.setWaterMark(frameImg, new RectF(0, 0, viewWidth, viewHeight), 1.0f);
                    frameAdapter.notifyDataSetChanged();
                }
                // Rendering and playback resume so the new overlay shows even if the preview was
                // paused when the frame was tapped.
                mGLTextureView.onResume();
                mPhotoMoviePlayer.start();
                playview.change(false, true);
            }
        };
        // Pausing stops both the player and GL rendering; playing goes through mPlaybtn, which
        // rebuilds and re-prepares the movie rather than resuming from the paused point.
        playview.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mPhotoMoviePlayer.isPlaying()) {
                                                playview.change(true, true);
                                                mGLTextureView.onPause();
                                                mPhotoMoviePlayer.pause();
                                            } else {
                                                mPlaybtn();
                                            }
                                        }
                                    }
        );
        // Initial load: onPhotoPick stops the player, sets the new movie and calls prepare; start
        // and onResume here run right away, and the prepared listener calls start again once
        // preparation finishes.
        imageFinal = getIntent().getStringArrayListExtra(Constant.IMAGE);
        playview.change(false, true);
        onPhotoPick(imageFinal);
        mPhotoMoviePlayer.start();
        mGLTextureView.onResume();
    }
    /**
     * Play is a full rebuild: the image list is read again from the intent and onPhotoPick builds
     * a fresh movie with the committed transition. With a saved track, setMusic stores it and
     * attaches it before the rebuild, and onPhotoPick attaches it once more to the new movie.
     */
    private void mPlaybtn() {
        playview.change(false, true);
        if (Constant.savedMusic != null) {
            imageFinal = getIntent().getStringArrayListExtra(Constant.IMAGE);
            setMusic(Constant.savedMusic);
            mPhotoMoviePlayer.setMusic(getActivity(), Constant.savedMusic);
            onPhotoPick(imageFinal);
            mPhotoMoviePlayer.start();
            mGLTextureView.onResume();
        } else {
            imageFinal = getIntent().getStringArrayListExtra(Constant.IMAGE);
            onPhotoPick(imageFinal);
            mPhotoMoviePlayer.start();
            mGLTextureView.onResume();
        }
    }
    /**
     * interstitial stays null until a load succeeds and is set back to null on failure or once
     * shown; onOkayClick uses that null check to choose between showing the ad first and
     * committing at once.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                interstitial = interstitialAd;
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
     * The placeholder text adtextCrop stays visible until a banner actually loads, and is then
     * removed from the layout.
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
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    /**
     * Converts the container width from pixels to density-independent units for an anchored
     * adaptive banner. Example: a 1080-pixel container at density 2.625 gives (int)(1080 / 2.625)
     * = 411. A width of 0, as before layout, falls back to the full screen width in pixels.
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
     * The local list shadows the field; only setTransfers stores it in mTransfers, which
     * onTransferClick later hands to TransitionAdapter.
     */
    private void initTransfers() {
        List<TransferItem> mTransfers = new LinkedList<TransferItem>();
        mTransfers.add(new TransferItem(R.drawable.t1c, "LeftRight", PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS));
        mTransfers.add(new TransferItem(R.drawable.t1cc, "RightLeft", PhotoMovieFactory.PhotoMovieType.VERTICAL_TRANSR));
        mTransfers.add(new TransferItem(R.drawable.t2c, "UpDown", PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANSR));
        mTransfers.add(new TransferItem(R.drawable.t2cc, "DownUp", PhotoMovieFactory.PhotoMovieType.VERTICAL_TRANS));
        mTransfers.add(new TransferItem(R.drawable.t3c, "Window", PhotoMovieFactory.PhotoMovieType.WINDOW));
        mTransfers.add(new TransferItem(R.drawable.t4c, "Gradient", PhotoMovieFactory.PhotoMovieType.GRADIENT));
        mTransfers.add(new TransferItem(R.drawable.t4cc, "GradientR", PhotoMovieFactory.PhotoMovieType.GRADIENTR));
        mTransfers.add(new TransferItem(R.drawable.t5c, "Transition", PhotoMovieFactory.PhotoMovieType.SCALE_TRANS));
        mTransfers.add(new TransferItem(R.drawable.t6c, "Thaw", PhotoMovieFactory.PhotoMovieType.THAW));
        mTransfers.add(new TransferItem(R.drawable.t7c, "Scale", PhotoMovieFactory.PhotoMovieType.SCALE));
        setTransfers(mTransfers);
    }
    /**
     * Same pattern for filters: the local list reaches mFilters only through setFilters.
     */
    private void initFilters() {
        List<FilterItem> mFilters = new LinkedList<FilterItem>();
        mFilters.add(new FilterItem(R.drawable.b0, "None", FilterType.NONE));
        mFilters.add(new FilterItem(R.drawable.b1, "Filter1", FilterType.GRAY));
        mFilters.add(new FilterItem(R.drawable.b2, "Filter2", FilterType.KUWAHARA));
        mFilters.add(new FilterItem(R.drawable.b3, "Filter3", FilterType.SNOW));
        mFilters.add(new FilterItem(R.drawable.b4, "Filter4", FilterType.CAMEO));
        mFilters.add(new FilterItem(R.drawable.b5, "Filter5", FilterType.LUT1));
        mFilters.add(new FilterItem(R.drawable.b6, "Filter6", FilterType.LUT2));
        mFilters.add(new FilterItem(R.drawable.b7, "Filter7", FilterType.LUT3));
        mFilters.add(new FilterItem(R.drawable.b8, "Filter8", FilterType.LUT4));
        mFilters.add(new FilterItem(R.drawable.b9, "Filter9", FilterType.LUT5));
        setFilters(mFilters);
    }
    /**
     * Connects a GLTextureMovieRender on the texture view to a looping player with this activity
     * as movie listener, and posts start to the UI thread once preparation finishes. onPhotoPick
     * and onTransferSelect each install their own prepared listener before preparing, replacing
     * this one.
     */
    private void initMoviePlayer() {
        GLTextureView mTextureView = getGLView();
        mMovieRenderer = new GLTextureMovieRender(mTextureView);
        mPhotoMoviePlayer = new PhotoMoviePlayer(getApplicationContext());
        mPhotoMoviePlayer.setMovieRenderer(mMovieRenderer);
        mPhotoMoviePlayer.setMovieListener(this);
        mPhotoMoviePlayer.setLoop(true);
        mPhotoMoviePlayer.setOnPreparedListener(new PhotoMoviePlayer.OnPreparedListener() {
            @Override
            public void onPreparing(final PhotoMoviePlayer moviePlayer, final float progress) {

            }

            @Override
            public void onPrepared(final PhotoMoviePlayer moviePlayer, final int width, int height) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPhotoMoviePlayer.start();
                    }
                });
            }

            @Override
            public void onError(PhotoMoviePlayer moviePlayer) {
                MLog.i("onPrepare", "onPrepare error");
            }
        });
    }

    /**
     * Builds a movie with mMovieType, makes it the current one and calls prepare; playback begins
     * from the prepared listener. onPhotoPick calls this only when mPhotoMoviePlayer is null.
     */
    private void startPlay(PhotoSource photoSource) {
        PhotoMovie movie = PhotoMovieFactory.generatePhotoMovie(photoSource, mMovieType);
        this.mPhotoMovie = movie;
        mPhotoMoviePlayer.setDataSource(movie);
        mPhotoMoviePlayer.prepare();
    }
    @Override
    public GLTextureView getGLView() {
        return mGLTextureView;
    }
    /**
     * saveclick stops a second tap from starting a second recording; it is cleared when the
     * recording finishes or fails, in onPause and on back.
     */
    @Override
    public void onNextClick() {
        if (!Constant.saveclick) {
            Constant.saveclick = true;
            saveVideoFinal();
        }
    }
    /**
     * Opens the song editor and pauses the preview behind it; the chosen track is picked up in the
     * launcher callback.
     */
    @Override
    public void onMusicClick() {
        musicActivityLauncher.launch(new Intent(DemoActivity.this, SongEditActivity.class));
        playview.change(true, true);
        mGLTextureView.onPause();
        mPhotoMoviePlayer.pause();
    }
    /**
     * Opening the filter panel restarts the preview and builds a new adapter every time. The
     * highlight is restored from the committed Constant.finalFilterPosition, -1 meaning nothing
     * highlighted, so a pending choice from a panel closed with back is not shown.
     */
    @Override
    public void onFilterClick() {
        Constant.demoselect = false;
        mPlaybtn();
        filteradapter = new FilterAdapter(filterListData);
        mrecyclerviewFilter.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(DemoActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mrecyclerviewFilter.setLayoutManager(horizontalLayoutManager);
        mrecyclerviewFilter.setAdapter(filteradapter);
        if (Constant.finalFilterPosition != -1) {
            filteradapter.mCheckIndexFilter = Constant.finalFilterPosition;
            filteradapter.notifyDataSetChanged();
            mrecyclerviewFilter.invalidate();
        } else if (Constant.finalFilterPosition == -1) {
            filteradapter.mCheckIndexFilter = -1;
            filteradapter.notifyDataSetChanged();
            mrecyclerviewFilter.invalidate();
        }
        mBottomView.setVisibility(View.GONE);
        mTopViewFilter.setVisibility(View.VISIBLE);
        mrecyclerviewFilter.setVisibility(View.VISIBLE);
        // Item list and callback reach the adapter class through static setters, so filter taps
        // arrive at onFilterSelect on this instance.
        FilterAdapter.setItemList(mFilters);
        FilterAdapter.setFilterCallback(this);
        // The okay button starts hidden each time the panel opens; Selected becomes 1 so back
        // closes the panel instead of showing the exit dialog.
        mTopViewFilter.findViewById(R.id.okay).setVisibility(View.INVISIBLE);
        Selected = 1;
    }
    /**
     * Same steps as onFilterClick for transitions: preview restarted, new adapter over
     * transferListData, highlight from Constant.finalTransferPosition, and taps routed to
     * onTransferSelect.
     */
    @Override
    public void onTransferClick() {
        Constant.demoselect = false;
        mPlaybtn();
        transitionAdapter = new TransitionAdapter(transferListData);
        mrecyclerviewTransition.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(DemoActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mrecyclerviewTransition.setLayoutManager(horizontalLayoutManager);
        mrecyclerviewTransition.setAdapter(transitionAdapter);
        if (Constant.finalTransferPosition != -1) {
            transitionAdapter.mCheckIndexTransition = Constant.finalTransferPosition;
            transitionAdapter.notifyDataSetChanged();
            mrecyclerviewTransition.invalidate();
        } else if (Constant.finalTransferPosition == -1) {
            transitionAdapter.mCheckIndexTransition = -1;
            transitionAdapter.notifyDataSetChanged();
            mrecyclerviewTransition.invalidate();
        }
        mBottomView.setVisibility(View.GONE);
        mTopViewTransfer.setVisibility(View.VISIBLE);
        mrecyclerviewTransition.setVisibility(View.VISIBLE);
        mTopViewTransfer.findViewById(R.id.okay).setVisibility(View.INVISIBLE);
        TransitionAdapter.setItemList(mTransfers);
        TransitionAdapter.setTransferCallback(this);
        Selected = 1;
    }
    /**
     * Frames follow the same pattern, except that taps go through frameonclickInterface. The
     * highlight is set twice and the second check decides it: with finaLastFrameposition 3 and
     * finalFrame 5 the adapter ends at 5, and with finalFrame -1 it ends at -1 whatever the first
     * value was.
     */
    @Override
    public void onFrameClick() {
        Constant.demoselect = false;
        mPlaybtn();
        frameAdapter = new FrameAdapter(frameListData, frameonclickInterface);
        mrecyclerviewFrame.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(DemoActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mrecyclerviewFrame.setLayoutManager(horizontalLayoutManager);
        mrecyclerviewFrame.setAdapter(frameAdapter);
        if (Constant.finaLastFrameposition != -1) {
            FrameAdapter.mCheckIndexFrame = Constant.finaLastFrameposition;
            frameAdapter.notifyDataSetChanged();
            mrecyclerviewFrame.invalidate();
        } else if (Constant.finaLastFrameposition == -1) {
            FrameAdapter.mCheckIndexFrame = -1;
            frameAdapter.notifyDataSetChanged();
            mrecyclerviewFrame.invalidate();
        }
        if (Constant.finalFrame != -1) {
            FrameAdapter.mCheckIndexFrame = Constant.finalFrame;
            frameAdapter.notifyDataSetChanged();
            mrecyclerviewFrame.invalidate();
        } else if (Constant.finalFrame == -1) {
            FrameAdapter.mCheckIndexFrame = -1;
            frameAdapter.notifyDataSetChanged();
            mrecyclerviewFrame.invalidate();
        }
        mrecyclerviewFrame.invalidate();
        mBottomView.setVisibility(View.GONE);
        mTopViewFrames.setVisibility(View.VISIBLE);
        mrecyclerviewFrame.setVisibility(View.VISIBLE);
        mTopViewFrames.findViewById(R.id.okay).setVisibility(View.INVISIBLE);
        Selected = 1;
    }
    /**
     * fpclick blocks a second tap while the feature recording runs; it is cleared when no
     * temporary file can be made, when the recording ends, and in onPause.
     */
    @Override
    public void onNextFeaturesClick() {
        if (!Constant.fpclick) {
            Constant.fpclick = true;
            loadingAdditionalFeatures();
        }
    }

    @Override
    public void setFilters(List<FilterItem> mFilters) {
        this.mFilters = mFilters;
    }

    @Override
    public void setTransfers(List<TransferItem> mTransfers) {
        this.mTransfers = mTransfers;
    }

    /**
     * This also runs when the activity opens the song editor, ShareActivity or FPActivity. Both
     * tap guards are reset so the buttons work on return. A recording still marked as running has
     * its dialog dismissed and its flag cleared; since onRecordFinish reads that flag as
     * ffmpegSuccess, a recording completing after the pause opens no next screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        playview.change(true, true);
        mGLTextureView.onPause();
        mPhotoMoviePlayer.pause();
        if (Constant.fpclick) {
            Constant.fpclick = false;
        }
        if(Constant.saveclick){
            Constant.saveclick = false;
        }
        if (Constant.ffmpegsaving) {
            Constant.fpclick = false;
            dialog.dismiss();
            Constant.ffmpegsaving = false;
        }
        if (Constant.ffmpegnext) {

            Constant.fpclick = false;
            dialog.dismiss();
            Constant.ffmpegnext = false;
        }
    }
    /**
     * The back key first closes an open panel; only with no panel open, Selected 0, does it ask
     * whether to save before leaving.
     */
    @Override
    public void onBackPressed() {
        Constant.demoselect = false;
        Constant.saveclick = false;
        Constant.fpclick = false;
        if (Selected == 1) {
            // Closing the filter panel reapplies the committed filter, so a filter tapped but not
            // confirmed leaves the preview. With nothing committed, the first entry of
            // Constant.itemListRemove is applied and all pending filter state is cleared.
            if (mrecyclerviewFilter != null && mrecyclerviewFilter.getVisibility() == View.VISIBLE && mTopViewFilter != null && mTopViewFilter.getVisibility() == View.VISIBLE) {
                mrecyclerviewFilter.invalidate();
                filteradapter.mCheckIndexFilter = -1;
                filteradapter.notifyDataSetChanged();
                if (Constant.finalFilter != null) {
                    onFilterSelect(Constant.finalFilter);
                } else if (Constant.finalFilter == null) {
                    FilterItem firstFilter = Constant.itemListRemove.get(0);
                    onFilterSelect(firstFilter);
                    filteradapter.mCheckIndexFilter = -1;
                    Constant.itemLastFilter = null;
                    Constant.itemLastFilterPosition = -1;
                    Constant.finalFilterPosition = -1;
                    filteradapter.notifyDataSetChanged();
                }
                mrecyclerviewFilter.setVisibility(View.GONE);
                mBottomView.setVisibility(View.VISIBLE);
                mTopViewFilter.setVisibility(View.GONE);
                Selected = 0;
            } else if (mrecyclerviewTransition != null && mrecyclerviewTransition.getVisibility() == View.VISIBLE && mTopViewTransfer != null && mTopViewTransfer.getVisibility() == View.VISIBLE) {
                mrecyclerviewTransition.invalidate();
                transitionAdapter.mCheckIndexTransition = -1;
                transitionAdapter.notifyDataSetChanged();
                if (Constant.finalTransfer != null) {
                    onTransferSelect(Constant.finalTransfer);
                } else if (Constant.finalTransfer == null) {
                    TransferItem firstTransfer = Constant.itemListsRemove.get(0);
                    onTransferSelect(firstTransfer);
                    transitionAdapter.mCheckIndexTransition = -1;
                    Constant.itemLastTransfer = null;
                    Constant.itemLastTransferPosition = -1;
                    Constant.finalTransferPosition = -1;
                    transitionAdapter.notifyDataSetChanged();
                }
                mrecyclerviewTransition.setVisibility(View.GONE);
                mBottomView.setVisibility(View.VISIBLE);
                mTopViewTransfer.setVisibility(View.GONE);
                Selected = 0;
            } else if (mrecyclerviewFrame != null && mrecyclerviewFrame.getVisibility() == View.VISIBLE && mTopViewFrames != null && mTopViewFrames.getVisibility() == View.VISIBLE) {
                mrecyclerviewFrame.invalidate();
                frameAdapter.mCheckIndexFrame = -1;
                frameAdapter.notifyDataSetChanged();
                mBottomView.setVisibility(View.VISIBLE);
                mTopViewFrames.setVisibility(View.GONE);
                mrecyclerviewFrame.setVisibility(View.GONE);
                if (Constant.finalFrame != -1) {
                    int viewHeight = params.getHeight();
                    int viewWidth = params.getWidth();
                    if (Constant.finalFrame == 0) {
                        Bitmap frameImg = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.f_none);
                        mMovieRenderer.setWaterMark(frameImg, new RectF(0, 0, viewWidth, viewHeight), 1.0f);
                    } else {
                        Bitmap frameImg = BitmapFactory.decodeResource(getActivity().getResources(), imageRes[Constant.finalFrame]);
                        mMovieRenderer.setWaterMark(frameImg, new RectF(0, 0, viewWidth, viewHeight), 1.0f);
                    }
                } else if (Constant.finalFrame != 0 && Constant.finalFrame != -1) {
                    if (Constant.finalFrame == 0) {
                        int viewHeight = params.getHeight();
                        int viewWidth = params.getWidth();
                        Bitmap frameImg = BitmapFactory.decodeResource(getActivity().getResources(), imageRes[Constant.finalFrame]);
                        mMovieRenderer.setWaterMark(frameImg, new RectF(0, 0, viewWidth, viewHeight), 1.0f);
                    }
                } else {
                    int viewHeight = params.getHeight();
                    int viewWidth = params.getWidth();
                    Bitmap frameImg = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.f_none);
                    mMovieRenderer.setWaterMark(frameImg, new RectF(0, 0, viewWidth, viewHeight), 1.0f);
                    frameAdapter.mCheckIndexFrame = -1;
                    Constant.itemLastFrame = -1;
                    Constant.lastFramePosition = -1;
                    Constant.finaLastFrameposition = -1;
                    frameAdapter.notifyDataSetChanged();
                }
                Selected = 0;
            }
        } else if (Selected == 0) {
            final View dialogBackView = LayoutInflater.from(this).inflate(R.layout.alertdialogback, null);
            AlertDialog.Builder dialogBackViewBuilder = new AlertDialog.Builder(this);
            dialogBackViewBuilder.setView(dialogBackView);
            Button yesbtn = dialogBackView.findViewById(R.id.yesbtn);
            Button nobtn = dialogBackView.findViewById(R.id.nobtn);
            Button cancelbtn = dialogBackView.findViewById(R.id.cancelbtn);
            final AlertDialog alertDialog = dialogBackViewBuilder.create();
            yesbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    saveVideoFinal();
                }
            });
            nobtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    startActivity(new Intent(DemoActivity.this, StartActivity.class));
                    // The committed filter, transition and frame live in static fields, so they
                    // are cleared here to keep them out of the next session; only adapters that
                    // were ever created are refreshed.
                    Constant.finalFrame = -1;
                    Constant.finaLastFrameposition = -1;
                    Constant.finalFilterPosition = -1;
                    Constant.finalFilter = null;
                    Constant.finalTransferPosition = -1;
                    Constant.finalTransfer = null;
                    if (frameAdapter != null) {
                        frameAdapter.notifyDataSetChanged();
                    }
                    if (transitionAdapter != null) {
                        transitionAdapter.notifyDataSetChanged();
                    }
                    if (filteradapter != null) {
                        filteradapter.notifyDataSetChanged();
                    }
                }
            });
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
    /**
     * Back button of the top panels: the same panel-closing and revert steps as onBackPressed,
     * without consulting Selected and without ever showing the exit dialog.
     */
    @Override
    public void onBackClick() {
        Constant.demoselect = false;
        if (mrecyclerviewFilter != null && mrecyclerviewFilter.getVisibility() == View.VISIBLE && mTopViewFilter != null && mTopViewFilter.getVisibility() == View.VISIBLE) {
            mrecyclerviewFilter.invalidate();
            filteradapter.mCheckIndexFilter = -1;
            filteradapter.notifyDataSetChanged();
            if (Constant.finalFilter != null) {
                onFilterSelect(Constant.finalFilter);
            } else if (Constant.finalFilter == null) {
                FilterItem firstFilter = Constant.itemListRemove.get(0);
                onFilterSelect(firstFilter);
                filteradapter.mCheckIndexFilter = -1;
                Constant.itemLastFilter = null;
                Constant.itemLastFilterPosition = -1;
                Constant.finalFilterPosition = -1;
                filteradapter.notifyDataSetChanged();
            }
            mrecyclerviewFilter.setVisibility(View.GONE);
            mBottomView.setVisibility(View.VISIBLE);
            mTopViewFilter.setVisibility(View.GONE);
            Selected = 0;
        } else if (mrecyclerviewTransition != null && mrecyclerviewTransition.getVisibility() == View.VISIBLE && mTopViewTransfer != null && mTopViewTransfer.getVisibility() == View.VISIBLE) {
            mrecyclerviewTransition.invalidate();
            transitionAdapter.mCheckIndexTransition = -1;
            transitionAdapter.notifyDataSetChanged();
            if (Constant.finalTransfer != null) {
                onTransferSelect(Constant.finalTransfer);
            } else if (Constant.finalTransfer == null) {
                TransferItem firstTransfer = Constant.itemListsRemove.get(0);
                onTransferSelect(firstTransfer);
                transitionAdapter.mCheckIndexTransition = -1;
                Constant.itemLastTransfer = null;
                Constant.itemLastTransferPosition = -1;
                Constant.finalTransferPosition = -1;
                transitionAdapter.notifyDataSetChanged();
            }
            mrecyclerviewTransition.setVisibility(View.GONE);
            mBottomView.setVisibility(View.VISIBLE);
            mTopViewTransfer.setVisibility(View.GONE);
            Selected = 0;
        } else if (mrecyclerviewFrame != null && mrecyclerviewFrame.getVisibility() == View.VISIBLE && mTopViewFrames != null && mTopViewFrames.getVisibility() == View.VISIBLE) {
            mrecyclerviewFrame.invalidate();
            frameAdapter.mCheckIndexFrame = -1;
            frameAdapter.notifyDataSetChanged();
            mBottomView.setVisibility(View.VISIBLE);
            mTopViewFrames.setVisibility(View.GONE);
            mrecyclerviewFrame.setVisibility(View.GONE);
            if (Constant.finalFrame != -1) {
                int viewHeight = params.getHeight();
                int viewWidth = params.getWidth();
                if (Constant.finalFrame == 0) {
                    Bitmap frameImg = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.f_none);
                    mMovieRenderer.setWaterMark(frameImg, new RectF(0, 0, viewWidth, viewHeight), 1.0f);
                } else {
                    Bitmap frameImg = BitmapFactory.decodeResource(getActivity().getResources(), imageRes[Constant.finalFrame]);
                    mMovieRenderer.setWaterMark(frameImg, new RectF(0, 0, viewWidth, viewHeight), 1.0f);
                }
            } else if (Constant.finalFrame != 0 && Constant.finalFrame != -1) {
                if (Constant.finalFrame == 0) {
                    int viewHeight = params.getHeight();
                    int viewWidth = params.getWidth();
                    Bitmap frameImg = BitmapFactory.decodeResource(getActivity().getResources(), imageRes[Constant.finalFrame]);
                    mMovieRenderer.setWaterMark(frameImg, new RectF(0, 0, viewWidth, viewHeight), 1.0f);
                }
            } else {
                int viewHeight = params.getHeight();
                int viewWidth = params.getWidth();

                Bitmap frameImg = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.f_none);
                mMovieRenderer.setWaterMark(frameImg, new RectF(0, 0, viewWidth, viewHeight), 1.0f);
                frameAdapter.mCheckIndexFrame = -1;
                Constant.itemLastFrame = -1;
                Constant.lastFramePosition = -1;
                Constant.finaLastFrameposition = -1;
                frameAdapter.notifyDataSetChanged();
            }
            Selected = 0;
        }
    }

    /**
     * demoselect blocks repeated okay taps; it returns to false whenever a panel opens or is
     * closed with back. Committing copies the pending values, itemLastFilter, itemLastTransfer,
     * itemLastFrame and their positions, into the final ones and hides the panel.
     */
    @Override
    public void onOkayClick() {
        if (!Constant.demoselect) {
            Constant.demoselect = true;
            // With an interstitial loaded, the commit waits until the ad is dismissed or fails to
            // show; without one it happens immediately in the else branch.
            if (interstitial != null) {
                interstitial.show(this);
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (mrecyclerviewFilter != null && mrecyclerviewFilter.getVisibility() == View.VISIBLE && mTopViewFilter != null && mTopViewFilter.getVisibility() == View.VISIBLE) {
                            mrecyclerviewFilter.invalidate();
                            filteradapter.notifyDataSetChanged();
                            mrecyclerviewFilter.setVisibility(View.GONE);
                            mBottomView.setVisibility(View.VISIBLE);
                            mTopViewFilter.setVisibility(View.GONE);
                            Constant.finalFilter = Constant.itemLastFilter;
                            Constant.finalFilterPosition = Constant.itemLastFilterPosition;
                            mPlaybtn();
                            Selected = 0;
                        }
                        if (mrecyclerviewTransition != null && mrecyclerviewTransition.getVisibility() == View.VISIBLE && mTopViewTransfer != null && mTopViewTransfer.getVisibility() == View.VISIBLE) {
                            mrecyclerviewTransition.invalidate();
                            transitionAdapter.notifyDataSetChanged();
                            mrecyclerviewTransition.setVisibility(View.GONE);
                            mBottomView.setVisibility(View.VISIBLE);
                            mTopViewTransfer.setVisibility(View.GONE);
                            Constant.finalTransfer = Constant.itemLastTransfer;
                            Constant.finalTransferPosition = Constant.itemLastTransferPosition;
                            mPlaybtn();
                            Selected = 0;
                        }
                        if (mrecyclerviewFrame != null && mrecyclerviewFrame.getVisibility() == View.VISIBLE && mTopViewFrames != null && mTopViewFrames.getVisibility() == View.VISIBLE) {
                            mrecyclerviewFrame.invalidate();
                            frameAdapter.notifyDataSetChanged();
                            mrecyclerviewFrame.setVisibility(View.GONE);
                            mBottomView.setVisibility(View.VISIBLE);
                            mTopViewFrames.setVisibility(View.GONE);
                            Constant.finalFrame = Constant.itemLastFrame;
                            Constant.finaLastFrameposition = Constant.lastFramePosition;
                            mPlaybtn();
                            Selected = 0;
                        }
                    }

                    // An ad that cannot be shown is out of the way too, so the choice is committed.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // An interstitial object is shown once, so it is dropped and the next one
                        // requested as soon as this one appears.
                        interstitial = null;
                        loadAd();
                    }
                });
            } else {
                // No ad: commit at once. Filters and frames restart the preview through mPlaybtn;
                // the transition branch does not, because onTransferSelect already rebuilt the
                // movie with the new type when it was selected.
                if (mrecyclerviewFilter != null && mrecyclerviewFilter.getVisibility() == View.VISIBLE && mTopViewFilter != null && mTopViewFilter.getVisibility() == View.VISIBLE) {
                    mrecyclerviewFilter.invalidate();
                    filteradapter.notifyDataSetChanged();
                    mrecyclerviewFilter.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.VISIBLE);
                    mTopViewFilter.setVisibility(View.GONE);
                    Constant.finalFilter = Constant.itemLastFilter;
                    Constant.finalFilterPosition = Constant.itemLastFilterPosition;
                    mPlaybtn();
                    Selected = 0;
                }
                if (mrecyclerviewTransition != null && mrecyclerviewTransition.getVisibility() == View.VISIBLE && mTopViewTransfer != null && mTopViewTransfer.getVisibility() == View.VISIBLE) {
                    mrecyclerviewTransition.invalidate();
                    transitionAdapter.notifyDataSetChanged();
                    mrecyclerviewTransition.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.VISIBLE);
                    mTopViewTransfer.setVisibility(View.GONE);
                    Constant.finalTransfer = Constant.itemLastTransfer;
                    Constant.finalTransferPosition = Constant.itemLastTransferPosition;
                    Selected = 0;

                }
                if (mrecyclerviewFrame != null && mrecyclerviewFrame.getVisibility() == View.VISIBLE && mTopViewFrames != null && mTopViewFrames.getVisibility() == View.VISIBLE) {
                    mrecyclerviewFrame.invalidate();
                    frameAdapter.notifyDataSetChanged();
                    mrecyclerviewFrame.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.VISIBLE);
                    mTopViewFrames.setVisibility(View.GONE);
                    Constant.finalFrame = Constant.itemLastFrame;
                    Constant.finaLastFrameposition = Constant.lastFramePosition;
                    mPlaybtn();
                    Selected = 0;
                }
            }

        }
    }
    /**
     * Applies the filter to the preview immediately; it stays pending until okay, and back
     * reapplies Constant.finalFilter.
     */
    @Override
    public void onFilterSelect(FilterItem item) {
        mMovieRenderer.setMovieFilter(item.initFilter());
    }
    /**
     * Rebuilds the movie from the current photo source with the item's transition type and
     * re-prepares the player; once ready, the listener installed here resumes GL rendering and
     * starts playback on the UI thread. mMovieType changes first, so recordings use the tapped
     * type even before okay. mPhotoMovie must already be set, as onPhotoPick does in onCreate.
     */
    @Override
    public void onTransferSelect(TransferItem item) {
        mMovieType = item.type;
        mPhotoMoviePlayer.stop();
        playview.change(true, true);
        PhotoMovie newPhotoMovie = PhotoMovieFactory.generatePhotoMovie(this.mPhotoMovie.getPhotoSource(), this.mMovieType);
        this.mPhotoMovie = newPhotoMovie;
        mPhotoMoviePlayer.setDataSource(newPhotoMovie);
        // Music is attached after setDataSource, to the new movie each time.
        if (Constant.savedMusic != null) {
            mPhotoMoviePlayer.setMusic(getActivity(), Constant.savedMusic);
        }
        mPhotoMoviePlayer.setOnPreparedListener(new PhotoMoviePlayer.OnPreparedListener() {
            @Override
            public void onPreparing(final PhotoMoviePlayer moviePlayer, final float progress) {

            }

            @Override
            public void onPrepared(final PhotoMoviePlayer moviePlayer, final int width, int height) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGLTextureView.onResume();
                        mPhotoMoviePlayer.start();
                        playview.change(false, true);
                    }
                });
            }

            @Override
            public void onError(PhotoMoviePlayer moviePlayer) {
                MLog.i("onPrepare", "onPrepare error");
                Toast.makeText(application, "Plaease ", Toast.LENGTH_SHORT).show();
            }
        });
        mPhotoMoviePlayer.prepare();
    }

    /**
     * Stores the track as the session's music and attaches it to the player at once.
     */
    public void setMusic(Uri soundUri) {
        Constant.savedMusic = soundUri;
        mPhotoMoviePlayer.setMusic(getActivity(), Constant.savedMusic);
    }
    /**
     * Required by IDemoView; returns this instance for the dialogs, intents and UI-thread posts in
     * this class.
     */
    @Override
    public Activity getActivity() {
        return DemoActivity.this;
    }
    /**
     * Movie listener callbacks, registered in initMoviePlayer; the player reports to them but this
     * activity takes no action.
     */
    @Override
    public void onMovieUpdate(int playTimes) {

    }
    @Override
    public void onMovieEnd() {

    }
    @Override
    public void onMovieStarted() {

    }
    @Override
    public void onMoviedPaused() {

    }
    @Override
    public void onMovieResumed() {

    }
    /**
     * Records the current movie to a temporary MP4 and opens FPActivity with it. ffmpegnext is set
     * true and ffmpegsaving false so that onPause and onRecordFinish treat this as the feature
     * recording rather than a save.
     */
    public void loadingAdditionalFeatures() {

        final File file = initTempVideoFile();
        // Without a temporary file there is nothing to record into.
        if (file == null) {
            Constant.fpclick = false;
            return;
        }
        mPhotoMoviePlayer.pause();
        playview.change(true, true);
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading Features...");
        dialog.setMax(100);
        dialog.setProgress(10);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
        final long startRecodTime = System.currentTimeMillis();
        final GLMovieRecorder recorder = new GLMovieRecorder(getActivity());
        Constant.ffmpegsaving = false;
        Constant.ffmpegnext = true;
        GLTextureView textureView = getGLView();
        // Higher bit rate for outputs larger than 1.5 megapixels
        int bitRate = textureView.getWidth() * textureView.getHeight() > 1500000 ? 8000000 : 4000000;
        // Output size follows the texture view. Example: 1080 by 1080 is 1,166,400 pixels, under
        // the 1,500,000 threshold, so 4,000,000 is used; 1080 by 1920 is 2,073,600 pixels and gets
        // 8,000,000.
        recorder.configOutput(textureView.getWidth(), textureView.getHeight(), bitRate, 30, 1, file.getAbsolutePath());
        // The recording uses a separate movie built from the same photos and mMovieType, rendered
        // through a GLSurfaceMovieRenderer constructed from the preview renderer.
        PhotoMovie newPhotoMovie = PhotoMovieFactory.generatePhotoMovie(this.mPhotoMovie.getPhotoSource(), this.mMovieType);
        GLSurfaceMovieRenderer renderer = new GLSurfaceMovieRenderer(this.mMovieRenderer);
        renderer.setPhotoMovie(newPhotoMovie);
        String musicFile = null;
        if (Constant.savedMusic != null) {
            // String.valueOf gives the Uri's string form, also kept in Constant.myMusicFile. With
            // no music, musicFile stays null, TextUtils.isEmpty skips setMusic, and the video is
            // recorded without a track.
            Constant.myMusicFile = String.valueOf(Constant.savedMusic);
            musicFile = String.valueOf(Constant.savedMusic);
        }
        if (!TextUtils.isEmpty(musicFile)) {
            recorder.setMusic(musicFile);
        }
        recorder.setDataSource(renderer);
        recorder.startRecord(new GLMovieRecorder.OnRecordListener() {
            @Override
            public void onRecordProgress(int times, int totalTimes) {
                // Progress as a whole percentage matching setMax(100): times 45 of totalTimes 150
                // gives (int)(0.3 × 100) = 30.
                dialog.setProgress((int) (((float) times / totalTimes) * 100));
            }

            @Override
            public void onRecordFinish(boolean success) {
                MLog.i("Record", "record:" + (System.currentTimeMillis() - startRecodTime));
                boolean audioSuccess = true;
                boolean ffmpegSuccess = Constant.ffmpegnext;
                if (success && audioSuccess && ffmpegSuccess) {
                    dialog.dismiss();
                    Constant.fpclick = false;
                    // The media-scanner broadcast asks the system to index the new file; its Uri
                    // is then stored in Constant.textVideo and Constant.fpactivityURI before
                    // FPActivity opens.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    Constant.textVideo = Uri.fromFile(file);
                    Constant.fpactivityURI = Uri.fromFile(file);
                    Log.d("galsarel", "onRecordFinish:OutputFile " + file);
                    Log.d("galsarel", "onRecordFinish:Uri.fromFile(file) " + Uri.fromFile(file));
                    Log.d("galsarel", "onRecordFinish:lastSavedName" + Constant.lastSavedName);

                    Intent intent = new Intent(getActivity().getApplicationContext(), FPActivity.class);
                    getActivity().startActivity(intent);
                } else if (!success) {
                    // A failed recording closes its dialog, and the button works again.
                    dialog.dismiss();
                    Constant.fpclick = false;
                }
                // Shown whether or not recording succeeded, whenever the recorder holds an audio
                // exception.
                if (recorder.getAudioRecordException() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "record audio failed:" + recorder.getAudioRecordException().toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * File.createTempFile makes a new, uniquely named empty file with prefix fpvideo and suffix
     * .mp4 in the default temporary directory. Any exception is printed and null is returned,
     * which loadingAdditionalFeatures checks before recording.
     */
    private File initTempVideoFile() {
        Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES + "/" + getPackageName());
        File f = null;
        try {
            f = File.createTempFile("fpvideo", ".mp4");
            if (f.exists()) {
                Log.d("Temp File created: ", "" + f.getAbsolutePath());
            } else {
                Log.d("Temp File cannot be created:", "" + f.getAbsolutePath());
                System.out.println("Temp File cannot be created: "
                        + f.getAbsolutePath());
            }

        } catch (final Exception e) {
            System.err.println(e);
        }
        return f;

    }
    /**
     * Records the current movie to a permanent file and opens ShareActivity. ffmpegsaving true and
     * ffmpegnext false mark this as the save recording; initVideoFile always returns a File
     * object, so its result is used without a null check.
     */
    public void saveVideoFinal() {
        final File file = initVideoFile();
        mPhotoMoviePlayer.pause();
        playview.change(true, true);
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Saving Video...");
        dialog.setMax(100);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
        final long startRecodTime = System.currentTimeMillis();
        final GLMovieRecorder recorder = new GLMovieRecorder(getActivity());
        Constant.ffmpegsaving = true;
        Constant.ffmpegnext = false;
        GLTextureView textureView = getGLView();
        // Higher bit rate for outputs larger than 1.5 megapixels
        int bitRate = textureView.getWidth() * textureView.getHeight() > 1500000 ? 8000000 : 4000000;
        // Same output settings and bit-rate rule as the feature recording.
        recorder.configOutput(textureView.getWidth(), textureView.getHeight(), bitRate, 30, 1, file.getAbsolutePath());
        PhotoMovie newPhotoMovie = PhotoMovieFactory.generatePhotoMovie(this.mPhotoMovie.getPhotoSource(), this.mMovieType);
        GLSurfaceMovieRenderer renderer = new GLSurfaceMovieRenderer(this.mMovieRenderer);
        renderer.setPhotoMovie(newPhotoMovie);
        String musicFile = null;
        // Unlike the feature path, the music string is not copied into Constant.myMusicFile here.
        if (Constant.savedMusic != null) {
            musicFile = String.valueOf(Constant.savedMusic);
        }
        if (!TextUtils.isEmpty(musicFile)) {
            recorder.setMusic(musicFile);
        }
        recorder.setDataSource(renderer);
        recorder.startRecord(new GLMovieRecorder.OnRecordListener() {
            @Override
            public void onRecordProgress(int times, int totalTimes) {
                dialog.setProgress((int) (((float) times / totalTimes) * 100));
            }

            @Override
            public void onRecordFinish(boolean success) {
                MLog.i("Record", "record:" + (System.currentTimeMillis() - startRecodTime));
                boolean audioSuccess = true;
                // The save completes only if ffmpegsaving is still true; once onPause clears it, a
                // recording finishing later opens nothing more.
                boolean ffmpegSuccess = Constant.ffmpegsaving;
                if (success && audioSuccess && ffmpegSuccess) {
                    // saveclick is cleared on success and on failure, and also in onPause or on
                    // back.
                    Constant.saveclick = false;
                    dialog.dismiss();
                    // After the scanner broadcast, the saved file's Uri goes into both
                    // Constant.savedVideo and Constant.textVideo for the next screen.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    Constant.savedVideo = Uri.fromFile(file);
                    Constant.textVideo = Uri.fromFile(file);
                    Log.d("galsarel", "onRecordFinish:Constant.savedVideo " + Constant.savedVideo);
                    Log.d("galsarel", "onRecordFinish:OutputFile " + file);
                    Log.d("galsarel", "onRecordFinish:Uri.fromFile(file) " + Uri.fromFile(file));
                    Intent intent = new Intent(getActivity().getApplicationContext(), ShareActivity.class);
                    getActivity().startActivity(intent);
                } else if (!success) {
                    // A failed recording closes its dialog, and saving can be tried again.
                    dialog.dismiss();
                    Constant.saveclick = false;
                }
                if (recorder.getAudioRecordException() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "record audio failed:" + recorder.getAudioRecordException().toString(), Toast.LENGTH_LONG).show();
                }

            }
        });
    }
    /**
     * Names the file from Constant.filename, a 19-character stamp of year, month, day, hour,
     * minute and second joined by underscores, and the .mp4 suffix. The directory is
     * Movies/<package name> in public external storage, created when missing, or the app cache
     * directory when it still does not exist. Only the File object is built here; the recorder
     * writes to its path.
     */
    private File initVideoFile() {
        final String vID = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis());
        File f = Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES + "/" + getPackageName());
        if (!f.exists()) {
            // The mkdirs result is not checked; the exists test below decides whether to fall back
            // to the cache directory.
            f.mkdirs();
        } else {
            // Only logs; the permission result does not change which directory is used.
            if (f.canWrite() || f.canRead()) {
                Log.d("Directory", "Permission given");
            } else {
                Log.d("Directory", "Lack of permission");
            }
        }
        if (!f.exists()) {
            f = getActivity().getCacheDir();
        }
        return (new File(f, String.format(Constant.filename + vID + ".mp4")));
    }
    /**
     * Wraps each path in a SimplePhotoData, builds a PhotoSource and loads it. pickList must be
     * non-null, since size() is called on it first; an empty list yields an empty source. With a
     * player present, playback stops, a new movie is built for the committed transition or
     * HORIZONTAL_TRANS, music is reattached and the player is prepared again.
     */
    public void onPhotoPick(final ArrayList<String> pickList) {

        List<PhotoData> emptyList = new ArrayList<PhotoData>(pickList.size());
        for (String path : pickList) {
            emptyList.add(new SimplePhotoData(this.getActivity(), path, 2));
        }
        PhotoSource source = new PhotoSource(emptyList);
        if (mPhotoMoviePlayer == null) {
            startPlay(source);
        } else {
            mPhotoMoviePlayer.stop();
            // The type comes from Constant.finalTransfer, not mMovieType, so a transition tapped
            // but not confirmed gives way to the committed one the next time play rebuilds the
            // movie.
            if (Constant.finalTransfer != null) {
                mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(source, Constant.finalTransfer.getType());
            } else {
                mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(source, PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS);
            }
            mPhotoMoviePlayer.setDataSource(mPhotoMovie);
            if (Constant.savedMusic != null) {
                mPhotoMoviePlayer.setMusic(getActivity(), Constant.savedMusic);
            }
            // Installed before prepare so the preparation started below reports to it; it replaces
            // the listener set by initMoviePlayer or onTransferSelect and only starts playback on
            // the UI thread.
            mPhotoMoviePlayer.setOnPreparedListener(new PhotoMoviePlayer.OnPreparedListener() {
                @Override
                public void onPreparing(final PhotoMoviePlayer moviePlayer, final float progress) {

                }

                @Override
                public void onPrepared(final PhotoMoviePlayer moviePlayer, final int width, int height) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPhotoMoviePlayer.start();
                        }
                    });
                }

                @Override
                public void onError(PhotoMoviePlayer moviePlayer) {
                    MLog.i("onPrepare", "onPrepare error");
                }

            });
            mPhotoMoviePlayer.prepare();
        }
    }
}
