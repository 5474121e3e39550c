/*
 * Shows a banner with two logos, exactly one of them visible, and each opens a website when
 * tapped. Taps are wired once the view is inflated, and showDisclaimer picks which logo the banner
 * shows.
 */
package at.talvenex.smr.ui.echarging

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementEfuelDisclaimerBannerBinding
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.viewBinding

class EFuelDisclaimerBanner(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val viewBinding: ElementEfuelDisclaimerBannerBinding by viewBinding(ElementEfuelDisclaimerBannerBinding::inflate)

    /**
     * Listeners are attached only after inflation finishes. Each tap reads its URL from string
     * resources at click time, so both logos stay wired whichever one is visible.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding.ivTALVENEX.setOnClickListener {
            context.openWebsite(context.getString(R.string.url_epower))
        }

        viewBinding.ivEControl.setOnClickListener {
            context.openWebsite(context.getString(R.string.url_e_control))
        }
    }

    /**
     * Exactly one logo stays visible. Only true shows ivTALVENEX; false and null both show
     * ivEControl.
     */
    fun showDisclaimer(talvenexEPowerStation: Boolean?) {
        if (talvenexEPowerStation == true) {
            viewBinding.ivTALVENEX.makeVisible()
            viewBinding.ivEControl.makeGone()
        }
        else {
            viewBinding.ivTALVENEX.makeGone()
            viewBinding.ivEControl.makeVisible()
        }
    }
}
