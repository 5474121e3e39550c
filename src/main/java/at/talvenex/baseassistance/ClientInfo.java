package at.talvenex.baseassistance;

/**
 * The installation id under which this device talks to the assistance backend (push endpoint
 * registration and removal). The app sets it once at start.
 */
public class ClientInfo {
    private String mInstallationId;

    public String getInstallationId() {
        return mInstallationId;
    }

    public void setInstallationId(String installationId) {
        mInstallationId = installationId;
    }
}
