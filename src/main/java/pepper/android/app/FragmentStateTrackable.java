package pepper.android.app;

/**
 * A fragment that reports which lifecycle callback it went through last.
 */
public interface FragmentStateTrackable {
    /**
     * Declared in lifecycle order, so ordinals can be compared: a state at or after CREATED has
     * been through onCreate.
     */
    enum FragmentState {
        INITIALIZER,
        CONSTRUCTED,
        ATTACHED,
        CREATED,
        CREATED_VIEW,
        ACTIVITY_CREATED,
        VIEW_STATE_RESTORED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        DESTROYED_VIEW,
        DESTROYED,
        DETACHED
    }

    FragmentState getState();

    /**
     * True while the fragment's view may be changed (STARTED, RESUMED or PAUSED).
     */
    boolean inStateWithManipulatableView();
}
