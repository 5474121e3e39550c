/*
 * Shows a pull-to-refresh list of news items fetched from a URL passed in the fragment arguments,
 * and offers a cancel/retry message when loading fails. onMortarScopeCreated reads the arguments,
 * and onViewCreated sets up the toolbar and starts the first load through setupSwipeRefreshLayout.
 * loadNews hides any error that is showing and then asks NewsEngine for items. A non-empty result
 * gets a fresh adapter; an empty result or an error shows the message, and both paths stop the
 * refresh spinner. The nested delegate creates new instances of this fragment for navigation.
 */
package at.talvenex.subappnews.newsfragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.actionbar.ActionBarDelegate;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.baseshared.message.model.TwoButtonMessage;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.shared.views.message.TwoButtonMessageView;
import at.talvenex.subappnews.R;
import at.talvenex.subappnews.analytics.NewsAnalyticsHelper;
import at.talvenex.subappnews.analytics.NewsAnalyticsHelperImpl;
import at.talvenex.subappnews.backend.NewsEngine;
import at.talvenex.subappnews.backend.NewsItem;

import java.util.List;

import mortar.MortarScope;

public class NewsListFragment extends GenericLayoutFragment implements ActionBarDelegate, MessageContainerDelegate {

    /**
     * These argument keys are written by newInstance and read back by onMortarScopeCreated and
     * getToolBarTitle.
     */
    public static final String ARG_KEY__NEWS__URL = "ARG_KEY__NEWS__URL";
    public static final String ARG_KEY__TITLE = "ARG_KEY__TITLE";
    private ListView vListView;
    private SwipeRefreshLayout vSwipeRefreshLayout;
    private LinearLayout vMessagesContainer;
    private NewsEngine mNewsEngine;
    private String mNewsRssUrl;
    private NewsItemsListAdapter mNewsItemsListAdapter;
    private TwoButtonMessage mDataErrorMessage;
    private MessageController mMessageController;
    private String mTitle;
    private NewsAnalyticsHelper mAnalyticsHelper;

    /**
     * URL and title travel in the argument Bundle rather than in fields, so Android restores them
     * when it recreates the fragment.
     */
    public static NewsListFragment newInstance(String newsUrl, String title) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY__NEWS__URL, newsUrl);
        args.putString(ARG_KEY__TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller gets this fragment as its delegate, so messages are placed in the
        // container from getMessagesContainerView.
        mMessageController = new MessageController(this);
        mAnalyticsHelper = (NewsAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(NewsAnalyticsHelperImpl.class);
        mNewsEngine = new NewsEngine();
        // Registration here is paired with the unregister call in onDestroy.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news__list_fragment_layout;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {
        // Without arguments both fields stay null, and loadNews then requests a null URL.
        if (getArguments() != null) {
            mNewsRssUrl = getArguments().getString(ARG_KEY__NEWS__URL);
            mTitle = getArguments().getString(ARG_KEY__TITLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.tool_bar);
        if (toolbar != null) {
            updateToolBarTitle(toolbar);
            // This must run after updateToolBarTitle, because it finds the title view by matching
            // its text against the title.
            setToolbarAccessibilityHeading(toolbar);
            setupBackNavigationInToolBar(toolbar);
        }

        vSwipeRefreshLayout = view.findViewById(R.id.news__list_fragment_swipe_refresh_layout);
        vListView = view.findViewById(R.id.news__list_fragment_list);

        setupSwipeRefreshLayout(view);
    }

    private void updateToolBarTitle(Toolbar toolbar) {
        String title = getToolBarTitle();
        if (title != null) {
            toolbar.setTitle(title);
        }
    }

    private void setToolbarAccessibilityHeading(Toolbar toolbar) {
        // Only the first child TextView whose text equals the title is marked as a heading. With a
        // null title nothing matches and no view is marked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                if (textView.getText().equals(getToolBarTitle())) {
                    ViewCompat.setAccessibilityHeading(textView, true);
                    break;
                }
            }
        }
    }

    private String getToolBarTitle() {
        if (getArguments() != null) {
            return getArguments().getString(ARG_KEY__TITLE);
        } else {
            return null;
        }
    }

    private void setupBackNavigationInToolBar(final Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationContentDescription(getString(R.string.news__toolbar_back_button_description));
        toolbar.setNavigationOnClickListener(v -> {
            // The activity is checked because the fragment may be detached when the click arrives.
            if (getActivity() != null) {
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    private void setupSwipeRefreshLayout(View view) {
        // The spinner is switched on by hand for the first load, which no swipe starts. The
        // refresh listener only calls loadNews, because a swipe already shows the spinner.
        vSwipeRefreshLayout.setRefreshing(true);
        loadNews();

        vSwipeRefreshLayout.setColorSchemeResources(R.color.talvenex_blue);
        vSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadNews();
                    }
                });
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected MortarScope.Builder addServices(final MortarScope.Builder builder) {

        return builder;
    }

    @Override
    public MessageContainerDelegate getMessageContainerDelegate() {
        return this;
    }

    private void loadNews() {
        // A swipe or retry first hides the error from the previous attempt. The lazily built
        // message is the same object each time, so the presence check compares against it.
        if (mMessageController != null && mMessageController.isPresentingMessage(getDataErrorMessage())) {
            dismissErrorMessage();
        }

        mNewsEngine.request(mNewsRssUrl, new NewsEngine.NewsEngineResponseHandler() {
            @Override
            public void onResponse(List<NewsItem> newsItems) {
                // An empty list counts as a failure. The adapter is left unchanged, so any
                // previously loaded items stay visible behind the message.
                if (newsItems.size() > 0) {
                    setupAdapter(newsItems);
                } else {
                    showErrorMessage();
                }

                vSwipeRefreshLayout.setRefreshing(false);
                // Focus is requested only after a response, not after an error.
                requestListViewFocus();
            }

            @Override
            public void onErrorResponse(String errorMessage) {
                trackError(errorMessage);
                showErrorMessage();
                vSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void trackError(String errorMessage) {
        String category = getScopeContext().getResources().getString(R.string.news_eventupdatefehlermeldung_category);
        String loadErrorAction = getScopeContext().getResources().getString(R.string.loaderror_action);
        // The engine's error text is sent as the event label, with a fixed value of 0.
        mAnalyticsHelper.trackEventWithCategory(category, loadErrorAction, errorMessage, 0);
    }

    private void setupAdapter(List<NewsItem> newsItems) {
        // Each successful load replaces the adapter instead of updating it. The click listener
        // reads from the mNewsItemsListAdapter field, so it always uses the newest list.
        mNewsItemsListAdapter = new NewsItemsListAdapter(getActivity(), newsItems);
        vListView.setAdapter(mNewsItemsListAdapter);

        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NewsItem item = mNewsItemsListAdapter.getItem(position);
                // The link is sent to analytics as a string and is then opened as a Uri.
                mAnalyticsHelper.trackEventNewsUserOpenedNewsArticle(item.getLink().toString(), item.getTitle());
                openBrowser(item.getLink());
            }
        });
    }

    private void requestListViewFocus() {
        // Posting defers the focus request until the ListView has handled the new adapter.
        vListView.post(() -> vListView.requestFocus());
    }

    private void openBrowser(final Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed activity can view the URI, startActivity throws
        // ActivityNotFoundException, which this method does not catch.
        startActivity(intent);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        mAnalyticsHelper.trackPageNewsList();
        mAnalyticsHelper.trackEventNewsSubappGestartet();
    }

    @Override
    public String getTitle(Resources resources) {
        return mTitle;
    }

    @Override
    public TalvenexSpinnerAdapter getNavigationMenuAdapter(Context context) {
        return null;
    }

    private void showErrorMessage() {
        // The controller is created in onCreate; before that, showing or dismissing a message does
        // nothing.
        if (mMessageController == null) {
            return;
        }

        mMessageController.presentMessage(getDataErrorMessage(), true);
    }

    private void dismissErrorMessage() {
        if (mMessageController == null) {
            return;
        }

        mMessageController.dismissMessage(getDataErrorMessage(), true);
    }

    private TwoButtonMessage getDataErrorMessage() {
        // The message is built once and cached, so present, dismiss and isPresentingMessage all
        // refer to one instance. Its texts come from the scope context, so the first call needs
        // that scope to exist.
        if (mDataErrorMessage == null) {
            mDataErrorMessage = new TwoButtonMessage();
            mDataErrorMessage.setTitle(getScopeContext().getString(R.string.talvenex__message_network_error_title));
            mDataErrorMessage.setSubtitle(getScopeContext().getString(R.string.talvenex__message_data_update_news_error_text));
            mDataErrorMessage.setLeftButtonTitle(getScopeContext().getString(R.string.talvenex__message_button_cancel));
            mDataErrorMessage.setRightButtonTitle(getScopeContext().getString(R.string.talvenex__message_button_retry));
            mDataErrorMessage.setOnLeftButtonClick(onErrorMessageCancelClick);
            mDataErrorMessage.setOnRightButtonClick(onErrorMessageRetryClick);
            mDataErrorMessage.setViewType(TwoButtonMessageView.class);
        }
        return mDataErrorMessage;
    }

    private View.OnClickListener onErrorMessageCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismissErrorMessage();
        }
    };
    /**
     * Retry hides the message and reloads. When loadNews then checks for the message, it is no
     * longer presented, so no second dismiss happens.
     */
    private View.OnClickListener onErrorMessageRetryClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismissErrorMessage();
            loadNews();
        }
    };

    @Override
    public ViewGroup getMessagesContainerView() {
        // The container is created on first request and reused afterwards: a vertical LinearLayout
        // at full width and wrap-content height. It is not added to any view hierarchy here.
        if (vMessagesContainer == null) {
            vMessagesContainer = new LinearLayout(getScopeContext());
            LinearLayout.LayoutParams messagesContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vMessagesContainer.setOrientation(LinearLayout.VERTICAL);
            vMessagesContainer.setLayoutParams(messagesContainerLayoutParams);
        }
        return vMessagesContainer;
    }

    /**
     * The delegate builds fragments through newInstance with the stored URL and title. The
     * fragment tag is ignored, and the private no-argument constructor leaves both fields null.
     */
    public static class NewsNavigationControllerDelegate implements NavigationControllerDelegate {

        String mNewsRssUrl;
        String mTitle;

        private NewsNavigationControllerDelegate() {

        }

        public NewsNavigationControllerDelegate(String newsRssUrl, String title) {
            this.mNewsRssUrl = newsRssUrl;
            this.mTitle = title;
        }

        @Override
        public Fragment createNewFragment(String fragmentTag) {
            return NewsListFragment.newInstance(mNewsRssUrl, mTitle);
        }

        /**
         * No preparation is needed, because each fragment already gets its URL and title through
         * its arguments.
         */
        @Override
        public void onPrepareFragment(String fragmentTag, Fragment fragment) {
        }
    }
}
