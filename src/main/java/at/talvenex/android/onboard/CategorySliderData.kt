/*
 * Holds one onboarding slide item: a drawable icon and a title string resource.
 */
package at.talvenex.android.onboard

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class CategorySliderData(
    @param:DrawableRes @field:DrawableRes val icon: Int,
    @param:StringRes @field:StringRes val title: Int
)
