/*
 * Draws a full-width track and, over it, a progress bar from the left edge whose width follows the
 * pager's current page out of its page count. It measures itself 4dp tall and redraws through the
 * base class whenever the selected page changes.
 */
package at.talvenex.subappconnectedcar.views.activityindicatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A bar over the width of the setup wizard that fills up to the current page (page 2 of 4 fills
 * half).
 */
public class ProgressBarIndicator extends PagerIndicatorView {

    private final Paint mPaintTrack = new Paint();
    private final Paint mPaintProgress = new Paint();

    public ProgressBarIndicator(Context context) {
        this(context, null);
    }

    public ProgressBarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintTrack.setColor(Color.LTGRAY);
        mPaintProgress.setColor(Color.rgb(0xFF, 0xCC, 0x00));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (4 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first so the progress rectangle paints over it; with no pages only
        // the track shows.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaintTrack);
        int count = getPageCount();
        if (count > 0) {
            // Width times (page index + 1) over the count: width 400 at index 1 of 4 pages gives
            // 400 * 2 / 4 = 200, and the last index fills the whole width.
            float filled = getWidth() * (getCurrentPage() + 1) / (float) count;
            canvas.drawRect(0, 0, filled, getHeight(), mPaintProgress);
        }
    }
}
