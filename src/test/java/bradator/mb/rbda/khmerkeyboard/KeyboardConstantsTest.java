/*
 * Checks that the photo setters copy built-in theme N's first image byte for byte into the right
 * files. A portrait-only call leaves no landscape file, a landscape-only call leaves the portrait
 * file unchanged, and setPhoto writes both. The expected bytes are read straight from the asset
 * folders 1blue, 3dark and 0clouds, which are themes 1, 3 and 0 in sorted thumbnail order.
 */
package bradator.mb.rbda.khmerkeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class KeyboardConstantsTest {

    @Test
    public void setPhotoWritesThemeNForTheOrientationsAsked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] blue = SetupTest.read(context.getAssets().open("1blue/blue 1.png"));
        byte[] dark = SetupTest.read(context.getAssets().open("3dark/dark 1.png"));
        byte[] clouds = SetupTest.read(context.getAssets().open("0clouds/clouds 1.png"));

        KeyboardConstants.setPhotoPortraitOnly(context, 1);
        assertArrayEquals(blue, ThemeTest.bytes(context, "keyboard_image.png"));
        // Shows that the portrait-only call did not create the landscape file.
        assertFalse(new File(context.getFilesDir(), "keyboard_image_land.png").exists());

        KeyboardConstants.setPhotoLandscapeOnly(context, 3);
        assertArrayEquals(dark, ThemeTest.bytes(context, "keyboard_image_land.png"));
        // The portrait file still holds theme 1, so the landscape call wrote only its own file.
        assertArrayEquals(blue, ThemeTest.bytes(context, "keyboard_image.png"));

        KeyboardConstants.setPhoto(context, 0);
        assertArrayEquals(clouds, ThemeTest.bytes(context, "keyboard_image.png"));
        assertArrayEquals(clouds, ThemeTest.bytes(context, "keyboard_image_land.png"));
    }
}
