/*
 * Supplies the partner widget's parts as overrides of the POI widget base view: a titled header,
 * no content view, a row view for partner models, and a footer. The footer's left button forwards
 * to the open-sub-app listener. The header and footer are built on first request and reused
 * afterwards. The footer reads the listener only when clicked, so the listener can be set after
 * the footer exists.
 */
package dashboard.widget.partner;

import android.content.Context;
import android.view.View;

import at.talvenex.dashboard.R;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subapppartners.backend.engines.PartnersPartnerListitem;
import at.talvenex.subapppartners.backend.engines.WidgetPartnersPartner;
import at.talvenex.subapppartners.view.PartnersListItemView;

import dashboard.widget.base.DashboardWidgetBaseHeaderView;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;

public class DashboardPartnerWidgetView extends DashboardWidgetPOIBaseView {

    private DashboardWidgetBaseFooterView vFooterView;

    public DashboardPartnerWidgetView(Context context) {
        super(context);
    }

    @Override
    protected View getHeaderView() {
        // The title is set only when the header is first built; later calls return the same
        // header.
        if (vHeaderView == null) {
            vHeaderView = new DashboardWidgetBaseHeaderView(getContext());
            ((DashboardWidgetBaseHeaderView)vHeaderView).setTitle(getWidgetTitle());
        }
        return vHeaderView;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected View getListItemView(POIModel model) {
        // Only the two partner model types get a row; any other model gets null.
        if (model instanceof WidgetPartnersPartner || model instanceof PartnersPartnerListitem) {
            PartnersListItemView itemView = new PartnersListItemView(getContext());
            // In compact dashboard mode, the row is passed to the compact-layout helper before it
            // is returned.
            if (mDashboardMode == DASHBOARD_MODE_COMPACT) {
                listItemViewForDashboardCompact(itemView);
            }
            return itemView;
        }
        return null;
    }

    @Override
    protected String getWidgetTitle() {
        return "Vorteilspartner";
    }

    @Override
    protected View getFooterView() {
        if (vFooterView == null) {
            vFooterView = new DashboardWidgetBaseFooterView(getContext());
            vFooterView.enableLeftButton(getContext().getResources().getString(R.string.dashboard__widget_footer_left_button_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no listener has been set, the click does nothing.
                    if (openSubAppClickedListener != null) {
                        openSubAppClickedListener.onSubAppClicked();
                    }
                }
            });
        }
        return vFooterView;
    }
}
