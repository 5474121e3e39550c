/*
 * Gives dashboard and assistance screens the view that should take accessibility focus after their
 * last element, taken from the current MainActivity.
 */
package at.talvenex.android.accessibility

import android.view.ViewGroup

import at.talvenex.android.activity.AppCompatActivityProvider
import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator

import dashboard.accessibility.DashboardAccessibilityFocusNavigator

class BottomTabBarAccessibilityFocusNavigator(val activityProvider: AppCompatActivityProvider) : DashboardAccessibilityFocusNavigator, AssistanceAccessibilityFocusNavigator {
    override fun getNextFocusableViewAfterLast(): ViewGroup? {
        // Null when the host activity is not a MainActivity or has already been collected.
        return activityProvider.mainActivityReference()?.get()?.nextFocusableViewAfterLastElementOnTheContentView()
    }
}
