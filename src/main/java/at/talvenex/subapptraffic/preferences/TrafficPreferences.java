/*
 * Stores the traffic module's settings and sync bookkeeping in the preferences store inherited
 * from Preferences. It holds an ETag string for each of events, webcams, flow and route-alert
 * config, a last-update time for events, webcams and flow, the selected event types and several
 * on/off flags. Every setter writes one key and ends the edit immediately. Timestamps are kept as
 * epoch milliseconds in a long, and -1 means no value. Missing keys fall back to fixed defaults:
 * null for ETags, true for the show-webcams, show-flow and partners-list flags, and false for the
 * snooze-hint flag.
 */
package at.talvenex.subapptraffic.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

import java.util.Date;

public class TrafficPreferences extends Preferences {
    /**
     * Each key string equals its variable name and is the stored key itself, so renaming one
     * leaves values saved under the old name unread.
     */
    private static String sTrafficEventsETagKey = "sTrafficEventsETagKey",
            sTrafficWebCamsETagKey = "sTrafficWebCamsETagKey",
            sTrafficFlowETagKey = "sTrafficFlowETagKey",
            sShowTrafficWebCamsKey = "sShowTrafficWebCamsKey",
            sShowTrafficFlowKey = "sShowTrafficFlowKey",
            sTrafficRouteAlertConfigEtagKey = "sTrafficRouteAlertConfigEtagKey",
            sPartnersListMapSyncKey = "sPartnersListMapSyncKey",
    sTrafficSelectedEventTypes = "sTrafficSelectedEventTypes",
            sTrafficEventsLastUpdate = "sTrafficEventsLastUpdate",
            sTrafficWebCamsLastUpdate = "sTrafficWebCamsLastUpdate",
            sTrafficFlowLastUpdate = "sTrafficFlowLastUpdate";

    private final String sTrafficAlertSnoozeHintTextAlreadyShownKey = "sTrafficAlertSnoozeHintTextAlreadyShownKey";

    public TrafficPreferences(Context context, DataPersistanceHelper dataPersistanceHelper) {
        super(context, dataPersistanceHelper);
    }

    /**
     * Read back by getTrafficEventsETag, which yields null until a value is stored.
     */
    public void setTrafficEventsETag(String etag) {
        mSharedPreferences.edit().putString(sTrafficEventsETagKey, etag).apply();
    }

    public String getTrafficEventsETag() {
        return mSharedPreferences.getString(sTrafficEventsETagKey, null);
    }

    public void setTrafficSelectedEventTypes(int[] eventTypes) {
        mSharedPreferences.edit().putIntArray(sTrafficSelectedEventTypes, eventTypes).apply();
    }

    /**
     * With no stored array, the default {0, 1, 2, 3} is built anew on each call.
     */
    public int[] getTrafficSelectedEventTypes() {
        return mSharedPreferences.getIntArray(sTrafficSelectedEventTypes, new int[]{0, 1, 2, 3});
    }

    /**
     * The -1 default marks a missing key and maps to null. Any other value becomes a Date; for
     * example, 1000 gives one second after the epoch.
     */
    public Date getTrafficEventsLastUpdate() {
        long lastTrafficEventsUpdate = mSharedPreferences.getLong(sTrafficEventsLastUpdate, -1);

        if (lastTrafficEventsUpdate == -1) {
            return null;
        }

        return new Date(lastTrafficEventsUpdate);
    }

    /**
     * Stores getTime() in milliseconds. A null date writes 0 under the key rather than removing
     * it.
     */
    public void setTrafficEventsLastUpdate(Date trafficEventsUpdateDate) {
        if (trafficEventsUpdateDate != null) {
            mSharedPreferences.edit().putLong(sTrafficEventsLastUpdate, trafficEventsUpdateDate.getTime()).apply();
        } else {
            mSharedPreferences.edit().putLong(sTrafficEventsLastUpdate, 0).apply();
        }
    }

    /**
     * Same -1 rule as getTrafficEventsLastUpdate, applied to the webcams key.
     */
    public Date getTrafficWebCamsLastUpdate() {
        long lastTrafficWebCamsUpdate = mSharedPreferences.getLong(sTrafficWebCamsLastUpdate, -1);

        if (lastTrafficWebCamsUpdate == -1) {
            return null;
        }

        return new Date(lastTrafficWebCamsUpdate);
    }

    /**
     * Same storage rule as setTrafficEventsLastUpdate: milliseconds, or 0 for a null date.
     */
    public void setTrafficWebCamsLastUpdate(Date webCamsUpdateDate) {
        if (webCamsUpdateDate != null) {
            mSharedPreferences.edit().putLong(sTrafficWebCamsLastUpdate, webCamsUpdateDate.getTime()).apply();
        } else {
            mSharedPreferences.edit().putLong(sTrafficWebCamsLastUpdate, 0).apply();
        }
    }

    /**
     * Same -1 rule as getTrafficEventsLastUpdate, applied to the flow key.
     */
    public Date getTrafficFlowLastUpdate() {
        long lastTrafficFlowUpdate = mSharedPreferences.getLong(sTrafficFlowLastUpdate, -1);

        if (lastTrafficFlowUpdate == -1) {
            return null;
        }

        return new Date(lastTrafficFlowUpdate);
    }

    public void setTrafficFlowLastUpdate(Date flowUpdateDate) {
        if (flowUpdateDate != null) {
            mSharedPreferences.edit().putLong(sTrafficFlowLastUpdate, flowUpdateDate.getTime()).apply();
        } else {
            mSharedPreferences.edit().putLong(sTrafficFlowLastUpdate, 0).apply();
        }
    }

    public void setTrafficWebCamsETag(String etag) {
        mSharedPreferences.edit().putString(sTrafficWebCamsETagKey, etag).apply();
    }

    public String getTrafficWebCamsETag() {
        return mSharedPreferences.getString(sTrafficWebCamsETagKey, null);
    }

    public void setShowTrafficWebCams(boolean show) {
        mSharedPreferences.edit().putBoolean(sShowTrafficWebCamsKey, show).apply();
    }

    /**
     * Defaults to true, so webcams count as shown until false is stored.
     */
    public boolean getShowTrafficWebCams() {
        return mSharedPreferences.getBoolean(sShowTrafficWebCamsKey, true);
    }

    public void setTrafficFlowETag(String etag) {
        mSharedPreferences.edit().putString(sTrafficFlowETagKey, etag).apply();
    }

    public String getTrafficFlowETag() {
        return mSharedPreferences.getString(sTrafficFlowETagKey, null);
    }

    /**
     * TrafficSettingsViewPresenter.setChecked writes this before posting OnSwitchedChangedEvent.
     */
    public void setShowTrafficFlow(boolean show) {
        mSharedPreferences.edit().putBoolean(sShowTrafficFlowKey, show).commit();
    }

    /**
     * Read by the presenter on load to set the settings switch; defaults to true.
     */
    public boolean getShowTrafficFlow() {
        return mSharedPreferences.getBoolean(sShowTrafficFlowKey, true);
    }

    public void setTrafficRouteAlertConfigEtag(String etag) {
        mSharedPreferences.edit().putString(sTrafficRouteAlertConfigEtagKey, etag).commit();
    }

    /**
     * Returns the stored route-alert config ETag value, not the key, or null if none was set.
     */
    public String getTrafficRouteAlertConfigEtagKey() {
        return mSharedPreferences.getString(sTrafficRouteAlertConfigEtagKey, null);
    }

    public void setTrafficAlertSnoozeHintTextAlreadyShown(boolean shown) {
        mSharedPreferences.edit().putBoolean(sTrafficAlertSnoozeHintTextAlreadyShownKey, shown).commit();
    }

    /**
     * Defaults to false, meaning the snooze hint has not been shown yet.
     */
    public boolean getTrafficAlertSnoozeHintTextAlreadyShown() {
        return mSharedPreferences.getBoolean(sTrafficAlertSnoozeHintTextAlreadyShownKey, false);
    }

    public void setPartnersListMapSync(boolean value) {
        mSharedPreferences.edit().putBoolean(sPartnersListMapSyncKey, value).commit();
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    public boolean getPartnersListMapSync() {
        return mSharedPreferences.getBoolean(sPartnersListMapSyncKey, true);
    }
}
