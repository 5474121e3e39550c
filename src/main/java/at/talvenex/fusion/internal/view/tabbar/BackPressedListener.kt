package at.talvenex.fusion.internal.view.tabbar

import androidx.fragment.app.Fragment

/**
 * Simple interface to handle back pressed events.
 */
interface BackPressedListener {

    /**
     * Get the current fragment.
     * @return The current fragment or null if there is no current fragment.
     */
    fun getCurrentFragment(): Fragment?

    /**
     * Signals the activity to handle back press.
     * @return true if the back press has been handled and false otherwise.
     */
    fun onBackPressed(): Boolean

    /**
     * Checks if the activity should be finished on back pressed.
     *
     * @return true if the activity should be finished on back pressed.
     */
    fun shouldFinishActivityOnBackPressed(): Boolean
}
