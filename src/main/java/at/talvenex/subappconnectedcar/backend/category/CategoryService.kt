/*
 * Retrofit interface for the category REST endpoints, which the server paths call tags. Each call
 * runs asynchronously and reports its outcome through the Callback it is given.
 */
package at.talvenex.subappconnectedcar.backend.category

import at.talvenex.subappconnectedcar.backend.category.dto.CategoryGsonResponse
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPatchData
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPostData
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse

import retrofit.Callback
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.PATCH
import retrofit.http.POST
import retrofit.http.Path

interface CategoryService {
    @GET("/msg/connectedcar/tags")
    fun fetchCategories(responseCallback: Callback<DataGsonResponse<List<CategoryGsonResponse>>>)

    /**
     * Request bodies are wrapped in DataGsonResponse, the same envelope type that the responses
     * use.
     */
    @POST("/msg/connectedcar/tags")
    fun createCategory(@Body categoryPostData: DataGsonResponse<CategoryPostData>, responseCallback: Callback<DataGsonResponse<CategoryGsonResponse>>)

    @PATCH("/msg/connectedcar/tags/{id}")
    fun updateCategory(@Path("id") categoryId: String, @Body categoryPatchData: DataGsonResponse<CategoryPatchData>, responseCallback: Callback<DataGsonResponse<CategoryGsonResponse>>)

    /**
     * The delete call expects no response body, so it takes a Void callback.
     */
    @DELETE("/msg/connectedcar/tags/{id}")
    fun deleteCategory(@Path("id") id: String, callback: Callback<Void>)
}
