/*
 * Draws one circle per page of the followed pager, centred horizontally: the current page's circle
 * is filled dark gray and the others are gray outlines. The page count and current page come from
 * PagerIndicatorView, whose invalidate calls make this onDraw run again on each page change.
 */
package at.talvenex.subappconnectedcar.views.activityindicatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A row of dots under a view pager, one per page; the current page's dot is filled.
 */
public class CirclePageIndicator extends PagerIndicatorView {

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.DKGRAY);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(Color.GRAY);
        // The outline is 1dp wide.
        mPaintStroke.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a height of 16dp but takes the width the parent offers; resolveSize keeps the
        // 16dp unless the parent's spec is exact or smaller.
        int height = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Radius is 4dp and the spacing between centres is three radii. With density 2, width
        // 200px and 3 pages: radius 8, gap 24, startX (200 - 48) / 2 = 76, so centres at 76, 100
        // and 124, around the middle at 100.
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = 3 * radius;
        float startX = (getWidth() - (count - 1) * gap) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * gap, y, radius, i == getCurrentPage() ? mPaintFill : mPaintStroke);
        }
    }
}
