/*
 * Plots a list of values as a smoothed, color-banded line into an offscreen bitmap that onDraw
 * copies to the screen. Callers set maxValue and the optional showInfo and innerPaddingTop
 * switches, then call setChartData. The next onDraw starts a background task that maps each value
 * to a point and feeds it through drawPoint into addPoint. addPoint builds Bezier segments from a
 * sliding window of points and addBezier stamps each one dot by dot with a value-band gradient;
 * when the task ends, the dirty area is invalidated.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import at.talvenex.subappconnectedcar.R;

import java.util.ArrayList;
import java.util.List;

public class StatisticsGraphView extends View {


    private final SvgBuilder mSvgBuilder = new SvgBuilder();
    // Cache previous points, and the control points
    private List<TimedPoint> mPointsCache;
    /**
     * Shared holder that every calculateCurveControlPoints call sets again, so its points must be
     * read before the next call.
     */
    private ControlTimedPoints mControlTimedPointsCached;
    private Bezier mBezierCached;
    // Configurable parameters
    private Paint mPaint;
    /**
     * Window of points still needed for curves; after each drawn segment addPoint drops the oldest
     * point, leaving three.
     */
    private List<TimedPoint> mPoints;
    private Bitmap mSignatureBitmap = null;
    private Canvas mSignatureBitmapCanvas = null;
    private int blueColor = Color.parseColor("#0b6dc4");
    private int blueColorTransparent = Color.parseColor("#660b6dc4");
    private int redColor = Color.parseColor("#f11818");
    private int greenColor = Color.parseColor("#5fe744");

    /**
     * Band edges in data units: getColorForY gives redColor up to 30, blueColor up to 80 and
     * greenColor above that. getGradientForLine changes color where a segment crosses these edges.
     */
    private static final int sLowerBoundOffset = 30;
    private static final int sUpperBoundOffset = 80;

    private List<Double> yValues = new ArrayList<>();

    /**
     * Value mapped to the top of the plot area. getYPosRelativeToView divides by it, so it must be
     * set before plotting; 0 yields infinite or NaN positions.
     */
    private float maxValue;
    private RectF mDirtyRect;
    public StatisticsGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPointsCache = new ArrayList<>();
        mControlTimedPointsCached = new ControlTimedPoints();
        mBezierCached = new Bezier();
        // Default attribute values
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mLastWidth = mMinWidth;
        // Fixed parameters
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mDirtyRect = new RectF();
        clear();
    }

    public void setPenColorRes(int colorId){
        int penColor;
        try{
            penColor = getResources().getColor(colorId);
        }catch (Resources.NotFoundException e){
            penColor = Color.parseColor("#000000");
        }
        setPenColor(penColor);
    }

    public void setPenColor(int penColor){
        mPaint.setColor(penColor);
    }


    public void setMinWidth(float minWidth) {
        mMinWidth = convertDpToPx(minWidth);

    }

    public void setMaxWidth(float maxWidth) {
        mMaxWidth = convertDpToPx(maxWidth);
    }

    /**
     * Erases the signature.
     */
    public void clear() {
        mSvgBuilder.clear();
        mPoints = new ArrayList<>();
        mLastWidth = mMinWidth;

        // Only an existing bitmap is replaced with a blank one of the last measured size; before
        // the first plot nothing is allocated.
        if (mSignatureBitmap != null) {
            mSignatureBitmap = null;
            ensureSignatureBitmap();
        }

        invalidate();
    }




    private boolean startDrawingPoints = false;
    private int width, height;
    /**
     * Both widths come from the same dimension, so segments have one constant width unless a
     * setter changes them. mMaxWidth also pads the redraw area.
     */
    private int mMinWidth = getResources().getDimensionPixelSize(R.dimen.graphview_stroke_size);
    private int mMaxWidth = getResources().getDimensionPixelSize(R.dimen.graphview_stroke_size);
    private float mLastWidth;
    private int innerPaddingTop;


    public void drawPoint(int startX, int startY, double yValue){
        addPoint(getNewPoint(startX, startY, yValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mSignatureBitmap != null) {
            canvas.drawBitmap(mSignatureBitmap, 0, 0, mPaint);
        }

        // Plotting happens once per data set. The flag is set after the empty check, so later
        // onDraw calls only copy the bitmap until new data is set.
        if (!startDrawingPoints) {
            if (yValues == null || yValues.size() == 0) {
                return;
            }
            startDrawingPoints = true;


            // Integer division gives each value an equal slot: width 1000 and 7 values give 142
            // px. With more values than pixels the slot is 0 and every point sits at x = 1.
            final int increment = getWidth() / this.yValues.size();

            height = getHeight();
            width = getWidth();
            final int paddingTop = getPaddingTop();
            final float height2 = getHeight() - getPaddingTop() - getPaddingBottom();

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {


                    // Guide lines go into the bitmap before the curve, so the curve covers them.
                    // showInfo must therefore be called before plotting starts.
                    if (isInfoShown) {
                        int xPos2 = 1;

                        for (int i = 0; i < yValues.size(); i++) {
                            xPos2 += increment;

                            int yPos = (int) getYPosRelativeToView(yValues.get(i), (int) height2, paddingTop);
                            drawInfo(xPos2, yPos, yValues.get(i));
                        }
                    }


                    // x starts at 1 and grows before each point. With an increment of 142, the
                    // points sit at 143, 285, and so on, with the seventh at 995.
                    int xPos = 1;
                    for (int i = 0; i < yValues.size(); i++) {

                        int yPos = (int) getYPosRelativeToView(yValues.get(i), (int) height2, paddingTop);
                        xPos += increment;
                        drawPoint(xPos, yPos, yValues.get(i));
                    }

                    // Repeating the last point completes the segment into it.
                    int lastIndex = yValues.size() - 1;
                    drawPoint(xPos, (int) getYPosRelativeToView(yValues.get(lastIndex), (int) height2, paddingTop), yValues.get(lastIndex));

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Runs on the UI thread after the background drawing. Widening the area by
                    // mMaxWidth keeps the stroke edges of the outermost dots inside the redrawn
                    // region.
                    invalidate((int) (mDirtyRect.left - mMaxWidth),
                            (int) (mDirtyRect.top - mMaxWidth),
                            (int) (mDirtyRect.right + mMaxWidth),
                            (int) (mDirtyRect.bottom + mMaxWidth));
                }
            }.execute();


        }
    }

    private void drawBackgroundColor(){
        ensureSignatureBitmap();

        ensureSignatureBitmap();
        Paint paint = new Paint();
        paint.setColor(blueColorTransparent);
        paint.setAntiAlias(true);
        mSignatureBitmapCanvas.drawRect(0,0, getWidth(), getHeight(), paint);
    }


    private void removePath(Path p){
        ensureSignatureBitmap();

        ensureSignatureBitmap();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        mSignatureBitmapCanvas.drawPath(p, paint);
    }

    private void drawInfo(int startX, int startY, double yValue) {
        ensureSignatureBitmap();

        // Uses the shared mPaint, so the line takes whatever color, width and shader that paint
        // holds at the moment.
        mSignatureBitmapCanvas.drawLine(startX,0, startX,getHeight(), mPaint);

    }


    /**
     * Takes the last point from the recycle list when there is one, which makes removal cheap;
     * otherwise it allocates a new point.
     */
    private TimedPoint getNewPoint(float x, float y, double yvalue) {
        int mCacheSize = mPointsCache.size();
        TimedPoint timedPoint;
        if (mCacheSize == 0) {
            // Cache is empty, create a new point
            timedPoint = new TimedPoint();
        } else {
            // Get point from cache
            timedPoint = mPointsCache.remove(mCacheSize - 1);
        }

        return timedPoint.set(x, y, (float)yvalue);
    }

    private TimedPoint getNewPoint(float x, float y) {
        int mCacheSize = mPointsCache.size();
        TimedPoint timedPoint;
        if (mCacheSize == 0) {
            // Cache is empty, create a new point
            timedPoint = new TimedPoint();
        } else {
            // Get point from cache
            timedPoint = mPointsCache.remove(mCacheSize - 1);
        }

        return timedPoint.set(x, y);
    }

    private void recyclePoint(TimedPoint point) {
        mPointsCache.add(point);
    }

    /**
     * Trace for points A, B, C, D. A gives [A, A'] and B gives [A, A', B]. C makes four points,
     * draws A' to B and drops A; D then draws B to C. So segments always trail the newest point by
     * one.
     */
    private void addPoint(TimedPoint newPoint) {
        mPoints.add(newPoint);

        final int pointsCount = mPoints.size();

        if (pointsCount > 3) {
            ControlTimedPoints tmp = calculateCurveControlPoints(mPoints.get(0), mPoints.get(1), mPoints.get(2));
            // c2 is captured before the second calculateCurveControlPoints call sets the shared
            // holder again. It becomes the first control point of the segment from point 1 to
            // point 2.
            TimedPoint c2 = tmp.c2;
            recyclePoint(tmp.c1);

            TimedPoint c3 = calculateCurveControlPoints(mPoints.get(1), mPoints.get(2), mPoints.get(3)).c1;
            recyclePoint(tmp.c2);

            Bezier curve = mBezierCached.set(mPoints.get(1), c2, c3, mPoints.get(2));

            // Start and end widths are both mLastWidth, so widthDelta in addBezier is 0 and the
            // segment has a constant width.
            float startWidth = mLastWidth;
            float endWidth = mLastWidth;
            addBezier(curve, startWidth, endWidth);

            recyclePoint(mPoints.remove(0));

            recyclePoint(c2);
            recyclePoint(c3);

        } else if (pointsCount == 1) {
            // Duplicate the first point so that curves can be built from it
            TimedPoint firstPoint = mPoints.get(0);
            mPoints.add(getNewPoint(firstPoint.x, firstPoint.y, firstPoint.yvalue));
        }
    }

    private void addBezier(Bezier curve, float startWidth, float endWidth) {
        mSvgBuilder.append(curve, (startWidth + endWidth) / 2);
        ensureSignatureBitmap();

        float originalWidth = mPaint.getStrokeWidth();
        float widthDelta = endWidth - startWidth;
        // Draws one dot per whole unit of the approximate length. A curve 57.8 px long gets 57
        // dots, and one shorter than 1 px draws nothing.
        float drawSteps = (float) Math.floor(curve.length());

        LinearGradient lg = getGradientForLine(curve.startPoint.x, curve.startPoint.y, curve.endPoint.x, curve.endPoint.y, curve.startPoint.yvalue, curve.endPoint.yvalue);
        mPaint.setShader(lg);

        for (int i = 0; i < drawSteps; i++) {
            // Calculate the Bezier (x, y) coordinate for this step.
            float t = ((float) i) / drawSteps;
            float tt = t * t;
            float ttt = tt * t;
            float u = 1 - t;
            float uu = u * u;
            float uuu = uu * u;

            float x = uuu * curve.startPoint.x;
            x += 3 * uu * t * curve.control1.x;
            x += 3 * u * tt * curve.control2.x;
            x += ttt * curve.endPoint.x;

            float y = uuu * curve.startPoint.y;
            y += 3 * uu * t * curve.control1.y;
            y += 3 * u * tt * curve.control2.y;
            y += ttt * curve.endPoint.y;

            mPaint.setStrokeWidth(startWidth + ttt * widthDelta);


            mSignatureBitmapCanvas.drawPoint(x, y, mPaint);
            expandDirtyRect(x, y);
        }

        mPaint.setStrokeWidth(originalWidth);
    }

    /**
     * Builds a six-stop gradient along the straight line from segment start to end. It holds the
     * start band color, a middle color and the end band color, with stop positions taken from
     * where the values cross 30 and 80.
     */
    private LinearGradient getGradientForLine(float startX, float startY, float endX, float endY, float yvalueStart, float yvalueEnd) {
        int linePointStartColor = getColorForY(yvalueStart);
        int linePointEndColor = getColorForY(yvalueEnd);

        int gradientEndColor = blueColor;

        float[] gradPharses;
        float yPositionOffset2, yPositionOffset1;
        gradPharses = new float[]{0f, 0.45f, 0.5f, 0.51f, 0.55f, 1.0f};
        gradientEndColor = blueColor;

        if (linePointStartColor != linePointEndColor) {
            if (linePointStartColor != gradientEndColor) {
                // The distance between the two values is used as the divisor.
                yPositionOffset1 = Math.abs(yvalueEnd - yvalueStart);
                // Fraction of the way from start value to end value where the band edge lies. From
                // 20 to 60 the distance is 40, and edge 30 lies (10 × 100 / 40) / 100 = 0.25
                // along. From green, 80 is measured back from the end value instead.
                if (linePointStartColor == redColor)
                    yPositionOffset1 = (Math.abs(sLowerBoundOffset - yvalueStart) * 100 / yPositionOffset1) / 100f;
                else
                    yPositionOffset1 = 1 - (Math.abs(sUpperBoundOffset - yvalueEnd) * 100 / (Math.abs(yPositionOffset1))) / 100f;

                gradPharses[1] = yPositionOffset1;
                gradPharses[0] = 0f;
            } else {
                yPositionOffset1 = 0f;
            }


            if (linePointEndColor != gradientEndColor) {
                float pharseDenom = Math.abs(yvalueEnd - yvalueStart);
                // Going from 20 to 100, offset1 is 10 / 80 = 0.125 and this gives 60 / 80 = 0.75.
                // So red turns blue near 12.5% of the line and blue turns green near 75%.
                if (linePointEndColor == greenColor)
                    yPositionOffset2 = (Math.abs(yvalueStart - sUpperBoundOffset) * 100 / (Math.abs(pharseDenom))) / 100f;
                else
                    yPositionOffset2 = 1 - (Math.abs(sLowerBoundOffset - yvalueEnd) * 100 / pharseDenom) / 100f;
            } else {
                yPositionOffset2 = 0f;
                gradientEndColor = linePointEndColor;
            }

            // When one end is blueColor only one crossing exists, so both offsets take that
            // crossing's position.
            if (yPositionOffset1 == 0f)
                yPositionOffset1 = yPositionOffset2;

            if (yPositionOffset2 == 0f)
                yPositionOffset2 = yPositionOffset1;

            gradPharses[2] = yPositionOffset1 + 0.1f;
            gradPharses[3] = yPositionOffset2 - 0.1f;

            gradPharses[1] = yPositionOffset1;
            gradPharses[4] = yPositionOffset2;
        } else {
            // Both ends are in one band, so all six colors are that band color and the line is
            // solid.
            gradientEndColor = linePointStartColor;
        }

        return new LinearGradient(startX, startY, endX, endY,
                new int[]{linePointStartColor, linePointStartColor, gradientEndColor, gradientEndColor, linePointEndColor, linePointEndColor}, gradPharses, Shader.TileMode.CLAMP);
    }

    private int getColorForY(float yValue) {
        // Bounds are inclusive: 30 is red, 30.5 is blue, 80 is blue and 80.5 is green.
        return (yValue <= sLowerBoundOffset ? redColor : yValue <= sUpperBoundOffset ? blueColor : greenColor);
    }

    /**
     * Finds the control points to estimate a bezier between startPoint and endPoint, based on a math formula
     */
    private ControlTimedPoints calculateCurveControlPoints(TimedPoint startPoint, TimedPoint point1, TimedPoint point2) {
        // Takes the midpoints m1 and m2 of the two chords and finds the point k of the way from m2
        // to m1, where k = l2 / (l1 + l2). Both midpoints are then shifted so that point lands on
        // point1. Example: (0,0), (10,0), (20,0) give k = 0.5, no shift, and controls (5,0) and
        // (15,0).
        float dx1 = startPoint.x - point1.x;
        float dy1 = startPoint.y - point1.y;
        float dx2 = point1.x - point2.x;
        float dy2 = point1.y - point2.y;

        float m1x = (startPoint.x + point1.x) / 2.0f;
        float m1y = (startPoint.y + point1.y) / 2.0f;
        float m2x = (point1.x + point2.x) / 2.0f;
        float m2y = (point1.y + point2.y) / 2.0f;

        float l1 = (float) Math.sqrt((dx1 * dx1) + (dy1 * dy1));
        float l2 = (float) Math.sqrt((dx2 * dx2) + (dy2 * dy2));

        float dxm = (m1x - m2x);
        float dym = (m1y - m2y);
        float k = l2 / (l1 + l2);
        if(Float.isNaN(k))
            k = 0f;
        float cmx = m2x + dxm*k;
        float cmy = m2y + dym*k;

        float tx1 = m1x + (point1.x - cmx);
        float ty1 = m1y + (point1.y - cmy);
        float tx2 = m2x + (point1.x - cmx);
        float ty2 = m2y + (point1.y - cmy);

        return mControlTimedPointsCached.set(getNewPoint(tx1, ty1), getNewPoint(tx2, ty2));
    }


    private float strokeWidth(float speed) {
        return Math.max(mMaxWidth / (speed + 1), mMinWidth);
    }

    /**
     * Grows the dirty region so that it includes the given point.
     */
    private void expandDirtyRect(float historicalX, float historicalY) {
        if (historicalX < mDirtyRect.left) {
            mDirtyRect.left = historicalX;
        } else if (historicalX > mDirtyRect.right) {
            mDirtyRect.right = historicalX;
        }

        // Expand dirty rect if new point is outside original dirty rect
        if (historicalY < mDirtyRect.top) {
            mDirtyRect.top = historicalY;
        } else if (historicalY > mDirtyRect.bottom) {
            mDirtyRect.bottom = historicalY;
        }

    }

    /**
     * Creates the backing bitmap and its canvas if they don't exist yet.
     */
    private void ensureSignatureBitmap() {

        if (mSignatureBitmap == null) {
            // Sized from the width and height captured in onDraw. Bitmap.createBitmap throws
            // IllegalArgumentException if either is 0.
            mSignatureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mSignatureBitmapCanvas = new Canvas(mSignatureBitmap);
        }
    }

    private int convertDpToPx(float dp) {
        return Math.round(getContext().getResources().getDisplayMetrics().density * dp);
    }

    private double getYPosRelativeToView(double yPosMeters, int height, int paddingTop) {

        // Scales the value to the plot height and flips it, because screen y grows downward.
        // Example: maxValue 100, value 25, height 400, paddingTop 10 and no inner padding give 400
        // − 100 + 10 = 310.
        double yPosPercent = yPosMeters / maxValue;
        return (height - (yPosPercent * height)) + paddingTop + innerPaddingTop;
    }

    public void setChartData(List<Double> chartYValues) {
        // Clearing the flag makes the next onDraw plot this list; call clear first to start from a
        // blank bitmap and an empty point window.
        this.yValues = chartYValues;
        startDrawingPoints = false;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    private boolean isInfoShown = false;
    public void showInfo() {
        isInfoShown = true;
    }

    public void innerPaddingTop() {
        // Adds a fixed 100 px to every mapped y, which shifts the whole curve down. Like showInfo,
        // it only affects plots started afterwards.
        innerPaddingTop = 100;
    }
}
