/*
 * Builds the electric-stations dashboard widget on the shared POI widget base. It supplies a title
 * header created once, no content view, one list item view per WidgetElectricStation model, and a
 * footer with a left button and a logo. Footer clicks are passed outward: the left button goes to
 * openSubAppClickedListener and the logo goes to footerViewLogoClickListener, which callers set on
 * this view. In compact dashboard mode each list item gets the base compact styling first and then
 * its right-hand text colour.
 */
package dashboard.widget.electricstations

import android.content.Context
import android.view.View

import at.talvenex.dashboard.R
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.subappfuel.view.FuelListItemView

import dashboard.DashboardComponentBuilder
import dashboard.DashboardModeReceptor
import dashboard.engines.newdashboardfetchresult.electricstations.WidgetElectricStation
import dashboard.widget.base.DashboardWidgetBaseHeaderView
import dashboard.widget.base.DashboardWidgetPOIBaseView
import dashboard.widget.fuel.view.ElectricStationsListItemView

class DashboardElectricStationsWidgetView(context: Context) : DashboardWidgetPOIBaseView(context) {
    
    /**
     * Created on the first getFooterView call and reused afterwards, so every call returns the
     * same footer instance.
     */
    private var widgetFooterView: DashboardWidgetElectricStationsFooterView? = null
    
    /**
     * Read when the logo is tapped, not when the footer is built, so it can be set or replaced
     * after getFooterView has run.
     */
    var footerViewLogoClickListener: DashboardWidgetElectricStationsFooterView.FooterViewLogoClickListener? = null
    
    init {
        
        
        DashboardComponentBuilder.getComponent().inject(this)
    }
    
    override fun getHeaderView(): View? {
        if (vHeaderView == null) {
            vHeaderView = DashboardWidgetBaseHeaderView(context)
            (vHeaderView as DashboardWidgetBaseHeaderView).setTitle(getWidgetTitle())
        }
        
        return vHeaderView
    }
    
    override fun getContentView(): View? {
        return null
    }

    /**
     * Any model that is not a WidgetElectricStation gets no view.
     */
    override fun getListItemView(model: POIModel): View? {
        if (model is WidgetElectricStation) {
            val electricStationsListItemView = ElectricStationsListItemView(context)

            if (mDashboardMode == DashboardModeReceptor.DASHBOARD_MODE_COMPACT) {
                listItemViewForDashboardCompact(electricStationsListItemView)
            }

            return electricStationsListItemView
        }
        return null
    }

    override fun getWidgetTitle(): String {
        return context.getString(R.string.widget__title_electric_stations)
    }
    
    override fun getFooterView(): DashboardWidgetElectricStationsFooterView? {
        
        if (widgetFooterView == null) {
            widgetFooterView = DashboardWidgetElectricStationsFooterView(context)
        }
        
        if (widgetFooterView != null) {
            // The button handler and the logo listener are set again on the cached footer each
            // time getFooterView runs.
            widgetFooterView!!.enableLeftButton(context.resources.getString(R.string.dashboard__widget_footer_left_button_text)) {
                if (openSubAppClickedListener != null) {
                    openSubAppClickedListener!!.onSubAppClicked()
                }
            }
        }
        
        if (widgetFooterView != null) {
            widgetFooterView!!.footerViewLogoClickListener = object : DashboardWidgetElectricStationsFooterView.FooterViewLogoClickListener {
                override fun onClickEControlLogo() {
                    if (footerViewLogoClickListener != null) {
                        footerViewLogoClickListener!!.onClickEControlLogo()
                    }
                }
            }
        }
        
        return widgetFooterView
    }
    
    /**
     * The cast throws ClassCastException if the item view is not a FuelListItemView, so only such
     * views may be passed here.
     */
    override fun listItemViewForDashboardCompact(listItemView: View) {
        super.listItemViewForDashboardCompact(listItemView)
        
        (listItemView as FuelListItemView).vRightContentContainterTextView.setTextColor(resources.getColor(R.color.talvenex__light_text_color))
    }
}
