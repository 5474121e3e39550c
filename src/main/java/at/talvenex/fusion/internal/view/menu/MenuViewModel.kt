/*
 * Reads arrays of features and sections from a Bundle once at construction and flattens them into
 * a menu list in which each section header is followed by that section's features. Sections serve
 * only to look up header names, while the grouping and order come from the features.
 */
package at.talvenex.fusion.internal.view.menu

import android.os.Bundle

import androidx.core.os.BundleCompat

import at.talvenex.fusion.configuration.service.entity.Feature
import at.talvenex.fusion.configuration.service.entity.Section

/**
 * Both arrays start empty and are replaced in init; nothing else writes them, so they stay fixed
 * after construction.
 */
internal class MenuViewModel(bundle: Bundle) {
    private var features: Array<Feature> = arrayOf()
    private var sections: Array<Section> = arrayOf()

    init {
        this.features = this.setupFeaturesFromBundle(bundle)
        this.sections = this.setupSectionsFromBundle(bundle)
    }

    private fun setupFeaturesFromBundle(bundle: Bundle): Array<Feature> {
        val parcelableArray =
            BundleCompat.getParcelableArray(bundle, "features", Feature::class.java)
        // A missing key or a null array yields an empty array, and filterIsInstance drops any
        // element that is not a Feature.
        return parcelableArray?.filterIsInstance<Feature>()?.toTypedArray() ?: arrayOf()
    }

    private fun setupSectionsFromBundle(bundle: Bundle): Array<Section> {
        val parcelableArray =
            BundleCompat.getParcelableArray(bundle, "sections", Section::class.java)
        return parcelableArray?.filterIsInstance<Section>()?.toTypedArray() ?: arrayOf()
    }

    /** Zusammenführen von Abschnitten und Funktionen zu einer Menüliste */
    fun getMenuList(): List<MenuSectionItem> {
        // groupBy keeps each sectionId in order of first appearance and keeps features in input
        // order within it. For example, features 1, 2, 3 with section ids a, b, a give: header a,
        // 1, 3, header b, 2. A section with no features gets no header.
        return this.features.groupBy { it.sectionId }.flatMap { entry ->
            val sectionId = entry.key
            listOf(
                MenuSectionItem.Section(getSectionName(sectionId))
            ) + entry.value.map { item ->
                MenuSectionItem.Feature(
                    id = item.id,
                    primaryIcon = item.primaryIcon,
                    primaryTitle = item.primaryTitle,
                    type = item.type,
                    web = item.web,
                    secondaryIcon = item.secondaryIcon,
                    secondaryTitle = item.secondaryTitle,
                    sectionId = item.sectionId,
                    loginRequired = item.loginRequired
                )
            }
        }
    }

    /** Abrufen des Namens des Abschnitts anhand seiner ID aus den übergebenen Sections. */
    private fun getSectionName(id: String): String {
        // If no section has this id, the header gets an empty name; if several match, the first
        // one wins.
        return this.sections.firstOrNull { it.id == id }?.sectionName ?: ""
    }
}
