/*
 * Runs a screen that creates, edits or deletes one "Tag" category. The category handed to setTag
 * before the view exists decides the mode: null means create, non-null means edit, with a delete
 * button and update tracking. onViewCreated registers with the application bus and
 * CategoryEngineImpl, builds the symbol and color picker child presenters and fills the view. Save
 * validates the three inputs, shows a loading dialog and calls the engine. The engine's create,
 * update and delete callbacks dismiss that dialog, then either pop the back stack or show an
 * error.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.category

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.CreateCategoryCallback
import at.talvenex.subappconnectedcar.backend.category.DeleteCategoryCallback
import at.talvenex.subappconnectedcar.backend.category.UpdateCategoryCallback
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPatchData
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPostData
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPostDataAttributes
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.WarningDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview.ColorPickerViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview.SymbolPickerViewPresenterImpl

import javax.inject.Inject

import retrofit.RetrofitError

/**
 * Implementation of [CategoryDetailFragmentViewPresenter].
 */
class CategoryDetailFragmentViewPresenterImpl : GenericViewPresenter<CategoryDetailFragmentView>(),
    CategoryDetailFragmentViewPresenter, CreateCategoryCallback, UpdateCategoryCallback, DeleteCategoryCallback {

    /**
     * Filled by the inject call in init, which runs before init reads this field to look up a
     * restored warning dialog.
     */
    @Inject lateinit var mNavigationController: SharedNavigationController
    @Inject lateinit var mApplicationContext: Context

    /**
     * One listener is shared by newly shown and restored warning dialogs. On confirm it shows the
     * loading dialog, and it issues the delete only when mCategory is set.
     */
    private val mPositiveButtonClickListener: WarningDialogFragment.PositiveButtonClickListener

    /**
     * Holds the most recently shown loading dialog so the engine callbacks can dismiss it; each
     * displayLoadingDialog call replaces it.
     */
    private var mLoadingDialog: SimpleDialogFragment? = null

    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper

    /**
     * Both pickers stay null until setupChildPresenter runs in onViewCreated; their current
     * selections are read again on every save and validation.
     */
    private var mSymbolPickerViewPresenterImpl: SymbolPickerViewPresenterImpl? = null
    private var mColorPickerViewPresenterImpl: ColorPickerViewPresenterImpl? = null
    /**
     * Non-null selects edit mode everywhere: save updates, the delete button shows, the update
     * page is tracked and the invalid-input title differs.
     */
    private var mCategory: Category? = null

    /**
     * The order matters here: injection must come before the getDialogFragment lookup, because
     * mNavigationController is lateinit and reading it earlier throws. Reattaching
     * mPositiveButtonClickListener to a warning dialog found under the shared tag lets a dialog
     * restored after recreation still delete on confirm.
     */
    init {
        /* Init the analytics helper. */
        mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

        // Init the dependency injection.
        SmartConnectSubApp.appComponent.inject(this)

        mPositiveButtonClickListener = object : WarningDialogFragment.PositiveButtonClickListener {
            override fun onPositiveButtonClick() {
                /* Show the loading dialog. */
                displayLoadingDialog()

                /* Delete the category. */
                mCategory?.let { CategoryEngineImpl.deleteCategory(it.id) }
            }
        }

        /* Set the on delete button clicked listener on a restored warning dialog. */
        val warningDialog = mNavigationController.getDialogFragment(CATEGORY_DETAIL_VIEW_PRESENTER_IMPL__ARG_WARNING_DIALOG_TAG) as WarningDialogFragment?
        warningDialog?.setOnPositiveButtonClickListener(mPositiveButtonClickListener)
    }

    /**
     * Must be called before onViewCreated, because the picker presets and the name field read
     * mCategory only there; a later call changes save and delete behavior but not the fields
     * already shown.
     */
    fun setTag(category: Category?) {
        mCategory = category
    }

    // GenericViewPresenter

    override fun onViewCreated(view: CategoryDetailFragmentView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration lets the engine deliver the create, update and delete callbacks below;
        // onDestroyView undoes both registrations.
        BusProvider.sApplicationBus.register(this)
        CategoryEngineImpl.register(this)

        // Pickers are set up before updateView; setupChildPresenter uses view!!, so it throws if
        // no view is attached here.
        setupChildPresenter(savedInstanceState)
        updateView()
    }

    override fun onBecameVisible() {
        super.onBecameVisible()

        /* Track based on the task. */
        if (mCategory != null)
            // Chooses the update page when editing an existing category and the create page
            // otherwise.
            mAnalyticsHelper.trackPageUpdateNewTag()
        else
            mAnalyticsHelper.trackPageCreateNewTag()
    }

    override fun onDestroyView(view: CategoryDetailFragmentView) {
        super.onDestroyView(view)

        // Mirrors the two registrations made in onViewCreated.
        BusProvider.sApplicationBus.unregister(this)
        CategoryEngineImpl.unregister(this)
    }

    // CategoryDetailFragmentViewPresenter

    override fun onSaveButtonClick() {
        // Save dispatches by mode; a non-null mCategory with a null id still goes to updateTag,
        // which then shows the generic error.
        if (mCategory != null) updateTag()
        else createTag()
    }

    // Private

    private fun createTag() {
        /* Get the input. */
        val tagName = view?.categoryName
        // validInput re-reads these same three sources, so the !! conversions below run only after
        // each value was found non-null and non-blank.
        val colorInput = mColorPickerViewPresenterImpl?.selectedColor
        val symbolVector = mSymbolPickerViewPresenterImpl?.getSelectedTagIcon()

        /* Hide the keyboard. */
        dismissKeyboard()

        /* Check if all the inputs are valid. */
        if (validInput()) {
            /* Show the loading dialog. */
            displayLoadingDialog()

            /* Build the category structure. */
            val categoryPostDataAttributes = CategoryPostDataAttributes(tagName!!, colorInput!!, symbolVector!!)
            // Tracking uses the entered name before the engine call is issued.
            val categoryPostData = CategoryPostData("Tag", categoryPostDataAttributes)

            /* Tracking for the create new tag event. */
            trackNewTagEvent(tagName)

            /* Create the tag. */
            CategoryEngineImpl.createCategory(categoryPostData)
        } else {
            /* Display the invalid input dialog. */
            displayInvalidInputDialog()
        }
    }

    /**
     * There are three outcomes: mCategory or its id is null, which shows the generic error dialog;
     * invalid input, which shows the invalid-input dialog; or a patch request. The elvis branch
     * fires only when mCategory is null, because the let block otherwise ends in a Unit value or
     * an early return.
     */
    private fun updateTag() {
        mCategory?.let {
            if (it.id != null) {
                /* Get the input. */
                val categoryName = view?.categoryName
                val colorName = mColorPickerViewPresenterImpl?.selectedColor
                val symbolVector = mSymbolPickerViewPresenterImpl?.getSelectedTagIcon()

                /* Hide the keyboard. */
                dismissKeyboard()

                /* Check if all the inputs are valid. */
                if (validInput()) {
                    /* Display the loading dialog. */
                    displayLoadingDialog()

                    /* Build the category structure. */
                    val categoryPostDataAttributes = CategoryPostDataAttributes(categoryName!!, colorName!!, symbolVector!!)
                    // The same id goes into the patch body and is also passed as the target id of
                    // updateCategory.
                    val categoryPatchData = CategoryPatchData(it.id!!, "Tag", categoryPostDataAttributes)

                    /* Update the category. */
                    CategoryEngineImpl.updateCategory(it.id!!, categoryPatchData)
                } else {
                    displayInvalidInputDialog()
                    return
                }
            } else {
                showErrorDialog()
                return;
            }
        } ?: let {
            showErrorDialog()
            return
        }
    }

    /**
     * When no view or context is attached, the safe cast yields null and nothing is hidden; flag 0
     * requests no special hide behavior.
     */
    override fun dismissKeyboard() {
        val inputMethodManager = (view?.context?.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)) as? InputMethodManager

        inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Each picker gets the category's current value as its preset only if that value appears in
     * the fixed list. For example, a category color of "#123456" is not among the 16 suggestions,
     * so initialColorValue stays null and the color picker starts with no preset.
     * savedInstanceState is passed on to both pickers.
     */
    private fun setupChildPresenter(savedInstanceState: Bundle?) {
        /* The symbol picker child presenter. */
        val symbolTagIcons = setupIcons()
        var initialSymbolValue: String? = null
        // Exact string match is required: "tag_home_icon" matches entry 24, while any other
        // spelling leaves the preset null.
        mCategory?.let { category -> initialSymbolValue = symbolTagIcons.find { iconName -> iconName == category.iconName} }
        mSymbolPickerViewPresenterImpl = SymbolPickerViewPresenterImpl(symbolTagIcons, initialSymbolValue)
        registerChildViewPresenter("SYMBOL_PICKER_VIEW_PRESENTER_IMPL_TAG", mSymbolPickerViewPresenterImpl!!)
        mSymbolPickerViewPresenterImpl?.onViewCreated(view!!.getSymbolPickerView(), savedInstanceState)

        /* The color picker child presenter. */
        val colorSuggestions = setupColors()
        var initialColorValue: String? = null
        mCategory?.let { category -> initialColorValue = colorSuggestions.find { color -> color == category.color } }
        mColorPickerViewPresenterImpl = ColorPickerViewPresenterImpl(colorSuggestions, initialColorValue)
        registerChildViewPresenter("COLOR_PICKER_VIEW_PRESENTER_IMPL_TAG", mColorPickerViewPresenterImpl!!)
        mColorPickerViewPresenterImpl?.onViewCreated(view!!.getColorPickerView(), savedInstanceState)
    }

    /**
     * Returns a fresh list of 28 icon names; the trailing comments number their positions from 0
     * to 27.
     */
    private fun setupIcons(): List<String> {
        return arrayListOf(
            "tag_work_icon", //0
            "tag_work_briefcase_1_icon", //1
            "tag_weights_icon", //2
            "tag_sportwatch_icon", //3
            "tag_gym_icon", //4
            "tag_play_icon", //5
            "tag_shopping_icon", //6
            "tag_shopping_basket_icon", //7
            "tag_party_icon", //8
            "tag_vacation_icon", //9
            "tag_transportation_water_icon", //10
            "tag_transportation_railway_icon", //11
            "tag_transportation_bus_icon", //12
            "tag_free_ride_icon", //13
            "tag_transportation_taxi_icon", //14
            "tag_road_icon", //15
            "tag_l17_icon", //16
            "tag_education_icon", //17
            "tag_visit_doorbell_icon", //18
            "tag_car_service_icon", //19
            "tag_health_pill_icon", //20
            "tag_health_heart_rate_icon", //21
            "tag_family_icon", //22
            "tag_bible_icon", //23
            "tag_home_icon", //24
            "tag_restaurant_icon", //25
            "tag_person_icon", //26
            "tag_sleep_icon" //27
        )
    }

    /**
     * Returns a fresh list of 16 hex color strings, numbered 0 to 15, which the color picker
     * offers as suggestions.
     */
    private fun setupColors(): List<String> {
        return arrayListOf(
            "#c33940", //0
            "#e73c3f", //1
            "#ef825b", //2
            "#f1a73b", //3
            "#ffc022", //4
            "#ffdc00", //5
            "#65f596", //6
            "#00bb3f", //7
            "#29bb9c", //8
            "#5ec5c8", //9
            "#1eaaf1", //10
            "#0b6dc4", //11
            "#5d4e89", //12
            "#a44fbf", //13
            "#ca52a0", //14
            "#ea3796" //15
        )
    }

    /**
     * Create mode shows an empty name field. The delete listener is installed in both modes, but
     * the button is only visible in edit mode.
     */
    private fun updateView() {
        /* Set the tag name. */
        view?.categoryName = mCategory?.name ?: ""

        /* Set the visibility of the delete button. */
        if (mCategory != null) {
            view?.setDeleteButtonVisibility(true)
        } else {
            view?.setDeleteButtonVisibility(false)
        }

        /* Handle the on delete button click listener. */
        view?.setOnClickDeleteDriverButton(object : View.OnClickListener {
            // The category name, or an empty string, is formatted into the warning text. The
            // dialog is shown under the same tag that init uses to find a restored warning dialog.
            override fun onClick(v: View?) {
                /* Get the delete warning message. */
                val validatorErrorString = mApplicationContext.getString(R.string.smartconnect__settings_category_delete_warning_message, mCategory?.name ?: "")

                /* Instantiate the warning dialog. */
                val warningDialog = WarningDialogFragment.newInstance(mApplicationContext.getString(R.string.smartconnect__settings_category_delete_button_title), validatorErrorString)

                /* Set the event listener. */
                warningDialog.setOnPositiveButtonClickListener(mPositiveButtonClickListener)

                /* Show the dialog. */
                mNavigationController.showDialogFragment(warningDialog, CATEGORY_DETAIL_VIEW_PRESENTER_IMPL__ARG_WARNING_DIALOG_TAG)
            }

        })
    }

    /**
     * The base validator message gets one extra line per blank field. For example, name "  " plus
     * no color gives the message, then a newline and the tag name label, then a newline and the
     * color section title, while the icon line is omitted. view!! throws if no view is attached.
     */
    private fun displayInvalidInputDialog() {
        val categoryNameInput = view?.categoryName
        val categoryColorInput = mColorPickerViewPresenterImpl?.selectedColor
        val categorySymbolInput = mSymbolPickerViewPresenterImpl?.getSelectedTagIcon()

        val validatorErrorString = view!!.resources.getString(R.string.smartconnect__settings_category_validator_error)
        val errorMessage = StringBuilder(validatorErrorString)
        if (categoryNameInput.isNullOrBlank()) {
            errorMessage.append("\n")
            errorMessage.append(view?.resources?.getString(R.string.tag_name))
        }
        if (categoryColorInput.isNullOrBlank()) {
            errorMessage.append("\n")
            errorMessage.append(view?.resources?.getString(R.string.smartconnect__settings_color_section_title))
        }
        if (categorySymbolInput.isNullOrBlank()) {
            errorMessage.append("\n")
            errorMessage.append(view?.resources?.getString(R.string.tag_icon_section_title))
        }

        // The title follows the mode: the modify-tag title when editing and the new-tag title when
        // creating.
        val title = if (mCategory != null) mApplicationContext.resources.getString(R.string.new_modify_tag_screen_title) else mApplicationContext.resources.getString(R.string.new_tag_screen_title)

        /* Instantiate the dialog where error is displayed. */
        val errorDialog = SimpleDialogFragment.newInstance(title, errorMessage.toString(), false , false)
        mNavigationController.showDialogFragment(errorDialog, CATEGORY_DETAIL_VIEW_PRESENTER_IMPL_INVALID_INPUT_DIALOG)
    }

    /**
     * Only the dialog stored by the latest displayLoadingDialog call is dismissed.
     */
    private fun dismissLoadingDialog() {
        mLoadingDialog?.dismiss()
    }

    /**
     * Fixed title and message, used by updateTag when there is no category or the category has no
     * id.
     */
    private fun showErrorDialog() {
        /* Instantiate the default error dialog. */
        val errorDialog = SimpleDialogFragment.newInstance(mApplicationContext.getString(R.string.connectedcar__default_error_title), mApplicationContext.getString(R.string.connectedcar__createupdatetag_error_message), false, false)

        /* Show the error. */
        mNavigationController.showDialogFragment(errorDialog, CATEGORY_DETAIL_VIEW_PRESENTER_IMPL_ERROR_DIALOG)
    }

    /**
     * Shares its dialog tag with the fixed-message variant; each engine failure callback passes a
     * null title here.
     */
    private fun showErrorDialog(title: String?, errorMessage: String?) {
        /* Instantiate the error dialog. */
        val errorDialog = SimpleDialogFragment.newInstance(title, errorMessage, false, false)

        /* Show the error. */
        mNavigationController.showDialogFragment(errorDialog, CATEGORY_DETAIL_VIEW_PRESENTER_IMPL_ERROR_DIALOG)
    }

    private fun trackNewTagEvent(tagName: String) {
        mAnalyticsHelper.trackEventNewTagSubmitClicked(tagName)
    }

    /**
     * After the factory call, isCancelable is set to false on the fragment, so that assignment,
     * not the factory argument, leaves the dialog non-cancelable. The dialog is kept in
     * mLoadingDialog for the callbacks to dismiss.
     */
    private fun displayLoadingDialog() {
        /* Instantiate the loading dialog. */
        val isLoading = true
        val isCancelable = true
        val loadingDialogContextMessage = view?.context?.resources?.getString(R.string.cc_loading_update_tag)
        mLoadingDialog = SimpleDialogFragment.newInstance(null, loadingDialogContextMessage, isLoading, isCancelable)
        mLoadingDialog?.isCancelable = false

        /* Show the loading dialog. */
        mNavigationController.showDialogFragment(mLoadingDialog!!, CATEGORY_DETAIL_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)
    }

    /**
     * All three inputs must be non-null and contain a non-whitespace character. For example, name
     * "Work", color "#c33940" and no icon gives false.
     */
    private fun validInput(): Boolean {
        val categoryNameInput = view?.categoryName
        val categoryColorInput = mColorPickerViewPresenterImpl?.selectedColor
        val categorySymbolInput = mSymbolPickerViewPresenterImpl?.getSelectedTagIcon()

        return !(categoryNameInput.isNullOrBlank() || categoryColorInput.isNullOrBlank() || categorySymbolInput.isNullOrBlank())
    }

    /**
     * Tracking happens first, then the loading dialog is dismissed and the screen leaves by
     * popping the back stack.
     */
    override fun onCreateCategorySuccess(category: Category) {
        /* Track the create category event. */
        mAnalyticsHelper.trackEventCreateNewTagClicked()

        /* Hide the loading dialog and return to the previous screen. */
        dismissLoadingDialog()
        mNavigationController.popBackstack()
    }

    /**
     * A null or blank server message falls back to the unknown-error string. For example,
     * localizedMessage "" becomes that string, while "timeout" is shown as it is.
     */
    override fun onCreateCategoryFailure(error: RetrofitError?) {
        dismissLoadingDialog()

        /* Get the error message from the error. */
        var errorMessageString: String? = error?.localizedMessage

        /* Check if the error message received from the server is null or blank. */
        if (errorMessageString != null) {
            if (errorMessageString.isBlank()) {
                errorMessageString = mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
            }
        } else {
            errorMessageString = mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
        }

        /* Show the error dialog with the corresponding message. */
        showErrorDialog(null, errorMessageString)
    }

    /**
     * The update success path mirrors create success with its own tracking event, then leaves the
     * screen.
     */
    override fun onUpdateCategorySuccess(category: Category?) {
        // Update tag done successfully, track the event.
        mAnalyticsHelper.trackEventUpdateTag()

        // Hide the loading dialog.
        dismissLoadingDialog()
        mNavigationController.popBackstack()
    }

    /**
     * Handles update errors with the same null-or-blank fallback as create.
     */
    override fun onUpdateCategoryFailure(error: RetrofitError?) {
        dismissLoadingDialog()

        // Get the error message from the error.
        var errorMessageString: String? = error?.localizedMessage

        // Check if the error message received from the server is null or blank.
        if (errorMessageString != null) {
            if (errorMessageString.isBlank()) {
                errorMessageString = mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
            }
        } else {
            errorMessageString = mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
        }

        /* Show the error dialog with the corresponding message. */
        showErrorDialog(null, errorMessageString)
    }

    /**
     * Unlike create and update, the keyboard is dismissed before the back stack is popped.
     */
    override fun onDeleteCategorySuccess(categoryId: String) {
        /* Track the successful delete tag action. */
        mAnalyticsHelper.trackEventSettingsDeleteTag()

        /* Hide the loading dialog . */
        dismissLoadingDialog()

        /* Force hide the keyboard. */
        dismissKeyboard()
        mNavigationController.popBackstack()
    }

    /**
     * Handles delete errors with the same null-or-blank fallback, so the screen stays open behind
     * the error dialog.
     */
    override fun onDeleteCategoryFailure(error: RetrofitError?) {
        dismissLoadingDialog()

        // Get the error message from the error.
        var errorMessageString: String? = error?.localizedMessage

        // Check if the error message received from the server is null or blank.
        if (errorMessageString != null) {
            if (errorMessageString.isBlank()) {
                errorMessageString = mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
            }
        } else {
            errorMessageString = mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
        }

        /* Show the error dialog with the corresponding message. */
        showErrorDialog(null, errorMessageString)
    }

    // Companion

    companion object {
        /**
         * These tags name the dialogs given to the navigation controller. The warning tag is used
         * both when showing the dialog and when looking up a restored one in init.
         */
        private val CATEGORY_DETAIL_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG = "CATEGORY_DETAIL_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"
        private val CATEGORY_DETAIL_VIEW_PRESENTER_IMPL_ERROR_DIALOG = "CATEGORY_DETAIL_VIEW_PRESENTER_IMPL_ERROR_DIALOG"
        private val CATEGORY_DETAIL_VIEW_PRESENTER_IMPL_INVALID_INPUT_DIALOG = "CATEGORY_DETAIL_VIEW_PRESENTER_IMPL_INVALID_INPUT_DIALOG"
        private val CATEGORY_DETAIL_VIEW_PRESENTER_IMPL__ARG_WARNING_DIALOG_TAG = "CATEGORY_DETAIL_VIEW_PRESENTER_IMPL__ARG_WARNING_DIALOG_TAG"
    }
}
