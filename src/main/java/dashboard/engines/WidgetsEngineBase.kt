/*
 * Holds the Dagger-injected context and fuel preferences; a subclass must call inject before
 * reading either lateinit field.
 */
package dashboard.engines

import android.content.Context
import at.talvenex.subappfuel.preferences.FuelPreferences
import javax.inject.Inject

abstract class WidgetsEngineBase {

    // - Dagger.
    // ------------------------------------------------------------------------------------------------------------------------
    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var mPreferences: FuelPreferences
}
