/*
 * Wraps a plain function as a LiveData Observer that also exposes that function through
 * FunctionAdapter, so two adapters built around the same function instance compare equal.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ChangedObserverAdapter : Observer<Any?>, FunctionAdapter {

    private val function: (Any?) -> Unit

    constructor(function: (Any?) -> Unit) {
        this.function = function
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    // Adapters are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    /**
     * The hash comes from the same wrapped function that equals compares, so adapters that are
     * equal also share a hash code.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

}
