/*
 * Holds app-wide settings as static fields. setStaticVariables refills them from the THEME_PREFS
 * preferences, falling back to the same values the field initialisers use. The photo methods write
 * a built-in theme's first image into internal storage as the portrait or landscape keyboard
 * background: setPhoto does both, and each single-orientation method delegates to writeThemeImage,
 * which resolves theme N through the sorted thumbnail list and streams the asset out with copy.
 * pxFromDp converts dp sizes for views built in code.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Timer;

/**
 * State shared by every screen and the keyboard. setStaticVariables loads it back from THEME_PREFS,
 * under the keys the screens write.
 */
public class KeyboardConstants {

    public static final String THEME_PREFS = "theme_prefs";

    public static String SDPATH, rootPath;
    public static int w, h;
    public static boolean isUpHoneycomb, emojisupport;

    // -1 means the height was never chosen. Slider step 1 (portrait) and 2 (landscape) are the
    // plain defaults.
    public static int DynamicKeyboardHeight = -1, DynamicKeyboardHeightLandScape = -1;
    public static int progressDefault = 1, progressDefaultLand = 2;

    public static boolean isSoundOn, isCapsOn = true, isPreviewEnabled = true, isVibrateOn;
    public static int progress = 50;
    public static float mFxVolume = 0.5f;
    public static int textColorCode = Color.WHITE, hintColorCode = Color.WHITE;
    public static boolean isColorCodeChange;

    public static boolean isPhotoSet, isLandScapePhotoSet, ispotraitbgcolorchange,
            islandscapebgcolorchange, isStatic, onlineThemeSelected;
    public static int transparentKey = 255, transparentTopbg = 255, selectedThemeNo;

    /**
     * 7 days × 24 h × 60 min × 60 s × 1000 ms = 604,800,000 ms, computed in long arithmetic
     * because of the L suffix.
     */
    public static final long sevendayMillisecond = 7L * 24 * 60 * 60 * 1000;
    // Time of day of the keyboard photo reminder.
    public static int HourNotification = 11, MinuteNotification = 0, SecondNotification = 0;
    public static final int NOTIFICATION_ID = 1;
    public static Timer timer = new Timer();

    public static void setStaticVariables(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
        isSoundOn = prefs.getBoolean("soundEnable", false);
        progress = prefs.getInt("progress", 50);
        // The default depends on progress, which is read just above, so this read must come after
        // it; a progress of 50 gives a volume of 0.5.
        mFxVolume = prefs.getFloat("soundLevel", progress / 100f);
        isCapsOn = prefs.getBoolean("capsEnable", true);
        isPreviewEnabled = prefs.getBoolean("prevEnable", true);
        isVibrateOn = prefs.getBoolean("vibEnable", false);
        DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
        progressDefault = prefs.getInt("progressDefault", 1);
        DynamicKeyboardHeightLandScape = prefs.getInt("keyboardHeightLand", -1);
        progressDefaultLand = prefs.getInt("progressDefaultLand", 2);
        textColorCode = prefs.getInt("textColorCode", Color.WHITE);
        hintColorCode = prefs.getInt("hintColorCode", Color.WHITE);
        isColorCodeChange = prefs.getBoolean("isColorCodeChange", false);
        isStatic = prefs.getBoolean("staticTheme", false);
        isPhotoSet = prefs.getBoolean("isPhotoSet", false);
        isLandScapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
        ispotraitbgcolorchange = prefs.getBoolean("ispotraitbgcolorchange", false);
        islandscapebgcolorchange = prefs.getBoolean("islandscapebgcolorchange", false);
        // The preference key here is KeyTrans, which differs from the field name, while
        // transparentTopbg uses its own name as key.
        transparentKey = prefs.getInt("KeyTrans", 255);
        transparentTopbg = prefs.getInt("transparentTopbg", 255);
        onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        selectedThemeNo = prefs.getInt("theme_no", 0);
        emojisupport = prefs.getBoolean("emojisupport", false);
    }

    public static int pxFromDp(Context context, float dp) {
        // Rounds instead of truncating: 110 dp at density 1.5 gives 165 px, and at density 2.625
        // gives 288.75, which rounds to 289.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Built-in theme N as the keyboard background, portrait and landscape. */
    public static void setPhoto(Context context, int themePosition) {
        setPhotoPortraitOnly(context, themePosition);
        setPhotoLandscapeOnly(context, themePosition);
    }

    public static void setPhotoPortraitOnly(Context context, int themePosition) {
        writeThemeImage(context, themePosition, "keyboard_image.png");
    }

    public static void setPhotoLandscapeOnly(Context context, int themePosition) {
        writeThemeImage(context, themePosition, "keyboard_image_land.png");
    }

    /**
     * Thumbnail N of select_bg_image names theme N's folder: "t0clouds.png" is folder "0clouds",
     * whose first image is the theme's background.
     */
    private static void writeThemeImage(Context context, int themePosition, String fileName) {
        try {
            AssetManager am = context.getAssets();
            String[] thumbs = am.list("select_bg_image");
            // Sorting makes index N match thumbnail N as theme_fragment lays them out, because it
            // sorts the same listing.
            Arrays.sort(thumbs);
            // Drops the extension and the first character: t0clouds.png becomes t0clouds and then
            // 0clouds.
            String folder = thumbs[themePosition].replace(".png", "").substring(1);
            // Copies the file whose name the folder listing returns first into the target file,
            // and FileOutputStream overwrites any earlier file of that name.
            copy(am.open(folder + "/" + am.list(folder)[0]),
                    new File(context.getFilesDir(), fileName));
        } catch (IOException e) {
            // A failed listing or asset open is logged, not rethrown, so callers carry on without
            // an exception.
            Log.e("setPhoto", "theme " + themePosition, e);
        }
    }

    static void copy(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            // Writes exactly the n bytes that each read filled, and stops when read reports the
            // end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The caller hands over the input stream, and it is closed here together with the
            // output.
            in.close();
            out.close();
        }
    }
}
