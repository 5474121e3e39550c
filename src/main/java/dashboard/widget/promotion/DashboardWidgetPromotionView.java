/*
 * Shows one promotion card inside a dashboard widget and reports through PromotionCallback when
 * the card should appear or disappear and when its target is tapped. getContentView lazily creates
 * the inner PromotionView, and setPromotion then fills it. The card is reported as shown only once
 * the view holds an image bitmap, either one it already has or one from an asynchronous load.
 * isPromotionLoaded records whether the last setPromotion ended in a shown promotion.
 */
package dashboard.widget.promotion;

import android.content.Context;
import android.view.View;

import at.talvenex.baseshared.models.promotion.Promotion;
import at.talvenex.shared.views.promotion.PromotionView;

import dashboard.widget.base.DashboardWidgetBaseView;

import java.net.URL;

public class DashboardWidgetPromotionView extends DashboardWidgetBaseView {

	public interface PromotionCallback {

		void showPromotion(DashboardWidgetPromotionView promotionView);

		void hidePromotion(DashboardWidgetPromotionView promotionView);

		void openTargetUrl(URL targetUrl);

	}

	private PromotionView vPromotionView;

	private PromotionCallback mPromotionCallback;

	private boolean isPromotionLoaded;

	public DashboardWidgetPromotionView(Context context) {
		super(context);
	}

	public void setPromotionCallback(PromotionCallback callback) {
		mPromotionCallback = callback;
	}

	/**
	 * Sets the flag before notifying, so a callback that reads the state already sees the
	 * promotion as loaded.
	 */
	private void showPromotionBlock() {
		isPromotionLoaded = true;
		if (mPromotionCallback != null) {
			mPromotionCallback.showPromotion(this);
		}
	}

	/**
	 * Needs getContentView to have run first, because vPromotionView is only created there and is
	 * used here without a null check.
	 */
	public void setPromotion(Promotion item) {
		// Cancels the image load for the promotion currently held before a new one replaces it.
		if (vPromotionView.getPromotion() != null) {
			vPromotionView.cancelLoadingPromotionImage();
		}
		vPromotionView.setPromotion(item);
		// A null promotion or one whose shouldShowPromotion is false goes to the hide branch and
		// clears isPromotionLoaded.
		if (vPromotionView.getPromotion() != null && vPromotionView.getPromotion()
																															 .shouldShowPromotion()) {
			// Check if bitmap is loaded
			if (vPromotionView.getLoadedBitmap() != null) {
				// A bitmap that is already present is shown at once, without starting another
				// load.
				showPromotionBlock();
			} else {
				vPromotionView.loadPromotionImageWithCompletion(new PromotionView.PromotionImageCallback() {
					@Override
					public void callBack(final boolean isSuccess) {
						// The load counts only if it reports success and a bitmap is really
						// present; otherwise the card is hidden and the flag is cleared.
						if (isSuccess && vPromotionView.getLoadedBitmap() != null) {
							showPromotionBlock();
						} else {
							if (mPromotionCallback != null) {
								mPromotionCallback.hidePromotion(DashboardWidgetPromotionView.this);
							}
							isPromotionLoaded = false;
						}
					}
				});
			}
		} else {
			isPromotionLoaded = false;
			if (mPromotionCallback != null) {
				mPromotionCallback.hidePromotion(DashboardWidgetPromotionView.this);
			}
		}
	}

	private void trackPromotionWasShown() {
	}

	@Override
	protected View getContentView() {
		// Created once and reused; with no context nothing is created and null is returned.
		if (vPromotionView == null && getContext() != null) {
			vPromotionView = new PromotionView(getContext());
			vPromotionView.setActionListener(new PromotionView.ActionListener() {
				@Override
				public void onTargetClick(URL targetUrl) {
					if (mPromotionCallback != null) {
						mPromotionCallback.openTargetUrl(targetUrl);
					}
				}

				@Override
				public void onClose() {
					if (mPromotionCallback != null) {
						mPromotionCallback.hidePromotion(DashboardWidgetPromotionView.this);
					}
				}
			});
		}
		return vPromotionView;
	}

	@Override
	protected View getFooterView() {
		return null;
	}
}
