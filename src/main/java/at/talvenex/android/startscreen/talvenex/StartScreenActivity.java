/*
 * Shows the start screen layout, then after a one-second delay opens the drawer navigation
 * activity with the launch intent's extras and data, and finishes itself.
 */
package at.talvenex.android.startscreen.talvenex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import at.talvenex.android.menu.DrawerNavigationActivity;
import at.talvenex.android.oeamtclib.R;

/**
 * Activity that shows the start screen and launches the {@link DrawerNavigationActivity}.
 */
public class StartScreenActivity extends Activity {
	/**
	 * Delay in milliseconds before proceed runs, counted again from each resume.
	 */
	private static final long SHOW_IMAGE_TIME = 1000;
	
	private Handler mHandler = new Handler();
	
	private Runnable mProceeder = new Runnable() {
		@Override
		public void run() {
			proceed();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startscreen);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mHandler.postDelayed(mProceeder, SHOW_IMAGE_TIME);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the pending forward, so leaving before the delay ends does not start the next
		// activity; a later resume posts it again.
		mHandler.removeCallbacks(mProceeder);
	}
	
	private void proceed() {
		Intent intent = new Intent(this, DrawerNavigationActivity.class);
		intent.putExtras(getIntent());
		if (getIntent() != null) {
			intent.setData(getIntent().getData());
		}
		startActivity(intent);
		finish();
	}
}
