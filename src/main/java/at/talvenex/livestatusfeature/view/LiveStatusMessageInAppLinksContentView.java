/*
 * A vertical list of link buttons that setLinks rebuilds from the live status's in-app links. A
 * click on any button sends that button's URL to the single listener set with
 * setOnLinkClickedListener.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse;
import at.talvenex.baseshared.R;

import java.util.List;

public class LiveStatusMessageInAppLinksContentView extends LinearLayout {

    public interface OnLinkClickedListener {
        void onLinkClicked(String url);
    }

    /**
     * Read at click time, so it may be set before or after setLinks; clicks are dropped while it
     * is null.
     */
    private OnLinkClickedListener mOnLinkClickedListener;

    public void setOnLinkClickedListener(OnLinkClickedListener onLinkClickedListener) {
        mOnLinkClickedListener = onLinkClickedListener;
    }

    public LiveStatusMessageInAppLinksContentView(Context context) {
        super(context);
        init();
    }

    public LiveStatusMessageInAppLinksContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LiveStatusMessageInAppLinksContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * Clears the old children first, so repeated calls do not stack buttons. The list itself must
     * not be null, and null entries are skipped.
     */
    public void setLinks(final List<AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.InappLink> links) {
        removeAllViews();

        // Each button is built with this wrapped context so that it picks up the text button
        // style.
        final ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getContext(), R.style.talvenex__text_button_style);

        for (AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.InappLink link : links) {
            if (link != null) {
                final LiveStatusInAppLinkButtonContentView linkView = new LiveStatusInAppLinkButtonContentView(contextWrapper, null, 0);
                linkView.setTitle(link.title);
                linkView.setLink(link.url);
                linkView.setOnLinkClickedListener(url -> {
                    if (mOnLinkClickedListener != null) {
                        mOnLinkClickedListener.onLinkClicked(url);
                    }
                });
                addView(linkView);
            }
        }
    }

}
