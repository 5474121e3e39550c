/*
 * Common ViewModel base that can also resolve dependencies through Koin.
 */
package at.talvenex.smr.ui.base

import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent

open class BaseViewModel : ViewModel(), KoinComponent {
}
