package at.talvenex.fusion

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * A FeatureCreator is responsible for creating [Fragment]s as well as returning [Drawable]s
 * for a given feature.
 *
 * This interface needs to be implemented by all features to register as a feature
 *@see [Fusion.register] method of the Fusion class
 *
 **/
interface FeatureCreator {
    /**
     * Implement this method to create and return a [Fragment] to what are know from the feature configuration.
     * You can add any number of Fragments for the same featureId belonging to the same FeatureCreator,
     * as long as Fusion knows of the featureId.
     *
     * The feature can choose to create different Fragments depending on the passed featureId.
     *
     * @param [featureId] the feature identifier as specified in the [feature configuration][at.talvenex.fusion.configuration.service.entity.FeatureConfig]
     * @param [params] create params as provided by the component requesting the feature
     */
    @Throws(RuntimeException::class)
    fun create(featureId: String, params: Bundle): Fragment

    /**
     * Implement this method to create and return a [Drawable] for the given name.
     * How the icon is referenced and how it is returned in the end
     * depends on your implementation needs and might use a specific logic for your feature.
     *
     * One possible implementation of this method could be returning
     * - the drawable in the given R.drawable resource which has the given name
     * - OR from an assets folder of your library to be present in the integrated targets who use your FeatureCreator
     * - OR by downloading it from a CDN (not recommended)
     *
     * @param [iconName] the name of the icon asset which should be resolved into a drawable
     * @param [context] the context of the application requiring the drawable
     */
    @Throws(RuntimeException::class)
    fun getIcon(iconName: String, context: Context): Drawable
}
