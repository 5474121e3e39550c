/*
 * Delivers each non-null value of the state flow to action, always calling reset(null) first.
 */
package at.talvenex.smr.util.extensions

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach

suspend fun <T> StateFlow<T?>.collectOnce(reset: ((T?) -> Unit), action: ((T?) -> Unit)) {
    filterNotNull().onEach { reset(null) }.collect { action(it) }
}
