/*
 * Walks a ViewGroup's direct children in index order; forEachChild delegates to the indexed
 * variant and drops the index.
 */
package at.talvenex.smr.util.extensions

import android.view.View
import android.view.ViewGroup

fun ViewGroup.forEachChild(func: (View) -> Unit) {
    forEachChildIndexed { _, view -> func(view) }
}

fun ViewGroup.forEachChildIndexed(func: (index: Int, View) -> Unit) {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        func(i, child)
    }
}
