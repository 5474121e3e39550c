package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.shared.dialog.QuickSelectDatePickerDialogFragment;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.SmartConnectSubApp;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl;
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback;
import at.talvenex.subappconnectedcar.backend.category.model.Category;
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalroto.common.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class TripLogFilterTripsViewPresenterImpl extends GenericViewPresenter<TripLogFilterTripsView>
    implements TripLogFilterTripsViewPresenter, FetchCategoriesCallback {

    private ArrayList<String> mSelectedTags = new ArrayList<>();
    /**
     * The categories that have been retrieved from the server. This variable can be {@code null}.
     */
    private List<Category> mCategories = new ArrayList<>();
    private static final String TRIP_LOG_FILTER_TRIPS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID = "TRIP_LOG_FILTER_TRIPS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID";
    private static String sEndDatePickerDialogFragmentTag = "sEndDatePickerDialogFragmentTag";
    private static String sStartDatePickerDialogFragmentTag = "sStartDatePickerDialogFragmentTag";
    private Date mEndDate;
    private View.OnClickListener mOnAcceptButtonClickListener;
    private View.OnClickListener mOnCancelButtonClickListener;
    private Date mStartDate;
    private ConnectedCarAnalyticsHelper mAnalyticsHelper;
    private TripLogFilterTripsView vView;

    @Inject
    Context mApplicationContext;
    @Inject
    SharedNavigationController mNavigationController;

    public TripLogFilterTripsViewPresenterImpl() {
        // The helper is looked up by its implementation class and cast to the interface.
        mAnalyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance()
            .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
    }

    @Override
    public void onViewCreated(TripLogFilterTripsView view, Bundle savedInstanceState) {
        // The order matters. Injection must come before the fetch, because the failure callback
        // reads mApplicationContext and mNavigationController. Registering must also come before
        // fetching, or the callback cannot reach this presenter.
        super.onViewCreated(view, savedInstanceState);

        /* Store reference to the view */
        vView = view;

        /* Inject Dependencies */
        SmartConnectSubApp.INSTANCE.getAppComponent().inject(this);

        /* Register to Category Interface */
        CategoryEngineImpl.INSTANCE.register(this);

        /* Fetch categories from the server */
        CategoryEngineImpl.INSTANCE.fetchCategories(TRIP_LOG_FILTER_TRIPS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID);

        /* Update the view */
        updateView();
    }

    @Override
    public void onDestroyView(TripLogFilterTripsView view) {
        // Unregistering stops fetch callbacks from reaching a presenter whose view is gone.
        super.onDestroyView(view);

        /* Unregister from Category Interface Callbacks */
        CategoryEngineImpl.INSTANCE.unregister(this);
    }

    /**
     * Updates UI components.
     */
    private void updateView() {
        /* Update the filter filterTags */
        mCategories = CategoryEngineImpl.INSTANCE.getCategories();
        // Cached categories are shown only after a fetch has completed at least once. Otherwise
        // the list waits for onFetchCategoriesSuccess.
        if (!mCategories.isEmpty() && CategoryEngineImpl.INSTANCE.getHasFetchedCategoriesAtLeastOnce()) {
            getView().setTags(mCategories);
        }

        getView().setOnStartDateClickedListener(new TripLogFilterTripsView.OnStartDateClickedListener() {
            @Override
            public void onStartDateClicked() {
                showStartDatePickerDialog();
            }
        });

        getView().setOnEndDateClickedListener(new TripLogFilterTripsView.OnEndDateClickedListener() {
            @Override
            public void onEndDateClicked() {
                showEndDatePickerDialog();
            }
        });

        /* Update Start Date */
        updateViewStartDate();

        /* Update End Date */
        updateViewEndDate();

        /* Update Selected Tags */
        updateViewSelectedTags();

        updateClearDatesButton();
    }

    /**
     * Shows the native android date picker used to select the start date
     */
    private void showStartDatePickerDialog() {
        QuickSelectDatePickerDialogFragment fragment = QuickSelectDatePickerDialogFragment.newInstance(mStartDate,
            LanguageHelper.getInstance().getString(R.string.cc_cancel_button_title));
        fragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.getInstance() keeps the current time of day, so the picked date carries
                // the clock time at which it was set. DatePicker months are zero-based and are
                // passed to Calendar unchanged.
                calendar.set(year, monthOfYear, dayOfMonth);
                // Only a start on a day after the stored end's day is refused; the time of day
                // counts for nothing. The stored start then stays unchanged, and so does the
                // clear button.
                if (mEndDate != null && calendar.getTime().after(mEndDate) && !SmartConnectUtils.Companion.isSameDay(calendar.getTime(), mEndDate)) {
                    new AlertDialog.Builder(getView().getContext())
                        .setMessage(LanguageHelper.getInstance().getString(R.string.cc_start_date_dialog_message))
                        .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                }
                else {
                    mStartDate = calendar.getTime();
                    getView().setStartDate(mStartDate);
                    updateClearDatesButton();
                }
            }
        });
        // Separate tags keep the start and end pickers apart as distinct dialog fragments.
        mNavigationController.showDialogFragment(fragment, sStartDatePickerDialogFragmentTag);
    }

    /**
     * Shows the native android date picker used to select the end date
     */
    private void showEndDatePickerDialog() {
        QuickSelectDatePickerDialogFragment fragment = QuickSelectDatePickerDialogFragment.newInstance(mEndDate,
            LanguageHelper.getInstance().getString(R.string.cc_cancel_button_title));
        fragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                // Only an end on a day before the stored start's day is refused. The stored end
                // then stays unchanged.
                if (mStartDate != null && calendar.getTime().before(mStartDate) && !SmartConnectUtils.Companion.isSameDay(calendar.getTime(), mStartDate)) {
                    new AlertDialog.Builder(getView().getContext())
                        .setMessage(LanguageHelper.getInstance().getString(R.string.cc_end_date_dialog_message))
                        .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                }
                else {
                    mEndDate = calendar.getTime();
                    getView().setEndDate(mEndDate);
                    updateClearDatesButton();
                }
            }
        });
        mNavigationController.showDialogFragment(fragment, sEndDatePickerDialogFragmentTag);
    }

    @Override
    public void invalidateCalendarDates() {
        mStartDate = null;
        mEndDate = null;
        // The fields are cleared before the button update, which therefore disables it.
        getView().invalidateCalendarDates();
        updateClearDatesButton();
    }

    @Override
    public void addSelectedTag(Category category) {
        /* Only add the filter filterTags if it does not exist in the list */
        if (!mSelectedTags.contains(category.getId())) {
            mSelectedTags.add(category.getId());
        }
    }

    @Override
    public void removeSelectedTag(Category category) {
        int tagIndex = -1;

        /* Find the filter tag index */
        for (int i = 0; i < mSelectedTags.size(); i++) {
            if (mSelectedTags.get(i).equals(category.getId())) {
                tagIndex = i;
                break;
            }
        }

        /* Only remove the filter filterTags if it does exist in the list */
        if (tagIndex >= 0 && tagIndex < mSelectedTags.size()) {
            mSelectedTags.remove(tagIndex);
        }
    }

    public ArrayList<String> getSelectedTagIds() {
        // This returns a copy, or null when nothing is selected, so an empty tag list never
        // reaches TripFilter.
        return !mSelectedTags.isEmpty() ? new ArrayList<>(mSelectedTags) : null;
    }

    /**
     * Applies the selected filters.
     */
    public void applyFilters() {
        String startDateString = null;
        String endDateString = null;

        if (mStartDate != null) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(mStartDate);

            /* Set the hour, minutes, seconds, and millis to 00:00:00.000 so it uses the calendar date
             * of the start date */
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);

            startDateString = DateTimeHelper.getRFC3339FromDate(startCalendar.getTime());
        }

        if (mEndDate != null) {
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(mEndDate);

            /* Set the hour, minutes, seconds, and millis to 23:59:59.999 so it uses the calendar date
             * of the end date */
            endCalendar.set(Calendar.HOUR_OF_DAY, 23);
            endCalendar.set(Calendar.MINUTE, 59);
            endCalendar.set(Calendar.SECOND, 59);
            endCalendar.set(Calendar.MILLISECOND, 999);

            endDateString = DateTimeHelper.getRFC3339FromDate(endCalendar.getTime());
        }

        /* Create a trip filter */
        TripFilter tripFilter = new TripFilter(startDateString, endDateString, getSelectedTagIds());

        /* Post the trip filter on the Otto bus */
        BusProvider.sApplicationBus.post(tripFilter);
    }

    @Override
    public void clearSelectedTags() {
        mSelectedTags.clear();
    }

    public void setStartDate(String startDateString) {
        if (startDateString != null) {
            // Unlike setEndDate, this does not update the view. Call updateViewStartDate
            // afterwards.
            mStartDate = DateTimeHelper.getDateFromString(startDateString);
        }
        else {
            mStartDate = null;
        }
    }

    /**
     * Updates the start date text view.
     */
    public void updateViewStartDate() {
        if (getView() != null) {
            getView().setStartDate(mStartDate);
        }
    }

    public void setEndDate(String endDateString) {
        if (endDateString != null) {
            mEndDate = DateTimeHelper.getDateFromString(endDateString);
        }
        else {
            mEndDate = null;
        }

        /* Update UI components */
        if (getView() != null) {
            getView().setEndDate(mEndDate);
        }
    }

    /**
     * Updates the end date text view.
     */
    public void updateViewEndDate() {
        if (getView() != null) {
            getView().setEndDate(mEndDate);
        }
    }

    public void setSelectedTags(ArrayList<String> selectedTags) {
        if (selectedTags != null) {
            mSelectedTags.clear();
            mSelectedTags.addAll(selectedTags);
        }
        else {
            // A null argument replaces the list instance. A list obtained earlier from
            // getCachedSelectedTags no longer tracks the selection.
            mSelectedTags = new ArrayList<>();
        }
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener onAcceptButtonClickListener) {
        mOnAcceptButtonClickListener = onAcceptButtonClickListener;
    }

    public void setOnCancelButtonListener(View.OnClickListener onCancelButtonClickListener) {
        mOnCancelButtonClickListener = onCancelButtonClickListener;
    }

    /**
     * The filter is posted before analytics and the external listener run, so the listener sees it
     * already on the bus.
     */
    @Override
    public void onAcceptButtonClicked() {
        /* Apply filters */
        applyFilters();

        /* Track filter button clicked */
        mAnalyticsHelper.trackEventTripLogFilterButtonClicked();

        /* If an external on click listener was set, then let's trigger it */
        if (mOnAcceptButtonClickListener != null) {
            // External listeners always receive a null View and must not rely on the argument.
            mOnAcceptButtonClickListener.onClick(null);
        }
    }

    @Override
    public void onCancelButtonClicked() {
        /* If an external on click listener was set, then lets trigger it */
        if (mOnCancelButtonClickListener != null) {
            mOnCancelButtonClickListener.onClick(null);
        }
    }

    /**
     * Marks the selected filter tags.
     */
    private void updateViewSelectedTags() {
        if (mSelectedTags != null && getView() != null) {
            // The view gets a copy, so it cannot change the presenter's selection.
            getView().setSelectedTags(new ArrayList<>(mSelectedTags));
        }
    }

    /**
     * Enabled or disables the clear dates button based on the current start and end dates.
     */
    private void updateClearDatesButton() {
        if (mStartDate == null && mEndDate == null) {
            getView().setClearDatesButtonEnabled(false);
        }
        else {
            getView().setClearDatesButtonEnabled(true);
        }
    }

    @Override
    public List<String> getCachedSelectedTags() {
        // This returns the live list, not a copy, so changes by the caller alter the presenter's
        // selection.
        return mSelectedTags;
    }

    @Override
    public void onFetchCategoriesSuccess(String requestId, List<Category> categories) {
        /* Check the request id */
        if (!requestId.equals(TRIP_LOG_FILTER_TRIPS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID)) {
            // The category engine is a shared singleton, so results for other request ids are
            // ignored.
            return;
        }

        /* Store categories fetched */
        mCategories = categories;

        /* Try and display them on the view if possible */
        if (getView() != null) {
            getView().setTags(mCategories);
        }
    }

    @Override
    public void onFetchCategoriesFailure(String requestId, RetrofitError error) {
        /* Display a snack bar with an error message */
        String message = mApplicationContext.getResources().getString(R.string.smartconnect__filter_error_loading_categories);
        // Retrofit's localized message replaces the default text only when it is non-empty.
        if (error != null && error.getLocalizedMessage() != null && !error.getLocalizedMessage().isEmpty()) {
            message = error.getLocalizedMessage();
        }
        final String retryMessage = mApplicationContext.getResources().getString(R.string.cc_retry_button_title);
        int duration = Snackbar.LENGTH_LONG;

        // Set indefinite duration if there are not any categories to list
        if (mCategories == null || mCategories.isEmpty()) {
            // With no categories on screen, the snackbar stays until dismissed so that retry
            // remains reachable.
            duration = Snackbar.LENGTH_INDEFINITE;
        }

        // This anchors to the view stored in onViewCreated, not getView().
        final Snackbar snackbar = Snackbar.make(vView, message, duration);
        snackbar.setAction(retryMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reuses the same request id so that its success passes the id check in
                // onFetchCategoriesSuccess.
                CategoryEngineImpl.INSTANCE.fetchCategories(TRIP_LOG_FILTER_TRIPS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID);
            }
        });
        snackbar.show();
    }
}
