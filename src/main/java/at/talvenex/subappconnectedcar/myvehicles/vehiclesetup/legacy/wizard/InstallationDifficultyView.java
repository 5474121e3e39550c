/*
 * Draws a three-step level scale: a yellow line across the full width at half height, with yellow
 * dots at the left edge, the centre and the right edge. The dot matching the level becomes a 10 dp
 * yellow disc with a 5 dp white centre, giving a ring, while the other dots stay 5 dp and solid.
 * The paints are set up once from the constructors. setDifficultyLevel stores the level and
 * invalidates, so onDraw repaints with it.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import at.talvenex.subappconnectedcar.R;

public class InstallationDifficultyView extends View {

    private Paint mLinePaint = new Paint();

    private Paint mYellowCirclePaint = new Paint();
    private Paint mWhiteCirclePaint = new Paint();

    private Integer mDifficultyLevel;

    public InstallationDifficultyView(Context context) {
        super(context);
        initPaint();
    }

    public InstallationDifficultyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public InstallationDifficultyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public InstallationDifficultyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initLinePaint() {
        mLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.talvenex_yellow));
        mLinePaint.setStyle(Paint.Style.STROKE);
        // Converts 2 dp to pixels and truncates; at a density of 2.75 that is 5.5, stored as 5 px.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mLinePaint.setStrokeWidth(strokeWidth);
    }

    private void initYellowCirclePaint() {
        mYellowCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.talvenex_yellow));
        mYellowCirclePaint.setStyle(Paint.Style.FILL);
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mYellowCirclePaint.setStrokeWidth(strokeWidth);
    }

    private void initWhiteCirclePaint() {
        mWhiteCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        mWhiteCirclePaint.setStyle(Paint.Style.FILL);
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mWhiteCirclePaint.setStrokeWidth(strokeWidth);
    }

    private void initPaint() {
        initLinePaint();
        initYellowCirclePaint();
        initWhiteCirclePaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();

        // Radii in pixels; at density 2.0 they are 10 px and 20 px.
        int yellowCircleSmallRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        int yellowCircleLargeRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        int startX = 0;
        int stopX = width;

        // draw line
        canvas.drawLine(startX, getHeight() / 2, stopX, getHeight() / 2, mLinePaint);

        // A missing level is drawn as 2 and written back, so after the first draw the field no
        // longer holds null.
        if (mDifficultyLevel == null) {
            mDifficultyLevel = 2;
        }

        // circle 1
        if (mDifficultyLevel == 1) {
            // Offsetting the centre by the large radius keeps the ring inside the left edge; with
            // a 20 px radius the centre sits at x = 20.
            canvas.drawCircle(startX + yellowCircleLargeRadius, getHeight() / 2, yellowCircleLargeRadius, mYellowCirclePaint);
            // Drawn after the yellow disc so the white disc covers its middle, leaving a yellow
            // ring 5 dp wide.
            canvas.drawCircle(startX + yellowCircleLargeRadius, getHeight() / 2, yellowCircleSmallRadius, mWhiteCirclePaint);
        } else {
            canvas.drawCircle(startX + yellowCircleSmallRadius, getHeight() / 2, yellowCircleSmallRadius, mYellowCirclePaint);
        }

        // circle 2
        if (mDifficultyLevel == 2) {
            // Integer division, so a width of 301 px puts the middle dot at x = 150.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, yellowCircleLargeRadius, mYellowCirclePaint);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, yellowCircleSmallRadius, mWhiteCirclePaint);
        } else {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, yellowCircleSmallRadius, mYellowCirclePaint);
        }

        // circle 3
        if (mDifficultyLevel == 3) {
            canvas.drawCircle(stopX - yellowCircleLargeRadius, getHeight() / 2, yellowCircleLargeRadius, mYellowCirclePaint);
            canvas.drawCircle(stopX - yellowCircleLargeRadius, getHeight() / 2, yellowCircleSmallRadius, mWhiteCirclePaint);
        } else {
            canvas.drawCircle(stopX - yellowCircleSmallRadius, getHeight() / 2, yellowCircleSmallRadius, mYellowCirclePaint);
        }
    }

    /**
     * Accepts any Integer. A value other than 1, 2 or 3, such as 4, leaves all three dots small
     * with no ring, and null is drawn as 2. Invalidating schedules onDraw so the change shows.
     */
    public void setDifficultyLevel(Integer level) {
        mDifficultyLevel = level;
        invalidate();
    }
}
