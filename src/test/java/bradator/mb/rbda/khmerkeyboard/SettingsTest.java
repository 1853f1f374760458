/*
 * Checks the settings and font screens reached from the menu. The settings test picks a colour on
 * two 44-swatch palettes, toggles four check boxes and moves three seek bars, reading the stored
 * preferences after each step. It then overwrites the matching static fields in KeyboardConstants
 * and launches again, so passing asserts show a launch reloads every chosen value from
 * preferences. The font test checks that the list shows one label in ten distinct typefaces and
 * that its back button returns RESULT_OK.
 */
package bradator.mb.rbda.khmerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import bradator.mb.rbda.keyboardkeybgcolor.LineColorPicker;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static Activity fromMenu(int entry) {
        // An enabled and selected keyboard keeps the launch from detouring to the setup screen, so
        // the menu entry is clicked on the menu itself.
        AppHost.keyboards(true, true);
        Activity menu = AppHost.launch();
        menu.findViewById(entry).performClick();
        return AppHost.next(menu);
    }

    /** A finger lifted on colour i of the 44 in the settings palette. */
    static void tap(Activity screen, int picker, int i) {
        LineColorPicker view = screen.findViewById(picker);
        // x is the centre of swatch i when 44 equal swatches span the view: for i = 3 on a 440-px
        // view, 440 * 3.5 / 44 = 35. Only ACTION_UP is sent, at half the view's height.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                view.getWidth() * (i + 0.5f) / 44, view.getHeight() / 2f, 0));
    }

    static int swatch(Activity screen, int id) {
        // Reads the solid colour of the swatch's background, which must be a GradientDrawable or
        // the cast throws.
        return ((GradientDrawable) screen.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    static void slide(Activity screen, int id, int progress) {
        SeekBar bar = screen.findViewById(id);
        bar.setProgress(progress);
        // The listener's stop-tracking callback is called by hand after setProgress, as when a
        // finger lifts off the bar, and the preferences are read after it.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void settingsChosenOnTheScreenHoldAfterARestart() {
        Activity settings = fromMenu(R.id.SettingLay);
        SharedPreferences prefs = AppHost.prefs();
        // Before any slide the heights must hold their defaults, h / 3 in portrait and w / 2 in
        // landscape.
        assertEquals("a height never chosen is the default", KeyboardConstants.h / 3,
                KeyboardConstants.DynamicKeyboardHeight);
        assertEquals(KeyboardConstants.w / 2, KeyboardConstants.DynamicKeyboardHeightLandScape);

        tap(settings, R.id.picker, 3);
        int yellow = Color.parseColor("#FFEB3B");
        // Palette index 3 must give #FFEB3B and store it under both textColorCode and
        // selfontcolorkey, marking the change with isColorCodeChange.
        assertEquals(yellow, swatch(settings, R.id.textColorview));
        assertEquals(yellow, prefs.getInt("textColorCode", 0));
        assertEquals(yellow, prefs.getInt("selfontcolorkey", 0));
        assertTrue(prefs.getBoolean("isColorCodeChange", false));
        tap(settings, R.id.previewpicker, 20);
        int blue = Color.parseColor("#1565C0");
        assertEquals(blue, swatch(settings, R.id.previewColorview));
        assertEquals(blue, prefs.getInt("hintColorCode", 0));

        int[] boxes = {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4};
        String[] keys = {"capsEnable", "prevEnable", "vibEnable", "soundEnable"};
        boolean[] chosen = new boolean[4];
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = settings.findViewById(boxes[i]);
            box.performClick();
            // Each click flips the box, so the state after the click is recorded, whatever it
            // started as. The default passed to getBoolean is the opposite of that state, so a
            // missing key fails.
            chosen[i] = box.isChecked();
            assertEquals(keys[i], chosen[i], prefs.getBoolean(keys[i], !chosen[i]));
        }
        slide(settings, R.id.seekBar1, 75);
        // Progress 75 is stored as the float 0.75, progress divided by 100.
        assertEquals(0.75f, prefs.getFloat("soundLevel", 0), 0.001f);
        slide(settings, R.id.seekBarHeight, 3);
        // Height step 3 must store h / 3 plus 110 dp in pixels, and landscape step 0 must store w
        // / 2 minus 20 dp.
        int portrait = KeyboardConstants.h / 3 + KeyboardConstants.pxFromDp(settings, 110);
        assertEquals(portrait, prefs.getInt("keyboardHeight", 0));
        slide(settings, R.id.seekBarLandHeight, 0);
        int landscape = KeyboardConstants.w / 2 - KeyboardConstants.pxFromDp(settings, 20);
        assertEquals(landscape, prefs.getInt("keyboardHeightLand", 0));

        // The statics are set to values unlike those chosen, with caps and sound set to the
        // opposite of the boxes, so only a reload from preferences can pass the asserts that
        // follow.
        KeyboardConstants.textColorCode = KeyboardConstants.hintColorCode = KeyboardConstants.progress = 0;
        KeyboardConstants.DynamicKeyboardHeight = KeyboardConstants.DynamicKeyboardHeightLandScape = -1;
        KeyboardConstants.isCapsOn = !chosen[0];
        KeyboardConstants.isSoundOn = !chosen[3];
        AppHost.launch();
        assertEquals(yellow, KeyboardConstants.textColorCode);
        assertEquals(blue, KeyboardConstants.hintColorCode);
        assertEquals(chosen[0], KeyboardConstants.isCapsOn);
        assertEquals(chosen[3], KeyboardConstants.isSoundOn);
        assertEquals(75, KeyboardConstants.progress);
        assertEquals(portrait, KeyboardConstants.DynamicKeyboardHeight);
        // The seek bar positions 3 and 0 are restored as well as the pixel heights they produced.
        assertEquals(3, KeyboardConstants.progressDefault);
        assertEquals(landscape, KeyboardConstants.DynamicKeyboardHeightLandScape);
        assertEquals(0, KeyboardConstants.progressDefaultLand);
    }

    @Test
    public void fontListShowsTheLabelInTenFacesAndBackAnswersOk() {
        Activity font = fromMenu(R.id.FontLay);
        ListView list = font.findViewById(R.id.fontlist);
        assertEquals(10, list.getAdapter().getCount());
        Set<Typeface> faces = new HashSet<Typeface>();
        for (int i = 0; i < 10; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals("ភាសាខ្មែរ", row.getText().toString());
            faces.add(row.getTypeface());
        }
        // Ten rows give ten typefaces in a set only when every row uses a different face.
        assertEquals(10, faces.size());

        font.findViewById(R.id.BackButton).performClick();
        // Back must finish the font screen with RESULT_OK.
        assertTrue(font.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(font).getResultCode());
    }
}
