/*
 * Dims a menu item's icon and name to half opacity when the item needs login and the user is not
 * logged in, and restores full opacity otherwise. The activity is held weakly; if it is gone,
 * styling is skipped.
 */
package at.talvenex.fusion.internal.view.menu

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import at.talvenex.fusion.R

import java.lang.ref.WeakReference

internal class MenuItemAppearance(
    private val weakActivity: WeakReference<Activity>,
    private val userAccountType: String
) : MenuSectionItemAppearanceDelegate {

    override fun onPrepareMenuSectionItem(item: MenuSectionItem, itemView: View) {
        val activity = weakActivity.get() ?: return
        // Every branch sets alpha explicitly, so a view dimmed earlier returns to full opacity.
        if (isLoginRequiredForItem(item)) {
            if (isUserLoggedIn(activity, userAccountType)) {
                itemView.removeAlphaFromView()
            } else {
                itemView.applyAlphaToView()
            }
        } else {
            itemView.removeAlphaFromView()
        }
    }

    /**
     * A missing icon or name view is skipped.
     */
    private fun View.removeAlphaFromView() = apply {
        findViewById<ImageView>(R.id.feature_icon)?.alpha = 1.0f
        findViewById<TextView>(R.id.feature_name)?.alpha = 1.0f
    }

    private fun View.applyAlphaToView() = apply {
        findViewById<ImageView>(R.id.feature_icon)?.alpha = 0.5f
        findViewById<TextView>(R.id.feature_name)?.alpha = 0.5f
    }
}
