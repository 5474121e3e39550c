/*
 * Implements the navigation contract by forwarding each call to the SharedActivity currently
 * attached through a weak reference. If none is attached, calls do nothing or return null or
 * false. It also dispatches activity results itself: startActivityForResult issues increasing
 * request codes and stores each callback in a SparseArray. onActivityResult then looks up the
 * callback, invokes it and removes it. Callbacks only fire when the attached activity passes its
 * results into onActivityResult.
 */
package at.talvenex.baseshared.navigationcontroller;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.helper.IntentHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SharedNavigationControllerImpl implements SharedNavigationController
{
	/**
	 * Weak, so the controller does not keep a finished activity from being garbage collected; null
	 * when no activity is attached.
	 */
	private WeakReference<SharedActivity> mWeakFragmentNavigationActivity;
	/**
	 * Maps request code to callback; entries are removed once dispatched or when the launch fails.
	 */
	private SparseArray<ActivityResultCallback> mActivityResultCallbacks = new SparseArray<>();
	/**
	 * Pre-incremented before each use, so the first code issued is 55556.
	 */
	private int mActivityResultRequestCode = 55555;

	public void setFragmentNavigationActivity(SharedActivity sharedActivity)
	{
		mWeakFragmentNavigationActivity = new WeakReference<>(sharedActivity);
	}

	public void clearFragmentNavigationActivity(SharedActivity sharedActivity)
	{
		// Clears only when the given activity is the attached one, so an old activity detaching
		// after a new one attached does not drop the new reference.
		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() == sharedActivity)
		{
			mWeakFragmentNavigationActivity.clear();
			mWeakFragmentNavigationActivity = null;
		}
	}

	@Override
	public void openMenu()
	{
		throw new UnsupportedOperationException("SharedNavigationController and SharedActivity does not support navigation using DrawerLayout Menu. Implement on subclass");
	}

	@Override
	public void setContentFragment(ContentFragmentInfo info)
	{
		// Calls getClass on info, so a null info throws NullPointerException here even when no
		// activity is attached.
		System.out.println("set content Fragment "+ info.getClass().getName());

		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() != null)
			mWeakFragmentNavigationActivity.get().setContentFragment(info);
	}

	public String getCurrentFragmentTag()
	{
		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() != null)
			return mWeakFragmentNavigationActivity.get().getCurrentFragmentTag();

		return null;
	}

	public String getBackStackBaseFragmentTag()
	{
		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() != null)
			return mWeakFragmentNavigationActivity.get().getBackStackBaseFragmentTag();

		return null;
	}

	@Override
	public void popBackstack()
	{
		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() != null)
			mWeakFragmentNavigationActivity.get().popBackstack();
	}

	@Override
	public void popBackStack(String backStackTag)
	{
		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() != null)
			mWeakFragmentNavigationActivity.get().popBackstack(backStackTag);
	}

	@Override
	public void popBackstackToRootImmediately()
	{
		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() != null)
			mWeakFragmentNavigationActivity.get().popBackstackToRootImmediately();
	}

	@Override
	public void setRequestedOrientation(int overviewOrientation)
	{
		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() != null)
			mWeakFragmentNavigationActivity.get().setRequestedOrientation(overviewOrientation);
	}

	@Override
	public void showDialogFragment(DialogFragment fragment, String fragmentTag)
	{
		// With no attached activity the isAdded check is never reached; skipping already added
		// fragments keeps repeated calls from showing a second instance.
		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() != null && !fragment.isAdded())
			fragment.show(mWeakFragmentNavigationActivity.get().getSupportFragmentManager(), fragmentTag);
	}

	@Override
	public DialogFragment getDialogFragment(String fragmentTag)
	{
		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() != null)
		{
			Fragment fragment = mWeakFragmentNavigationActivity.get().getSupportFragmentManager().findFragmentByTag(fragmentTag);
			// instanceof is false for null, so an unknown tag or a non-dialog fragment both yield
			// null.
			if(fragment instanceof DialogFragment)
				return (DialogFragment) fragment;
		}

		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// A request code with no registered callback finds null, and the removal below is then a
		// no-op.
		ActivityResultCallback callback = mActivityResultCallbacks.get(requestCode);
		if(callback != null)
			callback.onActivityResult(resultCode, intent);

		// Removal after the call means each stored callback is invoked at most once through this
		// path.
		removeActivityResultCallback(requestCode);
	}

	public int startActivityForResult(Intent intent, ActivityResultCallback callback)
	{
		if(intent == null || callback == null)
		{
			throw new IllegalArgumentException("intent and callback must be provided");
		}
		else
		{
			// For example, the first call gets 55556 and the next gets 55557, so codes are not
			// reused within one instance.
			int requestCode = ++mActivityResultRequestCode;
			// Stored before launching so the failure paths below can find and remove it by code.
			mActivityResultCallbacks.append(requestCode, callback);

			SharedActivity sharedActivity = mWeakFragmentNavigationActivity != null ? mWeakFragmentNavigationActivity.get() : null;
			if(sharedActivity != null)
			{
				try
				{
					sharedActivity.startActivityForResult(intent, requestCode);
				}
				catch(Exception e)
				{
					// If the launch throws, for example when nothing handles the intent, the
					// callback is answered synchronously with RESULT_CANCELED and a null intent.
					callback.onActivityResult(Activity.RESULT_CANCELED, null);
					removeActivityResultCallback(requestCode);
				}
			}
			else
			{
				// Without an attached activity the caller is still answered with a cancellation
				// before this method returns.
				callback.onActivityResult(Activity.RESULT_CANCELED, null);
				removeActivityResultCallback(requestCode);
			}

			// The code is returned even on failure, when its callback has already been removed.
			return requestCode;
		}
	}

	@Override
	public boolean startActivity(Intent intent)
	{
		if(intent == null)
		{
			return false;
		}
		else
		{
			SharedActivity sharedActivity = mWeakFragmentNavigationActivity != null ? mWeakFragmentNavigationActivity.get() : null;
			// Starts only when IntentHelper.canResolveIntent returns true for the activity's
			// package manager; otherwise reports false without starting anything.
			if(sharedActivity != null && IntentHelper.canResolveIntent(sharedActivity.getPackageManager(), intent))
			{
				sharedActivity.startActivity(intent);
				return true;
			}
			else
				return false;
		}
	}

	@Override
	public boolean sendIntentToNavigationActivity(Intent intent)
	{
		if(intent == null)
		{
			return false;
		}
		else
		{
			SharedActivity sharedActivity = mWeakFragmentNavigationActivity != null ? mWeakFragmentNavigationActivity.get() : null;
			if(sharedActivity != null)
			{
				Class<? extends SharedActivity> activityClass = sharedActivity.getClass();
				// Rewrites the caller's intent in place to target the attached activity's own
				// runtime class, so it is delivered back to that activity type.
				intent.setClass(sharedActivity.getApplicationContext(), activityClass);
				sharedActivity.startActivity(intent);
				return true;
			}
			else
				return false;
		}
	}

	public void removeActivityResultCallback(ActivityResultCallback callback)
	{
		ArrayList<Integer> removeKeys = new ArrayList<>();
		// Collects keys first, because removing while walking by index would shift later entries
		// and skip some. Matching is by identity, so every code mapped to this instance goes.
		for(int index = 0; index < mActivityResultCallbacks.size(); index++)
		{
			if(mActivityResultCallbacks.valueAt(index) == callback)
			{
				removeKeys.add(mActivityResultCallbacks.keyAt(index));
			}
		}

		for(Integer key : removeKeys)
			mActivityResultCallbacks.remove(key);
	}

	public void registerActivityResultCallback(int requestCode, ActivityResultCallback callback)
	{
		// put replaces any callback already under that code; a code chosen here can coincide with
		// one issued by startActivityForResult.
		mActivityResultCallbacks.put(requestCode, callback);
	}

	private void removeActivityResultCallback(int requestCode)
	{
		mActivityResultCallbacks.remove(requestCode);
	}

	@Override
	public void setNavigationUpIcon(int resId)
	{
		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() != null)
		{
			// Forwards to the activity's setBackNavigationIcon.
			mWeakFragmentNavigationActivity.get().setBackNavigationIcon(resId);
		}
	}

	@Override
	public void removeActionBarElevation()
	{
		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() != null)
			mWeakFragmentNavigationActivity.get().removeActionBarElevation();
	}

	@Override
	public void showActionBarElevation()
	{
		if(mWeakFragmentNavigationActivity != null && mWeakFragmentNavigationActivity.get() != null)
			mWeakFragmentNavigationActivity.get().showActionBarElevation();
	}

	@Override
	public boolean isMenuVisible()
	{
		// This class has no menu, matching openMenu throwing.
		return false;
	}
}
