/*
 * Paints an oval filled with a two-colour linear gradient running from top-left to bottom-right.
 * If the bitmap resource could be decoded, it then overlays that icon recoloured to one tint
 * colour, halved in size and centred. The constructor builds the gradient and decodes the bitmap
 * once. Each draw call sizes the oval to the current bounds and rebuilds the tinted, scaled icon
 * from the decoded bitmap.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Changes icon and background in grid view
 */

public class TagDrawable extends Drawable {
    private GradientDrawable mBackground;
    /**
     * Stays null when decodeResource returns null or throws NullPointerException; draw then paints
     * only the oval.
     */
    private Bitmap mBitmap;
    /**
     * Applies when the four-argument constructor is used; the five-argument constructor overwrites
     * it after delegating.
     */
    private int mTintColor = Color.WHITE;


    /**
     * constructor for custom background drawable
     *
     * @param firstLayer  The first colour for the gradient
     * @param secondLayer The second colour for the gradient
     * @param bitmapId    animation icon resId
     */
    public TagDrawable(Resources resources, int firstLayer, int secondLayer, int bitmapId) {

        int[] colors = new int[2];
        colors[0] = firstLayer;
        colors[1] = secondLayer;

        // Two stops: firstLayer sits at the top-left corner and secondLayer at the bottom-right.
        mBackground = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        mBackground.setShape(GradientDrawable.OVAL);
        mBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        try {
            mBitmap = BitmapFactory.decodeResource( resources, bitmapId);
        } catch (NullPointerException e) {
            // resource could not be decoded, draw the background only
        }
    }

    public TagDrawable(Resources resources, int firstLayer, int secondLayer, int bitmapId, int tintColor) {
        this(resources, firstLayer, secondLayer, bitmapId);
        this.mTintColor = tintColor;
    }

    @Override
    public void draw(Canvas canvas) {

        int w = getBounds().width();
        int h = getBounds().height();

        mBackground.setBounds(getBounds());
        mBackground.draw(canvas);

        Bitmap iconBitmap;

        if (mBitmap != null) {
            iconBitmap = tintImage(mBitmap, mTintColor);
            // Integer halving of the tinted copy, independent of the bounds: a 100x80 bitmap
            // becomes 50x40.
            iconBitmap = Bitmap.createScaledBitmap(iconBitmap, iconBitmap.getWidth() / 2, iconBitmap.getHeight() / 2, true);

            // Centring uses only the bounds' width and height. With 200x200 bounds and a 50x40
            // icon, the top-left corner lands at (75, 80). Odd differences round down through
            // integer division.
            canvas.drawBitmap(iconBitmap, (w - iconBitmap.getWidth()) / 2, (h - iconBitmap.getHeight()) / 2, null);
        }
    }

    private Bitmap tintImage(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha but replaces its colour with the tint, so the
        // icon becomes a single-colour silhouette of its own shape.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // Draws onto a fresh ARGB_8888 bitmap of the same size, so the decoded bitmap itself is
        // left untouched.
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }

    @Override
    public void setAlpha(int alpha) {
        // Not supported.
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Not supported.
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the area outside the oval and any transparent icon
        // pixels stay see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
