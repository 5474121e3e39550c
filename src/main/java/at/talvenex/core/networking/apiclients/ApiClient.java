package at.talvenex.core.networking.apiclients;

/**
 * TalvenexGisRestHttpService gets its GisRestService through createService on the MsgApiClient
 * instance.
 */
public interface ApiClient {
    <T> T createService(Class<T> serviceClass);

    String getSsoId();

    void setSSOId(String ssoId);

    void clearSessionId();
}
