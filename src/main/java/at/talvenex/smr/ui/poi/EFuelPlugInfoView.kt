/*
 * Builds the recycler row layouts for the charging-point list: a bound row per charging point, a
 * loading placeholder that reuses the same layout, and a toggle row for showing more or fewer
 * points. Each factory returns an AdapterItemLayout whose handler binds a fresh view binding onto
 * the given view and fills it from the item every time it runs. Clicks are not acted on here; they
 * are passed back out through the callbacks handed to the factories.
 */
package at.talvenex.smr.ui.poi

import android.view.View

import androidx.core.content.ContextCompat

import at.talvenex.smr.R
import at.talvenex.smr.data.poi.item.ChargingPointItem
import at.talvenex.smr.data.poi.item.LoadingChargingPointItem
import at.talvenex.smr.data.poi.item.MoreLessButtonItem
import at.talvenex.smr.databinding.ElementEfuelMoreLessButtonBinding
import at.talvenex.smr.databinding.ElementEfuelPlugInfoBinding
import at.talvenex.smr.net.api.AvailabilityType
import at.talvenex.smr.net.api.color
import at.talvenex.smr.util.extensions.additionalInfoToSpannable
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.recyclerview.AdapterItemLayout

/**
 * Callback that receives the charging point whose button was tapped.
 */
typealias ButtonPressed = (item: ChargingPointItem) -> Unit

fun getEFuelPlugInfoView(
    onClick: ButtonPressed
): AdapterItemLayout<ChargingPointItem> {
    return AdapterItemLayout<ChargingPointItem>(
        ChargingPointItem::class,
        layout = R.layout.element_efuel_plug_info,
        handler = { view, item, _ ->

            val binding = ElementEfuelPlugInfoBinding.bind(view)

            val supportedPlugs = item.plugs.firstOrNull()

            if (item.chargingSession != null) {
                // An active session takes precedence over availability, so the battery icon is
                // shown and no availability tint is applied.
                binding.uiPlugIcon.setImageResource(R.drawable.ic_battery)
            } else {
                // The tint follows the availability colour; a null availability leaves whatever
                // tint the view already had.
                item.availability?.let { availability ->
                    binding.uiPlugIcon.imageTintList =
                        ContextCompat.getColorStateList(view.context, availability.color())
                }

                // Only the first plug decides the icon and the title. With no plugs, or no icon
                // resource, the icon is left as previously set.
                if (supportedPlugs?.iconRes != null) binding.uiPlugIcon.setImageResource(
                    supportedPlugs.iconRes
                )
            }
            binding.plugId.text = item.id

            val additionalInfos = listOfNotNull(
                if (supportedPlugs?.titleRes != null)
                    AdditionalInfoText(
                        text = view.context.getString(supportedPlugs.titleRes)
                    ) else null,
                AdditionalInfoText(
                    text = view.context.getString(
                        R.string.efuel_capacityKW_format, item.capacityKw.toInt()
                    )
                )
            )
            binding.plugDescription.text =
                additionalInfos.additionalInfoToSpannable(view.context)

            val showChargingButton: Int?
            val chargingButtonIcon: Int?
            val enableButton: Boolean
            when {
                // Branch order matters because a session wins over availability. An item with a
                // session and OCCUPIED availability therefore gets an enabled stop button with the
                // close icon. Any other availability, including null, yields no button.
                item.chargingSession != null -> {
                    enableButton = true
                    showChargingButton = R.string.poi_detail_charging_button_stop_charging
                    chargingButtonIcon = R.drawable.ic_close_black_primary
                }
                item.availability == AvailabilityType.AVAILABLE -> {
                    enableButton = true
                    showChargingButton = R.string.poi_detail_charging_button_start_charging
                    chargingButtonIcon = null
                }
                item.availability == AvailabilityType.OCCUPIED -> {
                    enableButton = false
                    showChargingButton = R.string.poi_detail_charging_button_occupied
                    chargingButtonIcon = null
                }
                else -> {
                    // With no label the handler returns right after the visibility call, so text,
                    // icon, enabled state and listener stay as last bound.
                    enableButton = false
                    showChargingButton = null
                    chargingButtonIcon = null
                }
            }

            binding.uiChargingButton.makeVisibleIfTrue(showChargingButton != null)
            if (showChargingButton == null) return@AdapterItemLayout

            binding.uiChargingButton.setText(showChargingButton)
            binding.uiChargingButton.icon = null
            chargingButtonIcon?.let { binding.uiChargingButton.setIconResource(it) }

            binding.uiChargingButton.isEnabled = enableButton
            binding.uiChargingButton.setOnClickListener { onClick.invoke(item) }
        }
    )
}

/**
 * Placeholder row on the plug layout: each of the four views is switched to its loading state, and
 * no item data is read.
 */
fun getLoadingEFuelPlugInfoView(): AdapterItemLayout<LoadingChargingPointItem> {
    return AdapterItemLayout<LoadingChargingPointItem>(
        LoadingChargingPointItem::class,
        layout = R.layout.element_efuel_plug_info,
        handler = { view, _, _ ->

            val binding = ElementEfuelPlugInfoBinding.bind(view)
            binding.uiPlugIcon.enableLoading()
            binding.plugId.enableLoading()
            binding.plugDescription.enableLoading()
            binding.uiChargingButton.enableLoading()
        }
    )
}

fun getMoreLessButtonView(
    onClick: (expand: Boolean) -> Unit
): AdapterItemLayout<MoreLessButtonItem> {
    return AdapterItemLayout<MoreLessButtonItem>(
        MoreLessButtonItem::class,
        layout = R.layout.element_efuel_more_less_button,
        handler = { view, item, _ ->
            val binding = ElementEfuelMoreLessButtonBinding.bind(view)

            val buttonTitle =
                if (!item.showMore) R.string.poi_detail_charging_showAll
                else R.string.poi_detail_charging_showLess

            binding.uiMoreLessButton.text = view.context.getString(buttonTitle)
            binding.uiMoreLessButton.setOnClickListener {
                // Passes the requested next state, which is the negation of showMore. A collapsed
                // list (showMore false) reports true to ask for expansion.
                onClick.invoke(!item.showMore)
            }
        }
    )
}
