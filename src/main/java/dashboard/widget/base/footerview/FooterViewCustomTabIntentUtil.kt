/*
 * Opens a given URL in a Custom Tab built with default settings.
 */
package dashboard.widget.base.footerview

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

class FooterViewCustomTabIntentUtil {
    companion object {
        const val E_CONTROL_URL = "https://www.e-control.at"
        const val MINISTRY_URL = "https://www.bmaw.gv.at"

        /**
         * The builder sets no options, so the tab uses default styling for any URL string, such as
         * the two constants above.
         */
        fun launchChromeCustomTabIntent(context: Context, url: String) {

            val chromeCustomTabIntent = CustomTabsIntent.Builder()
                .build()
            chromeCustomTabIntent.launchUrl(context, Uri.parse(url))
        }
    }
}
