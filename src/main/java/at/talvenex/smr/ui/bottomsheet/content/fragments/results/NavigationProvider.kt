/*
 * Models the navigation choices as a sealed hierarchy, where each choice has a title, a subtitle
 * string resource and an optional Android package name. GOOGLE_MAPS and WAZE default to the
 * navigation subtitle and their own package names. SMR has no package and uses the no-navigation
 * subtitle.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import androidx.annotation.StringRes

import at.talvenex.smr.R

sealed class NavigationProvider(
    val title: String,
    @StringRes val subTitle: Int,
    val packageName: String? = null
) {
    class GOOGLE_MAPS(
        title: String,
        @StringRes subTitle: Int = R.string.navigationProvider_actionSheet_subtitle_navigation,
        packageName: String? = "com.google.android.apps.maps"
    ) : NavigationProvider(title, subTitle, packageName)

    class WAZE(
        title: String,
        @StringRes subTitle: Int = R.string.navigationProvider_actionSheet_subtitle_navigation,
        packageName: String? = "com.waze"
    ) : NavigationProvider(title, subTitle, packageName)

    class SMR(
        title: String,
        @StringRes subTitle: Int = R.string.navigationProvider_actionSheet_subtitle_noNavigation,
    ) : NavigationProvider(title, subTitle)
}
