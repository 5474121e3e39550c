/*
 * Resolves the LiabilityViewModel through Koin's resolveViewModel in the store of the owner the
 * producer returns, which may be the fragment or an activity. The fragment's Koin scope, the
 * qualifier and the parameters pass through unchanged.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import at.talvenex.smr.ui.logic.options.LiabilityViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LiabilityViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LiabilityViewModel {
    override fun invoke(): LiabilityViewModel {
        // The owner is produced once, so the same instance supplies both the store and, when it is
        // an activity, the default extras.
        val owner = ownerProducer()
        return resolveViewModel(
            LiabilityViewModel::class,
            owner.viewModelStore,
            null,
            extrasProducer?.invoke()
                ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
                ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
