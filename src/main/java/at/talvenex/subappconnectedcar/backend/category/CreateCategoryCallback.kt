/*
 * Result of a create request: the mapped category on success, or a Retrofit error that may be
 * null.
 */
package at.talvenex.subappconnectedcar.backend.category

import at.talvenex.subappconnectedcar.backend.category.model.Category

import retrofit.RetrofitError

interface CreateCategoryCallback : CategoryEngineCallback {
    fun onCreateCategorySuccess(category: Category)
    fun onCreateCategoryFailure(error: RetrofitError?)
}
