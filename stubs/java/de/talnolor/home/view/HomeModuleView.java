// Stand-in for the public transport SDK (not served by any registry): de.talnolor.home.view.HomeModuleView, a module (card) of the SDK's home screen.
package de.talnolor.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class HomeModuleView extends FrameLayout {
    /** The home screen that shows this module; null while it is not attached. */
    public Object host;
    private boolean contentVisible = true;
    private boolean loading;

    public HomeModuleView(Context context) {
        super(context);
    }

    public View inflateContent(int layoutId) {
        removeAllViews();
        return LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void onContentAttached() {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setContentVisible(boolean visible) {
        contentVisible = visible;
    }

    public boolean isContentVisible() {
        return contentVisible;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
