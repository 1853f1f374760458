/*
 * Provides the keyboard settings screen: it reads the current values from static KeyboardConstants
 * fields into checkboxes, two five-step height sliders, a volume slider and two color pickers.
 * Each control's listener writes its new value into the matching KeyboardConstants field and into
 * the THEME_PREFS SharedPreferences through the shared static editor, committing at once. onCreate
 * must open prefs and edit before calling MainScreenFindByID, because the listeners registered
 * there write through edit. The screen also loads a banner ad and an interstitial; the
 * interstitial is shown on leaving the screen if one has finished loading.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import bradator.mb.rbda.keyboardkeybgcolor.LineColorPicker;
import bradator.mb.rbda.keyboardkeybgcolor.OnColorChangedListener;

public class Activity_settingpage_keyboard extends Activity {

    ImageButton btn_back;
    CheckBox chk_vibrateOnOffchk, chk_soundOnOffchk, chk_previewOnOffchk, chk_capsOnOffchk;
    SeekBar heightSeeker, landheightSeeker;
    /**
     * Read from the "flgbool" intent extra; when true, leaving the screen also starts
     * Activity_createkeyboard_keyboard.
     */
    boolean flg = false;
    /**
     * Static handle to the live instance; onDestroy clears it only if it still points at that
     * instance.
     */
    public static Activity_settingpage_keyboard act;

    /**
     * Pixel defaults filled from display metrics in MainScreenFindByID: portrait is one third of
     * the screen height and landscape is half the screen width, so a 1080x1920 display gives 640
     * and 540.
     */
    int defaultKeyboardHeight = 0;
    int defaultKeyboardHeightland = 0;
    int screenHieght = 0;
    int screenWidth = 0;
    /**
     * Static and shared with the listeners; every listener puts its values and then commits right
     * away, so each change is saved as soon as it is made.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor edit;

    View textColorview;
    /**
     * Last color picked by either picker; it passes the value to displayColor, whose flag decides
     * whether it becomes the text color or the hint color.
     */
    int colors;

    SeekBar soundVolume;
    LineColorPicker textColorPicker,previewpicker;
    View previewTextColorview;
    InterstitialAd ads_InterstitialAd;
    private AdView ads_AdView;

    /**
     * Palette shared by both pickers, parsed in this order by Color.parseColor; the first entry
     * becomes each picker's initial selection.
     */
    String keyboardcolorpallete[] = {"#E64A19", "#FF7043", "#FF6F00", "#FFEB3B", "#FFF59D", "#AEEA00", "#C6FF00", "#00C853", "#69F0AE", "#9E9D24", "#D4E157", "#1B5E20", "#4CAF50", "#A5D6A7", "#00695C",
            "#00897B", "#4DB6AC", "#00838F", "#00BCD4", "#4DD0E1", "#1565C0", "#2196F3", "#BBDEFB", "#1A237E", "#3F51B5", "#7986CB", "#4527A0", "#673AB7", "#B39DDB", "#4A148C", "#8E24AA", "#BA68C8", "#AD1457",
            "#E91E63", "#F06292", "#D50000", "#F44336", "#212121", "#616161", "#9E9E9E", "#FFFFFF", "#3E2723", "#6D4C41", "#8D6E63"};

    /**
     * Builds the screen in a fixed order: ads, keep-screen-on, intent flag, preferences, then the
     * widgets and their listeners.
     */
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.settingpage_keyboard);

        //ads
        MobileAds.initialize(Activity_settingpage_keyboard.this, getString(R.string.ads_app));

        ads_InterstitialAd = new InterstitialAd(Activity_settingpage_keyboard.this);
        ads_InterstitialAd.setAdUnitId(getString(R.string.ads_interstitial));
        ads_InterstitialAd.loadAd(new AdRequest.Builder().build());

        // Requests a fresh interstitial once the shown one is closed, so a later back press can
        // show another ad.
        ads_InterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ads_InterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        ads_AdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        ads_AdView.loadAd(adRequest);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        act = this;
        // getExtras returns null when the activity is started without extras; the resulting
        // exception is swallowed and flg stays false.
        try {
            Bundle bg = getIntent().getExtras();
            flg = bg.getBoolean("flgbool");

        } catch (Exception e) {
        }

        // Must come before MainScreenFindByID, since every listener attached there writes through
        // edit.
        prefs = getSharedPreferences(KeyboardConstants.THEME_PREFS, MODE_PRIVATE);
        edit = prefs.edit();

        MainScreenFindByID();
    }

    /**
     * Applies the asset font to the labels, binds the widgets, loads each widget's starting state
     * from KeyboardConstants and then attaches the listeners that save changes.
     */
    private void MainScreenFindByID() {
        Typeface tp = Typeface.createFromAsset(getAssets(), "designfont.ttf");
        ((TextView) findViewById(R.id.textHeader)).setTypeface(tp);
        ((TextView) findViewById(R.id.simpletext3)).setTypeface(tp);
        ((TextView) findViewById(R.id.simpletext5)).setTypeface(tp);
        ((TextView) findViewById(R.id.simpletext6)).setTypeface(tp);
        ((TextView) findViewById(R.id.simpletext13)).setTypeface(tp);

        ((TextView) findViewById(R.id.simpletext8)).setTypeface(tp);
        ((TextView) findViewById(R.id.simpletext9)).setTypeface(tp);
        ((TextView) findViewById(R.id.simpletext11)).setTypeface(tp);
        ((TextView) findViewById(R.id.simpletext12)).setTypeface(tp);
        ((TextView) findViewById(R.id.textkeysound)).setTypeface(tp);



        btn_back = findViewById(R.id.btnBack);

        chk_capsOnOffchk = findViewById(R.id.checkBox1);
        chk_previewOnOffchk = findViewById(R.id.checkBox2);
        chk_vibrateOnOffchk = findViewById(R.id.checkBox3);

        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics dmetrics = new DisplayMetrics();
        d.getMetrics(dmetrics);
        // Integer division: a 2340 px tall screen gives a default of 780 px.
        defaultKeyboardHeight = dmetrics.heightPixels / 3;
        defaultKeyboardHeightland = dmetrics.widthPixels / 2;
        screenWidth = dmetrics.widthPixels;
        screenHieght = dmetrics.heightPixels;

        heightSeeker = findViewById(R.id.seekBarHeight);
        // Heights are offered as five steps, 0 to 4, each mapped to a pixel height in
        // onStopTrackingTouch.
        heightSeeker.setMax(4);
        // -1 means no height has been chosen yet; the default is stored, and step 1 is selected
        // because step 1 is the step that maps to the unchanged default.
        if (KeyboardConstants.DynamicKeyboardHeight == -1) {
            KeyboardConstants.DynamicKeyboardHeight = defaultKeyboardHeight;
            heightSeeker.setProgress(1);
        } else {
            heightSeeker.setProgress(KeyboardConstants.progressDefault);
        }

        landheightSeeker = findViewById(R.id.seekBarLandHeight);
        landheightSeeker.setMax(4);
        // Same -1 check for landscape, where step 2 is the one that maps to the unchanged default.
        if (KeyboardConstants.DynamicKeyboardHeightLandScape == -1) {
            KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
            landheightSeeker.setProgress(2);
        } else {
            landheightSeeker.setProgress(KeyboardConstants.progressDefaultLand);
        }

        textColorview = findViewById(R.id.textColorview);

        textColorPicker = findViewById(R.id.picker);
        previewpicker = findViewById(R.id.previewpicker);
        // Converts the hex strings into ARGB ints, the form the pickers and GradientDrawable take.
        int fontColor[] = new int[keyboardcolorpallete.length];
        for (int j = 0; j < fontColor.length; j++) {
            fontColor[j] = Color.parseColor(keyboardcolorpallete[j]);
        }
        textColorPicker.setColors(fontColor);
        textColorPicker.setSelectedColor(fontColor[0]);

        previewpicker.setColors(fontColor);
        previewpicker.setSelectedColor(fontColor[0]);

        previewTextColorview = findViewById(R.id.previewColorview);

        // custom_roundrect is cast to GradientDrawable, so it has to be a shape drawable; the
        // swatch shows the saved text color, not the picker's first-entry selection.
        textColorview.setBackgroundResource(R.drawable.custom_roundrect);
        GradientDrawable bgShape = (GradientDrawable) textColorview.getBackground();
        bgShape.setColor(KeyboardConstants.textColorCode);

        previewTextColorview.setBackgroundResource(R.drawable.custom_roundrect);
        GradientDrawable bgShape1 = (GradientDrawable) previewTextColorview.getBackground();
        bgShape1.setColor(KeyboardConstants.hintColorCode);

        // Both pickers route through the shared colors field; the boolean tells displayColor which
        // setting to update.
        textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                colors = color;
                displayColor(true);
            }
        });
        previewpicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                colors = color;
                displayColor(false);
            }
        });

        // The checkboxes get their states before any listener is attached, so these setChecked
        // calls do not write anything back to preferences.
        if (KeyboardConstants.isVibrateOn) {
            chk_vibrateOnOffchk.setChecked(true);
        } else {
            chk_vibrateOnOffchk.setChecked(false);
        }
        if (KeyboardConstants.isPreviewEnabled) {
            chk_previewOnOffchk.setChecked(true);
        } else {
            chk_previewOnOffchk.setChecked(false);
        }
        if (KeyboardConstants.isCapsOn) {
            chk_capsOnOffchk.setChecked(true);
        } else {
            chk_capsOnOffchk.setChecked(false);
        }

        chk_soundOnOffchk = findViewById(R.id.checkBox4);

        if (KeyboardConstants.isSoundOn) {
            chk_soundOnOffchk.setChecked(true);
        } else {
            chk_soundOnOffchk.setChecked(false);
        }

        chk_soundOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean chk_val) {
                // Stores under "soundEnable" and mirrors the value in KeyboardConstants so the
                // change takes effect without reloading preferences.
                edit.putBoolean("soundEnable", chk_val);
                edit.commit();
                KeyboardConstants.isSoundOn = chk_val;
            }
        });

        soundVolume = findViewById(R.id.seekBar1);
        // Volume is a percentage from 0 to 100.
        soundVolume.setMax(100);
        soundVolume.setProgress(KeyboardConstants.progress);
        soundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only when the thumb is released; for example, progress 75 stores 75 under
                // "progress" and 0.75 under "soundLevel" and in mFxVolume.
                KeyboardConstants.progress = soundVolume.getProgress();
                float sound = KeyboardConstants.progress / 100f;
                KeyboardConstants.mFxVolume = sound;
                edit.putInt("progress", KeyboardConstants.progress);
                edit.putFloat("soundLevel", sound);
                edit.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        chk_capsOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean chk_val) {
                edit.putBoolean("capsEnable", chk_val);
                edit.commit();
                KeyboardConstants.isCapsOn = chk_val;
            }
        });
        chk_previewOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean chk_val) {
                edit.putBoolean("prevEnable", chk_val);
                edit.commit();
                KeyboardConstants.isPreviewEnabled = chk_val;
            }
        });
        chk_vibrateOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean chk_val) {
                edit.putBoolean("vibEnable", chk_val);
                edit.commit();
                KeyboardConstants.isVibrateOn = chk_val;
            }
        });

        heightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Portrait steps add pxFromDp offsets for -20, 0, +60, +110 and +160 dp to the
                // default; for example, step 3 stores defaultKeyboardHeight plus the result of
                // pxFromDp(110f). The default branch is only a fallback, since setMax(4) keeps
                // progress between 0 and 4.
                int prog = heightSeeker.getProgress();
                switch (prog) {
                    case 0:
                        KeyboardConstants.DynamicKeyboardHeight = defaultKeyboardHeight - KeyboardConstants.pxFromDp(getApplicationContext(), 20f);
                        break;
                    case 1:
                        KeyboardConstants.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                    case 2:
                        KeyboardConstants.DynamicKeyboardHeight = defaultKeyboardHeight + KeyboardConstants.pxFromDp(getApplicationContext(), 60f);
                        break;
                    case 3:
                        KeyboardConstants.DynamicKeyboardHeight = defaultKeyboardHeight + KeyboardConstants.pxFromDp(getApplicationContext(), 110f);
                        break;
                    case 4:
                        KeyboardConstants.DynamicKeyboardHeight = defaultKeyboardHeight + KeyboardConstants.pxFromDp(getApplicationContext(), 160f);
                        break;
                    default:
                        KeyboardConstants.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                }

                // Both the pixel height and the step index are saved, so the step index can
                // restore this slider's position the next time the screen opens.
                KeyboardConstants.progressDefault = prog;
                edit.putInt("keyboardHeight", KeyboardConstants.DynamicKeyboardHeight);
                edit.putInt("progressDefault", prog);
                edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        landheightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Landscape steps use smaller offsets of -20, -10, 0, +20 and +40 dp around the
                // half-width default.
                int prog = landheightSeeker.getProgress();
                switch (prog) {
                    case 0:
                        KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - KeyboardConstants.pxFromDp(getApplicationContext(), 20f);
                        break;
                    case 1:
                        KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - KeyboardConstants.pxFromDp(getApplicationContext(), 10f);
                        break;
                    case 2:
                        KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                        break;
                    case 3:
                        KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + KeyboardConstants.pxFromDp(getApplicationContext(), 20f);
                        break;
                    case 4:
                        KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + KeyboardConstants.pxFromDp(getApplicationContext(), 40f);
                        break;
                    default:
                        KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                        break;
                }

                KeyboardConstants.progressDefaultLand = prog;
                edit.putInt("keyboardHeightLand", KeyboardConstants.DynamicKeyboardHeightLandScape);
                edit.putInt("progressDefaultLand", prog);
                edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        // The on-screen back button takes the same path as the system back key, including the
        // optional screen launch and the interstitial.
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * true updates the text color, sets the "isColorCodeChange" flag and writes the same value
     * under both "textColorCode" and "selfontcolorkey"; false updates only the hint color. Both
     * branches recolor their swatch, and a single commit at the end saves whichever branch ran.
     */
    void displayColor(boolean iscolorpicker) {
         if (iscolorpicker) {
            KeyboardConstants.textColorCode = colors;
            edit.putBoolean("isColorCodeChange", true);
            edit.putInt("textColorCode", KeyboardConstants.textColorCode);
            edit.putInt("selfontcolorkey", KeyboardConstants.textColorCode);
            GradientDrawable shape = (GradientDrawable) textColorview.getBackground();
            shape.setColor(KeyboardConstants.textColorCode);
        } else {
            KeyboardConstants.hintColorCode = colors;
            GradientDrawable shape = (GradientDrawable) previewTextColorview.getBackground();
            shape.setColor(KeyboardConstants.hintColorCode);
            edit.putInt("hintColorCode", KeyboardConstants.hintColorCode);
        }
        edit.commit();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced act, so only this instance's own reference is
        // cleared.
        if (act == this) {
            act = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With flg set, Activity_createkeyboard_keyboard is started with FLAG_ACTIVITY_NEW_TASK
        // before this screen finishes.
        if (flg) {
            Intent sett = new Intent(getApplicationContext(), Activity_createkeyboard_keyboard.class);
            sett.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(sett);
        }

        super.onBackPressed();
        // The interstitial appears only if it has finished loading; otherwise leaving the screen
        // shows no ad.
        if (ads_InterstitialAd.isLoaded()) {
            ads_InterstitialAd.show();
        }
    }

}
