/*
 * Reads and writes licence-agreement and app-rating values in the inherited shared preferences,
 * each under its own fixed key. Every setter uses commit, which writes synchronously before
 * returning. When a key is missing, each getter falls back to a default: null for the two dates,
 * false, true or 0 for the others.
 */
package at.talvenex.baseshared.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

import java.util.Date;

public class TALVENEXSharedPreferences extends Preferences {
    private static String sLicenceAgreementTermsResponseTimestamp = "sLicenceAgreementTermsResponseTimestamp";
    private static String sWizardLicenceAgreementCheckState = "sWizardLicenceAgreementCheckState";
    private static String sAppRatingFirstUseDate = "sAppRatingFirstUseDate";
    private static String sAppOpenedCount = "sAppOpenedCount";
    private static final String sShowAppRating = "sShowAppRating";
    private static final String sAppRated = "sAppRated";

    public TALVENEXSharedPreferences(Context context, DataPersistanceHelper dataPersistanceHelper) {
        super(context, dataPersistanceHelper);
    }

    /**
     * A null date removes the key, so the getter goes back to returning null. Otherwise the date
     * is stored as epoch milliseconds.
     */
    public void setLicenceAgreementTermsResponseTimestamp(Date date) {
        if (date != null) {
            mSharedPreferences.edit().putLong(sLicenceAgreementTermsResponseTimestamp, date.getTime()).commit();
        } else {
            mSharedPreferences.edit().remove(sLicenceAgreementTermsResponseTimestamp).commit();
        }
    }

    public Date getLicenceAgreementTermsResponseTimestamp() {
        // -1 marks a missing value. A stored time of exactly -1 ms, one millisecond before the
        // epoch, would also read back as null.
        long date = mSharedPreferences.getLong(sLicenceAgreementTermsResponseTimestamp, -1);
        if (date != -1)
            return new Date(date);

        return null; //default
    }

    /**
     * The Boolean is auto-unboxed by putBoolean, so passing null throws a NullPointerException.
     */
    public void setLicenceAgreementWizardCheck(Boolean isSelected) {
        mSharedPreferences.edit().putBoolean(sWizardLicenceAgreementCheckState, isSelected).commit();
    }

    public Boolean getLicenceAgreementWizardCheck() {
        return mSharedPreferences.getBoolean(sWizardLicenceAgreementCheckState, false); //default
    }

    /**
     * Takes raw milliseconds, while the getter returns a Date. For example, 0 reads back as the
     * epoch itself, and -1 reads back as null.
     */
    public void setAppRatingFirstUseDate(long date) {
        mSharedPreferences.edit().putLong(sAppRatingFirstUseDate, date).commit();
    }

    public Date getAppRatingFirstUseDate() {
        long date = mSharedPreferences.getLong(sAppRatingFirstUseDate, -1);
        return date != -1 ? new Date(date): null;
    }

    public void setAppOpenedCount(int count) {
        mSharedPreferences.edit().putInt(sAppOpenedCount, count).commit();

    }

    public int getAppOpenedCount() {
        // Returns 0 until a count has been stored.
        return mSharedPreferences.getInt(sAppOpenedCount, 0);
    }

    public void setShowAppRating(boolean show) {
        mSharedPreferences.edit().putBoolean(sShowAppRating, show).commit();
    }

    public boolean getShowAppRating() {
        // The default is true, so rating stays shown until setShowAppRating(false) is committed.
        return mSharedPreferences.getBoolean(sShowAppRating, true);
    }

    public void setIsAppRated(boolean isAppRated) {
        mSharedPreferences.edit().putBoolean(sAppRated, isAppRated).commit();
    }

    public boolean getIsAppRated() {
        return mSharedPreferences.getBoolean(sAppRated, false);
    }
}
