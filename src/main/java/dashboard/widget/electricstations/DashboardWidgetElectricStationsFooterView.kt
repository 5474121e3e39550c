/*
 * Footer for the electric-stations widget that inflates its own layout into the base footer's
 * container and passes taps on the logo image to an optional listener. The listener is read at tap
 * time, so it can be assigned after construction. With no listener set, taps do nothing.
 */
package dashboard.widget.electricstations

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import at.talvenex.dashboard.R

import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView

class DashboardWidgetElectricStationsFooterView(context: Context) : DashboardWidgetBaseFooterView(context) {

    private lateinit var eControlLogoImageView: ImageView
    
    var footerViewLogoClickListener: FooterViewLogoClickListener? = null
    
    init {
        
        val eControlFooterView: View = LayoutInflater.from(context).inflate(R.layout.dashboard_widget_electric_stations_footer_view, null, false)
        eControlLogoImageView = eControlFooterView.findViewById(R.id.dashboard__widget_e_fuel_e_control_logo)
        
        // Must come after the findViewById above, because it reads the lateinit logo view.
        setupLogoClickListener()
        
        containerView.addView(eControlFooterView)
    }
    
    interface FooterViewLogoClickListener {
        fun onClickEControlLogo()
    }
    
    private fun setupLogoClickListener() {
        eControlLogoImageView.setOnClickListener {
            if (footerViewLogoClickListener != null) {
                footerViewLogoClickListener!!.onClickEControlLogo()
            }
        }
    }
}
