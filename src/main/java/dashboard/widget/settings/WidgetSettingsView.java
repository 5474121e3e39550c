/*
 * Shows one switch bound to a WidgetVisibilityItem and forwards switch changes to the
 * WidgetSettingsPresenter, plus a container that the subclass fills with favorite rows. Every
 * constructor ends in init, which fetches the presenter from a PresenterCache obtained through the
 * context. init then inflates the layout into this frame and looks up the switch and the
 * container. setWidgetSettingsVisibilityItem stores the item and refreshes the switch from it.
 */
package dashboard.widget.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.dashboard.R;

import dashboard.widget.settings.model.WidgetVisibilityItem;

public class WidgetSettingsView extends FrameLayout {

	// Views
	private WidgetSettingsSubView mWidgetFavoriteView;
	private SwitchCompat                   vSwitch;
	protected LinearLayout                       mFavoritesContainer;

	private WidgetVisibilityItem mWidgetSettingsItem;
	protected WidgetSettingsPresenter mPresenter;

	public WidgetSettingsView(Context context) {
		// The one- and two-argument constructors chain to the three-argument one, so init runs
		// once per instance.
		this(context, null);
	}

	public WidgetSettingsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WidgetSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	public WidgetSettingsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {

		// The context must expose a PresenterCache as a system service, and the presenter must
		// already be cached there, as the settings fragment does when its scope is created.
		PresenterCache presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
		mPresenter = (WidgetSettingsPresenter) presenterCache.getPresenter(WidgetSettingsPresenter.class.getName());

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget__settings_layout, this, true);

		// Called directly because the layout is inflated here in code, and the switch and
		// container lookups live in onFinishInflate.
		onFinishInflate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		vSwitch = findViewById(R.id.widget__settings_item_switch);
		mFavoritesContainer = findViewById(R.id.settings__favorites_container);
		vSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ignore changes until an item has been set
				if (mWidgetSettingsItem != null) {
					// setChecked in updateViewAccordingToModel fires this listener when the state
					// changes, so loading an item also saves it. For example, with a stored true
					// and an unchecked switch, setChecked(true) leads to
					// onVisibilityChange(identifier, true), which writes true again and notifies
					// the WidgetSettings listeners.
					mPresenter.onVisibilityChange(mWidgetSettingsItem.getIdentifier(), isChecked);
				}
			}
		});
	}

	protected void setWidgetSettingsVisibilityItem(WidgetVisibilityItem item) {
		mWidgetSettingsItem = item;
		updateViewAccordingToModel();
	}

	protected void updateViewAccordingToModel() {
		// With no item the switch is unchecked and its text is left unchanged.
		if (mWidgetSettingsItem == null) {
			vSwitch.setChecked(false);
		} else {
			vSwitch.setText(mWidgetSettingsItem.getTitle());
			vSwitch.setChecked(mWidgetSettingsItem.isVisible());
		}
	}

}
