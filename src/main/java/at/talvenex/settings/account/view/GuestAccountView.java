package at.talvenex.settings.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The account screen's view for a signed-in user without an active membership. The fragment
 * creates it beside the login and club-card views.
 */
public class GuestAccountView extends FrameLayout {

    public GuestAccountView(Context context) {
        super(context);
    }

    public GuestAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuestAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
