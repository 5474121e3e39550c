/*
 * Lists four loading states: loaded, loading, not loaded and error.
 */
package at.talvenex.smr.util.errors

enum class LoadingState {
    LOADED, LOADING, NOT_LOADED, ERROR
}
