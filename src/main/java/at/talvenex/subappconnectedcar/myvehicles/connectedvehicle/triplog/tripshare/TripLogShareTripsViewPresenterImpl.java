/*
 * Runs a form for emailing an export of trips, filtered by an optional date range and by selected
 * categories. onViewCreated injects dependencies, registers for category updates, takes the email
 * from the current user and wires the two date pickers; onDestroyView undoes the registration. The
 * date callbacks keep the start no later than the end and reject, with an alert, any pick that
 * would invert the range. exportTrips turns the collected state into a TripFilter, shows a
 * progress dialog and hands off to the trip engine. Its callback dismisses that dialog and shows a
 * success, email-validation or generic failure dialog, each through the injected navigation
 * controller.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripshare;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.user.UserEngine;
import at.talvenex.shared.dialog.QuickSelectDatePickerDialogFragment;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.SmartConnectSubApp;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.backend.category.CategoriesChangedListener;
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl;
import at.talvenex.subappconnectedcar.backend.category.model.Category;
import at.talvenex.subappconnectedcar.backend.trip.ExportTripsCallback;
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl;
import at.talvenex.subappconnectedcar.backend.trip.model.TripExportErrorGsonResponse;
import at.talvenex.subappconnectedcar.backend.trip.model.TripExportErrorItem;
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;

import com.google.gson.Gson;
import com.zalroto.common.utils.DateTimeHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class TripLogShareTripsViewPresenterImpl extends GenericViewPresenter<TripLogShareTripsView> implements TripLogShareTripsViewPresenter, CategoriesChangedListener {

    /**
     * Tags under which each dialog fragment is handed to the navigation controller; the success
     * and both failure dialogs of an export share sExportFinishedDialogFragmentTag.
     */
    private static String sStartDatePickerDialogFragmentTag = "sStartDatePickerDialogFragmentTag";
    private static String sEndDatePickerDialogFragmentTag = "sEndDatePickerDialogFragmentTag";
    private static String sInvalidInputDialogFragmentTag = "sInvalidInputDialogFragmentTag";
    private static String sExportFinishedDialogFragmentTag = "sExportFinishedDialogFragmentTag";
    private static String sLoadingDialogFragmentTag = "sLoadingDialogFragmentTag";

    /**
     * Assigned by the members injector during onViewCreated; every dialog here is shown through
     * it, so no dialog can be shown before that injection.
     */
    @Inject
    SharedNavigationController mNavigationController;


    /**
     * Set only through setAbonnementId; while it is null, exportTrips builds the filter but starts
     * no export and shows nothing.
     */
    private String abonnementId;
    /**
     * Kept in selection order; addSelectedTag does no duplicate check, so a category added twice
     * yields its id twice.
     */
    private List<Category> mSelectedCategories;
    /**
     * Start is held at 00:00:00 and end at 23:59:59 of the chosen day; null means that side of the
     * range is open.
     */
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Seeded from the current user in onViewCreated and overwritten by setEmailAddress.
     */
    private String mEmailAddress;
    private ConnectedCarAnalyticsHelper mAnalyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
    /**
     * Reference to the most recent progress dialog, so the export callback can dismiss it.
     */
    private SimpleDialogFragment progressDialog;
    private View.OnClickListener mOnCancelClickListener;

    @Override
    public void onViewCreated(TripLogShareTripsView view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SmartConnectSubApp.INSTANCE.getAppComponent().inject(this);
        // Paired with the unregister in onDestroyView, so the engine stops calling
        // onCategoriesChanged once the view is gone.
        CategoryEngineImpl.INSTANCE.register(this);

        mSelectedCategories = new ArrayList<>();
        mEmailAddress = UserEngine.getInstance().getCurrentUser().getEmailAddress();
        updateView();
    }

    @Override
    public void onDestroyView(TripLogShareTripsView view) {
        super.onDestroyView(view);
        CategoryEngineImpl.INSTANCE.unregister(this);
    }

    private void updateView() {
        List<Category> tags = CategoryEngineImpl.INSTANCE.getCategories();
        // Tags are pushed here only if the engine already has some; an empty list is skipped and
        // later lists arrive through onCategoriesChanged.
        if (!tags.isEmpty()) {
            getView().setTags(tags);
        }

        getView().setOnStartDateClickedListener(new TripLogShareTripsView.OnStartDateClickedListener() {
            @Override
            public void onStartDateClicked() {
                showStartDatePickerDialog();
            }
        });

        getView().setOnEndDateClickedListener(new TripLogShareTripsView.OnEndDateClickedListener() {
            @Override
            public void onEndDateClicked() {
                showEndDatePickerDialog();
            }
        });

        if (mEmailAddress != null) {
            getView().setEmailAddress(mEmailAddress);
        }
    }

    private void showStartDatePickerDialog() {
        QuickSelectDatePickerDialogFragment datePickerDialogFragment = QuickSelectDatePickerDialogFragment.newInstance(new Date(), LanguageHelper.getInstance().getString(R.string.cc_cancel_button_title));
        datePickerDialogFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar startDateCalender = Calendar.getInstance();
                // Time is set to midnight so the chosen day is fully included. monthOfYear is
                // zero-based, as DatePicker delivers it and Calendar expects it.
                startDateCalender.set(year, monthOfYear, dayOfMonth, 0, 0, 0);

                if (mEndDate != null) {
                    // With end 4 March 23:59:59, picking 5 March gives 5 March 00:00:00, which is
                    // after the end, so the alert shows and mStartDate keeps its old value.
                    if (startDateCalender.getTime().after(mEndDate)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getView().getContext());
                        builder.setMessage(R.string.cc_start_date_dialog_message)
                                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        mStartDate = startDateCalender.getTime();
                        getView().setStartDate(mStartDate);
                    }
                } else {
                    mStartDate = startDateCalender.getTime();
                    getView().setStartDate(mStartDate);
                }
            }
        });
        mNavigationController.showDialogFragment(datePickerDialogFragment, sStartDatePickerDialogFragmentTag);
    }

    private void showEndDatePickerDialog() {
        QuickSelectDatePickerDialogFragment datePickerDialogFragment = QuickSelectDatePickerDialogFragment.newInstance(LanguageHelper.getInstance().getString(R.string.cc_cancel_button_title));
        datePickerDialogFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar endDateCalender = Calendar.getInstance();
                // End of day, so a one-day range covers the whole day: start and end both on 5
                // March give 00:00:00 to 23:59:59.
                endDateCalender.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                if (mStartDate != null) {
                    // With start 5 March 00:00:00, picking 4 March gives 4 March 23:59:59, which
                    // is before the start, so it is rejected. Picking 5 March is accepted.
                    if (endDateCalender.getTime().before(mStartDate)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getView().getContext());
                        builder.setMessage(LanguageHelper.getInstance().getString(R.string.cc_end_date_dialog_message))
                                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        mEndDate = endDateCalender.getTime();
                        getView().setEndDate(mEndDate);
                    }
                } else {
                    mEndDate = endDateCalender.getTime();
                    getView().setEndDate(mEndDate);
                }
            }
        });
        mNavigationController.showDialogFragment(datePickerDialogFragment, sEndDatePickerDialogFragmentTag);
    }


    private void showProgressDialog() {

        // A new dialog is created on each call and replaces the stored reference.
        progressDialog = SimpleDialogFragment.newInstance(null, null, true, false);
        mNavigationController.showDialogFragment(progressDialog, sLoadingDialogFragmentTag);
    }

    private void dismissProgressDialog() {
        // Requires showProgressDialog to have run first, since progressDialog is only assigned
        // there.
        progressDialog.dismiss();
    }

    @Override
    public void addSelectedTag(Category category) {
        mSelectedCategories.add(category);
    }

    @Override
    public void removeSelectedTag(Category category) {
        // List.remove(Object) drops only the first equal element.
        mSelectedCategories.remove(category);
    }

    public ArrayList<String> getSelectedTagIds() {
        // Returns null rather than an empty list when nothing is selected, so the TripFilter then
        // carries null tag ids.
        if (!mSelectedCategories.isEmpty()) {
            ArrayList<String> selectedIds = new ArrayList<>();
            for (Category category : mSelectedCategories) {
                selectedIds.add(category.getId());
            }
            return selectedIds;
        }

        return null;
    }

    public void setAbonnementId(String abonnementId) {
        this.abonnementId = abonnementId;
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
    }

    @Override
    public void onCategoriesChanged(List<Category> categories) {
        // The engine may report changes while no view is attached, so the update is skipped then.
        if (getView() != null) {
            getView().setTags(categories);
        }
    }

    @Override
    public void exportTrips() {
        // Counted on every click, including clicks that fail the email check.
        mAnalyticsHelper.trackEventTripLogExportButtonClicked();
        if (isEmailValid()) {
            // A missing bound is sent as an empty string instead of an RFC 3339 value.
            String rfcStartDate = mStartDate != null ? DateTimeHelper.getRFC3339FromDate(mStartDate) : "";
            String rfcEndDate = mEndDate != null ? DateTimeHelper.getRFC3339FromDate(mEndDate) : "";
            TripFilter filter = new TripFilter(rfcStartDate, rfcEndDate, getSelectedTagIds());
            if (abonnementId != null) {
                showProgressDialog();

                TripEngineImpl.INSTANCE.exportTrips(abonnementId, mEmailAddress, filter, new ExportTripsCallback() {
                    @Override
                    public void onExportTripsSuccess() {
                        dismissProgressDialog();
                        // The result dialog reads its text from the view's resources, so it is
                        // shown only while a view exists.
                        if (getView() != null) {
                            showExportFinishedDialogWithStatus(true);
                        }
                    }

                    @Override
                    public void onExportTripsFailure(RetrofitError error) {
                        dismissProgressDialog();
                        if (getView() == null) {
                            return;
                        }
                        //Parse the response body to see the reason of failure
                        RetrofitError originalError = TalvenexError.getOriginalRetrofitError(error);

                        try {

                            // A missing response or body throws a NullPointerException here, which
                            // the catch below turns into the generic failure dialog.
                            InputStream in = originalError.getResponse().getBody().in();
                            InputStreamReader reader = new InputStreamReader(in);
                            TripExportErrorGsonResponse errorResponse = new Gson().fromJson(reader, TripExportErrorGsonResponse.class);

                            String emailValidationKey = null;

                            // Only the first error item is examined; with an empty list, key and
                            // value stay null.
                            if(errorResponse.getErrors().size()>0)
                                emailValidationKey = errorResponse.getErrors().get(0).getKey();


                            String emailValidationValue = null;

                            if(errorResponse.getErrors().size()>0)
                                emailValidationValue = errorResponse.getErrors().get(0).getValue();


                            // The email-specific dialog appears only for code VALIDATION whose
                            // first error has key email and value invalid. Any other body falls
                            // through to the generic failure message.
                            if (errorResponse.getCode() != null && errorResponse.getCode().equals("VALIDATION") && emailValidationKey != null && emailValidationKey.equals("email") && emailValidationValue != null && emailValidationValue.equals("invalid")) {
                                showExportFinishedDialogFailed(getView().getResources().getString(R.string.connectedcar__export_emailvalidation_error_title),
                                        getView().getResources().getString(R.string.connectedcar__export_emailvalidation_error_message));
                            } else {
                                showExportFinishedDialogWithStatus(false);
                            }
                        } catch (IOException | NullPointerException e) {
                            e.printStackTrace();
                            showExportFinishedDialogWithStatus(false);
                        }

                    }
                });
            }
        } else {
            displayInvalidInputDialog();
        }
    }

    @Override
    public void onCancelButtonClicked() {
        mAnalyticsHelper.trackEventExportCancelButtonClicked();
        if (mOnCancelClickListener != null) {
            // The listener receives null as its View argument.
            mOnCancelClickListener.onClick(null);
        }
    }

    private void displayInvalidInputDialog() {
        // The message is the tag-creation message text followed by a newline and "E-Mail".
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(getView().getResources().getString(R.string.tag_creation_dialog_text),
                getView().getResources().getString(R.string.tag_creation_dialog_message) + "\nE-Mail",
                false, false);

        mNavigationController.showDialogFragment(dialogFragment, sInvalidInputDialogFragmentTag);
    }

    private void showExportFinishedDialogWithStatus(boolean success) {
        // No title is set; only the message switches between the success and failure text.
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(null,
                success ? getView().getResources().getString(R.string.connectedcar__export_tags_success_message) : getView().getResources().getString(R.string.connectedcar__export_tags_failure_message), false, false
        );

        mNavigationController.showDialogFragment(dialogFragment, sExportFinishedDialogFragmentTag);
    }

    private void showExportFinishedDialogFailed(String title,String message) {
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(title,
                message, false, false
        );
        mNavigationController.showDialogFragment(dialogFragment, sExportFinishedDialogFragmentTag);
    }

    private boolean isEmailValid() {
        // Only checks that the address is present and non-empty. A malformed address reaches the
        // server, and its VALIDATION reply is handled in the export callback.
        return mEmailAddress != null && !mEmailAddress.isEmpty();
    }

    @Override
    public void setEmailAddress(String email) {
        mEmailAddress = email;
    }
}
