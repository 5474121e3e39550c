/*
 * Route labels, each mapped to one drawable resource id; @DrawableRes lets lint check that only
 * drawable references are passed.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import androidx.annotation.DrawableRes
import at.talvenex.smr.R

enum class RouteLabel(@DrawableRes val drawableRes: Int) {
    VIGNETTE(R.drawable.ic_label_sticker_black_secondary),
    TRAFFIC_WARNING(R.drawable.ic_label_warning_black_secondary),
    ENVIRONMENTAL_ZONE(R.drawable.ic_label_environmental_zone_black_secondary),
    ECO_ROUTE(R.drawable.ic_eco);
}
