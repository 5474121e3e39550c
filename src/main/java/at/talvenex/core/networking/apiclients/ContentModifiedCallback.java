package at.talvenex.core.networking.apiclients;

/**
 * ContentModifiedCallback that is used to indicated whether the response from the backend contains the same
 * data as the information passed to the backend.
 *
 */
public interface ContentModifiedCallback {
    /**
     * True when the backend returned the same data that was passed to it.
     */
    void success(boolean isNotModified);

    void failure(Throwable t);
}
