/*
 * Wraps a lambda as a lifecycle Observer that passes each changed value to it, and compares and
 * hashes by that lambda.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LambdaObserver<T>(private val lambda: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        lambda(value)
    }

    override fun getFunctionDelegate(): Function<*> = lambda

    // Observers wrapping the same lambda are equal
    override fun equals(other: Any?): Boolean {
        // Matches any Observer that is also a FunctionAdapter with an equal delegate, not only
        // LambdaObserver instances.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
