/*
 * Robolectric tests of CategoryEngineImpl against the backend that ConnectedCarTestSupport builds,
 * with the ANNA fixture signed in before each test. Results come back to listeners registered on
 * the engine, so each callback is registered before its request and unregistered in finally. The
 * create helper posts a category with a fixed colour and icon and waits for success or failure.
 * The listing test then fetches the categories and looks for the new one by its id.
 */
package at.talvenex.subappconnectedcar.settings

import at.talvenex.core.CoreTestSupport
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.CreateCategoryCallback
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPostData
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPostDataAttributes
import at.talvenex.subappconnectedcar.backend.category.model.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit.RetrofitError

/** Trip categories (settings): create one, then list them from the server. */
@RunWith(RobolectricTestRunner::class)
class CategoryEngineTest {

    @Before
    fun setUp() {
        ConnectedCarTestSupport.build(RuntimeEnvironment.getApplication())
        ConnectedCarTestSupport.signInAnna()
    }

    /**
     * Returns the created category and whether failure was reported, and the wait ends as soon as
     * either is set. For an empty name the result is (null, true).
     */
    private fun create(name: String): Pair<Category?, Boolean> {
        var category: Category? = null
        var failed = false
        val callback = object : CreateCategoryCallback {
            override fun onCreateCategorySuccess(c: Category) { category = c }
            override fun onCreateCategoryFailure(error: RetrofitError?) { failed = true }
        }
        CategoryEngineImpl.register(callback)
        try {
            // CATEGORY_TYPE is passed as the payload's type, and only the name varies between
            // calls.
            CategoryEngineImpl.createCategory(CategoryPostData(CategoryPostDataAttributes.CATEGORY_TYPE, CategoryPostDataAttributes(name, "#43A047", "home")))
            CoreTestSupport.awaitMain { category != null || failed }
        } finally {
            CategoryEngineImpl.unregister(callback)
        }
        return category to failed
    }

    @Test
    fun createdCategoryIsListed() {
        val (created, _) = create("Privat")
        assertEquals("Privat", created!!.name)

        var listed: List<Category>? = null
        var failed = false
        val callback = object : FetchCategoriesCallback {
            override fun onFetchCategoriesSuccess(requestId: String?, categories: List<Category>?) { listed = categories }
            override fun onFetchCategoriesFailure(requestId: String?, error: RetrofitError?) { failed = true }
        }
        CategoryEngineImpl.register(callback)
        try {
            // The string is the request id that both callbacks get back; the callbacks here ignore
            // it.
            CategoryEngineImpl.fetchCategories("test")
            CoreTestSupport.awaitMain { listed != null || failed }
        } finally {
            CategoryEngineImpl.unregister(callback)
        }
        // Matched by id rather than by position, so other categories on the list don't affect the
        // check.
        val mine = listed!!.first { it.id == created.id }
        assertEquals("Privat", mine.name)
        // Checks that after the fetch the engine also answers getCategory for the new id.
        assertEquals(created.id, CategoryEngineImpl.getCategory(created.id)!!.id)
    }

    @Test
    fun categoryWithoutNameIsRefused() {
        // An empty name is refused and reported through onCreateCategoryFailure, so no category
        // comes back.
        val (created, failed) = create("")
        assertTrue(failed)
        assertNull(created)
    }
}
