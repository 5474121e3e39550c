/*
 * Declares one method that returns a nullable ViewGroup.
 */
package at.talvenex.baseassistance.accessibility

import android.view.ViewGroup

interface AssistanceAccessibilityFocusNavigator {

    fun getNextFocusableViewAfterLast(): ViewGroup?
}
