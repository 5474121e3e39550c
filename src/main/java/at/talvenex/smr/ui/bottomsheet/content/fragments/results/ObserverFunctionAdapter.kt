/*
 * Wraps a Kotlin function as a lifecycle Observer. Equality and hash code follow the wrapped
 * function, so two adapters over the same function count as one observer.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter<DataType>(private val function: Function1<DataType, Unit>) : Observer<DataType>, FunctionAdapter {

    override fun onChanged(data: DataType) {
        function(data)
    }

    override fun equals(other: Any?): Boolean {
        // Matches any Observer that is also a FunctionAdapter with an equal delegate, not only
        // this class.
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
