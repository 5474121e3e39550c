/*
 * Builds and holds one Retrofit RestAdapter for the msg server, on top of an OkHttp client with an
 * SSO authenticator and 10-second timeouts. Each request first passes through
 * MsgApiClientRequestInterceptor, which adds client query parameters and the ssoId cookie, then
 * through DeviceTypeOptOutInterceptor, which can strip device_type again. The session id lives in
 * that one interceptor, so every service made by createService() shares it and setSSOId() affects
 * all later calls. Construction injects fields before init() runs, because init() needs the
 * injected Gson for the converter.
 */
package at.talvenex.core.networking.apiclients.msg;

import at.talvenex.core.CoreComponentBuilder;
import at.talvenex.core.networking.apiclients.ApiClient;
import at.talvenex.core.networking.apiclients.TalvenexErrorHandler;
import at.talvenex.core.networking.apiclients.apiclientinfo.APIClientInfo;
import at.talvenex.core.urls.URLs;
import at.talvenex.core.user.SsoIdAuthenticator;

import com.google.gson.Gson;
import com.jakewharton.retrofit.Ok3Client;
import com.zalroto.common.macros.Macros;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class MsgApiClient implements ApiClient {

    /**
     * A request that carries this header with "1" or "true" (any case) is sent without the header
     * and without any device_type query parameter.
     */
    public static final String HEADER_SKIP_DEVICE_TYPE = "X-OE-Skip-Device-Type";

    @Inject
    Gson mGson;
    @Inject
    APIClientInfo mApiClientInfo;

    private RestAdapter mMsgRestAdapter;
    private MsgApiClientRequestInterceptor mRequestInterceptor;

    private static MsgApiClient sInstanceHolder;

    /**
     * Synchronized so concurrent first calls create a single instance; it always uses the injected
     * APIClientInfo and always creates this class, not a subclass.
     */
    public static synchronized MsgApiClient getInstance() {

        if (sInstanceHolder == null) {
            sInstanceHolder = new MsgApiClient();
        }
        return sInstanceHolder;
    }

    protected MsgApiClient() {
        CoreComponentBuilder.getComponent().inject(this);
        init(mApiClientInfo);
    }

    /**
     * The given info drives init(); the injected mApiClientInfo field is still set, but this path
     * does not pass it to init().
     */
    protected MsgApiClient(final APIClientInfo apiClientInfo) {
        CoreComponentBuilder.getComponent().inject(this);
        init(apiClientInfo);
    }

    private void init(final APIClientInfo apiClientInfo) {

        mRequestInterceptor = new MsgApiClientRequestInterceptor(apiClientInfo);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // OkHttp consults the authenticator when a response asks for authentication, such as a
        // 401.
        clientBuilder.authenticator(new SsoIdAuthenticator());
        // Added as an application interceptor, so it sees the request after the Retrofit
        // interceptor has appended device_type.
        clientBuilder.addInterceptor(new DeviceTypeOptOutInterceptor());
        // The connect, read and write timeouts use the same values as OkHttp's defaults.
        OkHttpClient okHttpClient = clientBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // An injected server URL wins; otherwise initServerUrl(), which subclasses can override,
        // supplies the endpoint.
        String serverUrl = apiClientInfo.getServerUrl();
        if (serverUrl == null) {
            // init the server
            serverUrl = initServerUrl();
        }

        mMsgRestAdapter = new RestAdapter.Builder()
                .setEndpoint(serverUrl)
                .setClient(new Ok3Client(okHttpClient))
                .setRequestInterceptor(mRequestInterceptor)
                .setConverter(new GsonConverter(mGson))
                .setErrorHandler(new TalvenexErrorHandler())
                .build();
    }

    protected String initServerUrl() {
        return URLs.getInstance().getBaseString();
    }

    /**
     * All services share this adapter, and with it the same interceptors, converter and error
     * handler.
     */
    @Override
    public <T> T createService(Class<T> service) {
        return mMsgRestAdapter.create(service);
    }


    @Override
    public String getSsoId() {
        return mRequestInterceptor.getSsoId();
    }

    @Override
    public void setSSOId(final String sessionId) {
        mRequestInterceptor.setSSOId(sessionId);
    }

    @Override
    public void clearSessionId() {
        mRequestInterceptor.clearSessionId();
    }

    /**
     * Exposes the interceptor so requests built directly with OkHttp can get the same parameters
     * and cookie through its builder overloads.
     */
    public MsgApiClientRequestInterceptor getRequestInterceptor() {
        return mRequestInterceptor;
    }

    private static final class DeviceTypeOptOutInterceptor implements Interceptor {
        @Override
        public Response intercept(final Chain chain) throws IOException {
            Request request = chain.request();

            final String headerValue = request.header(HEADER_SKIP_DEVICE_TYPE);
            // Example: "TRUE" skips; "yes" or a missing header proceeds unchanged, so in that case
            // the header itself is sent too.
            final boolean skip = "1".equals(headerValue) || "true".equalsIgnoreCase(headerValue);
            if (!skip) {
                return chain.proceed(request);
            }

            final Request.Builder builder = request.newBuilder().removeHeader(HEADER_SKIP_DEVICE_TYPE);
            final HttpUrl url = request.url();
            // removeAllQueryParameters drops every device_type occurrence; the URL is rebuilt only
            // when one is present.
            if (url.queryParameter("device_type") != null) {
                builder.url(url.newBuilder().removeAllQueryParameters("device_type").build());
            }
            return chain.proceed(builder.build());
        }
    }

    public static class MsgApiClientRequestInterceptor implements RequestInterceptor {

        /**
         * Null means no session; this field is unsynchronized state that every outgoing request
         * reads.
         */
        private String mSSOID = null;
        private APIClientInfo mApiClientInfo;

        public MsgApiClientRequestInterceptor(final APIClientInfo apiClientInfo) {
            mApiClientInfo = apiClientInfo;
        }

        public String getSsoId() {
            return mSSOID;
        }

        public void setSSOId(String session) {
            this.mSSOID = session;
        }

        public void clearSessionId() {
            this.mSSOID = null;
        }

        /**
         * Runs while Retrofit builds each request, so the values are read fresh each time and a
         * customer or session set later shows up on the next call.
         */
        @Override
        public void intercept(RequestFacade request) {

            request.addQueryParam("client_name", mApiClientInfo.getClientName());
            request.addQueryParam("client_version", mApiClientInfo.getClientVersion());
            request.addQueryParam("device_type", mApiClientInfo.getDeviceType());
            if (mApiClientInfo.getCustomer() != null) {
                request.addQueryParam("customer", mApiClientInfo.getCustomer());
            }
            // Marks requests with a test parameter when Macros reports msg load testing.
            if (Macros.getInstance().isMsgLoadTest()) {
                request.addQueryParam("talvenex_test", "android_test_device");
            }
            if (mSSOID != null) {
                // Sent as "ssoId=<id>" and added rather than set, so it sits beside any other
                // Cookie header on the request.
                request.addHeader("Cookie", "ssoId=" + mSSOID);
            }
        }

        /**
         * Covers only the cookie; pair it with the HttpUrl.Builder overload to match what the
         * Retrofit path adds.
         */
        public Request.Builder intercept(final Request.Builder builder) {
            if (mSSOID != null) {
                builder.addHeader("Cookie", "ssoId=" + mSSOID);
            }
            return builder;
        }

        /**
         * Appends the same query parameters as intercept(RequestFacade) but leaves the cookie to
         * the Request.Builder overload.
         */
        public HttpUrl.Builder intercept(final HttpUrl.Builder builder) {
            builder.addQueryParameter("client_name", mApiClientInfo.getClientName());
            builder.addQueryParameter("client_version", mApiClientInfo.getClientVersion());
            builder.addQueryParameter("device_type", mApiClientInfo.getDeviceType());
            if (mApiClientInfo.getCustomer() != null) {
                builder.addQueryParameter("customer", mApiClientInfo.getCustomer());
            }
            if (Macros.getInstance().isMsgLoadTest()) {
                builder.addQueryParameter("talvenex_test", "android_test_device");
            }
            return builder;
        }
    }

}
