/*
 * Coroutine launch helpers: one runs a block and hands its failures to a callback as
 * InternalException, the other runs an action in an async Deferred, repeating it after a fixed
 * delay.
 */
package at.talvenex.smr.util.extensions

import at.talvenex.smr.util.errors.InternalException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineDispatcher

fun CoroutineScope.launchWithErrorHandling(
    block: suspend CoroutineScope.() -> Unit,
    onError: (InternalException) -> Unit
): Job {
    // Catches throwables the try below does not, such as non-Exception throwables.
    val handler = CoroutineExceptionHandler { _, throwable ->
        // Just forward caught exception
        onError(throwable.toInternalException())
    }
    return launch(handler) {
        try {
            block()
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Exception) {
            // Convert exception to internal
            onError(e.toInternalException())
        }
    }
}

/**
 * @param repeatMillis does not repeat if <= 0
 */
fun CoroutineScope.launchPeriodicAsync(
    repeatMillis: Long,
    doImmediately: Boolean,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Main,
    action: suspend CoroutineScope.() -> Unit
): Deferred<Unit> = this.async(context = coroutineDispatcher) {
    if (doImmediately) {
        action()
    }
    // With repeatMillis <= 0 the loop is skipped, so action runs at most once; otherwise it
    // repeats until cancelled, e.g. 1000 with doImmediately false first runs after one second.
    while (repeatMillis > 0) {
        delay(repeatMillis)
        action()
    }
}
