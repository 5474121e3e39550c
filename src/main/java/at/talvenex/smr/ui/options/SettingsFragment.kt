/*
 * Abstract base that passes an optional layout id (0 by default) to BaseFragment.
 */
package at.talvenex.smr.ui.options

import androidx.annotation.LayoutRes
import at.talvenex.smr.ui.base.BaseFragment

abstract class SettingsFragment(@LayoutRes contentLayoutId: Int = 0) :
    BaseFragment(contentLayoutId)
