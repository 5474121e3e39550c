/*
 * Hosts a ClubCardImageView inflated from a layout and connects it to a ClubCardViewPresenter that
 * supplies the current user. The presenter takes the view on attach and drops it on detach; the
 * user it provides is passed on to the image view. Orientation changes reach the image view only
 * when the value actually differs from the previous one.
 */
package at.talvenex.shared.clubcard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import at.talvenex.core.user.User;
import at.talvenex.shared.R;

/**
 * ClubCardView handling the ClubCardImageView container functionality.
 */
public class ClubCardView extends RelativeLayout {

	/**
	 * Null until onFinishInflate finds it; setUser and getBitmap rely on it being there.
	 */
	private ClubCardImageView clubCardImageView;
	private ClubCardViewPresenter mPresenter;
	private int lastOrientation = -1;
	private User mUser;

	public ClubCardView(Context context) {
		this(context, null);
	}

	public ClubCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClubCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ClubCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Inflates with attachToRoot set, so the layout's children become children of this view;
	 * onFinishInflate is then called by hand to look them up and apply the starting orientation.
	 */
	private void init() {
		mPresenter = new ClubCardViewPresenter();

		// Inflate the card layout into this view, then look up the children.
		LayoutInflater.from(getContext()).inflate(R.layout.menu__clubcard_layout, this, true);
		onFinishInflate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		clubCardImageView = (ClubCardImageView) findViewById(R.id.menu__clubcard_image_full);
		setImageIfOrientationReallyChanged(getResources().getConfiguration().orientation);
	}

	/**
	 * Checks whether the orientation has actually changed since last call and updates the image accordingly.
	 *
	 * @param orientation the new orientation
	 */
	public void setImageIfOrientationReallyChanged(int orientation) {
		// The -1 start value ensures the first call always applies. Values other than portrait or
		// landscape are still recorded but change nothing, so a repeat of the same value is
		// ignored.
		if(lastOrientation != orientation) {
			lastOrientation = orientation;
			switch (orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					if (clubCardImageView != null) {
						clubCardImageView.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
					}
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					if (clubCardImageView != null) {
						clubCardImageView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
					}
					break;
			}
		}
	}

	/**
	 * Taking the view lets the presenter load and push the current user into this view.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mPresenter.takeView(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mPresenter.dropView(this);
	}

	public void setUser(User user) {
		mUser = user;
		clubCardImageView.setTalvenexUserData(user);
	}

	/**
	 * Provides the clubCard bitmap.
	 *
	 * @return the clubCard bitmap
	 */
	@SuppressWarnings("deprecation")
	public Bitmap getBitmap() {
		// Returns the image view's drawing cache rather than the background bitmap.
		return clubCardImageView.getDrawingCache();
	}
}
