// Stand-in for the material design library's RippleView (not served here): a layout that takes
// every tap on itself or its children and reports it to its OnRippleCompleteListener. No ripple
// animation is drawn.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private OnRippleCompleteListener listener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onComplete(this);
        }
        return handled;
    }
}
