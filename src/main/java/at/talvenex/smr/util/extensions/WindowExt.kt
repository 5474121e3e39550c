/*
 * Reads the window's current soft input mode flags from its layout attributes.
 */
package at.talvenex.smr.util.extensions

import android.view.Window

val Window.softInputMode: Int
    get() = attributes.softInputMode
