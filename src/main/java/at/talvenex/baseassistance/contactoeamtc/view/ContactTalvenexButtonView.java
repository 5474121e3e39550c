/*
 * A full-width button for a contact option that stores a phone number and, when tapped, passes
 * that number to a registered listener. Each constructor runs the same setup as XML inflation.
 * That setup makes it clickable, gives it LinearLayout parameters with vertical margins and fixed
 * padding, installs the click handler and sets a dark text color. Callers then fill it through
 * setTitle, setPhoneNumber and setIcon, and a missing title hides the button.
 */
package at.talvenex.baseassistance.contactoeamtc.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import at.talvenex.baseassistance.R;

public class ContactTalvenexButtonView extends AppCompatButton {

	/**
	 * Receives the number stored by setPhoneNumber at the moment of the tap, which is null if none
	 * was set.
	 */
	public interface OnButtonClickedListener {
		void onButtonClicked(String phoneNumber);
	}

	private OnButtonClickedListener onButtonClickedListener;

	public void setOnButtonClickedListener(OnButtonClickedListener onButtonClickedListener) {
		this.onButtonClickedListener = onButtonClickedListener;
	}

	/**
	 * Read only inside the click handler, so a later setPhoneNumber call changes what the next tap
	 * reports.
	 */
	private String mPhoneNumber;

	public ContactTalvenexButtonView(Context context) {
		super(context);
		init();
	}

	public ContactTalvenexButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ContactTalvenexButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Runs the inflation setup from code, so a button built with new gets the same click handling,
	 * layout, padding and text color as an inflated one.
	 */
	private void init() {
		onFinishInflate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setClickable(true);
		setLayoutParams();
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are forwarded only while a listener is set; with none the tap does nothing.
				if (onButtonClickedListener != null) {
					onButtonClickedListener.onButtonClicked(mPhoneNumber);
				}
			}
		});
		setTextColor(ContextCompat.getColor(getContext(), R.color.talvenex_magic_black));
	}

	/**
	 * Builds LinearLayout parameters, so the margins and centre gravity apply only when the parent
	 * is a LinearLayout; top and bottom margin share one dimension, as do left and right padding.
	 */
	private void setLayoutParams() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		);

		layoutParams.gravity = Gravity.CENTER;
		int buttonMarginTop = getResources().getDimensionPixelOffset(
			R.dimen.contact_talvenex_button_top_bottom_margin);
		int buttonMarginBottom = getResources().getDimensionPixelOffset(
			R.dimen.contact_talvenex_button_top_bottom_margin);
		layoutParams.setMargins(0, buttonMarginTop, 0, buttonMarginBottom);


		int paddingRight = getResources().getDimensionPixelOffset(
			R.dimen.contact_talvenex_button_left_right_padding);
		int paddingLeft = getResources().getDimensionPixelOffset(
			R.dimen.contact_talvenex_button_left_right_padding);
		int paddingTop = getResources().getDimensionPixelOffset(
			R.dimen.contact_talvenex_button_top_bottom_padding);
		int paddingBottom = getResources().getDimensionPixelOffset(
			R.dimen.contact_talvenex_button_top_bottom_padding);

		this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		// Passing the argument selects View's own setLayoutParams, not this class's no-argument
		// method of the same name.
		this.setLayoutParams(layoutParams);
	}


	/**
	 * A null or empty title collapses the button with GONE so it takes no space; any other text
	 * shows it again, so a reused button can switch both ways.
	 */
	public void setTitle(String title) {
		if (title == null || title.equals("")) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			this.setText(title);
		}
	}

	public void setPhoneNumber(String phoneNumber) {
		this.mPhoneNumber = phoneNumber;
	}

	/**
	 * mutate keeps the tint from affecting other users of the same drawable state, and SRC_IN
	 * recolors the icon to the text color. A null icon leaves any earlier icon and padding in
	 * place.
	 */
	public void setIcon(Drawable icon) {
		if (icon != null) {
			icon.mutate().setColorFilter(
				ContextCompat.getColor(getContext(), R.color.talvenex_magic_black),
				PorterDuff.Mode.SRC_IN);
			setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.contact_talvenex_button_icon_text_padding));
			this.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}
	}
}
