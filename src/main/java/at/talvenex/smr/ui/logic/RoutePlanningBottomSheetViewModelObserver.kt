/*
 * Adapts a Kotlin function to a LiveData Observer and forwards each changed value to it.
 */
package at.talvenex.smr.ui.logic

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

private class RoutePlanningBottomSheetViewModelObserver<T>(
    private val function: (T?) -> Unit,
) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Two adapters count as equal when they wrap the same function, so a second wrapper around an
     * already registered lambda matches the registered one.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return functionDelegate == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = function.hashCode()

    override fun getFunctionDelegate() = function
}
