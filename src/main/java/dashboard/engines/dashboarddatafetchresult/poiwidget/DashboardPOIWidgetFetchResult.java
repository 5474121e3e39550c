/*
 * Common base for dashboard POI widget replies. Gson fills the failed-position flag and the raw
 * status from each reply, and each subclass supplies its own list of widget entries.
 */
package dashboard.engines.dashboarddatafetchresult.poiwidget;

import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse;
import at.talvenex.core.networking.apiclients.msg.MsgStatusResponse;

import com.google.gson.annotations.SerializedName;

import dashboard.engines.dashboarddatafetchresult.DashboardDataFetchResult;

import java.util.List;

/**
 * This class contains the mapping to the backend dashboard POI widget data fetch response.
 */
public abstract class DashboardPOIWidgetFetchResult extends DashboardDataFetchResult.DashboardSubResult {

    /**
     * Primitive, so a reply without "failed_position" reads as false.
     */
    @SerializedName("failed_position")
    protected boolean mFailedPosition;

    @SerializedName("_status")
    protected MsgStatusGsonResponse mMsgStatusResponse;

    /**
     * Converts the raw status anew on each call instead of storing the result.
     */
    public MsgStatusResponse getMsgStatusResponse() {
        return MsgStatusResponse.createStatusResponseFromGson(mMsgStatusResponse);
    }

    /**
     * Raw list so each subclass can return its own entry type; several subclasses return their
     * field directly, which can be null.
     */
    public abstract List getPOIWidgetData();

    public boolean isFailedPosition() {
        return mFailedPosition;
    }
}
