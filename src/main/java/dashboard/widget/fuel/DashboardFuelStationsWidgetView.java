/*
 * Supplies the fuel-station version of the dashboard POI widget's header, list rows and footer,
 * and relays footer clicks to listeners that the presenter installs. getContentView returns null
 * because the rows come from getListItemView. The footer is created lazily in getFooterView, and
 * updateFooterButtonTitle then writes its title. The right footer button depends on the preferred
 * fuel key that FuelEngine holds when getFooterView runs.
 */
package dashboard.widget.fuel;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import at.talvenex.dashboard.R;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.WidgetFuelStation;
import at.talvenex.subappfuel.view.FuelListItemView;

import dashboard.widget.base.DashboardWidgetBaseHeaderView;
import dashboard.widget.base.DashboardWidgetPOIBaseView;

public class DashboardFuelStationsWidgetView extends DashboardWidgetPOIBaseView {

    /**
     * Stays null until the first getFooterView call creates it, and is reused after that.
     */
    private DashboardWidgetFuelFooterView vFooterView;
    private DashboardWidgetFuelFooterView.FooterViewLogoClickListener footerViewLogoClickListener;

    public DashboardFuelStationsWidgetView(Context context) {
        super(context);
    }

    /**
     * Builds the header once and caches it in the inherited vHeaderView, so getWidgetTitle is
     * applied only when the header is created.
     */
    protected View getHeaderView() {
        if (vHeaderView == null) {
            vHeaderView = new DashboardWidgetBaseHeaderView(getContext());
            ((DashboardWidgetBaseHeaderView) vHeaderView).setTitle(getWidgetTitle());
        }
        return vHeaderView;
    }

    protected View getContentView() {
        return null; //this is a POI view, only override getListItemView()
    }

    /**
     * Returns a new FuelListItemView only for WidgetFuelStation models and null for any other
     * POIModel. In compact mode the row also gets the light text color through
     * listItemViewForDashboardCompact.
     */
    protected View getListItemView(POIModel model) {
        if (model instanceof WidgetFuelStation) {
            FuelListItemView view = new FuelListItemView(getContext());
            // 2 = compact dashboard mode
            if (mDashboardMode == DASHBOARD_MODE_COMPACT) {
                listItemViewForDashboardCompact(view);
            }
            return view;
        }
        return null;
    }

    protected String getWidgetTitle() {
        return "Tankstellen";
    }

    /**
     * The footer is created once, but both buttons and the logo listener are registered again on
     * every call. The right button therefore follows the preferred fuel key that FuelEngine holds
     * at that moment. When that key is null, the right button is not enabled here.
     */
    protected View getFooterView() {
        if(vFooterView == null) {
            vFooterView = new DashboardWidgetFuelFooterView(getContext());
        }
        vFooterView.enableLeftButton(getContext().getResources().getString(R.string.dashboard__widget_footer_left_button_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(openSubAppClickedListener != null) {
                    openSubAppClickedListener.onSubAppClicked();
                }
            }
        });
        String s = FuelEngine.getInstance().getPreferredFuelKey();
        if(s != null) {
            vFooterView.enableRightButton(s, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onRightButtonClickedListener != null) {
                        onRightButtonClickedListener.onRightButtonClicked();
                    }
                }
            });
        }
        // Logo taps go to the listener stored by setFooterViewLogoClickListener, which the
        // presenter sets in onViewCreated.
        vFooterView.setFooterViewLogoClickListener(new DashboardWidgetFuelFooterView.FooterViewLogoClickListener() {
            @Override
            public void onClickEControlLogo() {
                footerViewLogoClickListener.onClickEControlLogo();
            }

            @Override
            public void onClickMinistryLogo() {
                footerViewLogoClickListener.onClickMinistryLogo();
            }
        });
        return vFooterView;
    }

    /**
     * Depends on getFooterView having run first, because vFooterView is only created there. The
     * presenter passes the preferred fuel type here.
     */
    protected void updateFooterButtonTitle(String title) {
        vFooterView.setTitle(title);
    }

    public void setFooterViewLogoClickListener(DashboardWidgetFuelFooterView.FooterViewLogoClickListener listener) {
        footerViewLogoClickListener = listener;
    }

    @Override
    public void listItemViewForDashboardCompact(View view){
        super.listItemViewForDashboardCompact(view);
        // Only FuelListItemView rows may be passed in; any other View makes this cast throw
        // ClassCastException.
        FuelListItemView poiListItemView = (FuelListItemView) view;
        poiListItemView.vRightContentContainterTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.talvenex__light_text_color));
    }
}
