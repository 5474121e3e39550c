/*
 * Immutable, serializable record of a category's id, name, color, icon name and two timestamps.
 */
package at.talvenex.subappconnectedcar.backend.category.model

import java.io.Serializable
import java.util.Date

data class Category(
        val id: String,
        val name: String,
        val color: String,
        val iconName: String,
        val updatedAt: Date,
        val createdAt: Date)
    : Serializable
