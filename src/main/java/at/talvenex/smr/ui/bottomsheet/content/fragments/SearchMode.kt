package at.talvenex.smr.ui.bottomsheet.content.fragments

/** Whether a search looks for a single destination or for a route. */
enum class SearchMode {
    SINGLE_DESTINATION,
    ROUTE,
}
