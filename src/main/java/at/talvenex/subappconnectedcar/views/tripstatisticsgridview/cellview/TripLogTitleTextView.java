/*
 * A TextView that shrinks its font so its text fits on the width it was laid out with, using the
 * size set in XML as the maximum and 10sp as the minimum. Each constructor calls init, which
 * records both limits, copies the paint for measuring, and registers a one-shot pre-draw listener.
 * That listener sets the initialized flag and runs adjustSize once the view has a measured width.
 * From then on, every text change runs adjustSize again.
 */
package at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TripLogTitleTextView extends TextView {

    private static final int MIN_FONT_SIZE = 10;

    private final RectF _availableSpaceRect = new RectF();
    private Paint _paint;
    private float _maxTextSize;
    private float _minTextSize;
    private float _widthLimit;

    private boolean initalized = false;
    public TripLogTitleTextView(Context context) {
        super(context);
        init();
    }

    public TripLogTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TripLogTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TripLogTitleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // default maximum text size is the size set in xml
        _maxTextSize = getTextSize();
        // creates a TextPaint instance to be used to measure text width
        _paint = new TextPaint(getPaint());
        _minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_FONT_SIZE, getResources().getDisplayMetrics());

        runJustBeforeBeingDrawn(new Runnable() {
            @Override public void run() {
                adjustSize();
            }
        });
    }

    private void adjustSize(){
        // Before the first pre-draw the measured width is not yet known, so text changes made
        // during construction or early layout leave the size untouched.
        if (!initalized) return;
        // text size dependent on view parent's width
        _widthLimit =  getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float textWidth = _paint.measureText(getText().toString());
        // Scales the maximum size by the ratio of the available width to the width the text has at
        // that size; for example, a max of 40px, 200px available and 400px of text give 20px.
        float scaledFontSize = (_maxTextSize * _widthLimit) / textWidth;
        scaledFontSize = (scaledFontSize < _minTextSize) ? _minTextSize : scaledFontSize;
        // shrink the text size if the text is wider than the available width
        if (textWidth > _widthLimit) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledFontSize);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        adjustSize();
    }

    public void runJustBeforeBeingDrawn(final Runnable runnable) {
        final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The flag is set before the runnable so that adjustSize does not return early on
                // this first call.
                initalized = true;
                runnable.run();
                // Removing the listener makes it fire only once, for the first frame.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets the frame draw with the size just set.
                return true;
            }
        };
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }
}
