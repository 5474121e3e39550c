package dashboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DashboardScrollView extends ScrollView {

    private OnScrollViewListener mOnScrollViewListener;

    public void setOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
        this.mOnScrollViewListener = onScrollViewListener;
    }

    public DashboardScrollView(Context context) {
        super(context);
    }

    public DashboardScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DashboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only at the top: a downward finger move is not intercepted, so the children keep the
        // gesture instead of the scroll view.
        if (getScrollY() <= 0) {
            //we are at the top. check if it is a vertical move
            if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getHistorySize() > 0) {
                //A MotionEvent may contain a number of historical touches if the system senses them at a rate faster than the interval between the calls onTouchEvent
                for (int i = 0; i < ev.getHistorySize(); i++) {
                    // Any earlier sample above the current one means a downward move, e.g.
                    // historical Y 100 against current Y 130.
                    if (ev.getHistoricalY(i) < ev.getY()) {
                        return false; //the finger moves down, do not intercept it
                    }
                }
            }

        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // There is no null check, so setOnScrollViewListener must run before the first scroll
        // change.
        mOnScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollViewListener {
        void onScrollChanged(DashboardScrollView v, int l, int t, int oldl, int oldt);
    }
}
