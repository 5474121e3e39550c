/*
 * Opens the traffic report feature by firing a deep link instead of building a fragment.
 */
package at.talvenex.android.trafficreporter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import at.talvenex.android.smartrouting.smartRoutingFeatureIdentifier
import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.fusion.FeatureCreator

import java.lang.ref.WeakReference

class TrafficReportFeatureCreator(private val context: WeakReference<Context>) : FeatureCreator {
    override fun getIcon(iconName: String, context: Context): Drawable {
        // Uses the context passed in, not the weak reference held by the class.
        return context.loadDrawableIcon(iconName)
    }

    override fun create(featureId: String, params: Bundle): Fragment {
        val uri = "appoeamtc://app/${smartRoutingFeatureIdentifier()}/traffic/report"
        Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
            data = Uri.parse(uri)

            // Nothing starts if the weakly held context has been cleared. The exception below is
            // thrown in every case, so callers can never get a fragment back.
            context.get()?.startActivity(this)
        }

        // this feature is opened through the deep link above, no fragment is ever created
        throw RuntimeException(
            "Cannot create a Fragment instance for the given feature id: $featureId. This feature is supposed to be of type deep_link, " +
                    "thus only the deep_link property provided in the app-config file should be triggered in this case"
        )
    }
}
