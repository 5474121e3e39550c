/*
 * Shows a banner of three logos that each open a website from a string resource when tapped.
 * Clicks are wired once the view finishes inflating, while the caller picks which logos appear by
 * passing point-of-interest categories to setPoiCategories, which toggles visibility through the
 * view binding.
 */
package at.talvenex.smr.ui.fuel

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementFuelDisclaimerBannerBinding
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.viewBinding

class FuelDisclaimerBanner(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewBinding: ElementFuelDisclaimerBannerBinding by viewBinding(ElementFuelDisclaimerBannerBinding::inflate)

    /**
     * Runs after the layout's children exist, so the binding's logo views can take listeners here;
     * each opens its own URL through openWebsite with this view's context.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        viewBinding.ivBM.setOnClickListener {
            context.openWebsite(context.getString(R.string.url_bmaw))
        }

        viewBinding.ivEControl.setOnClickListener {
            context.openWebsite(context.getString(R.string.url_e_control))
        }

        viewBinding.ivTALVENEX.setOnClickListener {
            context.openWebsite(context.getString(R.string.url_epower))
        }
    }

    /**
     * With exactly one category, E_CHARGING hides ivBM and any other category hides ivTALVENEX. An
     * empty set or several categories show all three logos.
     */
    fun setPoiCategories(liabilityCategories: Set<PoiCategory>) {
        // Each branch sets all three logos explicitly, so a later call with a different set also
        // restores a logo hidden by an earlier call.
        if (liabilityCategories.size == 1) {
            when (liabilityCategories.first()) {
                PoiCategory.E_CHARGING -> {
                    viewBinding.ivBM.makeGone()
                    viewBinding.ivEControl.makeVisible()
                    viewBinding.ivTALVENEX.makeVisible()
                }
                else -> {
                    viewBinding.ivBM.makeVisible()
                    viewBinding.ivEControl.makeVisible()
                    viewBinding.ivTALVENEX.makeGone()
                }
            }
        } else {
            // For example, a set holding E_CHARGING plus one other category lands here and shows
            // every logo.
            viewBinding.ivBM.makeVisible()
            viewBinding.ivEControl.makeVisible()
            viewBinding.ivTALVENEX.makeVisible()
        }
    }
}
