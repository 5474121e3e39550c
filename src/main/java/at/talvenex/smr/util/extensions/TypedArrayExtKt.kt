/*
 * Reads each entry as a float, using Float.MIN_VALUE where an entry has no value.
 */
package at.talvenex.smr.util.extensions

import android.content.res.TypedArray

fun TypedArray.toFloatArray(): FloatArray {
    return FloatArray(length()) { index ->
        getFloat(index, Float.MIN_VALUE)
    }
}
