package at.talvenex.subappconnectedcar.views.recyclerviewutils

import java.util.LinkedList

internal class RecoverQueue : LinkedList<Int>() {

    // A position that is already queued is not added a second time
    override fun add(element: Int): Boolean {
        // contains is a linear scan. Rejecting duplicates rebinds each row only once.
        return if (contains(element)) false else super.add(element)
    }

}
