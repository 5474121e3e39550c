/*
 * Shows either a remote page or an HTML file from the app's assets in a WebView, with title, URL
 * and link behaviour passed through fragment arguments by the newInstance factories. onAttach
 * resolves the title and onCreate reads the URL and flags. onViewCreated then configures the
 * WebView and starts the load, adding an ssoId cookie for signed-in users. A private WebViewClient
 * shows a loading overlay while a page loads and decides whether clicked links open in the WebView
 * or in an external app. Two NavigationControllerDelegate implementations build instances for
 * navigation.
 */
package at.talvenex.shared.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.helper.IntentHelper;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.urls.URLs;
import at.talvenex.core.user.UserEngine;
import at.talvenex.shared.R;

import com.zalroto.common.log.Log;
import com.zalroto.common.macros.Macros;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import mortar.MortarScope;

public class WebViewFragement extends GenericLayoutFragment {

    /**
     * @brief Use this field as a key for the first argument via newInstance();
     */
    private final static String ARGS__TITLE_STRING = "ARGS__TITLE_STRING";
    /**
     * Argument keys. When both title keys are present, onAttach prefers the resource-id title over
     * the string title.
     */
    private final static String ARGS__TITLE_RESID_INT = "ARGS__TITLE_RESID_INT";
    private final static String ARGS__URL_STRING = "ARGS__URL_STRING";
    /**
     * When true, the URL is treated as an asset path whose content is read and shown as HTML
     * instead of being fetched.
     */
    private final static String ARGS__URL_FROMASSET_BOOLEAN = "ARGS__URL_FROMASSET_BOOLEAN";
    /**
     * The three-argument factory never sets this key, so the flag reads as false for fragments it
     * creates.
     */
    private final static String ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN = "ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN";
    public final static String sWebViewFragmentTag = "sWebViewFragmentTag";
    /**
     * Builds the page from a title resource and a URL taken from URLs, with links staying inside
     * the WebView. When an existing fragment is prepared, it is reloaded.
     */
    public static NavigationControllerDelegate sBecomeMemberNavigationControllerDelegate = new NavigationControllerDelegate() {
        @Override
        public Fragment createNewFragment(String tag) {
            return WebViewFragement.newInstance(R.string.oeamtclib__become_member_webfragment_title, URLs.getInstance().getNewMembershipURL(), false, false);
        }

        @Override
        public void onPrepareFragment(String tag, Fragment fragmentToPrepare) {
            // Only a WebViewFragement is reloaded; reload() has no effect until its view exists.
            if (fragmentToPrepare instanceof WebViewFragement) {
                ((WebViewFragement) fragmentToPrepare).reload();
            }
        }
    };
    private String mTitle;
    private String mUrl;
    private boolean mFromAssets;
    private boolean mOpenLinksExternally;
    private WebView vWebView;
    private View vLoadingContainer;

    /**
     * The three factories fill the same bundle. This one leaves out the open-links flag.
     */
    public static WebViewFragement newInstance(final int titleResId, final String url, final boolean urlFromAssets) {
        final Bundle args = new Bundle();
        args.putInt(ARGS__TITLE_RESID_INT, titleResId);
        args.putString(ARGS__URL_STRING, url);
        args.putBoolean(ARGS__URL_FROMASSET_BOOLEAN, urlFromAssets);
        WebViewFragement fragment = new WebViewFragement();
        fragment.setArguments(args);
        return fragment;
    }

    public static WebViewFragement newInstance(final int titleResId, final String url, final boolean urlFromAssets, boolean openLinksExternally) {
        final Bundle args = new Bundle();
        args.putInt(ARGS__TITLE_RESID_INT, titleResId);
        args.putString(ARGS__URL_STRING, url);
        args.putBoolean(ARGS__URL_FROMASSET_BOOLEAN, urlFromAssets);
        args.putBoolean(ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN, openLinksExternally);
        WebViewFragement fragment = new WebViewFragement();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes a literal title string instead of a resource id.
     */
    public static WebViewFragement newInstance(final String title, final String url, final boolean urlFromAssets, boolean openLinksExternally) {
        final Bundle args = new Bundle();
        args.putString(ARGS__TITLE_STRING, title);
        args.putString(ARGS__URL_STRING, url);
        args.putBoolean(ARGS__URL_FROMASSET_BOOLEAN, urlFromAssets);
        args.putBoolean(ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN, openLinksExternally);
        WebViewFragement fragment = new WebViewFragement();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The title is resolved before super.onAttach. If neither title key is present, mTitle
        // stays null and getTitle returns null.
        final Bundle args = getArguments();
        if (args.containsKey(ARGS__TITLE_RESID_INT)) {
            mTitle = getString(args.getInt(ARGS__TITLE_RESID_INT));
        } else if (args.containsKey(ARGS__TITLE_STRING)) {
            mTitle = args.getString(ARGS__TITLE_STRING);
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Read in onCreate so these fields are set before onViewCreated starts the load.
        mUrl = args.getString(ARGS__URL_STRING);
        mFromAssets = args.getBoolean(ARGS__URL_FROMASSET_BOOLEAN, false);
        mOpenLinksExternally = args.getBoolean(ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN);
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder scopeBuilder) {
        return scopeBuilder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope mortarScope) {

    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oeamtclib__webview_fragment_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vWebView = (WebView) view.findViewById(R.id.assistance_html__activity_webview);
        vLoadingContainer = view.findViewById(R.id.webview__loading_container);
        WebSettings webSettings = vWebView.getSettings();
        // JavaScript and DOM storage are enabled so loaded pages can run scripts and use web
        // storage.
        webSettings.setJavaScriptEnabled(true);
        // For example, client "app" with version "1.2" gives "talvenex_hybrid/app/1.2".
        final String userAgentString = String.format("talvenex_hybrid/%s/%s", Macros.getInstance().getClientName(), Macros.getInstance().getClientVersion());
        webSettings.setUserAgentString(userAgentString);
        webSettings.setDomStorageEnabled(true);
        // Set before any load so the first page also passes through the client and toggles the
        // loading overlay.
        vWebView.setWebViewClient(new WebViewFragmentClient());
        if (mFromAssets) {
            String content = null;
            try {
                // If reading fails, a warning is logged and content stays null; the load below
                // still runs.
                content = getStringFromAssetFile(mUrl, getResources().getAssets());
            } catch (Exception ex) {
                Log.w(this, "could not read file content: " + ex);
            }
            vWebView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null);
        } else if (UserEngine.getInstance().getCurrentUser() != null) {
            final String ssoid = MsgApiClient.getInstance().getSsoId();
            if (ssoid != null) {
                // removeAllCookies runs asynchronously, so the cookie is set and the page is
                // loaded only inside its callback. Loading earlier could send the request before
                // the cookies are cleared and the ssoId cookie is set.
                CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        final Uri uri = Uri.parse(mUrl);
                        // A URL without a host, such as a bare relative path, parses to a null
                        // host. In that case no cookie is set, but the page still loads.
                        if (uri != null && uri.getHost() != null) {
                            CookieManager.getInstance().setCookie(uri.getHost(), "ssoId=" + ssoid);
                        }
                        vWebView.loadUrl(mUrl);
                    }
                });

            } else {
                vWebView.loadUrl(mUrl);
            }
        } else {
            vWebView.loadUrl(mUrl);
        }
    }

    @Override
    public String getTitle(Resources resources) {
        return mTitle;
    }

    /**
     * Does nothing until onViewCreated has assigned the WebView.
     */
    public void reload() {
        if (vWebView != null) {
            vWebView.reload();
        }
    }

    /**
     * Reads line by line and appends "\n" after each line, using the default charset. For example,
     * "a\r\nb" becomes "a\nb\n". An empty stream gives an empty string.
     */
    public static String convertStreamToString(java.io.InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * The path is opened with AssetManager.open, so it names a file inside the app's assets.
     */
    public static String getStringFromAssetFile(String filePathAbsolute, AssetManager am) throws Exception {
        File f = new File(filePathAbsolute);
        InputStream is = am.open(filePathAbsolute);
        String s = convertStreamToString(is);
        is.close();
        return s;
    }

    /**
     * Routes clicked links and drives the loading overlay.
     */
    private class WebViewFragmentClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both branches end by returning true, so the WebView never navigates by itself.
            // Either an ACTION_VIEW intent goes to another app, or the URL is loaded here with
            // loadUrl.
            if (mOpenLinksExternally == true) {
                final Context applicationContext = view.getContext().getApplicationContext();
                final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app can handle the intent, the click does nothing.
                if (IntentHelper.canResolveIntent(applicationContext.getPackageManager(), i)) {
                    applicationContext.startActivity(i);
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the overlay that onPageStarted showed.
            vLoadingContainer.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            vLoadingContainer.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Delegate for a fixed title string and URL that always creates a non-asset page. Its
     * onPrepareFragment does nothing, so a reused fragment keeps its current page.
     */
    public static class GenericWebViewFragmentNCDelegate implements NavigationControllerDelegate {

        private String mTitle;
        private String mUrl;
        private boolean mOpenLinksExternally;

        public GenericWebViewFragmentNCDelegate(String title, String url, boolean openLinksExternally) {
            mTitle = title;
            mUrl = url;
            mOpenLinksExternally = openLinksExternally;
        }

        @Override
        public Fragment createNewFragment(String name) {
            return WebViewFragement.newInstance(mTitle, mUrl, false, mOpenLinksExternally);
        }

        @Override
        public void onPrepareFragment(String name, Fragment fragmentToPrepare) {

        }
    }
}
