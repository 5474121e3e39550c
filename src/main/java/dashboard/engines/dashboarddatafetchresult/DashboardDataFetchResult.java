/*
 * Top-level dashboard response that Gson fills in one pass, with each JSON key mapped to a
 * protected field holding one section's raw result. Getters either return the raw object, unwrap
 * part of it (the user and its UI elements), or pass it through a factory into a result type
 * (status, maintenance, promotion). The fields are protected, so the favorites result in this
 * package reads the user block directly. mFuel has no serialized key name and is attached by
 * callers through setFuel.
 */
package dashboard.engines.dashboarddatafetchresult;

import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse;
import at.talvenex.core.networking.apiclients.msg.MsgStatusResponse;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.subappfuel.backend.engines.Fuel;

import com.google.gson.annotations.SerializedName;

import dashboard.engines.assistance.AssistanceStatus;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardFuelWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardParkingWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPartnerWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardSitesWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficAlertWidgetGsonResponse;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficWidgetFetchResult;
import dashboard.engines.newdashboardfetchresult.electricstations.DashboardElectricStationsWidgetFetchResult;
import dashboard.engines.newdashboardfetchresult.fuel.NewDashboardFuelWidgetFetchResult;

public class DashboardDataFetchResult {

    /**
     * Key names must match the server exactly, including suffixes such as "_v3" and prefixes such
     * as "gis-". Gson leaves a field null when its key is absent.
     */
    @SerializedName("_status") protected MsgStatusGsonResponse mStatus;
    @SerializedName("user_v3") protected GsonUserResponse mUser;
    @SerializedName("maintenance") protected DashboardMaintenanceResult.MaintenanceGsonResult mDashboardMaintenanceResult;
    @SerializedName("promotion") protected DashboardPromotionResult.DashboardPromotionGsonResult mDashboardPromotionResult;
    /**
     * Returned as is, so it may be null when the response has no assistance block. The parts
     * inside AssistanceStatus, by contrast, fall back to empty objects.
     */
    @SerializedName("assistance") protected AssistanceStatus mAssistanceStatus;
    @SerializedName("fuel") protected DashboardFuelWidgetFetchResult mFuelWidgetFetchResult;
    @SerializedName("traffic") protected DashboardTrafficWidgetFetchResult mTrafficWidgetFetchResult;
    @SerializedName("traffic_alert") protected DashboardTrafficAlertWidgetGsonResponse mTrafficAlertFetchResult;

    @SerializedName("parking_v3") protected DashboardParkingWidgetFetchResult mParkingWidgetFetchResult;
    @SerializedName("sites") protected DashboardSitesWidgetFetchResult mSitesWidgetFetchResult;
    @SerializedName("partners") protected DashboardPartnerWidgetFetchResult mPartnerWidgetFetchResult;

    @SerializedName("gis-fuel") protected NewDashboardFuelWidgetFetchResult mGisFuelWidgetFetchResult;
    @SerializedName("gis-efuel") protected DashboardElectricStationsWidgetFetchResult mGisElectricStationsWidgetFetchResult;

    private Fuel mFuel;

    public Fuel getFuel() {
        return mFuel;
    }

    public void setFuel(Fuel fuel) {
        this.mFuel = fuel;
    }

    /**
     * Builds a new status object from the raw Gson status on every call instead of caching it.
     */
    public MsgStatusResponse getStatus() {
        return MsgStatusResponse.createStatusResponseFromGson(mStatus);
    }

    /**
     * Returns null when the user block is missing rather than an empty user. getUserUI does the
     * same.
     */
    public GsonUserResponse.User getUser() {
        if (mUser != null) {
            return mUser.user;
        }
        return null;
    }

    public GsonUserResponse.UserUI getUserUI() {
        if (mUser != null) {
            return mUser.userUIElements;
        }
        return null;
    }

    /**
     * Yields null when no maintenance block was sent, because the factory returns null for null
     * input.
     */
    public DashboardMaintenanceResult getDashboardMaintenanceResult() {
        return DashboardMaintenanceResult.createMaintenanceResultFromGson(mDashboardMaintenanceResult);
    }

    public DashboardPromotionResult getDashboardPromotionResult() {
        return DashboardPromotionResult.createPromotionResultFromGson(mDashboardPromotionResult);
    }

    public AssistanceStatus getAssistanceStatus() {
        return mAssistanceStatus;
    }

    public DashboardFuelWidgetFetchResult getFuelWidgetFetchResult() {
        return mFuelWidgetFetchResult;
    }

    public NewDashboardFuelWidgetFetchResult getGisFuelWidgetFetchResult() {
        return mGisFuelWidgetFetchResult;
    }

    public DashboardElectricStationsWidgetFetchResult getDashboardElectricStationsWidgetFetchResult() {
        return mGisElectricStationsWidgetFetchResult;
    }

    public DashboardTrafficWidgetFetchResult getTrafficWidgetFetchResult() {
        return mTrafficWidgetFetchResult;
    }

    public DashboardTrafficAlertWidgetGsonResponse getTrafficAlertWidgetFetchResult() {
        return mTrafficAlertFetchResult;
    }

    public DashboardParkingWidgetFetchResult getParkingWidgetFetchResult() {
        return mParkingWidgetFetchResult;
    }

    public DashboardSitesWidgetFetchResult getSitesWidgetFetchResult() {
        return mSitesWidgetFetchResult;
    }

    public DashboardPartnerWidgetFetchResult getPartnerWidgetFetchResult() {
        return mPartnerWidgetFetchResult;
    }

    /**
     * Empty base class that sections such as assistance and maintenance extend, so they share one
     * sub-result type.
     */
    public static class DashboardSubResult {
    }
}
