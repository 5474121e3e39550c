package pepper.android.app;

/**
 * A service that reports which lifecycle callback it went through last.
 */
public interface ServiceStateTrackable {
    enum ServiceState {
        INITIALIZER,
        CONSTRUCTED,
        CREATED,
        STARTED,
        BOUND,
        UNBOUND,
        DESTROYED
    }

    ServiceState getState();
}
