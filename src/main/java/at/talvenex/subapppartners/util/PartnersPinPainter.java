/*
 * Paints marker bitmaps for the partners map. drawClusterPin writes a count onto a copy of the
 * cluster icon. drawSinglePin writes a label and scales an image into a fixed box on a copy of the
 * base marker. The source bitmaps, and the box sizes converted from dp to pixels, are loaded once
 * in the constructor and reused. Each call returns a new mutable copy, so the cached bitmaps stay
 * unchanged.
 */
package at.talvenex.subapppartners.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import at.talvenex.subapppartners.R;

public class PartnersPinPainter {


    private final Bitmap mClusterMarkerBitmap;
    private final Bitmap mBaseMarkerBitmap;

    private final int mImageStartX;
    private final int mImageStartY;
    private final int mImageSize;

    private final Resources mResources;
    private final Context mContext;
    /**
     * Shared by every single-pin draw on this painter: black, centred text sized from the
     * single-marker text dimension.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mBounds = new Rect();

    public PartnersPinPainter(final Context context) {
        mContext = context.getApplicationContext();
        mResources = mContext.getResources();

        // The image box is a 28 dp square whose top-left corner sits 6 dp right and 17 dp down
        // inside the base marker, converted to pixels for the display density.
        mImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28.0f, mResources.getDisplayMetrics());
        mImageStartX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, mResources.getDisplayMetrics());
        mImageStartY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17.0f, mResources.getDisplayMetrics());

        mClusterMarkerBitmap = BitmapFactory.decodeResource(mResources, R.drawable.partners__cluster_icon);
        mBaseMarkerBitmap = BitmapFactory.decodeResource(mResources, R.drawable.partners__map_marker_base);

        mPaint.setColor(0xff000000);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(context.getResources().getDimension(R.dimen.poi__single_marker_text_size));
    }

    /**
     * Static, so all painters share this Paint; drawClusterPin changes its text size on each call.
     */
    private static final Paint sClusterPinPaint = new Paint();
    static {
        sClusterPinPaint.setTextAlign(Paint.Align.CENTER);
        sClusterPinPaint.setAntiAlias(true);
        sClusterPinPaint.setColor(0xff000000);
        sClusterPinPaint.setStrokeWidth(40f);
    }

    public Bitmap drawClusterPin(final int size) {
        final Bitmap bitmap = mClusterMarkerBitmap.copy(Bitmap.Config.ARGB_8888, true);
        final Canvas canvas = new Canvas(bitmap);


        // Text size is a third of the icon height and the baseline sits at two thirds. For
        // example, a 90 px icon gets 30 px text with its baseline at y 60, centred horizontally.
        int textHeight = (bitmap.getHeight() * 2 / 3);
        final Paint paint = sClusterPinPaint;
        paint.setTextSize(bitmap.getHeight() / 3.0f);
        canvas.drawText(String.valueOf(size), bitmap.getWidth() / 2, textHeight, paint);


        return bitmap;
    }

    public Bitmap drawSinglePin(final Bitmap image, String discount) {

        final Bitmap bitmap = mBaseMarkerBitmap.copy(Bitmap.Config.ARGB_8888, true);
        final Canvas canvas = new Canvas(bitmap);

        final float imageWidth = image.getWidth();
        final float imageHeight = image.getHeight();

        final Rect clipBounds = canvas.getClipBounds();

        // scale the image to fit into a square of mImageSize, keeping its aspect ratio
        final float outputImageHeight;
        final float outputImageWidth;
        // The longer side is scaled to mImageSize. At density 1 the box is 28 px, so a 100x50 logo
        // becomes 28x14, while a square image fills the box.
        if (imageWidth > imageHeight) {
            outputImageHeight = imageHeight / (imageWidth / mImageSize);
            outputImageWidth = mImageSize;
        } else {
            outputImageHeight = mImageSize;
            outputImageWidth = imageWidth / (imageHeight / mImageSize);
        }

        // Centres the scaled image inside the box. For the 28x14 case: left = 6 + 0 = 6, top = 17
        // + (28 - 14) / 2 = 24, giving the rect 6,24,34,38.
        int outputLeft = (int) (mImageStartX + (mImageSize - outputImageWidth) / 2.0f);
        int outputTop = (int) (mImageStartY + (mImageSize - outputImageHeight) / 2.0f);
        int outputRight = (int) (outputLeft + outputImageWidth);
        int outputBottom = (int) (outputTop + outputImageHeight);
        final Rect rect = new Rect(outputLeft, outputTop, outputRight, outputBottom);

        mPaint.getTextBounds(discount, 0, discount.length(), mBounds);
        // The label is centred horizontally, with its baseline one fifth of the way down the
        // marker, above the image box.
        canvas.drawText(discount, bitmap.getWidth() / 2f, bitmap.getHeight() / 5f, mPaint);

        // A null source rect draws the whole image, stretched into rect.
        canvas.drawBitmap(image, null, rect, null);

        return bitmap;
    }


    /**
     * Equality and hash depend only on the stored application context.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mContext == null) ? 0 : mContext.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PartnersPinPainter other = (PartnersPinPainter) obj;
        if (mContext == null) {
            if (other.mContext != null)
                return false;
        } else if (!mContext.equals(other.mContext))
            return false;
        return true;
    }
}
