/*
 * Builds the screen for filing a traffic report: a map, a location field, email and description
 * inputs, an optional image and a submit button. The selection item comes in through the arguments
 * and goes to the view model. User input is forwarded to the view model, and its LiveData fields
 * drive the views. An image comes from the gallery or from the camera, with the permission asked
 * first if needed. A picked location arrives as a fragment result. Submitting may first raise a
 * dialog about sending the image, and a finished send leaves the screen through the back
 * dispatcher.
 */
package at.talvenex.smr.ui.trafficreport

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import at.talvenex.smr.R
import at.talvenex.smr.data.map.MapClickHandler
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.data.trafficreport.TrafficReportSelectionItem
import at.talvenex.smr.databinding.FragmentTrafficReportDetailBinding
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.ui.logic.trafficreport.TrafficReportDetailViewModel
import at.talvenex.smr.ui.logic.trafficreport.TrafficReportImage
import at.talvenex.smr.ui.shared.TalvenexMapView.MapViewCallback
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetActionItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.inflated
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.showAlertDialog
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalTime

/**
 * Acts as both the map view callback and the map click handler, so it is passed as `this` to the
 * map view and to the map coordinator.
 */
class TrafficReportDetailFragment :
    BaseFragment(R.layout.fragment_traffic_report_detail),
    MapViewCallback,
    MapClickHandler {

    private val viewModel: TrafficReportDetailViewModel by viewModel()
    private val viewBinding by viewBinding { FragmentTrafficReportDetailBinding.bind(it) }

    private val mapCoordinator: MapCoordinator by inject()

    /**
     * Set in takePicture before the camera starts, and read later by both the permission callback
     * and the camera callback. The camera writes the photo to this Uri.
     */
    private var takenPictureUri: Uri? = null

    /**
     * Only a RESULT_OK result with a non-null intent and a non-null data Uri reaches the view
     * model. A cancelled pick is dropped without any message.
     */
    private val picGalleryImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val resultCode = result.resultCode
        val data = result.data
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.data?.let { viewModel.imageSelected(it) }
        }
    }

    /**
     * TakePicture gives only a success flag. On success the photo is already stored at
     * takenPictureUri, so that Uri is handed on. On failure the same toast is shown as when the
     * permission is denied.
     */
    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success: Boolean ->
            if (success) {
                takenPictureUri?.let { viewModel.imageTaken(it) }
            } else {
                Toast.makeText(requireContext(), getString(R.string.camera_permissions_message), Toast.LENGTH_SHORT).show()
            }
        }


    /**
     * Once the permission is granted, the camera opens at once with the Uri that takePicture
     * already prepared.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                takePictureLauncher.launch(takenPictureUri)
            } else {
                Toast.makeText(requireContext(), getString(R.string.camera_permissions_message), Toast.LENGTH_SHORT).show()
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is null if the fragment was created without newInstance. In that case the toolbar
        // title and the input hint keep their layout values, and null is still passed to setData.
        val trafficReportSelection = arguments?.getParcelable<TrafficReportSelectionItem>(TRAFFIC_REPORT_ITEM_KEY)

        if (trafficReportSelection != null) {
            viewBinding.toolbar.title = trafficReportSelection.title
            trafficReportSelection.infoPlaceholder?.let { viewBinding.uiDescriptionInput.hint = it }
        }

        // The map view and the coordinator both get this fragment as callback, so onMapReady below
        // can pass readiness on to the view model.
        viewBinding.uiTrafficReportMap.setup(viewLifecycleOwner, this)
        mapCoordinator.setupWithMap(viewBinding.uiTrafficReportMap, viewLifecycleOwner, this)

        viewModel.setData(trafficReportSelection)

        // Listeners and observers are set up after setData.
        addWindowInsets()
        setupListener()
        setupObserver()
    }

    private fun addWindowInsets() {
        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))
        viewBinding.nestedScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars(), WindowInsetsCompat.Type.ime()))
    }

    /**
     * The qualified super runs MapViewCallback's own implementation before the view model is told
     * that the map is ready.
     */
    override fun onMapReady() {
        super<MapViewCallback>.onMapReady()
        viewModel.onMapReady()
    }

    private fun setupObserver() {
        // Loading puts a loading overlay, with 0.8f, on the location field. Loaded clears the
        // loading views, moves the map to the place and shows its name and address. Failed only
        // clears the loading views.
        viewModel.selectedLocation.observe(viewLifecycleOwner) {
            when (it) {
                is Loading -> viewBinding.uiSelectedLocation.enableLoading(0.8f)
                NotLoaded -> TODO()
                is Loaded -> {
                    viewBinding.uiTrafficReportContentHolder.removeLoadingViews()
                    // A place found before the first layout pass: the placeholder is only added in that pass, so it goes after it.
                    viewBinding.uiSelectedLocation.inflated { viewBinding.uiTrafficReportContentHolder.removeLoadingViews() }
                    mapCoordinator.moveToLocation(it.data.location)
                    viewBinding.uiSelectedLocation.setText(it.data.nameAndAddress)
                }
                is Failed -> {
                    // TODO handle error
                    viewBinding.uiTrafficReportContentHolder.removeLoadingViews()
                }
            }
        }

        // A non-null Uri shows the image with a title holding the current local time, and swaps
        // the add button for the image holder. Null does the reverse. Visibility changes in start
        // actions for views coming in and in end actions for views going out, so each view stays
        // visible for the whole of its animation.
        viewModel.selectedImage.observe(viewLifecycleOwner) {
            it?.let {
                viewBinding.uiSelectedImageTitle.text = getString(
                    R.string.trafficReport_image_title_format,
                    LocalizationHelper.getLocalizedTime(LocalTime.now())
                )
                viewBinding.uiSelectedImage.setImageURI(it)
                viewBinding.uiSelectedImageHolder.animate()
                    .translationY(1f)
                    .withStartAction {
                        viewBinding.uiSelectedImageHolder.makeVisible()
                    }

                viewBinding.uiAddImageButton.animate()
                    .alpha(0f)
                    .withEndAction {
                        viewBinding.uiAddImageButton.makeGone()
                    }
            } ?: run {
                viewBinding.uiSelectedImageHolder.animate()
                    .translationY(0f)
                    .withEndAction {
                        viewBinding.uiSelectedImageHolder.makeGone()
                    }

                viewBinding.uiAddImageButton.animate()
                    .alpha(1f)
                    .withStartAction {
                        viewBinding.uiAddImageButton.makeVisible()
                    }
            }
        }

        // The submit button follows the view model's flag directly.
        viewModel.submitEnabled.observe(viewLifecycleOwner) {
            viewBinding.uiTrafficReportSubmitButton.isEnabled = it
        }

        // Only true opens the dialog. A false value does nothing.
        viewModel.requestImageTransferPermission.observe(viewLifecycleOwner) {
            if (it) {
                showDataTransferDialog()
            }
        }

        viewModel.sending.observe(viewLifecycleOwner) {
            // The progress indicator is shown only while sending is Loading, and hidden for every
            // other state. Set first: onBack below takes the view away.
            viewBinding.uiFinishProgress.isVisible = it is Loading

            when (it) {
                is Failed -> it.exception.showAlertDialog(this)
                is Loaded -> onBack()
                is Loading -> { // no op
                }
                NotLoaded -> { // no op
                }
            }
        }
    }

    private fun setupListener() {
        // "traffic-report-location" is the request key. The location data is read from the bundle
        // under TRAFFIC_REPORT_LOCATION_KEY, which holds the same string. A result without that
        // parcelable is ignored.
        setFragmentResultListener("traffic-report-location") { _, bundle ->
            bundle.getParcelable<SearchResultLocationData>(TRAFFIC_REPORT_LOCATION_KEY)?.let {
                viewModel.updateSelectedLocation(it)
            }
        }

        viewBinding.toolbar.setNavigationOnClickListener { onBack() }

        // The text-change lambdas are assigned as properties. Every change is forwarded, and the
        // view model presumably decides from these values whether submit is enabled.
        viewBinding.uiEmailInput.doOnTextChanged = { text ->
            viewModel.emailChanged(text)
        }

        viewBinding.uiDescriptionInput.doOnTextChanged = { text ->
            viewModel.descriptionChanged(text)
        }

        // These method references need a View parameter, which is why the handlers take an unused
        // `ignored` argument.
        viewBinding.uiAddImageButton.setOnClickListener(::onImageButtonClicked)
        viewBinding.uiRemoveImage.setOnClickListener(::onRemoveImageClicked)
        viewBinding.uiManualLocationSelectionHolder.setOnClickListener(::onManualLocationClicked)
        viewBinding.uiTrafficReportSubmitButton.setOnClickListener(::onSubmitClicked)
    }

    private fun onBack() {
        // Going through the dispatcher runs any registered back callbacks, just as the system back
        // button does.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onImageButtonClicked(ignored: View) {
        showImageSelectionActionSheet()
    }

    private fun onSubmitClicked(ignored: View) {
        viewModel.onSubmitClicked()
    }

    private fun takePicture() {
        // The temporary file's Uri is created first, so both launch paths below have a target for
        // the photo.
        takenPictureUri = TrafficReportImage.getTempTakenPictureFile(requireContext())

        handleCameraPermissionOrLaunchCamera()
    }

    private fun handleCameraPermissionOrLaunchCamera() {
        // With the permission already granted, the camera opens directly. Otherwise the permission
        // request runs first, and its callback opens the camera.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            takePictureLauncher.launch(takenPictureUri)
        } else {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun pickGalleryImage() {
        val pickGalleryIntent = Intent(Intent.ACTION_PICK)
        pickGalleryIntent.type = "image/*"
        picGalleryImageLauncher.launch(pickGalleryIntent)
    }

    private fun onRemoveImageClicked(ignored: View) {
        viewModel.removeSelectedImage()
    }

    private fun onManualLocationClicked(ignored: View) {
        // The location picker is added into the placeholder container instead of replacing this
        // fragment, so this view and its state stay underneath. commitAllowingStateLoss does not
        // throw if it is called after the state has been saved.
        parentFragmentManager.beginTransaction()
            .add(R.id.traffic_report_frame_placeholder, LocationSelectionFragment.newInstance())
            .addToBackStack(this::class.simpleName)
            .commitAllowingStateLoss()
    }

    private fun showImageSelectionActionSheet() {
        val bottomSheetActions = listOf(
            ActionSheetActionItem.PICK_GALLERY_IMAGE,
            ActionSheetActionItem.TAKE_PICTURE
        )

        // The sheet lists the gallery action first and the camera action second. Clicks are
        // dispatched by item id, and any other id is ignored.
        ActionSheetDialog.show(parentFragmentManager, bottomSheetActions) {
            when (it.itemId) {
                R.id.bottom_sheet_take_picture -> takePicture()
                R.id.bottom_sheet_pick_gallery_image -> pickGalleryImage()
            }
        }
    }

    private fun showDataTransferDialog() {
        // There are three outcomes: confirm sends the report with the image, the neutral button
        // sends it without the image, and the negative button cancels.
        val alert = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.trafficReport_alert_dataTransfer_title))
            .setMessage(getString(R.string.trafficReport_alert_dataTransfer_message))
            .setPositiveButton(getString(R.string.button_confirm), ::onDataTransferAccepted)
            .setNeutralButton(R.string.trafficReport_alert_dataTransfer_button_sendWithoutImage, ::onWithoutImageClicked)
            .setNegativeButton(R.string.button_cancel, ::onDataTransferCanceledClicked)
        requireActivity().showAlertDialog(alert)
    }

    private fun onDataTransferAccepted(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        // The selected image is kept, so the report is sent with it.
        viewModel.submitTrafficReport()
    }

    private fun onDataTransferCanceledClicked(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        // Only the dialog closes. Nothing is sent, and the image stays selected.
        dialog.dismiss()
    }

    private fun onWithoutImageClicked(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        // The image is removed before submitting, so the submission runs without it.
        viewModel.removeSelectedImage()
        viewModel.submitTrafficReport()
    }

    companion object {
        private const val TRAFFIC_REPORT_ITEM_KEY = "traffic-report-item"
        /**
         * This key is public so that the location screen can put its result into the bundle under
         * it.
         */
        const val TRAFFIC_REPORT_LOCATION_KEY = "traffic-report-location"

        fun newInstance(item: TrafficReportSelectionItem): TrafficReportDetailFragment {
            // The selection item travels in the arguments, which onViewCreated reads back under
            // TRAFFIC_REPORT_ITEM_KEY.
            return TrafficReportDetailFragment().apply {
                arguments = bundleOf(TRAFFIC_REPORT_ITEM_KEY to item)
            }
        }
    }
}
