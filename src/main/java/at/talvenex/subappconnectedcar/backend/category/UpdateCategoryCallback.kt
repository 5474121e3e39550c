/*
 * Result of an update request. Unlike create, the category on success may be null, as may the
 * error.
 */
package at.talvenex.subappconnectedcar.backend.category

import at.talvenex.subappconnectedcar.backend.category.model.Category

import retrofit.RetrofitError

interface UpdateCategoryCallback : CategoryEngineCallback {
    fun onUpdateCategorySuccess(category: Category?)

    fun onUpdateCategoryFailure(error: RetrofitError?)
}
