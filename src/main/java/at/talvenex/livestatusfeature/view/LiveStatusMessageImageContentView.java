/*
 * Shows one live-status image in a frame with a progress indicator. setImageId turns the indicator
 * on, gets the image URI from the assistance engine, and has a shared Picasso instance download,
 * scale and place the image; a weakly held callback then hides the indicator. The Picasso instance
 * is built lazily, once, behind a synchronized static method, and downloads through an OkHttp
 * client with an 8 MiB disk cache and the message API client's request interceptor. The maximum
 * image width is computed once, during construction, from the display width minus the horizontal
 * paddings.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.livestatusfeature.R;

import com.zalroto.common.log.Log;
import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LiveStatusMessageImageContentView extends FrameLayout {

    /**
     * Shared by every instance and by any other caller of liveStatusImagePicassoWith; it stays
     * null until the first call.
     */
    private static Picasso sPicasso;

    /**
     * Pixel width the image is resized to. It is set only in init, so a rotation or display change
     * after construction does not change it.
     */
    private int mMaxImageWidth;

    private ImageView vImageView;
    private ProgressBar vProgressBar;

    /**
     * Synchronized so that concurrent first calls build only one instance. The context of the
     * first call picks the cache directory, and later contexts are not used.
     */
    public static synchronized Picasso liveStatusImagePicassoWith(final Context context) {
        if (sPicasso == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp's default 10 second timeouts, so a stalled image request does not wait
            // with no limit.
            builder.connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .interceptors()
                    .add(chain -> {
                         // The URL, and then the whole request, each pass through the request
                         // interceptor used by the message API client, so image downloads get the
                         // same treatment as that client's calls.
                         final HttpUrl url = MsgApiClient.getInstance().getRequestInterceptor()
                                               .intercept(chain.request().url().newBuilder()).build();

                        final Request original = chain.request().newBuilder()
                                .url(url)
                                .build();

                        return chain.proceed(MsgApiClient.getInstance().getRequestInterceptor().intercept(original.newBuilder()).build());
                    });
            // 8 * 1024 * 1024 = 8 MiB HTTP cache in the app cache directory, so repeated loads of
            // the same image can be answered from disk.
            builder.cache(new Cache(context.getCacheDir(), 8 * 1024 * 1024));

            final Picasso.Builder picassoBuilder = new Picasso.Builder(context);
            picassoBuilder.downloader(new OkHttp3Downloader(builder.build()));
            sPicasso = picassoBuilder.build();
        }

        return sPicasso;
    }

    public LiveStatusMessageImageContentView(Context context) {
        super(context);
        init();
    }

    public LiveStatusMessageImageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStatusMessageImageContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.assistance__live_status_message_image_content_view, this, true);

        final Display display = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point displaySize = new Point();
        display.getSize(displaySize);
        int width = displaySize.x;
        final int paddingHorizontalMin = (int) getResources().getDimension(R.dimen.live_status_message_view_padding_left_right_min);
        final int paddingHorizontalMax = (int) getResources().getDimension(R.dimen.live_status_message_view_padding_left_right_max);
        final int paddingHorizontalTopLevel = (int) getResources().getDimension(at.talvenex.baseshared.R.dimen.oeamtclib__horizontal_top_level_margin);
        // Example: a 1080 px wide display with min 16, max 48 and top-level margin 24 gives 1080 -
        // (16 + 48 + 2 * 24) = 968 px.
        width -= paddingHorizontalMin + paddingHorizontalMax + paddingHorizontalTopLevel * 2;
        mMaxImageWidth = width;

        // Called by hand because inflating in code does not trigger the framework's
        // onFinishInflate; without this call, vImageView and vProgressBar stay null.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vImageView = (ImageView) findViewById(R.id.image_view);
        vProgressBar = (ProgressBar) findViewById(R.id.progress_indicator);
    }

    /**
     * The progress bar is hidden in onSuccess and in onError.
     */
    public void setImageId(String imageId) {
        vProgressBar.setVisibility(View.VISIBLE);

        final Picasso picasso = liveStatusImagePicassoWith(getContext());
        // centerInside scales the image to fit within the max width and the fixed image height,
        // keeping its aspect ratio, with no cropping.
        picasso.load(AssistanceEngine.getInstance().getLiveStatusImageUri(imageId))
                .resize(mMaxImageWidth, getResources().getDimensionPixelOffset(R.dimen.live_status_message_view_image_height))
                .centerInside()
                .into(vImageView, new PicassoCallback(this));
    }

    /**
     * Holds the view only weakly, so a pending download does not keep a removed view alive; if the
     * view is already collected, the result is simply dropped.
     */
    private static class PicassoCallback implements Callback {
        private final WeakReference<LiveStatusMessageImageContentView> mViewWeakReference;

        public PicassoCallback(final LiveStatusMessageImageContentView view) {
            mViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void onSuccess() {
            final LiveStatusMessageImageContentView view = mViewWeakReference.get();
            if (view != null) {
                view.vProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {
            Log.d(Picasso.class.getSimpleName(), "onError() called with: " + e);
            final LiveStatusMessageImageContentView view = mViewWeakReference.get();
            if (view != null) {
                view.vProgressBar.setVisibility(View.GONE);
            }
        }
    }

}
