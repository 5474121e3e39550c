// Stand-in for the public transport SDK (not served by any registry): de.talnolor.ui.view.ConnectionView, a connection row.
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConnectionView extends LinearLayout {
    public ConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
