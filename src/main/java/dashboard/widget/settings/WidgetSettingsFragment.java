/*
 * Shows the settings screen for one dashboard widget, identified by the string passed to
 * newInstance and kept in the fragment arguments. onMortarScopeCreated takes the
 * WidgetSettingsPresenter from the scope's PresenterCache, or creates and caches one, and onCreate
 * passes it the identifier. Once the view exists, the toolbar gets its title, the title and
 * section header are marked as accessibility headings, and the back arrow is routed to the
 * activity's back dispatcher. The nested delegate lets a navigation controller build this fragment
 * for a given identifier.
 */
package dashboard.widget.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.dashboard.R;

import mortar.MortarScope;

public class WidgetSettingsFragment extends GenericLayoutFragment {

	public static String ARG_KEY__WIDGET_IDENTIFIER_STRING = "ARG_KEY__WIDGET_IDENTIFIER_STRING";
	public final static String sWidgetSettingsFragmentTag  = "sWidgetSettingsFragmentTag";

	private WidgetSettingsPresenter mPresenter;

	/**
	 * The identifier travels in the arguments Bundle, so it is available again when the system
	 * recreates the fragment.
	 */
	public static Fragment newInstance(String widgetIdentifier) {
		WidgetSettingsFragment fragment = new WidgetSettingsFragment();

		Bundle args = new Bundle();
		args.putString(ARG_KEY__WIDGET_IDENTIFIER_STRING, widgetIdentifier);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When the identifier is passed below, mPresenter must already have been set by
		// onMortarScopeCreated, and the arguments must hold the identifier as newInstance stores
		// it.
		super.onCreate(savedInstanceState);
		// Pass identifier into presenter
		mPresenter.setWidgetIdentifier(getArguments().getString(ARG_KEY__WIDGET_IDENTIFIER_STRING));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		showToolBarTitle(view);
		// Runs after showToolBarTitle because it finds the title view by comparing the text of the
		// toolbar's children with the title string.
		setAccessibilityHeadings();
		setupBackButtonInToolBar(view);
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused, the whole view tree, descendants included, is hidden from accessibility
		// services. onResume makes it important again.
		if (getView() != null) {
			getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getView() != null) {
			getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.widget__settings_fragment_layout;
	}

	@Override
	protected MortarScope.Builder addServices(MortarScope.Builder builder) {
		// Adds no services to the scope.
		return builder;
	}

	@Override
	protected void onMortarScopeCreated(MortarScope mortarScope) {
		// Create or restore Presenter
		PresenterCache presenterCache = (PresenterCache) mortarScope.getService(PresenterCache.class.getName());
		// Presenters are cached under the class name, so a fragment recreated with the same cache
		// reuses the existing presenter and the state it holds.
		if (presenterCache.getPresenter(WidgetSettingsPresenter.class.getName()) == null) {
			mPresenter = new WidgetSettingsPresenter();
			presenterCache.setPresenter(WidgetSettingsPresenter.class.getName(), mPresenter);
		} else {
			mPresenter = (WidgetSettingsPresenter) presenterCache.getPresenter(WidgetSettingsPresenter.class.getName());
		}
	}

	private TextView getSectionTextView(View rootView) {
		return (TextView) rootView.findViewById(R.id.widget__dashboard_listview_header_textview);
	}

	/**
	 * Get the Toolbar
	 *
	 * @return Toolbar
	 */
	private Toolbar getToolBar(View rootView) {
		return (Toolbar) rootView.findViewById(R.id.dashboard__widget_settings_tool_bar);
	}

	/**
	 * Sets the title of the ToolBar.
	 */
	private void showToolBarTitle(View rootView) {
		// With no root view nothing happens. The layout must contain the toolbar, because the
		// lookup result is used without a null check.
		if (rootView == null) {
			return;
		}
		getToolBar(rootView).setTitle(R.string.dashboard__widget_settings_title);
	}

	/**
	 * Set accessibility heading to appropriate headings
	 */
	private void setAccessibilityHeadings() {

		if (this.getView() != null) {
			//Set heading for toolbar title
			Toolbar toolbar = getToolBar(this.getView());
			if (toolbar != null) {
				// Marks only the first TextView child whose text equals the title string, then
				// stops.
				for (int i = 0; i < toolbar.getChildCount(); i++) {
					View view = toolbar.getChildAt(i);
					if (view instanceof TextView) {
						TextView headingTitleTextView = (TextView) view;
						if (headingTitleTextView.getText()
																		.equals(this.getString(R.string.dashboard__widget_settings_title))) {
							ViewCompat.setAccessibilityHeading(headingTitleTextView, true);
							break;
						}
					}
				}
			}

			//Set heading for header text view
			TextView headerTextView = getSectionTextView(this.getView());
			// A layout without the section header is left as it is.
			if (headerTextView != null) {
				ViewCompat.setAccessibilityHeading(headerTextView, true);
			}
		}
	}

	/**
	 * Sets an OnBackClickListener and shows back arrow in ToolBar.
	 */
	private void setupBackButtonInToolBar(View rootView) {
		if (rootView == null) {
			return;
		}
		Toolbar toolbar = getToolBar(rootView);

		toolbar.setNavigationIcon(R.drawable.traffic__ic_back);
		toolbar.setNavigationContentDescription(getString(R.string.dashboard__back_button_description));

		// Back taps go through the activity's OnBackPressedDispatcher, so registered back
		// callbacks run as they do for the system back key. Taps made while no activity is
		// attached are ignored.
		toolbar.setNavigationOnClickListener(view -> {
			if (getActivity() != null) {
				getActivity().getOnBackPressedDispatcher()
										 .onBackPressed();
			}
		});
	}

	public static class WidgetSettingsFragmentNavigationControllerDelegate implements NavigationControllerDelegate {

		private String mWidgetIdentifier;

		public WidgetSettingsFragmentNavigationControllerDelegate(String widgetIdentifier) {
			mWidgetIdentifier = widgetIdentifier;
		}

		@Override
		public Fragment createNewFragment(String fragmentTag) {
			// The fragment tag is ignored, and each call builds a new fragment for the stored
			// identifier.
			return WidgetSettingsFragment.newInstance(mWidgetIdentifier);
		}

		@Override
		public void onPrepareFragment(String fragmentTag, Fragment fragment) {

		}
	}

	@Override
	protected View getContentView() {
		return null;
	}

	@Override
	public String getTitle(Resources res) {
		return res.getString(R.string.dashboard__widget_settings_title);
	}

}
