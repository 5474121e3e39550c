package at.talvenex.android.onboard

import androidx.annotation.StringRes

/**
 * One onboarding page. The IDs are 0 only in the provider's fallback for unknown positions.
 */
class OnboardData(
    @param:StringRes @field:StringRes val title: Int,
    @param:StringRes @field:StringRes val subTitle: Int,
    val categories: List<CategorySliderData>
)
