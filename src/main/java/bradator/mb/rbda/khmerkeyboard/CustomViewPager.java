/*
 * A ViewPager whose swiping can be switched off. While setPagingEnabled(false) is in effect, both
 * touch handlers return false, so the pager neither scrolls nor intercepts touches meant for its
 * children. It starts enabled.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean isenabled;
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isenabled=true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isenabled) {
            return super.onTouchEvent(event);

        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.isenabled) {
            return super.onInterceptTouchEvent(event);

        }

        return false;
    }

    public void setPagingEnabled(boolean b) {
        this.isenabled=b;
    }
}
