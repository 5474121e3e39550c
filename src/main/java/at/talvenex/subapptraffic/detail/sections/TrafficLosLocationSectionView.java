/*
 * Variant of the event location section whose address line uses the medium text color, with no
 * background and zero padding. These are applied after the parent constructor has inflated the
 * layout.
 */
package at.talvenex.subapptraffic.detail.sections;

import android.content.Context;

import androidx.core.content.ContextCompat;

import at.talvenex.subapptraffic.R;

public class TrafficLosLocationSectionView extends TrafficEventLocationSectionView {

    public TrafficLosLocationSectionView(Context context) {
        super(context);
        mAddressTextView.setTextColor(ContextCompat.getColor(context, R.color.talvenex__medium_text_color));
        mAddressTextView.setBackground(null);
        mAddressTextView.setPadding(0, 0, 0, 0);
    }
}
