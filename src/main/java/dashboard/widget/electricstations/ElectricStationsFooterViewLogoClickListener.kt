/*
 * Opens a fixed web page in a Chrome custom tab when the footer logo is tapped. The context is
 * held weakly, and once it has been collected the tap does nothing.
 */
package dashboard.widget.electricstations

import android.content.Context

import dashboard.widget.base.footerview.FooterViewCustomTabIntentUtil

import java.lang.ref.WeakReference

class ElectricStationsFooterViewLogoClickListener(private val context: WeakReference<Context>): DashboardWidgetElectricStationsFooterView.FooterViewLogoClickListener {
    
    
    override fun onClickEControlLogo() {
        val context = this.context.get()
        if (context != null) {
            FooterViewCustomTabIntentUtil.launchChromeCustomTabIntent(context, "https://www.e-control.at")
        }
    }
}
