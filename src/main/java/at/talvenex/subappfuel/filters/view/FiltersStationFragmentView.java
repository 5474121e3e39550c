/*
 * Builds the main fuel-station filter screen and keeps it in step with a FuelStationFilter held by
 * the presenter. The presenter comes from the PresenterCache context service and is bound while
 * this view is attached. It pushes the filter in through four update*Section methods, which
 * rebuild station groups, services, working hours and operational modes and cache their titles or
 * identifiers in local lists. Each user change goes to the presenter first and then calls
 * updateResultView. That method shows the results panel only when a filter is active and asks
 * FuelEngine asynchronously how many stations match. Footer controls keep the filter over
 * restarts, clear it, or accept or cancel with an analytics event.
 */
package at.talvenex.subappfuel.filters.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.subappfuel.R;
import at.talvenex.subappfuel.analytics.FuelAnalyticsHelper;
import at.talvenex.subappfuel.analytics.FuelAnalyticsHelperImpl;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.FuelStation;
import at.talvenex.subappfuel.backend.engines.FuelStationFilter;
import at.talvenex.subappfuel.backend.engines.FuelStationFilterHelper;
import at.talvenex.subappfuel.filters.view.item.FiltersStationAddNewItemView;
import at.talvenex.subappfuel.filters.view.item.FiltersStationCheckBoxItemView;
import at.talvenex.subappfuel.filters.view.item.FiltersStationSectionItemView;
import at.talvenex.subappfuel.filters.view.section.FiltersStationSectionView;

import java.util.ArrayList;
import java.util.List;

public class FiltersStationFragmentView extends RelativeLayout {

    /**
     * Unlike the selection view, this class calls the presenter with no null check in the hooks
     * and in onFinishInflate, so the cache must hold this presenter.
     */
    private FiltersStationViewPresenter mPresenter;
    private FuelAnalyticsHelper mAnalyticsHelper;

    private TextView mResultsTextView;
    private ProgressBar mResultsViewProgressBar;
    private TextView mFooterDescriptionTextView;

    /**
     * Local copies of the filter: titles for station groups, services and modes, and raw
     * identifiers for working hours. Each update*Section replaces its list only when the filter
     * supplies a non-null one; otherwise the earlier contents stay.
     */
    private List<String> mStationGroups = new ArrayList<String>();
    private List<String> mServices = new ArrayList<String>();
    private List<Integer> mWorkingHours = new ArrayList<Integer>();
    private List<String> mOperationalModes = new ArrayList<String>();

    /**
     * These are the working-hours identifiers the two switches add to and remove from
     * mWorkingHours, and they are looked up with the same values in the filter's list.
     */
    public static final int sNowAndNextHourIdentifier = 0;
    public static final int sTwentyFourHoursOpenedIdentifier = 1;

    private LinearLayout vStationContainer;
    private LinearLayout vServicesContainer;
    private Switch mWorkingNowAndNextHourSwitch;
    private Switch mWorkingTwentyFourHoursSwitch;
    private LinearLayout vOperationModesContainer;
    private RelativeLayout vResultsView;
    private AppCompatButton mClearAllFiltersButton;
    private Switch mKeepOverRestartSwitch;

    private LinearLayout vFooterView;

    private AppCompatButton vAcceptButton;
    private AppCompatButton vDeclineButton;

    public FiltersStationFragmentView(Context context) {
        this(context, null);
    }

    public FiltersStationFragmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiltersStationFragmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter may call the update*Section methods only after this binding, by which
        // point onFinishInflate has found all containers.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    private void init() {
        PresenterCache presenterCache = ((PresenterCache) getContext().getSystemService(PresenterCache.class.getName()));
        mPresenter = (FiltersStationViewPresenter) presenterCache.getPresenter(FiltersStationViewPresenter.class.getName());
        mAnalyticsHelper = (FuelAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(
                FuelAnalyticsHelperImpl.class);

        // The layout's children are added to this view here, and onFinishInflate reads them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.fuel__filters_station_fragment_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vStationContainer = findViewById(R.id.station_container);
        vServicesContainer = findViewById(R.id.services_container);
        vOperationModesContainer = findViewById(R.id.operation_modes_container);
        mWorkingNowAndNextHourSwitch = findViewById(R.id.fuel__filter_opened_now_switch);
        // Listens for clicks rather than checked changes, so the setChecked calls in
        // updateWorkingHoursSection do not toggle the list a second time.
        mWorkingNowAndNextHourSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWorkingHours.contains(sNowAndNextHourIdentifier)) {
                    // Removing by index avoids List.remove(int) being picked for an int argument.
                    // With [1, 0], indexOf(0) is 1 and removing that index leaves [1];
                    // remove(sNowAndNextHourIdentifier) would have removed position 0, the 1.
                    int index = mWorkingHours.indexOf(sNowAndNextHourIdentifier);
                    mWorkingHours.remove(index);
                } else {
                    mWorkingHours.add(sNowAndNextHourIdentifier);
                }
                // The whole working-hours list is handed to the presenter before the result count
                // is refreshed.
                mPresenter.UpdateSectionWithIdentifier("STATION_FILTERS_WORKING_HOURS_IDENTIFIERS", mWorkingHours);
                updateResultView();
            }
        });
        mWorkingTwentyFourHoursSwitch = findViewById(R.id.fuel__filter_opened_twentyfour_hours_switch);
        mWorkingTwentyFourHoursSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same toggle as the other switch; identifier 1 passed as an int would also be
                // taken as a position, hence indexOf first.
                if (mWorkingHours.contains(sTwentyFourHoursOpenedIdentifier)) {
                    int index = mWorkingHours.indexOf(sTwentyFourHoursOpenedIdentifier);
                    mWorkingHours.remove(index);
                } else {
                    mWorkingHours.add(sTwentyFourHoursOpenedIdentifier);
                }
                mPresenter.UpdateSectionWithIdentifier("STATION_FILTERS_WORKING_HOURS_IDENTIFIERS", mWorkingHours);
                updateResultView();
            }
        });
        vResultsView = findViewById(R.id.fuel__filters_station_results_container);
        mClearAllFiltersButton = findViewById(R.id.fuel__filters_station_clear_filters_button);
        mClearAllFiltersButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the keep switch was on, unchecking it fires its checked-change listener,
                // which stores false in the presenter and swaps the footer text.
                mPresenter.resetFuelStationFilter();
                mKeepOverRestartSwitch.setChecked(false);
            }
        });
        mResultsTextView = findViewById(R.id.fuel__filters_station_searching_result_text_view);
        mResultsViewProgressBar = findViewById(R.id.fuel__filters_results_progress_bar);

        vFooterView = findViewById(R.id.fuel__filters_station_footer_section_main_container);
        mFooterDescriptionTextView = findViewById(R.id.fuel__filter_description_text_view);
        mKeepOverRestartSwitch = findViewById(R.id.fuel__filter_keep_filter_over_restart_switch);
        // This listener is registered before the initial setChecked below, so restoring a true
        // value runs it and writes that same value back to the presenter.
        mKeepOverRestartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        mPresenter.setPersistOverAppRestart(isChecked);
                        if (isChecked) {
                            mFooterDescriptionTextView.setText(R.string.fuel__filters_keep_over_restart_enabled);
                        } else {
                            mFooterDescriptionTextView.setText(R.string.fuel__filters_keep_over_restart_disabled);
                        }
                    }
                });
        // The footer text is set directly because setChecked(false) on a switch that is already
        // unchecked fires no callback.
        if (mPresenter.getPersistOverAppRestart()) {
            mFooterDescriptionTextView.setText(R.string.fuel__filters_keep_over_restart_enabled);
        } else {
            mFooterDescriptionTextView.setText(R.string.fuel__filters_keep_over_restart_disabled);
        }
        mKeepOverRestartSwitch.setChecked(mPresenter.getPersistOverAppRestart());
        vAcceptButton = findViewById(R.id.accept_button);
        vAcceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each footer button records its analytics event before handing control to the
                // presenter.
                mAnalyticsHelper.trackFilterApplyButtonClicked();
                mPresenter.onAcceptButtonClicked();
            }
        });
        vDeclineButton = findViewById(R.id.decline_button);
        vDeclineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalyticsHelper.trackFilterCancelButtonClicked();
                mPresenter.onCancelButtonClicked();
            }
        });

        TextView screenTitle = findViewById(R.id.fuel__filter_station_title_textview);
        screenTitle.setText(getContext().getText(R.string.fuel__filters_title));
    }

    public void updateStationGroupSection(FuelStationFilter filter) {
        // The section is rebuilt from scratch on every call; removeAllViews discards the old rows
        // together with their listeners.
        vStationContainer.removeAllViews();
        if (filter.getStationGroupsIdentifiers() != null) {
            mStationGroups = FuelStationFilterHelper.stationGroupsTitleForIdentifier(filter.getStationGroupsIdentifiers());
        }
        final FiltersStationAddNewItemView stationAddNewItemView = new FiltersStationAddNewItemView(getContext());
        FiltersStationSectionView filtersStationSectionView = new FiltersStationSectionView(getContext());
        filtersStationSectionView.setSectionTitle(getResources().getString(R.string.fuel__station_group_title));
        // One row per group title, each delete button bound to its own title. The add-new row is
        // added after the loop so it sits below the groups.
        for (final String stationGroup : mStationGroups) {
            final FiltersStationSectionItemView filtersStationSectionItemView = new FiltersStationSectionItemView(getContext());
            TextView textView = filtersStationSectionItemView.findViewById(R.id.fuel__filters_section_text_view);
            textView.setText(stationGroup);
            ImageButton deleteButton = filtersStationSectionItemView.findViewById(R.id.fuel__filters_delete_button);
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes to the presenter by title; this method only refreshes the
                    // result count and does not remove the row itself.
                    mPresenter.deleteStationGroup(stationGroup);
                    updateResultView();
                }
            });
            filtersStationSectionView.addItemView(filtersStationSectionItemView);
        }
        filtersStationSectionView.addItemView(stationAddNewItemView);
        vStationContainer.addView(filtersStationSectionView);
        // Adding goes through the presenter alone; no local list changes here.
        stationAddNewItemView.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onAddStationItemClicked();
            }
        });
        // Every section rebuild ends by refreshing the results panel, so the count reflects the
        // filter just shown.
        updateResultView();
    }

    public void updateServicesSection(FuelStationFilter filter) {
        vServicesContainer.removeAllViews();
        if (filter.getServicesIdentifiers() != null) {
            // Services are kept as titles here as well, converted from the filter's identifiers.
            mServices = FuelStationFilterHelper.servicesTitleForIdentifiers(filter.getServicesIdentifiers());
        }
        FiltersStationSectionView filtersStationSectionView = new FiltersStationSectionView(getContext());
        filtersStationSectionView.setSectionTitle(getResources().getString(R.string.fuel__services_title));

        // Every service FuelEngine returns gets a checkbox row, in the iteration order of its
        // values(), whether or not it is selected.
        for (final String title : FuelEngine.getInstance().getServices().values()) {
            FiltersStationCheckBoxItemView filterItem = new FiltersStationCheckBoxItemView(getContext());
            TextView textView = filterItem.findViewById(R.id.fuel__filter_item_checkbox_title);
            textView.setText(title);
            CheckBox checkBox = filterItem.findViewById(R.id.fuel__filter_item_checkbox);
            // With an empty or null selection, the checkboxes keep the state they were inflated
            // with.
            if (mServices != null && mServices.size() > 0) {
                checkBox.setChecked(mServices.contains(title));
            }
            // Attached after setChecked, so the preselection above does not trigger a toggle. The
            // handler toggles by membership instead of reading isChecked and passes titles, not
            // identifiers, to the presenter.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mServices.contains(title)) {
                        mServices.remove(title);
                    } else {
                        mServices.add(title);
                    }
                    mPresenter.setServiceIdentifiers(mServices);
                    updateResultView();
                }
            });
            filtersStationSectionView.addItemView(filterItem);
        }
        vServicesContainer.addView(filtersStationSectionView);

        updateResultView();
    }

    public void updateOperationModesSection(FuelStationFilter filter) {
        vOperationModesContainer.removeAllViews();
        if (filter.getOperationModesIdentifiers() != null) {
            mOperationalModes = FuelStationFilterHelper.operationalModesTitleForIdentifiers(filter.getOperationModesIdentifiers());
        }
        FiltersStationSectionView filtersStationSectionView = new FiltersStationSectionView(getContext());
        final FiltersStationAddNewItemView filtersStationAddNewItemView = new FiltersStationAddNewItemView(getContext());
        filtersStationSectionView.setSectionTitle(getResources().getString(R.string.fuel__operation_modes_title));

        // Built the same way as the station group section: a deletable row for each mode title,
        // then the add-new row at the end.
        for (final String operationalMode : mOperationalModes) {
            final FiltersStationSectionItemView filtersStationSectionItemView = new FiltersStationSectionItemView(getContext());
            TextView textView = filtersStationSectionItemView.findViewById(R.id.fuel__filters_section_text_view);
            textView.setText(operationalMode);
            ImageButton deleteButton = filtersStationSectionItemView.findViewById(R.id.fuel__filters_delete_button);
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with station groups, the mode is removed in the presenter by its title,
                    // and only the result count is refreshed here.
                    mPresenter.deleteOperationalMode(operationalMode);
                    updateResultView();
                }
            });
            filtersStationSectionView.addItemView(filtersStationSectionItemView);
        }
        filtersStationSectionView.addItemView(filtersStationAddNewItemView);
        vOperationModesContainer.addView(filtersStationSectionView);
        filtersStationAddNewItemView.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onAddOperationModesItemClicked();
            }
        });
        updateResultView();
    }

    public void updateWorkingHoursSection(FuelStationFilter filter) {
        // Nothing changes when the filter has no working-hours list. Otherwise the local list is
        // replaced and both switches are set from membership of identifiers 0 and 1.
        if (filter.getWorkingHoursIdentifiers() != null) {
            mWorkingHours = filter.getWorkingHoursIdentifiers();
            // setChecked does not reach the switches' click listeners, so mWorkingHours is not
            // toggled back by these calls.
            mWorkingNowAndNextHourSwitch.setChecked(filter.getWorkingHoursIdentifiers().contains(sNowAndNextHourIdentifier));
            mWorkingTwentyFourHoursSwitch.setChecked(filter.getWorkingHoursIdentifiers().contains(sTwentyFourHoursOpenedIdentifier));
        }
        updateResultView();
    }

    private void updateResultView() {
        // When no filter is active the panel is hidden, so neither the count nor the spinner is
        // visible.
        if (mPresenter.anyFiltersApplied()) {
            vResultsView.setVisibility(VISIBLE);
        } else {
            vResultsView.setVisibility(GONE);
        }
        updateResults();
    }

    /**
     * While a query runs, the spinner replaces the count text and the clear button is disabled;
     * both revert when a result arrives.
     */
    private void updateResultsViewProgress(boolean inProgress) {
        if (inProgress) {
            mResultsViewProgressBar.setVisibility(VISIBLE);
            mResultsTextView.setVisibility(GONE);
            mClearAllFiltersButton.setEnabled(false);
        } else {
            mResultsViewProgressBar.setVisibility(GONE);
            mResultsTextView.setVisibility(VISIBLE);
            mClearAllFiltersButton.setEnabled(true);
        }
    }

    private void updateResults() {
        // Starts in the busy state. With no filter applied no query is made, and the panel stays
        // hidden by updateResultView.
        updateResultsViewProgress(true);
        if (mPresenter.anyFiltersApplied()){
            // The count arrives through a callback: for 12 matching stations the text becomes "12
            // " followed by the localized results string, and the busy state is cleared.
            FuelEngine.getInstance().getFilteredPetrolStations(mPresenter.getFuelStationFilter(),
                    new FuelEngine.FilterPetrolStationsCallback() {
                        @Override
                        public void onFilterComplete(List<FuelStation> petrolStationList) {
                            if (petrolStationList != null) {
                                mResultsTextView.setText(petrolStationList.size() + " " + getContext().getText(R.string.fuel__filters_results));
                                updateResultsViewProgress(false);
                            }
                        }
                    });
        }
    }
}
