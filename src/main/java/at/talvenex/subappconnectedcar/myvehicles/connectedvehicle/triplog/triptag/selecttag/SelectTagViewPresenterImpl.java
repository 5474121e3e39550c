/*
 * Presenter for choosing a trip's tag. It lists the categories held by CategoryEngineImpl as
 * selectable rows and marks the row whose id matches the preselected tag id. When a row is picked,
 * it marks that row, shows a non-cancelable progress dialog and asks TripEngineImpl to set the
 * trip's category. The success callback records the new id and pops the back stack, while the
 * failure callback shows an error and restores the previous selection. The vehicle, tag and trip
 * ids are set before the view is created, and the presenter is registered with the bus and both
 * engines only while its view exists.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.selecttag;

import android.os.Bundle;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.core.user.UserEngine;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.SmartConnectSubApp;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl;
import at.talvenex.subappconnectedcar.backend.category.UpdateCategoryCallback;
import at.talvenex.subappconnectedcar.backend.category.model.Category;
import at.talvenex.subappconnectedcar.backend.category.model.SelectableTag;
import at.talvenex.subappconnectedcar.backend.trip.SetTripCategoryCallback;
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl;
import at.talvenex.subappconnectedcar.backend.trip.model.Trip;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.category.CategoryDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class SelectTagViewPresenterImpl extends GenericViewPresenter<SelectTagView>
        implements SelectTagViewPresenter, UpdateCategoryCallback, SetTripCategoryCallback {

    private static final String SELECT_TAG_PROGRESS_DIALOG_TAG = "SELECT_TAG_PROGRESS_DIALOG_TAG";
    private static final String ERROR_DIALOG = "ERROR_DIALOG";
    private SimpleDialogFragment mLoadingDialog;

    private SimpleDialogFragment mErrorDialog;

    @Inject
    SharedNavigationController mNavigationController;

    private Integer mVehicleId;
    private String mAbonnementId;

    private List<SelectableTag> mTags = new ArrayList<>();
    /**
     * Keyed by tag id and holding the same objects as mTags, so selecting through the map changes
     * what the adapter shows; a duplicate id would leave only the last such object in the map.
     */
    private HashMap<String, SelectableTag> mTagsMap = new LinkedHashMap<>();
    private String mSelectedTagId;
    private TagsAdapter mTagsAdapter;
    private SelectableTag mSelectedTag;
    private String mTripId;

    /**
     * Fetched once, when the presenter is constructed.
     */
    private ConnectedCarAnalyticsHelper mAnalyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance()
            .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);

    @Override
    public void onViewCreated(SelectTagView newChildView, Bundle newChildViewSavedInstanceState) {
        super.onViewCreated(newChildView, newChildViewSavedInstanceState);
        // Injection happens here, so mNavigationController stays null until the view is created.
        SmartConnectSubApp.INSTANCE.getAppComponent().inject(this);
        BusProvider.sApplicationBus.register(this);
        TripEngineImpl.INSTANCE.register(this);
        CategoryEngineImpl.INSTANCE.register(this);

        updateView();
    }

    @Override
    public void onDestroyView(SelectTagView childView) {
        super.onDestroyView(childView);

        BusProvider.sApplicationBus.unregister(this);
        TripEngineImpl.INSTANCE.unregister(this);
        CategoryEngineImpl.INSTANCE.unregister(this);
    }

    /**
     * Rebuilds the list, the map and the adapter from scratch from CategoryEngineImpl, and does
     * nothing without a view. Example: with a selected id of "7", only the category whose id is
     * "7" starts selected.
     */
    private void updateView() {
        if (getView() != null) {
            mTags.clear();
            mTagsMap.clear();

            for (Category category : CategoryEngineImpl.INSTANCE.getCategories()) {
                SelectableTag selectableTag = new SelectableTag(category);
                if (category.getId().equals(getSelectedTagId())) {
                    selectableTag.setSelected(true);
                }
                mTags.add(selectableTag);
                mTagsMap.put(selectableTag.getId(), selectableTag);
            }

            mTagsAdapter = new TagsAdapter(getView().getContext(), mTags);
            getView().setTags(mTagsAdapter);
        }
    }

    /**
     * Resolves mAbonnementId from the current user's vehicle; if the user, vehicle, connected car
     * or id is missing, mAbonnementId keeps its previous value, which is null at first.
     */
    public void setVehicleId(Integer vehicleId) {
        mVehicleId = vehicleId;

        GsonUserResponse.Vehicle vehicle = null;

        if (UserEngine.getInstance().getCurrentUser() != null)
            vehicle = UserEngine.getInstance().getCurrentUser().getVehicleById(mVehicleId);


        if (vehicle != null && vehicle.getConnectedCar() != null && vehicle.getConnectedCar().abonnementId != null) {
            mAbonnementId = vehicle.getConnectedCar().abonnementId;
        }
    }

    public void setSelectedTagId(String selectedTagId) {
        mSelectedTagId = selectedTagId;
    }

    public Integer getVehicleId() {
        return mVehicleId;
    }

    public String getSelectedTagId() {
        return mSelectedTagId;
    }

    /**
     * The row is marked before the request is sent, while mSelectedTagId changes only on success,
     * so a failure can restore the earlier choice.
     */
    @Override
    public void updateTripTag(String tag) {
        trackTagSelection(tag);
        selectTag(tag);

        displayProgressDialog();
        TripEngineImpl.INSTANCE.setTripCategory(mAbonnementId, getTripId(), tag);
    }

    private void trackTagSelection(String tagId) {
        Category category = CategoryEngineImpl.INSTANCE.getCategory(tagId);

        // Falls back to an empty name when the engine has no category for the id.
        String tagName = "";

        if (category != null) {
            tagName = category.getName();
        }

        mAnalyticsHelper.trackEventTripDetailsAssigneTag(tagName);
    }

    /**
     * Clears every row first so that at most one stays selected. The id is expected to be in
     * mTagsMap, because get returns null for an unknown id.
     */
    private void selectTag(String tag) {
        deselectAllItems();

        mSelectedTag = mTagsMap.get(tag);
        mSelectedTag.setSelected(true);
        mTagsAdapter.notifyDataSetChanged();
    }

    /**
     * Same steps as selectTag; used to put back the last confirmed tag after a failed update.
     */
    private void selectPreviousTag(String tag) {
        deselectAllItems();

        mSelectedTag = mTagsMap.get(tag);
        mSelectedTag.setSelected(true);
        mTagsAdapter.notifyDataSetChanged();
    }

    public SelectableTag getSelectableTag() {
        return mSelectedTag;
    }

    public void setTripId(String tripId) {
        mTripId = tripId;
    }

    public String getTripId() {
        return mTripId;
    }

    /**
     * Relies on displayProgressDialog having set mLoadingDialog earlier in the same update.
     */
    private void dismissProgressDialog() {
        mLoadingDialog.dismiss();
    }

    private void navigateBack() {
        mNavigationController.popBackstack();
    }

    private void displayProgressDialog() {
        // Needs an attached view for its resources. The dialog is made non-cancelable, so only a
        // trip-category callback removes it.
        String message = getView().getContext().getResources().getString(R.string.tag_selection_progress_dialog_text);
        mLoadingDialog = SimpleDialogFragment.newInstance(null, message, true, true);
        mLoadingDialog.setCancelable(false);
        mNavigationController.showDialogFragment(mLoadingDialog, SELECT_TAG_PROGRESS_DIALOG_TAG);
    }

    private void displayErrorDialog() {
        String message = LanguageHelper.getInstance().getString(R.string.connectedcar__update_trip_tag_failure_message);
        String title = LanguageHelper.getInstance().getString(R.string.connectedcar__default_error_title);
        mErrorDialog = SimpleDialogFragment.newInstance(title, message, false, false);
        mErrorDialog.setCancelable(false);
        mNavigationController.showDialogFragment(mErrorDialog, ERROR_DIALOG);
    }

    @Override
    public void onUpdateCategorySuccess(Category category) {
        // Rebuilds the list when a category changes; selection is derived again from
        // mSelectedTagId, so a pick that is not yet confirmed is no longer shown.
        updateView();
    }

    /**
     * Failures leave the current list unchanged.
     */
    @Override
    public void onUpdateCategoryFailure(RetrofitError error) {

    }

    @Override
    public void openAddTagView() {
        mAnalyticsHelper.trackEventTripDetailsCreateTagClicked();
        openTagDetailsView();
    }

    private void openTagDetailsView() {
        // Pushes CategoryDetailFragment, which slides in from the right.
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sCategoryDetailFragmentTag", new CategoryDetailFragment.CategoryDetailNavigationControllerDelegate(null), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }


    private void deselectAllItems() {
        for (SelectableTag tag : mTags) {
            tag.setSelected(false);
        }
    }

    @Override
    public void onSetTripCategorySuccess(String abonnementId, String tripId, String categoryId, Trip trip) {
        // Dismisses the dialog, records categoryId as the confirmed tag and pops back to the
        // previous screen.
        dismissProgressDialog();

        setSelectedTagId(categoryId);
        navigateBack();
    }

    /**
     * Example: with "7" confirmed and an update to "9" failing, row 7 is selected again; with no
     * confirmed tag, all rows are cleared and mSelectedTag becomes null.
     */
    @Override
    public void onSetTripCategoryFailure(String abonnementId, String tripId, Throwable throwable) {
        dismissProgressDialog();
        displayErrorDialog();
        if (getSelectedTagId() != null) {
            selectPreviousTag(getSelectedTagId());
        } else {
            deselectAllItems();
            mSelectedTag = null;
            mTagsAdapter.notifyDataSetChanged();
        }
    }
}
