/*
 * Builds the URL strings used by the e-power screens, deriving most of them from the shared base
 * string of URLs at the moment each method is called. A single instance is created lazily and kept
 * in the companion. The start and stop charging methods return functions that append a
 * caller-supplied path segment.
 */
package dashboard.widget.epower.helper

import android.content.Context
import at.talvenex.core.urls.URLs

class EPowerURLs private constructor(context: Context) {
    companion object {
        @Volatile
        private var sInstanceHolder: EPowerURLs? = null

        /**
         * Double-checked locking: the volatile field is read without a lock, then re-checked
         * inside synchronized so concurrent first calls create only one instance from the
         * application context.
         */
        fun getInstance(context: Context): EPowerURLs =
            sInstanceHolder ?: synchronized(this) {
                sInstanceHolder ?: EPowerURLs(context.applicationContext).also { sInstanceHolder = it }
            }
    }


    fun getEPowerUrlWidget(): String {
        val baseUrl = URLs.getInstance().baseString
        return ("$baseUrl/elektro/laden/widget/")
    }

    fun getEPowerChargingStationScan(): String {
        val baseUrl = URLs.getInstance().baseString
        return ("$baseUrl/elektro/laden/ladepunkte/scan?/")
    }

    /**
     * Returns a function, and the base is read on each call of it, so passing "A1" yields the base
     * plus "/elektro/laden/ladepunkte/eingabe/A1".
     */
    fun getEPowerChargingStationStartCharging(): (String) -> String = {
        val baseUrl = URLs.getInstance().baseString
        "$baseUrl/elektro/laden/ladepunkte/eingabe/$it"
    }

    fun getEPowerChargingStationStopCharging(): (String) -> String = {
        val baseUrl = URLs.getInstance().baseString
        "$baseUrl/elektro/laden/ladevorgang/stop/$it"
    }

    fun getPrivacyAgreementPath(): String {
        return "https://www.autoclub.example/apps/datenschutzerklaerung/app"
    }

    fun getTermsOfUse(): String {
        return "https://www.autoclub.example/apps/nutzungsbedingungen/app"
    }
}
