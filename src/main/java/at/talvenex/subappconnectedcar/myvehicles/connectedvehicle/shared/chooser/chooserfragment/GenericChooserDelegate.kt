/*
 * Declares the callbacks that a GenericChooserFragment forwards to a pluggable object, which
 * supplies the chooser's title, its list rows, an optional header and footer, save handling and
 * state saving.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.chooser.chooserfragment

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

interface GenericChooserDelegate {

    fun onCreate(args: Bundle?, savedInstanceState: Bundle?)
    fun onViewCreated(view: RecyclerView)
    /**
     * Gives the number of rows in the chooser's single list, so updateItemView receives positions
     * below this count.
     */
    fun getItemsCount(): Int

    fun getTitle(resources: Resources): String?

    fun createHeaderView(parent: ViewGroup): View?
    fun createFooterView(parent: ViewGroup): View?
    fun createItemView(parent: ViewGroup): View?
    fun updateItemView(view: View, position: Int)

    fun onSaveButtonClick()

    fun onSave(outState: Bundle)
}
