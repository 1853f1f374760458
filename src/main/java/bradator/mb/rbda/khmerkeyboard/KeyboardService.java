package bradator.mb.rbda.khmerkeyboard;

import android.graphics.Color;
import android.inputmethodservice.InputMethodService;

/**
 * This app's input method, as system settings enables and selects it.
 */
public class KeyboardService extends InputMethodService {

    /** Key text colour per built-in theme, in theme-list order, readable on that theme's image. */
    public static int[] char_colorCodes = {Color.BLACK, Color.WHITE, 0xFFFFF59D, 0xFF80DEEA};
}
