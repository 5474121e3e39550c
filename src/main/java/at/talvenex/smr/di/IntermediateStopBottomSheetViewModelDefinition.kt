/*
 * Assembles an IntermediateStopBottomSheetViewModel from three scope lookups: the Application, the
 * AuthenticationRepository and the BottomSheetManager.
 */
package at.talvenex.smr.di

import android.app.Application
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.ui.logic.IntermediateStopBottomSheetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IntermediateStopBottomSheetViewModelDefinition : Function2<Scope, ParametersHolder, IntermediateStopBottomSheetViewModel> {
    /**
     * Arguments are passed by position, so their order must follow the view model's constructor,
     * and each get throws if its type cannot be resolved.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): IntermediateStopBottomSheetViewModel = IntermediateStopBottomSheetViewModel(scope.get<Application>(), scope.get<AuthenticationRepository>(), scope.get<BottomSheetManager>())
}
