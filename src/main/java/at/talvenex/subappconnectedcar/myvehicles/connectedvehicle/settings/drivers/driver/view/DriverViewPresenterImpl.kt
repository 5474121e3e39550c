/*
 * Runs a screen that creates a driver when the constructor gets null, or edits and deletes the
 * given driver otherwise. Form values are copied from the driver at construction and pushed into
 * the view in onViewCreated. On submit they are read back from the view, validated and sent to
 * DriversEngineImpl as an add or an edit; a delete first goes through a warning dialog. Results
 * come back through the engine callbacks while the presenter is registered, between onViewCreated
 * and onDestroyView. Each result dismisses the shared loading dialog and then either pops the back
 * stack or shows an error dialog.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver.view

import android.content.Context
import android.os.Bundle
import android.view.View

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.backend.drivers.models.DriverPostData
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.WarningDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview.ColorPickerViewPresenterImpl
import at.talvenex.subappconnectedcar.utils.SmartConnectViewUtils

import javax.inject.Inject

/**
 * A null driver means create mode. A non-null driver means edit mode, which also shows the delete
 * button and routes submit to editDriver.
 */
class DriverViewPresenterImpl(private val driver: Driver?) : GenericViewPresenter<DriverView>(), DriverViewPresenter,
    DriversEngine.AddDriverCallback,
    DriversEngine.EditDriverCallback,
    DriversEngine.DeleteDriverCallback {

    /**
     * These tags let navigationController find dialogs already on screen, including ones restored
     * after recreation. The loading dialog is dismissed only through its tag.
     */
    companion object {
        private const val DRIVER_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG =
            "DRIVER_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"
        private const val DRIVER_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG =
            "DRIVER_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG"
        private const val DRIVER_VIEW_PRESENTER_IMPL__WARNING_DIALOG_TAG =
                "DRIVER_VIEW_PRESENTER_IMPL__WARNING_DIALOG_TAG"
    }

    /**
     * While true, typing a name overwrites the initial with the name's first character.
     */
    private var isDriverInitialAutoGenerationEnabled = true

    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper =
        AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

    // Declared before init so it is set when re-attached to a restored warning dialog
    private val mPositiveButtonClickListener = object : WarningDialogFragment.PositiveButtonClickListener {
        // Shows the loading dialog before deleting. onDeleteDriverSuccess or onDeleteDriverFailure
        // dismisses it again.
        override fun onPositiveButtonClick() {
            showLoadingDialog()
            driver?.let {
                DriversEngineImpl.deleteDriver(it.id)
            }
        }
    }

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var navigationController: SharedNavigationController

    /**
     * Working copies of the form. onSubmitButtonClick overwrites them from the view before
     * validating.
     */
    private var name: String? = null
    private var lastName: String? = null
    private var initial: String? = null
    private var driverColor: String? = null

    /**
     * Created in onViewCreated and read in onSubmitButtonClick, so submit must not run before the
     * view exists.
     */
    private lateinit var colorPickerViewPresenter: ColorPickerViewPresenterImpl

    /**
     * Injection has to run first, because navigationController is used further down in this block.
     * A warning dialog restored by the system gets the delete listener again here.
     */
    init {
        SmartConnectSubApp.appComponent.inject(this)
        this.name = this.driver?.firstname
        this.lastName = this.driver?.lastname
        this.initial = this.driver?.initial
        this.driverColor = this.driver?.color

        (navigationController.getDialogFragment(DRIVER_VIEW_PRESENTER_IMPL__WARNING_DIALOG_TAG) as WarningDialogFragment?)?.setOnPositiveButtonClickListener(
            mPositiveButtonClickListener
        )

        // For example, editing a driver whose initial is "M" disables auto-generation, so typing a
        // name keeps "M". A new driver starts with it enabled.
        isDriverInitialAutoGenerationEnabled = initial.isNullOrBlank()
    }

    override fun onViewCreated(view: DriverView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering subscribes this presenter to the add, edit and delete callbacks. The
        // matching unRegister is in onDestroyView.
        DriversEngineImpl.register(this)

        val colorList = setupColors()
        name?.let {
            view.name = it
        }

        lastName?.let {
            view.lastName = it
        }

        initial?.let {
            view.initial = it
        }

        // The preselection is found by exact string equality with the palette, so a stored color
        // that is spelled differently, such as in uppercase, preselects nothing.
        colorPickerViewPresenter =
            ColorPickerViewPresenterImpl(colorList, driver?.color?.let { selectedDriverColor ->
                colorList.firstOrNull { color ->
                    color == selectedDriverColor
                }
            })
        registerChildViewPresenter("javaClass", colorPickerViewPresenter)
        // The child presenter is bound to the view's picker before updateView sets up the delete
        // button.
        colorPickerViewPresenter.onViewCreated(view.getPickerView(), savedInstanceState)

        updateView()
    }

    override fun onBecameVisible() {
        super.onBecameVisible()

        // Tracks the update page in edit mode and the create page otherwise.
        driver?.let {
            mAnalyticsHelper.trackPageSettingsUpdateDriver()
        } ?: run {
            mAnalyticsHelper.trackPageSettingsCreateNewDriver()
        }
    }

    override fun onDestroyView(view: DriverView) {
        super.onDestroyView(view)
        DriversEngineImpl.unRegister(this)
    }

    /**
     * When the name is cleared, auto-generation turns back on only if the initial field is also
     * blank. Then, while it is enabled, typing "Anna" sets the initial to "A" in both the field
     * and the view.
     */
    override fun onChangeDriverName(text: String?) {
        if (text.isNullOrBlank()) {
            isDriverInitialAutoGenerationEnabled = getView()?.initial.isNullOrBlank()
        }

        if (isDriverInitialAutoGenerationEnabled) {
            text?.firstOrNull()?.let {
                initial = it.toString()
                getView()?.clearFocusFromInitialEditText()
                getView()?.initial = it.toString()
            }
        }
    }

    /**
     * Any typed initial turns auto-generation off. It stays on only while both the initial and the
     * name are blank.
     */
    override fun onChangeDriverInitial(text: String?) {
        isDriverInitialAutoGenerationEnabled =
            text.isNullOrBlank() && getView()?.name.isNullOrBlank()
    }

    /**
     * Clearing the initial turns auto-generation back on only if no name has been entered.
     */
    override fun onClearDriverInitial() {
        isDriverInitialAutoGenerationEnabled = getView()?.name.isNullOrBlank()
    }

    /**
     * The values are read from the view on each submit, so edits made since onViewCreated are
     * included.
     */
    override fun onSubmitButtonClick() {
        name = getView()?.name
        lastName = getView()?.lastName
        initial = getView()?.initial
        driverColor = colorPickerViewPresenter.selectedColor

        if (!validateInputAndShowError()) {
            return
        }

        showLoadingDialog()

        // The non-null assertions rely on validateInputAndShowError having returned true, which
        // requires all four values to be non-blank.
        val driverPostData = DriverPostData(
            this.name!!,
            this.lastName!!,
            this.initial!!,
            this.driverColor!!
        )

        // Edits when a driver was given and adds otherwise. The result arrives in the matching
        // callback below.
        driver?.let {
            DriversEngineImpl.editDriver(it.id, driverPostData)
        } ?: run {
            DriversEngineImpl.addDriver(driverPostData)
        }
    }

    override fun getTitle(): String {
        return driver?.let {
            applicationContext.resources.getString(R.string.smartconnect__settings_edit_driver_fragment_title)
        } ?: run {
            applicationContext.resources.getString(R.string.smartconnect__settings_create_driver_fragment_title)
        }
    }

    /**
     * The click listener is set in both modes, but the button is shown only in edit mode. The
     * warning text uses the current name field, which holds the last submitted or initial name.
     */
    private fun updateView() {
        driver?.let {
            getView()?.setDeleteDriverButtonVisibility(true)
        } ?: run {
            getView()?.setDeleteDriverButtonVisibility(false)
        }

        getView()?.setOnClickDeleteDriverButton(View.OnClickListener {
            val message = applicationContext.getString(
                R.string.smartconnect__settings_driver_delete_driver_warning_message,
                name
            )

            val driverDeleteWarningDialogFragment = WarningDialogFragment.newInstance(
                applicationContext.getString(R.string.smartconnect__settings_driver_delete_driver_title),
                message
            )
            driverDeleteWarningDialogFragment.setOnPositiveButtonClickListener(mPositiveButtonClickListener)

            navigationController.showDialogFragment(
                driverDeleteWarningDialogFragment,
                DRIVER_VIEW_PRESENTER_IMPL__WARNING_DIALOG_TAG
            )

        })
    }


    /**
     * The stored driver color is compared against these exact strings when choosing the
     * preselected color.
     */
    private fun setupColors(): List<String> {
        return arrayListOf(
            "#c33940",
            "#e73c3f",
            "#ef825b",
            "#f1a73b",
            "#ffc022",
            "#ffdc00",
            "#65f596",
            "#00bb3f",
            "#29bb9c",
            "#5ec5c8",
            "#1eaaf1",
            "#0b6dc4",
            "#5d4e89",
            "#a44fbf",
            "#ca52a0",
            "#ea3796"
        )
    }

    /**
     * Returns false and shows one error dialog listing every missing field, each on its own line.
     * For example, a blank last name and no color give the base message, then the last-name hint,
     * then the color section title.
     */
    private fun validateInputAndShowError(): Boolean {

        val nameValid = this.name.isNullOrBlank().not()
        val lastNameValid = this.lastName.isNullOrBlank().not()
        val initialValid = this.initial.isNullOrBlank().not()
        val colorValid = this.driverColor.isNullOrBlank().not()

        val isDataValid = nameValid && lastNameValid && initialValid && colorValid

        if (isDataValid.not()) {
            val errorMessageBuilder = StringBuilder(
                applicationContext.resources.getString(R.string.smartconnect__settings_driver_validator_error)
            )
            if (nameValid.not()) {
                errorMessageBuilder.appendLine()
                errorMessageBuilder.append(applicationContext.resources.getString(R.string.smartconnect__settings_driver_name_hint))
            }

            if (lastNameValid.not()) {
                errorMessageBuilder.appendLine()
                errorMessageBuilder.append(applicationContext.resources.getString(R.string.smartconnect__settings_driver_lastname_hint))
            }

            if (initialValid.not()) {
                errorMessageBuilder.appendLine()
                errorMessageBuilder.append(applicationContext.resources.getString(R.string.smartconnect__settings_driver_initial_hint))
            }

            if (colorValid.not()) {
                errorMessageBuilder.appendLine()
                errorMessageBuilder.append(applicationContext.resources.getString(R.string.smartconnect__settings_color_section_title))
            }

            showErrorDialog(getTitle(), errorMessageBuilder.toString())
        }

        return isDataValid
    }

    /**
     * The title defaults to the create or edit title from getTitle.
     */
    private fun showErrorDialog(title: String? = getTitle(), errorMessage: String) {
        val addDriverErrorDialogFragment =
            SimpleDialogFragment.newInstance(title, errorMessage, false, false)
        navigationController.showDialogFragment(
            addDriverErrorDialogFragment,
            DRIVER_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG
        )
    }

    /**
     * Made non-cancelable so the user cannot dismiss it while a request is pending. Only
     * dismissLoadingDialog removes it.
     */
    private fun showLoadingDialog() {
        val loadingDialog = SimpleDialogFragment.newInstance(
            null,
            applicationContext.resources.getString(R.string.smartconnect__settings_driver_loading_dialog),
            true,
            true
        )
        loadingDialog.isCancelable = false
        navigationController.showDialogFragment(
            loadingDialog,
            DRIVER_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG
        )
    }

    private fun dismissLoadingDialog() {
        navigationController.getDialogFragment(DRIVER_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)
            ?.dismiss()
    }

    /**
     * Hides the keyboard before leaving the screen, then returns to the previous screen.
     */
    override fun onAddDriverSuccess(driver: Driver) {
        mAnalyticsHelper.trackEventCreateNewDriver()

        dismissLoadingDialog()

        getView()?.let {
            SmartConnectViewUtils.dismissInputKeyboardFromView(applicationContext, it)
        }

        navigationController.popBackstack()
    }

    /**
     * Falls back to the generic unknown-error text when the throwable is null or has no localized
     * message.
     */
    override fun onAddDriverFailure(error: Throwable?) {
        dismissLoadingDialog()

        val errorMessage = error?.localizedMessage
            ?: applicationContext.resources.getString(R.string.cc_unknown_error_title)

        showErrorDialog(errorMessage = errorMessage)
    }

    /**
     * Analytics is tracked for every edit callback, but the screen closes only when the edited id
     * matches this presenter's driver.
     */
    override fun onEditDriverSuccess(driver: Driver) {
        mAnalyticsHelper.trackEventUpdateDriver()

        if (this.driver?.id.equals(driver.id)) {
            dismissLoadingDialog()

            getView()?.let {
                SmartConnectViewUtils.dismissInputKeyboardFromView(applicationContext, it)
            }

            navigationController.popBackstack()
        }
    }

    override fun onEditDriverFailure(error: Throwable?) {
        dismissLoadingDialog()

        val errorMessage = error?.localizedMessage
            ?: applicationContext.resources.getString(R.string.cc_unknown_error_title)

        showErrorDialog(errorMessage = errorMessage)
    }

    /**
     * Closes only when the deleted id matches this presenter's driver. In create mode the driver
     * id is null, so the equality check fails and the screen stays open.
     */
    override fun onDeleteDriverSuccess(driverId: String) {
        mAnalyticsHelper.trackEventSettingsDeleteDriver()

        if (this.driver?.id.equals(driverId)) {
            dismissLoadingDialog()
            navigationController.popBackstack()
        }
    }

    /**
     * Passes an explicit null title, so this dialog has no title, unlike the add and edit
     * failures, which use getTitle.
     */
    override fun onDeleteDriverFailure(error: Throwable?) {
        dismissLoadingDialog()
        val errorMessage = error?.localizedMessage
            ?: applicationContext.resources.getString(R.string.cc_unknown_error_title)

        showErrorDialog(null, errorMessage)
    }
}
