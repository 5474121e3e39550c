/*
 * Keeps the in-memory list of categories, changes it through a remote category service, and tells
 * registered observers how each call ended. Fetch, create, update and delete each send one
 * request. On success they build a new list and pass it to updateCategories, which copies it,
 * prunes the stored recently-used id order, sorts by that order and notifies change listeners
 * before the call's own callback fires. The recently-used order lives in preferences and is shared
 * by addRecentCategory, the pruning step and the sorting step. Pushed data arriving through
 * onReceive and the reset hooks also change the list, but they notify no one.
 */
package at.talvenex.subappconnectedcar.backend.category

import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.subappconnectedcar.backend.SmartConnectBackend
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryGsonResponse
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPatchData
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPostData
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.backend.dtodispatcher.receiver.DtoReceiver
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.HardResetDelegate
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.SoftResetDelegate
import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences

import java.util.ArrayList
import java.util.Collections

import javax.inject.Inject

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * As a Kotlin object there is one shared instance; its init block runs on first access and sets up
 * preferences, the service and the mapper before any method can use them.
 */
object CategoryEngineImpl : CategoryEngine,
                            DtoReceiver<List<CategoryGsonResponse>>,
                            HardResetDelegate,
                            SoftResetDelegate {

    /**
     * Filled by the component injection in init; it stores the recently-used id order and the
     * initial-screen flags.
     */
    @Inject lateinit var mPreferences: ConnectedCarPreferences

    /**
     * One observer may implement several callback interfaces. Each notification picks out
     * receivers with a safe cast. Adding the same observer twice makes it hear every event twice.
     */
    // A callback may unregister itself while being notified (the rules screen's loaders): iteration runs over a snapshot.
    private val observers: MutableList<CategoryEngineCallback> = java.util.concurrent.CopyOnWriteArrayList()

    /**
     * Becomes true only after a fetch whose response maps to a non-null list; releaseAllData sets
     * it back to false.
     */
    private var categoriesFetchedOnce: Boolean = false
    /**
     * Every path except releaseAllData assigns a new list here, while releaseAllData clears the
     * current list in place. So a view taken earlier from getCategories keeps its old contents
     * after a reassignment, but empties after a release.
     */
    internal var categories: ArrayList<Category> = ArrayList()

    private val service: CategoryService

    private val dtoMapper: CategoryMapper

    override val hasFetchedCategoriesAtLeastOnce: Boolean
        get() = categoriesFetchedOnce

    /**
     * requestId is not sent to the server; it is only passed back to FetchCategoriesCallback
     * observers so they can match results to calls. A null mapping result counts as a failure with
     * a null error and leaves the stored list untouched.
     */
    override fun fetchCategories(requestId: String?) {

        service.fetchCategories(object : Callback<DataGsonResponse<List<CategoryGsonResponse>>> {
            override fun success(categoriesDataGsonResponse: DataGsonResponse<List<CategoryGsonResponse>>?, response: Response?) {
                val updatedCategories = dtoMapper.mapCategories(categoriesDataGsonResponse)
                if (updatedCategories != null) {
                    updateCategories(updatedCategories)
                    // This is set after updateCategories, so CategoriesChangedListener observers
                    // called inside it still read the previous value of
                    // hasFetchedCategoriesAtLeastOnce.
                    categoriesFetchedOnce = true
                    // Observers receive the engine's own list object, already sorted by recent
                    // use, not the read-only view from getCategories.
                    observers
                            .forEach { (it as? FetchCategoriesCallback)?.onFetchCategoriesSuccess(requestId, categories) }
                } else {
                    observers
                            .forEach { (it as? FetchCategoriesCallback)?.onFetchCategoriesFailure(requestId, null) }
                }
            }

            // On a transport or HTTP error, observers get the RetrofitError and the stored list
            // stays as it was.
            override fun failure(error: RetrofitError?) {
                observers
                        .forEach { (it as? FetchCategoriesCallback)?.onFetchCategoriesFailure(requestId, error) }
            }
        })

    }

    override fun createCategory(categoryPostData: CategoryPostData) {
        // The post data is wrapped in the same data envelope that the responses use before it is
        // sent.
        service.createCategory(DataGsonResponse(categoryPostData), object : Callback<DataGsonResponse<CategoryGsonResponse>> {
            override fun success(categoryDataGsonResponse: DataGsonResponse<CategoryGsonResponse>?, response: Response?) {
                val data = categoryDataGsonResponse?.data
                if (data != null) {
                    val createdCategory = dtoMapper.mapCategory(data)
                    if (createdCategory != null) {
                        // The new category is appended to a copy, and updateCategories then
                        // re-sorts. It therefore ends up after all recently-used categories,
                        // unless its id is already in the stored order.
                        val updatedCategories = ArrayList<Category>()
                        updatedCategories.addAll(categories)
                        updatedCategories.add(createdCategory)
                        updateCategories(updatedCategories)

                        observers
                                .forEach { (it as? CreateCategoryCallback)?.onCreateCategorySuccess(createdCategory) }
                    } else {
                        // An empty envelope and a null mapping both report the same failure with a
                        // null error, and nothing is added.
                        observers
                                .forEach { (it as? CreateCategoryCallback)?.onCreateCategoryFailure(null) }
                    }
                } else {
                    observers
                            .forEach { (it as? CreateCategoryCallback)?.onCreateCategoryFailure(null) }
                }
            }

            override fun failure(error: RetrofitError?) {
                observers
                        .forEach { (it as? CreateCategoryCallback)?.onCreateCategoryFailure(error) }
            }
        })
    }

    /**
     * The entry is replaced at its current index, so its place among the non-recent categories is
     * kept. A server success for an id that is missing locally is reported to observers as a
     * failure with a null error.
     */
    override fun updateCategory(id: String, categoryPatchData: CategoryPatchData) {
        service.updateCategory(id, DataGsonResponse(categoryPatchData), object : Callback<DataGsonResponse<CategoryGsonResponse>> {
            override fun success(categDataGsonResponse: DataGsonResponse<CategoryGsonResponse>?, response: Response?) {
                val data = categDataGsonResponse?.data
                if (data != null) {
                    val updatedCategory = dtoMapper.mapCategory(data)
                    if (updatedCategory != null) {
                        val updatedCategories = ArrayList<Category>()
                        updatedCategories.addAll(categories)

                        // The match uses the id passed in, not the id carried in the response.
                        val originalCategory = updatedCategories.firstOrNull { it.id == id }
                        if (originalCategory != null) {

                            val index = updatedCategories.indexOf(originalCategory)
                            if (index >= 0) {
                                updatedCategories[index] = updatedCategory
                                updateCategories(updatedCategories)

                                observers
                                        .forEach { (it as? UpdateCategoryCallback)?.onUpdateCategorySuccess(updatedCategory) }
                            } else {
                                observers
                                        .forEach { (it as? UpdateCategoryCallback)?.onUpdateCategoryFailure(null) }
                            }

                        } else {
                            observers
                                    .forEach { (it as? UpdateCategoryCallback)?.onUpdateCategoryFailure(null) }
                        }
                    } else {
                        observers
                                .forEach { (it as? UpdateCategoryCallback)?.onUpdateCategoryFailure(null) }
                    }
                } else {
                    observers
                            .forEach { (it as? UpdateCategoryCallback)?.onUpdateCategoryFailure(null) }
                }
            }

            override fun failure(error: RetrofitError?) {
                observers
                        .forEach { (it as? UpdateCategoryCallback)?.onUpdateCategoryFailure(error) }
            }
        })
    }

    /**
     * Only a 204 status counts as success. Any other status that reaches success(), for example
     * 200, is reported as a failure with a null error, and the local list is kept.
     */
    override fun deleteCategory(id: String) {
        service.deleteCategory(id, object : Callback<Void> {
            override fun success(t: Void?, response: Response?) {
                if (response != null && response.status == 204) {
                    val updatedCategories = ArrayList<Category>()
                    updatedCategories.addAll(categories)

                    // If the server deleted the category but it is not in the local list,
                    // observers get a failure and no change event.
                    val originalCategory = updatedCategories.firstOrNull { it.id == id }
                    if (originalCategory != null) {
                        updatedCategories.remove(originalCategory)
                        updateCategories(updatedCategories)

                        observers
                                .forEach { (it as? DeleteCategoryCallback)?.onDeleteCategorySuccess(id) }
                    } else {
                        observers
                                .forEach { (it as? DeleteCategoryCallback)?.onDeleteCategoryFailure(null) }
                    }
                } else {
                    observers
                            .forEach { (it as? DeleteCategoryCallback)?.onDeleteCategoryFailure(null) }
                }
            }

            override fun failure(error: RetrofitError?) {
                observers
                        .forEach { (it as? DeleteCategoryCallback)?.onDeleteCategoryFailure(error) }
            }
        })
    }

    /**
     * The argument is copied, so later changes by the caller do not reach the engine, and null
     * gives an empty list. Pruning runs before sorting so the sort works on the cleaned order, and
     * listeners are notified last with the final sorted list.
     */
    fun updateCategories(categories: List<Category>?) {
        val updatedCategories = ArrayList<Category>()
        if (categories != null) {
            updatedCategories.addAll(categories)
        }
        this.categories = updatedCategories
        synchronizeRecentlyUsedCategories()
        sortCategoriesByRecentlyUsedOrder()

        observers
                .forEach { (it as? CategoriesChangedListener)?.onCategoriesChanged(this.categories) }
    }

    /**
     * Returns null when nothing matches; a null id matches only a category whose id is null.
     */
    override fun getCategory(id: String?): Category? {
        return categories.firstOrNull { it.id == id }
    }

    /**
     * Returns a read-only wrapper over the current list object, not a copy; the categories field
     * explains when it goes stale or empties.
     */
    override fun getCategories(): List<Category> {
        return Collections.unmodifiableList(categories)
    }

    /**
     * Moves id to the front of the stored order and drops its earlier place. For example, stored
     * [a, b, c] with id b becomes [b, a, c], and with id d becomes [d, a, b, c]. The id is not
     * checked against the known categories.
     */
    override fun addRecentCategory(id: String) {
        val recentCategories = mPreferences.categoriesSortedByRecentlyUsedOrder
        val orderedIds = if (recentCategories != null) {
            val updatedIds = ArrayList<String>()
            updatedIds.add(0, id)
            for (rid in recentCategories) {
                if (rid == id) {
                    // skip
                } else {
                    updatedIds.add(rid)
                }
            }
            updatedIds
        } else {
            // With no stored order yet, the new order is just this id.
            arrayListOf(id)
        }
        mPreferences.categoriesSortedByRecentlyUsedOrder = orderedIds.toTypedArray()
        // Re-sorting here does not notify CategoriesChangedListener; only
        // RecentCategoriesChangedListener observers hear about it, and they receive the read-only
        // view.
        sortCategoriesByRecentlyUsedOrder()

        observers
                .forEach { (it as? RecentCategoriesChangedListener)?.onRecentCategoriesChanged(getCategories()) }
    }

    override fun register(categoryEngineCallback: CategoryEngineCallback) {
        observers.add(categoryEngineCallback)
    }

    /**
     * remove drops one occurrence, so an observer registered twice is still registered once
     * afterwards.
     */
    override fun unregister(categoryEngineCallback: CategoryEngineCallback) {
        observers.remove(categoryEngineCallback)
    }

    /**
     * Stored ids come first in their stored order, followed by every category whose id is not
     * stored, in its current order. For example, stored [b, x, a] and list [a, b, c] give [b, a,
     * c]; x names no category and is skipped. When nothing is stored, the list keeps its order.
     */
    private fun sortCategoriesByRecentlyUsedOrder() {
        val orderedIds = mPreferences.categoriesSortedByRecentlyUsedOrder
        if (orderedIds != null) {
            val orderedCategories = ArrayList<Category>()
            for (rid in orderedIds) {
                val recentlyUsedCategory = categories.firstOrNull { it.id == rid }
                if (recentlyUsedCategory != null) {
                    orderedCategories.add(recentlyUsedCategory)
                }
            }
            for (category in categories) {
                if (!orderedIds.contains(category.id)) {
                    orderedCategories.add(category)
                }
            }
            categories = orderedCategories
        }
    }

    /**
     * An empty category list clears the stored order entirely. Otherwise, with categories {a, b},
     * stored [x, b, y, a] becomes [b, y, a]: y stays because pruning stops at b, and the sort then
     * ignores it. Stored [x, y] becomes an empty order.
     */
    private fun synchronizeRecentlyUsedCategories() {
        if (categories.isEmpty()) {
            mPreferences.categoriesSortedByRecentlyUsedOrder = emptyArray()
        } else {
            val recentlyUsedIds = mPreferences.categoriesSortedByRecentlyUsedOrder
            var updatedRecentlyUsedIds: MutableList<String>? = null
            if (recentlyUsedIds != null) {
                // Leading ids are dropped until the first one that still names a known category
                var retainHead = false
                updatedRecentlyUsedIds = ArrayList<String>()
                for (rid in recentlyUsedIds) {
                    if (!retainHead) {
                        val category = categories.firstOrNull { it.id == rid }
                        if (category != null) {
                            retainHead = true
                            updatedRecentlyUsedIds.add(rid)
                        }
                    } else {
                        updatedRecentlyUsedIds.add(rid)
                    }
                }
            }
            // When nothing was stored, the preference is left unset rather than written as empty.
            if (updatedRecentlyUsedIds != null) {
                mPreferences.categoriesSortedByRecentlyUsedOrder = updatedRecentlyUsedIds.toTypedArray()
            }
        }
    }

    /**
     * Clears memory only; observers are not told and the persisted order is kept.
     */
    private fun releaseAllData() {
        categories.clear()
        categoriesFetchedOnce = false
    }

    private fun deleteAllPersistedData() {
        mPreferences.categoriesSortedByRecentlyUsedOrder = emptyArray()
    }

    /**
     * Merges pushed categories by id into a copy of the list. An existing entry is replaced only
     * when both timestamps exist and the pushed one is strictly later: local 10:00 with pushed
     * 10:05 replaces, but equal times or a missing time keep the local entry. Unknown ids are
     * appended, and nothing is removed here.
     */
    override suspend fun onReceive(data: List<CategoryGsonResponse>) {
        if (data.isEmpty()) {
            return
        }

        val originalCategories = ArrayList<Category>()
        originalCategories.addAll(categories)

        for (response in data) {
            val index = originalCategories.indexOfFirst { it.id == response.id }
            // indexOfFirst returns -1 when no id matches, which leads to the append branch.
            if (index in 0 until originalCategories.size) {
                val originalCategory = originalCategories[index]
                if (response.updatedAt != null && originalCategory.updatedAt != null && response.updatedAt!!.after(originalCategory.updatedAt)) {
                    val updatedCategory = dtoMapper.mapCategory(response)
                    if (updatedCategory != null) {
                        originalCategories[index] = updatedCategory
                    }
                }
            } else {
                val addedCategory = dtoMapper.mapCategory(response)
                if (addedCategory != null) {
                    originalCategories.add(addedCategory)
                }
            }
        }

        // The result is assigned directly, so it is not sorted by the recently-used order, the
        // stored order is not pruned, no observer is notified and the fetched-once flag stays as
        // it was.
        categories = originalCategories
    }

    /**
     * The persisted order is cleared before memory is released; neither step notifies observers.
     */
    override fun wipeData() {
        deleteAllPersistedData()
        releaseAllData()
    }

    /**
     * The persisted recently-used order is kept, so it applies again to the next list that is
     * loaded.
     */
    override fun releaseData() {
        releaseAllData()
    }

    /**
     * These flags only pass through to preferences and take no part in the category list.
     */
    fun getDidShowInitialScreenTripLog(): Boolean {
        return mPreferences.didShowInitialScreenTripLog
    }

    fun setDidShowInitialScreenTripLog(didShow: Boolean) {
        mPreferences.didShowInitialScreenTripLog = didShow
    }

    fun getDidShowInitialScreenCarHealth(): Boolean {
        return mPreferences.didShowInitialScreenCarHealth
    }

    fun setDidShowInitialScreenCarHealth(didShow: Boolean) {
        mPreferences.didShowInitialScreenCarHealth = didShow
    }

    /**
     * Injection must run first, since mPreferences is lateinit and any read before injection
     * throws.
     */
    init {
        SmartConnectBackend.component.inject(this)
        service = MsgApiClient.getInstance().createService(CategoryService::class.java)
        dtoMapper = CategoryMapper()
    }
}
