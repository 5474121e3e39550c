/*
 * Converts Gson response objects into Category models and drops any entry that lacks a required
 * field.
 */
package at.talvenex.subappconnectedcar.backend.category

import at.talvenex.subappconnectedcar.backend.category.dto.CategoryGsonResponse
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse

class CategoryMapper {
    fun mapCategories(categoryDataGsonResponse: DataGsonResponse<List<CategoryGsonResponse>>?): List<Category>? {
        // A null response or null data gives null, while an empty data list gives an empty list.
        val data = categoryDataGsonResponse?.data ?: return null
        val list = arrayListOf<Category>()
        data.forEach {
            val cat = mapCategory(it)
            // Incomplete entries are skipped without notice, so the result can be shorter than the
            // input. For example, three entries where one lacks a color give two categories.
            if (null != cat) {
                list.add(cat)
            }
        }

        return list
    }

    fun mapCategory(categoryGsonResponse: CategoryGsonResponse?): Category? {

        // Every field is required, and the first null one makes the whole category null.
        val id = categoryGsonResponse?.id ?: return null
        val name = categoryGsonResponse.attributes?.name ?: return null
        val color = categoryGsonResponse.attributes?.color ?: return null
        val iconName = categoryGsonResponse.attributes?.icon_name ?: return null
        val updatedAt = categoryGsonResponse.updatedAt ?: return null
        val createdAt = categoryGsonResponse.createdAt ?: return null

        return Category(id = id, name = name, color = color, iconName = iconName, updatedAt = updatedAt, createdAt = createdAt)
    }
}
