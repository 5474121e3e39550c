/*
 * Shows either a web page or an HTML file from the assets in a WebView, with a toolbar title and a
 * back button. The static factories put the title, URL and flags into the argument bundle.
 * onAttach reads the title, onCreate injects the navigation controller and reads the URL and
 * flags, and onViewCreated sets up the WebView and starts loading. For remote URLs, cookies are
 * cleared first; when a user is logged in and has an SSO id, an ssoId cookie is set for the URL's
 * host before loading. The chrome client sends file uploads through a chooser started via the
 * navigation controller, and two navigation delegates let that controller create these fragments.
 */
package at.talvenex.baseshared.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.R;
import at.talvenex.baseshared.SharedComponentBuilder;
import at.talvenex.baseshared.helper.IntentHelper;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.utils.FileAccess;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.urls.URLs;
import at.talvenex.core.user.UserEngine;

import com.zalroto.common.log.Log;
import com.zalroto.common.macros.Macros;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

import mortar.MortarScope;

public class WebViewFragement extends GenericLayoutFragment {

    /**
     * The title comes either as a string resource id or as a plain string; onAttach prefers the
     * resource id when both keys are present.
     */
    private static final String ARGS__TITLE_RESID_INT = "ARGS__TITLE_RESID_INT";
    private static final String ARGS__TITLE_STRING = "ARGS__TITLE_STRING";
    private static final String ARGS__URL_STRING = "ARGS__URL_STRING";
    private static final String ARGS__URL_FROMASSET_BOOLEAN = "ARGS__URL_FROMASSET_BOOLEAN";
    private static final String ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN = "ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN";

    public static final int REQUEST_SELECT_FILE = 100;

    @Inject
    SharedNavigationController mNavigationController;

    /**
     * Pending callback from onShowFileChooser; each path that answers it also sets it back to
     * null, so a callback is answered at most once through this field.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * URI the camera writes its photo to; it becomes the upload result when the chooser comes back
     * with RESULT_OK but without data.
     */
    private Uri imageUri;
    private boolean mFromAssets;

    /**
     * Does not store the open-links flag, so onCreate reads it as false and clicked links load
     * inside the WebView.
     */
    public static WebViewFragement newInstance(final int titleResId, final String url, final boolean loadHtmlFromAssets) {
        final Bundle vBundle = new Bundle();
        vBundle.putInt(ARGS__TITLE_RESID_INT, titleResId);
        vBundle.putString(ARGS__URL_STRING, url);
        vBundle.putBoolean(ARGS__URL_FROMASSET_BOOLEAN, loadHtmlFromAssets);
        final WebViewFragement vFragment = new WebViewFragement();
        vFragment.setArguments(vBundle);
        return vFragment;
    }

    /**
     * Same as the previous factory, but it also stores whether clicked links leave the WebView for
     * an external app.
     */
    public static WebViewFragement newInstance(final int titleResId, final String url, final boolean loadHtmlFromAssets, final boolean openLinksExternally) {
        final Bundle vBundle = new Bundle();
        vBundle.putInt(ARGS__TITLE_RESID_INT, titleResId);
        vBundle.putString(ARGS__URL_STRING, url);
        vBundle.putBoolean(ARGS__URL_FROMASSET_BOOLEAN, loadHtmlFromAssets);
        vBundle.putBoolean(ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN, openLinksExternally);
        final WebViewFragement vFragment = new WebViewFragement();
        vFragment.setArguments(vBundle);
        return vFragment;
    }

    /**
     * Literal-title variant, used by GenericWebViewFragmentNCDelegate.
     */
    public static WebViewFragement newInstance(final String title, final String url, final boolean loadHtmlFromAssets, final boolean openLinksExternally) {
        final Bundle vBundle = new Bundle();
        vBundle.putString(ARGS__TITLE_STRING, title);
        vBundle.putString(ARGS__URL_STRING, url);
        vBundle.putBoolean(ARGS__URL_FROMASSET_BOOLEAN, loadHtmlFromAssets);
        vBundle.putBoolean(ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN, openLinksExternally);
        final WebViewFragement vFragment = new WebViewFragement();
        vFragment.setArguments(vBundle);
        return vFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The title is resolved here so updateToolBarTitle and getTitle can use it; if neither
        // title key is set, mTitle stays null and the toolbar title is left untouched.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(ARGS__TITLE_RESID_INT)) {
                mTitle = getString(arguments.getInt(ARGS__TITLE_RESID_INT));
            } else if (arguments.containsKey(ARGS__TITLE_STRING)) {
                mTitle = arguments.getString(ARGS__TITLE_STRING);
            }
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before mNavigationController is used by the toolbar listener or the file
        // chooser.
        SharedComponentBuilder.getComponent().inject(this);
        final Bundle arguments = getArguments();
        // Unlike onAttach, this assumes the arguments are non-null, which holds for fragments
        // built by the factories; both booleans default to false when their key is missing.
        this.mUrl = arguments.getString(ARGS__URL_STRING);
        this.mFromAssets = arguments.getBoolean(ARGS__URL_FROMASSET_BOOLEAN, false);
        this.mOpenLinksExternally = arguments.getBoolean(ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oeamtclib__webview_fragment_layout;
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);
        // These views must exist in the layout from getLayoutId; the WebView clients toggle
        // vLoadingContainer later.
        vWebView = fragmentView.findViewById(R.id.assistance_html__activity_webview);
        vToolBar = fragmentView.findViewById(R.id.web_tool_bar);
        vLoadingContainer = fragmentView.findViewById(R.id.webview__loading_container);

        // Replaces the default user agent entirely, e.g. client name "app" and version "1.2" give
        // "talvenex_hybrid/app/1.2".
        final String internalUserAgent = String.format("talvenex_hybrid/%s/%s", Macros.getInstance().getClientName(), Macros.getInstance().getClientVersion());
        final WebSettings settings = vWebView.getSettings(); // <- here is default useragent

        settings.setUserAgentString(internalUserAgent); // <- here is useragent set
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);

        // WebView.setWebContentsDebuggingEnabled is static, so it affects every WebView in the
        // process; it is true only when the app's flags contain FLAG_DEBUGGABLE.
        final boolean debuggable = (fragmentView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        WebView.setWebContentsDebuggingEnabled(debuggable);

        vWebView.setWebViewClient(new WebViewFragmentClient());
        vWebView.setWebChromeClient(new WebviewFragmentChromeClient());

        // In asset mode mUrl is a path inside the assets folder, and the android_asset base URL
        // lets relative links and images resolve there; if reading fails, htmlText stays null and
        // is passed on as is.
        if (mFromAssets) {
            String htmlText = null;
            try {
                htmlText = getStringFromAssetFile(mUrl, getResources().getAssets());
            } catch (Exception e) {
                Log.w(this, "could not read file content: " + e);
            }
            vWebView.loadDataWithBaseURL("file:///android_asset/", htmlText, "text/html", "utf-8", null);

        } else if (UserEngine.getInstance().getCurrentUser() != null) {
            final String ssoid = MsgApiClient.getInstance().getSsoId();
            if (ssoid != null) {
                final CookieManager mCookieManager = CookieManager.getInstance();
                // Loading waits for the asynchronous removeAllCookies to finish, so the clear
                // cannot wipe the new ssoId cookie and no cookies from an earlier session reach
                // the page.
                mCookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean aBoolean) {
                        final Uri uri = Uri.parse(mUrl);
                        if (uri != null && uri.getHost() != null) {
                            final String sso = ssoid;
                            mCookieManager.setCookie(uri.getHost(), "ssoId=" + sso);
                        }
                        vWebView.loadUrl(mUrl);
                    }
                });
            } else {
                vWebView.loadUrl(mUrl);
            }
        } else {
            // Even without a logged-in user, cookies are cleared before loading, so a previous
            // user's session cookies are not sent.
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    vWebView.loadUrl(mUrl);
                }
            });
        }
        // Both steps use vToolBar, so they must follow the findViewById calls above.
        setupBackNavigationInToolbar();
        updateToolBarTitle();
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {

    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public String getTitle(Resources res) {
        return mTitle;
    }

    /**
     * Does nothing until onViewCreated has set vWebView; the become-member delegate calls it when
     * it prepares the fragment.
     */
    public void reload() {
        if (vWebView != null) {
            vWebView.reload();
        }
    }

    private Toolbar vToolBar;
    private WebView vWebView;
    private String mTitle;
    private boolean mOpenLinksExternally;
    private View vLoadingContainer;
    private String mUrl;

    private void setupBackNavigationInToolbar() {
        vToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops the navigation stack; it does not go back in the WebView's
                // own history.
                mNavigationController.popBackstack();
            }
        });
    }

    private void updateToolBarTitle() {
        if (mTitle != null) {
            vToolBar.setTitle(mTitle);
        }
    }

    private class WebviewFragmentChromeClient extends WebChromeClient {

        public WebviewFragmentChromeClient() {}

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Double check that we don't have any existing callbacks
            if (uploadMessage != null) {
                // An older request still waiting is answered with null, which closes it before the
                // new callback replaces it.
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            uploadMessage = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "talvenex");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            // The camera writes into this file through a FileProvider URI, so the authority
            // packageName + ".fileprovider" must match a provider declared for the app.
            File mediaFile = FileAccess.getOutputMediaFile("Verkehrsmeldungen", requireContext());

            String authorities = requireContext().getPackageName() + ".fileprovider";
            imageUri = FileProvider.getUriForFile(requireContext(), authorities, mediaFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            // The camera intent is offered as an extra entry next to the document picker inside a
            // single chooser.
            Intent[] intentArray;
            intentArray = new Intent[]{takePictureIntent};

            Intent selectionIntent = fileChooserParams.createIntent();
            selectionIntent.setType("*/*");
            selectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "image/*"});

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INTENT, selectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // The result comes back through the navigation controller's callback, not through
            // Fragment.onActivityResult.
            mNavigationController.startActivityForResult(chooserIntent, new SharedNavigationController.ActivityResultCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // results stays null on cancel or on any other non-OK code, which tells the
                    // page that nothing was picked.
                    Uri[] results = null;
                    // Check that the response is a good one
                    if (resultCode == Activity.RESULT_OK) {
                        // Clip data is checked first, because a multi-file pick may carry no
                        // single data URI.
                        if (data != null && data.getClipData() != null) {
                            // Several picked files arrive as clip data without a data URI.
                            results = new Uri[data.getClipData().getItemCount()];
                            for (int i = 0; i < results.length; i++) {
                                results[i] = data.getClipData().getItemAt(i).getUri();
                            }
                        } else if (data == null || data.getDataString() == null) {
                            // If there is not data, then we may have taken a photo
                            if (imageUri != null) {
                                results = new Uri[]{imageUri};
                            }
                        } else {
                            String dataString = data.getDataString();
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        }
                    }
                    // The callback is answered exactly once here and then cleared, so onResume or
                    // a later chooser request does not answer it again.
                    uploadMessage.onReceiveValue(results);
                    uploadMessage = null;
                }
            });
            // Returning true tells the WebView that this client handles the chooser and will
            // answer filePathCallback.
            return true;
        }
    }

    private class WebViewFragmentClient extends WebViewClient {

        public WebViewFragmentClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every navigation is taken over: with external links on, the URL goes to an app that
            // handles ACTION_VIEW, and nothing happens if none can; otherwise it is loaded into
            // this WebView. Because the method returns true in both cases, the WebView never
            // follows the link itself.
            if (mOpenLinksExternally) {
                final Context context = view.getContext().getApplicationContext();
                final Intent vBrowserIntent = new Intent(
                        android.content.Intent.ACTION_VIEW, request.getUrl());
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                vBrowserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (IntentHelper.canResolveIntent(context.getPackageManager(),
                        vBrowserIntent)) {
                    context.startActivity(vBrowserIntent);
                }
            } else {
                view.loadUrl(request.getUrl().toString());
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The loading overlay is visible from each page start until that page finishes.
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
     * Tag under which these fragments are pushed.
     */
    public final static String sWebViewFragmentTag = "sWebViewFragmentTag";

    /**
     * Delegate for the become-member page; onPrepareFragment reloads the page each time the
     * controller prepares a fragment of this type.
     */
    public static NavigationControllerDelegate sBecomeMemberNavigationControllerDelegate = new NavigationControllerDelegate() {
        @Override
        public Fragment createNewFragment(String tagForPushingNewFragments) {
            return WebViewFragement.newInstance(R.string.oeamtclib__become_member_webfragment_title, URLs.getInstance().getNewMembershipURL(), false, false);
        }

        @Override
        public void onPrepareFragment(String tagForPushingNewFragments, Fragment fragmentToBePushed) {
            if (fragmentToBePushed instanceof WebViewFragement) {
                ((WebViewFragement)fragmentToBePushed).reload();
            }
        }
    };

    /**
     * Delegate with a fixed title and URL that loads remotely; it does nothing when preparing, so
     * an existing page is not reloaded.
     */
    public static class GenericWebViewFragmentNCDelegate implements NavigationControllerDelegate {

        private final String mTitle;
        private final String mUrl;
        private final boolean mOpenLinksExternally;

        public GenericWebViewFragmentNCDelegate(final String title, final String url, final boolean openLinksExternally) {
            mTitle = title;
            mUrl = url;
            mOpenLinksExternally = openLinksExternally;
        }

        @Override
        public Fragment createNewFragment(String tagForPushingNewFragments) {
            return WebViewFragement.newInstance(mTitle, mUrl, false, mOpenLinksExternally);
        }

        @Override
        public void onPrepareFragment(String tagForPushingNewFragments, Fragment fragmentToBePushed) {
        }
    }

    /**
     * Reads line by line with the default charset and appends "\n" after each line, so line
     * endings become "\n" and a final newline is always added, e.g. "a\r\nb" gives "a\nb\n", and
     * empty input gives "".
     */
    public static String convertStreamToString(final InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * The name is opened relative to the assets root; a missing file throws, and onViewCreated
     * catches that.
     */
    public static String getStringFromAssetFile(String filenname, AssetManager assetManager) throws Exception {
        File f = new File(filenname);
        InputStream is = assetManager.open(filenname);
        String fileAsString = convertStreamToString(is);
        is.close();
        return fileAsString;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A callback still waiting when the fragment resumes is answered with an empty array and
        // cleared, so the page is not left waiting for a result.
        if (uploadMessage == null) return;
        uploadMessage.onReceiveValue(new Uri[]{});
        uploadMessage = null;
    }

}
