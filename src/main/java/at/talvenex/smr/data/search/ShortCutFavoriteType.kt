/*
 * Lists the kinds of place shortcut, pairing each with its drawable icon and the string resource
 * that describes it.
 */
package at.talvenex.smr.data.search

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.talvenex.smr.R

enum class ShortCutFavoriteType(@DrawableRes val iconRes: Int, @StringRes val title: Int) {
    HOME(R.drawable.ic_home_black, R.string.favorite_home_description),
    WORK(R.drawable.ic_work_black, R.string.favorite_work_description),
    FAVORITE(R.drawable.ic_favorite_black, R.string.favorite_other_description),
}
