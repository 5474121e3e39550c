/*
 * Opens the ministry or E-Control website in a Chrome Custom Tab when the matching footer logo is
 * tapped.
 */
package dashboard.widget.fuel

import android.content.Context
import dashboard.widget.base.footerview.FooterViewCustomTabIntentUtil
import java.lang.ref.WeakReference

class FuelFooterViewLogoClickListener(
    private val context: WeakReference<Context>
) : DashboardWidgetFuelFooterView.FooterViewLogoClickListener {

    override fun onClickMinistryLogo() {
        // The context is held weakly, so once it has been collected the tap does nothing.
        context.get()?.let { context ->
            FooterViewCustomTabIntentUtil.launchChromeCustomTabIntent(context, "https://www.bmaw.gv.at")
        }
    }

    override fun onClickEControlLogo() {
        context.get()?.let { context ->
            FooterViewCustomTabIntentUtil.launchChromeCustomTabIntent(context, "https://www.e-control.at")
        }
    }
}
