/*
 * Carries the client identity values that MsgApiClient's request interceptor turns into query
 * parameters, plus an optional server URL and a customer that can change later. Only the customer
 * has a setter; the other values are fixed at construction.
 */
package at.talvenex.core.networking.apiclients.msg;

import at.talvenex.core.networking.apiclients.apiclientinfo.APIClientInfo;

public class MSGApiClientInfo implements APIClientInfo {

    private final String mClientName;
    private final String mClientVersion;
    private final String mDeviceType;
    private final String userAgent;
    private String mServerUrl;
    private String mCustomer;

    /**
     * Leaves the server URL null, which makes MsgApiClient fall back to its initServerUrl() when
     * it builds the adapter.
     */
    public MSGApiClientInfo(final String clientName, final String clientVersion, final String deviceType, final String userAgent) {
        mClientName = clientName;
        mClientVersion = clientVersion;
        mDeviceType = deviceType;
        this.userAgent = userAgent;
    }

    /**
     * Allow injection of the msg server url.
     */
    public MSGApiClientInfo(final String clientName, final String clientVersion, final String deviceType, final String serverUrl, final String userAgent) {
        mClientName = clientName;
        mClientVersion = clientVersion;
        mDeviceType = deviceType;
        mServerUrl = serverUrl;
        this.userAgent = userAgent;
    }

    @Override
    public String getClientName() {
        return mClientName;
    }

    @Override
    public String getClientVersion() {
        return mClientVersion;
    }

    @Override
    public String getDeviceType() {
        return mDeviceType;
    }

    @Override
    public String getCustomer() {
        return mCustomer;
    }

    @Override
    public String getServerUrl() {
        return mServerUrl;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * The interceptor reads the customer on each request, so a new value applies to later calls;
     * null keeps the customer parameter off requests.
     */
    public void setCustomer(String customer) {
        this.mCustomer = customer;
    }
}
