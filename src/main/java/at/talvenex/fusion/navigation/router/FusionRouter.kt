package at.talvenex.fusion.navigation.router

import androidx.fragment.app.Fragment

/**
 * This interface can be used to encapsulate various utilities for
 * registering an consuming app's fragments in a container.
 * */
interface FusionRouter {

    /**
     * Returns whether the fragment was loaded into the container.
     */
    fun setRootFragment(fragment: Fragment, fragmentTag: String): Boolean

    /**
     * Both push and present add to the back stack; they differ only in animation.
     */
    fun push(fragment: Fragment, fragmentTag: String): Boolean
    fun present(fragment: Fragment, fragmentTag: String): Boolean

    fun popBackStack(fragmentTag: String?, flags: Int)

    fun fragment(fragmentTag: String): Fragment?
}
