/*
 * Result of a fetch, passing back the caller's requestId with either the category list or a
 * nullable error.
 */
package at.talvenex.subappconnectedcar.backend.category

import at.talvenex.subappconnectedcar.backend.category.model.Category

import retrofit.RetrofitError

interface FetchCategoriesCallback : CategoryEngineCallback {
    fun onFetchCategoriesSuccess(requestId: String?, categories: List<Category>?)
    fun onFetchCategoriesFailure(requestId: String?, error: RetrofitError?)
}
