package at.talvenex.baseassistance.backend.push;

import at.talvenex.baseassistance.AssistanceModuleSubApp;
import at.talvenex.baseassistance.ClientInfo;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.networking.apiclients.msg.SoloMsgStatusResponse;
import at.talvenex.core.user.UserEngine;

import com.zalroto.common.log.Log;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.PUT;
import retrofit.http.Path;

/**
 * Handles and initializes push registration for the assistance module.
 */
public class PushEngine {

    private static PushEngine sInstanceHolder;
    // members
    @Inject
    AssistancePreferences mPreferences; //!< for saving the token:
    @Inject
    ClientInfo mClientInfo;
    private MsgEndpointService mMsgEndpointService;
    private String mRegistrationId;

    /**
     * Injection must run first because getRegistrationId reads mPreferences. The stored id stays
     * null until setRegistrationId has been called at least once.
     */
    protected PushEngine() {
        AssistanceModuleSubApp.getComponent().inject(this);
        mRegistrationId = getRegistrationId();
        mMsgEndpointService = MsgApiClient.getInstance().createService(MsgEndpointService.class);
    }

    /**
     * Access to singleton, thread safe
     */
    public synchronized static PushEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new PushEngine();
        }

        return sInstanceHolder;
    }

    /**
     * Stores the registration id and triggers registering of it in the MSG endpoint.
     */
    public void setRegistrationId(String regId) {
        // The id is persisted before registering, so it is still known after a restart even if the
        // request to MSG fails.
        mPreferences.setPushRegistrationId(regId);
        mRegistrationId = regId;
        ensurePushRegistrationIfRegIdValid();
    }

    /**
     * User is not informed in any way.
     * Will only trigger registering at MSG if a registration id is known
     */
    public void ensurePushRegistrationIfRegIdValid() {
        // Without an id nothing is sent, so a later setRegistrationId call is what triggers
        // registration.
        if (mRegistrationId != null) {
            registerForPush();
        }
    }

    /**
     * Deletes the push configuration of this installation at MSG
     */
    public void unregisterPush() {
        deletePushConfig();
    }

    /**
     * Gets the registration id of this device from the assistance preferences
     *
     * @return the registration id string or null if no device registration id is known
     */
    public String getRegistrationId() {
        return mPreferences.getPushRegistrationId();
    }

    /**
     * Sends the push configuration of this installation to MSG.
     * Vibs and connected car subscriptions are only requested when the user is logged in
     */
    private void registerForPush() {
        // Both subscriptions follow the same login state. A logged-out user sends only the token
        // and, if present, the status token, so the body has no vibs.alert or connectedcar block.
        boolean shouldRegisterVibsService = UserEngine.getInstance().isUserLoggedIn();
        boolean shouldRegisterCCService = UserEngine.getInstance().isUserLoggedIn();

        Log.d(this, "registering for push at MSG");
        // The endpoint path uses the installation id, while the push registration id goes in the
        // body.
        mMsgEndpointService.sendPushConfig(mClientInfo.getInstallationId(),
                new MsgPushConfigGsonPutBody(mRegistrationId, AssistanceEngine.getInstance().getStatusToken(),
                        shouldRegisterVibsService, shouldRegisterCCService),
                new Callback<SoloMsgStatusResponse>() {
                    @Override
                    public void success(SoloMsgStatusResponse soloMsgStatusResponse, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                    }
                }
        );
    }

    private void deletePushConfig() {
        mMsgEndpointService.deletePush(mClientInfo.getInstallationId(), new Callback<SoloMsgStatusResponse>() {
            @Override
            public void success(SoloMsgStatusResponse soloMsgStatusResponse, Response response) {
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Calls are asynchronous, and their results arrive only on the Callback passed in.
     */
    public interface MsgEndpointService {

        @PUT("/msg/endpoint/{endpoint_id}/push_config")
        void sendPushConfig(@Path("endpoint_id") String endpointId, @Body MsgPushConfigGsonPutBody pushConfig, Callback<SoloMsgStatusResponse> cb);

        @DELETE("/msg/endpoint/{endpoint_id}")
        void deletePush(@Path("endpoint_id") String endpointId, Callback<SoloMsgStatusResponse> cb);
    }
}
