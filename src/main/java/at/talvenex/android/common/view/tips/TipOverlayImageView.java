/*
 * Dims the whole view except a rounded rectangle, outlines that rectangle and shows a centered tip
 * text next to it. setCircle stores the rectangle and corner radius and uses the view height to
 * decide whether the text goes above or below it. onLayout makes that decision again when the size
 * changes. onDraw paints the dim layer, the outline and the text, then erases the inside of the
 * rectangle, reading the text from setTipText on each draw.
 */
package at.talvenex.android.common.view.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import at.talvenex.android.oeamtclib.R;

/**
 * Imageview with a dimming overlay that leaves a rect with rounded corners uncovered,
 * outlines it and shows a tip text above or below it.
 */
public class TipOverlayImageView extends ImageView {

    private Paint mYellowFocusCirclePaint;
    private int mTextMargin;
    /**
     * Area left uncovered; while it is null, onDraw draws only the image.
     */
    private RectF mCircleRect;
    private int mRadius;
    /**
     * Edge of the rectangle that the text is placed against: its bottom when the text goes below,
     * its top when above; onDraw adds the margin and text height to this.
     */
    private int mTextTop;
    private boolean mIsTextAboveCircle;
    private String mTipText;
    private TextPaint mTextPaint = new TextPaint();
    
    public TipOverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setStrokeWidth(10);
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.tooltip__text_size));
        mTextPaint.setAntiAlias(true);

        mTextMargin = (int) getResources().getDimension(R.dimen.oeamtclib__horizontal_top_level_margin);
        
        mYellowFocusCirclePaint = new Paint();
        mYellowFocusCirclePaint.setColor(getResources().getColor(R.color.talvenex_yellow));
        mYellowFocusCirclePaint.setStrokeWidth(10);
        mYellowFocusCirclePaint.setAntiAlias(true);
        mYellowFocusCirclePaint.setStyle(Paint.Style.STROKE);
        
		// Draws this view in software so the CLEAR mode used at the end of onDraw leaves
		// transparent pixels in this view.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
    }
    
    public void setCircle(RectF rect, int radius) {
    	mCircleRect = rect;
    	mRadius = radius;
    	// Placement depends on getHeight(), which is 0 before layout; onLayout recalculates once
    	// the real size is known.
    	calculateTextTop();
    	postInvalidate();
    }
    
    public void setTipText(String tipText) {
    	mTipText = tipText;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    	
    	// A new size moves the vertical center, so the above or below choice is made again;
    	// without a rectangle there is nothing to place.
    	if(changed && mCircleRect != null) {
    		calculateTextTop();
    	}
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);        
        
        if(mCircleRect == null){
            return;
        }
        Paint transparentBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        transparentBehindPaint.setColor(getResources().getColor(R.color.talvenex__transparent_overlay_color));
        transparentBehindPaint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(transparentBehindPaint); 

		// The 10 pixel stroke is centered on the rectangle edge, so the final clear removes its
		// inner half and leaves a 5 pixel band outside.
		canvas.drawRoundRect(mCircleRect, mRadius, mRadius, mYellowFocusCirclePaint);
		
		// Text wraps to the view width minus a margin on each side; translating by mTextMargin
		// below centers that block horizontally.
		StaticLayout staticLayout = new StaticLayout(mTipText, mTextPaint, canvas.getWidth() - (2 * mTextMargin), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
		int textHeight = staticLayout.getHeight();
		
		// offset from the base position, kept local so repeated draws don't shift the text
		int textTop = mTextTop;
		// Example: with mTextTop 700, text height 120 and margin 32, the text starts at 548, so it
		// ends 32 above the rectangle; below, it starts at mTextTop + 32.
		if(mIsTextAboveCircle) {
			textTop -= textHeight + mTextMargin;
		} else {
			textTop += mTextMargin;
		}
				
		canvas.save();
		canvas.translate(mTextMargin, textTop);
		staticLayout.draw(canvas);
		canvas.restore();

		// undo the transparent behind it - transparent overlay color would result in transparent hole too
		transparentBehindPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// Drawn last so the clear also removes the dim fill and any image pixels inside the
		// rectangle.
		canvas.drawRoundRect(mCircleRect, mRadius, mRadius, transparentBehindPaint);
    }
    
    private void calculateTextTop() {
    	// Example: with view height 1000, a rect from 200 to 300 has center 250 < 500, so the text
    	// goes below and starts at 300; a rect from 700 to 800 puts it above.
    	float cicleCenterPos = (mCircleRect.top + mCircleRect.bottom) / 2f;
		float verticalCenter = (getHeight() / 2);

		if(cicleCenterPos < verticalCenter) {
			mTextTop = (int) mCircleRect.bottom;
			mIsTextAboveCircle = false;
		} else {
			mTextTop = (int) (mCircleRect.top);
			mIsTextAboveCircle = true;
		}
    }

}
