package at.talvenex.fusion.navigation.router

import android.util.Log
import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import at.talvenex.fusion.navigation.R

/**
 * Implementation for uitilities to navigate between fragments
 * */
class FusionNavigationRouter(
    @IdRes private val containerId: Int,
    private val fragmentManager: FragmentManager
): FusionRouter {

    /**
     * Sets the passed (root) [fragment] by removing/replacing any existing items in backstack
     *
     * @param fragment fragment to access and load
     * @param fragmentTag identifier for fragment which will be set
     *
     * @return boolean if fragment was loaded
     * */
    override fun setRootFragment(fragment: Fragment, fragmentTag: String): Boolean {
        // One transaction both clears every fragment and installs the root, so there is never a
        // committed state with an empty container.
        val transaction = fragmentManager.beginTransaction()

        // Remove all fragments from backstack
        fragmentManager.fragments.forEach { transaction.remove(it) }

        // Replace the container content with the root fragment
        transaction.replace(containerId, fragment, fragmentTag)

        try {
            // commit() throws IllegalStateException once the manager has saved its state; then
            // false is returned and no back-stack entry is popped.
            transaction.commit()
        } catch (ex: IllegalStateException) {
            Log.e(this::class.simpleName, ex.toString())

            return false
        }

        // Pop all back stack entries
        if (fragmentManager.backStackEntryCount > 0) {
            // Skipped on an empty back stack. Otherwise it pops every entry, after the commit
            // above.
            fragmentManager.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }

        return true
    }

    /**
     * Adds and shows the passed [fragment] to the backstack and switches to it,
     * adding an animation which differs from [present]
     *
     * @param fragment fragment to access and load
     * @param fragmentTag identifier for fragment which will be set
     *
     * @return boolean if fragment was loaded
     * */
    override fun push(fragment: Fragment, fragmentTag: String): Boolean {
        // The new fragment enters from the right while the current one leaves left; going back
        // reverses both directions.
        return addFragmentToBackStack(
            fragment = fragment,
            fragmentTag = fragmentTag,
            enterAnimation = R.anim.animation_in_from_right,
            exitAnimation = R.anim.animation_out_to_left,
            popEnterAnimation = R.anim.animation_in_from_left,
            popExitAnimation = R.anim.animation_out_to_right
        )
    }

    /**
     * Adds and shows the passed [fragment] to the backstack and switches to it,
     * adding an animation which differs from [push]
     *
     * @param fragment fragment to access and load
     * @param fragmentTag identifier for fragment which will be set
     *
     * @return boolean if fragment was loaded
     * */
    override fun present(fragment: Fragment, fragmentTag: String): Boolean {
        // Exit and pop-enter are 0, so the fragment underneath does not animate; only the
        // presented fragment slides up and later down.
        return addFragmentToBackStack(
            fragment = fragment,
            fragmentTag = fragmentTag,
            enterAnimation = R.anim.animation_slide_up,
            exitAnimation = 0,
            popEnterAnimation = 0,
            popExitAnimation = R.anim.animation_slide_down
        )
    }

    /**
     * Pops the backstack of a particular [FragmentManager] and loads the previous [Fragment]
     *
     * @param fragmentTag to search in backstack
     * @param flags to apply to popBackStack()
     * */
    override fun popBackStack(fragmentTag: String?, flags: Int) {
        fragmentManager.popBackStack(fragmentTag, flags)
    }

    /**
     * Returns found [Fragment] for [FragmentManager] based on [fragmentTag]
     * */
    override fun fragment(fragmentTag: String): Fragment? {
        // Returns null when no fragment carries this tag.
        return fragmentManager.findFragmentByTag(fragmentTag)
    }

    /**
     * Adds and shows the passed [fragment] to the backstack and switches to it
     *
     * @param fragment fragment to access and load
     * @param fragmentTag identifier for fragment which will be set
     *
     * @return boolean if fragment was loaded
     * */
    private fun addFragmentToBackStack(
        fragment: Fragment,
        fragmentTag: String,
        @AnimatorRes @AnimRes enterAnimation: Int,
        @AnimatorRes @AnimRes exitAnimation: Int,
        @AnimatorRes @AnimRes popEnterAnimation: Int,
        @AnimatorRes @AnimRes popExitAnimation: Int
    ): Boolean {
        // Check if fragment is already added
        if (fragment.isAdded) {
            // Adding a fragment that is already added fails in FragmentManager, so this returns
            // false before any transaction is started.
            return false
        }

        val transaction = fragmentManager.beginTransaction()

        // Add animations
        transaction.setCustomAnimations(
            enterAnimation,
            exitAnimation,
            popEnterAnimation,
            popExitAnimation
        )

        try {
            transaction.apply {
                add(containerId, fragment, fragmentTag)
                addToBackStack(fragmentTag)

                // The hide operations are recorded in the same back-stack transaction, so popping
                // this entry reverses them and shows those fragments again.
                hideParentBackStackFragments(fragmentManager, this)

                commit()
            }

            return true
        } catch (ex: IllegalArgumentException) {
            // Any argument or state failure while building or committing is logged and turns into
            // a false result.
            Log.e(this::class.simpleName, ex.toString())
        } catch (ex: IllegalStateException) {
            Log.e(this::class.simpleName, ex.toString())
        }

        return false
    }

    /**
     * Hides all currently visible fragments of [parentFragmentManager] within [fragmentTransaction].
     *
     * @return boolean if any fragment was hidden
     * */
    private fun hideParentBackStackFragments(
        parentFragmentManager: FragmentManager,
        fragmentTransaction: FragmentTransaction
    ): Boolean {
        if (parentFragmentManager.fragments.isEmpty()) return false

        // Already-hidden fragments are skipped, so the result is false when nothing visible
        // remains.
        val visibleFragments = parentFragmentManager.fragments.filter { !it.isHidden }

        if (visibleFragments.isEmpty()) return false

        visibleFragments.forEach {
            fragmentTransaction.hide(it)
        }

        return true
    }
}
