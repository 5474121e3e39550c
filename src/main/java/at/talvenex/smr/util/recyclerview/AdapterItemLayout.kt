/*
 * Pairs an item class with its layout resource and bind callbacks; viewType is the data-class hash
 * of all four properties, lambdas included.
 */
package at.talvenex.smr.util.recyclerview

import android.view.View
import androidx.annotation.LayoutRes
import kotlin.reflect.KClass

data class AdapterItemLayout<T : Any>(
    val clazz: KClass<T>,
    @LayoutRes val layout: Int,
    val payloadHandler: ((view: View, payloads: List<Any>) -> Boolean)? = null,
    val handler: (view: View, data: T, pos: Int) -> Unit
) {
    val viewType: Int
        get() = this.hashCode()
}
