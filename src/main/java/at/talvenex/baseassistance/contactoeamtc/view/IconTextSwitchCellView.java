/*
 * A row inflated from a fixed layout that exposes its switch through a change listener and a
 * setter. The shorter constructors chain to the three-argument one, which inflates the layout into
 * this view and hooks up the switch, so the switch exists before setChecked can be called.
 */
package at.talvenex.baseassistance.contactoeamtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import at.talvenex.baseassistance.R;

public class IconTextSwitchCellView extends RelativeLayout {

	public interface OnSwitchChangedListener {
		void onSwitchChanged(CompoundButton buttonView, boolean isChecked);
	}

	/**
	 * Set once in init; the cast expects the view with that id in the inflated layout to be a
	 * SwitchCompat.
	 */
	private SwitchCompat vSwitch;
	private OnSwitchChangedListener mOnSwitchChangedListener;

	public void setOnSwitchChangedListener(OnSwitchChangedListener onSwitchChangedListener) {
		this.mOnSwitchChangedListener = onSwitchChangedListener;
	}

	public IconTextSwitchCellView(Context context) {
		this(context, null);
	}

	public IconTextSwitchCellView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconTextSwitchCellView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// With attachToRoot true, the layout's views become children of this RelativeLayout
		// instead of forming a separate tree.
		inflater.inflate(R.layout.assistance__icon_text_switch_cell_view, this, true);

		vSwitch = (SwitchCompat) findViewById(R.id.icon_text_switch_cell_switch);

		// CompoundButton calls this whenever the checked state actually changes, so both taps and
		// setChecked calls are reported. The listener field is read at each change, so a listener
		// set after construction still receives events.
		vSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (mOnSwitchChangedListener != null) {
					Log.e("Switch", "CLICKED " + isChecked);
					mOnSwitchChangedListener.onSwitchChanged(buttonView, isChecked);
				}
			}
		});
	}

	/**
	 * Passing the current state fires nothing; a real change reaches the OnSwitchChangedListener
	 * just as a tap would.
	 */
	public void setChecked(boolean checked) {
		vSwitch.setChecked(checked);
	}
}
