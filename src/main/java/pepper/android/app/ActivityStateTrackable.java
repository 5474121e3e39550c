package pepper.android.app;

/**
 * An activity that reports which lifecycle callback it went through last.
 */
public interface ActivityStateTrackable {
    /**
     * Declared in lifecycle order, so ordinals can be compared.
     */
    enum ActivityState {
        INITIALIZER,
        CONSTRUCTED,
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        DESTROYED
    }

    ActivityState getState();
}
