/*
 * Returns the view group to focus after the last one, or null.
 */
package dashboard.accessibility

import android.view.ViewGroup

interface DashboardAccessibilityFocusNavigator {
    fun getNextFocusableViewAfterLast(): ViewGroup?
}
