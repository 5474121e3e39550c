/*
 * Fills a widget card with points of interest from a fetch result. setPoiWidgetResult stores the
 * result, picks an error message from the status response, a position failure or an empty list,
 * and builds list rows through the subclass's getListItemView. Each row gets this view as its
 * click and long-click listener, which reads the POI back from the row and forwards it to the
 * registered listener. Mode changes rebuild the rows, showing only the first entry in compact
 * mode.
 */
package dashboard.widget.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import at.talvenex.core.networking.apiclients.msg.MsgStatusResponse;
import at.talvenex.dashboard.R;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.POIModelHolder;
import at.talvenex.poi.view.POIListItemView;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetFetchResult;
import dashboard.widget.error.DashboardWidgetErrorView;

import java.util.Iterator;
import java.util.List;

import pepper.android.location.LocationModule;

public abstract class DashboardWidgetPOIBaseView extends DashboardWidgetBaseView implements View.OnClickListener, View.OnLongClickListener {

    /**
     * These listeners are protected so subclasses can fire them; onClick and onLongClick here use
     * only the item and long-click listeners.
     */
    protected OnItemClickedListener onItemClickedListener;
    protected OnRightButtonClickedListener onRightButtonClickedListener;
    protected OnItemLongClickedListener onItemLongClickedListener;
    protected OpenSubAppClickedListener openSubAppClickedListener;
    protected DashboardPOIWidgetFetchResult mWidgetFetchResult;
    /**
     * Assigned only after the base constructor returns, so it is still 0 inside subclass hooks
     * called from the base init.
     */
    public int mDashboardIconSize = (int) getResources().getDimension(R.dimen.poi__list_item_large_icon_size);

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public void setOnRightButtonClickedListener(OnRightButtonClickedListener onRightButtonClickedListener) {
        this.onRightButtonClickedListener = onRightButtonClickedListener;
    }

    public void setOnItemLongClickedListener(OnItemLongClickedListener onItemLongClickedListener) {
        this.onItemLongClickedListener = onItemLongClickedListener;
    }

    public void setOpenSubAppClickedListener(OpenSubAppClickedListener openSubAppClickedListener) {
        this.openSubAppClickedListener = openSubAppClickedListener;
    }

    public DashboardWidgetPOIBaseView(Context context) {
        super(context);
    }

    public void setPoiWidgetResult(DashboardPOIWidgetFetchResult poiWidgetFetchResult) {
        mWidgetFetchResult = poiWidgetFetchResult;
        String stringErrorMessage = null;
        // Checks run in priority order: a FAILED status gives the generic failure text,
        // MAINTENANCE shows the server's own code message, and a failed position gives a
        // location-disabled or location-missing text depending on system location services. Only
        // then does an empty list give the empty-result text.
        if (poiWidgetFetchResult.getMsgStatusResponse() != null &&
                poiWidgetFetchResult.getMsgStatusResponse().getCode() == MsgStatusResponse.Code.FAILED) {
            stringErrorMessage = getContext().getString(R.string.dashboard__base_failed_error_message);
        } else if (poiWidgetFetchResult.getMsgStatusResponse() != null &&
                poiWidgetFetchResult.getMsgStatusResponse().getCode() != null &&
                poiWidgetFetchResult.getMsgStatusResponse().getCode() == MsgStatusResponse.Code.MAINTENANCE) {
            stringErrorMessage = poiWidgetFetchResult.getMsgStatusResponse().getCodeMessage();
        } else if (poiWidgetFetchResult.isFailedPosition()  ) {
            if(!LocationModule.areLocationServicesEnabled(getContext())) {
                stringErrorMessage = getContext().getString(R.string.dashboard__base_location_disabled_error_message);
            }else{
                stringErrorMessage = getContext().getString(R.string.dashboard__base_location_missing_error_message);

            }
        } else if (poiWidgetFetchResult.getPOIWidgetData().size() < 1) {
            stringErrorMessage = getContext().getString(R.string.dashboard__base_empty_poiresult_error_message);
        }

        if (stringErrorMessage != null) {
            DashboardWidgetErrorView errorView = new DashboardWidgetErrorView(getContext(), null , stringErrorMessage, null);
            // The error view is appended to whatever content is present; if data exists too,
            // addItemsAccordingToDashboardMode clears the container and the rows replace the
            // message.
            vContentContainer.addView(errorView);
        }

        if (poiWidgetFetchResult.getPOIWidgetData() != null && poiWidgetFetchResult.getPOIWidgetData().size() > 0) {
            addItemsAccordingToDashboardMode();
        }
        updateFooterView();
    }

    @Override
    public void setDashboardMode(int dashboardMode) {
        // Precondition: setPoiWidgetResult must have run first, because
        // addItemsAccordingToDashboardMode reads mWidgetFetchResult without a null check.
        super.setDashboardMode(dashboardMode);
        addItemsAccordingToDashboardMode();
    }

    private void addItemsAccordingToDashboardMode() {
        if (vContentContainer != null && mWidgetFetchResult.getPOIWidgetData().size() > 0) {
            List<DashboardPOIWidgetData> POIWidgetData = mWidgetFetchResult.getPOIWidgetData();
            // Rebuilding from scratch also removes any loading placeholder or error view
            // previously in the container.
            vContentContainer.removeAllViews();
            // compact mode shows only the first entry
            if (mDashboardMode == DASHBOARD_MODE_COMPACT) {
                final DashboardPOIWidgetData dashboardPOIWidgetFirstEntry = POIWidgetData.get(0);

                POIModel poiModel = dashboardPOIWidgetFirstEntry.getPOIModel();
                View addView = getListItemView(poiModel);
                POIModel currentPoiModel = dashboardPOIWidgetFirstEntry.getPOIModel();
                // Storing the model on the row is what lets onClick and onLongClick recover the
                // POI later; rows not implementing POIModelHolder get listeners but never fire
                // callbacks.
                if (addView instanceof POIModelHolder) {
                    ((POIModelHolder) addView).setPOIModel(currentPoiModel);
                }
                if (addView != null) {
                    addView.setOnClickListener(this);
                    addView.setOnLongClickListener(this);
                    vContentContainer.addView(addView);
                }
            }else{
                // In normal mode, three entries give up to three rows in list order, one for each
                // entry whose getListItemView result is non-null.
                final Iterator<DashboardPOIWidgetData> iterator = POIWidgetData.iterator();
                while (iterator.hasNext()) {
                    DashboardPOIWidgetData dashboardPOIWidgetData = iterator.next();
                    POIModel poiModel = dashboardPOIWidgetData.getPOIModel();
                    View addView = getListItemView(poiModel);
                    if (addView != null) {
                        addView.setOnClickListener(this);
                        addView.setOnLongClickListener(this);
                        POIModel currentPoiModel = dashboardPOIWidgetData.getPOIModel();
                        if (addView instanceof POIModelHolder) {
                            ((POIModelHolder) addView).setPOIModel(currentPoiModel);
                        }
                        vContentContainer.addView(addView);
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only rows holding a model forward clicks; the listener receives the model stored on the
        // row, not an index.
        if (v instanceof POIModelHolder) {
            POIModel enquiryPOIModel = ((POIModelHolder) v).getPOIModel();
            if (onItemClickedListener != null) {
                onItemClickedListener.onItemClicked(enquiryPOIModel);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof POIModelHolder) {
            POIModel enquiryPOIModel = ((POIModelHolder) v).getPOIModel();
            if (onItemLongClickedListener != null) {
                onItemLongClickedListener.onItemLongClicked(enquiryPOIModel);
                // Returning true consumes the long press; false lets the platform treat it as
                // unhandled when no listener is set or the view holds no model.
                return true;
            }
        }
        return false;
    }

    protected abstract View getListItemView(POIModel currentPoiModel);

    public void removeContentViews() {
        // Clears rows, error and loading views alike; rows return on the next setDashboardMode or
        // setPoiWidgetResult call.
        vContentContainer.removeAllViews();
    }

    public void listItemViewForDashboardCompact(View poiItemView){
        // The cast throws ClassCastException unless the view is a POIListItemView.
        POIListItemView poiListItemView = (POIListItemView) poiItemView;
        ViewGroup.LayoutParams params = poiListItemView.vIconContainer.getLayoutParams();
        params.width = mDashboardIconSize;
        params.height = mDashboardIconSize;

        poiListItemView.vFavoriteStarImageView.setVisibility(GONE);
        poiListItemView.vTitleTextView.setTextColor(getResources().getColor(R.color.white));
        // The params object is modified in place and then set again so the icon container requests
        // a new layout at the square size.
        poiListItemView.vIconContainer.setLayoutParams(params);
    }

    public interface OnItemClickedListener {
        void onItemClicked(POIModel enquiryPOIModel);
    }

    public interface OnRightButtonClickedListener {
        void onRightButtonClicked();
    }

    public interface OnItemLongClickedListener {
        void onItemLongClicked(POIModel enquiryPOIModel);
    }

    public interface OpenSubAppClickedListener {
        void onSubAppClicked();
    }


}
