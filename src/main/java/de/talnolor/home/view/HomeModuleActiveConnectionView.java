/*
 * Shows one current connection on the home screen and refreshes it in the background.
 * loadActiveConnection picks the connection. It takes the entry marked active in the
 * active-connection history, or else the first unarchived general-history item close enough to
 * departure. When the device is online, it registers a ConnectionSelectionCallback on a request
 * handler and asks it to refresh. The callback writes refreshed data back into the history, and
 * every outcome goes through postConnectionUpdate, which posts an ActiveConnectionUpdate only
 * while listener is set. initViews runs in the constructor and leaves the module in its empty
 * state with the no-connection text showing.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import core.app.ConnectionUtils;
import core.app.data.Connection;
import core.app.data.DateTime;
import core.app.data.RequestInfo;
import core.app.data.history.ActiveConnectionHistory;
import core.app.data.history.ConnectionHistory;
import core.app.data.history.ConnectionHistoryItem;
import core.app.data.history.History;
import core.app.data.history.HistoryEntries;
import core.app.data.history.HistoryItem;
import core.app.data.request.RequestError;
import core.app.data.request.connection.ConnectionRequest;
import core.app.data.request.connection.ConnectionRequestHandler;
import core.app.data.request.connection.ConnectionRequestListener;
import core.app.screen.Screen;
import core.app.ui.favorites.FavoriteConnectionsAdapter;
import core.app.ui.home.ActiveConnectionDisplay;
import core.app.ui.home.ActiveConnectionModule;
import core.app.ui.home.ActiveConnectionProgress;
import core.app.ui.home.ActiveConnectionUpdate;
import core.app.util.BackgroundExecutor;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionView;

import java.util.List;

public class HomeModuleActiveConnectionView extends HomeModuleView implements ActiveConnectionModule
{
    public TextView errorText;
    public ConnectionOverviewHeaderView headerView;
    public ConnectionView contentView;
    public ProgressBar loadingBar;
    public LinearLayout contentContainer;
    public FrameLayout noContentLayout;
    /**
     * Only checked for null: while it is null, loads that end without a running refresh post no
     * update, and neither do any of the callback outcomes.
     */
    public Screen listener;

    public HomeModuleActiveConnectionView(Context context)
    {
        super(context);
        initViews();
    }

    /**
     * Sets up the empty state: the header is made non-interactive, the connection content is
     * hidden, and the no-content layout and error text are shown with the no-active-connection
     * message. Each lookup is null-checked, so a layout lacking one of these views is passed over.
     */
    public final void initViews()
    {
        inflateContent(R.layout.haf_view_home_module_active_connection);
        contentContainer = (LinearLayout) findViewById(R.id.home_module_favorite_connections_content);
        loadingBar = (ProgressBar) findViewById(R.id.favorite_connection_content_loading);
        headerView = (ConnectionOverviewHeaderView) findViewById(R.id.favorite_connection_header);
        if (headerView != null)
        {
            headerView.interactive = false;
        }
        contentView = (ConnectionView) findViewById(R.id.favorite_connection_content);
        if (contentView != null)
        {
            contentView.setVisibility(View.GONE);
        }
        noContentLayout = (FrameLayout) findViewById(R.id.favorite_connection_layout_no_content);
        if (noContentLayout != null)
        {
            noContentLayout.setVisibility(View.VISIBLE);
        }

        errorText = (TextView) findViewById(R.id.favorite_connection_content_text_error);

        if (errorText != null)
        {
            errorText.setText(R.string.haf_home_module_activeconnection_none);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs only on the first size change that gives the view a width, e.g. oldw 0 to w 1080;
        // later changes such as 1080 to 1920 keep the height computed then.
        if (contentContainer != null && w != 0 && oldw == 0)
        {
            ViewGroup.LayoutParams containerParams = contentContainer.getLayoutParams();
            containerParams.height = FavoriteConnectionsAdapter.computeHeight(getContext(), w);
            contentContainer.setLayoutParams(containerParams);
        }
    }

    @Override
    public void loadActiveConnection()
    {
        Connection activeConnection = null;
        // An entry already marked active wins; the general history is searched only when there is
        // none.
        HistoryItem<Connection> activeElement = History.getActiveConnections().getActive();
        if (activeElement == null)
        {
            ConnectionHistory connectionHistory = (ConnectionHistory) History.getConnectionHistory();
            List alarms = connectionHistory.getItems();
            // Takes the first item in list order that qualifies; archived items never count. With
            // alarmStart at minute 1000, an item qualifies once now reaches minute 760, and it
            // stays qualified after departure because the check has no upper bound.
            for (int i = 0; i < alarms.size(); i++)
            {
                ConnectionHistoryItem alarm = (ConnectionHistoryItem) alarms.get(i);

                boolean isActive = false;
                if (!alarm.isArchived())
                {
                    DateTime now = new DateTime();
                    Connection alarmConnection = alarm.getData();
                    DateTime alarmStart = new DateTime(DateTime.combine(
                            alarmConnection.getServiceDay().getDay(),
                            ConnectionUtils.getDepartureTime(alarmConnection.getDeparture(), true)));
                    // counts as active from 240 minutes before departure on
                    isActive = now.getTimeInMinutes() + 240 >= alarmStart.getTimeInMinutes();
                }

                if (isActive)
                {
                    activeConnection = alarm.getData();
                    break;
                }
            }
        }
        else
        {
            activeConnection = activeElement.getData();
        }

        boolean connectionLoading = false;
        // Refreshes only when a connection was found and the device reports being online.
        // Otherwise the code below posts the stored data unchanged, or null when nothing was
        // found.
        if (activeConnection != null && BackgroundExecutor.isOnline(getContext()))
        {
            final Connection connection = activeConnection;
            ConnectionRequestHandler requestHandler = ConnectionUtils.createRequestHandler(getContext(), (ConnectionRequest) null);
            if (requestHandler != null)
            {
                ConnectionSelectionCallback callback = new ConnectionSelectionCallback(connection);
                // The listener list is changed while holding the handler's lock. The callback is
                // added before refresh so that a result cannot arrive before the callback is
                // listening.
                synchronized (requestHandler)
                {
                    requestHandler.listeners.add(callback);
                }
                requestHandler.refresh(connection);
                connectionLoading = true;
            }
        }

        // While a refresh runs, the stored connection is displayed at once and progress is shown;
        // the final ActiveConnectionUpdate comes from the callback. Display and progress are
        // posted whether or not listener is set, while the direct update below needs it.
        if (connectionLoading)
        {
            post(new ActiveConnectionDisplay(HomeModuleActiveConnectionView.this, activeConnection));
            post(new ActiveConnectionProgress(HomeModuleActiveConnectionView.this));
        }
        else if (listener != null)
        {
            post(new ActiveConnectionUpdate(HomeModuleActiveConnectionView.this, activeConnection));
        }
    }

    /**
     * Builds a request for the same trip: departure and arrival locations, at the scheduled
     * departure time on the connection's service day.
     */
    public static ConnectionRequest createConnectionModel(HomeModuleActiveConnectionView view, Connection connection)
    {
        DateTime when = new DateTime(DateTime.combine(connection.getServiceDay().getDay(), connection.getDeparture().getScheduledDeparture()));
        return new ConnectionRequest(connection.getDeparture().getLocation(), connection.getArrival().getLocation(), when);
    }

    /**
     * All callback outcomes end here. View.post queues the update on the main thread, whatever
     * thread the request handler reports on.
     */
    public static void postConnectionUpdate(HomeModuleActiveConnectionView view, Connection connection)
    {
        if (view.listener != null)
        {
            view.post(new ActiveConnectionUpdate(view, connection));
        }
    }

    /**
     * Tied to one refresh request; it remembers the connection that was sent so the error and
     * cancel paths can still post it.
     */
    public class ConnectionSelectionCallback extends ConnectionRequestListener
    {
        public final Connection connection;

        public ConnectionSelectionCallback(Connection connection)
        {
            this.connection = connection;
        }

        @Override
        public void onResult(Connection connection, RequestInfo parameters)
        {
            ActiveConnectionHistory activeConnections = History.getActiveConnections();
            // The refreshed data is stored under the key of its own active history item, stamped
            // with the current time. A connection only in the general history is instead marked
            // active and stamped.
            if (activeConnections.getItem(connection) instanceof ConnectionHistoryItem)
            {
                ConnectionHistoryItem item = (ConnectionHistoryItem) activeConnections.getItem(connection);
                HistoryEntries.ActiveEntry update = new HistoryEntries.ActiveEntry(item.getKey(), connection, new DateTime());
                activeConnections.update(update);
            }
            else if (History.contains(connection))
            {
                History.setActive(connection, true);
                History.setLastUpdate(connection, new DateTime());
            }

            // Posts the refreshed connection passed in, not the field, after any history write
            // above. A connection found in neither history is still posted but not stored.
            postConnectionUpdate(HomeModuleActiveConnectionView.this, connection);
        }

        @Override
        public void onError(RequestError error)
        {
            // On failure or cancellation the connection sent for refresh is posted unchanged, so
            // the module still receives an update.
            postConnectionUpdate(HomeModuleActiveConnectionView.this, connection);
        }

        @Override
        public void onCancel()
        {
            postConnectionUpdate(HomeModuleActiveConnectionView.this, connection);
        }
    }
}
