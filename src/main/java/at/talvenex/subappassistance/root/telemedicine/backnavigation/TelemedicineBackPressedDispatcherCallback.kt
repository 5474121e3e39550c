/*
 * Routes back presses in the telemedicine screens: the booking completion screen jumps to a fresh
 * root view, other screens navigate up, and when the graph has nothing to pop, the fragment
 * manager's back stack is popped.
 */
package at.talvenex.subappassistance.root.telemedicine.backnavigation

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController

class TelemedicineBackPressedDispatcherCallback(
    private val navController: NavController,
    private val fragmentManager: FragmentManager,
    enabled: Boolean) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        if (isEnabled) {
            handleBackNavigation()
        }
    }
    private fun handleBackNavigation() {
        if (isAppointmentBookingCompletionScreenVisible(navController)) {
            // Inclusive popUpTo clears the root and every entry above it before pushing a new
            // root, so the booking screens cannot be reached again with back.
            navController.navigate("telemedicineRootView") {
                popUpTo("telemedicineRootView") {
                    inclusive = true
                }
            }
        } else if (!navController.navigateUp()) {
            fragmentManager.popBackStack()
        }
    }

    private fun isAppointmentBookingCompletionScreenVisible(navController: NavController): Boolean {
        val currentDestination = navController.currentBackStackEntry?.destination
        return currentDestination?.route?.startsWith("telemedicineAppointmentBookingCompletion") == true
    }

}
