/*
 * Draws a horizontal strip of equal-width colour cells and lets a tap pick one. setColors and
 * setSelectedColor store state and request a redraw. onDraw insets every cell whose colour differs
 * from selectedColor by a fifth of the height. onTouchEvent maps the lift position to a cell,
 * selects that cell's colour and passes it to the listener.
 */
package bradator.mb.rbda.keyboardkeybgcolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colours side by side in one line. The selected one fills the whole height, the others leave a
 * margin; touching a colour selects it and tells the listener.
 */
public class LineColorPicker extends View {

    private int[] colors = new int[0];
    private int selectedColor;
    private OnColorChangedListener listener;
    private final Paint paint = new Paint();

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell width is the view width divided by the colour count; a 300 px wide view with 6
        // colours gives 50 px cells.
        float cell = (float) getWidth() / colors.length;
        float margin = getHeight() / 5f;
        for (int i = 0; i < colors.length; i++) {
            // Matching is by colour value, so duplicate entries of the selected colour all draw at
            // full height.
            float inset = colors[i] == selectedColor ? 0 : margin;
            paint.setColor(colors[i]);
            canvas.drawRect(i * cell, inset, (i + 1) * cell, getHeight() - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && colors.length > 0) {
            // Scales x into a cell index; x 120 in a 300 px view with 6 colours gives 120*6/300 =
            // 2. The clamp on the next line keeps touches lifted outside the view's bounds on the
            // first or last cell.
            int index = (int) (event.getX() * colors.length / getWidth());
            int color = colors[Math.max(0, Math.min(colors.length - 1, index))];
            setSelectedColor(color);
            if (listener != null) {
                listener.onColorChanged(color);
            }
        }
        // Returning true for every action keeps the gesture's later events, including ACTION_UP,
        // coming to this view.
        return true;
    }
}
