/*
 * Shows a message body either as HTML in a WebView or as plain text in a TextView, with only the
 * matching child visible.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.talvenex.livestatusfeature.R;

public class LiveStatusMessageHTMLContentView extends FrameLayout {


    private WebView vWebView;
    private TextView vTextView;

    public LiveStatusMessageHTMLContentView(Context context) {
        super(context);
        init();
    }

    public LiveStatusMessageHTMLContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStatusMessageHTMLContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.assistance__live_status_message_html_content_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vWebView = ((WebView) findViewById(R.id.html_content_view_web_view));
        vTextView = ((TextView) findViewById(R.id.html_content_view_text_view));
        // A fully transparent ARGB colour, so the message background shows through the web
        // content.
        vWebView.setBackgroundColor(0x00000000);
    }

    public void setDataText(String pDataText, String pDataType) {
        // Both children start hidden, so a later call with a different type leaves only one of
        // them visible.
        vWebView.setVisibility(GONE);
        vTextView.setVisibility(GONE);
        // pDataType must be non-null. Only the exact, case-sensitive value "html" selects the
        // WebView.
        if (pDataType.equals("html")) {
            vWebView.setVisibility(VISIBLE);
            // Loaded with an empty base URL and an empty history URL; the text is read as UTF-8
            // HTML.
            vWebView.loadDataWithBaseURL("", pDataText, "text/html", "UTF-8", "");
        } else {
            vTextView.setVisibility(VISIBLE);
            vTextView.setText(pDataText);
        }
    }
}
