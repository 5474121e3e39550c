/*
 * Draws a circle filled with the given color, with a bitmap icon tinted white and centered on it.
 * The constructor prepares both paints, reads the icon size from a dimension resource and decodes
 * the bitmap once. draw then sizes everything from the current bounds on each call.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import at.talvenex.subappconnectedcar.R;

public class ShapeDrawable extends Drawable {

    private Paint mPaintBackground;
    private Paint mIconPaint;
    private Bitmap mBitmap;
    private int mWidth;
    private int mHeight;
    private int mIconSize;

    public ShapeDrawable(Resources resources, int color, int drawableRes) {
        mPaintBackground = new Paint();
        mPaintBackground.setColor(color);
        mPaintBackground.setAntiAlias(true);
        mPaintBackground.setStyle(Paint.Style.FILL);

        mIconPaint = new Paint();
        // SRC_ATOP with opaque white turns each visible pixel of the icon white and keeps its
        // transparency.
        mIconPaint.setColorFilter(new PorterDuffColorFilter(0xFFFFFFFF,
                PorterDuff.Mode.SRC_ATOP));
        mIconPaint.setAntiAlias(true);

        mIconSize = resources.getDimensionPixelSize(
                R.dimen.connectedcar__dtccell_icon_size);

        mBitmap = BitmapFactory.decodeResource(resources, drawableRes);
    }

    @Override
    public void draw(Canvas canvas) {
        // Circle
        Rect bounds = getBounds();
        mWidth = bounds.width();
        mHeight = bounds.height();
        // The radius is half the width, so in non-square bounds the circle follows the width. For
        // 48x48 bounds at 0,0, the center is 24,24 and the radius is 24.
        canvas.drawCircle(bounds.left + mWidth / 2, bounds.top + mHeight / 2, mWidth / 2,
                mPaintBackground);

        // Icon
        int left = bounds.left + (mWidth - mIconSize) / 2;
        int top = bounds.top + (mHeight - mIconSize) / 2;
        // A null source rectangle draws the whole bitmap, scaled into dst.
        Rect src = null;
        Rect dst = new Rect();
        dst.left = left;
        dst.top = top;
        dst.right = dst.left + mIconSize;
        dst.bottom = dst.top + mIconSize;

        canvas.drawBitmap(mBitmap, src, dst, mIconPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter format) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
