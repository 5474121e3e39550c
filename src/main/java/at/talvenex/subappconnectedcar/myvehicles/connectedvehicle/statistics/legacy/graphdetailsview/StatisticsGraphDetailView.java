/*
 * Draws a line graph of y values with a translucent fill beneath it, optional guide lines and
 * x-axis labels, and lets a drag pick the data point nearest the finger. setChartModel supplies
 * the values, labels and min/max bounds, and setShowInfo sets the vertical margins. The first
 * onDraw that has data and a size renders everything once into an offscreen bitmap; later draws
 * only copy that bitmap to the screen. While drawing, the on-screen position of each point is
 * stored in points, which onTouchEvent searches to report a selection. Because the bitmap and the
 * pixel scale are cached, data or margin changes need clear() to be redrawn.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphdetailsview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphdetailsview.viewmodel.StatisticsGraphViewModel;

import java.util.ArrayList;
import java.util.List;

public class StatisticsGraphDetailView extends View {

    /**
     * Captured in onDraw just before the bitmap is created, and used for its size; both stay 0
     * until the first draw that has data.
     */
    private int mViewWidth;
    private int mViewHeight;

    private String mMaxValueLabel;
    private String mMinValueLabel;

    /**
     * Come from the model and are unboxed in getYPosRelativeToView, so setChartModel must run
     * before any values are drawn.
     */
    private Double maxValue;
    private Double minValue;

    /**
     * Value units per pixel. -1 means not computed yet, and 0 means every point is drawn at mid
     * height; once set, it is reused for the life of the view, because clear() does not reset it.
     */
    private double mPixelToValueRatio = -1;

    private Paint innerCircle = new Paint() ;
    private Paint outterCircle = new Paint() ;
    private Paint textPaint = new Paint() ;
    private Paint labelPaint = new Paint() ;
    private Paint infoPaint = new Paint() ;
    private Paint mPaint = new Paint();

    private DataPointSelectionListener DataPointSelectionListener;

    /**
     * While non-null, onDraw only copies this bitmap and rebuilds nothing.
     */
    private Bitmap mGraphBitmap = null;
    private Canvas mGraphBitmapCanvas = null;

    /**
     * Field initializers run after super(), so getContext() already returns the constructor's
     * context here.
     */
    private int blueColor = getContext().getResources().getColor(R.color.talvenex_blue);
    private int blueColorTransparent = getContext().getResources().getColor(R.color.talvenex_blue_transparent_light);

    private List<Double> yValues = new ArrayList<>();

    /**
     * Set when a build starts, so the graph is built once until clear() resets it.
     */
    private boolean startDrawingPoints = false;
    private boolean isInfoShown = true;
    private boolean mIsInteractive = true;

    private Path mPolygonPath = new Path();
    private Path mLinePath = new Path();

    private Integer selectedX;
    private Integer selectedY;

    // Screen positions of the plotted data points
    private List<Pair<Integer, Integer>> points = new ArrayList<>();

    // List of graph x labels
    private List<String> chartLabels = new ArrayList<>();

    private int mMinWidth = getResources().getDimensionPixelSize(R.dimen.graphview_stroke_size);
    private int mMaxWidth = getResources().getDimensionPixelSize(R.dimen.graphview_stroke_size);

    /**
     * Left and right inset for the first and last plotted points; the x labels ignore it and use
     * the full width.
     */
    private int mHorizontalPadding = getResources().getDimensionPixelSize(R.dimen.connectedcar__graph_horizontal_padding);
    private int mXLabelYPosition = getResources().getDimensionPixelSize(R.dimen.connectedcar__graph_xlabel_height);
    private int mInfoLineYTop = getResources().getDimensionPixelSize(R.dimen.connectedcar__graph_infoline_ytop);

    /**
     * Distance of the max line from the top and of the min line from the bottom; these bound the
     * band the values are scaled into, and both are 0 when info is hidden.
     */
    private int mMaxLineYTopOffset;
    private int mMinLineYBottomOffset;

    public StatisticsGraphDetailView(Context context, AttributeSet attrs){
        super(context, attrs);

        // isInfoShown is still its initializer value (true) here, so the constructor always loads
        // the margins; setShowInfo can zero them later.
        if(isInfoShown){
            mMaxLineYTopOffset = getResources().getDimensionPixelSize(R.dimen.connectedcar__graph_maxline_y_topoffset);
            mMinLineYBottomOffset = getResources().getDimensionPixelSize(R.dimen.connectedcar__graph_minline_y_bottomoffset);
        } else {
            mMaxLineYTopOffset = 0;
            mMinLineYBottomOffset = 0;
        }

        mPaint.setColor(blueColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(10f);

        infoPaint.setAntiAlias(true);
        infoPaint.setStyle(Paint.Style.STROKE);
        infoPaint.setStrokeCap(Paint.Cap.ROUND);
        infoPaint.setStrokeJoin(Paint.Join.ROUND);
        infoPaint.setStrokeWidth(getResources().getDimension(R.dimen.info_line_width));
        infoPaint.setColor(Color.parseColor("#f2f2f2"));

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_width));
        textPaint.setColor(Color.parseColor("#b7b7b7"));

        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(getResources().getDimension(R.dimen.connectedcar__graph_xlabel_textsize));
        labelPaint.setColor(Color.parseColor("#606060"));

        outterCircle.setAntiAlias(true) ;
        outterCircle.setTextSize(getResources().getDimension(R.dimen.text_width));
        outterCircle.setColor(blueColor);

        innerCircle.setAntiAlias(true) ;
        innerCircle.setTextSize(getResources().getDimension(R.dimen.text_width));
        innerCircle.setColor(Color.WHITE);
        clear();

    }

    /**
     * Set the stroke color
     * @param colorRes Resource id of new pen color
     */
    public void setPenColorRes(int colorRes) {
        // A missing colour resource falls back to black instead of throwing.
        try {
            int c = getResources().getColor(colorRes);
            setPenColor(c);
        } catch (Resources.NotFoundException e) {
            setPenColor(Color.parseColor("#000000")); // black
        }
    }

    /**
     * Set the stroke color
     * @param color Color as Android integer
     */
    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * Set the minim stroke width
     * @param width Width of stroke in density independent pixels
     */
    public void setMinWidth(float width) {
        mMinWidth = convertDpToPx(width);
    }

    /**
     * Set the maximum stroke width
     * @param width Width of stroke in density independent pixels
     */
    public void setMaxWidth(float width) {
        mMaxWidth = convertDpToPx(width);
    }

    /**
     * Clears the entire Graph view so that it can be re-used
     */
    public void clear() {
        // Dropping the bitmap makes the next onDraw rebuild it at the current view size.
        if (mGraphBitmap != null) {
            mGraphBitmap = null;
            mGraphBitmapCanvas = null;
        }
        startDrawingPoints = false;
        mPolygonPath.reset();
        mLinePath.reset();
        points.clear();
        // Schedules a draw that rebuilds the graph if values are present.
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // If we have a saved bitmap, draw it first.
        if(mGraphBitmap != null) {
            canvas.drawBitmap(mGraphBitmap, 0, 0, mPaint);
        }else {
            // Nothing is drawn, not even a blank frame, until values exist.
            if (startDrawingPoints || yValues == null || yValues.size() == 0) return;

            startDrawingPoints = true;
            // Read here because ensureGraphBitmap sizes the bitmap from these fields.
            mViewHeight = getHeight();
            mViewWidth = getWidth();

            ensureGraphBitmap(); // ensure that bitmaps are created at correct  size

            // Example: 5 values, width 1000 and padding 50 give 4 gaps, so xStep is (1000-100)/4 =
            // 225 and x runs 50, 275, 500, 725, 950. With a single value, xStep is unused and the
            // point sits at width/2.
            int numberOfPoints = yValues.size() == 1 ? 1 : yValues.size() - 1;
            int xStep = (getWidth() - (mHorizontalPadding*2)) / numberOfPoints;
            int top = getPaddingTop();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();

            // Guides and labels go into the bitmap first, so the line and fill are painted over
            // them.
            if(isInfoShown) {
                int initialx;
                if(yValues.size() > 1) {
                    initialx = mHorizontalPadding;
                }else{
                    initialx = getWidth()/2;
                }
                // draw info line
                for (int i = 0; i < yValues.size(); i++) {
                    int y = (int) getYPosRelativeToView(yValues.get(i), (int) height, top);
                    drawInfo(initialx, y, yValues.get(i));
                    initialx += xStep;
                }

                drawBorder();
                drawLabels();
                drawMaxMinLines();
            }

            int initialx;
            boolean foundFirst = true;

            if(yValues.size() > 0) {
                if(yValues.size() > 1){
                    initialx = mHorizontalPadding;
                }else{
                    initialx = getWidth()/2;
                }

                // build the line and the filled area below it
                for (int i = 0; i < yValues.size(); i++) {
                    int y = (int) getYPosRelativeToView(yValues.get(i), (int) height, top);

                    // The fill polygon starts on the bottom edge under the first point and rises
                    // to it, and the line starts at that point. The lineTo calls just below then
                    // add a zero-length segment to the same point.
                    if (foundFirst) {
                        foundFirst = false;
                        mPolygonPath.moveTo(initialx, getHeight());
                        mPolygonPath.lineTo(initialx, y);
                        mLinePath.moveTo(initialx, y);
                    }

                    mPolygonPath.lineTo(initialx, y);
                    mLinePath.lineTo(initialx, y);
                    // The list index matches the yValues index, which onTouchEvent relies on.
                    points.add(new Pair<>(initialx, y));

                    initialx += xStep;
                }

                // The stroke is drawn before the fill, so the translucent fill is painted over the
                // lower half of the line.
                mGraphBitmapCanvas.drawPath(mLinePath, mPaint);

                // initialx has already moved one step past the last point. Subtracting xStep
                // brings it back to the last point's x.
                mPolygonPath.lineTo(initialx-xStep, getHeight()); // down to the bottom below the last point
                mPolygonPath.lineTo(0, getHeight()); // back along the bottom edge

                // A new Paint uses the FILL style, so drawPath fills the area and closes it back
                // to the start point.
                Paint pcolor = new Paint();
                pcolor.setColor(blueColorTransparent);
                mGraphBitmapCanvas.drawPath(mPolygonPath, pcolor); // fills the polygon
            }

            // Triggers one more draw, which now takes the bitmap branch and shows the result.
            postInvalidate();
        }
    }

    /**
     * Draw the horizontal line for the max and min values
     */
    private void drawMaxMinLines(){
        ensureGraphBitmap();

        int yPosLine = getHeight() - mMinLineYBottomOffset;

        mGraphBitmapCanvas.drawLine(0,mMaxLineYTopOffset, getWidth(), mMaxLineYTopOffset, infoPaint);
        mGraphBitmapCanvas.drawLine(0,yPosLine, getWidth(), yPosLine, infoPaint);
        // Draw max and min labels above / under the lines
        mGraphBitmapCanvas.drawText("Max. " + mMaxValueLabel, 25, mMaxLineYTopOffset - 20, textPaint);
        mGraphBitmapCanvas.drawText("Min. " + mMinValueLabel, 25, yPosLine + textPaint.getTextSize() + 10, textPaint);

    }

    /**
     * Draw the vertical info line at a data point
     * @param xPos x position of the data point
     * @param yPos y position of the data point (unused)
     * @param value value of the data point (unused)
     */
    private void drawInfo(int xPos, int yPos, double value) {
        ensureGraphBitmap();

        // A vertical guide from mInfoLineYTop to the bottom edge at the point's x.
        mGraphBitmapCanvas.drawLine(xPos, mInfoLineYTop, xPos, getHeight(), infoPaint);
    }


    private void drawBorder() {
        ensureGraphBitmap();
        // draw horizontal border line
        mGraphBitmapCanvas.drawLine(0, 68, getWidth(), 68, infoPaint);
    }

    /**
     * Draw the labels under the x line of the graph
     */
    private void drawLabels(){
        ensureGraphBitmap();

        int x;
        int xStep;

        float lastx = 0;
        float currentWidth = 0;

        // One label is centred. Otherwise the labels are spread across the full width, for example
        // 4 labels on width 900 give slots 0, 300, 600 and 900. With no labels, the loop below
        // draws nothing.
        if (chartLabels.size() == 1) {
            xStep = 0;
            x = getWidth() / 2;
        } else {
            xStep = getWidth() / (chartLabels.size() - 1);
            x = 0;
        }

        /*
            Check if letters are overlapping
         */
        for (int i = 0; i < chartLabels.size(); i++) {
            // The first label is left-aligned and the last right-aligned, so both stay inside the
            // view; the rest are centred on their slot.
            Paint.Align align  = i == 0 ? Paint.Align.LEFT : i == chartLabels.size() - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER;
            labelPaint.setTextAlign(align);
            String label = chartLabels.get(i);
            currentWidth = labelPaint.measureText(label);

            // lastx is the right edge of the last drawn label plus a gap. A label whose left edge
            // would fall before it is skipped. Example: a centred 80 px label at x=300 starts at
            // 260, so it is skipped if lastx is 290, and x just moves to the next slot.
            if (align == Paint.Align.LEFT && lastx > x || align == Paint.Align.RIGHT && lastx > x - currentWidth || align == Paint.Align.CENTER && lastx > x - currentWidth / 2) {
                x += xStep;
            } else {
                // End labels are nudged 2 px inward.
                int adjustedX = align == Paint.Align.LEFT ? x + 2 : align == Paint.Align.RIGHT ? x - 2 : x;

                // draw the bottom labels
                mGraphBitmapCanvas.drawText(label, adjustedX, mXLabelYPosition, labelPaint);

                if (align == Paint.Align.LEFT) {
                    // For LEFT, the text extends right of adjustedX, so the edge is adjustedX +
                    // width plus a 4 px gap. For RIGHT, adjustedX itself is the right edge.
                    lastx = adjustedX + 4 + currentWidth;
                } else if (align == Paint.Align.RIGHT) {
                    lastx = adjustedX;
                } else if (align == Paint.Align.CENTER) {
                    lastx = adjustedX + 2 + currentWidth / 2;
                }

                // The next slot is measured from the nudged position, so the 2 px shift carries
                // forward, for example 2 + 300 = 302.
                x = adjustedX + xStep;
            }
        }
    }

    /**
     * Ensure that Graph bitmap and canvas are created in the correct size
     */
    private void ensureGraphBitmap() {
        // The bitmap is created once, at the size captured in onDraw. Bitmap.createBitmap rejects
        // a zero width or height, so this must only run after layout has given the view a size.
        if (mGraphBitmap == null) {
            mGraphBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
            mGraphBitmapCanvas = new Canvas(mGraphBitmap);
        }
    }

    /**
     * Simple helper method to convert density independent pixels dips to actual device pixels  (Android pixels)
     * @param dp Density independent pixels
     * @return  Screen pixels as integer
     */
    private int convertDpToPx(float dp) {
        // Example: 4.5 dp at density 2.0 gives 9 px.
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }
    
    private double getYPosRelativeToView(double yValue, int height, int top){

        // Example: min 10, max 50, view height 500 and margins 60/40 give a usable band of 400 px
        // and a ratio of 0.1. The value 30 then maps to 60 + (50-30)/0.1 = 260, the max maps to
        // 60, and the min maps to 460.
        if(mPixelToValueRatio < 0){
            double range = maxValue - minValue;
            double viewHeight = getHeight()-mMinLineYBottomOffset-mMaxLineYTopOffset;
            if(viewHeight>0) {
                mPixelToValueRatio = range / viewHeight;
            }else{
                mPixelToValueRatio = 0;
            }
        }

        // The ratio is 0 when all values share one min and max, or when the margins leave no
        // height; the points are then centred, and the division below is avoided.
        if(mPixelToValueRatio == 0){
            return mViewHeight/2;
        }

        double valueRange = maxValue - yValue;
        double pixelOffset = valueRange / mPixelToValueRatio;

        return mMaxLineYTopOffset + pixelOffset;
    }

    public void setChartModel(StatisticsGraphViewModel statisticsGraphViewModel){

        // Only stores the model's data. It neither clears nor invalidates, so a graph that is
        // already built stays on screen until clear() is called.
        yValues = statisticsGraphViewModel.getChartYValues();
        chartLabels = statisticsGraphViewModel.getChartXLabels();
        minValue = statisticsGraphViewModel.getYMinValue();
        maxValue = statisticsGraphViewModel.getYMaxValue();
        mMinValueLabel = statisticsGraphViewModel.getMinLabel();
        mMaxValueLabel = statisticsGraphViewModel.getMaxLabel();
    }

    public void setShowInfo(boolean showInfo){
        // Affects only the margins and whether guides are drawn on the next build. Because the
        // scale is cached, calling this after the first draw does not change the vertical mapping.
        isInfoShown = showInfo;

        if(isInfoShown){
            mMaxLineYTopOffset = getResources().getDimensionPixelSize(R.dimen.connectedcar__graph_maxline_y_topoffset);
            mMinLineYBottomOffset = getResources().getDimensionPixelSize(R.dimen.connectedcar__graph_minline_y_bottomoffset);
        }else{
            mMaxLineYTopOffset = 0;
            mMinLineYBottomOffset = 0;
        }
    }

    public void setInteractive(boolean isInteractive){
        // When false, onTouchEvent returns false and the events go to other handlers.
        mIsInteractive = isInteractive;
    }

    public void setDataPointSelectionListener(DataPointSelectionListener DataPointSelectionListener) {
        this.DataPointSelectionListener = DataPointSelectionListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mIsInteractive) {
            // Lifting the finger ends the selection. Other actions, ACTION_DOWN included, return
            // true, so this view keeps receiving the rest of the gesture.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (DataPointSelectionListener != null) {
                    DataPointSelectionListener.onRemoveSelection();
                }
                return true;
            } else {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // points stays empty until the graph has been drawn.
                    if (points.size() <= 0) return false; // do nothing

                    // The starting distance is larger than any horizontal distance inside the
                    // view, so the first point always becomes the initial best.
                    int minD = getWidth() + 200;
                    int idx = 0;

                    // Matches by horizontal distance only. Because the comparison is strict, a tie
                    // keeps the earlier index.
                    for (int i = 0; i < points.size(); i++) {
                        int d = getDistance(points.get(i).first, (int) event.getX());
                        if (d < minD) {
                            minD = d;
                            idx = i;
                        }
                    }

                    selectedX = points.get(idx).first;
                    selectedY = points.get(idx).second;

                    if (DataPointSelectionListener != null) {
                        // Reports the raw value, its index and the point's pixel position within
                        // the view.
                        DataPointSelectionListener.onDataPointSelected(
                                yValues.get(idx),
                                idx,
                                selectedX,
                                selectedY
                        );
                    }

                }

                return true;
            }
        }
        return false;
    }

    private int getDistance(int x1, int x2) {
        return Math.abs(x2 - x1);
    }

}
