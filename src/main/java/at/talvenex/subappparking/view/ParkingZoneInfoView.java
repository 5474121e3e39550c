/*
 * Card view for one parking zone. init inflates the layout, finds the child views, and wires the
 * payment-provider button and a clickable span in the more-information text to the hooks
 * showParkscheinBuchenDialog and openDetails. Those hooks are empty here and overridden by
 * ParkingZoneInfoMessageView. A subclass sets mParkingZone and then calls updateView, which fills
 * title, zone type, two opening-hours lines and icon. updateView dereferences mParkingZone, so it
 * must not run before a zone is set.
 */
package at.talvenex.subappparking.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.subappparking.R;
import at.talvenex.subappparking.backend.engines.ParkingHelper;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZone;
import at.talvenex.subappparking.openinghours.ParkingOpeningHoursHelper;

import com.zalroto.android.pepper.Log;

public class ParkingZoneInfoView extends FrameLayout {

	private LinearLayout vContainer;
	protected TextView vTitle;
	protected TextView vTypeName;
	protected TextView vSubtitle;
	protected TextView vSubtitle2;
	protected TextView vMoreInformationTextView;
	protected ImageView vImageView;
	protected View vBottomSpace;
	protected AppCompatButton vParkingPaymentProviderButton;

	protected ParkingZone mParkingZone;

	public ParkingZoneInfoView(Context context) {
		this(context, null);
	}

	public ParkingZoneInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ParkingZoneInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The one- and two-argument constructors chain into this one, so every constructor runs
		// init and builds the same children.
		init();
	}

	public ParkingZoneInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		// Passing this as the root attaches the inflated layout as a child of this FrameLayout.
		LayoutInflater.from(getContext()).inflate(R.layout.parking__zone_infoview, this);

		setBackgroundColor(getContext().getResources().getColor(R.color.message__background_color));

		vContainer = (LinearLayout) findViewById(R.id.parking__zone_infomessage_root_container);
		vTitle = (TextView) findViewById(R.id.parking__zone_infomessage_title);
		vTypeName = (TextView) findViewById(R.id.parking__zone_infomessage_type);
		vSubtitle = (TextView) findViewById(R.id.parking__zone_infomessage_subtitle);
		vSubtitle2 = (TextView) findViewById(R.id.parking__zone_infomessage_subtitle2);
		vMoreInformationTextView = (TextView) findViewById(R.id.parking__zone_infomessage_moreinformation);
		vImageView = (ImageView) findViewById(R.id.parking__zone_infomessage_icon);
		vBottomSpace = findViewById(R.id.parking__zone_infomessage_bottom_space);
		vParkingPaymentProviderButton = (AppCompatButton) findViewById(R.id.parking__zone_infomessage_paymentprovider_button);
		// The listener only delegates to the overridable hook, so each subclass decides what
		// booking does.
		vParkingPaymentProviderButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(this, "Parkschein buchen clicked");
				showParkscheinBuchenDialog();
			}
		});

		SpannableString string = new SpannableString(getContext().getString(R.string.parking__zones_infomessage_additionalinformation_text));

		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				openDetails();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Calling only super keeps ClickableSpan's default link styling.
				super.updateDrawState(ds);
			}
		};

		// The clickable range is fixed character offsets 23 up to 45 of the resource string.
		// Editing or translating that text changes which characters open the details, and the
		// string must be at least 45 characters long for setSpan to accept the range.
		string.setSpan(clickableSpan, 23 , 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		vMoreInformationTextView.setText(string);
		// LinkMovementMethod is what routes taps to the ClickableSpan; without it the span would
		// only be drawn, never clicked.
		vMoreInformationTextView.setMovementMethod(LinkMovementMethod.getInstance());
		vMoreInformationTextView.setHighlightColor(getContext().getResources().getColor(R.color.talvenex_blue));
	}

	protected void updateView() {
		vTitle.setText(mParkingZone.getName());
		vTypeName.setText(ParkingHelper.getZoneTypeTitle(getContext(), mParkingZone));

		// Entries 0 and 1 of the helper's result fill the two subtitle lines, so the helper must
		// return at least two entries.
		String[] openingHourStrings = ParkingOpeningHoursHelper.getParkingZoneOpeningHourStrings(mParkingZone);
		vSubtitle.setText(openingHourStrings[0]);
		vSubtitle2.setText(openingHourStrings[1]);

		vImageView.setVisibility(View.VISIBLE);
		vImageView.setImageResource(mParkingZone.getZoneIconResourceIdentifier());

		// The booking button appears only for zones flagged HandyParken or EasyPark; every other
		// zone hides it with GONE, so it takes no space.
		if (mParkingZone.isHandyParken() || mParkingZone.isEasypark()) {
			vParkingPaymentProviderButton.setVisibility(View.VISIBLE);
		} else {
			vParkingPaymentProviderButton.setVisibility(View.GONE);
		}
	}

	protected void openDetails() {}

	protected void showParkscheinBuchenDialog() {}
}
