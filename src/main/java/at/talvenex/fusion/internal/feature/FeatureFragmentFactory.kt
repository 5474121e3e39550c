/*
 * Builds the fragment for a feature id. The id "menu" gets a menu holder fragment that wraps the
 * caller's bundle, and every other id goes to the creator registered in FeatureManager.
 */
package at.talvenex.fusion.internal.feature

import android.os.Bundle
import androidx.fragment.app.Fragment
import at.talvenex.fusion.FeatureFragmentCreator
import at.talvenex.fusion.internal.view.menu.MenuHolderFragment

internal class FeatureFragmentFactory(private val featureManager: FeatureManager) :
    FeatureFragmentCreator {

    override fun createFeatureFragment(featureIdentifier: String, bundle: Bundle): Fragment {
        if (featureIdentifier == "menu") {
            return MenuHolderFragment().apply {
                arguments = Bundle().apply {
                    putBundle("MENU_BUNDLE_PARAMS", bundle)
                }
            }
        }
        featureManager.featureCreator(featureIdentifier)?.let { featureCreator ->
            featureCreator.create(featureIdentifier, bundle)?.let {
                return it
            }
        }

        // Reached when no creator is registered or the creator returns null, so a creator must be
        // registered before its fragment is requested.
        throw RuntimeException("Could not create the Fragment for given featureIdentifier $featureIdentifier. FeatureCreator is null")
    }
}
