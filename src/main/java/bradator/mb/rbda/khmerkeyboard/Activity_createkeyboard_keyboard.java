/*
 * Main screen of the keyboard app. In onCreate it loads a banner ad and an interstitial ad, sets
 * up the toolbar and navigation drawer, picks a storage directory and publishes it through static
 * fields of KeyboardConstants, then checks whether this app's input method is both enabled and the
 * default. If it is not, it opens the switch-keyboard screen for a result and closes itself unless
 * that result is OK. Ripple tiles and drawer rows open the theme, image preview, font and settings
 * screens, or the store, share and privacy links; the theme, font and settings tiles also show the
 * interstitial if it has loaded. On the first run, marked by an absent "isFirst" preference, it
 * writes default theme preferences, and the back key asks for confirmation before leaving.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.gc.materialdesign.views.RippleView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.List;

public class Activity_createkeyboard_keyboard extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set from the app_name string in onCreate. It names the hidden storage folder and fills the
     * exit dialog title, and being static it keeps its value after this instance is gone.
     */
    public static String appname;
    private DrawerLayout mDrawerLayout;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    ActionBarDrawerToggle mDrawerToggle;
    RippleView selecttheme, keyboardstyle, keyboardfont, keyboardsetting,
            rateuskeyboard, moreappsoption;
    String[] fileNames;
    RelativeLayout kbdMoreval, kbdRateval, kbdshareval, kbdPrivacyval;
    /**
     * Assigned this instance near the end of onCreate; being static, it exposes the most recently
     * created main screen without passing a reference.
     */
    public static Activity act;
    TextView keyboardstyletext, themetext, fonttext, settingtext, rateustext,
            moreappstext;
    /**
     * Loaded once in onCreate and reloaded on every close, so a fresh ad can be ready for the next
     * tile tap.
     */
    InterstitialAd ads_InterstitialAd;
    Toolbar toolbar;
    private AdView ads_AdView;
    public static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
    /**
     * Static temp photo path, chosen in onCreate: the external storage root when media is mounted,
     * otherwise the app's internal files directory.
     */
    public static File mFileTemp;
    /**
     * Points to keyboard_image.png under KeyboardConstants.rootPath, which is always internal
     * storage whatever SDPATH turns out to be.
     */
    File mfile;
    /**
     * Both are captured once in onCreate and not re-read after the switch-keyboard screen returns.
     */
    boolean isKeyboardEnabled, isKeyboardSet;
    /**
     * Request code matched only in onActivityResult; it has to stay different from 6 and 7, which
     * the theme and preview screens use.
     */
    private int REQ_ENABLE_KEYBOARD = 123;
    /**
     * One editor is shared by the whole of onCreate and by emojiSupported, so puts from several
     * steps pile up until apply or commit flushes them.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.createkeyboard_keyboard);

        // The app id comes from resources, and initialization comes before any ad request is
        // built.
        MobileAds.initialize(this, getString(R.string.ads_app));

        ads_InterstitialAd = new InterstitialAd(this);
        ads_InterstitialAd.setAdUnitId(getString(R.string.ads_interstitial));

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        ads_InterstitialAd.loadAd(interstitialRequest);

        // The listener is attached after the first loadAd; reloading in onAdClosed is needed
        // because an interstitial can be shown only once.
        ads_InterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest fullScreenAdRequest = new AdRequest.Builder().build();
                ads_InterstitialAd.loadAd(fullScreenAdRequest);
            }
        });

        ads_AdView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        ads_AdView.loadAd(request);

        // Both titles start as the activity title; setTitle later replaces only mTitle.
        mTitle = mDrawerTitle = getTitle();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Must run before getSupportActionBar below, which is null until setSupportActionBar, and
        // before setupDrawerToggle, which reads the toolbar field.
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        setupDrawerToggle();
        // Registering the toggle lets its drawer indicator follow the drawer as it opens and
        // closes.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Configures the ImageLoader singleton with the application context, so the configuration
        // does not hold this activity.
        initImageLoader(getApplicationContext());

        final Typeface custom_font = Typeface.createFromAsset(getAssets(),"designfont.ttf");

        appname = getResources().getString(R.string.app_name);

        keyboardstyletext = (TextView) findViewById(R.id.txtimages);
        themetext = (TextView) findViewById(R.id.txttheme);
        fonttext = (TextView) findViewById(R.id.txtlan);
        settingtext = (TextView) findViewById(R.id.txtsetting);
        rateustext = (TextView) findViewById(R.id.txtrateus);
        moreappstext = (TextView) findViewById(R.id.txtmoreapp);

        kbdshareval = (RelativeLayout) findViewById(R.id.relativeShare);
        kbdRateval = (RelativeLayout) findViewById(R.id.relativeRate);
        kbdMoreval = (RelativeLayout) findViewById(R.id.relativeMore);
        kbdPrivacyval = (RelativeLayout) findViewById(R.id.relativePrivacy);

        keyboardstyletext.setTypeface(custom_font);
        themetext.setTypeface(custom_font);
        fonttext.setTypeface(custom_font);
        settingtext.setTypeface(custom_font);
        rateustext.setTypeface(custom_font);
        moreappstext.setTypeface(custom_font);

        // Each label is an English word, a space, then one of the str1 to str6 resources.
        themetext.setText("Theme" + " " + getResources().getString(R.string.str2));
        keyboardstyletext.setText("Images" + " " + getResources().getString(R.string.str1));
        fonttext.setText("Font" + " " + getResources().getString(R.string.str3));
        settingtext.setText("Setting" + " " + getResources().getString(R.string.str4));
        rateustext.setText("Rate Us" + " " + getResources().getString(R.string.str5));
        moreappstext.setText("More Apps" + " " + getResources().getString(R.string.str6));

        // The flag only ever becomes true here; below it decides between apply and commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            KeyboardConstants.isUpHoneycomb = true;
        }

        // With external media mounted, SDPATH is a hidden folder "." plus appname inside the app's
        // external files directory. If getExternalFilesDir returns null, the dereference throws
        // and the catch falls back to internal files. For an app name A, either path ends in
        // "/.A".
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE_NAME);
            try {
                KeyboardConstants.SDPATH = getExternalFilesDir(null)
                        .getAbsolutePath()
                        + "/."
                        + appname;
            } catch (Exception e) {
                KeyboardConstants.SDPATH = getFilesDir().getAbsolutePath()
                        + "/." + appname;
            }
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);

            KeyboardConstants.SDPATH = getFilesDir().getAbsolutePath()
                    + "/." + appname;
        }

        prefs = getSharedPreferences(KeyboardConstants.THEME_PREFS, MODE_PRIVATE);
        edit = prefs.edit();

        // mkdirs creates any missing parents and its boolean result is ignored. Only an exception
        // leads to the catch, which moves SDPATH to internal storage and tries again there.
        try {
            File f = new File(KeyboardConstants.SDPATH);
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            KeyboardConstants.SDPATH = getFilesDir().getAbsolutePath()
                    + "/." + appname;

            File f = new File(KeyboardConstants.SDPATH);
            if (!f.exists()) {
                f.mkdirs();
            }
        }

        // On the first run the chosen path is saved as "sdpath". The read sees only stored values,
        // so this check is not affected by the editor's unflushed puts.
        if (prefs.getBoolean("isFirst", true)) {
            edit.putString("sdpath", KeyboardConstants.SDPATH);
        }

        act = this;

        // apply writes in the background and commit blocks until written; this flush covers
        // "sdpath" but not "isFirst", so the first-run block below still sees true.
        if (KeyboardConstants.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }

        // Called only after SDPATH and the saved "sdpath" value are settled.
        KeyboardConstants.setStaticVariables(Activity_createkeyboard_keyboard.this);
        // The display's pixel width and height are copied into static fields of KeyboardConstants.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        KeyboardConstants.w = metrics.widthPixels;
        KeyboardConstants.h = metrics.heightPixels;
        KeyboardConstants.rootPath = getFilesDir().getAbsolutePath();
        mfile = new File(KeyboardConstants.rootPath + "/keyboard_image.png");

        isKeyboardEnabled = KeyboardIsEnabled();
        isKeyboardSet = KeyboardIsSet();

        // Ask the user to enable and select this keyboard first
        if (!isKeyboardEnabled || !isKeyboardSet) {
            // startActivityForResult does not block, so the rest of onCreate still runs and every
            // tile is wired even while the switch screen is showing. The answer comes back in
            // onActivityResult.
            Intent intent = new Intent(getApplicationContext(),
                    Activity_switchkeyboard_keyboard.class);
            startActivityForResult(intent, REQ_ENABLE_KEYBOARD);
        }

        selecttheme = (RippleView) findViewById(R.id.ThemeLay);
        keyboardstyle = (RippleView) findViewById(R.id.ImageLay);
        keyboardfont = (RippleView) findViewById(R.id.FontLay);
        keyboardsetting = (RippleView) findViewById(R.id.SettingLay);
        rateuskeyboard = (RippleView) findViewById(R.id.RateUsLay);
        moreappsoption = (RippleView) findViewById(R.id.moreappLay);

        // Opens the theme list with request code 6. The interstitial is shown only if it has
        // finished loading, so an early tap just opens the screen.
        selecttheme
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                    @Override
                    public void onComplete(RippleView rippleView) {
                        Intent selecttheme = new Intent(getApplicationContext(),
                                Activity_theme_list_keyboard.class);
                        startActivityForResult(selecttheme, 6);
                        if (ads_InterstitialAd.isLoaded()) {
                            ads_InterstitialAd.show();
                        }
                    }
                });

        // Opens the image preview with NotificationFlg false and request code 7; this tile never
        // shows the interstitial.
        keyboardstyle
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                    @Override
                    public void onComplete(RippleView rippleView) {
                        Intent preview = new Intent(
                                getApplicationContext(),
                                Activity_keyboardpreview_keyboard.class);
                        preview.putExtra("NotificationFlg", false);
                        startActivityForResult(preview, 7);
                    }
                });

        // Sends an ACTION_VIEW for the store's developer listing to whatever app handles it.
        moreappsoption
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                    @Override
                    public void onComplete(RippleView rippleView) {

                        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example Developer");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    }
                });

        // Passing fontflg false means the font screen's back handler skips its early finish call.
        keyboardfont
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                    @Override
                    public void onComplete(RippleView rippleView) {
                        Intent fonts = new Intent(getApplicationContext(), Activity_keyboardfont_keyboard.class);
                        fonts.putExtra("fontflg", false);
                        startActivity(fonts);
                        if (ads_InterstitialAd.isLoaded()) {
                            ads_InterstitialAd.show();
                        }
                    }
                });

        // Opens settings with backflg false, followed by the interstitial if it has loaded.
        keyboardsetting
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                    @Override
                    public void onComplete(RippleView rippleView) {
                        Intent setting = new Intent(Activity_createkeyboard_keyboard.this,
                                Activity_settingpage_keyboard.class);
                        setting.putExtra("backflg", false);
                        startActivity(setting);
                        if (ads_InterstitialAd.isLoaded()) {
                            ads_InterstitialAd.show();
                        }
                    }
                });

        // Builds the store details link from this app's own package name, so it follows the
        // package id without code changes.
        rateuskeyboard
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                    @Override
                    public void onComplete(RippleView rippleView) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + getPackageName())));
                    }
                });

        // Runs once per install, because it sets "isFirst" to false. selectedTheme, folderName and
        // folderPosition all describe the same first theme folder, and textColorCode starts as
        // white.
        if (prefs.getBoolean("isFirst", true)) {
            edit.putInt("theme_no", 0);
            edit.putBoolean("isSelectedAll", false);
            edit.putBoolean("staticTheme", false);
            edit.putString("selectedTheme", "0clouds/clouds 1.png");
            edit.putString("folderName", "0clouds");
            edit.putInt("folderPosition", 0);
            edit.putString("packName", getPackageName());
            edit.putBoolean("isFirst", false);
            edit.putInt("textColorCode", Color.WHITE);
            edit.putInt("tmpPos", 0);
            // Writes "emojisupport" into the same editor, so it has to come before the flush
            // below.
            emojiSupported();
            // Repeats the API check so the flush choice below does not rely only on the earlier
            // block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                KeyboardConstants.isUpHoneycomb = true;
            }
            if (KeyboardConstants.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }
        }

        // The four drawer rows are handled by this activity's onClick rather than by ripple
        // listeners.
        kbdshareval.setOnClickListener(this);
        kbdRateval.setOnClickListener(this);
        kbdMoreval.setOnClickListener(this);
        kbdPrivacyval.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle takes taps on the drawer indicator and opens or closes the drawer; any other
        // item goes to the superclass.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps mTitle in step with the toolbar title; mDrawerTitle is left as it was.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after state restore makes the indicator match whether the drawer came back open
        // or closed.
        mDrawerToggle.syncState();
    }

    void setupToolbar() {
        // The toolbar becomes the support action bar, so getSupportActionBar returns non-null from
        // here on.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setBackgroundResource(R.drawable.custom_head_bg);
    }

    void setupDrawerToggle() {
        // app_name serves as both the open and the close description, and the arrow is tinted
        // white to match the toolbar title.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar, R.string.app_name, R.string.app_name);
        mDrawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);
        mDrawerToggle.syncState();
    }

    /**
     * Sets the static emojisupport flag to true from API 19 (KitKat) up and false below it, and
     * puts the value into the shared editor without flushing; the caller flushes.
     */
    private void emojiSupported() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                KeyboardConstants.emojisupport = true;
            } else {
                KeyboardConstants.emojisupport = false;
            }
        } catch (Exception e) {
            KeyboardConstants.emojisupport = false;
        }
        edit.putBoolean("emojisupport", KeyboardConstants.emojisupport);
    }

    /**
     * Returns true when the string form of the enabled input method list contains this app's
     * package name. An empty list has no such text and gives false.
     */
    private boolean KeyboardIsEnabled() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = mInputMethodManager
                .getEnabledInputMethodList();
        String serviceName = getApplicationContext().getPackageName();
        if (mInputMethodProperties.toString().contains(serviceName))
            return true;
        else
            return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the enable-keyboard request is checked. Any result other than RESULT_OK, including
        // backing out, which gives RESULT_CANCELED, closes this screen; codes 6 and 7 go straight
        // to the superclass.
        if (requestCode == REQ_ENABLE_KEYBOARD) {
            if (resultCode == Activity.RESULT_OK) {
            } else {
                Activity_createkeyboard_keyboard.this.finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean KeyboardIsSet() {
        // The setting holds the default input method as a flattened component string, package then
        // slash then class. unflattenFromString gives null for a string without a slash, and
        // equals then returns false.
        String currentKeyboard = Settings.Secure.getString(
                getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName cn = ComponentName.unflattenFromString(currentKeyboard);

        ComponentName myKeyboard = new ComponentName(getApplicationContext(),
                KeyboardService.class);
        return myKeyboard.equals(cn);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Handles drawer rows. The four tile ids start the same screens as the ripple handlers,
        // without the interstitial.
        switch (v.getId()) {
            case R.id.ThemeLay:
                Intent themes = new Intent(getApplicationContext(),
                        Activity_theme_list_keyboard.class);
                startActivityForResult(themes, 6);
                break;
            case R.id.ImageLay:
                Intent preview = new Intent(getApplicationContext(),
                        Activity_keyboardpreview_keyboard.class);
                preview.putExtra("NotificationFlg", false);
                startActivityForResult(preview, 7);
                break;
            case R.id.FontLay:
                Intent fonts = new Intent(getApplicationContext(), Activity_keyboardfont_keyboard.class);
                fonts.putExtra("fontflg", false);
                startActivity(fonts);
                break;
            case R.id.SettingLay:
                Intent setting = new Intent(Activity_createkeyboard_keyboard.this,
                        Activity_settingpage_keyboard.class);
                setting.putExtra("backflg", false);
                startActivity(setting);
                break;
            case R.id.relativeShare:
                // Shares a plain-text message with the app name and store link through a chooser,
                // so the user always picks the target app.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Try this keyboard application : " + getResources().getString(R.string.app_name) +
                        "." + "\n" + "click the link to download now" +
                        " " + "\n" + "http://play.google.com/store/apps/details?id="
                        + getPackageName());
                startActivity(Intent.createChooser(intent,
                        "Share Keyboard App"));
                // Each drawer action closes the drawer after starting its screen, so the drawer is
                // shut when the user returns.
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.relativeRate:
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + getPackageName())));
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.relativeMore:
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example Developer")));
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.relativePrivacy:
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://privacy-policy.example")));
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;
        }

    }

    /**
     * Static, so any class with a Context can call it. Loader threads run at NORM_PRIORITY minus
     * 2, which is 3, and LIFO order loads the newest requested images first. Disk cache file names
     * are MD5 hashes, and only one size of each image is held in memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {

        // The dialog is not cancelable, so back or an outside touch does not close it; only Leave,
        // which finishes the activity, or Cancel, which dismisses, does. The superclass back
        // handling is never called.
        final Dialog exitdialog = new Dialog(this);
        exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitdialog.setContentView(R.layout.exit_popupwindow_custom);
        exitdialog.setCancelable(false);

        Typeface designfont = Typeface.createFromAsset(getAssets(),
                "designfont.ttf");

        TextView dialogtitle, tvLeave, tvCancel;

        dialogtitle = (TextView) exitdialog.findViewById(R.id.dialogtitle);
        tvLeave = (TextView) exitdialog.findViewById(R.id.tvLeave);
        tvCancel = (TextView) exitdialog.findViewById(R.id.tvCancel);

        // Relies on the static appname set in onCreate.
        dialogtitle.setText("Do you want to leave " + appname + " application ?");

        dialogtitle.setTypeface(designfont);
        tvLeave.setTypeface(designfont);
        tvCancel.setTypeface(designfont);

        tvLeave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Activity_createkeyboard_keyboard.this.finish();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitdialog.dismiss();
            }
        });

        exitdialog.show();
    }
}
