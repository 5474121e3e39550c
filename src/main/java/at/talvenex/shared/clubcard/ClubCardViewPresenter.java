/*
 * Mortar ViewPresenter that feeds the current user into a ClubCardView: on load it reads it from
 * UserEngine, and while in scope it listens on the application bus for UserStateChangedEvent. The
 * latest user is kept and passed to the view whenever one is attached.
 */
package at.talvenex.shared.clubcard;

import android.os.Bundle;

import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;

import com.squareup.otto.Subscribe;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class ClubCardViewPresenter extends ViewPresenter<ClubCardView> {
	private UserEngine mUserEngine;
	private User mUser;

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		super.onLoad(savedInstanceState);
		mUserEngine = UserEngine.getInstance();
		mUser = mUserEngine.getCurrentUser();

		getView().setUser(mUser);
	}

	@Override
	protected void onEnterScope(MortarScope scope) {
		super.onEnterScope(scope);
		// Bus registration is tied to the Mortar scope, not to the view, so events can arrive
		// while no view is attached.
		BusProvider.sApplicationBus.register(this);
	}

	@Override
	protected void onExitScope() {
		BusProvider.sApplicationBus.unregister(this);
		super.onExitScope();
	}

	@Subscribe
	public void onUserStateChanged(UserEngine.UserStateChangedEvent mUserStateChangedEvent) {
			// The user is stored even without a view; it is replaced from UserEngine the next time
			// onLoad runs.
			mUser = mUserStateChangedEvent.mUser;
			if(getView() != null)
				getView().setUser(mUser);
	}
}
