/*
 * Sets the icon of a map marker to a partner pin, painted by PartnersPinPainter together with a
 * discount label. The pin shows the partner's logo, fetched with Picasso, or a generic category
 * image when there is no logo or the logo fails to load. Both load overloads build a Loader, add
 * it to mActiveLoaders and post it to a main-thread Handler. The Loader then steps through a small
 * state machine and acts as the Picasso Target for its own request. A loader leaves the set once
 * it has set its final icon, and cancelAll stops every pending loader so that late callbacks
 * change nothing.
 */
package at.talvenex.subapppartners.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAPin;
import at.talvenex.subapppartners.R;
import at.talvenex.subapppartners.backend.engines.PartnersPartner;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class PartnersMapSinglePinPicasso {

    private static final int PLACEHOLDER_MARKER__RES = R.drawable.partners__map_marker_base;
    private static final int FALLBACK_MARKER__RES = R.drawable.partners__category__generic;
    private static final int BASE_MARKER__RES = R.drawable.partners__map_marker_base;

    private final Context mContext;
    private final PartnersPinPainter mPinPainter;
    private final Picasso mPicasso;
    private final Set<Loader> mActiveLoaders;
    private final android.os.Handler mLoaderHandler;

    public PartnersMapSinglePinPicasso(final Context context) {
        mContext = context;
        mPinPainter = new PartnersPinPainter(context);
        mPicasso = new Picasso.Builder(mContext).build();
        mActiveLoaders = new HashSet<>();
        mLoaderHandler = new Handler(Looper.getMainLooper());
    }

    public void load(final PartnersPartner partner, final Marker marker) {

        // Without a partner or a logo object nothing is loaded, and the marker keeps its current
        // icon.
        if (partner == null || partner.getLogo() == null)
            return;

        String url = partner.getLogo().url();
        CharSequence iconHint = null;
        String discount = "";
        // The partner's comment becomes the pin label when short information is present; otherwise
        // a fixed default label is used.
        if(partner.hasShortParnterInformation() && partner.partnerInformation().comment() != null)
            discount = partner.partnerInformation().comment();
        else
            discount = "%€";

        Loader loader = new Loader(marker, url, iconHint, discount);

        // The loader must be registered before it is posted, because run() returns at once for a
        // loader that is not in the set.
        mActiveLoaders.add(loader);
        mLoaderHandler.post(loader);

    }

    public void load(final OEGRAPin pin, final Marker marker) {


        final String url = pin.logo();
        Drawable iconHint = mContext.getResources().getDrawable(BASE_MARKER__RES);

        String discount = "";
        // Every link of the chain is checked for null before the comment is used as the label;
        // otherwise the same default label applies.
        if(pin.mStructuredPinInformation != null && pin.mStructuredPinInformation.mPinPartnerInformation != null && pin.mStructuredPinInformation.mPinPartnerInformation.comment != null)
            discount = pin.mStructuredPinInformation.mPinPartnerInformation.comment;
        else
            discount = "%€";

        Loader loader = new Loader(marker, url, null, discount);

        mActiveLoaders.add(loader);
        mLoaderHandler.post(loader);

    }

    /**
     * Marks each loader as cancelled and empties the set. A loader that is already posted or
     * waiting on Picasso then returns without touching its marker.
     */
    public void cancelAll() {
        for (Loader loader : mActiveLoaders) {
            loader.cancel();
        }
        mActiveLoaders.clear();
    }

    private enum LoaderState {
        LOGO, ICONHINT, FALLBACK, NOOP,
    }

    private class Loader implements Runnable, Target {
        private Marker mMarker;
        private final String mLogo;
        private final CharSequence mIconHint;
        private final String mDiscount;
        private boolean mCancelled;
        /**
         * Starts at LOGO. run() moves it forward before each step, so a re-posted loader resumes
         * at the next stage.
         */
        private LoaderState mStateNext;

        public Loader(Marker marker, String logo, CharSequence iconhint, String discount) {
            mMarker = marker;
            mLogo = logo;
            mIconHint = iconhint;
            mDiscount = discount;
            mCancelled = false;
            mStateNext = LoaderState.LOGO;
        }

        @Override
        public void run() {
            // A cancelled or removed loader does nothing, which also covers a re-post that arrives
            // after cancelAll.
            if (!mActiveLoaders.contains(this) || mCancelled) {
                return;
            }

            switch (mStateNext) {
                case ICONHINT:
                    mStateNext = LoaderState.LOGO;
                    if (mIconHint != null && mIconHint.length() > 0) {
                        mPicasso.load(mIconHint.toString()).into(this);
                        return;
                    }
                    // no icon hint: fall through to the logo
                case LOGO:
                    // Set before the request is made: if Picasso fails, onBitmapFailed re-posts
                    // this loader and the next run goes straight to the fallback.
                    mStateNext = LoaderState.FALLBACK;
                    if (mLogo != null && mLogo.length() > 0) {
                        mPicasso.load(mLogo).into(this);
                        return;
                    }
                    // A null or empty logo URL skips the request and reaches the fallback below in
                    // this same run.
                    break;
                case NOOP:
                    mActiveLoaders.remove(this);
                    return;
                case FALLBACK:
                default:
                    break;
            }

            // Fallback trace for a failed logo: run 1 sets FALLBACK and requests the logo, and the
            // failure re-posts the loader. Run 2 breaks out to this point, sets NOOP and paints
            // the generic category image with the label.
            mStateNext = LoaderState.NOOP;

            Bitmap base = BitmapFactory.decodeResource(mContext.getResources(), FALLBACK_MARKER__RES);

            final Bitmap bitmap = mPinPainter.drawSinglePin(base, mDiscount);
            mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            // Removing the loader ends its life; any further run() returns at the guard.
            mActiveLoaders.remove(this);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Shows the base marker while the request is pending, unless the loader has been
            // cancelled.
            if (!mCancelled && PLACEHOLDER_MARKER__RES != 0) {
                mMarker.setIcon(BitmapDescriptorFactory.fromResource(PLACEHOLDER_MARKER__RES));
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (mCancelled) {
                return;
            }

            // The painter scales the loaded logo into the base pin and adds the discount label.
            final BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(mPinPainter.drawSinglePin(bitmap, mDiscount));
            mMarker.setIcon(icon);
            mActiveLoaders.remove(this);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            if (mCancelled) {
                return;
            }

            // Retries through run(), which now finds FALLBACK and paints the generic image.
            mLoaderHandler.post(this);
        }

        public void cancel() {
            // Every path that touches mMarker checks mCancelled first, so clearing the marker here
            // is reached by no callback.
            mMarker = null;
            mCancelled = true;
        }

    }
}
