package at.talvenex.core.networking.apiclients;

/**
 * Basic callback that is used for ease of use by several objects.
 *
 */
public interface BasicCallback {
    void success();

    /**
     * Called instead of success() with the error that ended the operation.
     */
    void failure(Throwable t);
}
