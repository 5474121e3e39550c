/*
 * Turns the backend's dashboard promotion reply into app models. Gson fills the nested
 * DashboardPromotionGsonResult, whose promotion fields come from its parent type and whose _status
 * carries the message status. The static factory then converts both parts into a Promotion and a
 * MsgStatusResponse, which the getters return.
 */
package dashboard.engines.dashboarddatafetchresult;

import at.talvenex.baseshared.models.promotion.Promotion;
import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse;
import at.talvenex.core.networking.apiclients.msg.MsgStatusResponse;

/**
 * This class contains the mapping to the backend dashboard promotion response.
 */
public class DashboardPromotionResult extends DashboardDataFetchResult.DashboardSubResult {

    protected Promotion mPromotion;

    protected MsgStatusResponse mStatusResponse;

    /**
     * Gson target for the raw reply; it has no SerializedName, so the status is read from the
     * "_status" key by field name.
     */
    public static class DashboardPromotionGsonResult extends Promotion.PromotionGsonResult {

        public MsgStatusGsonResponse _status;
    }

    /**
     * Returns null for a null reply, so callers must check for null before using the getters;
     * otherwise both fields are set once, here.
     */
    public static DashboardPromotionResult createPromotionResultFromGson(DashboardPromotionGsonResult pInResponse) {

        if (pInResponse == null) {
            return null;
        }

        DashboardPromotionResult returnValue = new DashboardPromotionResult();

        returnValue.mPromotion = Promotion.createPromotionFromGson(pInResponse);

        returnValue.mStatusResponse = MsgStatusResponse.createStatusResponseFromGson(pInResponse._status);

        return returnValue;
    }

    public Promotion getPromotion() {
        return mPromotion;
    }

    public MsgStatusResponse getStatusResponse() {
        return mStatusResponse;
    }
}
