/*
 * Base for option screens with selectable items: subclasses load and persist the items, while this
 * class publishes the list as LiveData and swaps in changed items. itemChanged only works after
 * loadItems has filled the list.
 */
package at.talvenex.smr.ui.logic.options

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.ui.options.items.SelectableItem

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class MultiSelectionViewModel : BaseViewModel() {

    private val mutableItems = MutableLiveData<List<SelectableItem>>()
    val items: LiveData<List<SelectableItem>> = mutableItems

    private val itemChangeMutex = Mutex()

    fun loadItems() {
        viewModelScope.launch {
            mutableItems.value = getItems()
        }
    }

    fun itemChanged(item: SelectableItem) {
        viewModelScope.launch {
            // The lock makes each change read, save and publish in turn, so two quick changes
            // cannot overwrite each other's list.
            itemChangeMutex.withLock {
                val list = items.value?.toMutableList()
                if (list != null) {
                    val index = list.indexOfFirst { it.id == item.id }
                    // An item whose id is not in the list is ignored and nothing is saved.
                    if (index >= 0) {
                        list[index] = item
                        saveState(list)
                        mutableItems.value = list
                    }
                }
            }
        }
    }

    abstract suspend fun getItems(): List<SelectableItem>

    abstract suspend fun saveState(items: List<SelectableItem>)

}
