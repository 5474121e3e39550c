/*
 * Draws a round badge: a white disc, a filled disc in the given colour inset by 3dp, and on top
 * either the level text in white or the icon bitmap when there is no usable text. The constructor
 * builds the three paints and decodes the icon once. draw reads the current bounds each time, so
 * the badge scales to whatever size it is given.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Component Drawable / Icon showing the level text, or the icon if there is no text.
 */
public class ComponentDrawable extends Drawable {

    private int width;
    private int height;
    private int textSize;
    private String text;
    private Paint paintText;
    private Paint paintBackground;
    private Paint paintBorder;
    private Bitmap bitmap;
    private Resources resources;
    private int color;
    private int innerCircleRadius;
    public ComponentDrawable(Resources resources, String level, int color, int icon) {

        this.text = level;
        this.resources = resources;
        // Text size and ring width are fixed in dp and turned into pixels; at density 2.0, 12dp
        // becomes 24px.
        this.textSize = dp2px(resources,12);
        this.innerCircleRadius = dp2px(resources,3);
        this.paintText = new Paint();
        this.paintText.setColor(Color.WHITE);
        this.paintText.setTextSize(textSize);
        this.paintText.setAntiAlias(true);
        this.paintText.setFakeBoldText(true);
        this.paintText.setStyle(Paint.Style.FILL);
        this.paintText.setTextAlign(Paint.Align.LEFT);

        this.paintBackground = new Paint();
        this.paintBackground.setColor(color);
        this.paintBackground.setAntiAlias(true);
        this.paintBackground.setStyle(Paint.Style.FILL);

        this.paintBorder = new Paint();
        this.paintBorder.setColor(Color.WHITE);
        this.paintBorder.setAntiAlias(true);
        this.paintBorder.setStyle(Paint.Style.FILL);


        // The icon is decoded once here and drawn unscaled whenever the text is empty.
        this.bitmap = BitmapFactory.decodeResource(resources, icon);


    }

    @Override
    public void draw(final Canvas canvas) {

        // The size comes from the drawable's bounds on every draw, and drawing starts at their corner.
        width = getBounds().width();
        height = getBounds().height();
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);

        // Both radii are derived from the width only, so the badge is sized from the width alone.
        // Example: with bounds 48 wide and a ring width of 6px (3dp at 2x), the outer radius is 24
        // and the inner radius is 18, leaving a 6px white ring.
        canvas.drawCircle(width/2,height/2,width/2,paintBorder);

        canvas.drawCircle(width/2,height/2,(width/2) - (innerCircleRadius),paintBackground);


        // The null check comes first, so trim is never called on null. Blank text and the literal
        // "null" also fall back to the icon.
        if (text == null || text.trim().equals("") || text.trim().equals("null")) {
            // Centres the bitmap at its own size; a 20px icon in 48px bounds gets left = 14.
            int left = (width - bitmap.getWidth()) / 2;
            int top = (height - bitmap.getHeight()) / 2;
            canvas.drawBitmap(bitmap, left, top,null );
        } else {

            // the text width is the actual length of the text (not a fixed value)
            final float textWidth = paintText.measureText(text);

            //center text
            final int centerX = (width/2) - (int)textWidth/2;
            // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down. With ascent -22 and descent 6, the baseline is 24 + 8 = 32 in 48px bounds.
            final int centerY = (int) ((height / 2) - ((paintText.descent() + paintText.ascent()) / 2)) ;

            canvas.drawText(this.text, centerX, centerY, paintText);
        }
        canvas.restore();
    }



    /**
     * Treats its argument as a dp value and truncates the pixel result toward zero.
     */
    public static int dp2px(Resources resources, final int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, resources.getDisplayMetrics());
    }

    @Override
    public void setAlpha(final int alpha) {
        // Only the text paint gets the alpha; the discs and the bitmap keep theirs.
        paintText.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        paintText.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always reports TRANSLUCENT, whatever the colour or alpha.
        return PixelFormat.TRANSLUCENT;
    }

}
