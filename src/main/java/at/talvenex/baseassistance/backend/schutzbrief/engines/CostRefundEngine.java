/*
 * Sends a cost refund request for a token to the MSG schutzbrief endpoint through one shared
 * instance and reports the outcome to a single registered listener. A request starts only when
 * none is pending. requestCostRefund sets the loading flag, and the response callback clears it
 * before forwarding success or the error.
 */
package at.talvenex.baseassistance.backend.schutzbrief.engines;

import at.talvenex.baseassistance.backend.schutzbrief.models.SchutzbriefCostRefundGsonPostBody;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public class CostRefundEngine {

    private static CostRefundEngine sInstanceHolder;

    private MsgSchutzbriefCostRefundService mRefundService;
    private ContentModifiedCallback mCostRefundCallback;
    /**
     * True from the moment a request is sent until its success or failure callback runs.
     */
    private boolean mIsLoading = false;

    private CostRefundEngine() {
        mRefundService = MsgApiClient.getInstance().createService(MsgSchutzbriefCostRefundService.class);
    }

    public synchronized static CostRefundEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new CostRefundEngine();
        }

        return sInstanceHolder;
    }

    /**
     * A call made while a request is pending is dropped, not queued, so the token passed in that
     * call is never sent.
     */
    public void requestCostRefund(String token) {
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;
        mRefundService.requestCostRefund(new SchutzbriefCostRefundGsonPostBody(token), new CostRefundCallback());
    }

    public void setRequestCostRefundCallback(ContentModifiedCallback callback) {
        mCostRefundCallback = callback;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Reads the listener when the response arrives, so a listener set after the request was sent
     * still gets the result; with none set, only the flag is cleared.
     */
    private class CostRefundCallback implements Callback<MsgStatusGsonResponse> {

        @Override
        public void success(MsgStatusGsonResponse msgStatusGsonResponse, Response response) {
            mIsLoading = false;

            if (mCostRefundCallback != null) {
                mCostRefundCallback.success(true);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            mIsLoading = false;

            if (mCostRefundCallback != null) {
                mCostRefundCallback.failure(error);
            }
        }
    }

    public interface MsgSchutzbriefCostRefundService {

        @POST("/msg/schutzbrief/costrefund")
        void requestCostRefund(@Body SchutzbriefCostRefundGsonPostBody assistanceCaseGson, Callback<MsgStatusGsonResponse> cb);

    }
}
