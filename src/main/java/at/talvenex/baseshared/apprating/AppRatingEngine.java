/*
 * Decides when to prompt the user to rate the app. appOpened() counts launches and records the
 * first-use date. shouldShowAppRating() needs at least three days since first use and at least the
 * configured number of openings. doNotShowAppRatingAgain() and setAppRatingValue() stop both
 * counting and prompting. Each persisted value lives in TALVENEXSharedPreferences and is cached
 * lazily in a boxed field, where null means not yet read; the setters write to preferences and the
 * cache together. The single instance is reached through getInstance().
 */
package at.talvenex.baseshared.apprating;

import at.talvenex.baseshared.SharedComponentBuilder;
import at.talvenex.baseshared.preferences.TALVENEXSharedPreferences;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class AppRatingEngine {

    private static AppRatingEngine sInstanceHolder;
    /**
     * The opening threshold is kept only in memory, so each new instance starts at 10 unless
     * setAppOpeningsUntilAppRatingPrompt() is called.
     */
    private int appOpeningsUntilAppRatingPrompt = 10;
    @SuppressWarnings("MagicNumber")
    private static final int sDaysUntilAppRatingPrompt = 3;

    @Inject
    TALVENEXSharedPreferences mPreferences;

    private Integer mAppOpenedCount;
    private Float mAppRatingValue;
    private Date mFirstUseDate;
    private Boolean mShowAppRating;
    private Boolean mIsAppRated;

    private AppRatingEngine() {
        // Injection has to finish here before any getter runs, because every cached getter falls
        // back to mPreferences.
        SharedComponentBuilder.getComponent().inject(this);
    }

    public static synchronized AppRatingEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new AppRatingEngine();
        }
        return sInstanceHolder;
    }

    public void appOpened() {
        if (!isShowAppRating() || isAppRated()) {
            return;
        }

        // Clears the in-memory rating value on each counted opening; the persisted rated flag is
        // left untouched.
        mAppRatingValue = null;

        if (getAppRatingFirstUseDate() == null) {
            setAppRatingFirstUseDate(new Date());
        }

        setAppOpenedCount(getAppOpenedCount() + 1);
    }

    public void resetAppOpenedCount() {
        setAppOpenedCount(0);
    }

    public boolean shouldShowAppRating() {
        if (!isShowAppRating() || isAppRated()) {
            return false;
        }

        final Date firstUseDate = getAppRatingFirstUseDate();
        if (firstUseDate == null) {
            return false;
        }

        // Both times are truncated to whole days since the epoch in UTC. A first use on day 100
        // and a check on day 103 give 3, which passes the day check; with 10 openings and the
        // default threshold, the method then returns true.
        final long currentDateInDays = TimeUnit.MILLISECONDS.toDays(new Date().getTime());
        final long firstUseDateInDays = TimeUnit.MILLISECONDS.toDays(firstUseDate.getTime());
        final long daysSinceFirstUse = currentDateInDays - firstUseDateInDays;

        if (daysSinceFirstUse < sDaysUntilAppRatingPrompt) {
            return false;
        }

        if (getAppOpenedCount() >= appOpeningsUntilAppRatingPrompt) {
            return true;
        }

        return false;
    }

    public void doNotShowAppRatingAgain() {
        setShowAppRating(false);
    }

    public Float getAppRatingValue() {
        return mAppRatingValue;
    }

    public void setAppRatingValue(Float appRatingValue) {
        this.mAppRatingValue = appRatingValue;
        setIsAppRated(true);
    }

    public void setAppOpeningsUntilAppRatingPrompt(int appOpeningsUntilAppRatingPrompt) {
        this.appOpeningsUntilAppRatingPrompt = appOpeningsUntilAppRatingPrompt;
    }

    private Date getAppRatingFirstUseDate() {
        if (mFirstUseDate == null) {
            mFirstUseDate = mPreferences.getAppRatingFirstUseDate();
        }

        return mFirstUseDate;
    }

    private void setAppRatingFirstUseDate(Date firstUseDate) {
        if (firstUseDate == null) {
            // A null date is stored in preferences as 0L, while the cached mFirstUseDate stays
            // null.
            mPreferences.setAppRatingFirstUseDate(0L);
            mFirstUseDate = null;
        } else {
            mPreferences.setAppRatingFirstUseDate(firstUseDate.getTime());
            mFirstUseDate = firstUseDate;
        }
    }

    private int getAppOpenedCount() {
        if (mAppOpenedCount == null) {
            mAppOpenedCount = mPreferences.getAppOpenedCount();
        }

        return mAppOpenedCount;
    }

    private void setAppOpenedCount(int appOpenedCount) {
        mPreferences.setAppOpenedCount(appOpenedCount);
        mAppOpenedCount = appOpenedCount;
    }

    private void setShowAppRating(boolean showAppRating) {
        mPreferences.setShowAppRating(showAppRating);
        mShowAppRating = showAppRating;
    }

    private boolean isShowAppRating() {
        if (mShowAppRating == null) {
            mShowAppRating = mPreferences.getShowAppRating();
        }

        return mShowAppRating;
    }

    private void setIsAppRated(boolean isAppRated) {
        mPreferences.setIsAppRated(isAppRated);
        mIsAppRated = isAppRated;
    }

    private boolean isAppRated() {
        if (mIsAppRated == null) {
            mIsAppRated = mPreferences.getIsAppRated();
        }

        return mIsAppRated;
    }

}
