/*
 * Gives the Fusion feature framework the My Talvenex dashboard. Every create call returns a new
 * dashboard fragment whatever the feature id or params, and icons are loaded by name from the
 * context.
 */
package at.talvenex.android.myoeamtc

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.fragment.app.Fragment

import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.fusion.FeatureCreator

class MyTalvenexFeatureCreator : FeatureCreator {

    override fun create(featureId: String, params: Bundle): Fragment =
        MyTalvenexDashboardFragment()

    override fun getIcon(iconName: String, context: Context): Drawable =
        context.loadDrawableIcon(iconName)

    companion object {
        // Feature id constant; create itself never checks the id it receives.
        const val MY_TALVENEX_FEATURE_IDENTIFIER = "my_talvenex"
    }
}
