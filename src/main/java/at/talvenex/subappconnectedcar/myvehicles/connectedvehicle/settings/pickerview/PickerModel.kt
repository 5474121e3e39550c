/*
 * Holds an item id with either a color or an icon, chosen by which constructor is used. The other
 * field keeps its default.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview

import android.graphics.drawable.Drawable

class PickerModel {
    val id: String
    /**
     * A model built with an icon keeps color at 0, not null.
     */
    var color: Int? = 0
        private set
    var icon: Drawable? = null
        private set

    constructor(id: String, color: Int) {
        this.id = id
        this.color = color
    }

    constructor(id: String, icon: Drawable) {
        this.id = id
        this.icon = icon
    }
}
