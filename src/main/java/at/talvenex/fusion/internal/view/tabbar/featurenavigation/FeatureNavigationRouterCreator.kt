/*
 * Declares access to a feature router and to the container view and fragment manager it builds on,
 * all nullable.
 */
package at.talvenex.fusion.internal.view.tabbar.featurenavigation

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import at.talvenex.fusion.navigation.router.FusionRouter

internal interface FeatureNavigationRouterCreator {

    fun createRouter(): FusionRouter?

    fun featureFragmentContainer(): ViewGroup?

    fun featureFragmentManager(): FragmentManager?
}
