package at.talvenex.core.networking.apiclients.apiclientinfo;

/**
 * Client details and server URL used for the web backend's Web APIs
 */
public interface APIClientInfo {
    /**
     * Each getter supplies one client or server detail; this interface enforces no format.
     */
    String getClientName();

    String getClientVersion();

    String getCustomer();

    String getDeviceType();

    String getUserAgent();

    String getServerUrl();
}
