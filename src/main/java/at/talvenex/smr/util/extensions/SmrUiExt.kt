package at.talvenex.smr.util.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.text.Spanned
import android.view.Window
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.net.api.GeographicBoundingBoxSelection
import at.talvenex.smr.net.api.GeographicSelections
import de.renmeno.mobile.mapcomponent.Bbox
import kotlin.math.pow
import kotlin.math.roundToLong

/** dp to pixels. */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Float.px: Float
    get() = this * Resources.getSystem().displayMetrics.density

/** pixels to dp. */
val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

@JvmName("intGetPx")
fun Int.getPx(): Int = px

@JvmName("floatGetPx")
fun Float.getPx(): Float = px

/** dp to pixels, with this context's density. */
fun Context.getDp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun android.view.View.getDp(value: Int): Int = context.getDp(value)

/** Emits [combine] of both sources' latest values whenever either changes. */
fun <A, B, R> LiveData<A>.combineWith(other: LiveData<B>, combine: (A?, B?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) { result.value = combine(it, other.value) }
    result.addSource(other) { result.value = combine(this.value, it) }
    return result
}

/** Emits [combine] of the three sources' latest values whenever any of them changes. */
fun <A, B, C, R> LiveData<A>.combineWith(second: LiveData<B>, third: LiveData<C>, combine: (A?, B?, C?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) { result.value = combine(it, second.value, third.value) }
    result.addSource(second) { result.value = combine(this.value, it, third.value) }
    result.addSource(third) { result.value = combine(this.value, second.value, it) }
    return result
}

/** Runs [block] when the receiver is null (the other branch of a `?.let`). */
inline fun <T> T?.elseDo(block: () -> Unit): T? {
    if (this == null) block()
    return this
}

/** A delay in minutes as shown beside a departure: "+3". */
fun Long.formatDelay(context: Context): String =
    context.getString(R.string.plus_x, this.toString())

fun Double.round(decimals: Int): Double {
    val factor = 10.0.pow(decimals)
    return (this * factor).roundToLong() / factor
}

fun ProgressBar.setColor(@ColorRes color: Int) {
    indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
}

/** A colour int as "#RRGGBB" (alpha dropped), as map styles read it. */
fun Int.toHexColorString(): String = String.format("#%06X", 0xFFFFFF and this)

fun Window.getSoftInputMode(): Int = attributes.softInputMode

/** A span of a text with its range. */
data class SpanAndIndices<T>(val span: T, val start: Int, val end: Int)

fun <T> Spanned.getSpansAndIndices(type: Class<T>): List<SpanAndIndices<T>> =
    getSpans(0, length, type).map { SpanAndIndices(it, getSpanStart(it), getSpanEnd(it)) }

/** A gas price the report accepts: above 0 and below 10 euro per litre, at most 3 decimals. */
fun Double?.isValidGasPrice(): Boolean =
    this != null && this > 0.0 && this < MAX_GAS_PRICE && (this * 1000).let { kotlin.math.abs(it - Math.round(it)) < 1e-6 }

private const val MAX_GAS_PRICE = 10.0

/** Runs [block] once [fragment]'s view exists (at once when it does already). */
fun FragmentManager.onFragmentReady(fragment: Fragment, block: () -> Unit) {
    if (fragment.view != null) {
        block()
        return
    }
    registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: android.view.View, savedInstanceState: android.os.Bundle?) {
            if (f === fragment) {
                unregisterFragmentLifecycleCallbacks(this)
                block()
            }
        }
    }, false)
}

/** Runs [block] once the adapter holds at least [minItemCount] items (at once when it does). */
fun EasyAdapter<*>.onMinItemCount(minItemCount: Int, block: () -> Unit) {
    if (itemCount >= minItemCount) {
        block()
        return
    }
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = check()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = check()
        private fun check() {
            if (this@onMinItemCount.itemCount >= minItemCount) {
                unregisterAdapterDataObserver(this)
                block()
            }
        }
    })
}

/** The centre of the box. */
fun Bbox.toGeographicSelectionsCenter(): LocationWrapper =
    LocationWrapper((latNorth + latSouth) / 2, (lonEast + lonWest) / 2)

/** The box as the geographic selection of a POI search. */
fun Bbox.toGeographicSelections(): GeographicSelections =
    GeographicSelections(
        boundingBox = GeographicBoundingBoxSelection(
            longitudeMin = lonWest,
            longitudeMax = lonEast,
            latitudeMin = latSouth,
            latitudeMax = latNorth,
        )
    )

/** A duration in seconds (as the route service sends them) in whole minutes, truncated. */
fun Long.toMinutes(): Long = this / 60
