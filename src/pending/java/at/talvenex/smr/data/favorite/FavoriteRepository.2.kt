package at.talvenex.smr.data.favorite

/**
 * Updates a list-based state optimistically and rolls the change back if a
 * suspendable operation fails.
 *
 * 1. It immediately applies the optimistic update via [applyUpdateFunction].
 * 2. It then executes the actual operation via [failableFunction].
 * 3. If [failableFunction] throws an exception, this function applies
 *    [originalList] again via [applyUpdateFunction], rolling back the change.
 *
 * @param originalList The list that is restored if [failableFunction] fails.
 * @param processListFunction A function that takes the current list and returns the
 *   new, "optimistic" list.
 * @param applyUpdateFunction A higher-order function that takes a lambda representing
 *   the state transformation (e.g., `{ list -> list + newValue }`) and applies it to
 *   the state.
 * @param failableFunction The action that might fail. If it completes without
 *   exception, the update is kept. If it throws, a rollback will occur.
 */
suspend fun <T> updateAndFallbackOnFailure(
    originalList: List<T>,
    processListFunction: (List<T>) -> List<T>,
    applyUpdateFunction: ((List<T>) -> List<T>) -> Unit,
    failableFunction: suspend () -> Unit
) {
    // The optimistic list is applied before the call, so observers see the change at once.
    applyUpdateFunction(processListFunction)
    try {
        failableFunction()
    } catch (e: Exception) {
        // Restores the caller's snapshot, which also discards any other updates applied meanwhile.
        // Only Exception triggers this; cancellation counts too, since CancellationException is an
        // Exception.
        applyUpdateFunction { originalList }
    }
}
