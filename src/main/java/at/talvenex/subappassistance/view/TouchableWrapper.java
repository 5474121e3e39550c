package at.talvenex.subappassistance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A wrapper for content that propagates the 'onTouch' and 'onRelease' events
 */
public class TouchableWrapper extends FrameLayout {

    public interface OnTouchListener {
        void onTouch();
        void onRelease();
    }

    private OnTouchListener onTouchListener;

    public TouchableWrapper(@NonNull Context context) {
        super(context);
    }

    public TouchableWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchableWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Passing null stops all notifications; the dispatch code checks for null each time.
     */
    public void setTouchListener(OnTouchListener listener) {
        this.onTouchListener = listener;
    }

    /**
     * This will intercept the DOWN and UP touch event to inform the listener of the new state
     *
     * @param ev The touch event
     * @return the result of the standard implementation
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction() is compared whole, so only the first finger down and the last finger up
        // match; extra fingers send pointer actions that reach neither case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.onTouchListener != null) {
                    this.onTouchListener.onTouch();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.onTouchListener != null) {
                    this.onTouchListener.onRelease();
                }
                break;
        }
        // The listener is told before any child sees the event, and the result is left unchanged,
        // so children still receive and consume touches as usual.
        return super.dispatchTouchEvent(ev);
    }

}
