/*
 * Describes one swipe action with a string identifier and a background colour, shown either as an
 * icon or as a title; it is Serializable.
 */
package at.talvenex.subappconnectedcar.views.recyclerviewutils

import java.io.Serializable

class SwipeActionItem : Serializable {

    val identifier: String
    /**
     * Neither constructor sets this, so it stays null until a caller assigns it.
     */
    var iconColor: Int? = null
    var icon: Int? = null
        private set
    var title: String? = null
        private set
    var backgroundColor: Int? = null
        private set

    /**
     * The title stays null on this path.
     */
    constructor(identifier: String, icon: Int, backgroundColor: Int) {
        this.identifier = identifier
        this.icon = icon
        this.backgroundColor = backgroundColor
    }

    /**
     * The icon stays null on this path.
     */
    constructor(identifier: String, title: String, color: Int) {
        this.identifier = identifier
        this.title = title
        this.backgroundColor = color
    }

}
