/*
 * Resolves an ActiveTrafficReportViewModel through Koin on each call, using the view-model store
 * of whichever owner the owner producer returns, plus the fragment's Koin scope. The file-level
 * opt-in is needed because these Koin helpers are marked as internal API.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import at.talvenex.smr.ui.logic.trafficreport.ActiveTrafficReportViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ActiveTrafficReportViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras?>?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<ActiveTrafficReportViewModel> {
    /**
     * Both producers run again on every call. If the extras producer is absent or returns null,
     * the fragment's default creation extras are used instead.
     */
    override fun invoke(): ActiveTrafficReportViewModel =
        resolveViewModel(
            ActiveTrafficReportViewModel::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
}
