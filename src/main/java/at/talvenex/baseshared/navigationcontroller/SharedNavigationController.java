/*
 * Declares the navigation contract that screens use to swap content fragments, pop the back stack,
 * show dialogs and start activities with result callbacks, without holding the activity
 * themselves. An activity attaches itself with setFragmentNavigationActivity and detaches with
 * clearFragmentNavigationActivity, and calls are served through whatever is attached. The contract
 * also carries string identifier constants and the animation sets used for fragment transitions.
 */
package at.talvenex.baseshared.navigationcontroller;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import at.talvenex.baseshared.R;

public interface SharedNavigationController
{
	void openMenu();

	void setContentFragment(at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo info);

	String getCurrentFragmentTag();

	String getBackStackBaseFragmentTag();

	void popBackstack();

	void popBackStack(String backStackTag);

	void popBackstackToRootImmediately();

	void setRequestedOrientation(int orientation);

	void showDialogFragment(DialogFragment fragment, String fragmentTag);

	DialogFragment getDialogFragment(String fragmentTag);

	void onActivityResult(int requestCode, int resultCode, Intent intent);

	/**
	 * Returns an int request code; the implementation returns the code under which it stored the
	 * callback.
	 */
	int startActivityForResult(Intent intent, ActivityResultCallback callback);

	boolean startActivity(Intent intent);

	boolean sendIntentToNavigationActivity(Intent intent);

	void removeActivityResultCallback(ActivityResultCallback callback);

	void registerActivityResultCallback(int requestCode, ActivityResultCallback callback);

	void setNavigationUpIcon(int resId);

	void removeActionBarElevation();

	void showActionBarElevation();

	boolean isMenuVisible();

	/**
	 * Receives no request code, because the controller matches results to callbacks by request
	 * code itself.
	 */
	interface ActivityResultCallback
	{
		void onActivityResult(int resultCode, Intent intent);
	}

	/**
	 * Interface fields are implicitly public static final, and each value is the same text as its
	 * constant's name.
	 */
	String sSubAppIdentifierSites = "sSubAppIdentifierSites";
	String sSubAppIdentifierTraffic = "sSubAppIdentifierTraffic";
	String sSubAppIdentifierTrafficReporter = "sSubAppIdentifierTrafficReporter";
	String sSubAppIdentifierFuel = "sSubAppIdentifierFuel";
	String sSubAppIdentifierNews = "sSubAppIdentifierNews";
	String sSubAppIdentifierFavorites = "sSubAppIdentifierFavorites";
	String sSubAppIdentifierPartners = "sSubAppIdentifierPartners";
	String sSubAppIdentifierTermineBuchen = "sSubAppIdentifierTermineBuchen";
	String sSubAppIdentifierParking = "sSubAppIdentifierParking";
	String sSubAppIdentifierConnectedCar = "sSubAppIdentifierConnectedCar";
	String sSubAppVAO = "sSubAppVAO";

	void setFragmentNavigationActivity(SharedActivity sharedActivity);

	void clearFragmentNavigationActivity(SharedActivity sharedActivity);

	/**
	 * Groups four animation resource ids: enter and exit for a forward transaction, popEnter and
	 * popExit for when it is popped off the back stack.
	 */
	class FragmentTransactionAnimationSet
	{
		public static FragmentTransactionAnimationSet sFragmentAnimationSlideInFromRight =
				new FragmentTransactionAnimationSet(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);

		/**
		 * Passes 0 for exit and popEnter, so only the entering and popped-out fragment get an
		 * animation resource.
		 */
		public static FragmentTransactionAnimationSet sFragmentAnimationSlideUp =
				new FragmentTransactionAnimationSet(R.anim.slide_up, 0, 0, R.anim.slide_down);

		/**
		 * The fields are public and mutable, so changing one of the shared static sets changes it
		 * for every user.
		 */
		public int enter, exit, popEnter, popExit;

		public FragmentTransactionAnimationSet(int enter, int exit, int popEnter, int popExit)
		{
			super();
			this.enter = enter;
			this.exit = exit;
			this.popEnter = popEnter;
			this.popExit = popExit;
		}
	}
}
