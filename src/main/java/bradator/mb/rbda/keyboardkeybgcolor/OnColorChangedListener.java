/*
 * Callback through which LineColorPicker reports the colour that a tap selected.
 */
package bradator.mb.rbda.keyboardkeybgcolor;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
