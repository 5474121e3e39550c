/*
 * Parking widget built on the POI base view. Each POI model becomes a parking site row or a
 * parking zone row, with compact styling in compact mode. The footer always has a left button that
 * notifies the sub-app listener. A right button appears only when a fetch result exists and its
 * last parking zone entry reports isHandyParken or isEasypark. Parking site rows take their price
 * option from an injected preferences delegate.
 */
package dashboard.widget.parking;

import android.content.Context;
import android.view.View;

import at.talvenex.dashboard.R;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subappparking.backend.engines.parkingsite.WidgetParking;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZone;
import at.talvenex.subappparking.view.ParkingListItemView;
import at.talvenex.subappparking.view.ParkingZoneListItemView;

import dashboard.DashboardComponentBuilder;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardParkingWidgetFetchResult;
import dashboard.widget.base.DashboardWidgetBaseHeaderView;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;
import dashboard.widget.fuel.DashboardSmrPreferencesDelegate;

import javax.inject.Inject;

public class DashboardParkingWidgetView extends DashboardWidgetPOIBaseView {

    /**
     * getListItemView reads this for every parking site row it builds.
     */
    @Inject
    DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate;
    private DashboardWidgetBaseFooterView vFooterView;

    public DashboardParkingWidgetView(Context context) {
        super(context);
        // Injection runs only after the super constructor has returned, so the delegate is still
        // null while that constructor runs.
        DashboardComponentBuilder.getComponent().inject(this);
    }

    @Override
    protected View getHeaderView() {
        // The header is created and titled once; later calls return the cached view.
        if (vHeaderView == null) {
            vHeaderView = new DashboardWidgetBaseHeaderView(getContext());
            ((DashboardWidgetBaseHeaderView)vHeaderView).setTitle(getWidgetTitle());
        }

        return vHeaderView;
    }

    @Override
    protected View getContentView() {
        // Returns null, so this widget supplies no separate content view.
        return null;
    }

    @Override
    protected View getListItemView(POIModel poiModel) {
        // Stays null for any model that is neither WidgetParking nor ParkingZone, and that null is
        // what gets returned.
        View itemView = null;

        if (poiModel instanceof WidgetParking){
            ParkingListItemView parkingListItemView = new ParkingListItemView(getContext(), dashboardSmrPreferencesDelegate.getParkingPriceOption());
            itemView = parkingListItemView;
            // 2: compact dashboard mode
            if (mDashboardMode == DASHBOARD_MODE_COMPACT){
                listItemViewForDashboardCompact(parkingListItemView);
            }
        } else if (poiModel instanceof ParkingZone) {
            ParkingZoneListItemView parkingZoneListItemView = new ParkingZoneListItemView(getContext());
            itemView = parkingZoneListItemView;

            if (mDashboardMode == DASHBOARD_MODE_COMPACT){
                listItemViewForDashboardCompact(parkingZoneListItemView);
            }

        }

        return itemView;
    }

    @Override
    protected String getWidgetTitle() {
        return "Parken";
    }

    @Override
    protected View getFooterView() {
        // Unlike the header, a new footer is built on each call, so the right button follows the
        // current fetch result.
        vFooterView = new DashboardWidgetBaseFooterView(getContext());
        vFooterView.enableLeftButton(getContext().getResources().getString(R.string.dashboard__widget_footer_left_button_text), new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(openSubAppClickedListener != null){
                    openSubAppClickedListener.onSubAppClicked();
                }

            }
        });

        if(mWidgetFetchResult != null) {
            boolean isHandyParkenZone = false;

            // the last parking zone in the list decides whether the right button is shown
            for (Object poimodel : mWidgetFetchResult.getPOIWidgetData()) {

                // Entries of any other type are skipped and leave the flag unchanged.
                if (poimodel instanceof DashboardParkingWidgetFetchResult.DashboardParkingZoneWidgetData) {
                    POIModel model = ((DashboardParkingWidgetFetchResult.DashboardParkingZoneWidgetData) poimodel).getPOIModel();

                    if(model instanceof ParkingZone) {
                        // Each zone entry overwrites the flag. For zones A (isHandyParken true)
                        // then B (both false), the result is false.
                        isHandyParkenZone = ((ParkingZone) model).isHandyParken() || ((ParkingZone) model).isEasypark();
                    }
                }
            }

            if (isHandyParkenZone) {
                vFooterView.enableRightButton(getContext().getString(R.string.parking__zones_hanyparken_button_title), new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(onRightButtonClickedListener != null){
                            onRightButtonClickedListener.onRightButtonClicked();
                        }

                    }
                });
            }
        }

        return vFooterView;
    }

    @Override
    public void listItemViewForDashboardCompact(View listItemView) {
        super.listItemViewForDashboardCompact(listItemView);

        // Only parking site rows get the light text colour on their right text; zone rows keep
        // only the base compact styling.
        if (listItemView instanceof ParkingListItemView){
            ParkingListItemView parkingListItemView = (ParkingListItemView)listItemView;

            parkingListItemView.vRightContentContainterTextView.setTextColor(getResources().getColor(R.color.talvenex__light_text_color));
        }
    }
}
