/*
 * Hands back the fragment it wraps, so that fragment acts as the view-model store owner.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.fragment.app.Fragment

internal class PriceInfoOwnerProducer(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
