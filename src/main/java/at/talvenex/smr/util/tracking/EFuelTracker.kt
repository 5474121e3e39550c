/*
 * Sends efuel events, with selected plug types hyphen-joined under options.
 */
package at.talvenex.smr.util.tracking

import android.content.Context
import at.talvenex.smr.net.api.PlugType

object EFuelTracker : BaseTracker("efuel"), SortTrackerInterface {

    fun trackPreferenceChange(context: Context, selectedOptions: List<PlugType>) {
        track("options" to selectedOptions.joinToString("-") {
            // Uses the resource text when titleRes is set, else the enum name.
            it.titleRes?.let { t -> context.getString(t) } ?: it.name
        })
    }

}
