/*
 * Shows the detail form for one traffic jam report type and feeds the user's input into
 * TrafficJamReportDetailViewModel. The TrafficReportSelectionItem passed in the arguments sets the
 * toolbar title, the description hint and an info text built from the report interval, and it is
 * also handed to the view model. The description text and an image from the gallery or the camera
 * go to the view model, and the fragment observes the view model's state to animate the image
 * preview, enable submit, show progress and finish the activity. Submitting first shows a legal
 * dialog; a data transfer dialog appears whenever requestImageTransferPermission emits true.
 */
package at.talvenex.smr.ui.trafficreport

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import at.talvenex.smr.R
import at.talvenex.smr.data.trafficreport.TrafficReportSelectionItem
import at.talvenex.smr.databinding.FragmentTrafficJamReportDetailBinding
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.ui.logic.trafficreport.TrafficJamReportDetailViewModel
import at.talvenex.smr.ui.logic.trafficreport.TrafficReportImage
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetActionItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.showAlertDialog
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalTime

class TrafficJamReportDetailFragment :
    BaseFragment(R.layout.fragment_traffic_jam_report_detail) {

    /**
     * Set by takePicture just before the camera launches and read in the camera callback, because
     * the TakePicture contract only reports success, not the target uri.
     */
    private var takenPictureUri: Uri? = null
    private val viewModel: TrafficJamReportDetailViewModel by viewModel()
    private val viewBinding by viewBinding {
        FragmentTrafficJamReportDetailBinding.bind(
            it
        )
    }

    /**
     * Registered as a field so it exists before the fragment starts, as the Activity Result API
     * requires. Only a RESULT_OK result carrying a non-null data uri reaches the view model;
     * cancellations and empty results are dropped.
     */
    private val picGalleryImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (val resultCode = result.resultCode) {
                Activity.RESULT_OK -> {
                    val data: Intent? = result.data
                    if (data != null) {
                        val uri = data.data
                        if (uri != null) {
                            viewModel.imageSelected(uri)
                        }
                    }
                }
            }
        }

    /**
     * success is true only when the camera app reported writing to the uri passed to launch.
     */
    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success && takenPictureUri != null) {
                viewModel.imageTaken(takenPictureUri)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this argument the toolbar, hint and info text keep their layout defaults.
        arguments?.getParcelable<TrafficReportSelectionItem>(TRAFFIC_JAM_REPORT_ITEM_KEY)
            ?.also { item ->
                viewBinding.toolbar.title = item.title
                item.infoPlaceholder?.also { text ->
                    viewBinding.uiDescriptionInput.hint = text
                }

                // The interval in seconds is count times interval, e.g. count 3 and interval 600
                // gives 1800; if either is null the default is 30 * 60 = 1800 seconds. toLong
                // applies to the result of the whole if expression.
                val intervalInSeconds = if (item.count != null && item.interval != null) {
                    item.count * item.interval
                } else {
                    30 * 60L // use default if null
                }.toLong()

                val intervalInMinutes = LocalizationHelper.secondsToMin(intervalInSeconds)

                // A positionInfoText from the item takes precedence over the formatted duration
                // text.
                val info = item.positionInfoText ?: getString(
                    R.string.trafficReport_multi_info_detail_description_format,
                    LocalizationHelper.getLocalizedDuration(requireContext(), intervalInMinutes)
                )
                viewBinding.uiInfo.text = info
            }

        // Reads the argument a second time so the view model gets the item, or null when the
        // argument is missing.
        viewModel.setData(item = arguments?.getParcelable(TRAFFIC_JAM_REPORT_ITEM_KEY))

        addWindowInsets()
        setupListener()
        setupObserver()
    }

    /**
     * Pads the toolbar by the status bar inset and the scroll view by the navigation bar inset, so
     * neither is drawn under the system bars.
     */
    private fun addWindowInsets() {
        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))
        viewBinding.nestedScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun setupObserver() {
        // A null uri hides the preview and brings back the add button. The preview is made gone
        // only when its animation ends, and the button is made visible when its fade-in starts, so
        // both animations can be seen.
        viewModel.selectedImage.observe(viewLifecycleOwner) { uri ->

            when (uri) {
                null -> {
                    viewBinding.uiSelectedImageHolder.animate().translationY(0f)
                        .withEndAction { viewBinding.uiSelectedImageHolder.makeGone() }
                    viewBinding.uiAddImageButton.animate().alpha(1f)
                        .withStartAction { viewBinding.uiAddImageButton.makeVisible() }
                }
                else -> {
                    // The title uses the time at which the observer runs, not the capture time, so
                    // each new emission shows a fresh time.
                    val dateTime =
                        LocalizationHelper.getLocalizedTime(LocalTime.now())

                    viewBinding.uiSelectedImageTitle.text =
                        getString(R.string.trafficReport_image_title_format, dateTime)
                    viewBinding.uiSelectedImage.setImageURI(uri)
                    viewBinding.uiSelectedImageHolder.animate().translationY(1f)
                        .withStartAction { viewBinding.uiSelectedImageHolder.makeVisible() }
                    viewBinding.uiAddImageButton.animate().alpha(0f)
                        .withEndAction { viewBinding.uiAddImageButton.makeGone() }
                }
            }
        }
        // Collected in the view lifecycle scope, so collection is cancelled when the view is
        // destroyed. A false emission is ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.requestImageTransferPermission.collect { shouldAsk ->
                if (shouldAsk) {
                    showDataTransferDialog()
                }
            }

        }
        viewModel.submitEnabled.observe(viewLifecycleOwner) { enabled ->
            viewBinding.uiTrafficReportSubmitButton.isEnabled = enabled
        }
        // Loaded finishes the host activity, Failed shows the exception in an alert, and Loading
        // shows the progress indicator; every other state hides it.
        viewModel.sending.observe(viewLifecycleOwner) { loadingState ->
            viewBinding.uiFinishProgress.visibility = when (loadingState) {
                is Loading -> View.VISIBLE
                is Loaded -> {
                    activity?.finish()
                    View.GONE
                }
                is Failed -> {
                    loadingState.exception.showAlertDialog(this)
                    View.GONE
                }
                else -> View.GONE
            }

        }
    }

    private fun setupListener() {
        viewBinding.toolbar.setNavigationOnClickListener {
            onBack()
        }
        // Every text change is forwarded, so the view model always holds the current description.
        viewBinding.uiDescriptionInput.doOnTextChanged = { text ->
            viewModel.descriptionChanged(text)
        }
        viewBinding.uiAddImageButton.setOnClickListener(::onImageButtonClicked)
        viewBinding.uiRemoveImage.setOnClickListener(::onRemoveImageClicked)
        viewBinding.uiMoreInfoHolder.setOnClickListener(::onMoreInfoClicked)
        viewBinding.uiTrafficReportSubmitButton.setOnClickListener(::onSubmitClicked)
    }

    private fun onBack() {
        // Goes through the dispatcher so registered back callbacks run just as they do for the
        // system back button.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onImageButtonClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        showImageSelectionActionSheet()
    }

    private fun onSubmitClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        showLegalDialog()
    }

    private fun takePicture() {
        // The uri is stored before launching, because the result callback needs it to hand the
        // image to the view model.
        val uri = TrafficReportImage.getTempTakenPictureFile(requireContext())
        takenPictureUri = uri
        takePictureLauncher.launch(uri)
    }

    private fun pickGalleryImage() {
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"
        picGalleryImageLauncher.launch(photoPickerIntent)
    }

    private fun onRemoveImageClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.removeSelectedImage()
    }

    private fun onMoreInfoClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Nothing happens until the view model holds an item. The info fragment is added on top of
        // this one in traffic_report_frame_placeholder and put on the back stack, so back returns
        // here. commitAllowingStateLoss allows the commit after state is saved, at the cost of
        // losing it if the state is restored.
        viewModel.trafficReportSelectionItem.value?.also { reportItem ->
            parentFragmentManager.beginTransaction()
                .add(
                    R.id.traffic_report_frame_placeholder,
                    TrafficJamReportInfoFragment.newInstance(reportItem)
                )
                .addToBackStack(this::class.simpleName)
                .commitAllowingStateLoss()
        }
    }

    private fun showImageSelectionActionSheet() {
        val actions = listOf(ActionSheetActionItem.PICK_GALLERY_IMAGE, ActionSheetActionItem.TAKE_PICTURE)

        // Selections are matched by menu item id; any other id is ignored.
        ActionSheetDialog.show(parentFragmentManager, actions) { item ->
            when (item.itemId) {
                R.id.bottom_sheet_pick_gallery_image -> {
                    pickGalleryImage()
                }
                R.id.bottom_sheet_take_picture -> {
                    takePicture()
                }
            }
        }
    }

    private fun showLegalDialog() {
        // Builds the same info text as onViewCreated, but from the view model's item, e.g. count 3
        // and interval 600 again gives 1800 seconds. Without an item no dialog is shown.
        viewModel.trafficReportSelectionItem.value?.also { reportItem ->
            val intervalInSeconds = if (reportItem.count != null && reportItem.interval != null) {
                reportItem.count * reportItem.interval
            } else {
                30 * 60L // use default if null
            }.toLong()

            val intervalInMinutes = LocalizationHelper.secondsToMin(intervalInSeconds)

            val info = reportItem.positionInfoText ?: getString(
                R.string.trafficReport_multi_info_detail_description_format,
                LocalizationHelper.getLocalizedDuration(requireContext(), intervalInMinutes)
            )
            val alert = AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.trafficReport_multi_alert_legal_title))
                .setMessage(info)
                .setPositiveButton(getString(R.string.button_confirm), ::onLegalAcceptedClicked)
                .setNegativeButton(R.string.button_cancel, ::onLegalCanceledClicked)
            requireActivity().showAlertDialog(alert)
        }
    }

    private fun onLegalAcceptedClicked(@Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        // Confirming only informs the view model; any further step depends on what the view model
        // does next.
        viewModel.onLegalAcceptedClicked()
    }

    private fun onLegalCanceledClicked(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        // Cancelling only closes the dialog; the view model is not told, so the form stays as it
        // is.
        dialog.dismiss()
    }

    /**
     * Offers three outcomes: submit with the image, submit without it, or cancel.
     */
    internal fun showDataTransferDialog() {
        val alert = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.trafficReport_alert_dataTransfer_title))
            .setMessage(getString(R.string.trafficReport_alert_dataTransfer_message))
            .setPositiveButton(getString(R.string.button_confirm), ::onDataTransferAccepted)
            .setNeutralButton(
                R.string.trafficReport_alert_dataTransfer_button_sendWithoutImage,
                ::onWithoutImageClicked
            )
            .setNegativeButton(R.string.button_cancel, ::onDataTransferCanceledClicked)
        requireActivity().showAlertDialog(alert)
    }

    private fun onDataTransferAccepted(@Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        viewModel.submitTrafficReport()
    }

    private fun onDataTransferCanceledClicked(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        dialog.dismiss()
    }

    private fun onWithoutImageClicked(@Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        // The image is removed before submitting so the report is sent without it; the removal
        // also makes the selectedImage observer hide the preview.
        viewModel.removeSelectedImage()
        viewModel.submitTrafficReport()
    }

    companion object {
        /**
         * Shared by newInstance and onViewCreated so the item is written and read under the same
         * key.
         */
        private const val TRAFFIC_JAM_REPORT_ITEM_KEY = "traffic-jam-report-item"
        fun newInstance(item: TrafficReportSelectionItem): TrafficJamReportDetailFragment {
            // The item is stored in the arguments rather than a field, so it survives when the
            // system recreates the fragment.
            return TrafficJamReportDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TRAFFIC_JAM_REPORT_ITEM_KEY, item)
                }
            }
        }
    }
}
