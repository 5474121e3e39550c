package at.talvenex.fusion.internal.view.menu

import at.talvenex.fusion.configuration.service.entity.Web

/**
 * Class representing menu feature's sub/child items that are shown in the menu.
 */
sealed class MenuSectionItem {
    /**
     * Header row; clicks on it trigger nothing.
     */
    data class Section(val sectionName: String) : MenuSectionItem()

    /**
     * A selectable entry. When type equals FEATURE_TYPE_WEB its URL comes from web.url; any other
     * type is created by FeatureFragmentCreator from id.
     */
    data class Feature(
        /**
         * The ID of the feature.
         *
         * @see at.talvenex.fusion.FeatureFragmentCreator.createFeatureFragment
         */
        var id: String,
        /**
         * The primary icon of the feature.
         */
        val primaryIcon: String,
        /**
         * The title of the feature.
         */
        val primaryTitle: String,
        /**
         * The type of the feature, e.g. "web".
         */
        val type: String,
        /**
         * The web property, containing the URL for the web feature, if type is "web".
         *
         * @see at.talvenex.fusion.configuration.service.entity.Web
         */
        val web: Web? = null,
        /**
         * The icon of the feature.
         */
        val secondaryIcon: String? = null,
        /**
         * The title of the feature.
         */
        val secondaryTitle: String? = null,
        /**
         * The sectionId of the feature.
         */

        val sectionId: String? = null,

        /**
         * Login required for the feature.
         */
        val loginRequired: Boolean? = null
    ) : MenuSectionItem() {
        companion object {
            /**
             * Matched exactly and case-sensitively against type.
             */
            const val FEATURE_TYPE_WEB = "web"
        }
    }
}
