/*
 * Connects the settings view to its presenter while it is attached to a window. For the favorites
 * widget it also lists one check row per favorite. Attaching calls takeView, after which the
 * presenter supplies the visibility item, and detaching calls dropView. When the item's identifier
 * is the favorites identifier, the container is made visible and filled from FavoritePOIHelper,
 * and each row reports its check change to the presenter.
 */
package dashboard.widget.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import dashboard.favorites.FavoritePOIHelper;
import dashboard.settings.model.WidgetItem;
import dashboard.settings.views.FavoritesItemView;
import dashboard.widget.settings.model.WidgetVisibilityItem;

import java.util.List;

public class WidgetSettingsSubView extends WidgetSettingsView {

	public WidgetSettingsSubView(Context context) {
		super(context);
	}

	public WidgetSettingsSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetSettingsSubView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public WidgetSettingsSubView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// mPresenter comes from the parent's init, so the presenter must already be in the cache
		// when this view is constructed.
		mPresenter.takeView(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the view so the presenter does not work with a detached view.
		mPresenter.dropView(this);

	}
	@Override
	protected void setWidgetSettingsVisibilityItem(WidgetVisibilityItem item) {
		super.setWidgetSettingsVisibilityItem(item);
		// Only this exact identifier shows favorites. For any other identifier the container keeps
		// the visibility it had.
		if (item.getIdentifier().equals("sDashboardWidgetIdentifierFavorites")) {
			mFavoritesContainer.setVisibility(VISIBLE);
			setFavoriteItems(FavoritePOIHelper.getWidgetItemsList());
		}
	}

	/**
	 * Old rows are removed first, so repeated calls replace the list instead of appending to it. A
	 * null or empty list leaves the container empty.
	 */
	public void setFavoriteItems(List<WidgetItem> items) {
		// Clear any old
		mFavoritesContainer.removeAllViews();

		// Add them one by one
		if (items != null && items.size() > 0) {
			for (final WidgetItem item : items) {
				// create a view
				// set item

				FavoritesItemView customPOIItemView = new FavoritesItemView(getContext());
				customPOIItemView.setModel(item);
				customPOIItemView.setListener(new FavoritesItemView.CheckChangedListener() {
					@Override
					public void setOnCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Each row passes the identifier of its own item, which the listener
						// captured when the row was created.
						mPresenter.onVisibilityChange(item.getIdentifier(), isChecked);
					}
				});
				// add to container
				mFavoritesContainer.addView(customPOIItemView);
			}
		}
	}

}
