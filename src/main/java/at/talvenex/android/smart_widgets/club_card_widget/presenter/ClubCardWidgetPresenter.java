/*
 * Club card widget presenter contract that combines the general widget setup interface and the
 * refresh-key interface.
 */
package at.talvenex.android.smart_widgets.club_card_widget.presenter;

import at.talvenex.android.smart_widgets.WidgetPresenter;
import at.talvenex.android.smart_widgets.WidgetRefreshable;

public interface ClubCardWidgetPresenter extends WidgetPresenter, WidgetRefreshable {
}
