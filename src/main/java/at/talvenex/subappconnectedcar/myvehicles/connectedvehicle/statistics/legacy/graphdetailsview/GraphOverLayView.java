/*
 * Round marker drawn over the selected graph point. It starts hidden, and its setX/setY overrides
 * show it and treat the given coordinates as its center.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphdetailsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import at.talvenex.subappconnectedcar.R;

public class GraphOverLayView extends View {

    private Paint outterCircle;
    private Paint innerCircle;

    private int mMaxWidth;

    public GraphOverLayView(Context context) {
        super(context);
        init();
    }

    public GraphOverLayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraphOverLayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GraphOverLayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        outterCircle = new Paint();
        innerCircle = new Paint();

        // The radius unit is the graph stroke size, the same dimension GraphDetailsView uses to
        // offset the marker.
        mMaxWidth = getResources().getDimensionPixelSize(R.dimen.graphview_stroke_size);

        int outterColor = Color.parseColor("#0b6dc4");
        int innerColor = Color.WHITE;

        // Hidden at creation, so nothing is drawn until the first selection moves it.
        setVisibility(GONE);

        outterCircle.setAntiAlias(true);
        outterCircle.setColor(outterColor);
        innerCircle.setAntiAlias(true);
        innerCircle.setColor(innerColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Outer radius is twice the stroke size and inner radius equals it, which draws a ring as
        // wide as the stroke. For example, a 6 px stroke gives a 12 px outer circle and a 6 px
        // inner one.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mMaxWidth + mMaxWidth, outterCircle);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mMaxWidth, innerCircle);
    }


    @Override
    public void setX(float x) {
        setVisibility(VISIBLE);
        // Subtracting half the width centers the view on x. Before layout getWidth() is 0, so no
        // offset is applied.
        super.setX(x - getWidth() / 2);
    }

    @Override
    public void setY(float y) {
        setVisibility(VISIBLE);
        super.setY(y - getHeight() / 2);
    }
}
