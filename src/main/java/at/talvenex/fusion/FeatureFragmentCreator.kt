package at.talvenex.fusion

import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * Interface defining the methods for creating feature fragments in the Fusion library.
 */
interface FeatureFragmentCreator {
    /**
     * Creates a feature fragment based on the provided feature identifier and bundle.
     *
     * @param featureIdentifier The identifier corresponding to a configured feature
     * @param bundle The bundle containing necessary data to create the feature fragment.
     * @return The created fragment for the specified feature.
     */
    @Throws(RuntimeException::class)
    fun createFeatureFragment(featureIdentifier: String, bundle: Bundle): Fragment

    /**
     * Bundle keys shared between requesting components and features; changing a value breaks
     * bundles built with the old key.
     */
    companion object {
      /**
       * Constant representing the key for the URL of the feature's web view in a bundle.
       */
      const val FEATURE_URL = "FEATURE_URL"

      /**
      * Constant representing the key for the title of the feature in a bundle.
      */
      const val FEATURE_TITLE = "FEATURE_TITLE"
    }
}
