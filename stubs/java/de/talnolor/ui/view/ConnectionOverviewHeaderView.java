// Stand-in for the public transport SDK (not served by any registry): de.talnolor.ui.view.ConnectionOverviewHeaderView, the header of a connection.
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConnectionOverviewHeaderView extends LinearLayout {
    public boolean interactive = true;

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
