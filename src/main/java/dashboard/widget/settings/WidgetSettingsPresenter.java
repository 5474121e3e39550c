/*
 * Holds the visibility settings shown by WidgetSettingsSubView for one widget identifier and
 * writes changes through the WidgetSettings singleton. setWidgetIdentifier must be called before
 * the view is loaded. onLoad then builds the main visibility item from the stored value and passes
 * it to the view. onVisibilityChange updates and saves the main item when the identifier matches
 * it, and otherwise saves the value under the favorite identifier.
 */
package dashboard.widget.settings;

import android.os.Bundle;

import at.talvenex.dashboard.R;

import dashboard.widget.settings.model.WidgetVisibilityItem;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class WidgetSettingsPresenter extends ViewPresenter<WidgetSettingsSubView> {

	private String                mWidgetIdentifier;
	private WidgetVisibilityItem  mItem;
	private WidgetVisibilityItem  mFavoriteItem;

	public void setWidgetIdentifier(String widgetIdentifier) {
		mWidgetIdentifier = widgetIdentifier;
	}

	@Override
	protected void onEnterScope(MortarScope scope) {
		super.onEnterScope(scope);
	}

	@Override
	protected void onExitScope() {
		super.onExitScope();
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		super.onLoad(savedInstanceState);

		// getView is used without a null check, so this relies on a view being attached when
		// loading.
		String title = getView().getContext().getString(R.string.dashboard__widget_settings_visible);
		boolean isVisible = WidgetSettings.getInstance().isWidgetVisible(mWidgetIdentifier);
		mItem = new WidgetVisibilityItem(mWidgetIdentifier, title, isVisible);
		getView().setWidgetSettingsVisibilityItem(mItem);
	}

	public void onVisibilityChange(String identifier, boolean visible) {
		// widget item: update it; otherwise treat the identifier as a favorite
		if (mItem != null && mItem.getIdentifier().equals(identifier)) {
			// The item is updated before saving, so the shown model and the stored value stay in
			// step.
			mItem.setVisibility(visible);
			WidgetSettings.getInstance().setWidgetVisibility(mItem.getIdentifier(), mItem.isVisible());
		} else { // favorite
			// This branch is also reached for the main identifier while onLoad has not yet set
			// mItem. The stored value read below is replaced by visible before saving, so the new
			// switch state is what gets written. mFavoriteItem keeps only the favorite changed
			// last.
			String title = getView().getContext().getString(R.string.dashboard__favorites_settings_visible);
			boolean isVisible = WidgetSettings.getInstance().isWidgetVisible(identifier);
			mFavoriteItem = new WidgetVisibilityItem(identifier, title, isVisible);
			mFavoriteItem.setVisibility(visible);
			WidgetSettings.getInstance().setWidgetVisibility(mFavoriteItem.getIdentifier(), mFavoriteItem.isVisible());
		}

	}

	@Override
	protected void onSave(Bundle outState) {
		super.onSave(outState);
	}
}
