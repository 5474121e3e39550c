/*
 * Fetches a list of message-server URLs for a development environment and stores it in
 * preferences. A lazily created singleton builds a Retrofit service rooted at the current base
 * protocol and host. fetchAndPersistBranches sends a request only when the active environment is
 * one of two named ones, and each success writes the response to that environment's own
 * preference. Failures are ignored.
 */
package at.talvenex.core.networking.apiclients.msg;

import at.talvenex.core.CoreComponentBuilder;
import at.talvenex.core.urls.URLs;

import com.zalroto.common.macros.Macros;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;

public class EnvironmentBranchesEngine {

    private static EnvironmentBranchesEngine sInstanceHolder;

    private EnvironmentBranchesService mBranchesService;

    /**
     * Synchronized so that concurrent first calls still create only one engine.
     */
    public static synchronized EnvironmentBranchesEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new EnvironmentBranchesEngine();
        }
        return sInstanceHolder;
    }

    private EnvironmentBranchesEngine() {
        MSGApiClientInfo clientInfo = new MSGApiClientInfo(
                Macros.getInstance().getClientName(),
                Macros.getInstance().getClientVersion(),
                Macros.getInstance().getDeviceType(),
            String.format("%s://%s", URLs.getInstance().getBaseProtocolString(), URLs.getInstance().getBaseHostString()), null);

        mBranchesService = new MsgApiClient(clientInfo).createService(EnvironmentBranchesService.class);
    }

    public void fetchAndPersistBranches() {
        // The environment is matched by its enum constant's name. Any other environment sends no
        // request at all.
        if ("MsgDevLan".equals(URLs.getInstance().getEnvironment().name())) {
            mBranchesService.requestEnvironments(new Callback<EnvironmentBranchesGsonResponse>() {
                @Override
                public void success(final EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse environmentBranchesGsonResponse, final Response response) {
                    CoreComponentBuilder.getComponent().getPreferences().setMsgDevLanEnvironments(environmentBranchesGsonResponse);
                }

                @Override
                public void failure(final RetrofitError error) {
                }
            });
        } else if ("MsgDevWeb61".equals(URLs.getInstance().getEnvironment().name())) {
            mBranchesService.requestEnvironments(new Callback<EnvironmentBranchesGsonResponse>() {
                @Override
                public void success(final EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse environmentBranchesGsonResponse, final Response response) {
                    CoreComponentBuilder.getComponent().getPreferences().setMsgDevWeb61Environments(environmentBranchesGsonResponse);
                }

                @Override
                public void failure(final RetrofitError error) {
                }
            });
        }
    }

    /**
     * Gson fills msg_urls from the JSON key of the same name.
     */
    public static class EnvironmentBranchesGsonResponse {
        public List<String> msg_urls;
    }

    public interface EnvironmentBranchesService {
        /**
         * The leading slash makes the path resolve from the root of the base URL.
         */
        @GET("/.well-known/talvenex_app/msg_urls.json")
        public void requestEnvironments(
                Callback<EnvironmentBranchesGsonResponse> callback
        );
    }
}
