/*
 * Shows the car health sections of one vehicle as a list and routes every user action on it to the
 * presenter. The layout is inflated into this frame, and the child views are wired once right
 * after inflation. A no-data view, an error view or the section list is shown, depending on which
 * display method the presenter last called. Clicks, swipe refresh, retry and odometer dialog
 * results all call mPresenter, so setPresenter must run before the user interacts with the view.
 * Data arrives through setDataSource, which builds a new ListSectionAdapter each time.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.talvenex.baseshared.listsectionframework.ListSectionAdapter;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehicleTabView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabBarViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.assistancesection.AssistanceCell;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.ComponentModel;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.model.DTCCell;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.model.DTCSection;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.odometersection.OdometerListCell;
import at.talvenex.subappconnectedcar.views.ConnectedCarGenericErrorView;
import at.talvenex.subappconnectedcar.views.nodataview.NoDataView;

/**
 * View which displays the vehicle component details.
 */
public class CarHealthView extends FrameLayout implements ConnectedVehicleTabView {

    private ListSectionAdapter mListSectionAdapter;
    /**
     * Only set by setPresenter when it is given a CarHealthViewPresenter; any other presenter type
     * leaves the previous value in place.
     */
    private CarHealthViewPresenter mPresenter;
    /**
     * The click listener reads this to find the DTC section id; while it is null, every list click
     * is ignored.
     */
    private CarHealthDataSource mDataSource;

    private ListView vListView;
    private NoDataView vNoDataView;
    private ConnectedCarGenericErrorView vErrorView;
    private SwipeRefreshLayout vSwipeRefresh;

    public CarHealthView(Context context) {
        super(context);
        init();
    }

    public CarHealthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public CarHealthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarHealthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //init view
    private void init() {
        // Attaching to this frame (attachToRoot true) makes the layout's views children of this
        // view, so the findViewById calls in onFinishInflate can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__car_health_layout, this, true);
        // Called directly so the child views are looked up and wired as soon as the constructor's
        // inflation is done; every constructor passes through init.
        onFinishInflate();
    }

    @Override
    public void setPresenter(TabBarViewPresenter presenter) {
        if (presenter instanceof CarHealthViewPresenter) {
            this.mPresenter = (CarHealthViewPresenter) presenter;
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vSwipeRefresh = this.findViewById(R.id.swipe_refresh);
        vSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.onSwipeRefresh();
            }
        });

        vListView = (ListView) findViewById(R.id.listview_car_health);

        vNoDataView = (NoDataView) findViewById(R.id.empty_view);
        // Starting state is loading: the no-data view shows the loading message and a progress
        // bar, and the error view stays hidden.
        vNoDataView.setTitleText(LanguageHelper.getInstance().getString(R.string.connectedcar__car_health_loading_view_message));
        vNoDataView.setVisibility(VISIBLE);
        vNoDataView.setIconImage(ContextCompat.getDrawable(getContext(), R.drawable.connectedcar_car_health_errorloading_car_icon));

        vErrorView = findViewById(R.id.connectedcar__carhealth_errorview);
        vErrorView.setIconImage(ContextCompat.getDrawable(getContext(), R.drawable.connectedcar_car_health_errorloading_car_icon));
        vErrorView.setTitleText(LanguageHelper.getInstance().getString(R.string.connectedcar__car_health_error_view_message));
        vErrorView.setVisibility(GONE);
        vErrorView.setOnRetryButtonClicked(new ConnectedCarGenericErrorView.OnRetryButtonClicked() {
            @Override
            public void onRetryButtonClicked() {
                mPresenter.onReloadDataClick();
            }
        });
        vNoDataView.showProgressBar();

        // With no adapter, the ListView shows its empty view, so the no-data view stands in for
        // the list until data is set.
        vListView.setAdapter(null);
        vListView.setEmptyView(vNoDataView);
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks do nothing until a data source with sections and a presenter are both
                // present.
                if (mDataSource == null || mDataSource.getSections() == null) {
                    return;
                }
                if (mPresenter == null) {
                    return;
                }
                // The instanceof checks below are independent, so each cell type triggers only its
                // own presenter call.
                Object item = parent.getAdapter().getItem(position);

                if (item instanceof OdometerListCell) {
                    mPresenter.onSectionItemClick("sOdometerSectionSectionIdentifier", ((OdometerListCell) item).getId());
                }

                //if we have clicked on cell in component section, call respective on click listener
                if (item instanceof ComponentModel) {
                    if (mPresenter != null) {
                        // The click's row id, narrowed to int, chooses which component identifier
                        // inside the model is reported.
                        String identifier = ((ComponentModel) item).getComponentItemIdByPosition((int) id);
                        mPresenter.onSectionItemClick("sComponentSectionSectionIdentifier", identifier);
                    }
                }

                if (item instanceof DTCSection) {
                    mPresenter.openAllDtcsView();
                }
                if (item instanceof DTCCell) {
                    // DTC cells report the data source's DTC section id, which the presenter uses
                    // to pick the detail screen.
                    String sectionId = mDataSource.getDTCSection().getId();
                    DTCCell cell = (DTCCell) item;
                    mPresenter.onSectionItemClick(sectionId, cell.getId());
                }

                if (item instanceof AssistanceCell) {
                    AssistanceCell cell = (AssistanceCell) item;
                    // Assistance ids are compared ignoring case, and any other id does nothing.
                    if (cell.getAssistanceId().equalsIgnoreCase("sAssistanceCellStandorteIdentifier")) {
                        mPresenter.openSitesSubApp();
                    } else if (cell.getAssistanceId().equalsIgnoreCase("sAssistanceCellNothilfeIdentifier")) {
                        mPresenter.openAssistanceApp();
                    }
                }
            }
        });

        vListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stays 0 when the list has no child views, so an empty list still allows a pull
                // to refresh.
                int top = 0;

                if (vListView != null && vListView.getChildCount() != 0) {
                    top = vListView.getChildAt(0).getTop();
                }
                // Check if the first item is already at the top
                boolean firstItemVisible = firstVisibleItem == 0;
                // Refresh is enabled only when item 0 is first and its top edge is not above the
                // list. If it has scrolled 20px up, top is -20, refresh turns off, and a downward
                // drag scrolls the list instead.
                vSwipeRefresh.setEnabled(firstItemVisible && top >= 0);
            }
        });
    }

    /**
     * The presenter turns this on for a swipe refresh and off when a fetch succeeds or fails.
     */
    public void setRefreshing(boolean refreshing) {
        vSwipeRefresh.setRefreshing(refreshing);
    }

    /**
     * Removing the adapter and setting the no-data view as the empty view makes the ListView
     * display it in place of the rows.
     */
    public void displayEmptyView() {
        vListView.setAdapter(null);
        vErrorView.setVisibility(GONE);
        vNoDataView.setVisibility(VISIBLE);
        vListView.setEmptyView(vNoDataView);
    }

    /**
     * Same swap as displayEmptyView, but the error view becomes the empty view; its retry button
     * calls the presenter's onReloadDataClick.
     */
    public void displayErrorView() {
        vListView.setAdapter(null);
        vNoDataView.setVisibility(GONE);
        vErrorView.setVisibility(VISIBLE);
        vListView.setEmptyView(vErrorView);
    }

    public void setDataSource(CarHealthDataSource dataProvider) {
        this.mDataSource = dataProvider;
        updateViewAccordingToModel();
    }

    /**
     * A null data source falls back to the empty view. Otherwise both placeholders are hidden and
     * a new adapter is built on the current data source.
     */
    private void updateViewAccordingToModel() {
        if (mDataSource == null) {
            displayEmptyView();
            return;
        }

        vNoDataView.setVisibility(GONE);
        vErrorView.setVisibility(GONE);
        mListSectionAdapter = new ListSectionAdapter(getContext(), mDataSource, false);
        vListView.setAdapter(mListSectionAdapter);
    }


    /**
     * Opens a dialog with a number-only field prefilled with value. Save passes the field's raw
     * text to updateOdometer, and Cancel reports the cancellation to the presenter.
     */
    public void showOdometerEdit(String value) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);

        final EditText editTextOdometer = new EditText(getContext());
        editTextOdometer.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextOdometer.setText(value);
        editTextOdometer.setHint(LanguageHelper.getInstance().getString(R.string.cc_label_stauts_mileage_title).toUpperCase());
        Drawable background = editTextOdometer.getBackground();
        // The background is wrapped and mutated before tinting, so the tint changes only this
        // field's drawable and no other drawable that shares its state.
        background = DrawableCompat.wrap(background);
        DrawableCompat.setTint(background.mutate(), getResources().getColor(R.color.talvenex_blue));
        editTextOdometer.setBackgroundDrawable(background);


        alert.setMessage(LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_odometer_view_description));
        alert.setTitle(LanguageHelper.getInstance().getString(R.string.cc_connected_car_title));

        // The same horizontal padding goes on the left and right of the field, with none at the
        // top or bottom.
        alert.setView(editTextOdometer, (int) getResources().getDimension(R.dimen.padding_top_level), 0, (int) getResources().getDimension(R.dimen.padding_top_level), 0);

        alert.setPositiveButton(LanguageHelper.getInstance().getString(R.string.cc_alert_controller_save_button_title), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String srt = editTextOdometer.getText().toString();
                mPresenter.updateOdometer(srt);
            }
        });

        alert.setNegativeButton(LanguageHelper.getInstance().getString(R.string.cc_cancel_button_title), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mPresenter.cancelUpdateOdomenterClicked();
            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }
}
