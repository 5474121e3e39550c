/*
 * Supplies a route section's default colour resource and icon resource.
 */
package at.talvenex.smr.data.map

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

interface SectionSubtype {
    @get:ColorRes
    val defaultColorRes: Int

    @get:DrawableRes
    val iconRes: Int
}
