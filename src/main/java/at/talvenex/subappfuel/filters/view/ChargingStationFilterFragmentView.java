/*
 * Builds and drives the charging-station filter screen: a list of plug-type check boxes, a results
 * line that counts matching stations, a switch for keeping the filter over an app restart, and
 * accept, decline and clear-all buttons. The constructor fetches a
 * ChargingStationFilterViewPresenter from a PresenterCache system service, and the view hands
 * itself to that presenter while it is attached to a window. Every check-box change goes to the
 * presenter, which rewrites the filter's plug-type identifiers and calls back into
 * updatePlugTypesSection, so the section is rebuilt from the filter after each tap. Result counts
 * are requested from FuelEngine and shown when its callback fires.
 */
package at.talvenex.subappfuel.filters.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import at.talvenex.subappfuel.backend.engines.ChargingStationFilter;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.FuelStation;
import at.talvenex.subappfuel.backend.engines.FuelStationFilterHelper;
import at.talvenex.subappfuel.filters.helper.FuelFiltersHelper;
import at.talvenex.subappfuel.filters.view.item.FiltersStationCheckBoxItemView;
import at.talvenex.subappfuel.filters.view.section.FiltersStationSectionView;

import java.util.ArrayList;
import java.util.List;

public class ChargingStationFilterFragmentView extends RelativeLayout {

    /**
     * Resolved in init during construction, so it is already set when onFinishInflate and the
     * attach callbacks use it.
     */
    private ChargingStationFilterViewPresenter mPresenter;
    private AppCompatButton vAcceptButton;
    private AppCompatButton vDeclineButton;
    private Switch mKeepOverRestartSwitch;
    private TextView mFooterDescriptionTextView;
    private FuelAnalyticsHelper mAnalyticsHelper;

    //plug types section
    private LinearLayout vPlugTypesContainer;
    /**
     * Holds titles, not identifiers, of the plug types currently ticked. The check-box listeners
     * toggle entries in it and send the whole list to the presenter. It is replaced by a fresh
     * list built from the filter whenever the filter holds identifiers.
     */
    private List<String> mPlugTypes = new ArrayList<>();

    //results
    private RelativeLayout vResultsView;
    private AppCompatButton mClearAllFiltersButton;
    private TextView mResultsTextView;
    private ProgressBar mResultsViewProgressBar;
    private LinearLayout vFooterView;


    public ChargingStationFilterFragmentView(Context context) {
        this(context, null);
    }

    public ChargingStationFilterFragmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargingStationFilterFragmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Mortar calls the presenter's onLoad when it takes a view, and onLoad builds the
        // plug-type section, so the presenter's filter must be set before this view is attached.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases this view from the presenter; a later attach goes through takeView and onLoad
        // again and rebuilds the section.
        mPresenter.dropView(this);
    }

    private void init() {
        // The context must offer a PresenterCache as a system service under this class name, and
        // the presenter is then looked up by its own class name.
        PresenterCache presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
        mPresenter = (ChargingStationFilterViewPresenter) presenterCache.getPresenter(ChargingStationFilterViewPresenter.class.getName());

        mAnalyticsHelper = (FuelAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(FuelAnalyticsHelperImpl.class);

        // Inflated with attachToRoot true, so the layout's views become children of this
        // RelativeLayout and findViewById on this view can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.fuel__charging_station_filter_fragment_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //initialisation code is done here, not in init, as this method is only called after our xml layout has been inflated!
        vPlugTypesContainer = (LinearLayout) findViewById(R.id.plug_types_container);

        vResultsView = (RelativeLayout) findViewById(R.id.fuel__charging_station_filters_results_container);
        mClearAllFiltersButton = (AppCompatButton) findViewById(R.id.fuel__charging_station_filters_clear_filters_button);
        mClearAllFiltersButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // Resets the filter and rebuilds the section first. Unticking the switch afterwards
              // goes through its listener, which also writes false into the reset filter and shows
              // the disabled footer text.
              mPresenter.resetChargingStationFilter();
              mKeepOverRestartSwitch.setChecked(false);
            }
        });
        mResultsTextView = (TextView) findViewById(R.id.fuel__charging_station_filters_searching_result_text_view);
        mResultsViewProgressBar = (ProgressBar) findViewById(R.id.fuel__charging_station_filters_results_progress_bar);
        vFooterView = (LinearLayout) findViewById(R.id.fuel__filters_station_footer_section_main_container);
        mFooterDescriptionTextView= findViewById(R.id.fuel__filter_description_text_view);
        mKeepOverRestartSwitch = (Switch) findViewById(R.id.fuel__filter_keep_filter_over_restart_switch);
        mKeepOverRestartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes straight into the presenter's filter object, so the choice travels with
                // the filter that is posted when accept is pressed.
                mPresenter.setPersistOverAppRestart(isChecked);
                if (isChecked){
                    mFooterDescriptionTextView.setText(R.string.fuel__filters_keep_over_restart_enabled);
                }else {
                    mFooterDescriptionTextView.setText(R.string.fuel__filters_keep_over_restart_disabled);
                }
            }
        });

        // The footer text is set here as well as in the listener because setChecked below fires
        // the listener only when it changes the switch's state.
        if(mPresenter.getPersistOverAppRestart()){
            mFooterDescriptionTextView.setText(R.string.fuel__filters_keep_over_restart_enabled);
        }else {
            mFooterDescriptionTextView.setText(R.string.fuel__filters_keep_over_restart_disabled);
        }
        // The listener is already attached, so this call runs it whenever it flips the switch, and
        // the same value is written back to the filter.
        mKeepOverRestartSwitch.setChecked(mPresenter.getPersistOverAppRestart());


        vAcceptButton = (AppCompatButton) findViewById(R.id.accept_button);
        vAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is tracked before the presenter posts its event and dismisses the
                // dialog.
                mAnalyticsHelper.trackFilterApplyButtonClicked();
                mPresenter.onAcceptButtonClicked();
            }
        });


        vDeclineButton = (AppCompatButton) findViewById(R.id.decline_button);
        vDeclineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAnalyticsHelper.trackFilterCancelButtonClicked();
                mPresenter.onCancelButtonClicked();
            }
        });

        TextView filterItemTitle = (TextView) findViewById(R.id.fuel__charging_station_filters_title_textview);
        filterItemTitle.setText(getContext().getText(R.string.fuel__charging_filters_title));


    }

    /**
     * Rebuilds the plug-type section from scratch. It clears the container, restores the ticked
     * titles from the filter, creates one check-box row per plug type known to FuelEngine in
     * sorted order, and then refreshes the results. The presenter calls this after every change,
     * so each tap discards and recreates all rows.
     */
    public void updatePlugTypesSection(ChargingStationFilter chargingStationFilter) {
        vPlugTypesContainer.removeAllViews();

        // When the filter has no identifiers, the current mPlugTypes list is kept as it is rather
        // than cleared.
        if(chargingStationFilter.getPlugTypeIdentifiers() != null){
            mPlugTypes = FuelStationFilterHelper.plugTypesTitleForIdentifiers(chargingStationFilter.getPlugTypeIdentifiers());
        }


        ArrayList<String> plugTypes = FuelFiltersHelper.getSortedTitles(FuelEngine.getInstance().getPlugTypes());

        FiltersStationSectionView sectionView = new FiltersStationSectionView(getContext());
        sectionView.setSectionTitle(getResources().getString(R.string.fuel__plug_types_title));

        for (String plugType : plugTypes) {
            FiltersStationCheckBoxItemView item = new FiltersStationCheckBoxItemView(getContext());
            TextView title = (TextView)item.findViewById(R.id.fuel__filter_item_checkbox_title);
            title.setText(plugType);
            final CheckBox checkBox = (CheckBox) item.findViewById(R.id.fuel__filter_item_checkbox);
            // With an empty selection no box is set, so each row's check box keeps its inflated
            // default state.
            if(mPlugTypes != null && mPlugTypes.size() > 0){
                checkBox.setChecked(mPlugTypes.contains(plugType));
            }


            // The listener is attached after the initial setChecked, so restoring the ticked state
            // does not toggle mPlugTypes. It toggles by membership rather than by the boolean:
            // ticking a title A while the list is empty adds it, giving [A], which the presenter
            // turns into identifiers.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(mPlugTypes.contains(plugType)){
                        mPlugTypes.remove(plugType);
                    }else{
                        mPlugTypes.add(plugType);
                    }
                    // The presenter stores the matching identifiers and calls back into
                    // updatePlugTypesSection, so the rows are rebuilt before updateResultView
                    // below runs.
                    mPresenter.setPlugTypeIdentifiers(mPlugTypes);
                    updateResultView();
                }
            });


            sectionView.addItemView(item);
        }

        vPlugTypesContainer.addView(sectionView);
        // Refreshes the count right after building, so opening the screen with a preset filter
        // shows its result count at once.
        updateResultView();
    }

    private void updateResultView(){
        // The results container is hidden when the filter has nothing set; updateResults still
        // runs but starts no query in that case.
        if(mPresenter.anyFiltersApplied()){
            vResultsView.setVisibility(VISIBLE);
        }else{
            vResultsView.setVisibility(GONE);
        }
        updateResults();
    }

    /**
     * While a query runs, the spinner replaces the count text and the clear button is disabled
     * until a count arrives.
     */
    private void updateResultsViewProgress(boolean hasProgress){
        if(hasProgress){
            mResultsViewProgressBar.setVisibility(VISIBLE);
            mResultsTextView.setVisibility(GONE);
            mClearAllFiltersButton.setEnabled(false);
        }else {
            mResultsViewProgressBar.setVisibility(GONE);
            mResultsTextView.setVisibility(VISIBLE);
            mClearAllFiltersButton.setEnabled(true);
        }
    }

    private void updateResults(){
        // Progress is switched on before the check. When no filter is applied it stays on, but the
        // whole results container is GONE then, so none of it shows.
        updateResultsViewProgress(true);

        if(mPresenter.anyFiltersApplied()){
            // The query uses the presenter's filter object as it stands now and answers through
            // the callback. For example, 12 matching stations give the text "12 " followed by the
            // results string, and then the spinner is hidden. A null list leaves the spinner
            // showing and the clear button disabled.
            FuelEngine.getInstance().getFilteredChargingStations(mPresenter.getChargingStationFilter(), new FuelEngine.FilterChargingStationsCallback() {
                @Override
                public void onFilterComplete(List<FuelStation> chargingStations) {
                    if(chargingStations != null){
                        mResultsTextView.setText(chargingStations.size() + " " +  getContext().getText(R.string.fuel__filters_results));
                        updateResultsViewProgress(false);
                    }
                }
            });
        }

    }
}
