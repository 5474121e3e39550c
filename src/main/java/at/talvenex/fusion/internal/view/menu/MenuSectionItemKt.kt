/*
 * Item predicates: sections always fail both checks, and a null loginRequired counts as not
 * required.
 */
@file:JvmName("MenuSectionItemKt")

package at.talvenex.fusion.internal.view.menu

internal fun isLoginRequiredForItem(item: MenuSectionItem) =
    item is MenuSectionItem.Feature && item.loginRequired == true

internal fun isWebFeature(item: MenuSectionItem) =
    item is MenuSectionItem.Feature && item.type == MenuSectionItem.Feature.FEATURE_TYPE_WEB
