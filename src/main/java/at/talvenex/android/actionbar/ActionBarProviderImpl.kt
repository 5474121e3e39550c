/*
 * Implements both action bar reload callbacks as no-ops, so calls have no effect.
 */
package at.talvenex.android.actionbar

import at.talvenex.baseshared.actionbar.ActionBarProvider

class ActionBarProviderImpl : ActionBarProvider {
    override fun reloadTitleArea() {
    }

    override fun reloadExpandedActionBarArea() {
    }
}
