/*
 * Result of a delete request, reporting the deleted id or a nullable error.
 */
package at.talvenex.subappconnectedcar.backend.category

import retrofit.RetrofitError

interface DeleteCategoryCallback : CategoryEngineCallback {
    fun onDeleteCategorySuccess(categoryId: String)
    fun onDeleteCategoryFailure(error: RetrofitError?)
}
