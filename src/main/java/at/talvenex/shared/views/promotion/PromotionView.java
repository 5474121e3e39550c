/*
 * Shows one promotion as an image with a close mark in its top end corner and reports taps on
 * either to an ActionListener. setPromotion swaps the promotion and drops the old image and any
 * pending load. loadPromotionImageWithCompletion then fetches the image through Picasso into a
 * Target held in mTarget, and cancelLoadingPromotionImage stops that load.
 */
package at.talvenex.shared.views.promotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.baseshared.models.promotion.Promotion;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.URL;

/**
 * Shows a promotion's image. A tap on the image opens its target, the close mark remembers that
 * the user closed it (so it stays hidden for its days to hide).
 */
public class PromotionView extends FrameLayout {

    public interface PromotionImageCallback {
        void callBack(boolean isSuccess);
    }

    public interface ActionListener {
        void onTargetClick(URL targetUrl);

        void onClose();
    }

    private final ImageView vImageView;
    private Promotion mPromotion;
    private Bitmap mLoadedBitmap;
    /**
     * Picasso keeps only a weak reference to a Target, so this field holds the pending one until
     * it reports back; it is null while no load runs.
     */
    private Target mTarget;
    private ActionListener mActionListener;

    public PromotionView(Context context) {
        super(context);
        vImageView = new ImageView(context);
        vImageView.setAdjustViewBounds(true);
        vImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Adjusting view bounds lets the wrap-content height follow the image's aspect ratio.
        addView(vImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView closeView = new TextView(context);
        closeView.setText("\u2715");
        closeView.setPadding(24, 12, 24, 12);
        closeView.setContentDescription("Schließen");
        // Added after the image, so the frame draws it on top of the image.
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        vImageView.setOnClickListener(v -> {
            if (mActionListener != null && mPromotion != null && mPromotion.getTargetUrl() != null) {
                mActionListener.onTargetClick(mPromotion.getTargetUrl());
            }
        });
        closeView.setOnClickListener(v -> {
            if (mPromotion != null) {
                // Marked before onClose, so the listener already sees the promotion as closed; the
                // mark is set even when no listener is present.
                mPromotion.markAsClosedByUser();
            }
            if (mActionListener != null) {
                mActionListener.onClose();
            }
        });
    }

    public Promotion getPromotion() {
        return mPromotion;
    }

    public void setPromotion(Promotion promotion) {
        // Compares references: setting the same promotion again keeps its bitmap and running load,
        // while any other value, null included, cancels the load and clears the image.
        if (mPromotion != promotion) {
            cancelLoadingPromotionImage();
            mLoadedBitmap = null;
            vImageView.setImageDrawable(null);
        }
        mPromotion = promotion;
    }

    public Bitmap getLoadedBitmap() {
        return mLoadedBitmap;
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    /** Loads the promotion's image; the callback says whether it arrived. */
    public void loadPromotionImageWithCompletion(final PromotionImageCallback callback) {
        if (mPromotion == null || mPromotion.getImageUrl() == null) {
            // Reports failure at once, before any load starts, when there is no promotion or image
            // URL; the callback must not be null.
            callback.callBack(false);
            return;
        }
        mTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mLoadedBitmap = bitmap;
                vImageView.setImageBitmap(bitmap);
                // Cleared on either outcome, so a later cancel finds nothing to cancel.
                mTarget = null;
                callback.callBack(true);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                mTarget = null;
                callback.callBack(false);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.get().load(mPromotion.getImageUrl().toString()).into(mTarget);
    }

    public void cancelLoadingPromotionImage() {
        if (mTarget != null) {
            // A cancelled request calls neither Target method, so the callback passed for that
            // load is never invoked.
            Picasso.get().cancelRequest(mTarget);
            mTarget = null;
        }
    }
}
