/*
 * Loads categories on behalf of a DataLoadingController and reports the outcome as a loading-state
 * string. loadData resets the state, registers a fresh callback with the CategoryEngine and starts
 * a fetch tagged with this class's request id. Whichever callback method fires first unregisters
 * that callback, stores the outcome and passes this loader to the controller's onLoadData. Both
 * controller and engine are held through weak references, so every call on them is skipped once
 * either has been collected.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies.loader

import at.talvenex.subappconnectedcar.backend.category.CategoryEngine
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies.DataLoadingController
import java.lang.ref.WeakReference
import retrofit.RetrofitError

class CategoryDataLoader(val identifier: String, controller: DataLoadingController, engine: CategoryEngine) : DataLoadingController.DataLoader {
    companion object {
        const val CATEGORY_DATA_LOADER_IDENTIFIER = "CATEGORY_DATA_LOADER_IDENTIFIER"
    }

    override val id: String
        get() = identifier

    /**
     * Holds one of "Unknown", "FinishedSucessfully" or "FinishedWithError"; only loadData and the
     * callback write it, and getLoadingState returns whichever of these is stored.
     */
    private var state = "Unknown"

    /**
     * If the controller has been collected when a fetch ends, the state still updates, but no
     * onLoadData call is made.
     */
    private var weakController: WeakReference<DataLoadingController>? = WeakReference<DataLoadingController>(controller)
    private var weakEngine: WeakReference<CategoryEngine>? = WeakReference<CategoryEngine>(engine)

    override fun getLoadingState(): String {
        if (state == "Unknown") return state

        // Success is only reported once the engine has fetched the categories at least once
        val engine = weakEngine?.get()
        val hasFetchedCategoriesAtLeastOnce = engine?.hasFetchedCategoriesAtLeastOnce ?: false

        return if (state == "FinishedSucessfully" && hasFetchedCategoriesAtLeastOnce)
            "FinishedSucessfully"
        else
            state
    }

    override fun loadData() {
        state = "Unknown"

        // The callback does not compare requestId, so any category success or failure the engine
        // delivers to it ends this load.
        val fetchCategoriesCB = object : FetchCategoriesCallback {
            override fun onFetchCategoriesSuccess(requestId: String?, categories: List<Category>?) {
                // Each callback unregisters itself before doing anything else, which makes every
                // object created by loadData receive at most one result.
                weakEngine?.get()?.unregister(this)

                state = "FinishedSucessfully"

                weakController?.get()?.onLoadData(this@CategoryDataLoader)
            }

            override fun onFetchCategoriesFailure(requestId: String?, error: RetrofitError?) {
                weakEngine?.get()?.unregister(this)

                state = "FinishedWithError"

                weakController?.get()?.onLoadData(this@CategoryDataLoader)
            }
        }

        // The callback is registered before the fetch starts, so a result reported during or right
        // after fetchCategories reaches it.
        weakEngine?.get()?.register(fetchCategoriesCB)
        weakEngine?.get()?.fetchCategories(CATEGORY_DATA_LOADER_IDENTIFIER)
    }
}
