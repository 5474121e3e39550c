package at.talvenex.smr.ui.logic.data

/**
 * Tells whether further result pages can still be requested.
 */
enum class PaginationState {
    /** Indicates that there is at least one more page available to load. */
    NEXT_PAGE_AVAILABLE,

    /** Indicates that the current page is the last page, so no more can be loaded. */
    LAST_PAGE_LOADED,
}
