/*
 * Holds a promotion built from a Gson result: an identifier, image and target URLs, and how many
 * days to stay hidden after the user closes it. Each instance gets PromotionPreferences injected
 * in its constructor, and that store keeps a map from identifier to close time in milliseconds.
 * markAsClosedByUser writes that map and shouldShowPromotion reads it.
 */
package at.talvenex.baseshared.models.promotion;

import at.talvenex.baseshared.SharedComponentBuilder;
import at.talvenex.baseshared.preferences.PromotionPreferences;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

public class Promotion {
    protected int mIdentifier;
    protected URL mImageUrl;
    protected URL mTargetUrl;
    protected float mDaysToHide;

    @Inject
    PromotionPreferences mPreferences;

    /**
     * Returns null for null input; a URL string that fails to parse leaves that URL null, which
     * isDataComplete then reports as incomplete.
     */
    public static Promotion createPromotionFromGson(PromotionGsonResult gsonPromotion) {
        if (gsonPromotion == null) {
            return null;
        }

        Promotion promotion = new Promotion();
        promotion.mIdentifier = gsonPromotion.id;

        try {
            promotion.mTargetUrl = new URL(gsonPromotion.target_url);
        } catch (MalformedURLException e) {
            promotion.mTargetUrl = null;
        }

        try {
            promotion.mImageUrl = new URL(gsonPromotion.image_url);
        } catch (MalformedURLException e) {
            promotion.mImageUrl = null;
        }

        promotion.mDaysToHide = gsonPromotion.days_to_hide;

        return promotion;
    }

    /**
     * The factory also goes through this constructor, so every instance has its preferences before
     * the history methods run.
     */
    public Promotion() {
        SharedComponentBuilder.getComponent().inject(this);
    }

    public float getDaysToHide() {
        return mDaysToHide;
    }

    public int getIdentifier() {
        return mIdentifier;
    }

    public URL getImageUrl() {
        return mImageUrl;
    }

    public URL getTargetUrl() {
        return mTargetUrl;
    }

    public void markAsClosedByUser() {
        HashMap<Integer, Long> history;
        if (mPreferences.getPromotionHistory() != null) {
            history = mPreferences.getPromotionHistory();
        } else {
            history = new HashMap<>();
        }

        // Overwrites any earlier close time for this identifier and writes the whole map back.
        history.put(mIdentifier, new Date().getTime());
        mPreferences.setPromotionHistory(history);
    }

    public boolean shouldShowPromotion() {
        HashMap<Integer, Long> history = mPreferences.getPromotionHistory();

        if (history != null) {
            // check if perhaps the user has marked the promotion as closed before
            Long timestamp = history.get(getIdentifier());

            if (timestamp != null) {
                // difference in milliseconds
                long diffInMillis = new Date().getTime() - timestamp;

                // convert millis to days
                long diffInDays = (diffInMillis / 1000 / 60 / 60 / 24);

                // if the promotion has not to be redisplayed yet
                if (diffInDays < getDaysToHide()) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isDataComplete() {
        return mIdentifier > 0 && mImageUrl != null && mTargetUrl != null;
    }

    /**
     * Gson helper class
     */
    public static class PromotionGsonResult {
        /**
         * Field names match the JSON keys Gson reads by default.
         */
        public int id;
        public String image_url;
        public String target_url;
        public float days_to_hide;
    }

}
