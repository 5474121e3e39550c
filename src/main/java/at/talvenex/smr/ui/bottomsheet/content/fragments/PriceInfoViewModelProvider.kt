/*
 * Resolves a PriceInfoViewModel through Koin on each call, using the view-model store of the owner
 * from the owner producer, plus the fragment's Koin scope. The file-level opt-in is needed because
 * these Koin helpers are marked as internal API.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import at.talvenex.smr.ui.logic.fuel.PriceInfoViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PriceInfoViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras?>?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<PriceInfoViewModel> {
    /**
     * Extras come from the extras producer when it exists and returns a non-null value, and
     * otherwise from the fragment's defaults. The qualifier and parameters pass to Koin unchanged.
     */
    override fun invoke(): PriceInfoViewModel =
        resolveViewModel(
            PriceInfoViewModel::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
}
