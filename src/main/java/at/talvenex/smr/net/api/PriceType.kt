/*
 * Child or adult price category with its display string resource.
 */
package at.talvenex.smr.net.api

import androidx.annotation.StringRes
import at.talvenex.smr.R

enum class PriceType(@StringRes val title: Int) {
    CHILD(R.string.price_type_child),
    ADULT(R.string.price_type_adult)
}
