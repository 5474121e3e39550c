/*
 * Displays the detail bottom sheet for a charging station result. It observes three view-model
 * streams: the search result, the favourite location and the charging points. It renders them into
 * a header, a gallery, a plug list and optional info rows. Plug rows go through an EasyAdapter,
 * and tapping one either opens a start or stop charging deeplink or asks the view model to log in.
 * The scan button makes sure the camera permission is granted before opening a scan deeplink.
 * Loading hides the route and scan buttons until showData or showError calls hideLoading, and
 * onResume asks the view model to check the charging status again.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.poi.item.ChargingPointItem
import at.talvenex.smr.data.poi.item.IChargingPointItem
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetEfuelDetailBinding
import at.talvenex.smr.ui.bottomsheet.content.items.EFuelDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.logic.EFuelBottomSheetViewData
import at.talvenex.smr.ui.logic.EFuelResultBottomSheetViewModel
import at.talvenex.smr.ui.poi.getEFuelPlugInfoView
import at.talvenex.smr.ui.poi.getLoadingEFuelPlugInfoView
import at.talvenex.smr.ui.poi.getMoreLessButtonView
import at.talvenex.smr.ui.shared.PoiDetailInfoData
import at.talvenex.smr.ui.shared.gallery.GalleryImageItem
import at.talvenex.smr.util.deeplink.DeeplinkCreator
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.openMail
import at.talvenex.smr.util.extensions.openPhoneNumber
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews
import at.talvenex.smr.util.recyclerview.EasyAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.net.URL

/**
 * Uses the base result sheet with the efuel detail layout, and overrides its view model, deeplink
 * handling, mode, listener and observer hooks.
 */
class EFuelDetailBottomSheetFragment :
    ResultBottomSheetFragment<EFuelDetailBottomSheetData>(R.layout.fragment_bottomsheet_efuel_detail) {
    private val viewBinding by viewBinding(FragmentBottomsheetEfuelDetailBinding::bind)
    override val viewModel: EFuelResultBottomSheetViewModel by viewModel()

    /**
     * Registers three row layouts: the plug row, its loading placeholder and a more/less button
     * that passes the requested visibility to the view model. A plug click checks login status
     * each time, so a logged-out user is sent to login instead of getting a deeplink.
     */
    private val chargingPointEasyAdapter = EasyAdapter<IChargingPointItem>().apply {
        addLayout(
            getEFuelPlugInfoView { chargingPoint ->
                if (viewModel.isUserLoggedIn()) {
                    triggerChargingDeeplink(chargingPoint)
                } else {
                    viewModel.login(requireActivity())
                }
            }
        )
        addLayout(getLoadingEFuelPlugInfoView())
        addLayout(getMoreLessButtonView { visible -> viewModel.updateChargingPointsVisibility(visible) })
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started. A denied request only shows a toast, and the scan deeplink
     * is not opened.
     */
    private val cameraPermissionRequestLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startActivityForScanDeeplink()
            } else {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.charging_camera_permissions_message),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    /**
     * Always returns false, so this sheet claims no incoming deeplink.
     */
    override fun onDeeplink(deeplink: Uri): Boolean = false

    /**
     * A charging point with an active session gets a stop deeplink built from that session;
     * without one, a start deeplink is built from the point's id. Any exception from
     * startActivity, such as no app handling the URI, ends in the generic error toast.
     */
    private fun triggerChargingDeeplink(chargingPoint: ChargingPointItem) {
        val deeplink =
            chargingPoint.chargingSession?.let { DeeplinkCreator.createChargingStopDeeplink(it) }
                ?: DeeplinkCreator.createChargingStartDeeplink(chargingPoint.id)

        try {
            startActivity(deeplink)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), R.string.error_generic_message, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Only the route button follows the given mode; the scan button is fixed to Scan for every
     * mode.
     */
    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        viewBinding.uiRouteButton.mode = mode
        viewBinding.uiScanButton.mode = ResultBottomSheetData.SearchResultMode.Scan
    }

    override fun setupListeners() {
        viewBinding.uiResultHeader.apply {
            onClose = { goBack() }
            onFavorite = { handleFavoriteButtonClick(it) }
        }
        viewBinding.uiRouteButton.onClick = { handleRouteButtonClick() }
        viewBinding.uiScanButton.onClick = { handleCameraPermissionOrStartScanDeeplink() }
    }

    /**
     * A granted permission opens the scan deeplink at once without the launcher; otherwise the
     * launcher's callback decides whether it opens.
     */
    private fun handleCameraPermissionOrStartScanDeeplink() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startActivityForScanDeeplink()
        } else {
            cameraPermissionRequestLauncher.launch(android.Manifest.permission.CAMERA)
        }
    }

    /**
     * Failures are handled the same way as in triggerChargingDeeplink: any exception shows the
     * generic error toast.
     */
    private fun startActivityForScanDeeplink() {
        try {
            startActivity(DeeplinkCreator.createChargingScanDeeplink())
        } catch (e: Exception) {
            Toast.makeText(requireContext(), R.string.error_generic_message, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * All three observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
     * even if the fragment lives on.
     */
    override fun setupObservers() {
        viewModel.favoriteLocation.observe(viewLifecycleOwner) { location ->
            viewBinding.uiResultHeader.isFavorite = !location?.id.isNullOrEmpty()
        }
        // For Loading, additionalInfo is cast safely, so a value of another type reaches
        // showLoading as null; NotLoaded changes nothing on screen.
        viewModel.searchResult.observe(viewLifecycleOwner) { searchResult ->
            when (searchResult) {
                is Loaded -> showData(searchResult.data)
                is Failed -> showError(searchResult.exception)
                is Loading -> showLoading(searchResult.additionalInfo as? PoiLocationData)
                is NotLoaded -> { /* do nothing */
                }
            }
        }
        // A Loading value with partial data refreshes the list but leaves the holder's visibility
        // alone. A Loaded empty list hides the holder without clearing the adapter, so old rows
        // stay inside the hidden holder.
        viewModel.chargingPoints.observe(viewLifecycleOwner) { dataResult ->
            when (dataResult) {
                is Loading -> {
                    dataResult.data?.let { updateChargingPointsAdapter(it) }
                }

                is Loaded -> {
                    if (dataResult.data.isNotEmpty()) {
                        updateChargingPointsAdapter(dataResult.data)
                        viewBinding.uiPlugsHolder.makeVisible()
                    } else {
                        viewBinding.uiPlugsHolder.makeGone()
                    }
                }

                else -> {
                    // no-op
                }
            }
        }
    }

    private fun updateChargingPointsAdapter(data: List<IChargingPointItem>) {
        // Items and their contents are both compared by equality of the old and new item
        chargingPointEasyAdapter.updateItems(
            data,
            { items, _ -> items.first == items.second },
            { items, _ -> items.first == items.second },
        )
    }

    /**
     * Runs hideLoading first, then fills each section. Every optional section is shown when its
     * value is present and set to gone when it is null, so a second call with less data hides rows
     * shown before.
     */
    private fun showData(viewData: EFuelBottomSheetViewData) {
        hideLoading()

        viewBinding.uiResultHeader.apply {
            title = (viewData.operator)
            labels = (viewData.rating?.getPartnershipLabels())
            addressInfo = (viewData.addressInfo)
            additionalInfo = (viewData.additionalInfo)
            isFavorite = (viewModel.isFavorite())
        }

        // Both disclaimer views receive the same flag, so they follow one rule about which
        // disclaimer to show.
        viewBinding.liabilityHolder.showDisclaimer(viewData.talvenexEPowerStation)
        viewBinding.efuelDisclaimer.showDisclaimer(viewData.talvenexEPowerStation)

        // The adapter is attached again on every showData call. Its items come only from the
        // chargingPoints observer, not from viewData.
        viewBinding.uiPlugInfoContainer.setAdapter(chargingPointEasyAdapter)

        // Only null hides the gallery; an empty image list keeps it visible with no items.
        if (viewData.images != null) {
            viewBinding.uiGallery.makeVisible()
            viewBinding.uiGallery.setItems(viewData.images.map { GalleryImageItem(it) })
        } else {
            viewBinding.uiGallery.makeGone()
        }

        // The row is hidden for a blank name, but its data is still set, so it is ready if a later
        // call makes it visible.
        viewBinding.uiNameInfo.makeVisibleIfTrue(viewData.name.isNotBlank())
        viewBinding.uiNameInfo.setData(
            PoiDetailInfoData(
                icon = R.drawable.ic_charger,
                title = viewData.name,
                descriptions = listOf(getString(R.string.poi_detail_charging_name_description)),
            )
        )


        val openingHours = viewData.openingHours
        // Only the first entry's isValid decides visibility. A null or empty list gives null from
        // firstOrNull, which is not true, so the section is gone.
        if (openingHours?.firstOrNull()?.isValid() == true) {
            viewBinding.uiOpeningHours.makeVisible()
            viewBinding.uiOpeningHours.setData(
                viewData.openingHours,
                viewData.maxOpeningHours
            )
        } else {
            viewBinding.uiOpeningHours.makeGone()
        }

        // The ?: branch runs only when adhocChargingType is null, because the let block ends with
        // a setData call that returns Unit. The same applies to the payment and authentication
        // rows below.
        viewData.adhocChargingType?.let { adhocCharging ->
            viewBinding.uiAdhocChargingType.makeVisible()
            viewBinding.uiAdhocChargingType.setData(
                PoiDetailInfoData(
                    icon = R.drawable.ic_toll_black,
                    title = getString(R.string.poi_detail_charging_adhocCharging_title),
                    descriptions = listOf(getString(adhocCharging.text)),
                )
            )
        } ?: viewBinding.uiAdhocChargingType.makeGone()

        viewData.paymentMethods?.let { paymentOptions ->
            viewBinding.uiPaymentMethods.makeVisible()
            viewBinding.uiPaymentMethods.setData(
                PoiDetailInfoData(
                    icon = R.drawable.ic_currency,
                    title = getString(R.string.poi_detail_paymentOptions_title),
                    descriptions = paymentOptions.map { getString(it.title) },
                )
            )
        } ?: viewBinding.uiPaymentMethods.makeGone()

        viewData.authenticationMethods?.let { authenticationMethods ->
            viewBinding.uiAuthenticationMethods.makeVisible()
            viewBinding.uiAuthenticationMethods.setData(
                PoiDetailInfoData(
                    icon = R.drawable.ic_icon_card,
                    title = getString(R.string.poi_detail_charging_authentication_title),
                    descriptions = authenticationMethods.map { getString(it.textRes) },
                )
            )
        } ?: viewBinding.uiAuthenticationMethods.makeGone()

        // The row is hidden in three cases: comments are null, the list is empty, or every
        // comment's content is null. For example, two comments with contents "a" and null show one
        // description, "a".
        viewData.comments?.takeIf { it.isNotEmpty() }?.map { it.content }?.filterNotNull()
            ?.takeIf { it.isNotEmpty() }
            ?.let { moreInfo ->
                viewBinding.uiMoreInfo.makeVisible()
                viewBinding.uiMoreInfo.setData(
                    PoiDetailInfoData(
                        icon = R.drawable.ic_info_primary,
                        title = getString(R.string.poi_detail_moreInfo_title),
                        descriptions = moreInfo,
                    )
                )
            } ?: viewBinding.uiMoreInfo.makeGone()

        // The click lambda captures the number shown in the row, so the call goes to that same
        // number.
        viewData.telephoneNumber?.let { telephoneNumber ->
            viewBinding.uiTelephone.makeVisible()
            viewBinding.uiTelephone.title = telephoneNumber
            viewBinding.uiTelephone.onClick = { requireContext().openPhoneNumber(telephoneNumber) }
        } ?: viewBinding.uiTelephone.makeGone()

        viewData.email?.let { email ->
            viewBinding.uiEmail.makeVisible()
            viewBinding.uiEmail.title = email
            viewBinding.uiEmail.onClick = { requireContext().openMail(email) }
        } ?: viewBinding.uiEmail.makeGone()

        viewData.website?.let { website ->
            viewBinding.uiWebsite.makeVisible()
            // The row shows only the host of the address, or the full value if it cannot be
            // parsed, while a click opens the full address.
            viewBinding.uiWebsite.title = runCatching { URL(website).host }.getOrDefault(website)
            viewBinding.uiWebsite.onClick = { requireContext().openWebsite(website) }
        } ?: viewBinding.uiWebsite.makeGone()

        // Uses the base class's data, not viewData, so the map moves to the search result passed
        // into this sheet; a null location is passed on as is.
        setCollapsedHeightBelowViewAndMoveToLocation(
            view = viewBinding.liabilityHolder,
            location = data?.searchResult,
        )
    }

    /**
     * The buttons become invisible rather than gone, so they keep their space and the layout does
     * not shift when hideLoading shows them again.
     */
    private fun showLoading(poiLocationData: PoiLocationData?) {
        viewBinding.uiResultHeader.showLoading(poiLocationData?.markerItem?.markerData)
        viewBinding.uiRouteButton.enableLoading()
        viewBinding.uiRouteButton.makeInVisible()
        viewBinding.uiScanButton.enableLoading()
        viewBinding.uiScanButton.makeInVisible()
        setCollapsedHeightBelowViewAndMoveToLocation(
            viewBinding.liabilityHolder,
            poiLocationData
        )
    }

    /**
     * Undoes showLoading and also removes loading placeholder views from the details container;
     * both showData and showError call it first.
     */
    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
        viewBinding.uiRouteButton.makeVisible()
        viewBinding.uiScanButton.makeVisible()
        viewBinding.uiSearchResultDetails.removeLoadingViews()
    }

    /**
     * The error dialog is shown after falling back to the default collapsed height, because no
     * data view exists to measure below.
     */
    private fun showError(exception: InternalException) {
        hideLoading()
        setFallbackCollapsedHeight()
        exception.showAlertDialog(this)
    }

    /**
     * Runs on every resume, including a return from an activity opened by a charging or scan
     * deeplink, so the charging status is checked again each time.
     */
    override fun onResume() {
        super.onResume()
        viewModel.checkChargingStatus()
    }
}
