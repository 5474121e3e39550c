/*
 * Splash screen that shows an optional image and background, then starts an optional next activity
 * and finishes. Settings come from intent extras named after IntentArgument constants. A delayed
 * runnable posted in onResume and removed in onPause moves on, so the countdown only runs while
 * the screen is in the foreground.
 */
package pepper.toolbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import pepper.android.R;
import pepper.android.os.BundleWrapper;

public class StartscreenActivity extends Activity {
    public enum IntentArgument {
        DURATION__LONG,
        BACKGROUND_RESOURCE__INT,
        IMAGE_RESOURCE__INT,
        NEXT_HOP__ACTIVITY_CLASS
    }

    private static final long SHOW_IMAGE_TIME = 1000;

    private long mShowImageDuration = SHOW_IMAGE_TIME;
    private int mBackgroundResource = 0;
    private int mImageResource = 0;
    private Class<?> mNextHop = null;
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        final BundleWrapper bundle = new BundleWrapper(getIntent().getExtras());
        mBackgroundResource = bundle.getInt(IntentArgument.BACKGROUND_RESOURCE__INT.name(), mBackgroundResource);
        mImageResource = bundle.getInt(IntentArgument.IMAGE_RESOURCE__INT.name(), mImageResource);
        // With nothing to show, the default wait drops from 1000 ms to 0.
        if(mBackgroundResource == 0 && mImageResource == 0) {
            mShowImageDuration = 0;
        }
        // Read after the zero default is set, so an explicit duration extra still wins even when
        // there is no image.
        mShowImageDuration = bundle.getLong(IntentArgument.DURATION__LONG.name(), mShowImageDuration);
        mNextHop = bundle.getSerializedClass(IntentArgument.NEXT_HOP__ACTIVITY_CLASS.name(), mNextHop);

        setContentView(R.layout.toolbox__startscreen);

        final ImageView imageView = (ImageView) findViewById(R.id.toolbox__startscreen__background);
        imageView.setImageResource(mImageResource);
        imageView.setBackgroundResource(mBackgroundResource);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the full delay, because onPause removed any pending run.
        mHandler.postDelayed(mProceeder, mShowImageDuration);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mProceeder);
    }

    private Runnable mProceeder = new Runnable() {
        @Override
        public void run() {
            proceed();
        }
    };

    @SuppressWarnings("deprecation")
    private void proceed() {
        // With no next activity given, the screen simply finishes.
        if(mNextHop != null) {
            startActivity(new Intent(this, mNextHop));
        }
        finish();
    }
}
