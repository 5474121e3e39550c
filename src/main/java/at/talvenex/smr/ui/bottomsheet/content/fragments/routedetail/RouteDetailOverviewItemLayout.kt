/*
 * Binds three kinds of route-overview data (toll-country information, routing hints and
 * environmental zones) into the same info-block row layout. Each property getter returns a new
 * AdapterItemLayout that pairs the data class with that layout and a bind lambda, which reaches
 * the row's views through the generated binding. Every row hides the chevron and sets a fixed
 * icon. Only the routing-hint row also makes its description respond to link taps and changes the
 * icon's constraints.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.text.method.LinkMovementMethod
import androidx.constraintlayout.widget.ConstraintSet
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementRouteOverviewInfoBlockBinding
import at.talvenex.smr.net.model.EnvironmentalZone
import at.talvenex.smr.net.model.RoutingHint
import at.talvenex.smr.net.model.TollCountryInformation
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.stripHtml
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.recyclerview.AdapterItemLayout

object RouteDetailOverviewItemLayout {

    /**
     * The getter builds a new AdapterItemLayout on each access instead of reusing one instance.
     */
    val routeInfoItemLayout: AdapterItemLayout<TollCountryInformation>
        get() {
            return AdapterItemLayout(
                TollCountryInformation::class,
                R.layout.element_route_overview_info_block
            ) { view, data, index ->
                val binding = ElementRouteOverviewInfoBlockBinding.bind(view)

                binding.uiTitle.text = data.countryCode
                // Entries are joined one per line. A null entry list leaves the description null.
                binding.uiDescription.text = data.entries?.joinToString("\n")
                binding.uiChevron.makeGone()
                binding.uiIcon.setImageResource(R.drawable.ic_label_warning_red)
            }
        }

    val routingHintItemLayout: AdapterItemLayout<RoutingHint>
        get() {
            return AdapterItemLayout(
                RoutingHint::class,
                R.layout.element_route_overview_info_block
            ) { view, data, _ ->
                val binding = ElementRouteOverviewInfoBlockBinding.bind(view)

                // With no country code the title is left empty.
                binding.uiTitle.text = null
                // The title is a formatted string holding the localized country name for the code.
                data.countryCode?.let { countryCode ->
                    binding.uiTitle.text =
                        view.context.getString(
                            R.string.route_detail_overview_routingHints_title,
                            LocalizationHelper.getLocalizedCountryName(
                                view.context,
                                countryCode
                            )
                        )
                }

                // Each entry becomes road names joined by "/", then a colon and the entry text
                // with HTML stripped. For example, roads ["A1", "A2"] with text "closed" give
                // "A1/A2: closed". A missing road list or text becomes empty, so an entry with
                // neither reads ": ".
                binding.uiDescription.text =
                    data.entries?.joinToString(separator = "\n") { entry ->
                        "${entry.roadNames?.joinToString("/").orEmpty()}: ${entry.text?.stripHtml() ?: ""}"
                    }

                // LinkMovementMethod lets link spans in the description text react to taps.
                binding.uiDescription.movementMethod = LinkMovementMethod.getInstance()

                binding.uiChevron.makeGone()
                // The set copies the container's current constraints and drops only the icon's
                // bottom constraint. Applying it afterwards frees the icon from the bottom anchor.
                val newConstraintSet = ConstraintSet().apply {
                    clone(binding.container)
                    clear(R.id.uiIcon, ConstraintSet.BOTTOM)
                }

                newConstraintSet.applyTo(binding.container)

                binding.uiIcon.setImageResource(R.drawable.ic_label_warning_red)
            }
        }

    val greenzoneItemLayout: AdapterItemLayout<EnvironmentalZone>
        get() {
            return AdapterItemLayout(
                EnvironmentalZone::class,
                R.layout.element_route_overview_info_block
            ) { view, data, index ->

                val binding = ElementRouteOverviewInfoBlockBinding.bind(view)

                binding.uiTitle.text = data.name
                // The zone URL is shown as the plain description text.
                binding.uiDescription.text = data.url

                binding.uiChevron.makeGone()

                binding.uiIcon.setImageResource(R.drawable.ic_info_primary)
            }
        }
}
