/*
 * Wraps Koin view model resolution as a no-argument function that yields the search bottom sheet
 * view model when invoked. Each call asks the owner producer for the view model store and falls
 * back to the fragment's default creation extras when no extras producer was given. It then
 * resolves against the fragment's Koin scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import at.talvenex.smr.ui.logic.SearchBottomSheetViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves the SearchBottomSheetViewModel through Koin for the given view model store owner. */
private class SearchViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> SearchBottomSheetViewModel {
    override fun invoke(): SearchBottomSheetViewModel {
        val owner = ownerProducer()
        // The extras are produced at each call rather than captured at construction.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()

        return resolveViewModel(
            SearchBottomSheetViewModel::class,
            owner.viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters,
        )
    }
}
