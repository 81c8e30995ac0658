/*
 * Shows a full-screen dialog for typing and styling the text of a StickerViewText3 sticker, then
 * hands the result back through CompleteCallBack. It works in two modes. In editing mode the input
 * is enabled and the okay button confirms the text. In styling mode the input is locked and the
 * bottom bar opens font, color and shadow panels that restyle the EditText directly, with the
 * choices also mirrored into Const fields. Static getters let other classes read the input's text,
 * color, typeface, shadow and shader. Tapping done shows a preloaded interstitial ad if one is
 * ready and calls done() afterwards, which enforces a 30-character limit before dismissing and
 * invoking the callback; back discards the sticker.
 */
package com.galsarel.videoeditor.Anniversary.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.activities.TextActivity;
import com.galsarel.videoeditor.Anniversary.adapter.ColorsAdapterRecycler;
import com.galsarel.videoeditor.Anniversary.adapter.FontAdapterRecycler;
import com.galsarel.videoeditor.Anniversary.interfaces.ClickListenercolor;
import com.galsarel.videoeditor.Anniversary.model.ColorRecyclerModel;
import com.galsarel.videoeditor.Anniversary.model.FontRecyclerModel;
import com.galsarel.videoeditor.Anniversary.utils.Const;
import com.galsarel.videoeditor.Anniversary.utils.Constant;
import com.galsarel.videoeditor.Anniversary.views.StickerViewText3;

import java.util.ArrayList;
import java.util.List;

/**
 * Both constructors build the whole view tree through initView, so every view and listener exists
 * before setBubbleTextView or show is called.
 */
public class BubbleInputDialog3 extends Dialog {
    /**
     * Each tab handler makes its own panel VISIBLE and sets the other two GONE; every other
     * handler hides all three, so at most one panel is open at a time.
     */
    public RelativeLayout fontPopup, colorPopup, shadowPopup;
    public LinearLayout mBackBtn;
    public LinearLayout mColorBtn, mFontBtn, mShadowBtn;
    /**
     * Static, so each newly built dialog rebinds it to its own input, and the static getters below
     * read the input of the most recently built dialog rather than of a given instance.
     */
    public static EditText et_bubble_input;
    public static ImageView tv_action_done;
    public static BottomAppBar bab;
    public static ImageView mfont, mcolor, mshadow;
    public static ImageView reeditText;
    /**
     * The sticker being edited; it is passed unchanged to CompleteCallBack.onComplete and detached
     * from its parent when the user backs out.
     */
    private StickerViewText3 bubbleTextView;
    /**
     * Set to the empty string in both constructors; setBubbleTextView compares the sticker's text
     * against it to tell a fresh sticker from one being edited again.
     */
    private final String defaultStr;
    public static ImageView okayedittext;

    /**
     * Shadow radius and x/y offsets in pixels, shared with LongOperationShadow and the shadow
     * handlers; initView resets all three to 0, while shadowcolor is reset to black only when the
     * shadow tab opens.
     */
    private static int shadowxvalue,shadowyvalue,shadowrvalue;
    private static int shadowcolor = Color.BLACK;

    public static int length;
    /**
     * Stays null until setCompleteCallBack is called; done() dismisses and reports only when it is
     * set.
     */
    private CompleteCallBack mCompleteCallBack;
    private Context mContext;
    public static List<FontRecyclerModel> fontslist;
    public static RecyclerView recyclerViewFont;
    public static FontAdapterRecycler fontAdapterRecycler;
    public static List<ColorRecyclerModel> colorlist;
    public static RecyclerView recyclerViewColor;
    /**
     * Holds a loaded interstitial or null; loadAd fills it asynchronously, and it is cleared as
     * soon as the ad appears so the same object is not shown twice.
     */
    private InterstitialAd interstitial;
    public static ColorsAdapterRecycler colorsAdapterRecycler;
    public static LinearLayout colorPicker;
    public static ImageView yincrease,ydecrease,xincrease,xdecrease,defaultvalues;
    public static LinearLayout shadowcolorButton;
    private Dialog dialogad;

    /**
     * Builds the dialog without a sticker; setBubbleTextView supplies one later.
     */
    public BubbleInputDialog3(Context context) {
        // The framework's full-screen light theme without an action bar, so the dialog covers the
        // activity beneath it.
        super(context, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        this.mContext = context;
        defaultStr="";
        initView();
    }

    /**
     * Same as the first constructor but stores the sticker before initView runs, so the handlers
     * built there see it from the start.
     */
    public BubbleInputDialog3(Context context, StickerViewText3 bubbleTextView) {
        super(context, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        this.mContext = context;
        defaultStr="";
        this.bubbleTextView = bubbleTextView;
        initView();
    }


    /**
     * For a fresh sticker whose text equals defaultStr, clears the input and restores defaults:
     * size 42 sp, black, default typeface, no shadow, no background and no shader. Otherwise it
     * only loads the sticker's text, keeping whatever style the shared input already carries.
     */
    public void setBubbleTextView(StickerViewText3 bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        if (defaultStr.equals(bubbleTextView.getmStr())) {


            et_bubble_input.setText("");
            et_bubble_input.setTextSize(42);
            et_bubble_input.setTextColor(Color.BLACK);
            et_bubble_input.setTypeface(null);
            // A radius of 0 removes the shadow layer entirely, whatever the offsets and color
            // passed with it.
            et_bubble_input.setShadowLayer(0,0, 0,0);
            et_bubble_input.setBackground(null);
            // Clearing the paint shader lets the plain text color draw again, because a shader
            // takes precedence over the paint color.
            et_bubble_input.getPaint().setShader(null);

        } else {

            et_bubble_input.setText(bubbleTextView.getmStr());
        }
    }

    // Shows the confirm button only while the input has text
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str=et_bubble_input.getText().toString();
            if (str.isEmpty()) {

                okayedittext.setVisibility(View.GONE);

            }
            else if (!str.isEmpty()) {

                okayedittext.setVisibility(View.VISIBLE);

            }


        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Order matters: setContentView must run before any findViewById. It then starts the ad SDK
     * and a preload, binds the views, wires every handler, and finally fills the font and color
     * lists and their adapters.
     */
    private void initView() {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard with SHOW_FORCED, so it opens while the dialog is being built
        // and stays up until it is hidden explicitly.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        setContentView(R.layout.activity_second);

        // The completion listener is empty, and loadAd runs straight away without waiting for
        // initialization to finish.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadAd();

        // Arms the done button, whose handler proceeds only while this flag is false.
        Const.textselect=false;


        et_bubble_input =findViewById(R.id.et_bubble_input);
        // Caps the field's width at 30 ems, not its character count; the 30-character limit is
        // checked separately in done().
        et_bubble_input.setMaxEms(30);
        // Registered before any text is set, so setBubbleTextView's setText also updates the okay
        // button's visibility.
        et_bubble_input.addTextChangedListener(textWatcher);
        // Tapping the input toggles the keyboard again; in styling mode the input is disabled and
        // receives no clicks.
        et_bubble_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        reeditText =findViewById(R.id.reedit);
        okayedittext =findViewById(R.id.okay);
        bab =findViewById(R.id.bar);
        tv_action_done =findViewById(R.id.fabbtn);

        mfont =findViewById(R.id.fontiv);
        mcolor =findViewById(R.id.coloriv);
        mshadow =findViewById(R.id.shadowiv);

        mFontBtn = findViewById(R.id.fontll);
        mColorBtn = findViewById(R.id.colorll);
        mShadowBtn = findViewById(R.id.shadowll);
        mBackBtn = findViewById(R.id.backll);

        fontPopup =findViewById(R.id.fpopup);
        colorPopup =findViewById(R.id.cpopup);
        shadowPopup =findViewById(R.id.spopup);

        recyclerViewFont =findViewById(R.id.recycleFontView);
        fontslist = new ArrayList<>();

        colorPicker = findViewById(R.id.colorPicker);

        recyclerViewColor =findViewById(R.id.recycleColorView);
        colorlist = new ArrayList<>();

        // Offsets and radius restart at zero for each new dialog; because they are static, this
        // also resets them for any other instance.
        shadowxvalue=0;
        shadowyvalue=0;
        shadowrvalue=0;

        xincrease=findViewById(R.id.xincrease);
        xdecrease=findViewById(R.id.xdecrease);
        yincrease=findViewById(R.id.yincrease);
        ydecrease=findViewById(R.id.ydecrease);
        defaultvalues=findViewById(R.id.centerbtn);

        shadowcolorButton=findViewById(R.id.shadowColorBtn);

        // The starting state is editing mode: done, the bottom bar and re-edit are hidden and okay
        // is shown.
        tv_action_done.setVisibility(View.GONE);
        bab.setVisibility(View.GONE);
        reeditText.setVisibility(View.GONE);
        // Okay starts visible even while the input is empty, because the TextWatcher only reacts
        // to later changes.
        okayedittext.setVisibility(View.VISIBLE);


        // Returns to editing mode: re-enables the input, hides the panels, bar and done button,
        // shows okay and puts the three tab icons back to their unselected images.
        reeditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records in the shared Const state that the text was reopened for editing.
                Const.reedit=true;
                et_bubble_input.setEnabled(true);
                // Sets both adapters' static row_index to -1 and redraws them; nearly every
                // handler here does the same before it changes panels.
                ColorsAdapterRecycler.row_index = -1;
                FontAdapterRecycler.row_index = -1;
                colorsAdapterRecycler.notifyDataSetChanged();
                fontAdapterRecycler.notifyDataSetChanged();
                okayedittext.setVisibility(View.VISIBLE);
                mfont.setImageResource(R.drawable.font);
                mcolor.setImageResource(R.drawable.color);
                mshadow.setImageResource(R.drawable.shadow);
                reeditText.setVisibility(View.GONE);
                fontPopup.setVisibility(View.GONE);
                colorPopup.setVisibility(View.GONE);
                shadowPopup.setVisibility(View.GONE);
                bab.setVisibility(View.GONE);
                tv_action_done.setVisibility(View.GONE);

                // Calling show() on a visible dialog keeps it open and reruns the delayed keyboard
                // toggle in the override below.
                show();

            }
        });

        // Cancels the edit: resets the flags, panels and icons, detaches the sticker and closes
        // without calling the callback.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Const.textselect=false;
                // Constant.textdialog is set true on the back, cancel and done paths alike.
                Constant.textdialog=true;
                ColorsAdapterRecycler.row_index = -1;
                FontAdapterRecycler.row_index = -1;
                colorsAdapterRecycler.notifyDataSetChanged();
                fontAdapterRecycler.notifyDataSetChanged();
                fontPopup.setVisibility(View.GONE);
                colorPopup.setVisibility(View.GONE);
                shadowPopup.setVisibility(View.GONE);
                bab.setVisibility(View.GONE);
                tv_action_done.setVisibility(View.GONE);
                mcolor.setImageResource(R.drawable.color);
                // The font icon is the one left in its selected image on exit, the same as in
                // onBackPressed.
                mfont.setImageResource(R.drawable.fontselected);
                mshadow.setImageResource(R.drawable.shadow);
                ((ViewGroup)TextActivity.videoparam.getParent()).removeView(bubbleTextView);
                // Runs the override below, which repeats this reset, detaches the sticker again
                // and dismisses.
                onBackPressed();
                dismiss();

            }
        });

        tv_action_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Const.textselect becomes true on the first tap, so further taps are ignored
                    // while the ad is on screen. It goes back to false at construction, on back and
                    // when the text is too long.
                    if(Const.textselect!=true)
                    {
                        Constant.textdialog=true;
                        Const.textselect=true;
                        // Clears highlights and hides the panels, bar and done button up front,
                        // before the ad or done() runs.
                        ColorsAdapterRecycler.row_index = -1;
                        FontAdapterRecycler.row_index = -1;
                        colorsAdapterRecycler.notifyDataSetChanged();
                        fontAdapterRecycler.notifyDataSetChanged();
                        fontPopup.setVisibility(View.GONE);
                        colorPopup.setVisibility(View.GONE);
                        shadowPopup.setVisibility(View.GONE);
                        bab.setVisibility(View.GONE);
                        tv_action_done.setVisibility(View.GONE);
                        reeditText.setVisibility(View.GONE);
                        okayedittext.setVisibility(View.VISIBLE);
                        mcolor.setImageResource(R.drawable.color);
                        mfont.setImageResource(R.drawable.fontselected);
                        mshadow.setImageResource(R.drawable.shadow);

                        // Show the interstitial first if one is loaded; finish once it is dismissed
                        if (interstitial != null)
                        {
                            interstitial.show(getOwnerActivity());
                            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {

                                    // An interstitial object is single-use, so the reference is
                                    // dropped when the ad appears and a fresh load begins for the
                                    // next confirm.
                                    interstitial = null;
                                    loadAd();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // done() waits until the user closes the ad, so the callback
                                    // receives the text as it stands at that moment.
                                    done();
                                }

                                // An ad that cannot be shown is out of the way too, so the text
                                // is confirmed.
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    done();
                                }
                            });
                        }
                        else if(interstitial==null)
                        {
                            // With no ad ready, because it is still loading or failed to load, the
                            // text is confirmed at once.
                            done();
                        }
                    }

                }

        });

        // Enters styling mode: locks the input, shows re-edit, done and the bottom bar, publishes
        // the text to Const.textdata and hides the keyboard.
        okayedittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabled so the text cannot change while fonts, colors and shadows are applied;
                // re-edit enables it again.
                et_bubble_input.setEnabled(false);
                ColorsAdapterRecycler.row_index = -1;
                FontAdapterRecycler.row_index = -1;
                colorsAdapterRecycler.notifyDataSetChanged();
                fontAdapterRecycler.notifyDataSetChanged();
                reeditText.setVisibility(View.VISIBLE);
                okayedittext.setVisibility(View.GONE);
                tv_action_done.setVisibility(View.VISIBLE);
                bab.setVisibility(View.VISIBLE);

                fontPopup.setVisibility(View.GONE);
                colorPopup.setVisibility(View.GONE);
                shadowPopup.setVisibility(View.GONE);

                sendDialogDataToActivity(et_bubble_input.getText().toString());
                hideKeybaord_ok(view);
                // Replaces the GONE set above with INVISIBLE, so okay keeps its layout space while
                // hidden.
                okayedittext.setVisibility(View.INVISIBLE);

            }
        });

        mFontBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ColorsAdapterRecycler.row_index = -1;
                FontAdapterRecycler.row_index = -1;
                colorsAdapterRecycler.notifyDataSetChanged();
                fontAdapterRecycler.notifyDataSetChanged();
                // Opens the font panel and marks the font icon selected; the picks themselves are
                // handled by the adapter listener set near the end of initView.
                fontPopup.setVisibility(View.VISIBLE);
                colorPopup.setVisibility(View.GONE);
                shadowPopup.setVisibility(View.GONE);
                mcolor.setImageResource(R.drawable.color);
                mfont.setImageResource(R.drawable.fontselected);
                mshadow.setImageResource(R.drawable.shadow);

                // Grows the list from zero to full size around its own center over 300 ms; the
                // overshoot interpolator lets it pass full size briefly before settling.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(300);
                scaleAnimation.setInterpolator(new OvershootInterpolator());

                recyclerViewFont.startAnimation(scaleAnimation);

            }
        });

        mColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onPreExecute is called, on the UI thread, and the task is never executed;
                // it clears any shader so a solid color can show.
                final AsyncTaskRunner runner = new AsyncTaskRunner();
                runner.onPreExecute();


                ColorsAdapterRecycler.row_index = -1;
                FontAdapterRecycler.row_index = -1;
                colorsAdapterRecycler.notifyDataSetChanged();
                fontAdapterRecycler.notifyDataSetChanged();
                fontPopup.setVisibility(View.GONE);
                colorPopup.setVisibility(View.VISIBLE);
                shadowPopup.setVisibility(View.GONE);
                mcolor.setImageResource(R.drawable.colorselected);
                mfont.setImageResource(R.drawable.font);
                mshadow.setImageResource(R.drawable.shadow);

                ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(300);
                scaleAnimation.setInterpolator(new OvershootInterpolator());

                recyclerViewColor.startAnimation(scaleAnimation);

                // Set again on every tap of the color tab, replacing the previous listener, so the
                // custom picker responds only once the tab has been opened.
                colorPicker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorsAdapterRecycler.row_index = -1;
                        FontAdapterRecycler.row_index = -1;
                        colorsAdapterRecycler.notifyDataSetChanged();
                        fontAdapterRecycler.notifyDataSetChanged();
                        // Opens a flower-style color wheel with density 15, starting at red; live
                        // selection changes are ignored and only ok applies a color.
                        ColorPickerDialogBuilder
                                .with(getContext())
                                .setTitle("Choose color")
                                .initialColor(Color.RED)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(15)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int selectedColor)
                                    {

                                    }
                                })
                                .setPositiveButton("ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        final AsyncTaskRunner runner = new AsyncTaskRunner();
                                        runner.onPreExecute();

                                        // Masks off the alpha and prints six hex digits, e.g.
                                        // 0xFF3366CC becomes 0x3366CC and then "#3366CC"; the text
                                        // itself gets the full value with its alpha.
                                        String hexcolor=String.format("#%06X", (0xFFFFFF & selectedColor));
                                        Const.colorpicked=hexcolor;
                                        et_bubble_input.setTextColor(selectedColor);

                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .build()
                                .show();
                    }
                });

            }
        });

        // Shadow tab: resets the shadow color to black in both shadowcolor and Const.color,
        // applies the current shadow, then wires the color, offset and reset buttons, replacing
        // their listeners on each open.
        mShadowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Const.color="#000000";
                ColorsAdapterRecycler.row_index = -1;
                FontAdapterRecycler.row_index = -1;
                colorsAdapterRecycler.notifyDataSetChanged();
                fontAdapterRecycler.notifyDataSetChanged();
                shadowcolor=Color.BLACK;

                fontPopup.setVisibility(View.GONE);
                colorPopup.setVisibility(View.GONE);
                shadowPopup.setVisibility(View.VISIBLE);
                mcolor.setImageResource(R.drawable.color);
                mfont.setImageResource(R.drawable.font);
                mshadow.setImageResource(R.drawable.shadowselected);

                // On a fresh dialog shadowrvalue is still 0, and a zero radius removes the shadow,
                // so opening the tab shows none until a shadow color is picked.
                et_bubble_input.setShadowLayer(shadowrvalue,shadowxvalue,shadowyvalue, shadowcolor);

                shadowcolorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        ColorsAdapterRecycler.row_index = -1;
                        FontAdapterRecycler.row_index = -1;
                        colorsAdapterRecycler.notifyDataSetChanged();
                        fontAdapterRecycler.notifyDataSetChanged();
                        ColorPickerDialogBuilder
                                .with(getContext())
                                .setTitle("Choose color")
                                .initialColor(Color.RED)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(15)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int selectedColor)
                                    {

                                    }
                                })
                                .setPositiveButton("ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors)
                                    {

                                        // The picked color plus a fixed radius of 5 form the
                                        // shadow, and the offsets stay as last set; Const.color
                                        // gets the alpha-less hex built the same way as for the
                                        // text color.
                                        shadowcolor=selectedColor;
                                        String hexcolor=String.format("#%06X", (0xFFFFFF & selectedColor));
                                        Log.d("vgrl", "vgrl-hexcolor"+hexcolor);
                                        Log.d("vgrl", "vgrl-intcolor"+selectedColor);
                                        shadowrvalue=5;
                                        Const.color=hexcolor;
                                        et_bubble_input.setShadowLayer(shadowrvalue,shadowxvalue,shadowyvalue, shadowcolor);

                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                    }
                                })
                                .build()
                                .show();
                    }
                });

                // Each offset button moves the shadow by 5 px, e.g. x goes 0, 5, 10 over two taps
                // of xincrease. Const.shadowx and Const.shadowy mirror the values, and the task
                // reapplies the layer in onPostExecute on the UI thread.
                xincrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        shadowxvalue=shadowxvalue+5;
                        Const.shadowx=shadowxvalue;
                        new BubbleInputDialog3.LongOperationShadow().execute("");
                    }
                });

                xdecrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        shadowxvalue=shadowxvalue-5;
                        Const.shadowx=shadowxvalue;
                        new BubbleInputDialog3.LongOperationShadow().execute("");
                    }
                });
                // yincrease subtracts 5 because a negative dy draws the shadow higher on screen;
                // ydecrease adds 5 and moves it down.
                yincrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        shadowyvalue=shadowyvalue-5;
                        Const.shadowy=shadowyvalue;
                        new BubbleInputDialog3.LongOperationShadow().execute("");
                    }
                });

                ydecrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        shadowyvalue=shadowyvalue+5;
                        Const.shadowy=shadowyvalue;
                        new BubbleInputDialog3.LongOperationShadow().execute("");
                    }
                });

                // Moves the shadow back directly under the text while keeping its radius and
                // color.
                defaultvalues.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        shadowyvalue=0;
                        shadowxvalue=0;
                        Const.shadowx=shadowxvalue;
                        Const.shadowy=shadowyvalue;
                        new BubbleInputDialog3.LongOperationShadow().execute("");
                    }
                });

            }
        });

        // Each typeface is loaded synchronously from the font resources while the dialog is being
        // built, before it is shown.
        final Typeface arial = ResourcesCompat.getFont(getContext(), R.font.arial);
        final Typeface arialbd = ResourcesCompat.getFont(getContext(), R.font.arialbd);
        final Typeface adventprobold = ResourcesCompat.getFont(getContext(), R.font.adventprobold);
        final Typeface adventproextralight = ResourcesCompat.getFont(getContext(), R.font.adventproextralight);
        final Typeface akadora = ResourcesCompat.getFont(getContext(), R.font.akadora);
        final Typeface abeezeeitalic = ResourcesCompat.getFont(getContext(), R.font.abeezeeitalic);
        final Typeface anthonyregular = ResourcesCompat.getFont(getContext(), R.font.anthonyregular);
        final Typeface bahianaregular = ResourcesCompat.getFont(getContext(), R.font.bahianaregular);
        final Typeface bainsley = ResourcesCompat.getFont(getContext(), R.font.bainsley);
        final Typeface badscriptregular = ResourcesCompat.getFont(getContext(), R.font.badscriptregular);
        final Typeface bitterregular = ResourcesCompat.getFont(getContext(), R.font.bitterregular);
        final Typeface cabinitalic = ResourcesCompat.getFont(getContext(), R.font.cabinitalic);
        final Typeface cairobold = ResourcesCompat.getFont(getContext(), R.font.cairobold);
        final Typeface flamencolight = ResourcesCompat.getFont(getContext(), R.font.flamencolight);
        final Typeface fairfaxhd = ResourcesCompat.getFont(getContext(), R.font.fairfaxhd);
        final Typeface glassantiquaregular = ResourcesCompat.getFont(getContext(), R.font.glassantiquaregular);
        final Typeface grinched = ResourcesCompat.getFont(getContext(), R.font.grinched);
        final Typeface imfeelenglishsc = ResourcesCompat.getFont(getContext(), R.font.imfeelenglishsc);
        final Typeface kenia = ResourcesCompat.getFont(getContext(), R.font.kenia);
        final Typeface londrinasolid = ResourcesCompat.getFont(getContext(), R.font.londrinasolid);
        final Typeface bullpen3d = ResourcesCompat.getFont(getContext(), R.font.bullpen3d);
        final Typeface parryhotter = ResourcesCompat.getFont(getContext(), R.font.parryhotter);
        final Typeface patuaoneregular = ResourcesCompat.getFont(getContext(), R.font.patuaoneregular);
        final Typeface shakeoutregular = ResourcesCompat.getFont(getContext(), R.font.shakeoutregular);
        final Typeface sachachandregular = ResourcesCompat.getFont(getContext(), R.font.sachachandregular);
        final Typeface thegodfather = ResourcesCompat.getFont(getContext(), R.font.thegodfather);
        final Typeface waltograph = ResourcesCompat.getFont(getContext(), R.font.waltograph);


        // Each entry pairs the typeface used to restyle the input with the raw resource id of the
        // same name and the label "Font"; the list order is the picker's order.
        FontRecyclerModel model = new FontRecyclerModel(arial ,"Font",R.raw.arial);
        fontslist.add(model);

        model = new FontRecyclerModel(arialbd ,"Font",R.raw.arialbd);
        fontslist.add(model);
        model = new FontRecyclerModel(adventprobold ,"Font",R.raw.adventprobold);
        fontslist.add(model);
        model = new FontRecyclerModel(adventproextralight ,"Font",R.raw.adventproextralight);
        fontslist.add(model);
        model = new FontRecyclerModel(akadora ,"Font",R.raw.akadora);
        fontslist.add(model);
        model = new FontRecyclerModel(abeezeeitalic ,"Font",R.raw.abeezeeitalic);
        fontslist.add(model);
        model = new FontRecyclerModel(anthonyregular ,"Font",R.raw.anthonyregular);
        fontslist.add(model);
        model = new FontRecyclerModel(bahianaregular ,"Font",R.raw.bahianaregular);
        fontslist.add(model);
        model = new FontRecyclerModel(bainsley ,"Font",R.raw.bainsley);
        fontslist.add(model);
        model = new FontRecyclerModel(badscriptregular ,"Font",R.raw.badscriptregular);
        fontslist.add(model);
        model = new FontRecyclerModel(bitterregular ,"Font",R.raw.bitterregular);
        fontslist.add(model);
        model = new FontRecyclerModel(cabinitalic ,"Font",R.raw.cabinitalic);
        fontslist.add(model);
        model = new FontRecyclerModel(cairobold ,"Font",R.raw.cairobold);
        fontslist.add(model);
        model = new FontRecyclerModel(flamencolight ,"Font",R.raw.flamencolight);
        fontslist.add(model);
        model = new FontRecyclerModel(fairfaxhd ,"Font",R.raw.fairfaxhd);
        fontslist.add(model);
        model = new FontRecyclerModel(glassantiquaregular ,"Font",R.raw.glassantiquaregular);
        fontslist.add(model);
        model = new FontRecyclerModel(grinched ,"Font",R.raw.grinched);
        fontslist.add(model);
        model = new FontRecyclerModel(imfeelenglishsc ,"Font",R.raw.imfeelenglishsc);
        fontslist.add(model);
        model = new FontRecyclerModel(kenia ,"Font",R.raw.kenia);
        fontslist.add(model);
        model = new FontRecyclerModel(londrinasolid ,"Font",R.raw.londrinasolid);
        fontslist.add(model);
        model = new FontRecyclerModel(bullpen3d ,"Font",R.raw.bullpen3d);
        fontslist.add(model);
        model = new FontRecyclerModel(parryhotter ,"Font",R.raw.parryhotter);
        fontslist.add(model);
        model = new FontRecyclerModel(patuaoneregular ,"Font",R.raw.patuaoneregular);
        fontslist.add(model);
        model = new FontRecyclerModel(shakeoutregular ,"Font",R.raw.shakeoutregular);
        fontslist.add(model);
        model = new FontRecyclerModel(sachachandregular ,"Font",R.raw.sachachandregular);
        fontslist.add(model);
        model = new FontRecyclerModel(thegodfather ,"Font",R.raw.thegodfather);
        fontslist.add(model);
        model = new FontRecyclerModel(waltograph ,"Font",R.raw.waltograph);
        fontslist.add(model);



        // The list is complete before the adapter is built; both lists are static and replaced on
        // every construction.
        fontAdapterRecycler = new FontAdapterRecycler(fontslist);
        recyclerViewFont.setAdapter(fontAdapterRecycler);
        recyclerViewFont.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        fontAdapterRecycler.setOnItemClickListenerF(new FontAdapterRecycler.ClickListenerF<FontRecyclerModel>() {
            @Override
            public void onItemClickF(final FontRecyclerModel model) {
                // Publishes the raw font resource id to Const.fontpicked, while the typeface
                // itself restyles the input.
                Const.fontpicked=model.getRawFont();
                et_bubble_input.setTypeface(model.getTf());
            }
        });

        // Each entry pairs a name with a color resource; the click handler below chooses the hex
        // by name, so any name added here needs a matching branch there.
        ColorRecyclerModel obj = new ColorRecyclerModel("Black", R.color.Black);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("White", R.color.White);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Red", R.color.Red);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Blue", R.color.Blue);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Yellow", R.color.Yellow);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Lime", R.color.Lime);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Magenta", R.color.Magenta);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Cyan", R.color.Cyan);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Silver", R.color.Silver);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Gray", R.color.Gray);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Maroon", R.color.Maroon);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Olive", R.color.Olive);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Green", R.color.Green);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Purple", R.color.Purple);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Teal", R.color.Teal);
        colorlist.add(obj);
        obj = new ColorRecyclerModel("Navy", R.color.Navy);
        colorlist.add(obj);
        colorsAdapterRecycler= new ColorsAdapterRecycler(colorlist);
        recyclerViewColor.setAdapter(colorsAdapterRecycler);
        recyclerViewColor.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        // Compares the clicked name against the 16 names in turn and sets both Const.colorpicked
        // and the text color to its hex, e.g. "Teal" gives "#008080". Names are distinct, so at
        // most one branch runs; a name with no branch only clears the shader.
        colorsAdapterRecycler.setOnItemClickListener(new ClickListenercolor<ColorRecyclerModel>() {
            @Override
            public void onItemClick(final ColorRecyclerModel model)
            {
                final AsyncTaskRunner runner = new AsyncTaskRunner();
                runner.onPreExecute();
                if (model.getSNo().equals( "Black")) {
                    Const.colorpicked="#000000";
                    et_bubble_input.setTextColor(Color.parseColor("#000000"));
                }
                if (model.getSNo().equals( "White")) {
                    Const.colorpicked="#FFFFFF";
                    et_bubble_input.setTextColor(Color.parseColor("#FFFFFF"));
                }
                if (model.getSNo().equals( "Red")) {
                    Const.colorpicked="#FF0000";
                    et_bubble_input.setTextColor(Color.parseColor("#FF0000"));
                }
                if (model.getSNo().equals( "Lime")) {
                    Const.colorpicked="#00FF00";
                    et_bubble_input.setTextColor(Color.parseColor("#00FF00"));
                }
                if (model.getSNo().equals( "Blue")) {
                    Const.colorpicked="#0000FF";
                    et_bubble_input.setTextColor(Color.parseColor("#0000FF"));
                }
                if (model.getSNo().equals( "Yellow")) {
                    Const.colorpicked="#FFFF00";
                    et_bubble_input.setTextColor(Color.parseColor("#FFFF00"));
                }
                if (model.getSNo().equals( "Cyan")) {
                    Const.colorpicked="#00FFFF";
                    et_bubble_input.setTextColor(Color.parseColor("#00FFFF"));
                }
                if (model.getSNo().equals( "Magenta")) {
                    Const.colorpicked="#FF00FF";
                    et_bubble_input.setTextColor(Color.parseColor("#FF00FF"));
                }
                if (model.getSNo().equals( "Silver")) {
                    Const.colorpicked="#C0C0C0";
                    et_bubble_input.setTextColor(Color.parseColor("#C0C0C0"));
                }
                if (model.getSNo().equals( "Gray")) {
                    Const.colorpicked="#808080";
                    et_bubble_input.setTextColor(Color.parseColor("#808080"));
                }
                if (model.getSNo().equals( "Maroon")) {
                    Const.colorpicked="#800000";
                    et_bubble_input.setTextColor(Color.parseColor("#800000"));
                }
                if (model.getSNo().equals( "Olive")) {
                    Const.colorpicked="#808000";
                    et_bubble_input.setTextColor(Color.parseColor("#808000"));
                }
                if (model.getSNo().equals( "Green")) {
                    Const.colorpicked="#008000";
                    et_bubble_input.setTextColor(Color.parseColor("#008000"));
                }
                if (model.getSNo().equals( "Purple")) {
                    Const.colorpicked="#800080";
                    et_bubble_input.setTextColor(Color.parseColor("#800080"));
                }
                if (model.getSNo().equals( "Teal")) {
                    Const.colorpicked="#008080";
                    et_bubble_input.setTextColor(Color.parseColor("#008080"));
                }
                if (model.getSNo().equals( "Navy")) {
                    Const.colorpicked="#000080";
                    et_bubble_input.setTextColor(Color.parseColor("#000080"));
                }
            }
        });



    }


    /**
     * Starts an asynchronous interstitial load using the ad unit id from a string resource; the
     * result arrives later through the callback, and interstitial stays null until then.
     */
    private void loadAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getContext(), getContext().getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitial = interstitialAd;
                        Log.i("TAG", "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        // After a failed load the next done tap goes straight to done(); no retry
                        // starts here.
                        interstitial = null;

                    }
                });
    }

    // Only its onPreExecute is called directly, to clear any shader on the input text
    private static class AsyncTaskRunner extends AsyncTask<String , String, String> {

        @Override
        public void onPreExecute() {
            et_bubble_input.getPaint().setShader(null);
        }

        @Override
        public String doInBackground(String... strings) {

            return null;
        }

        @Override
        public void onPostExecute(String s) {

        }

        @Override
        public void onProgressUpdate(String... text) {

        }

    }
    /**
     * Hands the text over through the static Const.textdata rather than the callback; the okay
     * handler is its only caller.
     */
    private void sendDialogDataToActivity(String data) {
        Const.textdata=data;
    }

    /**
     * Uses the token of the window the view is attached to; flag 0 requests hiding however the
     * keyboard was shown.
     */
    private void hideKeybaord_ok(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    @Override
    public void show() {
        super.show();
        // Handler() binds to the calling thread's looper, so the toggle runs on the UI thread 500
        // ms after show; HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) et_bubble_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Must be set before done() runs, or confirming neither dismisses nor reports.
     */
    public void setCompleteCallBack(CompleteCallBack mCompleteCallBack) {
        this.mCompleteCallBack = mCompleteCallBack;
    }

    /**
     * Rejects text over 30 characters, e.g. 31 shows the over-limit toast and returns while
     * exactly 30 passes. It dismisses before calling onComplete, so the callback runs with the
     * dialog already closed.
     */
    private void done() {
        int textlength = et_bubble_input.getText().toString().length();
        if (textlength > 30) {
            Toast.makeText(mContext, mContext.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
            // The dialog stays open, so done is re-armed for the shortened text.
            Const.textselect=false;
            return;
        }
        if (mCompleteCallBack != null) {
            // TextUtils.isEmpty also returns true for null, so the callback never receives null
            // text.
            String str = TextUtils.isEmpty(et_bubble_input.getText()) ? "" : et_bubble_input.getText().toString();
            dismiss();
            mCompleteCallBack.onComplete(bubbleTextView, str);
        }
    }

    /**
     * Reads whichever dialog was built most recently; the view object remains readable after the
     * dialog is dismissed.
     */
    public static String getText() {
        return et_bubble_input.getText().toString();
    }

    /**
     * Receives the sticker given to the dialog, or null if none was set, together with the final
     * text.
     */
    public interface CompleteCallBack {
        void onComplete(View view, String str);
    }

    /**
     * Handles the system back action with the same cleanup as the back button, also detaching the
     * sticker.
     */
    @Override
    public void onBackPressed() {
        Const.textselect=false;
        Constant.textdialog=true;

        fontPopup.setVisibility(View.GONE);
        colorPopup.setVisibility(View.GONE);
        shadowPopup.setVisibility(View.GONE);
        bab.setVisibility(View.GONE);
        tv_action_done.setVisibility(View.GONE);
        mcolor.setImageResource(R.drawable.color);
        mfont.setImageResource(R.drawable.fontselected);
        mshadow.setImageResource(R.drawable.shadow);
        ((ViewGroup)TextActivity.videoparam.getParent()).removeView(bubbleTextView);
        dismiss();
    }
    /**
     * Returns the empty string whatever the input holds.
     */
    public static String getText1() {
        return "";
    }
    /**
     * These getters read straight from the shared input, so they report the latest styling,
     * including the shadow radius, which has no Const mirror.
     */
    public static int getTextColor() {
        return et_bubble_input.getCurrentTextColor();
    }
    public static Typeface getTextfont() {
        return et_bubble_input.getTypeface();
    }
    public static int getscolor() {
        return et_bubble_input.getShadowColor();
    }
    public static float getsx() {
        return et_bubble_input.getShadowDx();
    }
    public static float getsy() {
        return et_bubble_input.getShadowDy();
    }
    public static float getsr() {
        return et_bubble_input.getShadowRadius();
    }
    /**
     * Null after any color pick or text reset in this class, since each of those clears the
     * shader.
     */
    public static Shader getTextShader() {
        return et_bubble_input.getPaint().getShader();
    }

    // Reapplies the current shadow settings to the input text on the UI thread
    private class LongOperationShadow extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onPostExecute(String result) {
            // Reads the static values when it runs, so several quick taps each apply the latest
            // offsets rather than the ones current when the task was created.
            et_bubble_input.setShadowLayer(shadowrvalue,shadowxvalue,shadowyvalue, shadowcolor);
        }

        @Override
        protected void onProgressUpdate(Void... values) {}
    }

}
